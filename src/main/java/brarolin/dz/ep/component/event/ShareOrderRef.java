package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is fixed once created.
 */
public class ShareOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public ShareOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
