/*
 * Queries orders filtered by status and time and sends the data to one of two view methods,
 * depending on whether any filter was given. A missing response or missing data produces
 * showOrderError with an empty message. No onError is overridden, so request errors get only
 * HttpObserver's default handling and no view callback.
 */
package brarolin.dz.ep.order.list;

import android.content.Context;
import android.text.TextUtils;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.contract.list.OrderInfoContract;

import java.util.List;

public class OrderSearchPresenter extends OrderInfoContract.OrderInfoPresenter {

    OrderApi orderApi = new OrderApi();

    public void searchOrders(final String status, final String time, Context context, boolean isShow) {
        orderApi.queryOrders(status, time, new HttpObserver<BaseResponse<List<EPOrderDetailResultBean>>>(context, isShow) {
            @Override
            public void onSuccess(BaseResponse<List<EPOrderDetailResultBean>> baseResponse) {
                // The early return keeps the branch below from ever seeing null data.
                if (baseResponse == null || baseResponse.getData() == null) {
                    view.showOrderError("");
                    return;
                }
                // The list view is chosen only when both filters are empty or null. For example,
                // status "" and time null go to showOrderList, but status "2" with time null goes
                // to showOrderHistory.
                if (TextUtils.isEmpty(status) && TextUtils.isEmpty(time)) {
                    view.showOrderList(baseResponse.getData());
                } else {
                    view.showOrderHistory(baseResponse.getData());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderApi.dispose();
    }
}
