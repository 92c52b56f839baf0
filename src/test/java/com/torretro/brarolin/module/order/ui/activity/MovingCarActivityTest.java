package com.torretro.brarolin.module.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.model.vo.result.OrderNoFinishResultBean;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.common.RouteNavigator;

@RunWith(RobolectricTestRunner.class)
public class MovingCarActivityTest {

    private static String placeHomeToOfficeOrder() {
        OrderRequestBody body = new OrderRequestBody();
        body.setStartGps("121.4737,31.2304");
        body.setEndGps("121.4450,31.2233");
        body.setStartPlace("Home");
        body.setEndPlace("Office");
        return AppDriver.placeOrder(body);
    }

    private static Activity tripScreen(int status) {
        AppDriver.logIn();
        String orderId = placeHomeToOfficeOrder();
        TestBackend.server().setOrderStatus(orderId, 1);
        TestBackend.server().setOrderStatus(orderId, status);
        String car = TestBackend.server().order(orderId).getString("carNumber");

        RouteNavigator.openMovingCar(orderId);
        Activity screen = Screens.openNext(5000);
        assertTrue(String.valueOf(screen), screen instanceof MovingCarActivity);
        TextView first = screen.findViewById(R.id.tv_moving_car_num);
        TextView rest = screen.findViewById(R.id.tv_moving_car_num_two);
        assertTrue(Screens.describe(screen), Screens.waitFor(() -> car.equals(first.getText() + "" + rest.getText()), 10000));
        return screen;
    }

    private static String orderOf(Activity screen) {
        return screen.getIntent().getStringExtra("orderId");
    }

    private static Dialog askToCancel(Activity screen) {
        Screens.tap(screen.findViewById(R.id.tv_moving_cancel));
        // A loading dialog shows first while the app asks whether the order may be cancelled.
        Screens.waitFor(() -> Screens.dialog() != null && Screens.dialog().findViewById(R.id.negativeButton) != null, 10000);
        Dialog confirm = Screens.dialog();
        assertNotNull(Screens.describe(screen), confirm);
        return confirm;
    }

    @Test
    public void takenOrderShowsTheDriversCarAndThePassengerCancelsIt() {
        Activity screen = tripScreen(1);
        Screens.tap(askToCancel(screen).findViewById(R.id.negativeButton));
        assertTrue(Screens.waitFor(() -> TestBackend.server().order(orderOf(screen)).getIntValue("status") == 3, 10000));
    }

    @Test
    public void cancelIsOfferedOnlyBeforeBoardingAndAnUnansweredConfirmLapses() {
        Activity waiting = tripScreen(1);
        Dialog confirm = askToCancel(waiting);
        assertTrue(Screens.waitFor(() -> !confirm.isShowing(), 8000));
        assertEquals(1, TestBackend.server().order(orderOf(waiting)).getIntValue("status"));

        Activity onBoard = tripScreen(11);
        assertEquals(View.GONE, onBoard.findViewById(R.id.tv_moving_cancel).getVisibility());
        assertEquals(View.VISIBLE, onBoard.findViewById(R.id.tv_moving_modify_address).getVisibility());
    }

    @Test
    public void searchResubmitsTheOrderAtTheEndOfEachDispatchStage() {
        AppDriver.logIn();
        JSONObject settings = TestBackend.server().settings();
        Object stages = settings.get("dispatchSeconds");
        settings.put("dispatchSeconds", JSONArray.parseArray("[2,2,2,60]"));
        TestBackend.server().closeOpenOrders(AppDriver.PHONE);
        try {
            String orderId = placeHomeToOfficeOrder();
            Screens.open(new Intent(RuntimeEnvironment.getApplication(), SearchOtherCarActivity.class).putExtra("orderId", orderId));
            // The first three stages end at 2, 4 and 6 s, and each end resubmits the order, which the stand-in places anew.
            long opened = SystemClock.uptimeMillis();
            Screens.waitFor(() -> SystemClock.uptimeMillis() > opened + 7000, 30000);
            assertEquals(4, AppDriver.<OrderNoFinishResultBean>await(o -> new OrderApi().getUnfinishedOrder(o)).getUnFinishOrderNum());
        } finally {
            settings.put("dispatchSeconds", stages);
        }
    }
}
