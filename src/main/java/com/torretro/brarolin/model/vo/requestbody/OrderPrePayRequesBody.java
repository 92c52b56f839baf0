/*
 * Prepayment and refund request body for an order. Its only constructor is private, so in this
 * code instances come from RzBuilder. The builder holds the same eight values, and build() copies
 * each of them unchanged into the new instance through its setters. The setters stay public, so
 * any field can still be changed afterwards. Amounts are strings taken exactly as given with no
 * formatting or check, while payChannel and payType are nullable Integer codes.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class OrderPrePayRequesBody {
    private String couponsPay;
    private String orderId;//	订单id	false
    private Integer payChannel ;// 支付渠道  微信=4、支付宝=3	false
    private Integer payType;//		支付模式  APP=1;  App微信=3、App支付宝=4、微信网页=5、公众号=7  除公众号支付其他都可以不穿	false
    private String prepayAmount;//	是	String	预付款	false
    private String refundAmount;//	是	String	退款金额	false
    private String totalPrice;//	是	String	总订单金额（包括补贴）	false
    private boolean needRefund;//	是	Boolean	是否退款	false

    /**
     * All eight builder fields are copied, so a fresh body matches the builder's state at the
     * moment build() was called.
     */
    private OrderPrePayRequesBody(RzBuilder builder){
        setCouponsPay(builder.couponsPay);
        setOrderId(builder.orderId);
        setPayChannel(builder.payChannel);
        setPayType(builder.payType);
        setPrepayAmount(builder.prepayAmount);
        setRefundAmount(builder.refundAmount);
        setTotalPrice(builder.totalPrice);
        setNeedRefund(builder.needRefund);
    }

    public String getCouponsPay() {
        return couponsPay;
    }

    public void setCouponsPay(String couponsPay) {
        this.couponsPay = couponsPay;
    }

    /**
     * Primitive boolean, so it is false unless set and can never be null, unlike the Integer
     * codes.
     */
    public boolean isNeedRefund() {
        return needRefund;
    }

    public void setNeedRefund(boolean needRefund) {
        this.needRefund = needRefund;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getPrepayAmount() {
        return prepayAmount;
    }

    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public static final class RzBuilder{
        private String couponsPay;
        private String orderId;//	订单id	false
        /**
         * Nullable Integer codes, so a channel or type never set stays null and is distinguishable
         * from an explicit 0.
         */
        private Integer payChannel = null;// 支付渠道  微信=4、支付宝=3	false
        private Integer payType = null;//		支付模式  APP=1;  App微信=3、App支付宝=4、微信网页=5、公众号=7  除公众号支付其他都可以不穿	false
        private String prepayAmount;//	是	String	预付款	false
        private String refundAmount;//	是	String	退款金额	false
        private String totalPrice;//	是	String	总订单金额（包括补贴）	false
        private boolean needRefund;//	是	Boolean	是否退款	false

       public RzBuilder(){
        }

        public RzBuilder couponsPay(String couponsPay){
            this.couponsPay = couponsPay;
            return this;
        }

        public RzBuilder orderId(String orderId){
            this.orderId = orderId;
            return this;
        }

        public RzBuilder payChannel(Integer payChannel){
            this.payChannel = payChannel;
            return this;
        }

        public RzBuilder payType(Integer payType){
            this.payType = payType;
            return this;
        }

        /**
         * Stored verbatim, so the caller decides the format; "12.50" and "12.5" are kept as
         * different texts.
         */
        public RzBuilder prepayAmount(String prepayAmount){
            this.prepayAmount = prepayAmount;
            return this;
        }

        public RzBuilder refundAmount(String refundAmount){
            this.refundAmount = refundAmount;
            return this;
        }

        public RzBuilder totalPrice(String totalPrice){
            this.totalPrice = totalPrice;
            return this;
        }

        /**
         * Stays false if this method is never called.
         */
        public RzBuilder needRefund(boolean needRefund){
            this.needRefund = needRefund;
            return this;
        }

        /**
         * Each call creates a new instance, so the builder can be reused and later changes to it
         * do not reach bodies already built.
         */
        public OrderPrePayRequesBody build(){
            return new OrderPrePayRequesBody(this);
        }
    }
}
