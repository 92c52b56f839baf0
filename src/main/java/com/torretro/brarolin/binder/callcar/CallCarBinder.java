package com.torretro.brarolin.binder.callcar;

import android.app.Activity;
import android.view.View;

import com.torretro.brarolin.api.EstimatePriceApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.binder.callcar.base.contract.CallCarPresenter;
import com.torretro.brarolin.binder.callcar.base.contract.CallCarView;
import com.torretro.brarolin.binder.order.CarMarkerPresenter;
import com.torretro.brarolin.binder.order.NoOpMapView;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.NewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;

import java.util.List;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.exception.ApiException;

/**
 * Binds the call-car screen (CallCarView) to the map layer (a CarMarkerPresenter on the screen's
 * map), the price estimate (EstimatePriceApi) and order placing (the newest newOrder request).
 * bind(root) must run before any other call: it hands the screen this presenter.
 */
public class CallCarBinder extends NoOpMapView implements CallCarPresenter {
    private final Activity activity;
    private final CallCarView view;
    private MapMarkerContract.MapMarkerView2 mapBinder;
    private boolean destroyed;

    public CallCarBinder(Activity activity, CallCarView view) {
        this.activity = activity;
        this.view = view;
    }

    public void bind(View rootView) {
        CarMarkerPresenter carMarker = new CarMarkerPresenter(activity, this);
        carMarker.attachView(rootView);
        view.setBinder(this);
    }

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        this.mapBinder = binder;
    }

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMapBinder() {
        return mapBinder;
    }

    @Override
    public void initMap(DZMap map, MapConfig config) {
        mapBinder.initMap(map, config);
    }

    @Override
    public void getPrice(GetPriceRequestBody requestBody) {
        new EstimatePriceApi().getPriceList(requestBody, new BaseStateSubscriber<DZBaseResponse<List<PriceDataBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<List<PriceDataBean>> response) {
                if (!destroyed) {
                    view.onPriceResult(response == null ? null : response.getData());
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (!destroyed) {
                    view.onPriceResult(null);
                }
            }
        });
    }

    @Override
    public void createOrder(NewOrderRequestBody requestBody) {
        new OrderService().createOrder(requestBody, new HttpObserver<NewOrderV2ResultBean>(activity, true) {
            @Override
            public void onSuccess(NewOrderV2ResultBean result) {
                if (destroyed) {
                    return;
                }
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    view.onRequestError(new ApiException(result == null ? null : result.getMessage()));
                    return;
                }
                view.onOrderCreated(result);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (!destroyed) {
                    view.onRequestError(e);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (mapBinder != null) {
            mapBinder.release();
        }
    }

    /** The order request the newest call-car screens send (dzcx_ck/m/v5/order/newOrder). */
    public interface NewOrderService {
        @retrofit2.http.POST("dzcx_ck/m/v5/order/newOrder")
        io.reactivex.Observable<NewOrderV2ResultBean> createOrder(@retrofit2.http.Body okhttp3.RequestBody body);
    }

    static class OrderService {
        void createOrder(NewOrderRequestBody requestBody, HttpObserver<NewOrderV2ResultBean> observer) {
            com.ixdevan.module.business.log2.ServiceCreator.create(NewOrderService.class)
                    .createOrder(new BaseRequestBody<>(requestBody).toRequestBody())
                    .subscribeOn(com.ixdevan.module.business.core.http.rx.RxSchedulers.io())
                    .observeOn(com.ixdevan.module.business.core.http.rx.RxSchedulers.mainThread())
                    .subscribe(observer);
        }
    }
}
