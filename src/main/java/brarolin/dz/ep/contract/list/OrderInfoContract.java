/*
 * Pairs an order-info view with an abstract presenter typed to it. The view receives current
 * orders, order history or an error message, and the presenter declares no members of its own.
 */
package brarolin.dz.ep.contract.list;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.presenter.ContextProvider;

import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

import java.util.List;

public class OrderInfoContract {

    public interface OrderInfoView extends ContextProvider {

        void showOrderList(List<EPOrderDetailResultBean> map);

        void showOrderHistory(List<EPOrderDetailResultBean> result);

        void showOrderError(String errMsg);
    }

    public static abstract class OrderInfoPresenter extends BasePresenter<OrderInfoView> {

    }
}
