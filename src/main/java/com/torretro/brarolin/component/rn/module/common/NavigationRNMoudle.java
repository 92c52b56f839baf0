/*
 * React Native bridge methods that open native screens: a coupon screen seeded with the current
 * activity's booking date, and a city selector whose choice is sent back to JS as an event.
 */
package com.torretro.brarolin.component.rn.module.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.torretro.brarolin.base.result.ActivityResultHost;
import com.torretro.brarolin.component.address.AddrSelector;
import com.torretro.brarolin.component.rn.common.RNMoudle;
import com.torretro.brarolin.util.ActivityLauncher;

public class NavigationRNMoudle extends RNMoudle {


    public NavigationRNMoudle(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openMyFutureExcellentCost() {
        // Stays null when the intent is missing or has no bookDate extra, and is passed on as
        // null.
        String time = null;
        if (getCurrentActivity().getIntent() != null) {
            time = getCurrentActivity().getIntent().getStringExtra("bookDate");
        }
        ActivityLauncher.openCoupon(getCurrentActivity(), 3, time, 2, null);

    }



    @ReactMethod
    public void openCitySelect() {
        // An activity that is not an ActivityResultHost gets no selector and no event.
        if (getCurrentActivity() instanceof ActivityResultHost) {
            AddrSelector addrSelectPresenter = new AddrSelector(((ActivityResultHost) getCurrentActivity()), 1002);
            addrSelectPresenter.setCitySelectListener(city -> {

                // The chosen city is sent as {city: ...} under event_select_city, then the
                // selector is released from inside its own callback.
                WritableMap params = new WritableNativeMap();
                params.putString("city", city);
                sendEvent("event_select_city", params);

                addrSelectPresenter.release();

                return true;
            });
            addrSelectPresenter.start();
        }
    }

}
