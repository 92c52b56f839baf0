/*
 * Holds one order id, set once by the constructor.
 */
package brarolin.dz.ep.component.event;

public class OrderPayedEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public OrderPayedEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
