package com.torretro.brarolin.module.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torretro.brarolin.R;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsActivityTest {

    @Test
    public void complaintSendsCategoriesInTapOrderWithTheText() {
        AppDriver.logIn();
        OrderRequestBody body = new OrderRequestBody();
        body.setStartGps("120.58,31.30");
        body.setEndGps("120.62,31.32");
        String orderId = AppDriver.placeOrder(body);

        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ComplaintsActivity.class).putExtra("orderId", orderId));
        Screens.tap(screen.findViewById(R.id.ll_multi_charge));
        Screens.tap(screen.findViewById(R.id.ll_unlicensed_cab));
        Screens.tap(screen.findViewById(R.id.ll_detour));
        Screens.tap(screen.findViewById(R.id.ll_unlicensed_cab));
        ((EditText) screen.findViewById(R.id.et_complain_content)).setText("司机迟到");
        Screens.tap(screen.findViewById(R.id.bt_confirm_complain));
        assertTrue(Screens.waitFor(screen::isFinishing, 10000));
        assertEquals("多收费 绕路 司机迟到", TestBackend.server().order(orderId).getString("complaint"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
