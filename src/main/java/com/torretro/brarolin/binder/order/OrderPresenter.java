/*
 * Loads order details and status and cancels orders through OrderApi, passing results to
 * OrderStatusContract.View. It keeps the map binder it receives through setBinder. bindView
 * creates a CarMarkerPresenter with this object as its callback. Every response is dropped once
 * release has cleared the view reference.
 */
package com.torretro.brarolin.binder.order;

import android.app.Activity;
import android.view.View;

import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.presenter.order.contract.OrderStatusContract;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.http.exception.ApiException;

/**
 * 订单页无需处理地图回调，故继承空实现 NoOpMapView
 */
public class OrderPresenter extends NoOpMapView implements OrderStatusContract.Presenter {

    private OrderStatusContract.View view;
    private ViewRef lifecycle;
    private OrderApi api;
    private Activity activity;
    /**
     * Null until setBinder runs; release dereferences it and getDZMap returns it as it is, null
     * included.
     */
    private MapMarkerContract.MapMarkerView2 mapBinder;

    public OrderPresenter(Activity activity, OrderStatusContract.View view) {
        this.activity = activity;
        this.view = view;
        this.lifecycle = new ViewRef();
        view.setBinder(this);
        this.api = new OrderApi();
    }

    /**
     * Each call attaches a new CarMarkerPresenter to v before the view reference is set.
     */
    public void bindView(View v) {
        CarMarkerPresenter carMarker = new CarMarkerPresenter(activity, this);
        carMarker.attachView(v);
        this.lifecycle.setView(v);
    }

    /**
     * Releases the map binder before clearing the view reference; throws NullPointerException if
     * setBinder never ran.
     */
    @Override
    public void release() {
        mapBinder.release();
        this.lifecycle.clear();
    }

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMap() {
        return mapBinder;
    }

    @Override
    public void loadOrderDetail(String oid) {
        api.getOrderDetail(oid, new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>() {
            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> bean) {
                if (lifecycle.isEmpty()) {
                    return;
                }
                // A response that arrives but reports failure goes to onOrderDetailFailed with the
                // server message. Request errors reach the same method through dispatchError with
                // e.message.
                if (!bean.isSuccess()) {
                    view.onOrderDetailFailed(bean.getMessage());
                    return;
                }
                view.onOrderDetailLoaded(bean.getData());
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (lifecycle.isEmpty()) {
                    return;
                }
                view.onOrderDetailFailed(e.message);
            }
        });
    }

    @Override
    public void checkOrderStatus(String oid) {
        api.getOrderStatus(oid, new BaseStateSubscriber<GetOrderStatusResultBean>() {
            @Override
            public void onSuccess(GetOrderStatusResultBean bean) {
                if (lifecycle.isEmpty()) {
                    return;
                }
                view.onOrderStatusLoaded(bean);
            }

            @Override
            public void dispatchError(ApiException e) {
                // Status request errors are reported through onCancelFailed, after the base
                // subscriber's own handling.
                super.dispatchError(e);
                if (lifecycle.isEmpty()) {
                    return;
                }
                view.onCancelFailed(e.message);
            }
        });
    }

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        this.mapBinder = binder;
    }

    @Override
    public void cancelOrder(int type, String orderId, int orderStatus) {
        // OrderApi.cancelOrder takes the order id first and the type second. On success the view
        // receives the same type with the raw response; errors get only the base subscriber's
        // handling.
        api.cancelOrder(orderId, type, new BaseStateSubscriber<DZBaseResponse>(activity, true) {

            @Override
            public void onSuccess(DZBaseResponse bean) {
                if (lifecycle.isEmpty()) {
                    return;
                }
                view.onOrderCancelSuccess(type, bean);
            }
        });
    }
}
