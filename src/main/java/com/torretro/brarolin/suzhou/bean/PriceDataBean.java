/*
 * Price breakdown for an order. Getters round the stored money amounts with roundOrDefault(..., 1)
 * and convert time and mileage for display. getTotalPrice returns an explicit total if one was
 * set; otherwise it combines the rounded parts according to chargeType.
 */
package com.torretro.brarolin.suzhou.bean;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.NumberUtils;

import java.math.BigDecimal;

public class PriceDataBean {
    //结算类型
    private Integer chargeType;
    /**
     * Combined with the other parts in getTotalPrice in a way that depends on chargeType.
     */
    private double planMoney;
    //起步价
    private double startPrice;
    //里程费
    private double mileagePrice;
    //时长费
    private double timePrice;
    //时长
    private Integer time;
    //里程
    private double mileage;
    //产品数量
    private Integer quantity;
    private Integer carType;
    //订单类别
    private Integer orderType;

    //红包费用
    private BigDecimal couponsMoney;

    /**
     * 总费用
     */
    private Double totalPrice;

    /**
     * When set to a non-null value, getTotalPrice returns it unchanged and skips the computed
     * path.
     */
    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPrice() {
        if (null != totalPrice)
            return totalPrice;


        // This local hides the field and is never stored back, so the computed total is rebuilt
        // from the getters on every call.
        double totalPrice = 0;
        // A null chargeType, like any value other than 0, 1 or 2, yields 0.
        if (chargeType == null)
            return totalPrice;
        // Every branch feeds in values from the rounding getters, so the total is built from
        // rounded parts, not from the raw fields.
        if (chargeType == 0) {
            totalPrice = DecimalUtil.sum(getStartPrice(), getTimePrice(), getMileagePrice()) * getPlanMoney();
        } else if (chargeType == 1) {
            totalPrice = DecimalUtil.sum(getStartPrice(), getTimePrice(), getMileagePrice(), getPlanMoney());
        } else if (chargeType == 2) {
            totalPrice = DecimalUtil.sum(getStartPrice(), getTimePrice(), getMileagePrice());
        }
        return totalPrice;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * Setters keep raw values and these getters apply roundOrDefault on each read, so the fields
     * themselves are never rounded.
     */
    public double getPlanMoney() {
        return NumberUtils.roundOrDefault(planMoney, 1);
    }

    public void setPlanMoney(double planMoney) {
        this.planMoney = planMoney;
    }

    public double getStartPrice() {
        return NumberUtils.roundOrDefault(startPrice, 1);
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getMileagePrice() {
        return NumberUtils.roundOrDefault(mileagePrice, 1);
    }

    public void setMileagePrice(double mileagePrice) {
        this.mileagePrice = mileagePrice;
    }

    public double getTimePrice() {
        return NumberUtils.roundOrDefault(timePrice, 1);
    }

    public void setTimePrice(double timePrice) {
        this.timePrice = timePrice;
    }

    /**
     * Integer division truncates, so a stored 150 returns 2. The field must be set first, because
     * a null time cannot be unboxed for the division.
     */
    public Integer getTime() {
        return time / 60;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public double getMileage() {
        // The raw value is divided by 1000 before rounding, so a stored 2500 becomes 2.5.
        return NumberUtils.roundOrDefault(mileage / 1000.00, 1);
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }




    /**
     * Returned as stored, with no rounding, and null if never set.
     */
    public BigDecimal getCouponsMoney() {
        return couponsMoney;
    }

    public void setCouponsMoney(BigDecimal couponsMoney) {
        this.couponsMoney = couponsMoney;
    }


}
