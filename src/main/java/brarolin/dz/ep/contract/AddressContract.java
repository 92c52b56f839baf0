/*
 * Pairs a view callback interface with an abstract presenter whose generic parameter is that view,
 * so each side is written against the other's declared methods. Neither type carries any behaviour
 * of its own.
 */
package brarolin.dz.ep.contract;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;

import brarolin.dz.ep.bean.addr.EPQueryAddressBean;
import brarolin.dz.ep.bean.requestbody.EPModifyCustomerAddressRequesBody;

/**
 * Contract for managing user addresses
 */
public class AddressContract {

    public interface AddressView extends BaseView {
        void showAddress(EPQueryAddressBean responseBody);

        void showLoading();

        void hideLoading();

        void showError();

        void showEmpty();
    }

    /**
     * Because it is static, the presenter can be subclassed without an enclosing AddressContract
     * instance.
     */
    public static abstract class AddressPresenter extends BasePresenter<AddressView> {
        public abstract void loadAddressList(int type);

        public abstract void refreshAddresses();

        public abstract void modifyCustomerAddress(EPModifyCustomerAddressRequesBody body);
    }
}
