package com.ixdevan.module.base.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.context.AppContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One shared AMap location client whose fixes go, as DZLocation, to every registered callback. */
public class LocationManager implements AMapLocationListener {

    public interface LocationCallback {
        void onLocationChanged(DZLocation location);

        default void onLocationFailed() {
        }
    }

    private static LocationManager instance;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private final List<LocationCallback> callbacks = new CopyOnWriteArrayList<>();
    private AMapLocationClient client;
    private DZLocation lastLocation;

    private LocationManager() {
    }

    public void addCallback(LocationCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Object callback) {
        callbacks.remove(callback);
    }

    public synchronized void startLocation() {
        if (client == null) {
            client = new AMapLocationClient(AppContextHolder.getAppContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(2000);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    public synchronized void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public DZLocation getDZLocation() {
        return lastLocation;
    }

    public DZLatLon getLastLatLng() {
        return lastLocation == null ? null : lastLocation.latLon;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            for (LocationCallback callback : callbacks) {
                callback.onLocationFailed();
            }
            return;
        }
        DZLocation location = new DZLocation();
        location.latLon = new DZLatLon(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        location.cityCode = aMapLocation.getCityCode();
        location.city = aMapLocation.getCity();
        location.address = aMapLocation.getAddress();
        location.speed = String.valueOf(aMapLocation.getSpeed());
        location.orientation = String.valueOf(aMapLocation.getBearing());
        location.altitude = String.valueOf(aMapLocation.getAltitude());
        location.accuracy = aMapLocation.getAccuracy();
        lastLocation = location;
        for (LocationCallback callback : callbacks) {
            callback.onLocationChanged(location);
        }
    }
}
