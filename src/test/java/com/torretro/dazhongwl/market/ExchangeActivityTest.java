package com.torretro.dazhongwl.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import android.widget.EditText;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.home.ContentFragment;
import com.torretro.dazhongwl.home.activity.NowCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    @Test
    public void aRedemptionKeepsTheReceiversDataOutOfTheDeviceLog() {
        ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class);
        controller.get().setTheme(android.R.style.Theme_Holo_Light); // the theme its siblings have in the manifest
        ExchangeActivity activity = controller.setup().get();
        ((EditText) activity.findViewById(R.id.edittext_name)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.edittext_phon)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.edittext_address)).setText("1 Main Road");
        activity.findViewById(R.id.button_ensure).performClick();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("13800138000") || item.msg.contains("Main Road"));
        }
    }

    @Test
    public void rideNowTappedBeforeTheCityIsKnownOpensItsScreen() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContentFragment()).commitNow();
        home.findViewById(R.id.nowCar).performClick();
        assertEquals(NowCarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMapCentreWithoutACityIsLookedUpAgainOnlyOnce() {
        System.setProperty("amap.location", "31.2,121.4"); // a place the geocoder names no city or province for
        try {
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContentFragment()).commitNow();
            ((MapView) home.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2, 121.4), 16));
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            assertTrue(looper.isIdle());
        } finally {
            System.clearProperty("amap.location");
        }
    }
}
