package brarolin.core.bean.pay.payable;

import brarolin.core.CXMode;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

/** The payables chosen for one trip, applied in priority order (coupon, tailored coin, remain) against the total. */
public abstract class PayableCollection {
    private final TreeMap<PayableKey, PayableValue> payableMap = new TreeMap<>();
    private final TreeMap<PayableKey, PayableValue> selectedMap = new TreeMap<>();
    private final CXMode mode;
    private final double totalMoney;

    public PayableCollection(CXMode mode, double totalMoney) {
        this.mode = mode;
        this.totalMoney = totalMoney;
    }

    public synchronized void add(PayableKey key, PayableValue value) {
        payableMap.put(key, value);
        calculate();
    }

    public synchronized void remove(PayableKey key) {
        payableMap.remove(key);
        calculate();
    }

    public synchronized boolean contains(PayableKey key) {
        return payableMap.containsKey(key);
    }

    public synchronized void reset() {
        payableMap.clear();
        calculate();
    }

    public synchronized Map<PayableKey, PayableValue> getPayableMap() {
        return selectedMap;
    }

    private void calculate() {
        selectedMap.clear();
        BigDecimal total = BigDecimal.valueOf(totalMoney);
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<PayableKey, PayableValue> entry : payableMap.entrySet()) {
            PayableKey key = entry.getKey();
            PayableValue value = entry.getValue();
            if (sum.compareTo(total) >= 0 || (key.type == PayableType.TAILORED && mode == CXMode.TAXI)) {
                continue;
            }
            BigDecimal remaining = total.subtract(sum);
            BigDecimal money = BigDecimal.valueOf(value.money);
            PayableValue used = key.type == PayableType.COUPON || money.compareTo(remaining) <= 0
                    ? value : new PayableValue(value.id, remaining.doubleValue());
            selectedMap.put(key, used);
            onPayableSelected(key, used);
            sum = sum.add(BigDecimal.valueOf(used.money));
            if (sum.compareTo(total) >= 0) {
                onLastPayableChanged(key, used, money.subtract(remaining).max(BigDecimal.ZERO).doubleValue());
            }
        }
        BigDecimal paid = sum.min(total);
        onPaymentChanged(paid.doubleValue(), total.subtract(paid).doubleValue(), totalMoney);
    }

    public abstract void onLastPayableChanged(PayableKey lastPayableKey, PayableValue lastPayableValue, double lastPayableRemainMoney);

    public abstract void onPayableSelected(PayableKey key, PayableValue value);

    public abstract void onPaymentChanged(double payable, double remainPayment, double totalPayMoney);
}
