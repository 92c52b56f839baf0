/*
 * Holds a price-estimate reply: a success value and a message, both kept as text, and a list of
 * PriceData quotes. Each quote has plan, start, mileage and time prices, trip time and mileage,
 * and integer codes for quantity, car, order and charge type. Price and mileage getters return
 * rounded figures while the fields keep the raw values, so Java serialization and toString see
 * unrounded numbers.
 */
package com.torretro.brarolin.model.vo.oldBean;

import brarolin.dz.base.util.DecimalUtil;

import java.io.Serializable;
import java.util.List;

public class EstimatePrice implements Serializable{

    /**
     * Kept as a String, so callers compare its text rather than test a boolean; it is null until
     * set.
     */
    private String success;
    private String msg;
    private List<PriceData> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PriceData> getData() {
        return data;
    }

    public void setData(List<PriceData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EstimatePrice{" +
                "success='" + success + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing EstimatePrice,
     * and serializing a PriceData also writes that outer object.
     */
    public class PriceData implements Serializable {

        /**
         * The doubles default to 0.0 when never set, so a missing price reads as zero rather than
         * null.
         */
        private double planMoney;
        private double startPrice;
        private double mileagePrice;
        private double timePrice;
        /**
         * The Integer fields stay null when unset, and unboxing one into an int throws
         * NullPointerException.
         */
        private Integer time;
        private double mileage;
        private Integer quantity;
        private Integer carType;
        private Integer orderType;
        private Integer chargeType;        //定价类型

        public Integer getChargeType() {
            return chargeType;
        }

        public void setChargeType(Integer chargeType) {
            this.chargeType = chargeType;
        }

        /**
         * Every double getter passes the raw field through DecimalUtil.round with 1. Setters store the
         * value unchanged.
         */
        public double getPlanMoney() {
            return DecimalUtil.round(planMoney,1);
        }

        public void setPlanMoney(double planMoney) {
            this.planMoney = planMoney;
        }

        public double getStartPrice() {
            return DecimalUtil.round(startPrice,1);
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public double getMileagePrice() {
            return DecimalUtil.round(mileagePrice,1);
        }

        public void setMileagePrice(double mileagePrice) {
            this.mileagePrice = mileagePrice;
        }

        public double getTimePrice() {
            return DecimalUtil.round(timePrice,1);
        }

        public void setTimePrice(double timePrice) {
            this.timePrice = timePrice;
        }

        /**
         * Trip time is returned as stored, without the rounding applied by the double getters.
         */
        public Integer getTime() {
            return time;
        }

        public void setTime(Integer time) {
            this.time = time;
        }

        public double getMileage() {
            return DecimalUtil.round(mileage,1);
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
         * Prints the raw unrounded fields and leaves out planMoney and chargeType.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "startPrice=" + startPrice +
                    ", mileagePrice=" + mileagePrice +
                    ", timePrice=" + timePrice +
                    ", time=" + time +
                    ", mileage=" + mileage +
                    ", quantity=" + quantity +
                    ", carType=" + carType +
                    ", orderType=" + orderType +
                    '}';
        }
    }
}
