package com.torretro.brarolin.mvp.presenter.contract;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;

import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

import java.util.List;

/**
 * The car-search screen and its presenter. The int or Object that a request takes comes back
 * with its answer, so the screen can tell its requests apart.
 */
public interface SearchCarContract {

    interface View extends BinderAware<Presenter> {
        void onProgress(int type);

        /** The order detail could not be loaded. */
        void onError(int type, String errorReason);

        void onOrderDetail(int type, OrderDetailRequestBean orderDetail);

        DZLatLon getLatLng();

        void showCars(List<GetCarGps2> list, int facilityTag);

        /** The order was submitted again. */
        void onSuccess(int type, Object extra);

        void onPriceSetting(int actionType, SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean priceSettingDto);

        /** The cancel request's answer. */
        void onResponse(int actionType, DZBaseResponse response);

        /** Submitting the order again failed. */
        void onPollFailed(int actionType, String errorReason);

        void onCancelFailed(int actionType, String errorReason);

        /** No nearby cars could be shown; the reason. */
        void onExtra(Object extra);

        void onStatusResult(Object extra, GetOrderStatusResultBean orderStatus);

        /** The order status could not be loaded. */
        void onActionResult(Object extra, Object extra1);
    }

    interface Presenter {
        void getOrderDetail(int type, String orderId);

        void queryOrderStatus(String orderId, int extra);

        void cancelOrder(int actionType, String orderId, int cancelType, boolean isTaxi);

        /** type 0: the search stage ran out; 1: the passenger asked for it. */
        void resubmitOrder(int type, String orderId, String dispatchPrice);

        void searchNearbyCars(AddrInfoBean startAddr, int businessType);

        MapMarkerContract.MapMarkerView2 getDZMap();

        void destroy();
    }
}
