/*
 * Pairs an order-detail view with an abstract presenter base bound to it. The view receives either
 * a list of detail beans or a failure callback, and the presenter adds no members.
 */
package brarolin.dz.ep.contract.list;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.presenter.ContextProvider;

import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

import java.util.List;

public class OrderDetailContract {

    public interface OrderDetailView extends ContextProvider {
        void showOrderDetails(List<EPOrderDetailResultBean> result);

        void getOrderListFaile();
    }

    public static abstract class OrderDetailPresenter extends BasePresenter<OrderDetailView> {

    }
}
