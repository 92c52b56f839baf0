package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which never changes after construction.
 */
public class ComplaintOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public ComplaintOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
