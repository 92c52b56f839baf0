package brarolin.core.bean.pay.payable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import brarolin.core.CXMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PayableCollectionTest {
    private final List<String> events = new ArrayList<>();
    private double[] payment;

    private PayableCollection collection(CXMode mode, double total) {
        return new PayableCollection(mode, total) {
            @Override
            public void onLastPayableChanged(PayableKey key, PayableValue value, double remain) {
                events.add("last " + key.type + " " + value.money + " left " + remain);
            }

            @Override
            public void onPayableSelected(PayableKey key, PayableValue value) {
                events.add(key.type + " " + value.money);
            }

            @Override
            public void onPaymentChanged(double payable, double remainPayment, double totalPayMoney) {
                payment = new double[]{payable, remainPayment, totalPayMoney};
            }
        };
    }

    @Test
    public void couponThenCoinThenRemainAgainstTheTotal() {
        PayableCollection c = collection(CXMode.TAILORED, 30);
        c.add(new PayableKey(PayableType.REMAIN), new PayableValue("r", 50));
        c.add(new PayableKey(PayableType.TAILORED), new PayableValue("t", 15));
        events.clear();
        c.add(new PayableKey(PayableType.COUPON), new PayableValue("c", 10));
        assertEquals(List.of("COUPON 10.0", "TAILORED 15.0", "REMAIN 5.0", "last REMAIN 5.0 left 45.0"), events);
        assertArrayEquals(new double[]{30, 0, 30}, payment, 1e-9);
        assertEquals(5.0, c.getPayableMap().get(new PayableKey(PayableType.REMAIN)).money, 1e-9);

        events.clear();
        c.add(new PayableKey(PayableType.COUPON), new PayableValue("c2", 40));
        assertEquals(List.of("COUPON 40.0", "last COUPON 40.0 left 10.0"), events);
        assertEquals(1, c.getPayableMap().size());
        assertArrayEquals(new double[]{30, 0, 30}, payment, 1e-9);

        c.reset();
        assertArrayEquals(new double[]{0, 30, 30}, payment, 1e-9);
    }

    @Test
    public void taxiSkipsTheTailoredCoin() {
        events.clear();
        PayableCollection c = collection(CXMode.TAXI, 30);
        c.add(new PayableKey(PayableType.TAILORED), new PayableValue("t", 15));
        c.add(new PayableKey(PayableType.REMAIN), new PayableValue("r", 8));
        assertEquals(List.of("REMAIN 8.0"), events);
        assertArrayEquals(new double[]{8, 22, 30}, payment, 1e-9);
    }
}
