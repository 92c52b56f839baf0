package com.torretro.brarolin.module.pay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.order.ui.activity.MovingCarActivity;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;
import com.torretro.brarolin.widget.ThirdPlatformPayView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.pay.PayType;

@RunWith(RobolectricTestRunner.class)
public class CommonPayActivityTest {

    @Test
    public void stayPayOrderOpensThePayScreenWithItsAmountAndAlipayLeavesItUnpaid() {
        AppDriver.logIn();
        OrderRequestBody body = new OrderRequestBody();
        // A long ride, so the fare is more than the wallet and coupons cover and Alipay pays the rest.
        body.setStartGps("121.80,31.15");
        body.setEndGps("121.47,31.23");
        body.setStartPlace("Airport");
        body.setEndPlace("Home");
        String orderId = AppDriver.placeOrder(body);
        TestBackend.server().setOrderStatus(orderId, 1);
        TestBackend.server().setOrderStatus(orderId, 8);
        double amount = TestBackend.server().order(orderId).getDoubleValue("totalPrice");
        // On a device the trip screen is the top task while it asks for the fare.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MovingCarActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        RouteNavigator.openMovingCar(orderId);
        assertTrue(Screens.openNext(5000) instanceof MovingCarActivity);
        Activity pay = Screens.openNext(10000);
        assertTrue(String.valueOf(pay), pay instanceof CommonPayActivity);
        TextView money = pay.findViewById(R.id.tv_paymoney);
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> String.format("%.2f", amount).equals(money.getText().toString()), 10000));

        ThirdPlatformPayView channels = pay.findViewById(R.id.view_thirdplatformpay);
        if (channels.getCurrentThirdPlatformPayType() != PayType.ALIPAY) {
            pay.findViewById(R.id.rl_alipay).performClick();
        }
        pay.findViewById(R.id.bt_submit).performClick();
        Intent[] alipay = new Intent[1];
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> (alipay[0] = Screens.nextStarted()) != null, 10000));
        Activity alipayScreen = Screens.open(alipay[0]);
        assertTrue(Screens.waitFor(alipayScreen::isFinishing, 10000));
        shadowOf(pay).receiveResult(alipay[0], shadowOf(alipayScreen).getResultCode(), shadowOf(alipayScreen).getResultIntent());
        Screens.settle(2000);
        assertFalse(shadowOf(pay).getResultCode() == Activity.RESULT_OK);
        assertEquals(8, TestBackend.server().order(orderId).getIntValue("status"));
    }
}
