/*
 * Request body that splits one order's payment across an account balance, Alipay and WeChat app
 * amounts.
 */
package com.torretro.brarolin.suzhou.bean.http.request;

import java.math.BigDecimal;

public class BeforePayRequestBody {
    /**
     * Each amount is a BigDecimal that stays null unless set, so an unset channel is sent as null,
     * not as zero.
     */
    private BigDecimal accountPay;
    private BigDecimal aliPay;
    /**
     * Identifies the order that these amounts apply to.
     */
    private String orderId;
    private BigDecimal wechatAppPay;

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
}
