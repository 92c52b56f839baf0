/*
 * Holds one order id, set once by the constructor.
 */
package brarolin.dz.ep.component.event;

public class TailordPayEvent {
    private String orderId;

    public TailordPayEvent(String  orderId) {
        this.orderId = orderId;
    }
    public String getOrderId() {
        return orderId;
    }
}
