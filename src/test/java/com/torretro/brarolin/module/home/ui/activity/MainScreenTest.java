package com.torretro.brarolin.module.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.amap.api.maps.CameraUpdateFactory;
import com.google.gson.Gson;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ixdevan.module.business.config.ServerConfig;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.requestbody.NewOrderRequestBody;
import com.torretro.brarolin.module.order.ui.activity.GoingListActivity;
import com.torretro.brarolin.module.remover.ui.activity.MoveWriteInformationActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.AutomaticDriverConfigBean;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.api.EPOrderJobsTest;
import brarolin.dz.ep.ui.EPApplyActivity;
import brarolin.dz.ep.ui.EPMainActivity;
import brarolin.dz.ep.ui.EPSelectAddressActivity;
import brarolin.dz.ep.bean.callcar.EPCallCarCommonBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.pay.ui.EPWaitingPayActivity;
import brarolin.dz.ep.tailoredtaxi.callcar.EPTailoredCarCallCarActivity;
import brarolin.dz.ep.ui.order.EPOrderActivity;
import brarolin.dz.ep.ui.order.EPSearchCarActivity;
import brarolin.dz.business.common.helper.RequestSender;
import com.torretro.brarolin.suzhou.activity.CallTaxiActivity;
import com.torretro.brarolin.suzhou.activity.SearchCarActivity;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

/** Jobs that start on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A taxi order placed the way the call-car screen places one; its id. */
    private static String callTaxi(String from) {
        NewOrderRequestBody body = new NewOrderRequestBody.Builder().businessType("0").orderType(0)
                .startAddr(EPOrderJobsTest.addr(from, "31.2304", "121.4737")).endAddr(EPOrderJobsTest.addr("虹桥火车站", "31.1945", "121.3205")).build();
        String[] answer = new String[1];
        new RequestSender().send(new BaseRequestBody<>(body), ServerConfig.getServerHost() + "dzcx_ck/m/v5/order/newOrder",
                RuntimeEnvironment.getApplication(), new RequestSender.ResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onError(ApiException e) {
                        answer[0] = "error " + e.message;
                    }
                });
        Screens.waitFor(() -> answer[0] != null, 10000);
        return com.alibaba.fastjson.JSON.parseObject(answer[0]).getJSONObject("data").getString("orderId");
    }

    @Test
    public void unfinishedOrdersBannerOpensTheTripsUnderWay() {
        AppDriver.logIn();
        TestBackend.server().closeOpenOrders(AppDriver.PHONE);
        // Two trips under way: a Suzhou taxi, then a taxi that a driver has taken.
        OrderRequestBody suzhou = new OrderRequestBody();
        suzhou.setStartPlace("苏州站");
        suzhou.setStartGps("120.58,31.30");
        suzhou.setEndGps("120.62,31.32");
        String first = AppDriver.placeOrder(suzhou);
        TestBackend.server().setOrderStatus(first, 3);
        String second = callTaxi("人民广场");
        TestBackend.server().setOrderStatus(first, 1);
        TestBackend.server().setOrderStatus(second, 1);

        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View banner = main.findViewById(R.id.ll_order_not_finish);
        assertTrue(Screens.describe(main), Screens.waitFor(() -> banner.getVisibility() == View.VISIBLE, 10000));
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of this job
        }
        Screens.settle(600);
        Screens.tap(banner);
        Activity going = Screens.openNext(10000);
        assertEquals(GoingListActivity.class, going.getClass());
        RecyclerView list = going.findViewById(R.id.rv_order_list);
        assertTrue(Screens.describe(going), Screens.waitFor(() -> list.getChildCount() == 2, 10000));
        List<String> rows = Screens.texts(list);
        assertTrue(rows.toString(), rows.contains("人民广场"));
    }

    @Test
    public void movingTheMapOfTheScreenOnTopAsksForTheLocation() {
        AppDriver.logIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen sets its map up 800 ms after it opens.
        Screens.settle(2000);
        MapView map = find(main.getWindow().getDecorView(), MapView.class);
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2304, 121.4737), 16));
        // The screen on top explains why it asks for the location, then asks.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_permission_spec).getVisibility());
        assertEquals("位置权限使用说明", ((TextView) main.findViewById(R.id.tv_permission_spec_title)).getText().toString());
    }

    @Test
    public void theCompassFollowsThePhoneAgainWhenTheUserComesBack() {
        AppDriver.logIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        Screens.onTop(new ComponentName(app, MainActivity.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen sets its map up 800 ms after it opens.
        Screens.settle(2000);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // The user leaves the screen and comes back to it.
        main.pause().stop().restart().resume();
        Screens.settle(600);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void enterpriseEntryOfAnEmployeeToBeOpensTheApplyPage() {
        AppDriver.logIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.settle(1000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of this job
        }
        Screens.tap(main.findViewById(R.id.icon_ep_entrance));
        Activity apply = Screens.openNext(5000);
        assertEquals(EPApplyActivity.class, apply.getClass());
        WebView web = find(apply.getWindow().getDecorView(), WebView.class);
        assertTrue(Screens.describe(apply), Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
        assertEquals(TestBackend.server().baseUrl() + "market/enterprise/apply?phone=" + AppDriver.PHONE, shadowOf(web).getLastLoadedUrl());
        assertFalse(apply.isFinishing());
    }

    /**
     * An enterprise trip from the board: the call waits for a driver, the "ok" push opens the trip with the driver, pushes lead to pay,
     * and once the rider confirms the enterprise's fare the trip is done: the entrance opens no pay screen, the trip list shows it done.
     */
    @Test
    public void enterpriseTripPickedOnTheBoardFollowsTheDriverByPushesToPay() {
        TestBackend.server().settings().getJSONObject("enterprises").put(AppDriver.PHONE, "测试公司");
        try {
            AppDriver.logIn();
            TestBackend.server().closeOpenOrders(AppDriver.PHONE);
            Activity main = AppDriver.mainScreenWithPush();
            Screens.tap(main.findViewById(R.id.icon_ep_entrance));
            Activity ep = Screens.openNext(5000);
            assertEquals(EPMainActivity.class, ep.getClass());
            Screens.settle(1000);
            while (Screens.nextStarted() != null) {
            }
            Screens.tap(shown(ep.getWindow().getDecorView(), R.id.crv_addr_drop));
            Intent pickIntent = shadowOf(ep).peekNextStartedActivityForResult().intent;
            Activity picker = Screens.openNext(5000);
            assertEquals(EPSelectAddressActivity.class, picker.getClass());
            ((EditText) picker.findViewById(R.id.et_adr)).setText("虹桥火车站");
            ListView results = picker.findViewById(R.id.lv_address);
            assertTrue(Screens.describe(picker), Screens.waitFor(() -> results.getChildCount() > 0, 10000));
            Screens.tap(results.getChildAt(0));
            Screens.settle(300);
            assertTrue(picker.isFinishing());
            shadowOf(ep).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            Intent[] next = new Intent[1];
            assertTrue(Screens.describe(ep), Screens.waitFor(() -> (next[0] = Screens.nextStarted()) != null, 5000));
            assertEquals(EPTailoredCarCallCarActivity.class.getName(), next[0].getComponent().getClassName());
            EPCallCarCommonBean trip = next[0].getParcelableExtra("extra_commonbean");
            assertEquals("虹桥火车站", trip.getEndAddr().getAddr());
            assertEquals(EPOrderType.NOW, trip.getEpOrderType());
            assertTrue(Screens.nextStarted() == null);

            Activity call = Screens.open(next[0]);
            assertTrue(Screens.describe(call), Screens.waitFor(() -> Screens.texts(call.getWindow().getDecorView()).contains("经济型"), 10000));
            Screens.tap(call.findViewById(R.id.tv_tailored_call));
            Activity waiting = Screens.openNext(10000);
            assertTrue(Screens.describe(call), waiting instanceof EPSearchCarActivity);
            String orderId = waiting.getIntent().getStringExtra("mOrderId");
            TestBackend.server().setOrderStatus(orderId, 1);
            Activity taken = Screens.openNext(10000);
            assertTrue(String.valueOf(taken), taken instanceof EPOrderActivity);
            assertTrue(Screens.describe(taken), Screens.waitFor(() -> Screens.texts(taken.getWindow().getDecorView()).contains("王师傅"), 10000));
            TestBackend.server().setOrderStatus(orderId, 14);
            TestBackend.server().setOrderStatus(orderId, 11);
            assertTrue("on board", Screens.waitFor(() -> ((EPOrderActivity) taken).getState() == 4101, 10000));
            TestBackend.server().setOrderStatus(orderId, 8);
            Activity pay = Screens.openNext(10000);
            assertTrue(Screens.describe(taken), pay instanceof EPWaitingPayActivity);
            // The board's rule is paid by the enterprise: the pay screen asks the rider to confirm the fare.
            assertTrue(Screens.describe(pay), Screens.waitFor(() -> ((android.support.v4.app.FragmentActivity) pay).getSupportFragmentManager()
                    .getFragments().stream().anyMatch(f -> f instanceof brarolin.dz.ep.pay.ui.EPPayDialog), 10000));
            Screens.tap(Screens.dialog().findViewById(R.id.tv_confirm));
            assertTrue("paid", Screens.waitFor(pay::isFinishing, 10000));
            while (Screens.nextStarted() != null) {
                // the paid trip's detail
            }
            Screens.tap(main.findViewById(R.id.icon_ep_entrance));
            Activity again = Screens.openNext(5000);
            assertEquals(EPMainActivity.class, again.getClass());
            // The running-order bar, which reopens the pay screen of a trip still to pay, is gone.
            assertTrue(Screens.describe(again), Screens.waitFor(() -> !again.findViewById(R.id.llRunningOrder).isShown(), 10000));
            Activity trips = Screens.open(new Intent(RuntimeEnvironment.getApplication(), brarolin.dz.ep.ui.user.EPOrderListActivity.class));
            assertTrue(Screens.describe(trips), Screens.waitFor(() -> trips.findViewById(R.id.tv_order_item_state) != null, 10000));
            // The newest trip heads the list: done, it shows its fare where a trip to pay shows 待支付.
            assertEquals("已完成", ((TextView) trips.findViewById(R.id.tv_order_item_state)).getText().toString());
            assertTrue(Screens.describe(trips), trips.findViewById(R.id.tv_order_item_moeny).isShown());
        } finally {
            TestBackend.server().settings().getJSONObject("enterprises").remove(AppDriver.PHONE);
        }
    }

    private static AddrInfoBean suzhou(AddrInfoBean.Type type, String name, String lat, String lon) {
        AddrInfoBean a = EPOrderJobsTest.addr(name, lat, lon);
        a.setType(type);
        a.setAddrDetail(name);
        a.setAddrCityName("苏州市");
        a.setAddrCityId(113);
        a.setConnectionSwitch(1);
        return a;
    }

    @Test
    public void suzhouTaxiTakenByADriverOpensTheTrip() {
        AppDriver.logIn();
        TestBackend.server().closeOpenOrders(AppDriver.PHONE);
        MainActivity main = AppDriver.mainScreenWithPush();
        main.onAddrSelect(suzhou(AddrInfoBean.Type.UP, "苏州站", "31.3310", "120.6110"), 1010);
        Screens.settle(1500);
        main.onAddrSelect(suzhou(AddrInfoBean.Type.DROP, "观前街", "31.3120", "120.6230"), 1010);
        Activity call = Screens.openNext(5000);
        assertEquals(CallTaxiActivity.class, call.getClass());
        Screens.settle(1000);
        Screens.tap(call.findViewById(R.id.btnCallCar));
        Activity searching = Screens.openNext(10000);
        assertTrue(Screens.describe(call), searching instanceof SearchCarActivity);
        String orderId = searching.getIntent().getStringExtra("orderId");

        // The driver takes the order: the push moves the search screen on to the trip.
        TestBackend.server().setOrderStatus(orderId, 1);
        Activity trip = Screens.openNext(10000);
        assertTrue(Screens.describe(searching), trip instanceof com.torretro.brarolin.suzhou.activity.MovingCarActivity);
        assertEquals(orderId, trip.getIntent().getStringExtra("orderId"));
        assertTrue(searching.isFinishing());
    }

    @Test
    public void backToTheSuzhouTaxiTabAfterTheStartWasLostKeepsTheMainScreen() {
        AppDriver.logIn();
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.settle(2000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of this job
        }
        main.onAddrSelect(suzhou(AddrInfoBean.Type.UP, "苏州站", "31.3310", "120.6110"), 1010);
        Screens.settle(1500);
        Screens.tap((View) find(main.findViewById(R.id.homeTabView), "网约车").getParent().getParent());
        // The start-place lookup on the ride-hailing tab fails: no start place is left.
        main.onAddressFailed(new ApiException(new java.io.IOException("no network"), 1002));
        Screens.tap((View) find(main.findViewById(R.id.homeTabView), "出租车").getParent().getParent());
        Screens.settle(600);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(main.isFinishing());
    }

    @Test
    public void houseMovingFormReturnsThePickedStartToTheMainScreen() {
        AppDriver.logIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.settle(1000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of this job
        }
        Screens.tap((View) find(main.findViewById(R.id.homeTabView), "搬场货运").getParent());
        View start = main.findViewById(R.id.btn_shipping_address);
        Screens.tap(start.findViewById(R.id.ll_shipping_view));
        Activity form = Screens.openNext(5000);
        assertEquals(MoveWriteInformationActivity.class, form.getClass());
        Screens.tap(form.findViewById(R.id.tv_move_address));
        Activity picker = Screens.openNext(5000);
        ((EditText) picker.findViewById(R.id.et_adr)).setText("旧家小区");
        android.view.ViewGroup results = picker.findViewById(R.id.lv_address);
        assertTrue(Screens.describe(picker), Screens.waitFor(() -> results.getChildCount() > 0, 10000));
        Screens.tap(results.getChildAt(0));
        Screens.settle(300);
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) form.findViewById(R.id.et_move_name)).setText("李雷");
        Screens.tap(form.findViewById(R.id.tv_sure));
        assertTrue(Screens.describe(form), form.isFinishing());
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        List<String> row = Screens.texts(start);
        assertTrue(row.toString(), row.contains("旧家小区") && row.stream().anyMatch(t -> t.contains("李雷")));
    }

    @Test
    public void aLaterMainScreenWithTheDriverlessTabOpensTheCaringPageFromItsTab() {
        AppDriver.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // A first start whose config did not come in shows no driverless tab.
        ConfigCache.getInstance().setAutomaticDriverConfig(null);
        Screens.open(new Intent(app, MainActivity.class)).finish();
        ConfigCache.getInstance().setAutomaticDriverConfig(new Gson().fromJson("{\"isShowFlag\":true}", AutomaticDriverConfigBean.class));
        Activity main = Screens.open(new Intent(app, MainActivity.class));
        Screens.settle(1000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of this job
        }
        // The tab item holds the row that holds the title.
        Screens.tap((View) find(main.findViewById(R.id.homeTabView), "爱心助老").getParent().getParent());
        Screens.settle(600);
        // Taxi, ride-hailing, charter, driverless, then the caring page.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView m = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The view with this id that shows (several tabs hold one each). */
    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View m = shown(((android.view.ViewGroup) v).getChildAt(i), id);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T m = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }
}
