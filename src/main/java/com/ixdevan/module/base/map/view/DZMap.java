/*
 * Wraps an AMap MapView inside a RelativeLayout and gives callers map access, gesture switches,
 * cache control, lifecycle forwarding and camera moves. The view itself calls none of the MapView
 * lifecycle methods, so the host must call createMap, resumeMap, pauseMap, saveState and
 * destroyMap at the matching points of its own lifecycle. animateCamera2, animateCameraTimed and
 * animateBounds queue their move with View.post and a private do-method runs it later on the UI
 * thread. animateTo and moveTo act on the map at once.
 */
package com.ixdevan.module.base.map.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.ixdevan.module.base.bean.DZLatLon;

import java.util.List;

public class DZMap extends RelativeLayout {
    /**
     * The only child view. Every constructor path creates it, so it is non-null once construction
     * ends, and every other method reaches the map through it.
     */
    private MapView mapView;

    public DZMap(Context context) {
        this(context, null);
    }

    public DZMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so initMapView runs exactly once per
     * instance.
     */
    public DZMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView();
    }

    private void initMapView() {
        // The MapView is built in code with this layout's context and added with default layout
        // params, not inflated from XML.
        mapView = new MapView(getContext());
        addView(mapView);
    }

    /**
     * Returns the MapView's controller. The other methods fetch it again on each call rather than
     * keeping a copy.
     */
    public AMap getAMap() {
        return mapView.getMap();
    }
    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        mapView.getMap().getUiSettings().setScrollGesturesEnabled(scrollGesturesEnabled);
    }
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        mapView.getMap().getUiSettings().setZoomGesturesEnabled(zoomGesturesEnabled);
    }

    public void clearMapCache() {
        mapView.getMap().removecache();
    }

    public void reloadMap2() {
        mapView.getMap().reloadMap();
    }

    public final void saveState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Forward the host's onCreate here before the map is shown, because MapView needs onCreate
     * before its other lifecycle calls.
     */
    public final void createMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public final void resumeMap() {
        mapView.onResume();
    }

    public final void pauseMap() {
        mapView.onPause();
    }

    public final void destroyMap() {
        mapView.onDestroy();
    }

    /**
     * zoomLevel is an int and is widened to the float zoom that newLatLngZoom takes. The callback
     * is passed on unchanged.
     */
    private void doAnimateCamera(DZLatLon ll, int zoomLevel, long durMillis,
                                AMap.CancelableCallback callback) {
        mapView.getMap().animateCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(ll.latitude, ll.longitude), zoomLevel),
                durMillis, callback);
    }

    /**
     * 以指定的动画移动地图
     *
     * @param ll        经纬度描述对象
     * @param zoomLevel 缩放等级
     * @param durMillis 最大时长
     * @param callback  回调
     */
    public void animateCamera2(final DZLatLon ll, final int zoomLevel,
                              final long durMillis, final AMap.CancelableCallback callback) {
        // The runnable captures ll, so the DZLatLon fields are read when the posted task runs, not
        // when this method is called.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                doAnimateCamera(ll, zoomLevel, durMillis, callback);
            }
        });
    }

    /**
     * Same move as doAnimateCamera, but passes a null callback so the caller gets no completion or
     * cancel notice.
     */
    private void doAnimateCameraTimed(DZLatLon ll, int zoomLevel, long durMillis) {
        mapView.getMap().animateCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(ll.latitude, ll.longitude), zoomLevel),
                durMillis, null);
    }

    /**
     * 以指定的动画移动地图。相当于{@link #animateCamera2(DZLatLon, int, long, AMap.CancelableCallback)}，
     * 但不带回调。
     *
     * @param ll        经纬度描述对象
     * @param zoomLevel 缩放等级
     * @param durMillis 最大时长
     */
    public void animateCameraTimed(final DZLatLon ll, final int zoomLevel, final long durMillis) {
        mapView.post(new Runnable() {
            @Override
            public void run() {
                doAnimateCameraTimed(ll, zoomLevel, durMillis);
            }
        });
    }

    /**
     * 使用默认动画移动地图到指定位置
     * @param ll        经纬度描述对象
     * @param zoomLevel 缩放等级
     */
    public void animateTo(final DZLatLon ll, final int zoomLevel) {
        // Runs at once on the calling thread with the library's default animation duration, unlike
        // the posted variants above.
        mapView.getMap().animateCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(ll.latitude, ll.longitude), zoomLevel)
        );
    }

    /**
     * 移动地图到指定位置
     * @param ll        经纬度描述对象
     * @param zoomLevel 缩放等级
     */
    public void moveTo(final DZLatLon ll, final int zoomLevel) {
        // Jumps without animation. getAMap() returns the same map object that mapView.getMap()
        // gives.
        getAMap().moveCamera(
                CameraUpdateFactory.newLatLngZoom(new LatLng(ll.latitude, ll.longitude), zoomLevel));
    }

    private void doAnimateBounds(List<DZLatLon> points, int paddingL, int paddingR, int paddingT,
                                 int paddingB) {
        // The four paddings go to newLatLngBoundsRect in left, right, top, bottom order, and they
        // shrink the area the bounds must fit into.
        mapView.getMap().animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(buildBounds(points), paddingL, paddingR, paddingT,
                                                        paddingB)
        );
    }

    /**
     * 移动地图到指定位置，并进行地图缩放以满足点集合的范围
     *
     * @param points   点集合
     * @param paddingL 左内边距
     * @param paddingR 右内边距
     * @param paddingT 上内边距
     * @param paddingB 下内边距
     */
    public void animateBounds(final List<DZLatLon> points, final int paddingL, final int paddingR,
                              final int paddingT, final int paddingB) {
        // Posted like animateCamera2, so the bounds are built from the list when the task runs.
        // Changes made to the list before then are included.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                doAnimateBounds(points, paddingL, paddingR, paddingT, paddingB);
            }
        });
    }

    /**
     * Null entries are skipped. For example, points (30,120), null, (31,121) give bounds with
     * south-west corner (30,120) and north-east corner (31,121).
     */
    private static LatLngBounds buildBounds(List<DZLatLon> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < points.size(); i++) {
            DZLatLon ll = points.get(i);
            if (ll != null) {
                builder.include(new LatLng(ll.latitude, ll.longitude));
            }
        }
        return builder.build();
    }
}
