/*
 * Payment request body for an order. It can be built through setters on the public no-arg
 * constructor, or through RzBuilder, which takes amounts as numbers and turns them into strings.
 * The builder path fills seven fields: orderId, wechatAppPay, aliPay, cmbPay, cmbActivityPay,
 * accountPay and couponId. couponsPay, virtualCurrenvyPay, wechatPagePay and businessType stay
 * null, and totalPrice stays 0.0, until their setters are called on the built object.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class OrderPayRequesBody {
    private String orderId;
    private String wechatAppPay;
    private String aliPay;
    private String cmbPay;
    private String cmbActivityPay;
    private String accountPay;
    private String couponsPay;
    private String virtualCurrenvyPay;//乘幸福值支付
    private String couponId;
    private String wechatPagePay;
    private double totalPrice;
    private String businessType;

    public OrderPayRequesBody(){}

    /**
     * Copies the seven builder values through the public setters. An amount whose builder method
     * was never called stays null here rather than becoming "0.0".
     */
    private OrderPayRequesBody(RzBuilder builder){
        setOrderId(builder.orderId);
        setWechatAppPay(builder.wechatAppPay);
        setAliPay(builder.aliPay);
        setAccountPay(builder.accountPay);
        setCouponId(builder.couponId);
        setCmbPay(builder.cmbPay);
        setCmbActivityPay(builder.cmbActivityPay);
    }

    public String getCmbPay() {
        return cmbPay;
    }

    public void setCmbPay(String cmbPay) {
        this.cmbPay = cmbPay;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWechatPagePay() {
        return wechatPagePay;
    }

    public void setWechatPagePay(String wechatPagePay) {
        this.wechatPagePay = wechatPagePay;
    }

    public String getWechatAppPay() {
        return wechatAppPay;
    }

    public void setWechatAppPay(String wechatAppPay) {
        this.wechatAppPay = wechatAppPay;
    }

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public void setCmbActivityPay(String cmbActivityPay) {
        this.cmbActivityPay = cmbActivityPay;
    }

    public String getAccountPay() {
        return accountPay;
    }

    public void setAccountPay(String accountPay) {
        this.accountPay = accountPay;
    }

    public String getCouponsPay() {
        return couponsPay;
    }

    public void setCouponsPay(String couponsPay) {
        this.couponsPay = couponsPay;
    }

    public String getVirtualCurrenvyPay() {
        return virtualCurrenvyPay;
    }

    public void setVirtualCurrenvyPay(String virtualCurrenvyPay) {
        this.virtualCurrenvyPay = virtualCurrenvyPay;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Each numeric setter converts by string concatenation, which uses Double.toString. For
     * example, 12.5 gives "12.5", 10 gives "10.0" and 12345678.0 gives "1.2345678E7", and the body
     * carries that exact text.
     */
    public static final class RzBuilder{
        private String orderId;
        private String wechatAppPay;
        private String aliPay;
        private String cmbPay;
        private String cmbActivityPay;
        private String accountPay;
        private String couponId;

        public RzBuilder(){
        }

        public RzBuilder cmbActivityPay(String cmbActivityPay){
            this.cmbActivityPay = cmbActivityPay;
            return this;
        }

        public RzBuilder orderId(String orderId){
            this.orderId = orderId;
            return this;
        }

        public RzBuilder wechatAppPay(double wechatAppPay){
            this.wechatAppPay = ""+wechatAppPay;
            return this;
        }

        public RzBuilder aliPay(double aliPay){
            this.aliPay = ""+aliPay;
            return this;
        }

        public RzBuilder cmbPay(double cmbPay){
            this.cmbPay = ""+cmbPay;
            return this;
        }

        public RzBuilder accountPay(Double accountPay){
            // A null Double returns early and keeps any earlier value. Without this check, ""+null
            // would store the four-letter text "null".
            if(accountPay == null){
                return this;
            }
            this.accountPay = ""+accountPay;
            return this;
        }

        public RzBuilder couponId(Integer couponId){
            // Same null guard as accountPay. A coupon id of 15 is stored as the string "15".
            if(couponId == null){
                return this;
            }
            this.couponId = ""+couponId;
            return this;
        }

        /**
         * Returns a new instance on each call, so one builder can produce several bodies with the
         * same values.
         */
        public OrderPayRequesBody build(){
            return new OrderPayRequesBody(this);
        }
    }
}
