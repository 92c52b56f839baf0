/*
 * Describes a paper invoice request: on top of the shared invoice fields it carries the receiver,
 * the receiver's phone, the area, the address, the zip code and an invoice count. Instances come
 * only from Builder.build(), and checkConfig() has to run before sending because the builder
 * accepts any values, empty ones included. Validation stops at the first problem and shows a toast
 * for it.
 */
package com.torretro.brarolin.model.vo.requestbody;

import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;

public class InvoicePaperRequestBody extends InvoiceRequestBody {

    private String receiver;
    private String receiverPhone;
    private String address;
    private int invoiceNum;
    private String zipCode;
    private String area;

    /**
     * Checks in a fixed order: title, then the taxpayer id when invoiceType is 1, then receiver,
     * receiver phone, area, address and zip code; the first empty or bad field shows its toast and
     * gives false, and true comes only if all pass. invoiceNum and the company address, phone,
     * bank and account fields are not checked.
     */
    public boolean checkConfig() {
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showShortToast("请输入发票抬头");
            return false;
        }
        if (invoiceType == 1) {
            if (TextUtils.isEmpty(taxpayerId)) {
                ToastUtils.showShortToast("请输入纳税人识别号");
                return false;
            } else if(taxpayerId.length()<6||taxpayerId.length()>20){
                ToastUtils.showShortToast("请输入6-20位数字或字母组合的纳税人识别号");
                return false;
            }

        }
        // The receiver, phone and location checks apply to both invoice types; for example, a type
        // 0 invoice with a title still fails here when no receiver is given.
        if (TextUtils.isEmpty(receiver)) {
            ToastUtils.showShortToast("请输入与身份证一致的姓名");
            return false;
        }
        if (TextUtils.isEmpty(receiverPhone)) {
            ToastUtils.showShortToast("请输入联系电话");
            return false;
        }
        if (TextUtils.isEmpty(area)) {
            ToastUtils.showShortToast("请输入城市");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast("请输入信息地址");
            return false;
        }
        if (TextUtils.isEmpty(zipCode)) {
            ToastUtils.showShortToast("请输入邮政编码");
            return false;
        }
        return true;
    }

    /**
     * Copies every builder field, including those of the InvoiceRequestBody base; the ints and
     * money stay 0 when their setters were never called.
     */
    private InvoicePaperRequestBody(Builder builder) {
        phone = builder.phone;
        receiver = builder.receiver;
        money = builder.money;
        receiverPhone = builder.receiverPhone;
        invoiceType = builder.invoiceType;
        area = builder.area;
        invoiceNum = builder.invoiceNum;
        zipCode = builder.zipCode;
        companyName = builder.companyName;
        address = builder.address;
        invoiceDesc = builder.invoiceDesc;
        orderIds = builder.orderIds;
        taxpayerId = builder.taxpayerId;
        companyAddress = builder.companyAddress;
        companyPhone = builder.companyPhone;
        accountBank = builder.accountBank;
        companyAccount = builder.companyAccount;
        id = builder.id;
    }

    /**
     * Each setter only stores its value and returns this for chaining; nothing is checked until
     * checkConfig() runs on the built body.
     */
    public static final class Builder {
        private String phone;
        private String receiver;
        private double money;
        private String receiverPhone;
        private int invoiceType;
        private String area;
        private int invoiceNum;
        private String zipCode;
        private String companyName;
        private String address;
        private String invoiceDesc;
        private String orderIds;
        private String taxpayerId;
        private String companyAddress;
        private String companyPhone;
        private String accountBank;
        private String companyAccount;
        private String id;

        public Builder() {
        }

        public Builder setPhone(String val) {
            phone = val;
            return this;
        }

        public Builder setReceiver(String val) {
            receiver = val;
            return this;
        }

        public Builder setMoney(double val) {
            money = val;
            return this;
        }

        public Builder setReceiverPhone(String val) {
            receiverPhone = val;
            return this;
        }

        public Builder setInvoiceType(int val) {
            invoiceType = val;
            return this;
        }

        public Builder setArea(String val) {
            area = val;
            return this;
        }

        public Builder setInvoiceNum(int val) {
            invoiceNum = val;
            return this;
        }

        public Builder setZipCode(String val) {
            zipCode = val;
            return this;
        }

        public Builder setCompanyName(String val) {
            companyName = val;
            return this;
        }

        public Builder setAddress(String val) {
            address = val;
            return this;
        }

        public Builder setInvoiceDesc(String val) {
            invoiceDesc = val;
            return this;
        }

        public Builder setOrderIds(String val) {
            orderIds = val;
            return this;
        }

        public Builder setTaxpayerId(String val) {
            taxpayerId = val;
            return this;
        }

        public Builder setCompanyAddress(String val) {
            companyAddress = val;
            return this;
        }

        public Builder setCompanyPhone(String val) {
            companyPhone = val;
            return this;
        }

        public Builder setAccountBank(String val) {
            accountBank = val;
            return this;
        }

        public Builder setCompanyAccount(String val) {
            companyAccount = val;
            return this;
        }

        public Builder setId(String val) {
            id = val;
            return this;
        }

        /**
         * Each call makes a new body from the builder's current values, so one builder can produce
         * several bodies.
         */
        public InvoicePaperRequestBody build() {
            return new InvoicePaperRequestBody(this);
        }
    }
}
