package com.torretro.dazhongwl.market;

import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.torretro.brarolin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Test
    public void aRedemptionKeepsTheReceiversDataOutOfTheDeviceLog() {
        ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class);
        controller.get().setTheme(android.R.style.Theme_Holo_Light); // the theme its siblings have in the manifest
        ExchangeActivity activity = controller.setup().get();
        ((EditText) activity.findViewById(R.id.edittext_name)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.edittext_phon)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.edittext_address)).setText("1 Main Road");
        activity.findViewById(R.id.button_ensure).performClick();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("13800138000") || item.msg.contains("Main Road"));
        }
    }
}
