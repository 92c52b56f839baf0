package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is fixed at construction.
 */
public class CancelOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public CancelOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
