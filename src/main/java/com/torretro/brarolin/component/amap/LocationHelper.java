package com.torretro.brarolin.component.amap;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位工具类: one AMap location client for a screen. startLocation(true) reports a single fix and
 * stops; startLocation(false) keeps reporting until stopLocation, which also releases the client.
 */
public class LocationHelper {
    private final AMapLocationClient client;
    private AMapLocationListener listener;
    private boolean once;

    public LocationHelper(Context context) {
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationOption(new AMapLocationClientOption().setNeedAddress(true));
        client.setLocationListener(location -> {
            if (once) {
                client.stopLocation();
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void setMapLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation(boolean once) {
        this.once = once;
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
        client.onDestroy();
    }
}
