/*
 * Groups a map-based view and presenter inside an interface. The view inherits
 * MapContract.MapView2 callbacks and the presenter extends MapPresenter bound to that view. Order
 * results reach the view through showOrderInfo and onOrderCreated, and errors reach it through
 * showErrorCode or showToast.
 */
package brarolin.dz.ep.contract.booking;

import android.content.Context;

import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;

import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.requestbody.EPGetEstimatesRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;

import java.util.List;

public interface CallCarContract {

    /**
     * A nested interface inside an interface is implicitly public and static.
     */
    interface CallCarView extends MapContract.MapView2 {
        void showCallCarLoading();

        void showStandardList(List<EPStandardListBean> beans);

        void showEstimates(List<EPCallCarEstimateBean> beans);

        void showOrderInfo(EPOrderInfoBean result);

        void showUserState(boolean setOrderState, EPUserInfoBean result);

        void showErrorCode(int errorCode, String errorMsg);

        void onOrderCreated();

        /**
         * The presenter switches the button through this callback, separately from
         * setEstimateEnabled on the presenter side.
         */
        void setButtonEnabled(boolean enabled);

        void showToast(String msg);

    }

    /**
     * A class declared inside an interface is implicitly public static, so it needs no modifiers
     * to be subclassed from elsewhere.
     */
    abstract class CallCarPresenter extends MapPresenter<CallCarView> {

        public abstract void submitCallCar(int carTypeId, int payMode, String bookingTime);

        public abstract void getEstimates(EPGetEstimatesRequestBody requestBody);

        /**
         * createOrder takes a Context on each call instead of reading one from the view.
         */
        public abstract void createOrder(EPCreateOrderRequestBody orderRequest, Context context);

        public abstract void setPointAndLocIndex(int selectIndex);

        public abstract void setEstimateEnabled(boolean enabled);

    }

}
