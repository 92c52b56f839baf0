package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.model.vo.requestbody.DestModifyEstimatePriceRequestBody;
import com.torretro.brarolin.model.vo.result.DestModifyEstimatePriceBean;
import com.torretro.brarolin.model.vo.result.GetTotalPriceResultBean;
import com.torretro.brarolin.model.vo.result.OrderCancelCountResultBean;

import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

import java.math.BigDecimal;

/** The ride-in-progress screen and the binder that loads, polls, tracks, pays, cancels and re-routes its order. */
public interface MovingCarContract {
    interface View extends BinderAware<Presenter> {
        void onOrderDetailLoaded(OrderDetailRequestBean orderDetail);

        void onCancelCountResult(OrderCancelCountResultBean cancelCountResult);

        void onTotalPrice(int orderType, GetTotalPriceResultBean totalPriceResultBean, boolean autoPay);

        void onModifyDestEstimated(DestModifyEstimatePriceBean estimatePrice, DestModifyEstimatePriceRequestBody request);

        void onModifySuccess();

        void onModifyFailed();

        void onMessage(Object message);

        void showCancelReasonDialog();

        void onModifyDest();

        int getState();
    }

    interface Presenter extends Releasable {
        void setupMap(DZMap map, MapConfig config);

        MapMarkerContract.MapMarkerView2 getDZMap();

        void loadOrder(String orderId);

        void schedulePoll(long delay);

        void cancelPoll();

        void stopTracking();

        void refreshLocation();

        void trackStart(OrderDetailRequestBean orderDetail, String lat, String lng);

        void trackEnd(OrderDetailRequestBean orderDetail, String lat, String lng);

        void clearRoute();

        void getCancelCount(String orderId);

        void cancelOrder(String orderId, boolean taxiOrder, BigDecimal cancelMoney);

        void payOrder(String orderId, int businessType, boolean autoPay);

        void requestModifyDest();

        void modifyDest(DestModifyEstimatePriceBean estimatePrice, DestModifyEstimatePriceRequestBody request);

        void onViewDestroy();
    }
}
