package com.torretro.brarolin.module.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.callcar.ui.weight.CallCarTaxiView;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.pay.ui.activity.CommonPayActivity;
import com.torretro.brarolin.widget.PopUpActivity.CommonDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.api.EPOrderJobsTest;

@RunWith(RobolectricTestRunner.class)
public class TaxiToPayByPushesTest {

    private static AddrInfoBean place(AddrInfoBean.Type type, String name, String lat, String lon) {
        AddrInfoBean a = EPOrderJobsTest.addr(name, lat, lon);
        a.setType(type);
        a.setAddrDetail(name);
        a.setAddrCityName("上海市");
        return a;
    }

    @Test
    public void takenTaxiTripMovesOnByPushesUpToThePayScreen() {
        AppDriver.logIn();
        TestBackend.server().closeOpenOrders(AppDriver.PHONE);
        MainActivity main = AppDriver.mainScreenWithPush();
        main.onAddrSelect(place(AddrInfoBean.Type.UP, "Home", "31.2304", "121.4737"), 1010);
        main.onAddrSelect(place(AddrInfoBean.Type.DROP, "Office", "31.2233", "121.4450"), 1010);
        Activity call = Screens.openNext(5000);
        CallCarTaxiView panel = call.findViewById(R.id.view_callcar_taxi);
        assertTrue(Screens.describe(call), Screens.waitFor(() -> panel.getPriceDataBean() != null, 10000));
        Screens.tap(call.findViewById(R.id.rl_callcar_commit));
        Activity searching = Screens.openNext(10000);
        assertTrue(Screens.describe(call), searching instanceof SearchTaxiCarActivity);
        String orderId = searching.getIntent().getStringExtra("orderId");

        // The driver takes the order: only the push moves the search screen on to the trip.
        TestBackend.server().setOrderStatus(orderId, 1);
        Activity opened = Screens.openNext(10000);
        assertTrue(String.valueOf(opened), opened instanceof MovingCarActivity);
        MovingCarActivity trip = (MovingCarActivity) opened;
        assertTrue(Screens.waitFor(() -> trip.getState() == 4098, 10000));
        TestBackend.server().setOrderStatus(orderId, 14);
        assertTrue("arrived", Screens.waitFor(() -> trip.getState() == 4099, 10000));
        TestBackend.server().setOrderStatus(orderId, 11);
        assertTrue("on board", Screens.waitFor(() -> trip.getState() == 4101, 10000));
        TestBackend.server().setOrderStatus(orderId, 8);
        Activity pay = Screens.openNext(10000);
        assertTrue(String.valueOf(pay), pay instanceof CommonPayActivity);
        TextView money = pay.findViewById(R.id.tv_paymoney);
        String fare = String.format("%.2f", TestBackend.server().order(orderId).getDoubleValue("totalPrice"));
        assertTrue(Screens.describe(pay), Screens.waitFor(() -> fare.equals(money.getText().toString()), 10000));
        assertEquals(8, TestBackend.server().order(orderId).getIntValue("status"));
    }

    @Test
    public void payDialogRunsItsOwnOrdersButtonWhileALaterOneIsBuilt() {
        AppDriver.agreedBefore();
        List<String> paid = new ArrayList<>();
        new CommonDialogActivity.Builder(RuntimeEnvironment.getApplication()).setContent("1")
                .setPositiveButton("去支付", () -> paid.add("1")).setNegativeButton("等待", () -> { }).build();
        Intent first = Screens.nextStarted();
        new CommonDialogActivity.Builder(RuntimeEnvironment.getApplication()).setContent("2")
                .setPositiveButton("去支付", () -> paid.add("2")).setNegativeButton("等待", () -> { }).build();
        Screens.tap(Screens.open(first).findViewById(R.id.btn_positive));
        assertEquals("[1]", paid.toString());
    }

    @Test
    public void aClosedPayDialogLeavesNoScreenBehind() {
        AppDriver.agreedBefore();
        new CommonDialogActivity.Builder(RuntimeEnvironment.getApplication()).setContent("1")
                .setPositiveButton("去支付", () -> { }).setNegativeButton("等待", () -> { }).build();
        ActivityController<CommonDialogActivity> dialog = Robolectric.buildActivity(CommonDialogActivity.class, Screens.nextStarted()).setup();
        Screens.tap(dialog.get().findViewById(R.id.btn_positive));
        WeakReference<Activity> closed = new WeakReference<>(dialog.pause().stop().destroy().get());
        dialog = null;
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
        }
        assertNull(closed.get());
    }
}
