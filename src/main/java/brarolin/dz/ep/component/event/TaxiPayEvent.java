/*
 * Holds one order id, set once by the constructor.
 */
package brarolin.dz.ep.component.event;

public class TaxiPayEvent {
    private String orderId;

    public TaxiPayEvent(String  orderId) {
        this.orderId = orderId;
    }
    public String getOrderId() {
        return orderId;
    }
}
