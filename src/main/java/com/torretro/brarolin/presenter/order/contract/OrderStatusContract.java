package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

public interface OrderStatusContract {
    interface OrderStatusPresenter extends BinderAware<OrderStatusView> {
        /**
         * Errors arrive here as message strings, not as exceptions.
         */
        void onDetailError(String message);

        void onDetailLoaded(OrderDetailRequestBean result);

        void onStatusError(String message);

        void onStatusLoaded(GetOrderStatusResultBean result);

        /**
         * callback is a plain int code paired with an unparameterized DZBaseResponse.
         */
        void onStatusResult(int callback, DZBaseResponse result);

        DZLatLon getLatLng();
    }

    interface OrderStatusView extends Releasable {
        void loadDetail(String orderNo);

        void loadOrderStatus(String orderNo);

        void requestOrderStatus(int type, String orderNo, int length);

        /**
         * As in the other map-showing views, the marker binder is exposed through getDZMap.
         */
        MapMarkerContract.MapMarkerView2 getDZMap();
    }
}
