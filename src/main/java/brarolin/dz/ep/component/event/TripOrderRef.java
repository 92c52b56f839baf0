package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is fixed at construction.
 */
public class TripOrderRef {
    private String orderId;

    public TripOrderRef(String orderIds) {
        this.orderId = orderIds;
    }

    public String getOrderId() {
        return orderId;
    }
}
