/*
 * Event value pairing an order id with an int status; the three constants give the codes 0, 1 and
 * 2.
 */
package com.torretro.brarolin.suzhou.event;

/**
 * Desc:    订单状态
 */
public class OrderStatus {
    public static final int ORDER_UNRECEIVED =0;//未接单
    public static final int ORDER_RECEIVED =1;//已接单
    public static final int ORDER_CANCELED =2;//已取消
    public String orderId;//订单id
    public int status;//订单状态

    public OrderStatus(int status, String orderId) {
        this.status = status;
        this.orderId = orderId;
    }
}
