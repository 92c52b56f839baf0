/*
 * Declares both sides of a destination-change screen. DestModifyPresenter receives results (cancel
 * counts, the price estimate with its request body, order detail, total price) and page lifecycle
 * events, and reports a state integer. DestModifyView is Releasable and carries the actions:
 * cancelling, confirming or modifying the destination, showing or hiding prompts and loading, and
 * running a countdown. The results side is bound to the action side through BinderAware's
 * setBinder.
 */
package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.model.vo.requestbody.DestModifyEstimatePriceRequestBody;
import com.torretro.brarolin.model.vo.result.DestModifyEstimatePriceBean;
import com.torretro.brarolin.model.vo.result.GetTotalPriceResultBean;
import com.torretro.brarolin.model.vo.result.OrderCancelCountResultBean;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

import java.math.BigDecimal;

public interface DestModifyContract {
    interface DestModifyPresenter extends BinderAware<DestModifyView> {

        void onCancelCount(OrderCancelCountResultBean result);

        void onData(Object result);

        /**
         * Receives the estimate together with the request body it was loaded for.
         * showEstimatePrice on the other side takes the same pair.
         */
        void onEstimatePriceLoaded(DestModifyEstimatePriceBean result, DestModifyEstimatePriceRequestBody body);

        void onOrderDetail(OrderDetailRequestBean result);

        void onPageDestroy();

        void onPageResume();

        void onPageStart();

        void onPageStop();

        void onTotalPrice(int type, GetTotalPriceResultBean result, boolean page);

        int getState();
    }

    interface DestModifyView extends Releasable {

        void cancelOrder(String orderNo, int flag, boolean showDialog);

        void cancelWithFee(String orderNo, boolean fee, BigDecimal length);

        void confirmDestModify(OrderDetailRequestBean bean, String address, String address1);

        void hideCancelPrompt();

        void hideLoading();

        void initMap(DZMap map, MapConfig mapConfig);

        void modifyDestination(OrderDetailRequestBean bean, String address, String address1);

        /**
         * setCountdown takes a length, while startCountdown and stopCountdown take no arguments.
         */
        void setCountdown(long length);

        void setDestination(String address);

        void showAddress(String address);

        void showCancelPrompt();

        void showEstimatePrice(DestModifyEstimatePriceBean result, DestModifyEstimatePriceRequestBody body);

        void showLoading();

        void startCountdown();

        void stopCountdown();

        MapMarkerContract.MapMarkerView2 getDZMap();
    }
}
