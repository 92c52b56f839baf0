/*
 * Carries the order id given at construction; no setter can change it.
 */
package brarolin.dz.ep.component.event;

public class CountryGuestCarFailEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public CountryGuestCarFailEvent(String orderIds) {
        this.orderId = orderIds;
    }
}
