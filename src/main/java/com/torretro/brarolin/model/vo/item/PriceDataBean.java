package com.torretro.brarolin.model.vo.item;



import brarolin.dz.base.util.DecimalUtil;

import java.math.BigDecimal;

public class PriceDataBean {
    private Integer chargeType; //计价方式
    private double planMoney;
    private double startPrice; //起步价
    private double mileagePrice; //里程费用
    private double timePrice;  //计时费用
    private Integer time; //行驶时间 单位 s
    private double mileage; //行驶里程 单位 m
    private Integer quantity;
    private Integer carType;//车辆类型
    private Integer orderType; //订单类型
    private Double totalPrice;  //总额
    private BigDecimal couponsMoney;

    public PriceDataBean() {
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * A set totalPrice always wins, and setTotalPrice(null) switches back to computing from the
     * parts. A null chargeType gives 0 like any other unknown type.
     */
    public double getTotalPrice() {
        if (totalPrice != null) return totalPrice;

        // 未给出总额时按计价方式计算
        double result = 0;
        if (chargeType == null) return result;
        // Each part is read through its rounding getter. Taking DecimalUtil.sum as the total, start
        // 10.0, time 2.5 and mileage 7.5 give 20.0. Type 0 then gives 20.0 × planMoney 1.5 = 30.0,
        // type 1 gives 21.5 and type 2 gives 20.0. Any other type gives 0.
        if (chargeType == 0) {
            result = DecimalUtil.sum(this.getStartPrice(), this.getTimePrice(), this.getMileagePrice()) * this.getPlanMoney();
        } else if (chargeType == 1) {
            result = DecimalUtil.sum(this.getStartPrice(), this.getTimePrice(), this.getMileagePrice(), this.getPlanMoney());
        } else if (chargeType == 2) {
            result = DecimalUtil.sum(this.getStartPrice(), this.getTimePrice(), this.getMileagePrice());
        }

        return result;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public double getPlanMoney() {
        return DecimalUtil.round(planMoney, 1);
    }

    public void setPlanMoney(double planMoney) {
        this.planMoney = planMoney;
    }

    public double getStartPrice() {
        return DecimalUtil.round(startPrice, 1);
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getMileagePrice() {
        return DecimalUtil.round(mileagePrice, 1);
    }

    public void setMileagePrice(double mileagePrice) {
        this.mileagePrice = mileagePrice;
    }

    public double getTimePrice() {
        return DecimalUtil.round(timePrice, 1);
    }

    public void setTimePrice(double timePrice) {
        this.timePrice = timePrice;
    }

    // 秒转分钟
    public Integer getTime() {
        // Integer division truncates, so 150 s gives 2. Time is unboxed, so a null time throws.
        // setTime takes seconds while this returns minutes.
        return time / 60;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    // 米转公里
    public double getMileage() {
        // Double division, so 12345 m becomes 12.345 before rounding.
        return DecimalUtil.round(mileage / 1000, 1);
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

    public BigDecimal getCouponsMoney() {
        return couponsMoney;
    }

    public void setCouponsMoney(BigDecimal couponsMoney) {
        this.couponsMoney = couponsMoney;
    }
}
