/*
 * Holds one order id, set once by the constructor.
 */
package brarolin.dz.ep.component.event;

public class NoCarEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public NoCarEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
