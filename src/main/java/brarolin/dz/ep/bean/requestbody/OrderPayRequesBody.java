/*
 * Holds the amounts and identifiers for paying an order, split by payment channel, plus coupon,
 * total price and business type. It can be filled through setters or through the nested Builder,
 * which turns double amounts into strings and passes only its own fields to the private
 * constructor.
 */
package brarolin.dz.ep.bean.requestbody;

public class OrderPayRequesBody {
    private String orderId;
    /**
     * Amounts are held as strings; when they are set through the Builder they carry Java's double
     * text form.
     */
    private String cmbPay;
    private String cmbActivityPay;
    private String wechatAppPay;
    private String aliPay;
    private String accountPay;
    private String couponsPay;
    private String virtualCurrenvyPay;
    private String couponId;
    private double totalPrice;
    private String wechatPagePay;
    private String businessType;

    public OrderPayRequesBody() {
    }

    /**
     * Copies only the seven builder fields. totalPrice, wechatPagePay, businessType, couponsPay
     * and virtualCurrenvyPay keep their defaults (0.0 or null) and must be set afterwards through
     * setters if they are needed.
     */
    private OrderPayRequesBody(Builder builder) {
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
     * Each with-method stores its value and returns the same builder, so calls can be chained
     * before build().
     */
    public static final class Builder {
        private String orderId;
        private String wechatAppPay;
        private String aliPay;
        private String accountPay;
        private String couponId;
        private String cmbPay;
        private String cmbActivityPay;

        public Builder() {
        }

        public Builder withOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * Concatenating with "" uses Double.toString: 12.5 becomes "12.5" and 10 becomes "10.0",
         * while values of 10,000,000 or more come out in exponent form such as "1.0E7".
         */
        public Builder withWechatAppPay(double wechatAppPay) {
            this.wechatAppPay = wechatAppPay + "";
            return this;
        }

        public Builder withAliPay(double aliPay) {
            this.aliPay = aliPay + "";
            return this;
        }

        public Builder withCmbPay(double cmbPay) {
            this.cmbPay = cmbPay + "";
            return this;
        }

        /**
         * Takes a boxed Double so that null can be passed. A null leaves accountPay as it was,
         * which is null on a fresh builder, so the built request then has no account amount.
         */
        public Builder withAccountPay(Double accountPay) {
            if (accountPay == null) {
                return this;
            }
            this.accountPay = accountPay + "";
            return this;
        }


        /**
         * Each call creates a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public OrderPayRequesBody build() {
            return new OrderPayRequesBody(this);
        }
    }
}
