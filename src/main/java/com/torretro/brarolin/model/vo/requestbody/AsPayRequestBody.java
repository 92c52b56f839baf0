/*
 * Request body for a payment that splits one order's amount across several channels, one
 * BigDecimal per channel. It can be filled either through the public no-arg constructor and
 * setters, or through RzBuilder. RzBuilder's values reach the fields through the same setters.
 * Channels that are not given stay null.
 */
package com.torretro.brarolin.model.vo.requestbody;

import java.math.BigDecimal;

public class AsPayRequestBody {


    public BigDecimal getCmbPay() {
        return cmbPay;
    }

    public void setCmbPay(BigDecimal cmbPay) {
        this.cmbPay = cmbPay;
    }

    public BigDecimal getAccountPay() {
        return accountPay;
    }

    public void setAccountPay(BigDecimal accountPay) {
        this.accountPay = accountPay;
    }

    public BigDecimal getAliPay() {
        return aliPay;
    }

    public void setAliPay(BigDecimal aliPay) {
        this.aliPay = aliPay;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getWechatAppPay() {
        return wechatAppPay;
    }

    public void setWechatAppPay(BigDecimal wechatAppPay) {
        this.wechatAppPay = wechatAppPay;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public AsPayRequestBody() {
    }

    private BigDecimal cmbPay;
    private BigDecimal accountPay;
    private BigDecimal aliPay;
    private String orderId;
    private BigDecimal wechatAppPay;

    /**
     * Goes through the public setters and does not assign fields directly, so any logic added to a
     * setter also applies to built objects.
     */
    private AsPayRequestBody(RzBuilder builder) {

        setOrderId(builder.orderId);
        setWechatAppPay(builder.wechatAppPay);
        setAliPay(builder.aliPay);
        setAccountPay(builder.accountPay);
        setCmbPay(builder.cmbPay);
    }

    /**
     * Fluent builder whose methods each return this. Only accountPay filters its input.
     */
    public static final class RzBuilder {
        private BigDecimal cmbPay;
        private String orderId;
        private BigDecimal accountPay;
        private BigDecimal wechatAppPay;
        private BigDecimal aliPay;

        public RzBuilder() {

        }

        public RzBuilder orderId(String val) {
            orderId = val;
            return this;
        }

        public RzBuilder wechatAppPay(BigDecimal val) {
            wechatAppPay = val;
            return this;
        }

        public RzBuilder aliPay(BigDecimal val) {
            aliPay = val;
            return this;
        }

        public RzBuilder cmbPay(BigDecimal val) {
            cmbPay = val;
            return this;
        }

        /**
         * A null amount is skipped. After accountPay(x) then accountPay(null), x remains, while
         * the other methods overwrite with null.
         */
        public RzBuilder accountPay(BigDecimal val) {
            if (val == null)
                return this;
            accountPay = val;
            return this;
        }

        public AsPayRequestBody build() {
            return new AsPayRequestBody(this);
        }
    }
}
