package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is set only by the constructor.
 */
public class RefundOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public RefundOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
