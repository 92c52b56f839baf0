/*
 * Declares the view and presenter pair used for address lookup. The presenter is generic over
 * SearchView, so implementations can call only the three callbacks declared there plus whatever
 * BaseView adds. Results come back as AddrInfoBean lists or a single EPQueryAddressBean.
 */
package brarolin.dz.ep.contract;

import android.content.Context;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.bean.addr.EPQueryAddressBean;
import brarolin.dz.ep.bean.requestbody.EPModifyCustomerAddressRequesBody;

import java.util.List;

public class SearchAddressContract {

    public interface SearchView extends BaseView {
        /**
         * The boolean travels with the list, so one callback serves both cases. What each value
         * means is settled by the implementations.
         */
        void showSearchResults(List<AddrInfoBean> addrInfos, boolean isRegion);

        void showNoResult();

        void showAddressDetail(EPQueryAddressBean responseBody);
    }

    public static abstract class SearchPresenter extends BasePresenter<SearchView> {
        /**
         * This is the only search method that takes an Android Context, which the caller supplies
         * on each call.
         */
        public abstract void searchAddress(Context mContext, String keyword);

        public abstract void queryAddress(String keyword);

        public abstract void queryAddressInRegion(String keyword, String region);

        public abstract void selectAddress(AddrInfoBean addressInfo);

        public abstract void swapAddressType(AddrInfoBean.Type regeo, AddrInfoBean.Type pose);

        public abstract void saveCustomerAddress(EPModifyCustomerAddressRequesBody requestBody);
    }
}
