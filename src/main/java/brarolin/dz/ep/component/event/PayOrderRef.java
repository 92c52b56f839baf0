package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is fixed at construction.
 */
public class PayOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public PayOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
