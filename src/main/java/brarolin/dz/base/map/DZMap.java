/*
 * Custom layout that creates an AMap MapView as its only child and exposes camera moves, gesture
 * switches and lifecycle forwarding. The host forwards its own lifecycle through createMap,
 * resumeMap, pauseMap, saveState and destroyMap, each passing straight to the MapView. The zoomTo
 * methods post their camera moves through mapView.post, so they run later on the UI thread.
 * moveToLocation and animateToLocationZoom act at once.
 */
package brarolin.dz.base.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import brarolin.dz.base.model.DZLatLon;

import java.util.List;

public class DZMap extends RelativeLayout {
    private MapView mapView;

    public DZMap(Context context) {
        this(context, null);
    }

    public DZMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DZMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView();
    }

    /**
     * 初始化view
     */
    private void initMapView() {
        // Created once per layout, so every map call in this class goes through this single view.
        mapView = new MapView(getContext());
        addView(mapView);
    }

    /**
     * 获取AMap
     */
    public AMap getAMap() {
        return mapView.getMap();
    }

    /**
     * 设置地图是否可以通过手势滑动
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        mapView.getMap().getUiSettings().setScrollGesturesEnabled(enabled);
    }

    /**
     * 设置地图是否可以通过手势缩放
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        mapView.getMap().getUiSettings().setZoomGesturesEnabled(enabled);
    }

    /**
     * 删除缓存
     */
    public void clearCache() {
        mapView.getMap().removecache();
    }

    /**
     * 地图重新初始化
     */
    public void reloadMap3() {
        mapView.getMap().reloadMap();
    }

    /**
     * 保存地图状态
     */
    public final void saveState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化地图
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
     * newLatLngBounds uses the int passed as duration as padding around the bounds. zoomToBounds
     * supplies its padding value here.
     */
    private void animateToBounds(List boundPoints, int duration) {
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(boundPoints), duration));
    }

    /**
     * 缩放地图使其适应某个范围
     * @param boundPoints List<DZLatLon>
     */
    public void zoomToBounds(List<DZLatLon> boundPoints, int padding) {
        // The lambda keeps a reference to boundPoints, so the list is read when the posted task
        // runs, not when this method is called.
        mapView.post(() -> animateToBounds(boundPoints, padding));
    }

    private void animateToLocation(DZLatLon position, int zoom, long duration) {
        // With a null callback, nothing is told when the animation ends or is cancelled.
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude),zoom), duration, null);
    }

    /**
     * 移动地图到xxx位置
     */
    public void zoomToLocation(DZLatLon position, int zoom, long duration) {
        // MarkerUtil passes a duration of 0 here to jump to a single point.
        mapView.post(() -> animateToLocation(position, zoom, duration));
    }

    private void animateToLocationWithCallback(DZLatLon position, int zoom, long duration, AMap.CancelableCallback callback) {
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude),zoom), duration, callback);
    }

    /**
     * 移动地图到xxx位置，结束后回调
     * @param duration 动画时长
     */
    public void zoomToLocationWithCallback(DZLatLon position, int zoom, long duration, AMap.CancelableCallback callback) {
        mapView.post(() -> animateToLocationWithCallback(position, zoom, duration, callback));
    }

    public void animateToLocationZoom(DZLatLon position, int zoom) {
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude),zoom));
    }

    /**
     * 直接移动地图
     */
    public void moveToLocation(DZLatLon position, int zoom) {
        // A null position is skipped here. The animated variants read its fields without a check.
        if(position != null)
            getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude),zoom));
    }

    private void animateToBoundsRect(List boundPoints, int left, int right, int top, int bottom) {
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(buildBounds(boundPoints), left, right, top, bottom));
    }

    /**
     * 缩放地图使其适应某个范围，并在四边留出边距
     * @param boundPoints List<DZLatLon>
     */
    public void zoomToBoundsRect(List<DZLatLon> boundPoints, int left, int right, int top, int bottom) {
        // Margins go to newLatLngBoundsRect in the order left, right, top, bottom.
        mapView.post(() -> animateToBoundsRect(boundPoints, left, right, top, bottom));
    }

    private static LatLngBounds buildBounds(List<DZLatLon> boundPoints) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Each point widens the box to include it. For example, (30,120) and (31,121) give
        // southwest (30,120) and northeast (31,121).
        for (int i = 0; i < boundPoints.size(); i++) {
            builder.include(new LatLng(boundPoints.get(i).latitude, boundPoints.get(i).longitude));
        }
        return builder.build();
    }

}
