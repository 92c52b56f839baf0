/*
 * Carries the order id given at construction; no setter can change it.
 */
package brarolin.dz.ep.component.event;

public class ToDestinationEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public ToDestinationEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
