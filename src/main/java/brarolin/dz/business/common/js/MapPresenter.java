/*
 * Drives an AMap-backed DZMap for a MapContract view. initMap stores the map and config, wires an
 * optional compass sensor, then runs setupMap: it applies styles, turns off built-in controls,
 * installs listeners, moves to the saved position and starts shared location updates. Fixes arrive
 * in onLocationChanged, which recenters once and keeps two compass markers on the position.
 * Markers are kept per MarkerType in markerMap so they can be queried or removed. startLocation,
 * pauseMap, resumeMap and destroyMap register or drop the location callback and start or stop the
 * sensor.
 */
package brarolin.dz.business.common.js;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.util.LocationManager;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.commom.LocationPermissionManager;
import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.sensor.CompassSensor;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.map.marker.MarkerConfig;
import brarolin.dz.base.map.marker.MarkerSet;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.base.util.MapStyleLoader;
import brarolin.dz.business.R;
import brarolin.dz.business.common.map.contract.MapContract;
import brarolin.dz.business.core.storage.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map Presenter的基类
 */
public class MapPresenter<V extends MapContract.MapView2> implements
        AMap.OnMarkerClickListener,
        LocationManager.LocationCallback,
        MapContract.MapPresenter {
    protected V view;
    protected DZMap map;

    protected ViewRef loadingHelper;
    /**
     * One live list per marker type, created on first use by setMarkerClickListener or
     * addCompassMarkers. switchMarkerType empties a list but keeps its key.
     */
    protected HashMap<MarkerHelper.MarkerType, List<MarkerWrapper>> markerMap = new HashMap<>();
    protected Activity activity;
    /**
     * Z-index for the compass markers, read when addCompassMarkers creates them. It starts at the
     * ME type's value and can be changed through setPointAndLocIndex.
     */
    protected int markerZIndex = MarkerHelper.MarkerType.ME.zIndex();

    /**
     * Stays true until a fix, with a saved position already present, makes the camera jump to that
     * fix.
     */
    private boolean firstLocate = true;

    /**
     * Null until initMap. zoomToPosition and animateToPosition write its zoomLevel, so they need
     * initMap first.
     */
    protected MapConfig mapConfig;
    /**
     * 地图正北图标
     */
    protected Marker compassMarker;
    /**
     * 地图正北箭头图标
     */
    protected Marker pointerMarker;
    /**
     * 罗盘传感器
     */
    protected CompassSensor sensor;

    /**
     * Registers this presenter as the view's binder. The map itself is not usable until initMap
     * runs.
     */
    public MapPresenter(Activity activity, V view) {
        this.activity = activity;
        loadingHelper = new ViewRef();
        this.view = view;
        view.setBinder(this);
    }


    @Override
    public void initMap(DZMap dzMap, MapConfig config) {
        this.map = dzMap;
        this.mapConfig = config;
        // The sensor exists only when the config enables the compass; startLocation and pauseMap
        // later start and stop it under the same flag.
        if (config.compassEnabled) {
            sensor = new CompassSensor(AppContextHolder.getAppContext());
            sensor.setOnSensorAngleListener(this::rotateCompass);
        }
        setupMap(dzMap);
    }

    /**
     * Does nothing until addCompassMarkers has created pointerMarker.
     */
    private void rotateCompass(float degree) {
        if (pointerMarker != null) {
            float baseDegree = 0;
            if (map.getAMap() != null && map.getAMap().getCameraPosition() != null) {
                baseDegree = map.getAMap().getCameraPosition().bearing;
            }
            // The sensor angle is negated and offset by the camera bearing: a reading of 30 with
            // bearing 10 turns the arrow to -20. Without a camera position the bearing counts as
            // 0.
            pointerMarker.setRotateAngle(-degree + baseDegree);
        }
    }

    /**
     * 对地图做统一初始化，子类可以参考
     *
     * @param dzMap
     */
    private final void setupMap(DZMap dzMap) {
        AMap aMap = dzMap.getAMap();
        // 自定义地图样式
        String customMapPath = MapStyleFiles.getGaoDeMapPath();
        // The stored custom style is applied only when a path exists.
        if (!TextUtils.isEmpty(customMapPath)) {
            aMap.setMapCustomEnable(true);
            aMap.setCustomMapStylePath(customMapPath);
        }
        // 动态加载用户定义的地图
        MapStyleLoader.loadMapStyle(AppContextHolder.getAppContext(), mapConfig.getMapStylePath(), mapConfig.getMapExtraPath(), dzMap);

        // Built-in location, zoom, rotate and tilt controls are switched off, so any movement of
        // the map comes from this presenter or from pan and zoom gestures.
        UiSettings uISettings = aMap.getUiSettings();
        // 不显示自带的定位按钮
        uISettings.setMyLocationButtonEnabled(false);
        // 不显示自带的缩放控件
        uISettings.setZoomControlsEnabled(false);
        // 取消手势旋转地图
        uISettings.setRotateGesturesEnabled(false);
        // 取消倾斜地图
        uISettings.setTiltGesturesEnabled(false);


        // 设置定位的类型为定位模式：定位（AMap.LOCATION_TYPE_LOCATE）、跟随（LOCATION_TYPE_MAP_FOLLOW）
        // 地图根据面向方向旋转（LOCATION_TYPE_MAP_ROTATE）三种模式
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // 定位蓝点的样式
        MyLocationStyle style = new MyLocationStyle();
        style.strokeWidth(0);
        style.radiusFillColor(Color.TRANSPARENT);
        style.strokeColor(Color.WHITE);
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.shape_compass_transparent_1));
        style.myLocationType(0);
        aMap.setMyLocationStyle(style);
        // 标记点击事件
        aMap.setOnMarkerClickListener(this);
        //设置一些amap的属性
        aMap.setAMapGestureListener(new AMapGestureListener() {
            // Double tap, fling and scroll mark the current move as gesture-driven, while single
            // tap and long press clear the flag. Programmatic moves in setupMap, moveToPosition
            // and moveToLocation also clear it before they move the camera.
            @Override
            public void onDoubleTap(float v, float v1) {
                mapConfig.setMoveMapByGesture(true);
            }

            @Override
            public void onSingleTap(float v, float v1) {
                mapConfig.setMoveMapByGesture(false);
            }

            @Override
            public void onFling(float v, float v1) {
                mapConfig.setMoveMapByGesture(true);
            }

            @Override
            public void onScroll(float v, float v1) {
                mapConfig.setMoveMapByGesture(true);
            }

            @Override
            public void onLongPress(float v, float v1) {
                mapConfig.setMoveMapByGesture(false);
            }

            @Override
            public void onDown(float v, float v1) {

            }

            @Override
            public void onUp(float v, float v1) {

            }

            @Override
            public void onMapStable() {

            }
        });

        // Each camera callback is forwarded to the view wrapped as a DZCameraPosition.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                view.onCameraChangeStart(new DZCameraPosition(cameraPosition));
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                view.onCameraChangeFinish(new DZCameraPosition(cameraPosition));
            }
        });

        // Both callbacks wrap the clicked marker in a fresh MarkerWrapper and let the view build
        // the returned View.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                MarkerWrapper markerWrapper = new MarkerWrapper();
                markerWrapper.setMarker(marker);
                return view.getInfoContents(markerWrapper);
            }

            @Override
            public View getInfoContents(Marker marker) {
                MarkerWrapper markerWrapper = new MarkerWrapper();
                markerWrapper.setMarker(marker);
                return view.getInfoWindow(markerWrapper);
            }
        });

        // 记录 当前的位置
        DZLatLon location = AppPreferences.getLatLng();
        // With no saved position, the first move targets latitude 0, longitude 0.
        if (location == null) {
            location = new DZLatLon(0.0, 0.0);
        }

        // Cleared first so the programmatic move below is not counted as a gesture.
        mapConfig.setMoveMapByGesture(false);
        dzMap.moveToLocation(location, mapConfig.zoomLevel);

        // The callback is added before updates start, so the first fix reaches onLocationChanged.
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker whose z-index equals the ME type's value is swallowed without an info window.
        // Compass markers match only while markerZIndex keeps its default. Every other marker
        // shows its window, and both branches report the click as handled.
        if (marker.getZIndex() == MarkerHelper.MarkerType.ME.zIndex()) {
            return true;
        }
        marker.showInfoWindow();
        return true;
    }

    @Override
    public void onAttach() {

    }

    public void attachView(View view) {
        loadingHelper.setView(view);
    }

    @Override
    public void release() {
        loadingHelper.clear();
    }

    @Override
    public synchronized List<MarkerWrapper> loadMarkers(MarkerHelper.MarkerType type) {
        // Returns null for a type that was never added, otherwise the stored list itself.
        return (markerMap.get(type));
    }

    @Override
    public synchronized MapConfig getDZMapConfig() {
        return mapConfig;
    }

    /**
     * 设置要显示的点的marker
     */
    @Override
    public synchronized void setMarkerClickListener(MarkerSet markerSet) {
        // Does nothing before initMap has set the map, or when the set carries no options.
        if (map == null || markerSet == null ||
                markerSet.getOptions() == null || markerSet.getOptions().isEmpty()) return;

        List<MarkerWrapper> list;
        // 对这个点的属性对画在地图上
        if (markerMap.containsKey(markerSet.getType())) {
            list = markerMap.get(markerSet.getType());
        } else {
            list = new ArrayList<MarkerWrapper>();
            markerMap.put(markerSet.getType(), list);
        }

        // Each option adds one rotated marker to the map and appends it to the type's list.
        // Calling twice with the same set draws each marker twice.
        for (MarkerConfig options : markerSet.getOptions()) {
            MarkerWrapper markerWrapper = new MarkerWrapper();
            Marker marker = map.getAMap().addMarker(options.getMarkerOptions());
            marker.setRotateAngle(options.getRotateAngle());
            markerWrapper.setMarker(marker);
            list.add(markerWrapper);
        }
    }

    /**
     * 切换地图上的点的类型，全部移除
     *
     * @param type
     */
    @Override
    public synchronized void switchMarkerType(MarkerHelper.MarkerType type) {
        // Removes every marker of the type from the map and empties its list. An unknown type or
        // an empty list is a no-op.
        if (type == null || !markerMap.containsKey(type)) return;

        List<MarkerWrapper> markers = markerMap.get(type);
        if (markers == null || markers.isEmpty()) return;
        for (MarkerWrapper wrapper : markers) {
            wrapper.getMarker().remove();
        }
        markers.clear();
    }

    /**
     * 动画移动到当前位置
     */
    @Override
    public synchronized void refreshMap() {
        // When no fix exists yet, getLastLatLng returns null and moveToPosition returns without
        // moving.
        moveToPosition(getLastLatLng());
    }

    /**
     * 动画方式移动到当前经纬度（中心位置）
     *
     * @param latLng
     */
    @Override
    public synchronized void moveToPosition(DZLatLon latLng) {
        // Does nothing while no view is attached, before initMap has set the map up, or with the position unknown.
        if (latLng == null || this.loadingHelper.isEmpty() || mapConfig == null) {
            return;
        }

        // The gesture flag is cleared, then the camera animates at the config's current zoom
        // level.
        mapConfig.setMoveMapByGesture(false);
        map.animateToLocationZoom(latLng, mapConfig.zoomLevel);
    }

    /**
     * 返回最新的位置
     */
    @Override
    public synchronized DZLatLon getLastLatLng() {
        // Converts the location module's DZLatLon into this app's DZLatLon. The result is null
        // while there is no fix.
        com.ixdevan.module.base.bean.DZLatLon mapLatLng = LocationManager.getInstance().getLastLatLng();
        return mapLatLng == null ? null : new DZLatLon(mapLatLng.latitude, mapLatLng.longitude);
    }

    @Override
    public synchronized void startLocating() {
        LocationManager.getInstance().startLocation();
    }


    /**
     * 返回给定类型marker，并对返回给定类型的marker红点加气泡跳动
     */
    @Override
    public synchronized List<MarkerWrapper> queryMarkers(MarkerHelper.MarkerType type) {
        // Returns null for an unknown type. Otherwise it opens the info window of each marker and
        // returns the live list.
        if (type == null || !markerMap.containsKey(type)) {
            return null;
        }
        List<MarkerWrapper> markerList = markerMap.get(type);
        for (MarkerWrapper m : markerList) {
            m.getMarker().showInfoWindow();
        }
        return markerList;
    }

    /**
     * 按给定缩放级别移动到指定位置
     */
    @Override
    public synchronized void zoomToPosition(DZLatLon latLng, int level) {
        // The level is stored in the config, so later recentering in moveToPosition and
        // moveToLocation reuses it.
        mapConfig.zoomLevel = level;
        // 移动屏幕到目的点
        map.zoomToLocation(latLng, mapConfig.zoomLevel, 1000);
    }

    /**
     * Same as zoomToPosition, but passes callback through to the map so the caller learns when the
     * move ends or is cancelled.
     */
    @Override
    public void animateToPosition(DZLatLon latLng, int level, AMap.CancelableCallback callback) {
        mapConfig.zoomLevel = level;
        map.zoomToLocationWithCallback(latLng, mapConfig.zoomLevel, 1000, callback);
    }

    @Override
    public void setPointAndLocIndex(int index) {
        // Only compass markers created after this call use the new index.
        this.markerZIndex = index;
    }

    @Override
    public void startLocation() {
        // Resumes the map when one exists, re-adds the location callback, restarts updates and
        // restarts the sensor when the compass is on.
        if (map != null) map.resumeMap();
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
        if (mapConfig != null && mapConfig.compassEnabled && sensor != null) sensor.start();
    }


    @Override
    public void pauseMap() {
        if (map != null) {
            map.pauseMap();
        }
        // The sensor stops under the same condition that startLocation uses to start it.
        if (mapConfig != null && mapConfig.compassEnabled && sensor != null) sensor.stop();
    }

    @Override
    public void resumeMap() {
        // Drops this presenter's location callback and saves the last fix, null when there is
        // none, to preferences.
        LocationManager.getInstance().removeCallback(this);
        AppPreferences.setLatLng(getLastLatLng());
    }

    @Override
    public void destroyMap() {
        // Every step runs inside one try, so an exception skips the steps after it and is only
        // printed.
        try {
            LocationManager.getInstance().removeCallback(this);
            release();
            LocationPermissionManager.getInstance().dismissDialog();
            if (map != null) {
                map.destroyMap();
            }
            if (sensor != null) {
                sensor.stop();
                sensor = null;
            }
            mapConfig.compassEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当定位发生回调逻辑下发到各个需要重新对位的地图子类，避免多次请求定位
     *
     * @param location
     */
    @Override
    public void onLocationChanged(DZLocation location) {
        // Fixes are ignored while loadingHelper is empty, the same check moveToPosition uses. A
        // position from the view's getInitPosition takes precedence over the fix.
        if (loadingHelper.isEmpty()) return;

        DZLatLon loc;
        if (view.getInitPosition() != null) {
            loc = view.getInitPosition();
        } else {
            loc = new DZLatLon(location.latLon.latitude, location.latLon.longitude);
        }
        moveToLocation(loc);
    }


    private void moveToLocation(DZLatLon loc) {
        if (loc == null) {
            return;
        }
        // Before initMap has set the config, or with zoom gestures disabled, nothing moves, and no
        // compass markers are drawn.
        if (mapConfig == null || !mapConfig.zoomGesturesEnabled) return;
        // On the first fix ever, preferences hold no position. The last fix is saved and the map
        // moves there, and needSave keeps firstLocate true. On the next fix a position is saved,
        // so the camera jumps to that fix with duration 0 and firstLocate turns false.
        boolean needSave = false;
        if (AppPreferences.getLatLng() == null) {
            needSave = true;
            // 移动屏幕到目的点
            DZLatLon center = getLastLatLng();
            AppPreferences.setLatLng(center);
            map.moveToLocation(center, mapConfig.zoomLevel);
        }
        if (firstLocate && !needSave) {
            firstLocate = false;
            // 移动屏幕到目的点, 直接移动
            map.zoomToLocation(loc, mapConfig.zoomLevel, 0);
        }

        // Compass markers are handled only when the config enables both tilt and rotate. The first
        // time, the camera jumps to loc and both markers are added; after that both markers just
        // move to each new position.
        if (mapConfig.tiltEnabled && mapConfig.rotateEnabled) {
            if (compassMarker == null || pointerMarker == null) {
                // 添加图标
                mapConfig.setMoveMapByGesture(false);
                map.zoomToLocation(loc, mapConfig.zoomLevel, 0);
                addCompassMarkers(loc);
            } else {
                LatLng ll = new LatLng(loc.latitude, loc.longitude);
                pointerMarker.setPosition(ll);
                compassMarker.setPosition(ll);
            }
        }
    }

    /**
     * Both icons are centred on loc through the 0.5 anchors and drawn at markerZIndex. They are
     * stored under the ME type, so switchMarkerType(ME) also removes them from the map. The list
     * receives the compass marker first, then the pointer.
     */
    private void addCompassMarkers(DZLatLon loc) {
        List<MarkerWrapper> list;
        if (markerMap.containsKey(MarkerHelper.MarkerType.ME)) {
            list = markerMap.get(MarkerHelper.MarkerType.ME);
        } else {
            list = new ArrayList<MarkerWrapper>();
            markerMap.put(MarkerHelper.MarkerType.ME, list);
        }
        LatLng ll = new LatLng(loc.latitude, loc.longitude);
        // 箭头
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_compass_pointer);
        MarkerOptions options = new MarkerOptions().icon(bitmap).anchor(0.5f, 0.5f).position(ll).zIndex(markerZIndex);
        pointerMarker = map.getAMap().addMarker(options);
        // 正北
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_compass);
        options = new MarkerOptions().icon(bitmap).anchor(0.5f, 0.5f).position(ll).zIndex(markerZIndex);
        compassMarker = map.getAMap().addMarker(options);
        // 包装
        MarkerWrapper markerWrapper = new MarkerWrapper();
        markerWrapper.setMarker(compassMarker);
        list.add(markerWrapper);

        markerWrapper = new MarkerWrapper();
        markerWrapper.setMarker(pointerMarker);
        list.add(markerWrapper);
    }
}
