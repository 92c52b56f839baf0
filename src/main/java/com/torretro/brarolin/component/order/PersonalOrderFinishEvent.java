/*
 * Event object wrapping a single order id, readable through getOrderId and never changed.
 */
package com.torretro.brarolin.component.order;

public class PersonalOrderFinishEvent {
   private String orderId;

   public PersonalOrderFinishEvent(String orderId) {
      this.orderId = orderId;
   }

   public String getOrderId() {
      return orderId;
   }
}
