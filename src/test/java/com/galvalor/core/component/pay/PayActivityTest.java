package com.galvalor.core.component.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apptest.Screens;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static PayActivity start(String channel, String data) {
        Intent intent = new Intent().putExtra("EXTRA_CHANNEL", channel).putExtra("EXTRA_DATA", data);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void alipayStandInEndsUnpaidAndMissingDataFinishesAtOnce() {
        PayActivity paid = start("alipay", "order_info=1");
        Screens.waitFor(paid::isFinishing, 5000);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paid).getResultCode());
        assertEquals(0, shadowOf(paid).getResultIntent().getIntExtra("extra_result_code", -1));
        assertTrue(start("alipay", "").isFinishing());
        PayActivity unknown = start("unionpay", "x");
        unknown.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
    }
}
