package com.torretro.brarolin.mvp.presenter;

import android.app.Activity;
import android.view.View;

import com.torretro.brarolin.api.CarPositionApi;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.binder.order.CarMarkerPresenter;
import com.torretro.brarolin.binder.order.NoOpMapView;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import com.torretro.brarolin.model.vo.requestbody.GetCarGpsRequestBody;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.RepeatResultBean;
import com.torretro.brarolin.mvp.presenter.contract.SearchCarContract;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.http.exception.ApiException;

/**
 * Presenter of the car-search screen: loads the order, its status and the nearby cars, cancels
 * or submits the order again, and holds the map's marker presenter once init has attached it.
 * Answers that come after destroy are dropped.
 */
public class SearchCarPresenter extends NoOpMapView implements SearchCarContract.Presenter {
    private final Activity activity;
    private final SearchCarContract.View view;
    private final ViewRef lifecycle = new ViewRef();
    private final OrderApi orderApi = new OrderApi();
    private final CarPositionApi carGpsApi = new CarPositionApi();
    private MapMarkerContract.MapMarkerView2 dzMap;

    public SearchCarPresenter(Activity activity, SearchCarContract.View view) {
        this.activity = activity;
        this.view = view;
        view.setBinder(this);
    }

    /** Attaches the map's marker presenter to the screen's content view. */
    public void init(View contentView) {
        new CarMarkerPresenter(activity, this).attachView(contentView);
        lifecycle.setView(contentView);
    }

    @Override
    public void getOrderDetail(final int type, String orderId) {
        orderApi.getOrderDetail(orderId, new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>() {
            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> response) {
                if (lifecycle.isEmpty()) return;
                view.onOrderDetail(type, response.getData());
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if (lifecycle.isEmpty()) return;
                view.onError(type, ex.message);
            }
        });
    }

    @Override
    public void queryOrderStatus(String orderId, final int extra) {
        orderApi.getOrderStatus(orderId, new BaseStateSubscriber<GetOrderStatusResultBean>() {
            @Override
            public void onSuccess(GetOrderStatusResultBean status) {
                if (lifecycle.isEmpty()) return;
                view.onStatusResult(extra, status);
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if (lifecycle.isEmpty()) return;
                view.onActionResult(extra, ex.message);
            }
        });
    }

    @Override
    public void cancelOrder(final int actionType, String orderId, int cancelType, boolean isTaxi) {
        orderApi.cancelOrderV4(orderId, actionType, new BaseStateSubscriber<DZBaseResponse>(activity, true) {
            @Override
            public void onSuccess(DZBaseResponse response) {
                if (lifecycle.isEmpty()) return;
                view.onResponse(actionType, response);
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if (lifecycle.isEmpty()) return;
                view.onCancelFailed(actionType, ex.message);
            }
        });
    }

    @Override
    public void resubmitOrder(final int type, String orderId, String dispatchPrice) {
        // A stage running out resubmits quietly; the passenger's own resubmit is not silenced.
        int silenced = type == 0 ? 1 : 0;
        orderApi.repeatOrder(orderId, dispatchPrice, silenced, new BaseStateSubscriber<RepeatResultBean>() {
            @Override
            public void onSuccess(RepeatResultBean result) {
                if (lifecycle.isEmpty()) return;
                view.onSuccess(type, result);
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if (lifecycle.isEmpty()) return;
                view.onPollFailed(type, ex.message);
            }
        });
    }

    @Override
    public void searchNearbyCars(AddrInfoBean startAddr, final int businessType) {
        GetCarGpsRequestBody requestBody = new GetCarGpsRequestBody(startAddr, businessType, DeviceUtils.isLargeScreen() ? "1" : "0");
        carGpsApi.getCarGps(requestBody, new BaseStateSubscriber<GetCarGps>() {
            @Override
            public void onSuccess(GetCarGps result) {
                if (lifecycle.isEmpty()) return;
                if (result == null) {
                    view.onExtra("暂无附近车辆");
                } else {
                    view.showCars(result.getCars(), businessType);
                }
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if (lifecycle.isEmpty()) return;
                view.onExtra(ex.message);
            }
        });
    }

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMap() {
        return dzMap;
    }

    @Override
    public void destroy() {
        if (dzMap != null) {
            dzMap.release();
        }
        lifecycle.clear();
    }

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        this.dzMap = binder;
    }

    @Override
    public DZLatLon getInitPosition() {
        return view.getLatLng();
    }
}
