/*
 * TreeMap of deductions keyed by PayableKey, built with the default constructor. Ordering and key
 * matching therefore come from PayableKey.compareTo, which gives priority order and at most one
 * entry per type.
 */
package brarolin.dz.business.pay.base;

import brarolin.dz.business.pay.base.payable.PayableKey;
import brarolin.dz.business.pay.base.payable.PayableValue;

import java.util.Comparator;
import java.util.TreeMap;

public class DZPayMap extends TreeMap<PayableKey, PayableValue> {

    private final Comparator<PayableKey> comparator = new Comparator<PayableKey>() {
        @Override
        public int compare(PayableKey o1, PayableKey o2) {
            return o1.type.getPriority() - o2.type.getPriority();
        }
    };

    @Override
    public Comparator comparator() {
        return comparator;
    }


}
