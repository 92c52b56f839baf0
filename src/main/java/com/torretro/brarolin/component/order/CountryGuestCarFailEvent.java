/*
 * Event object wrapping a single order id, set once in the constructor and read back.
 */
package com.torretro.brarolin.component.order;

public class CountryGuestCarFailEvent {
   private String orderId;

   public CountryGuestCarFailEvent(String orderId) {
      this.orderId = orderId;
   }

   public String getOrderId() {
      return orderId;
   }
}
