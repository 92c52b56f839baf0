package com.torretro.brarolin.suzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.suzhou.activity.CallTaxiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import apptest.AppDriver;
import apptest.Screens;
import brarolin.dz.business.common.model.AddrInfoBean;

@RunWith(RobolectricTestRunner.class)
public class SuzhouFromAnAddressTest {

    /** Taps an address row of the main screen, searches the keyword and takes the first place found. */
    private static void pick(MainActivity main, int row, String keyword) {
        Screens.tap(main.findViewById(row));
        Intent request = Screens.nextStarted();
        Activity search = Screens.open(request);
        ((EditText) search.findViewById(R.id.et_adr)).setText(keyword);
        ListView found = search.findViewById(R.id.lv_address);
        assertTrue(Screens.describe(search), Screens.waitFor(() -> found.getAdapter().getCount() > 0
                && keyword.equals(((AddrInfoBean) found.getAdapter().getItem(0)).getAddr()), 10000));
        assertTrue(Screens.describe(search), Screens.waitFor(() -> found.getChildCount() > 0, 5000));
        Screens.tap(found.getChildAt(0));
        assertTrue(Screens.describe(search), Screens.waitFor(search::isFinishing, 5000));
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Screens.settle(1500);
    }

    @Test
    public void tripFromASearchedSuzhouAddressGoesToSuzhousTaxiScreen() {
        // The user is in Suzhou.
        System.setProperty("amap.location", "31.2989,120.5853,苏州市,苏州市姑苏区人民路,0512");
        try {
            AppDriver.logIn();
            MainActivity main = AppDriver.mainScreenWithPush();
            // The main screen sets its map up and locates the user before a place is picked.
            assertTrue(Screens.describe(main), Screens.waitFor(() -> Screens.texts(main.findViewById(R.id.crv_addr_up)).toString().contains("苏州市"), 20000));
            pick(main, R.id.crv_addr_up, "观前街");
            pick(main, R.id.crv_addr_drop, "苏州站");
            Intent next = Screens.nextStarted();
            assertEquals(String.valueOf(next), CallTaxiActivity.class.getName(), next.getComponent().getClassName());
            AddrInfoBean from = next.getParcelableExtra("startAddr"), to = next.getParcelableExtra("endAddr");
            assertEquals(113, (int) from.getAddrCityId());
            assertEquals("苏州站", to.getAddr());
            Activity call = Screens.open(next);
            assertTrue(Screens.describe(call), Screens.waitFor(() -> Screens.texts(call.getWindow().getDecorView()).stream()
                    .anyMatch(t -> t.startsWith("约") && t.contains("公里") && !t.startsWith("约 0")), 10000));
            assertFalse(call.isFinishing());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void taxiScreenOpenedWithoutAddressesCloses() {
        AppDriver.agreedBefore();
        // A device runs no other step between onCreate and onDestroy of a page finished in onCreate.
        ActivityController<CallTaxiActivity> call = Robolectric.buildActivity(CallTaxiActivity.class).create();
        assertTrue(call.get().isFinishing());
        call.destroy();
    }
}
