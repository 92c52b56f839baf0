/*
 * Carries the order id given at construction; no setter can change it.
 */
package brarolin.dz.ep.component.event;

public class PickPassengerEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public PickPassengerEvent(String orderId) {
        this.orderId = orderId;
    }
}
