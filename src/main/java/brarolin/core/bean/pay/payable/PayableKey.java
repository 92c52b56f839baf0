package brarolin.core.bean.pay.payable;

/** One kind of payable of a trip; ordered by its type's priority. */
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
        PayableKey payableKey = (PayableKey) o;
        return this.type.getPriority() - payableKey.type.getPriority();
    }

}
