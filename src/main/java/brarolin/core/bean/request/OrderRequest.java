package brarolin.core.bean.request;

/** Identifies the order that a core order request works on. */
public class OrderRequest {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
