/*
 * Holds the values of an invoice request in private fields. The phone is taken from the current
 * account, and the invoice type is derived from the company name rather than passed in, so callers
 * cannot set it directly.
 */
package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.core.config.AccountManager;

public class InvoiceNewRequestBody {
    private String money,address,invoiceType,invoiceNum,receiver,receiverPhone,companyName,area,zipCode,invoiceDesc,orderIds;
    private String phone;

    public InvoiceNewRequestBody(String money, String address, String invoiceNum, String receiver, String receiverPhone, String companyName, String area, String zipCode, String invoiceDesc, String orderIds) {
        this.phone =AccountManager.getInstance().getPhone();
        this.money = money;
        this.address = address;
        // 抬头为"个人"时类型为0，否则为1
        this.invoiceType =companyName.equals("个人")?String.valueOf(0):String.valueOf(1);
        this.invoiceNum = invoiceNum;
        this.receiver = receiver;
        this.receiverPhone = receiverPhone;
        this.companyName = companyName;
        this.area = area;
        this.zipCode = zipCode;
        this.invoiceDesc = invoiceDesc;
        this.orderIds = orderIds;
    }
}
