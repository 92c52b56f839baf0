package com.torretro.brarolin.binder.order;

import android.app.Activity;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.torretro.brarolin.api.CarPositionApi;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.amap.trace.TraceLineDrawer;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DestModifyEstimatePriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.DestModifyRequestBody;
import com.torretro.brarolin.model.vo.result.CarPosition;
import com.torretro.brarolin.model.vo.result.DestModifyEstimatePriceBean;
import com.torretro.brarolin.model.vo.result.GetTotalPriceResultBean;
import com.torretro.brarolin.model.vo.result.OrderCancelCountResultBean;
import com.torretro.brarolin.module.home.ui.presenter.HomeServicePresenter;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.presenter.order.contract.MovingCarContract;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Binder of the ride-in-progress screen: loads and polls the order, draws the car's track, pays, cancels and changes the destination. */
public class OrderTrackingPresenter extends NoOpMapView implements MovingCarContract.Presenter {
    private static final int DEST_REQUEST_CODE = 3;

    private final Activity activity;
    private final MovingCarContract.View view;
    private final ViewRef lifecycle = new ViewRef();
    private final OrderApi orderApi = new OrderApi();
    private final CarPositionApi carPositionApi = new CarPositionApi();
    private final HomeServicePresenter addrSelector;
    private MapMarkerContract.MapMarkerView2 mapBinder;
    private DZMap map;
    private TraceLineDrawer routeLine;
    private OrderDetailRequestBean orderDetail;
    private Disposable poll;

    public OrderTrackingPresenter(Activity activity, MovingCarContract.View view) {
        this.activity = activity;
        this.view = view;
        view.setBinder(this);
        addrSelector = new HomeServicePresenter((ActivityResultHost) activity, DEST_REQUEST_CODE);
        addrSelector.setAddrSelectListener((addr, type) -> onDestSelected(addr));
    }

    public void bind(android.view.View v) {
        new CarMarkerPresenter(activity, this).attachView(v);
        lifecycle.setView(v);
    }

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        this.mapBinder = binder;
    }

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMap() {
        return mapBinder;
    }

    @Override
    public void setupMap(DZMap map, MapConfig config) {
        this.map = map;
        mapBinder.initMap(map, config);
    }

    @Override
    public void loadOrder(String orderId) {
        orderApi.getOrderDetail(orderId, new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>() {
            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> response) {
                if (lifecycle.isEmpty() || response.getData() == null) {
                    return;
                }
                orderDetail = response.getData();
                view.onOrderDetailLoaded(orderDetail);
            }
        });
    }

    @Override
    public void schedulePoll(long delay) {
        if (orderDetail == null || (poll != null && !poll.isDisposed())) {
            return;
        }
        String orderId = orderDetail.getOrderId();
        poll = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> loadOrder(orderId));
    }

    @Override
    public void cancelPoll() {
        if (poll != null) {
            poll.dispose();
            poll = null;
        }
    }

    @Override
    public void stopTracking() {
        cancelPoll();
        clearRoute();
    }

    @Override
    public void refreshLocation() {
        if (orderDetail != null) {
            queryTrack(orderDetail, 0);
        }
    }

    @Override
    public void trackStart(OrderDetailRequestBean orderDetail, String lat, String lng) {
        queryTrack(orderDetail, 1);
    }

    @Override
    public void trackEnd(OrderDetailRequestBean orderDetail, String lat, String lng) {
        queryTrack(orderDetail, 0);
    }

    private void queryTrack(OrderDetailRequestBean detail, int fromStart) {
        carPositionApi.queryOrderCarPosition(detail.getBusinessType(), AccountManager.getInstance().getPhone(),
                detail.getOrderId(), fromStart, new BaseStateSubscriber<DZBaseResponse<List<CarPosition>>>() {
                    @Override
                    public void onSuccess(DZBaseResponse<List<CarPosition>> response) {
                        if (lifecycle.isEmpty() || map == null || response.getData() == null) {
                            return;
                        }
                        List<DZLatLon> points = new ArrayList<>();
                        for (CarPosition p : response.getData()) {
                            points.add(new DZLatLon(Double.parseDouble(p.getLat()), Double.parseDouble(p.getLon())));
                        }
                        if (routeLine == null) {
                            routeLine = new TraceLineDrawer(map.getAMap());
                        }
                        routeLine.clear();
                        routeLine.appendPoints(points);
                    }
                });
    }

    @Override
    public void clearRoute() {
        if (routeLine != null) {
            routeLine.clear();
        }
    }

    @Override
    public void getCancelCount(String orderId) {
        orderApi.getCancelCount(orderId, new BaseStateSubscriber<OrderCancelCountResultBean>(activity, true) {
            @Override
            public void onSuccess(OrderCancelCountResultBean result) {
                if (!lifecycle.isEmpty()) {
                    view.onCancelCountResult(result);
                }
            }
        });
    }

    @Override
    public void cancelOrder(String orderId, boolean taxiOrder, BigDecimal cancelMoney) {
        orderApi.cancelOrderWithFee(orderId, taxiOrder ? 0 : 1, cancelMoney, new BaseStateSubscriber<DZBaseResponse>(activity, true) {
            @Override
            public void onSuccess(DZBaseResponse response) {
                if (lifecycle.isEmpty()) {
                    return;
                }
                cancelPoll();
                view.showCancelReasonDialog();
            }

            @Override
            protected void showError(ApiException e) {
                if (!lifecycle.isEmpty()) {
                    view.onMessage(e.message);
                }
            }
        });
    }

    @Override
    public void payOrder(String orderId, int businessType, boolean autoPay) {
        orderApi.getTotalPrice(orderId, new BaseStateSubscriber<GetTotalPriceResultBean>(activity, true) {
            @Override
            public void onSuccess(GetTotalPriceResultBean result) {
                if (!lifecycle.isEmpty()) {
                    view.onTotalPrice(businessType, result, autoPay);
                }
            }
        });
    }

    @Override
    public void requestModifyDest() {
        if (orderDetail != null && orderDetail.getEndAddr() != null) {
            addrSelector.selectAddr(AddrInfoBean.Type.DROP, orderDetail.getEndAddr().getCity());
        }
    }

    private boolean onDestSelected(AddrInfoBean addr) {
        DestModifyEstimatePriceRequestBody request = new DestModifyEstimatePriceRequestBody();
        request.setOrderId(orderDetail.getOrderId());
        request.setNewEndName(addr.getAddrDetail());
        request.setNewEndLat(addr.getAddrLat());
        request.setNewEndLng(addr.getAddrLot());
        DZLatLon current = mapBinder.getLastLatLng();
        if (current != null) {
            request.setCurrentLat(String.valueOf(current.latitude));
            request.setCurrentLng(String.valueOf(current.longitude));
        }
        orderApi.estimateDestModifyPrice(request, new BaseStateSubscriber<DZBaseResponse<DestModifyEstimatePriceBean>>(activity, true) {
            @Override
            public void onSuccess(DZBaseResponse<DestModifyEstimatePriceBean> response) {
                if (!lifecycle.isEmpty()) {
                    view.onModifyDestEstimated(response.getData(), request);
                }
            }
        });
        return true;
    }

    @Override
    public void modifyDest(DestModifyEstimatePriceBean estimatePrice, DestModifyEstimatePriceRequestBody request) {
        DestModifyRequestBody body = new DestModifyRequestBody();
        body.setOrderId(request.getOrderId());
        body.setNewEndName(request.getNewEndName());
        body.setNewEndPoi(request.getNewEndPoi());
        body.setNewEndLat(request.getNewEndLat());
        body.setNewEndLng(request.getNewEndLng());
        body.setCurrentLat(request.getCurrentLat());
        body.setCurrentLng(request.getCurrentLng());
        body.setCurrentName(request.getCurrentName());
        body.setEstimatePrice(estimatePrice.getEstimatePrice());
        if (estimatePrice.getEstimateDistance() != null) {
            body.setEstimateDistance(estimatePrice.getEstimateDistance());
        }
        orderApi.modifyDestination(body, new BaseStateSubscriber<DZBaseResponse>(activity, true) {
            @Override
            public void onSuccess(DZBaseResponse response) {
                if (!lifecycle.isEmpty()) {
                    view.onModifySuccess();
                }
            }

            @Override
            protected void showError(ApiException e) {
                super.showError(e);
                if (!lifecycle.isEmpty()) {
                    view.onModifyFailed();
                }
            }
        });
    }

    @Override
    public void onViewDestroy() {
        release();
    }

    @Override
    public void release() {
        stopTracking();
        if (mapBinder != null) {
            mapBinder.release();
        }
        lifecycle.clear();
    }
}
