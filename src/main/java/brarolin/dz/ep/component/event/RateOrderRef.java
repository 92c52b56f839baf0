package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is set only at construction.
 */
public class RateOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public RateOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
