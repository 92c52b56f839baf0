/*
 * Carries the order id given at construction; no setter can change it.
 */
package brarolin.dz.ep.component.event;

public class OrderTimeoutEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public OrderTimeoutEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
