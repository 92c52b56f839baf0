/*
 * Pricing for an order in the top-up flow: total, prepaid amount, coupon deduction and balance,
 * with the amounts held as BigDecimal. computeFinalPrice derives the final price, which is
 * positive when money is owed and negative when a refund is due. The getters for total, prepaid
 * amount and coupons turn null into zero, so the arithmetic never sees null. payChannel defaults
 * to -1, and PayManager.payByChannel sends it as is.
 */
package com.torretro.brarolin.module.prepay.fillingmoney;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderDetail {
    private String orderId;
    private String couponsId;
    private int payChannel = -1;

    private BigDecimal totalPrice;
    private BigDecimal prePayPrice;
    private BigDecimal coupons;
    private Double balance = 0D;

    /**
     * Starts at zero and does not follow the setters for total, coupons or prepaid amount; call
     * computeFinalPrice after changing them.
     */
    private BigDecimal finalPrice = BigDecimal.valueOf(0);
    private boolean haveCoupons = false;

    private ArrayList<FillingMoneyCostDetailView.CostDetailItem> costDetailList;

    public boolean hasCoupons() {
        return haveCoupons;
    }

    public void setHaveCoupons(boolean haveCoupons) {
        this.haveCoupons = haveCoupons;
    }

    public BigDecimal getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(BigDecimal finalPrice) {
        this.finalPrice = finalPrice;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getPrePayPrice() {
        return prePayPrice == null ? BigDecimal.ZERO : prePayPrice;
    }

    public void setPrePayPrice(BigDecimal prePayPrice) {
        this.prePayPrice = prePayPrice;
    }

    public ArrayList<FillingMoneyCostDetailView.CostDetailItem> getCostDetailList() {
        return costDetailList;
    }

    public void setCostDetailList(ArrayList<FillingMoneyCostDetailView.CostDetailItem> costDetailList) {
        this.costDetailList = costDetailList;
    }

    public BigDecimal getCoupons() {
        return coupons == null ? BigDecimal.ZERO : coupons;
    }

    public void setCoupons(BigDecimal coupons) {
        this.coupons = coupons;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice == null ? BigDecimal.ZERO : totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void computeFinalPrice() {
        // Total 50, coupons 5 and prepaid 30 give 15 still owed; total 20, no coupon and prepaid
        // 30 give -10, a refund.
        finalPrice = getTotalPrice().subtract(getCoupons()).subtract(getPrePayPrice());
    }

}
