/*
 * Holds one order id, fixed by the constructor and read through getOrderId.
 */
package brarolin.dz.ep.component.event;

public class CountryGuestCarSuccessEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public CountryGuestCarSuccessEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
