package com.torretro.brarolin.model.vo.result;

/** The ongoing order, if any. */
public class OrderGoingResultBean {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
