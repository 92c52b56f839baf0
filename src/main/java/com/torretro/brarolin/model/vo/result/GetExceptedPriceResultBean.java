/*
 * Carries an estimated price and its split across payment routes as text fields on a
 * DZBaseResponse, each with a plain getter and setter. Every amount is a String, so callers must
 * parse it before doing arithmetic, and an unset field reads as null.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/**
 * Per the header, the fields hold the total estimate, the actual payment, per-channel amounts, the
 * account deduction and the coupon deduction; no code here checks that the parts add up to
 * totalPrice.
 */
public class GetExceptedPriceResultBean extends DZBaseResponse{
    /**
     * totalPrice : 预估价
     * actualPay : 实际支付
     * wechatPagePay :微信支付
     * wechatAppPay :是App端微信支付
     * aliPay : 支付宝支付
     * accountPrice : 账户抵扣
     * couponsPrice :优惠券抵扣
     */

    private String totalPrice;
    private String actualPay;
    private String wechatPagePay;
    private String wechatAppPay;
    private String aliPay;
    private String accountPrice;
    private String couponsPrice;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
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

    public String getAccountPrice() {
        return accountPrice;
    }

    public void setAccountPrice(String accountPrice) {
        this.accountPrice = accountPrice;
    }

    public String getCouponsPrice() {
        return couponsPrice;
    }

    public void setCouponsPrice(String couponsPrice) {
        this.couponsPrice = couponsPrice;
    }
}
