package com.torretro.brarolin.model.vo.oldBean;

import java.io.Serializable;

/** One invoice of the invoice history list. */
public class InvoiceBean2 implements Serializable {
    private String id;
    private float totalAmount;
    private String applyDate;
    private int status;
    private int invoiceType;
    private String companyName;

    public String getId() {
        return id;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public int getStatus() {
        return status;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public String getCompanyName() {
        return companyName;
    }
}
