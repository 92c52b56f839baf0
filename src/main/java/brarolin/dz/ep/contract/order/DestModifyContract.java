/*
 * Declares a map-based view and presenter for changing a destination, bound to the AMap SDK
 * through bindMap. Of all the view methods, only getState and getOrderStatus return values, which
 * gives the presenter a way to read view state. Estimates flow from estimateModifiedPrice back to
 * showModifiedPrice, together with the request body that produced them.
 */
package brarolin.dz.ep.contract.order;

import com.amap.api.maps.AMap;
import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.bean.order.EPDestModifyEstimatePriceBean;
import brarolin.dz.ep.bean.order.EPOrderCancelCountResultBean;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.requestbody.EPDestModifyEstimatePriceRequestBody;
import brarolin.dz.ep.ui.order.EPOrderDetailActivity;

public class DestModifyContract {

    public interface DestModifyView extends MapContract.MapView2 {

        void showDestLoading();

        void hideDestLoading();

        void showDestOrderDetail(EPOrderDetailResultBean detailList);

        /**
         * This and getOrderStatus return bare ints whose allowed values are not constrained here,
         * so implementations on both sides must agree on their meaning.
         */
        int getState();

        int getOrderStatus();

        void onDestChanged();

        void showCancelCount(EPOrderCancelCountResultBean countResultBean);

        /**
         * The request body is passed back beside the result, so the view can reuse the exact
         * inputs, for example for a later submitDestChange.
         */
        void showModifiedPrice(EPDestModifyEstimatePriceBean result, EPDestModifyEstimatePriceRequestBody requestBody);

        void onDestChangeFailed();
    }

    public static abstract class DestModifyPresenter extends MapPresenter<DestModifyView> {

        public abstract void changeState(int state);

        public abstract void setWaitTime(long target);

        /**
         * The presenter receives the AMap instance from outside, so bindMap has to run before any
         * code that draws on the map.
         */
        public abstract void bindMap(AMap aMap);

        public abstract void estimateModifiedPrice(EPDestModifyEstimatePriceBean bean, EPDestModifyEstimatePriceRequestBody requestBody);

        /**
         * This method depends on the concrete EPOrderDetailActivity, which ties implementations to
         * that UI class.
         */
        public abstract void navigateToDetail(String orderId, EPOrderDetailActivity activity);

        public abstract void setDestination(AddrInfoBean address);

        public abstract void modifyDestination(String orderId, String compId);

        public abstract void confirmDestination(String orderId);

        public abstract void queryCancelCount(String orderId);

        public abstract void submitDestChange(String city, String orderId);

        /**
         * The two polling methods take no arguments, so any timer or subscription lives entirely
         * inside the implementation.
         */
        public abstract void startPolling();

        public abstract void stopPolling();

        public abstract void cancelOrderRequest(String orderId);

        public abstract void refreshOrderState();

    }

}
