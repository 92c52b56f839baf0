/*
 * Result of placing an order. The payload is a DataBean that holds the new order id and its
 * payment split. isSuccess accepts "0", "8", "9" and "6". isPoorMan, isPoorService and
 * isServiceDue each pick out one of the last three codes, while isCancelOrderLimit tests "10".
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.math.BigDecimal;

/**
 * DataBean is passed as DZBaseResponse's type argument, which ties the response's payload type to
 * it.
 */
public class NewOrderResultBean extends DZBaseResponse<NewOrderResultBean.DataBean>{
    public static class DataBean {

        /**
         * businessType : 0
         * orderId : 201707131627001
         * couponId : 400
         * couponPay : 10
         * accountPay : 110
         * packagePrice : 12
         */

        private int seconds;
        private int businessType;
        private String orderId;
        /**
         * Integer rather than int, so it can be null where the int fields cannot; unboxing a null
         * value into an int throws NullPointerException.
         */
        private Integer couponId;
        /**
         * couponPay, accountPay and packagePrice are BigDecimal and null until set; the sample
         * gives 10, 110 and 12.
         */
        private BigDecimal couponPay;
        private BigDecimal accountPay;
        private BigDecimal packagePrice;

        /**
         * seconds has no entry in the sample block, so it reads 0 unless set.
         */
        public int getSeconds() {
            return seconds;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Integer getCouponId() {
            return couponId;
        }

        public void setCouponId(Integer couponId) {
            this.couponId = couponId;
        }

        public BigDecimal getCouponPay() {
            return couponPay;
        }

        public void setCouponPay(BigDecimal couponPay) {
            this.couponPay = couponPay;
        }

        public BigDecimal getAccountPay() {
            return accountPay;
        }

        public void setAccountPay(BigDecimal accountPay) {
            this.accountPay = accountPay;
        }

        public BigDecimal getPackagePrice() {
            return packagePrice;
        }

        public void setPackagePrice(BigDecimal packagePrice) {
            this.packagePrice = packagePrice;
        }
    }
    @Override
    public boolean isSuccess(){
        // "10" is not among the accepted codes, so a response for which isCancelOrderLimit is true
        // has isSuccess false.
        return "0".equals(success)||"8".equals(success) || "9".equals(success) || "6".equals(success);
    }

    public boolean isPoorMan(){//黑名单
        return "8".equals(success);
    }

    public boolean isPoorService(){//服务费不足
        return "9".equals(success);
    }

    public boolean isServiceDue(){ //服务已到期
        return "6".equals(success);
    }
    //取消订单限制
    public boolean isCancelOrderLimit(){
        // Example: with success "10", this returns true while isSuccess returns false.
        return "10".equals(success);
    }
}
