package brarolin.dz.ep.component.event;

/**
 * Event carrying one order id, which never changes after construction.
 */
public class ReceiptOrderRef {
    private String orderId;

    public ReceiptOrderRef(String  orderId) {
        this.orderId = orderId;
    }
    public String getOrderId() {
        return orderId;
    }
}
