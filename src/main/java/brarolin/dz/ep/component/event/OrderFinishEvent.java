/*
 * Holds one order id, set once by the constructor.
 */
package brarolin.dz.ep.component.event;

public class OrderFinishEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public OrderFinishEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
