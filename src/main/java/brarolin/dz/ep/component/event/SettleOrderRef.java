package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is set only at construction.
 */
public class SettleOrderRef {
    private String orderId;

    public SettleOrderRef(String  orderId) {
        this.orderId = orderId;
    }
    public String getOrderId() {
        return orderId;
    }
}
