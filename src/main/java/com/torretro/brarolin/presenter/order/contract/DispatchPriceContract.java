/*
 * Declares the dispatch-price exchange. DispatchPriceView is Releasable and starts order status,
 * dispatch price, nearby car and order detail loads as well as order cancels.
 * DispatchPricePresenter is bound to it through BinderAware. It receives results, errors, car
 * positions and refresh requests, and supplies a DZLatLon position. Only the view side exposes the
 * map-marker binder through getDZMap.
 */
package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.requestbody.SearchDispatchPriceRequestV2Body;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

import java.util.List;

public interface DispatchPriceContract {
    interface DispatchPricePresenter extends BinderAware<DispatchPriceView> {

        void onDataUpdated(int type, Object result);

        void onDispatchPriceData(int type, Object result);

        /**
         * Takes the raw DZBaseResponse with no type argument, alongside an integer callback code.
         */
        void onDispatchPriceResult(int callback, DZBaseResponse result);

        void onDispatchPriceSetting(SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean result);

        void onOrderDetail(OrderDetailRequestBean result);

        void onOrderStatusResult(int callback, GetOrderStatusResultBean result);

        void onData(Object data);

        void onError(String message);

        /**
         * Car positions arrive as a list of GetCarGps2 plus an integer resume flag.
         */
        void onCarGps(List<GetCarGps2> results, int resume);

        void onRefresh();

        DZLatLon getLatLng();
    }

    interface DispatchPriceView extends Releasable {
        void loadOrderStatus(String orderNo, int carType);

        void cancelOrder(int type, String orderNo, int length, boolean airport);

        void loadDispatchPrice(SearchDispatchPriceRequestV2Body requestV2Body);

        void loadNearbyCars(AddrInfoBean addrInfo, int tag);

        void loadOrderDetail(String address);

        MapMarkerContract.MapMarkerView2 getDZMap();
    }
}
