/*
 * Defines the contract between a map screen's presenter and its view. The releasable presenter
 * side covers map setup from a DZMap and MapConfig, route planning and replanning, marker sets
 * grouped by MarkerHelper.MarkerType, position updates and track sending. The view side binds to a
 * presenter subtype, supplies the initial position and the Views drawn for markers and info
 * windows, and receives camera movement callbacks.
 */
package brarolin.dz.business.common.contract;

import android.view.View;

import com.amap.api.maps.AMap;

import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerSet;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.base.component.bind.BinderAware;

import java.util.List;

public interface MapContract {
    interface MapPresenter extends Releasable {

        /**
         * 初始化地图。
         */
        void initMap(DZMap map, MapConfig config);

        /**
         * 恢复到上一个起点。
         */
        void restoreLastStart();

        /**
         * 开始规划。
         */
        void startPlan();

        /**
         * 重新规划。
         */
        void rePlanRoute();

        /**
         * 隐藏司机。
         */
        void hideDriver();

        /**
         * 清理路线规划时的数据。
         */
        void clearPlanData();


        /**
         * 发送轨迹。
         */
        void sendTrack(DZLatLon latLng);
        /**
         * 重设地图上的Marker集合。
         */
        void resetMarkers(MarkerSet set);

        /**
         * Like getMarkers and clearMarkers, this works on a single MarkerType per call.
         */
        void refreshMarkers(MarkerHelper.MarkerType type);

        /**
         * 外部通知重设起点和途中点。
         */
        void setPointAndLocIndex(int pointIndex);


        /**
         * 根据类型获取marker。
         */
        List<MarkerWrapper> getMarkers(MarkerHelper.MarkerType type);

        /**
         * 根据marker类型，清空对应的marker。
         * 一次只支持一种类型。
         *
         * @param type 不能为null
         */
        List<MarkerWrapper> clearMarkers(MarkerHelper.MarkerType type);

        /**
         * Takes the same position and vehicle type pair as startCalculate, but without the camera
         * callback that startCalculate accepts.
         */
        void updatePosition(DZLatLon latLng, int vehicleType);

        /**
         * 这个会发起计算。（利用传入的参数）
         */
        void startCalculate(DZLatLon latLng, int vehicleType, AMap.CancelableCallback cancelableCallback);

        /**
         * 地图默认配置信息。
         */
        MapConfig getDZMapConfig();

        /**
         * 上一次查询的经纬度。
         */
        DZLatLon getLastLatLng();

        /**
         * 通知地图的生命周期变化了。
         */
        void notifyLifecycleChanged();
    }

    /**
     * The type parameter lets a view bind to a specific MapPresenter subtype rather than only to
     * the base interface.
     */
    interface MapView<B extends MapPresenter> extends BinderAware<B> {
        /**
         * Both view factories receive the MarkerWrapper being drawn, so the returned View can
         * differ from one marker to the next.
         */
        View getInfoWindowView(MarkerWrapper marker);

        View getMarkerView(MarkerWrapper marker);

        /**
         * 获取地图初始化的经纬度。
         */
         DZLatLon getInitPosition();

        /**
         *
         * @param cameraPosition 摄像头位置的封装
         */
        void onCameraChange(DZCameraPosition cameraPosition);

        /**
         * 缩放之后的回调
         */
        void onCameraChangeFinish(DZCameraPosition cameraPosition);
    }
}
