package com.torretro.brarolin.module.order.details.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;
import com.torretro.brarolin_apk.push.PushReceiver;
import com.torrofen.push.model.DZPushMessage;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.RouteNavigator;

@RunWith(RobolectricTestRunner.class)
public class AirPickDetailsActivityTest {

    private static String airportOrder() {
        AppDriver.logIn();
        OrderRequestBody body = new OrderRequestBody();
        body.setOrderType(OrderTypeEnum.AirportTransportationNow.type);
        body.setStartGps("121.80,31.15");
        body.setEndGps("121.47,31.23");
        body.setStartPlace("Airport");
        body.setEndPlace("Home");
        return AppDriver.placeOrder(body);
    }

    private static TextView openShowing(String orderId, String state) {
        RouteNavigator.openAirpickDetail(orderId, "AGAINBUY");
        Activity screen = Screens.openNext(5000);
        assertTrue(String.valueOf(screen), screen instanceof AirPickDetailsActivity);
        TextView view = screen.findViewById(R.id.tv_order_state);
        assertTrue(Screens.waitFor(() -> state.equals(view.getText().toString()), 10000));
        return view;
    }

    @Test
    public void airportOrderOpensByItsRouteAndIsCancelledWhileDispatching() {
        String orderId = airportOrder();
        Activity screen = (Activity) openShowing(orderId, "派单中").getContext();
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("Airport → Home"));
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("已重新下单"));
        // No car yet: the car line stays empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_order_car)).getText().toString());

        Screens.tap(screen.findViewById(R.id.btn_Right));
        Screens.waitFor(() -> Screens.dialog() != null, 10000);
        Dialog confirm = Screens.dialog();
        assertNotNull("no cancel confirmation", confirm);
        Screens.tap(confirm.findViewById(R.id.positiveButton));
        assertTrue(Screens.waitFor(screen::isFinishing, 10000));
        assertEquals(3, TestBackend.server().order(orderId).getIntValue("status"));
    }

    @Test
    public void dispatchTimeoutCancelsUnlessADriverHasTakenTheOrder() {
        String taken = airportOrder();
        TextView state = openShowing(taken, "派单中");
        TestBackend.server().setOrderStatus(taken, 1);
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertTrue(Screens.waitFor(() -> "已派车".equals(state.getText().toString()), 10000));
        assertEquals(1, TestBackend.server().order(taken).getIntValue("status"));

        String untaken = airportOrder();
        TextView other = openShowing(untaken, "派单中");
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertTrue(Screens.waitFor(() -> "已取消".equals(other.getText().toString()), 10000));
        assertEquals(3, TestBackend.server().order(untaken).getIntValue("status"));
        assertEquals(null, Screens.dialog());
    }

    @Test
    public void driverAcceptPushReloadsTheScreen() {
        String orderId = airportOrder();
        TextView state = openShowing(orderId, "派单中");
        TestBackend.server().setOrderStatus(orderId, 1);
        DZPushMessage push = new DZPushMessage();
        push.setExtras("{\"bizType\":\"ok\",\"bizData\":{\"orderId\":\"" + orderId + "\"}}");
        new PushReceiver().onMessageReceived(push);
        assertTrue(Screens.waitFor(() -> "已派车".equals(state.getText().toString()), 10000));
    }
}
