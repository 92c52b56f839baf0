/*
 * Deduction kinds. Lower priority sorts first, so DZPayMap iterates coupon, tailored, then
 * remaining.
 */
package brarolin.dz.business.pay.base.payable;

//支付的种类，按照优先级排列
public enum PayableType {
    COUPON(0), TAILORED(1), REMAIN(2);
    private int priority;

    PayableType(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
