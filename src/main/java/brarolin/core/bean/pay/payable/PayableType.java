/*
 * Three payable kinds, each holding a priority number from 0 to 2 that getPriority returns.
 */
package brarolin.core.bean.pay.payable;

public enum PayableType {
    COUPON(0),
    TAILORED(1),
    REMAIN(2);

    private int priority;//优先级

    PayableType(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
