/*
 * Contract pairing a view that draws an order's map state with a presenter that receives the load
 * results for it. The view shows the driver's position, a status title and markers. The presenter
 * gets GPS points, status codes, route progress, cancel and detail results, and errors, and is
 * bound to a View2 through BinderAware.
 */
package com.torretro.brarolin.suzhou.presenter.order.contract;

import com.torretro.brarolin.suzhou.bean.CarGpsInfo;
import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.business.common.map.contract.MapContract.MapPresenter;

import java.util.List;

/**
 * Desc:    地图
 */
public interface MapContract {
    interface View2 extends Releasable {
        void showDriverLocation(Double driverLat, Double driverLng, String driverInfo);

        void showOrderStatus(String orderStatusTitle);

        void showLocationMarker(String mapParam, int carStatus);

        void showMarkerDesc(String appointTime, int status);

        /**
         * Hands out the shared map presenter so the bound presenter can drive the map through the
         * view.
         */
        MapPresenter getDZMap();
    }

    interface Presenter extends BinderAware<View2> {
        void onGpsInfoLoaded(List<CarGpsInfo> beans);

        void onStatusChanged(int bean);

        void onProgressChanged(int totalDistance, int totalTime);

        void onCancelResult(OrderCancelResultBean bean);

        void onOrderDetail(OrderDetailBean bean);

        void onError(Object error, int errorCode);

        void onMessage(String message);

        DZLatLon getLatLng();
    }
}
