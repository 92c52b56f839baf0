package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which is set only by the constructor.
 */
public class DetailOrderRef {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public DetailOrderRef(String orderId) {
        this.orderId = orderId;
    }
}
