package com.torretro.brarolin.model.vo.result;

/** The order that a taxi order was assigned to. */
public class OrderAssignResultBean {
    private String orderId;
    private int status;

    public String getOrderId() {
        return orderId;
    }
    public int getStatus() {
        return status;
    }
}
