/*
 * Backs the order detail screen. It loads order detail, status, nearby cars and dispatch pricing,
 * cancels orders, and reports each result to the order view, while also serving as the map's
 * marker presenter. The constructor registers this object with the view. handleClick binds a view
 * into the lifecycle holder, and release clears it so callbacks that check it stop reaching the
 * view. loadOrderDetail and loadNearbyCars cache the order, the service type and the car icon
 * data, which the map callbacks read later: onIndexChanged needs both loads, and
 * onDynaIconsChanged needs the order detail. The map module arrives through setBinder and must be
 * set before release or loadNearbyCars' success path run.
 */
package com.torretro.brarolin.binder.order;

import android.app.Activity;
import android.view.View;

import com.torretro.brarolin.api.CarPositionApi;
import com.torretro.brarolin.api.DispatchPriceApi;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.presenter.order.contract.DispatchPriceContract;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.amap.MapCarInfo;
import com.torretro.brarolin.component.amap.frames.DynaIconUtils;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import com.torretro.brarolin.model.vo.requestbody.GetCarGpsRequestBody;
import com.torretro.brarolin.model.vo.requestbody.SearchDispatchPriceRequestV2Body;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.List;

public class OrderDetailPresenter implements MapMarkerContract.MapMarkerPresenter,DispatchPriceContract.DispatchPriceView {

    private DispatchPriceContract.DispatchPricePresenter orderView;
    /**
     * Car icon data from the last successful nearby-car response, read by onIndexChanged.
     */
    private List<MapCarInfo> mapCarInfos;
    private OrderDetailRequestBean orderDetail;
    /**
     * Set when loadNearbyCars is called, before its response arrives, so onIndexChanged uses the
     * latest requested type.
     */
    private int serviceType;
    private MapMarkerContract.MapMarkerView2 dzMap; // 持有地图模块引用
    private Activity activity;
    private ViewRef lifecycle;
    /**
     * Serves loadOrderStatus and cancelOrder; orderDetailApi serves loadOrderDetail.
     */
    private OrderApi orderApi = new OrderApi();
    private CarPositionApi carGpsApi;
    private OrderApi orderDetailApi;
    private DispatchPriceApi dispatchPriceApi;

    public OrderDetailPresenter(Activity activity, DispatchPriceContract.DispatchPricePresenter orderView) {
        this.activity = activity;
        this.lifecycle = new ViewRef();
        this.orderView = orderView;
        this.orderView.setBinder(this);
        this.carGpsApi =  new CarPositionApi();
        this.orderDetailApi = new OrderApi();
        this.dispatchPriceApi = new DispatchPriceApi();
    }

    /**
     * Attaches a CarMarkerPresenter to the view with this class as the marker presenter, and
     * records the view so callbacks are delivered.
     */
    public void handleClick(View v) {
        new CarMarkerPresenter(activity, this).attachView(v);
        lifecycle.setView(v);
    }

    @Override
    public void release() {
            dzMap.release();
            lifecycle.clear();
    }


    @Override
    public void loadOrderDetail(String orderId) {
        orderDetailApi.getOrderDetail(orderId, new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>(){

            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> bean) {
                if(lifecycle.isEmpty()) return;
                // Caches the order detail before handing it to the view; later icon decisions read
                // this cached copy.
                orderDetail = bean.getData();
                orderView.onOrderDetail(orderDetail);
            }
            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                orderView.onError(ex.message);

            }

        });
    }

    @Override
    public void loadNearbyCars(AddrInfoBean fromAddr, final int serviceType){
        // Stored before the request, so onIndexChanged sees this type even if the request fails.
        this.serviceType = serviceType;
        GetCarGpsRequestBody requestBody = new GetCarGpsRequestBody(fromAddr, serviceType,DeviceUtils.isLargeScreen()?"1":"0");
        carGpsApi.getCarGps(requestBody, new BaseStateSubscriber<GetCarGps>(){
            @Override
            public void onSuccess(GetCarGps bean) {
                if(lifecycle.isEmpty()) return;
                // A null response gives a fixed no-cars message. Otherwise the cars go to the
                // view, the icon data is cached, and the map reloads dynamic icons, which arrive
                // through onDynaIconsChanged.
                if (bean == null) {
                    orderView.onData("暂无附近车辆");
                } else {
                    List<GetCarGps2> cars = bean.getCars();
                    orderView.onCarGps(cars,serviceType);
                    mapCarInfos = bean.getMapCarInfos();
                    getDZMap().loadDynaIcons();
                }
            }
            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                orderView.onData(ex.message);
            }
        });
    }


    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        this.dzMap = binder;
    }

    @Override
    public boolean onMarkerClick(MarkerWrapper markerWrapper) {
        return false;
    }

    @Override
    public void onMarkerInfoClicked(MarkerWrapper markerWrapper) {
    }

    @Override
    public void onIndexChanged(int level) {
        // Pushes cached car icons to the map only when both order and car data are loaded, the
        // order type is not 2, 3 or 5, and serviceType is 0. For example, order type 1 with
        // serviceType 0 loads the icons, while type 3 or serviceType 1 does nothing. The zoom
        // level itself is not used.
        if (orderDetail != null && mapCarInfos != null) {
            int status = orderDetail.getOrderType();
            if (status != 2 && status != 3 && status != 5) {
                if (serviceType == 0)
                    getDZMap().onIconsLoaded(mapCarInfos);
            }
        }
    }

    /**
     * The map's initial position comes from the order view.
     */
    @Override
    public DZLatLon getInitPosition() {
        return orderView.getLatLng();
    }

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMap() {
        return dzMap;
    }

    @Override
    public void onDynaIconsChanged(DynaIconsBean dynaIconFramesBean) {
        // Ignores icon sets not fully cached and acts only after the order detail is loaded. Icon
        // type 1 applies to business types other than 0, type 2 only to business type 0, and other
        // icon types are dropped.
        if (dynaIconFramesBean == null || !DynaIconUtils.isAllIconsCached(dynaIconFramesBean))
            return;
        if(orderDetail==null) return;
        switch (dynaIconFramesBean.getIconType()){
            case 1:
                if(orderDetail.getBusinessType()!=0){
                    getDZMap().updateDynaIcons(dynaIconFramesBean);
                }
                break;
            case 2:
                if(orderDetail.getBusinessType()==0){
                    getDZMap().updateDynaIcons(dynaIconFramesBean);
                }
                break;
        }
    }

    @Override
    public void loadOrderStatus(String orderId, int status) {
        // The caller's status is passed unchanged to both outcome callbacks.
        orderApi.getOrderStatus(orderId, new BaseStateSubscriber<GetOrderStatusResultBean>() {
            @Override
            public void onSuccess(GetOrderStatusResultBean bean) {
                if(lifecycle.isEmpty()) return;
                orderView.onOrderStatusResult(status,bean);
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                orderView.onDataUpdated(status,ex.message);

            }

        });
    }

    @Override
    public void cancelOrder(final int status, final String orderId, final int cancelType, final boolean isBooking) {
        // Sends only orderId and status. The activity-bound subscriber shows a progress dialog,
        // and both outcomes carry the status back to the view.
        orderApi.cancelOrderV4(orderId, status, new BaseStateSubscriber<DZBaseResponse>(activity,true) {


            @Override
            public void onSuccess(DZBaseResponse bean) {
                if(lifecycle.isEmpty()) return;
                orderView.onDispatchPriceResult(status,bean);
            }


            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                orderView.onDispatchPriceData(status,ex.message);

            }

        });
    }

    @Override
    public void loadDispatchPrice(SearchDispatchPriceRequestV2Body requestBody) {
        dispatchPriceApi.searchDispatchPrice(requestBody,new BaseStateSubscriber<SearchDispatchPriceResultV2Bean>(){

            @Override
            public void onSuccess(SearchDispatchPriceResultV2Bean bean) {
                if(lifecycle.isEmpty()) return;
                // A missing response or missing DispatchPriceSettingDto is sent to onError as if
                // it were a failure.
                if(bean==null || bean.getDispatchPriceSettingDto()==null){
                    onError(new Throwable("Data is null"));
                    return;
                }
                orderView.onDispatchPriceSetting(bean.getDispatchPriceSettingDto());
            }

            @Override
            protected void onBizError(ApiException ex) {

            }
            // After the base handling, asks the view to refresh, so request failures and empty
            // data both end in onRefresh.
            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                orderView.onRefresh();
            }

        });
    }

    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        return null;
    }

    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onCameraChangeStart(DZCameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {

    }
}
