/*
 * Holds one order id, fixed by the constructor and read through getOrderId.
 */
package brarolin.dz.ep.component.event;

public class OrderCanceledEvent {
    private String orderId;

    public OrderCanceledEvent(String orderIds) {
        this.orderId = orderIds;
    }

    public String getOrderId() {
        return orderId;
    }
}
