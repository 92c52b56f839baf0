package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is fixed once created.
 */
public class CouponOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public CouponOrderRef(String orderIds) {
        this.orderId = orderIds;
    }
}
