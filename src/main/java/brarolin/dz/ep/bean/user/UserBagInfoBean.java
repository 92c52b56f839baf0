/*
 * Holds wallet figures: balance, available points, virtual-currency amount, coupon count and a
 * text description, each through a getter and setter.
 */
package brarolin.dz.ep.bean.user;

import java.math.BigDecimal;

/**
 * 我的钱包
 */

public class UserBagInfoBean {
    /**
     * 金额
     */
    private BigDecimal  balance;
    /**
     * 积分
     */
    private Integer pointsAvailable;

    /**
     * 红包
     */
    private BigDecimal virtualCurrenvyAvial;

    /**
     * 优惠券
     */
    private Integer couponsNum;

    /**
     * 送红包描述
     */
    private String addDescribe;

    /**
     * Returns BigDecimal.ZERO instead of null when no balance was set, so callers can do
     * arithmetic without a null check; the stored field itself stays null.
     */
    public BigDecimal getBalance() {
        return balance == null ? BigDecimal.ZERO : balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /**
     * Unlike the BigDecimal getters, this returns null when unset, and unboxing that to int throws
     * NullPointerException; getCouponsNum behaves the same way.
     */
    public Integer getPointsAvailable() {
        return pointsAvailable;
    }

    public void setPointsAvailable(Integer pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
    }

    public BigDecimal getVirtualCurrenvyAvial() {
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
