package com.torretro.brarolin.module.callcar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.DispatchPriceApi;
import com.torretro.brarolin.module.callcar.ui.weight.CallCarTaxiView;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.order.ui.activity.SearchTaxiCarActivity;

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

@RunWith(RobolectricTestRunner.class)
public class CallCarActivityTest {

    private static AddrInfoBean place(AddrInfoBean.Type type, String name, String lat, String lon) {
        AddrInfoBean a = new AddrInfoBean();
        a.setType(type);
        a.setAddr(name);
        a.setAddrDetail(name);
        a.setAddrLat(lat);
        a.setAddrLot(lon);
        a.setAddrCityName("上海市");
        a.setAddrCityId(310100);
        return a;
    }

    /** Logs in, picks both places on the main screen and returns the call-car screen it opens. */
    private static Activity callCarScreen() {
        AppDriver.logIn();
        // The backend lets a passenger call a taxi only with no trip of theirs still open.
        TestBackend.server().closeOpenOrders(AppDriver.PHONE);
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen sets its map up 800 ms after it opens, before a user can pick a place.
        Screens.settle(2000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of this job
        }
        main.onAddrSelect(place(AddrInfoBean.Type.UP, "People's Square", "31.2304", "121.4737"), 1010);
        main.onAddrSelect(place(AddrInfoBean.Type.DROP, "Jing'an Temple", "31.2233", "121.4450"), 1010);
        Activity call = Screens.openNext(5000);
        assertTrue(String.valueOf(call), call instanceof CallCarActivity);
        return call;
    }

    @Test
    public void taxiTabPricesTheTripAndPlacesTheOrder() {
        Activity call = callCarScreen();

        CallCarTaxiView panel = call.findViewById(R.id.view_callcar_taxi);
        assertTrue(Screens.describe(call), Screens.waitFor(() -> panel.getPriceDataBean() != null, 10000));
        double estimate = panel.getPriceDataBean().getTotalPrice();
        Screens.tap(call.findViewById(R.id.rl_callcar_commit));
        Intent[] searching = new Intent[1];
        assertTrue(Screens.describe(call), Screens.waitFor(() -> (searching[0] = Screens.nextStarted()) != null, 10000));
        assertEquals(SearchTaxiCarActivity.class.getName(), searching[0].getComponent().getClassName());

        JSONObject order = TestBackend.server().order(searching[0].getStringExtra("orderId"));
        assertEquals("People's Square", order.getJSONObject("startAddr").getString("addr"));
        assertEquals("Jing'an Temple", order.getJSONObject("endAddr").getString("addr"));
        assertEquals(estimate, order.getDoubleValue("expectedPrice"), 0.001);
        assertEquals(0, order.getIntValue("status"));
    }

    @Test
    public void taxiTabShowsThePriceWhenTheDispatchFeeRequestFails() throws Exception {
        // Only the dispatch-fee service points at a port where nothing answers.
        ServiceCreator.clearCache();
        ServiceCreator.createForHost(DispatchPriceApi.DispatchPriceService.class, "http://127.0.0.1:" + TestBackend.freePort() + "/");
        try {
            CallCarTaxiView panel = callCarScreen().findViewById(R.id.view_callcar_taxi);
            assertTrue(Screens.waitFor(() -> panel.getPriceDataBean() != null, 10000));
        } finally {
            ServiceCreator.clearCache();
        }
    }

    @Test
    public void tailoredScreenOpenedWithoutAnEndAddressCloses() {
        AppDriver.agreedBefore();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallCarTaxiTailoredActivity.class)
                .putExtra("extra_start_addr", place(AddrInfoBean.Type.UP, "People's Square", "31.2304", "121.4737"));
        // A device runs no other step between onCreate and onDestroy of a page finished in onCreate.
        ActivityController<CallCarTaxiTailoredActivity> screen = Robolectric.buildActivity(CallCarTaxiTailoredActivity.class, intent).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
