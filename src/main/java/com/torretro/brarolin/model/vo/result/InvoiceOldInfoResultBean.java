package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.ArrayList;

/** An invoice and its receiver. */
public class InvoiceOldInfoResultBean extends DZBaseResponse {
    private String id;
    private int status;
    private int invoiceType;
    private String companyName;
    private String taxpayerId;
    private String companyAccount;
    private String companyAddress;
    private String companyPhone;
    private String accountBank;
    private String invoiceDescription;
    private String email;
    private String receiver;
    private String receiverPhone;
    private String receiverAddress;
    private String area;
    private String zipCode;
    private String tips;
    private String money;
    private String totalAmount;
    private String applyDate;
    private String operateDate;
    private boolean resend;
    private ArrayList<OrderListForInvoiceResultBean.DataBean> orderRetList;

    public String getId() {
        return id;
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

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public String getCompanyAccount() {
        return companyAccount;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public String getInvoiceDescription() {
        return invoiceDescription;
    }

    public String getEmail() {
        return email;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getArea() {
        return area;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getTips() {
        return tips;
    }

    public String getMoney() {
        return money;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public boolean isResend() {
        return resend;
    }

    public ArrayList<OrderListForInvoiceResultBean.DataBean> getOrderRetList() {
        return orderRetList;
    }
}
