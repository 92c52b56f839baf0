/*
 * Loads the user's unfinished orders through OrderApi and forwards the list to the contract's
 * view, or reports failure.
 */
package com.torretro.brarolin.module.order.list;

import android.content.Context;

import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;
import com.torretro.brarolin.module.order.ui.contract.OrderListContract;

import java.util.List;

public class GoingOrderListPresenter extends OrderListContract.OrderListPresenter {

    private OrderApi orderApi = new OrderApi();

    @Override
    public void loadGoingList(Context context, boolean showLoading) {
        // Both outcomes end in one view call: showGoingList with the data, or getGoingListFaile.
        orderApi.getNoFinishAllOrders(new BaseStateSubscriber<DZBaseResponse<List<OrderListItemBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<List<OrderListItemBean>> listDZBaseResponse) {
                // A response with null data is reported to the view as a failed load.
                if (listDZBaseResponse.getData() != null) {
                    view.showGoingList(listDZBaseResponse.getData());
                } else {
                    view.getGoingListFaile();
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the base subscriber's own error handling happens
                // before the view is told.
                super.onError(e);
                view.getGoingListFaile();
            }
        });
    }
}
