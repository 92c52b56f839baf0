/*
 * Event pairing an order id with a new amount; getMoney returns zero in place of a null amount, so
 * callers can do arithmetic without a null check.
 */
package com.torretro.brarolin.component.order;

import java.math.BigDecimal;

public class ChangePriceEvent {
   private BigDecimal money;
   private String     orderId;

   public ChangePriceEvent(BigDecimal money, String orderId) {
      this.money = money;
      this.orderId = orderId;
   }


   public BigDecimal getMoney() {
      return money == null ? BigDecimal.ZERO : money;
   }

   public String getOrderId() {
      return orderId;
   }
}
