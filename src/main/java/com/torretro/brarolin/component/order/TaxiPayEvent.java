/*
 * Event object that carries only an order id string, fixed at construction.
 */
package com.torretro.brarolin.component.order;

public class TaxiPayEvent {
   private String orderId;

   public TaxiPayEvent(String orderId) {
      this.orderId = orderId;
   }

   public String getOrderId() {
      return orderId;
   }
}
