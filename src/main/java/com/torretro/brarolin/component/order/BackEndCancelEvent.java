/*
 * Event object that carries only an order id string, fixed at construction.
 */
package com.torretro.brarolin.component.order;

public class BackEndCancelEvent {
   private String orderId;

   public BackEndCancelEvent(String orderId) {
      this.orderId = orderId;
   }

   public String getOrderId() {
      return orderId;
   }
}
