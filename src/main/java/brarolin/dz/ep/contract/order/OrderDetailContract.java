/*
 * Declares a map-based view and presenter for one order, keyed by a String orderId on every
 * presenter method. Loading is bracketed by showOrderLoading and hideOrderLoading, with the detail
 * or a no-argument failure callback in between.
 */
package brarolin.dz.ep.contract.order;

import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;

import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderStatusBean;

public class OrderDetailContract {

    public interface OrderDetailView extends MapContract.MapView2 {

        void showOrderLoading();

        void hideOrderLoading();

        void getOrderDetailFailed();

        void showOrderDetail(EPOrderDetailResultBean detailList);

        /**
         * The int state is passed apart from the status bean, so the view receives both without
         * deriving one from the other.
         */
        void showOrderStatus(EPOrderStatusBean orderStatus, int orderState);

    }

    public static abstract class OrderDetailPresenter extends MapPresenter<OrderDetailView> {

        public abstract void loadOrderDetail(String orderId);

        /**
         * PickupContract.queryDriverStatus has the same shape, a String orderId and an int
         * needToChange.
         */
        public abstract void changeOrderStatus(String orderId, int needToChange);

        public abstract void cancelOrder(String orderId);

        public abstract void confirmOrder(String orderId);
    }

}
