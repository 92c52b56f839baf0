/*
 * Request body that holds an order id and one BigDecimal amount per payment channel. It is built
 * either by setters on a no-arg instance or by RzBuilder. The builder route passes each collected
 * value into the object through its setter. Amounts that are never set stay null, so a body can
 * name only some channels.
 */
package com.torretro.brarolin.model.vo.requestbody;

import java.math.BigDecimal;

public class CancelPayRequestBody {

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
     * Starts with all fields null. Fill it through setters when not using RzBuilder.
     */
    public CancelPayRequestBody() {
    }

    private BigDecimal cmbPay;
    private BigDecimal accountPay;
    private BigDecimal aliPay;
    private String orderId;
    private BigDecimal wechatAppPay;

    /**
     * Uses the setters for every field, so built objects go through the same assignments as
     * setter-filled ones.
     */
    private CancelPayRequestBody(RzBuilder builder) {

        setOrderId(builder.orderId);
        setWechatAppPay(builder.wechatAppPay);
        setAliPay(builder.aliPay);
        setAccountPay(builder.accountPay);
        setCmbPay(builder.cmbPay);
    }

    /**
     * Holds the values until build(). Each method returns the same builder, so calls can be
     * chained in any order.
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
         * A null account amount is skipped, so accountPay(x) followed by accountPay(null) still
         * builds with x. The other methods store null when given it.
         */
        public RzBuilder accountPay(BigDecimal val) {
            if (val == null)
                return this;
            accountPay = val;
            return this;
        }

        public CancelPayRequestBody build() {
            return new CancelPayRequestBody(this);
        }
    }
}
