/*
 * Trip data with two integer codes, usage type and order type, that stay 0 until set; the
 * addresses and booking date come from TripBean.
 */
package com.torretro.brarolin.model.vo.data;

public class EstimatedPriceBean extends TripBean {
    private int usageType;
    private int ordertype;

    public int getUsageType() {
        return usageType;
    }

    public void setUsageType(int usageType) {
        this.usageType = usageType;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }
}
