/*
 * Event object that carries only an order id string, set once in the constructor.
 */
package com.torretro.brarolin.component.order;

/**
 * 订单id的包装
 */
public class OrderTimeoutEvent {
   private String orderId;

   public OrderTimeoutEvent(String orderId) {
      this.orderId = orderId;
   }

   public String getOrderId() {
      return orderId;
   }
}
