/*
 * Declares a map-based view and presenter for payment that ties into Android's Activity lifecycle.
 * startPayment receives an Activity, and handleActivityResult has the same parameters as
 * Activity.onActivityResult, so a host can pass its arguments straight through. Errors reach the
 * view as an ApiException object, not as a message string.
 */
package brarolin.dz.ep.contract.order;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;

import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.bean.EPPayInfo;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderPayResultBean;
import brarolin.dz.ep.bean.user.UserBagInfoBean;

public class PayContract {

    public interface PayView extends MapContract.MapView2 {

        void showPayLoading();

        void hidePayLoading();

        /**
         * The view receives the whole exception object, so it can inspect its fields and not just
         * display text.
         */
        void showApiError(ApiException e);

        void showPayOrderDetail(EPOrderDetailResultBean result);

        void showPayResult(EPOrderPayResultBean body);

        void showBagInfo(UserBagInfoBean result);

        void onPaySuccess();

        void showPayMessage(String message);
    }

    public static abstract class PayPresenter extends MapPresenter<PayView> {

        public abstract void initPay();

        /**
         * This takes both the pay info and the already loaded order detail, so the caller must
         * have fetched the detail first.
         */
        public abstract void preparePayOrder(EPPayInfo payInfo, EPOrderDetailResultBean result);

        public abstract void startPayment(Activity activity, EPOrderPayResultBean result, int payMode);

        public abstract void queryPayStatus(String orderId);

        public abstract void selectBag(String productId);

        /**
         * requestCode identifies which started activity is returning, and resultCode together with
         * data carry its outcome.
         */
        public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);
    }

}
