/*
 * Holds the invoice fields shared by the electronic and paper request bodies as protected fields,
 * which their builder-fed constructors fill and their checks read.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class InvoiceRequestBody {

    protected String phone;
    protected double money;
    protected int invoiceType;
    protected String companyName;
    protected String invoiceDesc;
    protected String orderIds;
    protected String taxpayerId;
    protected String companyAddress;
    protected String companyPhone;
    protected String accountBank;
    protected String companyAccount;
    protected String id;

}
