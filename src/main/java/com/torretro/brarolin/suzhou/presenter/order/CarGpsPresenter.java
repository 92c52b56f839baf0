/*
 * Connects an order screen to a map. Each show... method starts an asynchronous request through
 * OrderRepository or CarGpsRepository and passes the outcome to the presenter held in view. The
 * constructor registers this object with that presenter through setBinder. bindView attaches a new
 * MapPresenter built on this object to the given View and stores the View in lifecycle. Most
 * result handlers first check lifecycle.isEmpty() and return when it is true, and release() clears
 * lifecycle. mapBinder stays null until setBinder receives a MapContract.MapPresenter.
 */
package com.torretro.brarolin.suzhou.presenter.order;

import android.app.Activity;
import android.view.View;

import com.torretro.brarolin.suzhou.api.CarGpsRepository;
import com.torretro.brarolin.suzhou.api.OrderRepository;
import com.torretro.brarolin.suzhou.bean.CarGpsData;
import com.torretro.brarolin.suzhou.bean.CarGpsInfo;
import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.bean.http.request.CarGpsRequestBody;


import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.map.contract.MapContract;
import brarolin.dz.business.common.js.MapPresenter;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.List;

public class CarGpsPresenter implements com.torretro.brarolin.suzhou.presenter.order.contract.MapContract.View2, MapContract.MapView2 {

    private Activity activity;
    private ViewRef lifecycle;
    /**
     * Receives every request outcome and also supplies getLatLng() for the map's starting
     * position. It is set once in the constructor.
     */
    private com.torretro.brarolin.suzhou.presenter.order.contract.MapContract.Presenter view;
    private OrderRepository orderApi;
    private MapContract.MapPresenter mapBinder;

    public CarGpsPresenter(Activity activity, com.torretro.brarolin.suzhou.presenter.order.contract.MapContract.Presenter presenter) {
        this.activity = activity;
        lifecycle = new ViewRef();
        this.view = presenter;
        view.setBinder(this);
        orderApi = new OrderRepository();
    }

    public void bindView(View v) {
        new MapPresenter<MapContract.MapView2>(activity, this).attachView(v);
        lifecycle.setView(v);
    }

    /**
     * Requires setBinder to have stored a binder first, because mapBinder is dereferenced
     * directly. The map side is released before lifecycle is cleared.
     */
    @Override
    public void release() {
        mapBinder.release();
        lifecycle.clear();
    }

    @Override
    public void showOrderStatus(String orderId) {
        orderApi.getOrderDetail(orderId, new HttpObserver<BaseResponse<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetailBean> response) {
                if (lifecycle.isEmpty()) return;
                // A failed response goes to onMessage with the server's message; only a successful
                // one forwards its data to onOrderDetail.
                if (!response.isSuccess()) {
                    view.onMessage(response.getMessage());
                } else {
                    view.onOrderDetail(response.getData());
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                // super.dispatchError runs before the lifecycle check, so the base observer's
                // handling happens even when the result is then dropped.
                super.dispatchError(e);
                if (lifecycle.isEmpty()) return;
                view.onMessage(e.getMessage());
            }
        });
    }

    /**
     * Reads the order's status and reports it together with the caller's index. An unsuccessful
     * response or a transport error reports only the index, through onStatusChanged.
     */
    @Override
    public void showLocationMarker(String orderId, final int index) {
        orderApi.getOrderDetail(orderId, new HttpObserver<BaseResponse<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetailBean> response) {
                if (lifecycle.isEmpty()) return;
                if (!response.isSuccess()) {
                    view.onStatusChanged(index);
                } else {
                    view.onProgressChanged(response.getData().getStatus(), index);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onStatusChanged(index);
            }
        });
    }

    /**
     * Sends a cancellation request for the order. Any response goes to onCancelResult without a
     * success check, and an API error goes to onError with its message and the caller's index.
     */
    @Override
    public void showMarkerDesc(String orderId, final int index) {
        orderApi.cancelOrder(orderId, new HttpObserver<BaseResponse<OrderCancelResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderCancelResultBean> response) {
                if (lifecycle.isEmpty()) return;
                view.onCancelResult(response.getData());
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (lifecycle.isEmpty()) return;
                view.onError(e.message, index);
            }
        });
    }

    /**
     * Posts the given coordinates and car GPS id, then hands the returned car list to
     * onGpsInfoLoaded. A null payload is ignored, and a fresh CarGpsRepository is built per call.
     */
    @Override
    public void showDriverLocation(Double lat, Double lng, String carGpsId) {
        CarGpsRequestBody body = new CarGpsRequestBody(lat, lng, carGpsId);
        new CarGpsRepository().getCarGps(body, new HttpObserver<CarGpsData>() {
            @Override
            public void onSuccess(CarGpsData data) {
                if (lifecycle.isEmpty()) return;
                if (data == null) return;
                List<CarGpsInfo> cars = data.getCars();
                view.onGpsInfoLoaded(cars);
            }
        });
    }

    @Override
    public void onCameraChangeStart(DZCameraPosition dzCameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition dzCameraPosition) {

    }

    @Override
    public View getInfoWindow(MarkerWrapper markerWrapper) {
        return null;
    }

    @Override
    public View getInfoContents(MarkerWrapper markerWrapper) {
        return null;
    }

    /**
     * Accepts only a MapContract.MapPresenter. Any other object, or null, leaves mapBinder
     * unchanged.
     */
    @Override
    public void setBinder(Object mapBinder) {
        if (mapBinder instanceof MapContract.MapPresenter) {
            this.mapBinder = (MapContract.MapPresenter) mapBinder;
        }
    }

    /**
     * The map's starting position comes from the presenter in view rather than from this class.
     */
    @Override
    public DZLatLon getInitPosition() {
        return view.getLatLng();
    }

    @Override
    public MapContract.MapPresenter getDZMap() {
        return mapBinder;
    }
}
