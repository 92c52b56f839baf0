/*
 * Groups a type code, a title and headline package duration and kilometre values with a list of
 * ListBean packages, each with its own duration, distance, price, car type and overtime and
 * over-distance fees. No getter replaces null with a default, so the BigDecimal values and the
 * list stay null until set, and callers must check them before doing arithmetic or iterating.
 */
package com.torretro.brarolin.model.vo.item;

import java.math.BigDecimal;
import java.util.List;

public class DailyRentalItemBean {

    private int type;
    private String title;
    /**
     * The item's own duration and kilometre values sit beside the ones held by each package in
     * list; nothing here keeps them equal, so the two can differ.
     */
    private BigDecimal packageDuration;
    private BigDecimal packageKilometre;
    /**
     * Stored by reference; setList does not copy, so later changes to the passed list show through
     * getList.
     */
    private List<ListBean> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BigDecimal getPackageDuration() {
        return packageDuration;
    }

    public void setPackageDuration(BigDecimal packageDuration) {
        this.packageDuration = packageDuration;
    }

    public BigDecimal getPackageKilometre() {
        return packageKilometre;
    }

    public void setPackageKilometre(BigDecimal packageKilometre) {
        this.packageKilometre = packageKilometre;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One package entry; its int id and codes default to 0, while every BigDecimal amount stays
     * null until set.
     */
    public static class ListBean {

        private int packageInfoId;
        private int packageType;
        /**
         * Each amount is a BigDecimal, so decimal values such as 1.5 hours or 2.35 per kilometre
         * are kept exactly; no rounding or scale is applied here.
         */
        private BigDecimal packageDuration;            //套餐时长
        private BigDecimal packageKilometre;           //套餐公里数
        private BigDecimal packagePrice;               //套餐价格
        private int carType;                    //车型
        private BigDecimal overTimeFee;                //超时费/时
        private BigDecimal overDistanceFee;            //超公里费/公里

        public int getPackageInfoId() {
            return packageInfoId;
        }

        public void setPackageInfoId(int packageInfoId) {
            this.packageInfoId = packageInfoId;
        }

        public int getPackageType() {
            return packageType;
        }

        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        public BigDecimal getPackageDuration() {
            return packageDuration;
        }

        public void setPackageDuration(BigDecimal packageDuration) {
            this.packageDuration = packageDuration;
        }

        public BigDecimal getPackageKilometre() {
            return packageKilometre;
        }

        public void setPackageKilometre(BigDecimal packageKilometre) {
            this.packageKilometre = packageKilometre;
        }

        public BigDecimal getPackagePrice() {
            return packagePrice;
        }

        public void setPackagePrice(BigDecimal packagePrice) {
            this.packagePrice = packagePrice;
        }

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public BigDecimal getOverTimeFee() {
            return overTimeFee;
        }

        public void setOverTimeFee(BigDecimal overTimeFee) {
            this.overTimeFee = overTimeFee;
        }

        public BigDecimal getOverDistanceFee() {
            return overDistanceFee;
        }

        public void setOverDistanceFee(BigDecimal overDistanceFee) {
            this.overDistanceFee = overDistanceFee;
        }
    }
}
