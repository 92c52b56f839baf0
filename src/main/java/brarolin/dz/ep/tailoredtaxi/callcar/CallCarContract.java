/*
 * Defines the contract between the call-car screen and its presenter. The view side adds screen
 * callbacks to the shared map view interface. The presenter side builds on the shared map
 * presenter and holds the package-private steps the screen starts: reading the intent, loading
 * standards, estimating prices, routing and submitting the order.
 */
package brarolin.dz.ep.tailoredtaxi.callcar;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredCallCarCommonBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredEstimatePriceResponseBean;

import java.util.List;

//此处定义关联的view和presenter
public interface CallCarContract {

    /**
     * Callbacks the presenter uses to push results, such as the address display, the standard
     * list, price estimates, order results and error states, into the screen.
     */
    interface View2 extends MapContract.MapView2 {

        void showAddresses();

        void showNoAvailableStandard();

        void showErrorDialog(int code, String cause);

        void onOrderResult(EPOrderInfoBean orderInfoBean);

        void showEstimatePrice(EPTailoredEstimatePriceResponseBean priceResponseBean);

        void showToast(String toast);

        void showStandardList(List<EPStandardListBean> beans);

        /**
         * 校验禁叫规则
         */
        void checkForbidden();

        /**
         * 预估价格失败后，单类型运力和多类型运力
         * 将选中状态均取消掉
         */
        void getEstimatePriceFailure();
    }

    /**
     * Bound to View2 through MapPresenter; its abstract methods are package-private, so only code
     * in this package can call them.
     */
    abstract class Presenter extends MapPresenter<View2> {
        abstract void readIntentArgs(Intent intent, EPTailoredCallCarCommonBean commonBean);

        abstract void requestEstimatePrice(AddrInfoBean startAddrInfo, AddrInfoBean endAddrInfo);

        abstract void setMapPadding(int padding);

        abstract void refreshEstimate(Activity activity);

        abstract void submitOrder();

        abstract void initRoute();

        /**
         * The results come back through View2.showStandardList or showNoAvailableStandard.
         */
        abstract void loadStandardList(int epServiceId, int useCityId, String bookDate);
    }
}
