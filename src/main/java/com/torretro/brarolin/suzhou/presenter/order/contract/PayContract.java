/*
 * Contract for the payment step, where the view side starts each network request and the presenter
 * receives the matching result or failure. The requests cover price lookup, order creation,
 * pre-payment and payment. Both sides extend shared component interfaces: the view can be
 * released, and the presenter is bound to a View2.
 */
package com.torretro.brarolin.suzhou.presenter.order.contract;

import com.torretro.brarolin.suzhou.bean.BeforePayResultBean;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.PriceDataBean;
import com.torretro.brarolin.suzhou.bean.http.request.BeforePayRequestBody;
import com.torretro.brarolin.suzhou.bean.http.request.GetPriceRequestBody;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.business.common.map.contract.MapContract.MapPresenter;

import java.util.List;

/**
 * Desc:    支付模块
 */
public interface PayContract {
    interface View2 extends Releasable {
        void initMap(DZMap mapBinder, MapConfig mapConfig);

        void requestPrice(GetPriceRequestBody body);

        void createOrder(OrderRequestBody body);

        void requestPayment(String orderId, String tradeNum, int payType);

        void requestBeforePay(BeforePayRequestBody body,int type);

        MapPresenter getDZMapBinder();
    }

    interface Presenter extends BinderAware<View2> {
        void onPriceLoaded(List<PriceDataBean> beans);

        void onOrderCreated(OrderCreateResultBean orderId);

        void onPayResult(String orderId, String orderNo, int payType);

        /**
         * Failures carry a raw error object with an int status, just as showToast pairs its
         * message with a status.
         */
        void onRequestFailed(Object error, int status);

        void onBeforePayResult(BeforePayResultBean.DataBean bean,int doPay);

        void showToast(String msg,int status);
    }

}
