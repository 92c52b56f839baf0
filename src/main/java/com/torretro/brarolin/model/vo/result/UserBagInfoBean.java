/*
 * Holds a user's wallet summary: balance, points, virtual currency, coupon count and a description
 * text. Only the two BigDecimal getters guard against null; the other getters return the stored
 * value unchanged.
 */
package com.torretro.brarolin.model.vo.result;

import java.math.BigDecimal;

public class UserBagInfoBean {
    //余额
    private BigDecimal balance;
    //积分
    private Integer pointsAvailable;
    //大象币数量
    private BigDecimal virtualCurrenvyAvial;
    //优惠券数量
    private Integer couponsNum;
    //添加描述
    private String addDescribe;

    /**
     * Reads the field once into a local and returns BigDecimal.ZERO when it is null. An unset
     * balance can therefore be added to or compared without a null check.
     */
    public BigDecimal getBalance() {
        BigDecimal balance = this.balance;
        return balance == null ? BigDecimal.ZERO : balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /**
     * May return null, so unboxing it straight into an int, like getCouponsNum, throws
     * NullPointerException.
     */
    public Integer getPointsAvailable() {
        return pointsAvailable;
    }

    public void setPointsAvailable(Integer pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
    }

    public BigDecimal getVirtualCurrenvyAvial() {
        BigDecimal virtualCurrenvyAvial = this.virtualCurrenvyAvial;
        return virtualCurrenvyAvial == null ? BigDecimal.ZERO : virtualCurrenvyAvial;
    }

    public void setVirtualCurrenvyAvial(BigDecimal virtualCurrenvyAvial) {
        this.virtualCurrenvyAvial = virtualCurrenvyAvial;
    }

    public Integer getCouponsNum() {
        return couponsNum;
    }

    public void setCouponsNum(Integer couponsNum) {
        this.couponsNum = couponsNum;
    }

    public String getAddDescribe() {
        return addDescribe;
    }

    public void setAddDescribe(String addDescribe) {
        this.addDescribe = addDescribe;
    }
}
