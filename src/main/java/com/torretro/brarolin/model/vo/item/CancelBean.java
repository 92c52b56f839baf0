/*
 * Carries the money split of a cancelled order: the fee charged, the amount paid from the account,
 * and the amount paid through a third party, with an int code for the kind of third party.
 */
package com.torretro.brarolin.model.vo.item;

import java.io.Serializable;

// 取消订单字段
public class CancelBean implements Serializable{
    /**
     * All four fields are primitives, so an amount that was never set reads as 0.0 and the type
     * reads as 0, and nothing tells unset apart from a real zero.
     */
    private double cancelFee;   // 取消费
    private double accountPayed; // 账户支付
    private int thirdPartyType;  // 第三方支付类型
    private double thirdPartyPayed;// 第三方支付金额

    public double getCancelFee() {
        return cancelFee;
    }

    public void setCancelFee(double cancelFee) {
        this.cancelFee = cancelFee;
    }

    public double getAccountPayed() {
        return accountPayed;
    }

    public void setAccountPayed(double accountPayed) {
        this.accountPayed = accountPayed;
    }

    public int getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(int thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public double getThirdPartyPayed() {
        return thirdPartyPayed;
    }

    public void setThirdPartyPayed(double thirdPartyPayed) {
        this.thirdPartyPayed = thirdPartyPayed;
    }
}
