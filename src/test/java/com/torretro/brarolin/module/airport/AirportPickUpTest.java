package com.torretro.brarolin.module.airport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.home.ui.widget.CarTypeTabView;
import com.torretro.brarolin.module.home.ui.widget.HomeTabView;
import com.torretro.brarolin.module.home.ui.widget.TailoredAddrBoardView;
import com.torretro.brarolin.module.tailoredtaxi.callcar.TailoredCarCallCarActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.FlightInfoActivity;
import brarolin.dz.ep.api.EPOrderJobsTest;

@RunWith(RobolectricTestRunner.class)
public class AirportPickUpTest {

    private static View find(View v, Class<?> type, int id, View found) {
        if (type != null ? type.isInstance(v) : v.getId() == id && v.isShown()) found = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found = find(((ViewGroup) v).getChildAt(i), type, id, found);
        }
        return found;
    }

    /** Confirms the picker on top (the last one added to the screen). */
    private static void submitPicker(Activity screen) {
        Screens.tap(find(screen.getWindow().getDecorView(), null, R.id.btnSubmit, null));
        Screens.settle(1000);
    }

    @Test
    public void flightPickedOnTheAirportTabBecomesTheTripsStart() {
        AppDriver.logIn();
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.settle(2000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of this job
        }
        ((HomeTabView) main.findViewById(R.id.homeTabView)).selectTab(1, true);
        TailoredAddrBoardView board = (TailoredAddrBoardView) find(main.getWindow().getDecorView(), TailoredAddrBoardView.class, 0, null);
        CarTypeTabView tabs = board.findViewById(R.id.view_carType_tab);
        // The backend's shuttle config and its pick-up switch turn the airport tabs on.
        assertTrue(Screens.describe(main), Screens.waitFor(() -> Screens.texts(tabs).containsAll(List.of("接机", "送机")), 10000));
        tabs.selectTab(2, true);
        Intent request = Screens.nextStarted();
        Activity flights = Screens.open(request);
        assertTrue(String.valueOf(flights), flights instanceof FlightInfoActivity);
        ((EditText) flights.findViewById(R.id.et_flight_number)).setText("MU5101");
        Screens.tap(flights.findViewById(R.id.ll_departure_time));
        submitPicker(flights);
        submitPicker(flights);
        assertTrue(Screens.describe(flights), flights.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(flights).getResultCode(), shadowOf(flights).getResultIntent());
        Screens.settle(1000);

        AddrInfoBean office = EPOrderJobsTest.addr("Office", "31.2233", "121.4450");
        office.setType(AddrInfoBean.Type.DROP);
        office.setAddrCityName("上海市");
        main.onAddrSelect(office, 1010);
        Activity call = Screens.openNext(5000);
        assertTrue(String.valueOf(call), call instanceof TailoredCarCallCarActivity);
        List<String> shown = Screens.texts(call.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("虹桥国际机场T2航站楼", "Office", "落地后0分钟用车")));
    }
}
