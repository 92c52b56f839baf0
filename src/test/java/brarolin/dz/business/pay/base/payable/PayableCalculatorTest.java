package brarolin.dz.business.pay.base.payable;

import static org.junit.Assert.assertEquals;

import brarolin.dz.business.core.CXMode;

import org.junit.Test;

public class PayableCalculatorTest {

    @Test
    public void cmbPayMoneyFollowsTheBalanceBeingUnticked() {
        PayableCalculator payable = new PayableCalculator(CXMode.TAXI, 30) {
            @Override
            public void onCalculated(double xpayMoney, double thirdPartyMoney, double netTotalNeedPaid) {
            }

            @Override
            public void onPayableApplied(PayableKey key, PayableValue value, double left) {
            }
        };
        payable.setIsUserNewPay(true);
        payable.setCmbReduceMoney(5);
        payable.addPayable(new PayableKey(PayableType.REMAIN), new PayableValue("r", 10));
        assertEquals(15, payable.getCmbPayMoney(), 1e-9);

        payable.removePayable(new PayableKey(PayableType.REMAIN));
        assertEquals(25, payable.getCmbPayMoney(), 1e-9);
    }
}
