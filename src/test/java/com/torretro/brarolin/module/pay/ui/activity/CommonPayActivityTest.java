package com.torretro.brarolin.module.pay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.order.ui.activity.MovingCarActivity;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;
import com.torretro.brarolin.widget.ThirdPlatformPayView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.ui.activity.PayActivity;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.base.PayChannel;

@RunWith(RobolectricTestRunner.class)
public class CommonPayActivityTest {

    /** A finished taxi ride waiting for pay, opened as the trip screen opens it: the pay screen, showing the fare. */
    private static Activity payScreen(String orderId) {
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
        return pay;
    }

    private static String stayPayOrder() {
        AppDriver.logIn();
        OrderRequestBody body = new OrderRequestBody();
        // A long ride, so the fare is more than the wallet and coupons cover and a pay channel pays the rest.
        body.setStartGps("121.80,31.15");
        body.setEndGps("121.47,31.23");
        body.setStartPlace("Airport");
        body.setEndPlace("Home");
        String orderId = AppDriver.placeOrder(body);
        TestBackend.server().setOrderStatus(orderId, 1);
        TestBackend.server().setOrderStatus(orderId, 8);
        return orderId;
    }

    @Test
    public void stayPayOrderOpensThePayScreenWithItsAmountAndAlipayLeavesItUnpaid() {
        String orderId = stayPayOrder();
        Activity pay = payScreen(orderId);

        ThirdPlatformPayView channels = pay.findViewById(R.id.view_thirdplatformpay);
        if (channels.getCurrentThirdPlatformPayType() != PayType.ALIPAY) {
            Screens.tap(pay.findViewById(R.id.rl_alipay));
        }
        Screens.tap(pay.findViewById(R.id.bt_submit));
        Intent[] alipay = new Intent[1];
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> (alipay[0] = Screens.nextStarted()) != null, 10000));
        Activity alipayScreen = Screens.open(alipay[0]);
        assertTrue(Screens.waitFor(alipayScreen::isFinishing, 10000));
        shadowOf(pay).receiveResult(alipay[0], shadowOf(alipayScreen).getResultCode(), shadowOf(alipayScreen).getResultIntent());
        Screens.settle(2000);
        assertFalse(shadowOf(pay).getResultCode() == Activity.RESULT_OK);
        assertEquals(8, TestBackend.server().order(orderId).getIntValue("status"));
    }

    @Test
    public void cmbOpensTheCmbPayPageOfTheOrdersPaymentAndLeavesItUnpaid() throws Exception {
        String orderId = stayPayOrder();
        Activity pay = payScreen(orderId);

        // The screen chooses CMB itself; tapping it clears the choice, and pay then asks for a channel and starts nothing.
        ThirdPlatformPayView channels = pay.findViewById(R.id.view_thirdplatformpay);
        assertEquals(PayType.CMBPAY, channels.getCurrentThirdPlatformPayType());
        Screens.tap(pay.findViewById(R.id.rl_zsbankpay));
        Screens.tap(pay.findViewById(R.id.bt_submit));
        assertTrue(Screens.waitFor(() -> "请选择支付方式!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(Screens.nextStarted());

        Screens.tap(pay.findViewById(R.id.rl_zsbankpay));
        Screens.tap(pay.findViewById(R.id.bt_submit));
        Intent[] cmb = new Intent[1];
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> (cmb[0] = Screens.nextStarted()) != null, 10000));
        assertEquals(PayChannel.CMB, cmb[0].getSerializableExtra("extra_channel"));
        JSONObject payData = JSON.parseObject(cmb[0].getStringExtra("extra_sign"));
        assertEquals(orderId, payData.getString("orderId"));
        // No CMB app here, so the pay task opens the CMB pay page of this payment on the app's server.
        ActivityController<PayActivity> cmbPay = Robolectric.buildActivity(PayActivity.class, cmb[0]).setup();
        Intent[] page = new Intent[1];
        assertTrue(Screens.waitFor(() -> (page[0] = Screens.nextStarted()) != null, 10000));
        String url = page[0].getStringExtra(WebActivity.EXTRA_URL);
        assertEquals(TestBackend.server().baseUrl() + "dzcx_ck/m/pay/cmb.html?orderId=" + orderId + "&id=" + payData.getString("id"), url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        // The user comes back from the page without paying: the app asks the server, which still has the order unpaid.
        shadowOf(cmbPay.get()).receiveResult(page[0], Activity.RESULT_CANCELED, null);
        cmbPay.pause().stop().restart().resume();
        assertTrue(cmbPay.get().isFinishing());
        shadowOf(pay).receiveResult(cmb[0], shadowOf(cmbPay.get()).getResultCode(), shadowOf(cmbPay.get()).getResultIntent());
        Screens.settle(2000);
        assertFalse(pay.isFinishing());
        assertEquals(8, TestBackend.server().order(orderId).getIntValue("status"));
        assertFalse(TestBackend.server().order(orderId).getBooleanValue("paid"));
    }
}
