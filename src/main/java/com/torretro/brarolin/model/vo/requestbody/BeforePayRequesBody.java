/*
 * Request body that holds one order id and separate BigDecimal amounts per payment channel. It can
 * be filled with setters after the public no-arg constructor, or through RzBuilder, whose private
 * constructor copies each builder value in through the matching setter. Channels that are never
 * given remain null.
 */
package com.torretro.brarolin.model.vo.requestbody;

import java.math.BigDecimal;

public class BeforePayRequesBody {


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
     * Creates an empty body in which every amount and the order id are null until a setter sets
     * them.
     */
    public BeforePayRequesBody() {
    }

    private BigDecimal cmbPay;
    private BigDecimal accountPay;
    private BigDecimal aliPay;
    private String orderId;
    private BigDecimal wechatAppPay;

    /**
     * Assigns through the setters and not to the fields directly. That keeps built instances and
     * setter-filled ones on the same code path.
     */
    private BeforePayRequesBody(RzBuilder builder) {

        setOrderId(builder.orderId);
        setWechatAppPay(builder.wechatAppPay);
        setAliPay(builder.aliPay);
        setAccountPay(builder.accountPay);
        setCmbPay(builder.cmbPay);
    }

    /**
     * Each builder method returns this for chaining. Calling build() more than once gives separate
     * bodies holding the same values.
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

        public RzBuilder cmbPay(BigDecimal val) {
            cmbPay = val;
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

        /**
         * Ignores null. An account amount set earlier survives a later null call, unlike cmbPay,
         * aliPay and the others, which accept null and clear their value.
         */
        public RzBuilder accountPay(BigDecimal val) {
            if (val == null)
                return this;
            accountPay = val;
            return this;
        }

        public BeforePayRequesBody build() {
            return new BeforePayRequesBody(this);
        }
    }
}
