/*
 * The View side is bound to a Presenter through BinderAware. It receives order detail, order
 * status and cancel results or failure messages, and supplies a DZLatLon. The Releasable Presenter
 * side loads order detail, checks status, cancels orders and exposes the map-marker binder.
 */
package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

public interface OrderStatusContract {
    interface View extends BinderAware<Presenter> {
        void onOrderDetailFailed(String message);

        void onOrderDetailLoaded(OrderDetailRequestBean result);

        void onCancelFailed(String message);

        void onOrderStatusLoaded(GetOrderStatusResultBean result);

        /**
         * A successful cancel carries the integer callback code and the raw, untyped response.
         */
        void onOrderCancelSuccess(int callback, DZBaseResponse result);

        DZLatLon getLatLng();
    }

    interface Presenter extends Releasable {
        void loadOrderDetail(String orderNo);

        void checkOrderStatus(String orderNo);

        void cancelOrder(int type, String orderNo, int length);

        MapMarkerContract.MapMarkerView2 getDZMap();
    }
}
