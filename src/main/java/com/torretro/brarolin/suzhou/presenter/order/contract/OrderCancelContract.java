/*
 * Contract for the order cancel screen. The presenter, bound to a View2, receives cancel and
 * detail results or errors and can retry. The view shows the order id, messages and a loading
 * state, and sets up its map from a DZMap and MapConfig.
 */
package com.torretro.brarolin.suzhou.presenter.order.contract;

import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.business.common.map.contract.MapContract.MapPresenter;

/**
 * Desc:    订单取消
 */
public interface OrderCancelContract {
    interface View2 extends Releasable {
        void showOrderId(String orderId);

        void initMap(DZMap presenter, MapConfig config);


        void showMessage(String msg);

        void showLoading();

        void hideLoading();

        MapPresenter getDZMap();
    }

    interface Presenter extends BinderAware<View2> {
        void onCancelResult(OrderCancelResultBean bean);

        void onOrderDetail(OrderDetailBean bean);

        void onError(Object error);

        void onRetry();
    }
}
