/*
 * Holds how one order's payment is split across account balance, coupon, rider, two third-party
 * channels and virtual currency, plus the overall total. All of them are boxed doubles that stay
 * null until set.
 */
package com.torretro.brarolin.model.vo.item;

import java.io.Serializable;

public class PayMoneyBean implements Serializable {
    private Double accountPay; //余额支付
    private Double aliPay; // 支付宝支付
    private Double couponPay;//优惠券支付
    private Double rideManPay; //乘坐人支付
    private Double totalPay;// 总共支付
    private Double wechatAppPay;//微信支付
    private Double virtualCurrenvyPay;//虚拟币支付

    public Double getWechatAppPay() {
        return wechatAppPay;
    }

    public void setWechatAppPay(Double wechatAppPay) {
        this.wechatAppPay = wechatAppPay;
    }

    public Double getAliPay() {
        return aliPay;
    }

    public void setAliPay(Double aliPay) {
        this.aliPay = aliPay;
    }

    public Double getVirtualCurrenvyPay() {
        return virtualCurrenvyPay;
    }

    public void setVirtualCurrenvyPay(Double virtualCurrenvyPay) {
        this.virtualCurrenvyPay = virtualCurrenvyPay;
    }

    public Double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(Double totalPay) {
        this.totalPay = totalPay;
    }

    public Double getAccountPay() {
        return accountPay;
    }

    public void setAccountPay(Double accountPay) {
        this.accountPay = accountPay;
    }

    public Double getRideManPay() {
        return rideManPay;
    }

    public void setRideManPay(Double rideManPay) {
        this.rideManPay = rideManPay;
    }

    public Double getCouponPay() {
        return couponPay;
    }

    public void setCouponPay(Double couponPay) {
        this.couponPay = couponPay;
    }

    /**
     * Looks only at totalPay, so a total of 0.0 gives true even when couponPay is 5.0. The other
     * parts are never added up or checked here.
     */
    public boolean isEmpty() {
        return totalPay <= 0;
    }
}
