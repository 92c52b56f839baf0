/*
 * Sends payment, pricing and order-creation requests to PriceRepository and OrderRepository. Each
 * outcome goes to the PayContract presenter held in view, with the caller's list position passed
 * through where one is given. The constructor registers this object with that presenter through
 * setBinder. bindView records the View in lifecycle and then attaches a new MapPresenter built on
 * this object. Every handler checks lifecycle.isEmpty() before reaching view, and release() clears
 * lifecycle.
 */
package com.torretro.brarolin.suzhou.presenter.order;

import android.app.Activity;
import android.view.View;

import com.torretro.brarolin.suzhou.api.OrderRepository;
import com.torretro.brarolin.suzhou.api.PriceRepository;
import com.torretro.brarolin.suzhou.bean.BeforePayResultBean;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.PriceDataBean;
import com.torretro.brarolin.suzhou.bean.SuZhouPayCallBackBean;
import com.torretro.brarolin.suzhou.bean.http.request.BeforePayRequestBody;
import com.torretro.brarolin.suzhou.bean.http.request.GetPriceRequestBody;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;
import com.torretro.brarolin.suzhou.presenter.order.contract.PayContract;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.map.contract.MapContract;
import brarolin.dz.business.common.js.MapPresenter;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.List;

public class PayPresenter implements PayContract.View2, MapContract.MapView2 {

    private Activity activity;
    private ViewRef lifecycle;
    private PayContract.Presenter view;
    private OrderRepository orderApi;
    private PriceRepository priceApi;
    private MapContract.MapPresenter mapBinder;

    public PayPresenter(Activity activity, PayContract.Presenter presenter) {
        this.activity = activity;
        lifecycle = new ViewRef();
        view = presenter;
        view.setBinder(this);
        priceApi = new PriceRepository();
        orderApi = new OrderRepository();
    }

    /**
     * Passes the map straight to mapBinder, so setBinder must already have stored one.
     */
    @Override
    public void initMap(DZMap map, MapConfig mapConfig) {
        mapBinder.initMap(map, mapConfig);
    }

    public void bindView(View v) {
        lifecycle.setView(v);
        new MapPresenter<>(activity, this).attachView(v);
    }

    /**
     * Accepts only a MapContract.MapPresenter. Any other object, or null, leaves mapBinder null or
     * unchanged, and initMap and release() dereference it.
     */
    @Override
    public void setBinder(Object o) {
        if (o instanceof MapContract.MapPresenter) {
            this.mapBinder = (MapContract.MapPresenter) o;
        }
    }

    @Override
    public void release() {
        lifecycle.clear();
        mapBinder.release();
    }

    @Override
    public DZLatLon getInitPosition() {
        return null;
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


    @Override
    public MapContract.MapPresenter getDZMapBinder() {
        return mapBinder;
    }

    /**
     * Runs the pre-payment step. A successful response passes its data and the position to
     * onBeforePayResult. A null or unsuccessful response sends a fixed retry message instead, and
     * a transport error passes the Throwable itself.
     */
    @Override
    public void requestBeforePay(BeforePayRequestBody body, final int position) {
        orderApi.beforePay(body, new HttpObserver<BaseResponse<BeforePayResultBean.DataBean>>(activity, true) {
            @Override
            public void onSuccess(BaseResponse<BeforePayResultBean.DataBean> response) {
                if (lifecycle.isEmpty()) return;
                if (response != null && response.isSuccess()) {
                    view.onBeforePayResult(response.getData(), position);
                } else {
                    view.onRequestFailed("下单失败，请重试!", position);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (lifecycle.isEmpty()) return;
                view.onRequestFailed(e, position);
            }
        });
    }

    /**
     * Queries the payment callback for order id. On success the caller's message is shown through
     * showToast at the given position.
     */
    @Override
    public void requestPayment(final String id, final String message, final int position) {
        orderApi.getPayCallBack(id, new HttpObserver<SuZhouPayCallBackBean>(activity, true) {
            @Override
            public void onSuccess(SuZhouPayCallBackBean response) {
                if (lifecycle.isEmpty()) return;
                view.showToast(message, position);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Error code 1005 ends handling silently after the base observer's dispatchError
                // has run. Any other API error passes id, message and position to onPayResult.
                if (e.code == 1005) {
                    return;
                }
                if (lifecycle.isEmpty()) return;
                view.onPayResult(id, message, position);
            }
        });
    }

    /**
     * Fetches prices for the body and passes the returned list to onPriceLoaded. Unlike the other
     * requests here, its observer is built without the activity, and no error handler is
     * overridden.
     */
    @Override
    public void requestPrice(GetPriceRequestBody body) {
        priceApi.getPrice(body, new HttpObserver<BaseResponse<List<PriceDataBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<PriceDataBean>> response) {
                if (lifecycle.isEmpty()) return;
                view.onPriceLoaded(response.getData());
            }
        });
    }

    /**
     * The order body is wrapped in BaseRequestBody and converted with toRequestBody before it is
     * sent. The created-order result goes to onOrderCreated without a success check.
     */
    @Override
    public void createOrder(OrderRequestBody body) {
        orderApi.createOrder(new BaseRequestBody(body).toRequestBody(), new HttpObserver<OrderCreateResultBean>(activity, true) {
            @Override
            public void onSuccess(OrderCreateResultBean response) {
                if (lifecycle.isEmpty()) return;
                view.onOrderCreated(response);
            }
        });
    }
}
