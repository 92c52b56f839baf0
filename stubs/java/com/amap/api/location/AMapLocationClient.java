// Stand-in for AMap's AMapLocationClient: reports the position that LocationSetting gives.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(this::report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return last != null ? last : current(option);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        last = current(option);
        if (started && listener != null) listener.onLocationChanged(last);
    }

    private static AMapLocation current(AMapLocationClientOption option) {
        String[] v = LocationSetting.get();
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(Double.parseDouble(v[0].trim()));
        l.setLongitude(Double.parseDouble(v[1].trim()));
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            l.setCity(v.length > 2 ? v[2] : "");
            l.setProvince(l.getCity());
            l.setAddress(v.length > 3 ? v[3] : l.getCity());
            l.setCityCode(v.length > 4 ? v[4] : "");
        }
        return l;
    }
}
