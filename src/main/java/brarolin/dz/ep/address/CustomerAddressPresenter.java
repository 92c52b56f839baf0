/*
 * Manages a user's saved addresses through one EPUserApi: it loads them, updates an entry and
 * deletes one by id, and reports each outcome to the view. Load and delete failures call showError
 * after the observer's own onError handling. A successful update shows a toast, and onDestroy
 * disposes the API.
 */
package brarolin.dz.ep.address;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.bean.addr.EPQueryAddressBean;
import brarolin.dz.ep.bean.requestbody.EPModifyCustomerAddressRequesBody;
import brarolin.dz.ep.contract.AddressContract;

public class CustomerAddressPresenter extends AddressContract.AddressPresenter {

    private final EPUserApi model;


    public CustomerAddressPresenter() {
        model = new EPUserApi();
    }


    @Override
    public void refreshAddresses() {
        // Passes null as the first argument, where AddressSearchPresenter.searchAddress sends a
        // city id string.
        model.getUserAddress(null,
                new HttpObserver<EPQueryAddressBean>() {
                    @Override
                    public void onSuccess(EPQueryAddressBean data) {
                        view.showAddress(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showError();
                    }
                });
    }

    @Override
    public void modifyCustomerAddress(EPModifyCustomerAddressRequesBody requesBody) {
        model.updateUserAddress(requesBody, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.showShortToast("常用地址添加成功");
                // hideLoading runs only while view is non-null; the toast shows either way.
                if (view != null)
                    view.hideLoading();
            }
        });
    }

    /**
     * Deletes the address with the given id through deleteUserAddress and calls the view's
     * showEmpty on success.
     */
    @Override
    public void loadAddressList(int id) {
        model.deleteUserAddress(id, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                view.showEmpty();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.showError();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.dispose();
    }
}
