/*
 * Holds one order id, set once by the constructor.
 */
package brarolin.dz.ep.component.event;

public class ChangePriceEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public ChangePriceEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
