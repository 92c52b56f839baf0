/*
 * Lets an activity pick an address to save as a common address. startAddrPicker opens the address
 * selection screen with request code 4098. onActivityResultReceived reads the
 * ModifyCustomerAddressRequesBody that the screen returns under "extra_data" and passes it to
 * saveCommonAddr. saveCommonAddr sends it to the server, shows a success toast and notifies the
 * optional CommonUsedListener.
 */
package com.torretro.brarolin.module.common.address2;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.lifecycle.base.BaseActivityPresenter;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.ModifyCustomerAddressRequesBody;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.business.common.model.AddrInfoBean;

public class CommonUsedAddrPresenter extends BaseActivityPresenter {
    CommonUsedListener listener;

    public CommonUsedAddrPresenter(ActivityResultHost activityResultHost) {
        super(activityResultHost);
    }

    /**
     * 设置常用地址
     *
     * @param editType 需要设置常用地址的类型, 本身的类型
     * @param type     需要设置的常用地址类型
     */
    public void startAddrPicker(AddrInfoBean.Type editType, AddrInfoBean.Type type) {
        // With no attached activity the picker is not opened.
        if (getActivity() == null) {
            return;
        }

        // Arguments in order: the request code matched in onActivityResultReceived, the target
        // type's value, the editing type's value, an empty string and null.
        AppNavigator.openSelectAddress(getActivity(),
                4098,
                type.value,
                editType.value,
                "",
                null);
    }


    public void saveCommonAddr(ModifyCustomerAddressRequesBody body) {
        new UserInfoApi().modifyCustomerAddress(body, new BaseStateSubscriber<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse dzBaseResponse) {
                ToastUtils.showShortToast("常用地址添加成功");
                if (CommonUsedAddrPresenter.this.listener != null) {
                    CommonUsedAddrPresenter.this.listener.onCommonUsedSaved();
                }
            }
        });
    }


    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // Null data returns false, even for request code 4098.
        if (data == null) {
            return false;
        }

        if (requestCode == 4098) {
            // Only RESULT_OK triggers a save; any other result code discards the data.
            if(resultCode== Activity.RESULT_OK) {
                ModifyCustomerAddressRequesBody extra = data.getParcelableExtra("extra_data");
                saveCommonAddr(extra);
            }

            // The method returns false on every path, including after a save.
            return false;
        }

        return false;
    }


    public void setCommonUsedListener(CommonUsedListener commonUsedListener) {
        this.listener = commonUsedListener;
    }

    public interface CommonUsedListener {
        /**
         * saveCommonAddr ignores the returned boolean.
         */
        boolean onCommonUsedSaved();
    }
}
