/*
 * Declares a simple view and presenter pair. The presenter queries with three ints and answers
 * with a package list or a message string.
 */
package brarolin.dz.ep.contract.order;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

import brarolin.dz.ep.bean.order.PricingPackageBean;

import java.util.List;

public class PricingContract {

    public interface PricingView extends BaseView {

        void showPricingPackages(List<PricingPackageBean> pricingPackages);

        void showPricingMessage(String pricingMessage);

    }

    public static abstract class PricingPresenter extends BasePresenter<PricingView> {

        /**
         * All three identifiers are plain ints, so the compiler cannot catch arguments passed in
         * the wrong order.
         */
        public abstract void queryPricing(int packageType, int packageID, int carType);

    }

}
