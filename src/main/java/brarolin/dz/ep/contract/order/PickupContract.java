/*
 * Declares a map-based view and presenter for the pickup stage. The view receives the order
 * detail, the status, the driver's location and a state. The presenter includes findNearestIndex,
 * the only presenter method in these contracts that returns a value.
 */
package brarolin.dz.ep.contract.order;

import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;

import brarolin.dz.ep.bean.map.EPGetCarGps;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderStatusBean;

import java.util.ArrayList;

public class PickupContract {

    public interface PickupView extends MapContract.MapView2 {

        void showPickupLoading();

        void hidePickupLoading();

        void getOrderDetailFailed();

        void showPickupOrderDetail(EPOrderDetailResultBean detailList);

        void showPickupStatus(EPOrderStatusBean orderStatus, int getState);

        /**
         * The driver ID arrives together with the GPS bean, so the view can tell which driver the
         * position belongs to.
         */
        void showDriverLocation(EPGetCarGps carGps, String driverID);

        /**
         * The second argument is Object, so the view must check its runtime type before use.
         */
        void showPickupState(int state, Object getOrderStatus);
    }

    public static abstract class PickupPresenter extends MapPresenter<PickupView> {

        /**
         * The parameter is the concrete ArrayList type, so callers holding another List
         * implementation must copy it first.
         */
        public abstract int findNearestIndex(ArrayList<Integer> list);

        public abstract void setStartAddress(EPOrderDetailResultBean.StartAddrBean startAddrInfo, String addrId);

        public abstract void loadDriverPosition(String orderId);

        public abstract void queryDriverStatus(String orderId, int needToChange);

        public abstract void cancelPickup(String orderId);
    }

}
