/*
 * Carries an order id and an int flag; isFlag treats any non-zero flag as true, so 2 gives true.
 */
package brarolin.dz.ep.component.event;

public class BackEndCancelEvent {
    private String orderId;

    private int flag;

    public String getOrderId() {
        return orderId;
    }


    public boolean isFlag(){
        return flag !=0;
    }

    public BackEndCancelEvent(String orderIds,int flag) {
        this.orderId = orderIds;
        this.flag = flag;
    }
}
