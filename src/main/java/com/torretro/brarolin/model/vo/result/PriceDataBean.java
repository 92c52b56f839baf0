/*
 * Holds a price breakdown: start, time and mileage prices, plan money, a charge type, an optional
 * total, availability with its messages, and coupon money. getTotalPrice uses a stored total when
 * present and otherwise builds one from the parts by charge type. The numeric part getters pass
 * values through NumberUtils.roundOrDefault, and the Str getters turn values into text through
 * NumberUtils. Several getters swap null for defaults: -1 for type codes, 0 for counts and
 * BigDecimal.ZERO for coupons. As a Serializable, all fields travel with Java serialization.
 */
package com.torretro.brarolin.model.vo.result;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.NumberUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PriceDataBean implements Serializable {
    /**
     * Boxed so that null can mark a total the reply did not send, which switches getTotalPrice to
     * computing one.
     */
    private Double totalPrice;
    private Integer chargeType;
    private double planMoney;
    private double startPrice;
    private double mileagePrice;
    private double timePrice;
    private Integer time, carType, quantity, orderType;
    private double mileage;
    private boolean available;
    private List<String> disableMessages;
    private BigDecimal couponsMoney;

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPrice() {
        // Any total set through setTotalPrice, including 0, wins over the computed sum.
        if (totalPrice != null) {
            return totalPrice;
        }
        double sum = 0;
        // This compares getChargeType, so an unset charge type takes its -1 default and gives 0
        // like any other unknown value. Charge type 0 multiplies the
        // combined start, time and mileage prices by plan money. Type 1 adds plan money to them,
        // type 2 leaves it out, and any other value gives 0. With parts of 10, 2 and 3 and a plan
        // money of 1.5, the three types give 22.5, 16.5 and 15.
        if (getChargeType() == 0) {
            // The parts come from the rounding getters, so the sum is built from roundOrDefault
            // results rather than from the raw fields.
            sum = DecimalUtil.sum(getStartPrice(), getTimePrice(), getMileagePrice()) * getPlanMoney();
        } else if (getChargeType() == 1) {
            sum = DecimalUtil.sum(getStartPrice(), getTimePrice(), getMileagePrice(), getPlanMoney());
        } else if (getChargeType() == 2) {
            sum = DecimalUtil.sum(getStartPrice(), getTimePrice(), getMileagePrice());
        }
        return sum;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<String> getDisableMessages() {
        return disableMessages;
    }

    public void setDisableMessages(List<String> disableMessages) {
        this.disableMessages = disableMessages;
    }

    public String getTotalPriceStr() {
        // Formats getTotalPrice, so when no total is stored, the text shows the computed sum.
        return NumberUtils.formatDoubleClampNegative(getTotalPrice(), 2, false);
    }

    public Integer getChargeType() {
        return chargeType == null ? -1 : chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public double getPlanMoney() {
        return NumberUtils.roundOrDefault(planMoney, 1);
    }

    public void setPlanMoney(double planMoney) {
        this.planMoney = planMoney;
    }

    public double getStartPrice() {
        return NumberUtils.roundOrDefault(startPrice, 1);
    }

    public String getStartPriceStr() {
        // Formats the raw field rather than the getStartPrice result, so the text skips
        // roundOrDefault. The mileage and time text getters work the same way.
        return NumberUtils.formatDoubleClampNegative(startPrice, 2, false);
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getMileagePrice() {
        return NumberUtils.roundOrDefault(mileagePrice, 1);
    }

    public String getMileagePriceStr() {
        return NumberUtils.formatDoubleClampNegative(this.mileagePrice, 2, false);
    }

    public void setMileagePrice(double mileagePrice) {
        this.mileagePrice = mileagePrice;
    }

    public double getTimePrice() {
        return NumberUtils.roundOrDefault(timePrice, 1);
    }

    public String getTimePriceStr() {
        return NumberUtils.formatDoubleClampNegative(this.timePrice, 2, false);
    }

    public void setTimePrice(double timePrice) {
        this.timePrice = timePrice;
    }

    public Integer getTime() {
        // Integer division by 60 drops the remainder, so a stored 150 reads as 2. A null value
        // reads as 0.
        return time == null ? 0 : time / 60;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public double getMileage() {
        // Divides by 1000 before rounding, so a stored 2500 enters roundOrDefault as 2.5.
        return NumberUtils.roundOrDefault(this.mileage / 1000, 1);
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public Integer getQuantity() {
        return quantity == null ? 0 : quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getCarType() {
        // A missing car type reads as -1, as do missing order and charge types, so callers can
        // compare codes without a null check.
        return carType == null ? -1 : carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public Integer getOrderType() {
        return orderType == null ? -1 : orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public BigDecimal getCouponsMoney() {
        // Null coupon money reads as BigDecimal.ZERO, so callers can do arithmetic on it directly.
        return couponsMoney == null ? BigDecimal.ZERO : couponsMoney;
    }

    public void setCouponsMoney(BigDecimal couponsMoney) {
        this.couponsMoney = couponsMoney;
    }

}
