/*
 * Backs the pickup screen of an order with two APIs: OrderApi for order detail, cancel and status
 * calls, and CarGpsApi for nearby car positions. Each request reports back through a view method.
 * Detail and car queries stay silent when the response is empty, while ApiException errors reach
 * the view through dispatchError. The method that maps dispatch types to a mode needs no network
 * call. Both API objects are disposed in onDestroy.
 */
package brarolin.dz.ep.order.presenter;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.api.CarGpsApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.map.EPGetCarGps;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderStatusBean;
import brarolin.dz.ep.bean.requestbody.EPGetCarGpsRequestBody;
import brarolin.dz.ep.contract.order.PickupContract;
import brarolin.dz.ep.enums.EP_DISPATCH_TYPE;

import java.util.ArrayList;

/**
 * 订单详情 Presenter
 */
public class OrderDetailPresenter3 extends PickupContract.PickupPresenter {

    /**
     * Shared by the detail, cancel and status requests.
     */
    private final OrderApi orderApi = new OrderApi();
    private final CarGpsApi carGpsApi = new CarGpsApi();

    /**
     * 查询订单详情
     */
    @Override
    public void loadDriverPosition(String orderNo) {
        // Null is passed for the second argument. Only a response with non-null data reaches
        // showPickupOrderDetail, so an empty response gives the view no callback, while an API
        // error gives getOrderDetailFailed.
        orderApi.getOrderDetail(orderNo, null, new HttpObserver<BaseResponse<EPOrderDetailResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<EPOrderDetailResultBean> epOrderDetailResultBeanBaseResponse) {
                if (epOrderDetailResultBeanBaseResponse != null && epOrderDetailResultBeanBaseResponse.getData() != null) {
                    view.showPickupOrderDetail(epOrderDetailResultBeanBaseResponse.getData());
                }
            }

            @Override
            public void dispatchError(ApiException t) {
                super.dispatchError(t);
                view.getOrderDetailFailed();
            }
        });
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelPickup(String orderId) {
        // This observer gets the presenter's context and true, unlike the other calls here.
        // Success calls showPickupLoading, and an ApiException calls hidePickupLoading after base
        // handling.
        orderApi.cancelOrder(orderId, new HttpObserver<BaseResponse>(context, true) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.showPickupLoading();
            }

            @Override
            public void dispatchError(ApiException t) {
                super.dispatchError(t);
                view.hidePickupLoading();
            }
        });
    }

    /**
     * 查询订单状态
     */
    @Override
    public void queryDriverStatus(String id, int position) {
        // position is passed back unchanged on both success and error, so the view can tie the
        // outcome to the item it asked about.
        orderApi.getOrderStatus(id, new HttpObserver<EPOrderStatusBean>() {
            @Override
            public void onSuccess(EPOrderStatusBean epOrderStatusBean) {
                if (epOrderStatusBean != null) {
                    view.showPickupStatus(epOrderStatusBean, position);
                }
            }

            @Override
            public void dispatchError(ApiException t) {
                super.dispatchError(t);
                // The error text comes from the ApiException's message field.
                view.showPickupState(position, t.message);
            }
        });

    }

    /**
     * 根据派单类型列表返回对应的派单方式
     */
    @Override
    public int findNearestIndex(ArrayList<Integer> values) {
        // An absent or empty list gives 1, the same result as a list with only the send type.
        if (values == null || values.isEmpty()) {
            return 1;
        }

        // Both send and accept types give 3, send without accept gives 1, and every other list
        // gives 2. For example, [ACCEPT] gives 2, and so does a non-empty list with neither type,
        // whereas an empty list gives 1.
        if (values.contains(EP_DISPATCH_TYPE.SEND_ORDER.getType())
                && values.contains(EP_DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
            return 3;
        } else if (values.contains(EP_DISPATCH_TYPE.SEND_ORDER.getType())
                && !values.contains(EP_DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 查询车辆位置并展示
     */
    @Override
    public void setStartAddress(EPOrderDetailResultBean.StartAddrBean startAddrBean, final String orderId) {
        // The third field is "1" on a large-screen device and "0" otherwise.
        EPGetCarGpsRequestBody carGpsRequestBody = new EPGetCarGpsRequestBody(
                startAddrBean, orderId, DeviceUtils.isLargeScreen() ? "1" : "0");
        carGpsApi.queryCarGps(carGpsRequestBody, new HttpObserver<EPGetCarGps>() {
            @Override
            public void onSuccess(EPGetCarGps epGetCarGps) {
                // The view is called only when at least one car came back.
                if (epGetCarGps != null && epGetCarGps.getCars() != null && !epGetCarGps.getCars().isEmpty()) {
                    view.showDriverLocation(epGetCarGps, orderId);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderApi.dispose();
        carGpsApi.dispose();
    }
}
