/*
 * Declares a view and presenter pair whose view extends ContextProvider instead of BaseView. The
 * presenter reports user data and the cost center list back through the view, and signals failure
 * with a separate no-argument callback.
 */
package brarolin.dz.ep.contract.booking;

import android.content.Context;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.presenter.ContextProvider;

import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.bean.order.EPCostCenterBean;

import java.util.List;

public class CostCenterContract {
    public interface CostCenterView extends ContextProvider {

        void showUserInfo(EPUserInfoBean result);

        void showCostCenterList(List<EPCostCenterBean> costCenterBeans);

        /**
         * This callback carries no error detail, so the view cannot tell one failure cause from
         * another.
         */
        void getCostCenterListFailed();
    }

    public static abstract class CostCenterPresenter extends BasePresenter<CostCenterView> {

        public abstract void getUserInfo();

        public abstract void loadCostCenters(Context context);
    }
}
