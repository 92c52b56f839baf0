/*
 * Loads and deletes the user's common addresses through UserInfoApi and passes the results to the
 * address view. Any result that arrives after release has cleared the view reference is dropped.
 */
package com.torretro.brarolin.binder.order;

import android.view.View;

import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.binder.order.contract.CommonAddressContract;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.QueryAddressBean;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.business.core.http.exception.ApiException;

public class CommonAddressPresenter implements CommonAddressContract.Binder {

    private CommonAddressContract.AddressView view;
    private ViewRef lifecycle;
    private UserInfoApi api;

    /**
     * Registers itself as the view's binder. Responses reach the view only while lifecycle holds
     * the view given to bindView.
     */
    public CommonAddressPresenter(CommonAddressContract.AddressView view) {
        this.view = view;
        this.lifecycle = new ViewRef();

        view.setBinder(this);
        api = new UserInfoApi();
    }

    public void bindView(View v) {
        lifecycle.setView(v);
    }

    @Override
    public void release() {
        lifecycle.clear();
    }

    @Override
    public void getCommonUsedAddress() {
        // Queries with a null argument. On error the base subscriber's handling runs first, and
        // the view is told only if it is still bound.
        api.queryAddress(null, new BaseStateSubscriber<QueryAddressBean>() {
            @Override
            public void onSuccess(QueryAddressBean bean) {
                if (lifecycle.isEmpty()) {
                    return;
                }
                view.onCommonAddressLoaded(bean);
            }

            @Override
            public void dispatchError(ApiException err) {
                super.dispatchError(err);
                if (lifecycle.isEmpty()) {
                    return;
                }
                view.onRequestFailed();
            }
        });
    }

    @Override
    public void deleteCommonAddress(int type) {
        // Only success is forwarded; a failed delete gets just BaseStateSubscriber's default
        // handling.
        api.deleteAddress(type, new BaseStateSubscriber<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse bean) {
                if (lifecycle.isEmpty()) {
                    return;
                }
                view.onCommonAddressDeleted();
            }
        });
    }
}
