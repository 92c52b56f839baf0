package com.torretro.brarolin.binder.callcar.base.contract;

import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.NewOrderRequestBody;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;

/** What the call-car screen asks of its binder: the map, the price estimate and placing the order. */
public interface CallCarPresenter {

    void initMap(DZMap map, MapConfig config);

    /** The map layer (markers, camera, lifecycle); set once the screen is bound. */
    MapMarkerContract.MapMarkerView2 getDZMapBinder();

    /** Estimates the trip; the answer goes to CallCarView.onPriceResult. */
    void getPrice(GetPriceRequestBody requestBody);

    /** Places the order; the answer goes to onOrderCreated, a refusal to onRequestError. */
    void createOrder(NewOrderRequestBody requestBody);

    /** The screen is gone: answers still under way are dropped. */
    void destroy();
}
