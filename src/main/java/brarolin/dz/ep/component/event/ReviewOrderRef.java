package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is fixed once created.
 */
public class ReviewOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public ReviewOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
