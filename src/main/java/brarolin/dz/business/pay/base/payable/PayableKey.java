/*
 * Map key that names one deduction type. Keys are equal and compare by type, so a DZPayMap holds
 * at most one entry per type.
 */
package brarolin.dz.business.pay.base.payable;

/**
 * 支付的一种方式，在切割过程中同一封装为支付的三种方式
 * 并且都用在一次行程中
 */
public class PayableKey implements Comparable {
    public PayableType type;

    public PayableKey(PayableType type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "PayableKey{" +
                "payableType=" + type +
                '}';
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof PayableKey && this.type == ((PayableKey) object).type;
    }

    @Override
    public int compareTo(Object o) {
        // Orders by priority difference, smallest first; a non-PayableKey argument fails the cast
        // with ClassCastException.
        PayableKey payableKey = (PayableKey) o;
        return this.type.getPriority() - payableKey.type.getPriority();
    }

}
