/*
 * Serializable response for a tailored price estimate: a flag for multiple transport capacity, the
 * list of ride-type groups, and coupon counts. The coupon values are boxed Integers, so each can
 * be null, which isHaveAvailableCoupon checks before unboxing.
 */
package com.torretro.brarolin.module.tailoredtaxi.bean;

import java.io.Serializable;
import java.util.List;

public class TailoredEstimatePriceResponseBean implements Serializable {
    private boolean multipleTransportCapacity;
    private List<MultipleTransportCapacityBean> multipleEstimateRideList;
    private Integer availableCouponQuantity;
    private Integer availableCouponMaxValue;

    public boolean isMultipleTransportCapacity() {
        return multipleTransportCapacity;
    }

    public void setMultipleTransportCapacity(boolean multipleTransportCapacity) {
        this.multipleTransportCapacity = multipleTransportCapacity;
    }

    public List<MultipleTransportCapacityBean> getMultipleEstimateRideList() {
        return multipleEstimateRideList;
    }

    public void setMultipleEstimateRideList(List<MultipleTransportCapacityBean> multipleEstimateRideList) {
        this.multipleEstimateRideList = multipleEstimateRideList;
    }

    public Integer getAvailableCouponQuantity() {
        return availableCouponQuantity;
    }

    public void setAvailableCouponQuantity(Integer availableCouponQuantity) {
        this.availableCouponQuantity = availableCouponQuantity;
    }

    public Integer getAvailableCouponMaxValue() {
        return availableCouponMaxValue;
    }

    public void setAvailableCouponMaxValue(Integer availableCouponMaxValue) {
        this.availableCouponMaxValue = availableCouponMaxValue;
    }

    /**
     * Looks only at the max value: null or 0 gives false and 500 gives true;
     * availableCouponQuantity is not consulted.
     */
    public boolean isHaveAvailableCoupon() {
        return availableCouponMaxValue != null && availableCouponMaxValue > 0;
    }
}
