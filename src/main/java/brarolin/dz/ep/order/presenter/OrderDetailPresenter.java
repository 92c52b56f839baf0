/*
 * Presenter for an order detail screen: each method sends one request through orderModel and, on
 * the callback, passes the result to the view cast to OrderDetailContract.OrderDetailView. Only
 * loadOrderDetail also overrides dispatchError to tell the view of a failure; the other requests
 * leave errors to the base HttpObserver handling. onDestroy disposes orderModel.
 */
package brarolin.dz.ep.order.presenter;

import android.content.Context;

import com.amap.api.maps.model.Marker;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderStatusBean;
import brarolin.dz.ep.contract.order.OrderDetailContract;

public class OrderDetailPresenter extends OrderDetailContract.OrderDetailPresenter {

    OrderApi orderModel = new OrderApi();
    EPUserApi statusModel = new EPUserApi();

    @Override
    public void loadOrderDetail(String orderId) {
        // The Context argument here is null, unlike the observers in the sibling presenters, which
        // are built with a Context.
        orderModel.getOrderDetail(orderId, (Context) null, (HttpObserver) new HttpObserver<BaseResponse<EPOrderDetailResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<EPOrderDetailResultBean> response) {
                // A null response or null data leaves the view untouched; getOrderDetailFailed is
                // reached only through dispatchError.
                if (response != null && response.getData() != null) {
                    ((OrderDetailContract.OrderDetailView) view).showOrderDetail(response.getData());
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                // The base error handling runs before the view is told the load failed.
                super.dispatchError(e);
                ((OrderDetailContract.OrderDetailView) view).getOrderDetailFailed();
            }
        });
    }

    @Override
    public void cancelOrder(String orderId) {
        // A successful cancel calls showOrderLoading; a failed one gets only the base observer
        // handling.
        orderModel.cancelOrder(orderId, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ((OrderDetailContract.OrderDetailView) view).showOrderLoading();
            }
        });
    }

    @Override
    public void changeOrderStatus(String orderId, final int isActionSheet) {
        // isActionSheet is final so the callback can capture it, and it reaches showOrderStatus
        // unchanged alongside the status bean.
        orderModel.getOrderStatus(orderId, new HttpObserver<EPOrderStatusBean>() {
            @Override
            public void onSuccess(EPOrderStatusBean bean) {
                if (bean != null) {
                    ((OrderDetailContract.OrderDetailView) view).showOrderStatus(bean, isActionSheet);
                }
            }
        });
    }

    @Override
    public void confirmOrder(String orderId) {
        orderModel.accelerateOrder(orderId, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only a response reporting success hides the loading state; otherwise the view is
                // left as it is.
                if (response.isSuccess()) {
                    ((OrderDetailContract.OrderDetailView) view).hideOrderLoading();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderModel.dispose();
    }

    @Override
    public synchronized boolean onMarkerClick(Marker marker) {
        // Returning true reports every marker click as handled, so the map skips its default
        // marker behaviour.
        return true;
    }
}
