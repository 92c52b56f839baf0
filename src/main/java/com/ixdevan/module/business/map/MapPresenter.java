/*
 * Drives an AMap-backed map for a MapView2. init stores the context, map and options, and may
 * start an orientation sensor that rotates the own-location marker. It then configures UI
 * settings, the location style and listeners, and subscribes to LocationManager. Camera, gesture
 * and info-window events are forwarded to the view. Location fixes center the map once and then
 * place or move the own-location marker. Markers are cached per MarkerType, and most accessors
 * synchronize on the presenter. Lifecycle methods resume, pause, stop and destroy the map, the
 * sensor and the location subscription.
 */
package com.ixdevan.module.business.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.OrientationSensor;
import com.ixdevan.module.base.map.marker.MarkerGroup;
import com.ixdevan.module.base.map.marker.MarkerOptionsWrapper;
import com.ixdevan.module.base.map.marker.MarkerType;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.config.AppStorage;
import com.ixdevan.utils.MapStyleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapPresenter<V extends MapContract.MapView2>
        extends MapContract.AbstractMapPresenter<V>
        implements
        AMap.OnMarkerClickListener,
        LocationManager.LocationCallback {

    /**
     * Marker缓存
     */
    protected HashMap<MarkerType, List<MarkerWrapper>> markersByType = new HashMap<>();

    /**
     * Shared mutable options: the gesture listeners, moveCamera and the camera helpers write its
     * move-by-gesture flag and zoom level, and onDestroy clears gestureEnabled.
     */
    protected MapOptions mapConfig;

    /**
     * onMarkerClick compares against MarkerType.ME.zIndex() to ignore clicks on the own-location
     * marker, so this value must stay equal to it.
     */
    protected int meMarkerZIndex = MarkerType.ME.zIndex();

    /**
     * Created lazily by addMeMarker on the first qualifying location fix and only repositioned
     * afterwards; while null, rotation updates do nothing.
     */
    protected Marker myLocationMarker;

    protected DZMap map;

    protected Context context;

    /**
     * Created in init only when gestureEnabled is true; otherwise it stays null and the lifecycle
     * methods skip it.
     */
    protected OrientationSensor sensorHelper;
    // 在第一次接收到位置后就不再改变地图中心
    private boolean locationReceived = false;

    /**
     * Must run before the other methods, since setupMap and most handlers dereference map and
     * mapConfig.
     */
    public void init(Context context, DZMap mapView, MapOptions mapConfig) {
        this.context = context;
        this.map = mapView;
        this.mapConfig = mapConfig;
        if (mapConfig.gestureEnabled) {
            sensorHelper = new OrientationSensor(context);
            sensorHelper.setOnSensorAngleListener((angle) -> {
                updateMarkerRotation(angle);
            });
        }
        setupMap(this.map);
    }

    /**
     * The marker angle is the camera bearing minus the device heading, e.g. bearing 30 and heading
     * 90 give -60. The bearing falls back to 0 when no camera position is available.
     */
    private void updateMarkerRotation(float angle) {
        // 更新自身位置标签的旋转角度
        if (myLocationMarker != null) {
            float bearing = 0;
            if(map.getAMap() != null && map.getAMap().getCameraPosition() != null){
                bearing = map.getAMap().getCameraPosition().bearing;
            }
            myLocationMarker.setRotateAngle(bearing-angle);
        }
    }

    /**
     * Disables the built-in buttons and rotate/tilt gestures, then enables the SDK location layer
     * with a custom icon and a transparent accuracy fill. It wires the listeners to this presenter
     * and the view, centers on the last known coordinate, and starts location updates.
     */
    private void setupMap(final DZMap dzMap) {
        AMap aMap = dzMap.getAMap();
        MapStyleHelper.applyMapStyle(AppContextHolder.getAppContext(),
                mapConfig.getMapStylePath(), mapConfig.getMapExtraPath(), dzMap);

        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);

        aMap.setMyLocationEnabled(true);
        //设置定位蓝点的Style
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.WHITE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(mapConfig.locationIcon));
        myLocationStyle.myLocationType(0);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnMarkerClickListener(this);
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDown(float x, float y) {

            }

            @Override
            public void onUp(float x, float y) {

            }

            @Override
            public void onSingleTap(float x, float y) {
                // Taps and long presses clear the flag, while double taps, flings and scrolls set
                // it, marking that the user moved the camera.
                mapConfig.setMoveMapByGesture(false);
            }

            @Override
            public void onDoubleTap(float x, float y) {
                mapConfig.setMoveMapByGesture(true);
            }

            @Override
            public void onFling(float x, float y) {
                mapConfig.setMoveMapByGesture(true);
            }

            @Override
            public void onScroll(float x, float y) {
                mapConfig.setMoveMapByGesture(true);
            }

            @Override
            public void onLongPress(float x, float y) {
                mapConfig.setMoveMapByGesture(false);
            }

            @Override
            public void onMapStable() {

            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                view.onCameraChangeFinish(new DZCameraPosition(cameraPosition));
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                view.onCameraChange(new DZCameraPosition(cameraPosition));
            }
        });


        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A new wrapper is built on every call, so the view gets a different MarkerWrapper
                // instance each time for the same marker.
                return view.getInfoWindow(new MarkerWrapper(marker));
            }

            @Override
            public View getInfoContents(Marker marker) {
                return view.getInfoContents(new MarkerWrapper(marker));
            }
        });

        // 重置手势移动地图的标记
        mapConfig.setMoveMapByGesture(false);
        // 添加地图中心
        DZLatLon lastLatLng = getLastLatLng();
        // A stored or current coordinate already counts as received, so the first live fix will
        // not recenter the map. With none, handleLocation recenters on the first fix.
        if (lastLatLng == null) {
            locationReceived = false;
        }else{
            locationReceived = true;
        }
        if (lastLatLng != null)
            map.moveTo(lastLatLng, mapConfig.zoomLevel);

        // Subscribes this presenter so onLocationChanged receives fixes; onStop and onDestroy
        // remove the subscription.
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
    }

    /**
     * Returns the live cached list, or null if no marker of that type was ever added; mutating the
     * returned list changes the cache.
     */
    public synchronized List<MarkerWrapper> getMarkers(MarkerType type) {
        return markersByType.get(type);
    }

    @Override
    public synchronized  MapOptions getDZMapConfig() {
        return mapConfig;
    }

    /**
     * Returns early before init or when the group has no options. Appends to the existing list for
     * the type, so adding the same group twice places two sets of markers on the map.
     */
    public  synchronized void addMarkers(MarkerGroup markerGroup) {
        if (map == null
                || markerGroup == null
                || markerGroup.getOptions() == null
                || markerGroup.getOptions().isEmpty())
            return;

        final List<MarkerWrapper> markerList;
        if (markersByType.containsKey(markerGroup.getType())) {
            markerList = markersByType.get(markerGroup.getType());
        } else {
            markerList = new ArrayList<>();
            markersByType.put(markerGroup.getType(), markerList);
        }
        for (MarkerOptionsWrapper options : markerGroup.getOptions()) {
            MarkerWrapper markerWrapper = new MarkerWrapper();
            Marker marker = map.getAMap().addMarker(options.getMarkerOptions());
            marker.setRotateAngle(options.getRotateAngle());
            markerWrapper.setMarker(marker);
            markerList.add(markerWrapper);
        }
    }


    /**
     * Removes each marker from the map and empties the list, but keeps the empty list under the
     * type, so getMarkers then returns an empty list rather than null.
     */
    public synchronized void removeMarkers(MarkerType markerType) {
        if (markerType == null)
            return;

        if (!markersByType.containsKey(markerType))
            return;
        List<MarkerWrapper> markerList = markersByType.get(markerType);
        if (markerList == null || markerList.isEmpty())
            return;
        for (MarkerWrapper markerWrapper : markerList) {
            markerWrapper.getMarker().remove();
        }
        markerList.clear();
    }

    public synchronized void moveToLastLocation() {
        moveCameraTo(getLastLatLng());
    }

    public synchronized void moveCameraTo(DZLatLon position) {
        if (position == null) {
            return;
        }
        // Clearing the flag records that this camera move came from code, not from the user.
        mapConfig.setMoveMapByGesture(false);
        map.animateTo(position, mapConfig.zoomLevel);
    }

    @Override
    public synchronized DZLatLon getLastLatLng() {
        // Prefers the live fix from LocationManager and falls back to the persisted coordinate;
        // returns null if neither exists.
        DZLatLon result = LocationManager.getInstance().getLastLatLng();
        if (result == null) {
            result = AppStorage.getLastLocation();
        }
        return result;
    }

    public synchronized void stopLocating() {
        LocationManager.getInstance().stopLocation();
    }

    /**
     * Returns null for a null or never-added type. Otherwise it opens each marker's info window
     * and returns the cached list, which may be empty after removeMarkers.
     */
    public synchronized List<MarkerWrapper> showMarkerInfoWindows(
            MarkerType markerType
    ) {
        if (markerType == null || !markersByType.containsKey(markerType)) {
            return null;
        }
        List<MarkerWrapper> markerList = markersByType.get(markerType);
        for (MarkerWrapper markerWrapper : markerList) {
            markerWrapper.getMarker().showInfoWindow();
        }
        return markerList;
    }

    /**
     * Unlike moveCameraTo, this overwrites the stored zoom level that later moveTo and animateTo
     * calls reuse, and it animates over 1000 ms with the caller's callback.
     */
    public void moveCamera(DZLatLon currentLatLng, int zoomLevel, AMap.CancelableCallback cancelableCallback) {
        mapConfig.zoomLevel = zoomLevel;
        mapConfig.setMoveMapByGesture(false);
        map.animateCamera2(currentLatLng, mapConfig.zoomLevel, 1000L, cancelableCallback);
    }


    @Override
    public synchronized boolean onMarkerClick(Marker marker) {
        // Any marker at the ME z-index is ignored without notifying the view. Returning true tells
        // the SDK the click was handled.
        if (marker.getZIndex() == MarkerType.ME.zIndex())
            return true;
        view.onMarkerClicked(new MarkerWrapper(marker));
        marker.showInfoWindow();
        return true;
    }


    @Override
    public synchronized void onLocationChanged(DZLocation location) {
        // handleLocation's null check covers only the built coordinate; location and its latLon
        // must be non-null here.
        handleLocation(new DZLatLon(location.latLon.latitude, location.latLon.longitude));
    }

    private void handleLocation(DZLatLon latLng){
        if (latLng == null) {
            return;
        }
        // 移动地图中心，成功后保存last location
        if(!locationReceived){
            locationReceived = true;
            AppStorage.setLastLocation(latLng);
            map.moveTo(latLng, mapConfig.zoomLevel);
        }

        // The own-location marker is handled only when zoom gestures, tilt and rotate are all
        // enabled; otherwise processing ends after the first-fix recentering.
        if (!mapConfig.zoomGesturesEnabled) {
            return;
        }
        // 更新位置标签
        if (!mapConfig.tiltEnabled || !mapConfig.rotateEnabled) {
            // 不显示位置标签
            return;
        }

        // The first qualifying fix jumps the camera with zero duration and creates the marker;
        // later fixes only move the marker.
        if (myLocationMarker == null) {
            mapConfig.setMoveMapByGesture(false);
            map.animateCameraTimed(latLng, mapConfig.zoomLevel, 0L);
            addMeMarker(latLng);
        } else {
            LatLng l = new LatLng(latLng.latitude, latLng.longitude);
            myLocationMarker.setPosition(l);
        }
    }

    /**
     * The marker is anchored at its center, so rotation from updateMarkerRotation turns it in
     * place. It is cached under MarkerType.ME, so removeMarkers(ME) also removes it from the map.
     */
    private void addMeMarker(DZLatLon latLng) {
        final List<MarkerWrapper> markerList;
        if (markersByType.containsKey(MarkerType.ME)) {
            markerList = markersByType.get(MarkerType.ME);
        } else {
            markerList = new ArrayList<>();
            markersByType.put(MarkerType.ME, markerList);
        }

        LatLng l = new LatLng(latLng.latitude, latLng.longitude);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(
                mapConfig.pointerIcon);
        MarkerOptions options = new MarkerOptions();
        options.icon(markerIcon);
        options.anchor(0.5f, 0.5f);
        options.position(l);
        options.zIndex(meMarkerZIndex);

        this.myLocationMarker = map.getAMap().addMarker(options);
        MarkerWrapper markerWrapper = new MarkerWrapper();
        markerWrapper.setMarker(this.myLocationMarker);
        markerList.add(markerWrapper);
    }

    @Override
    public synchronized void onLocationFailed() {

    }

    /**
     * Re-subscribes to location updates because onStop unsubscribes. The sensor restarts only if
     * it exists and gestureEnabled is still set.
     */
    public void onResume() {
        if (this.map != null) {
            this.map.resumeMap();
        }
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
        if (mapConfig.gestureEnabled && sensorHelper != null) {
            sensorHelper.start();
        }
    }

    /**
     * Location updates keep arriving while paused; only the map and the sensor are paused.
     */
    public void onPause() {
        if (this.map != null) {
            this.map.pauseMap();
        }
        if (mapConfig.gestureEnabled && sensorHelper != null) {
            sensorHelper.stop();
        }
    }

    /**
     * Persists whatever getLastLatLng returns, which may be the stored value itself or null.
     */
    public void onStop() {
        LocationManager.getInstance().removeCallback(this);
        // 地图退出前保存最后的位置信息
        AppStorage.setLastLocation(getLastLatLng());
    }

    public void onDestroy() {
        LocationManager.getInstance().removeCallback(this);
        if (this.map != null) {
            this.map.destroyMap();
        }
        try {
            if (sensorHelper != null) {
                sensorHelper.stop();
                sensorHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With gestureEnabled cleared, a later onResume or onPause skips the sensor.
        mapConfig.gestureEnabled = false;
    }
}
