/*
 * Event object that carries only an order id string, fixed at construction.
 */
package com.torretro.brarolin.component.order;

public class ToDestinationEvent {
   private String orderId;

   public ToDestinationEvent(String orderId) {
      this.orderId = orderId;
   }

   public String getOrderId() {
      return orderId;
   }
}
