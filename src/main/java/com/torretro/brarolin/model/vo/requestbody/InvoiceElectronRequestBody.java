/*
 * Describes an electronic invoice request. A Builder collects the shared invoice fields plus an
 * email, build() hands the builder to the private constructor, and checkConfig() then validates
 * the result before it is sent. A failed check shows a short toast naming the missing input and
 * stops validation, so the user sees one problem at a time.
 */
package com.torretro.brarolin.model.vo.requestbody;

import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;

public class InvoiceElectronRequestBody extends InvoiceRequestBody {

    private String email;

    /**
     * Returns true only when the title, the email and, for invoiceType 1, the taxpayer id are
     * non-empty; the first empty one shows its toast and returns false. For example, a type 0
     * invoice with a title and an email passes even with no taxpayer id.
     */
    public boolean checkConfig() {
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showShortToast("请输入发票抬头");
            return false;
        }
        // Unlike the paper form, the taxpayer id here is checked only for presence, not for
        // length.
        if (invoiceType == 1) {
            if (TextUtils.isEmpty(taxpayerId)) {
                ToastUtils.showShortToast("请输入纳税人识别号");
                return false;
            }
        }
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShortToast("请输入电子邮箱");
            return false;
        }
        return true;
    }

    /**
     * Private, so instances come only from Builder.build(); every builder field is copied, and
     * money and invoiceType stay 0 when their setters were never called.
     */
    private InvoiceElectronRequestBody(Builder builder) {
        email = builder.email;
        phone = builder.phone;
        money = builder.money;
        invoiceType = builder.invoiceType;
        companyName = builder.companyName;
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
     * Each setter returns the builder so calls can be chained, and build() can be called again to
     * get another body from the same values.
     */
    public static final class Builder {
        private String email;
        private String phone;
        private double money;
        private int invoiceType;
        private String companyName;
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

        public Builder setEmail(String val) {
            email = val;
            return this;
        }

        public Builder setPhone(String val) {
            phone = val;
            return this;
        }

        public Builder setMoney(double val) {
            money = val;
            return this;
        }

        public Builder setInvoiceType(int val) {
            invoiceType = val;
            return this;
        }

        public Builder setCompanyName(String val) {
            companyName = val;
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

        public InvoiceElectronRequestBody build() {
            return new InvoiceElectronRequestBody(this);
        }
    }
}
