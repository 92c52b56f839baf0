/*
 * Event object that carries only an order id string, fixed at construction.
 */
package com.torretro.brarolin.component.order;

public class OrderAcceptedEvent {
   private String orderId;

   public OrderAcceptedEvent(String orderId) {
      this.orderId = orderId;
   }

   public String getOrderId() {
      return orderId;
   }
}
