/*
 * Fetches the orders that are still in progress through OrderApi and hands the result to the view.
 * A non-null data list goes to showOrderDetails. A null response, null data or a request error all
 * end in getOrderListFaile, so the view gets exactly one of the two callbacks per load. The API
 * object lives as long as the presenter and is disposed in onDestroy.
 */
package brarolin.dz.ep.order.list;

import android.content.Context;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.contract.list.OrderDetailContract;

import java.util.List;

public class OrderListPresenter extends OrderDetailContract.OrderDetailPresenter {

    /*订单列表api*/
    OrderApi orderApi = new OrderApi();

    /**
     * 加载进行中的订单
     */
    public void loadOrderList(Context context, boolean show) {
        // The context and show flag go to HttpObserver, which decides what the flag does while the
        // request runs.
        orderApi.queryGoingAllOrders(new HttpObserver<BaseResponse<List<EPOrderDetailResultBean>>>(context, show) {
            @Override
            public void onSuccess(BaseResponse<List<EPOrderDetailResultBean>> result) {

                if (result != null && result.getData() != null) {
                    view.showOrderDetails(result.getData());
                } else {
                    view.getOrderListFaile();
                }
            }
            @Override
            public void onError(Throwable e) {
                // The observer's own error handling runs first, and then the view is told the load
                // failed.
                super.onError(e);
                view.getOrderListFaile();
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Base teardown runs first, then the API held by this presenter is disposed.
        orderApi.dispose();
    }
}
