/*
 * Shows the user's stored real-name details: onCreate requests them from UserInfoApi and hands
 * them to RealNameInfoView. If the account is not verified, a toast is shown and the screen
 * closes. An API error also closes the screen after the default error handling. Back is swallowed,
 * so only the cancel button closes the screen.
 */
package com.torretro.brarolin.module.realname;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixdevan.module.base.BaseActivity;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.RealNameDetailBean;
import com.torretro.brarolin.module.realname.widget.RealNameInfoView;

import brarolin.dz.business.core.http.exception.ApiException;

public class RealNameInfoActivity extends BaseActivity {

    private RealNameInfoView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_name_info);

        this.infoView = findViewById(R.id.real_name_info_view);

        findViewById(R.id.bt_real_name_info_cancel).setOnClickListener(this::onCancelClick);

        UserInfoApi infoApi = new UserInfoApi();
        infoApi.getRealNameDetail(new BaseStateSubscriber<DZBaseResponse<RealNameDetailBean>>(this, true) {
            @Override
            public void onSuccess(DZBaseResponse<RealNameDetailBean> response) {
                RealNameDetailBean realNameConfig = response.getData();
                // Null data leaves the view empty and the screen open.
                if (realNameConfig != null) {
                    if (!realNameConfig.isAlreadyRealName()) {
                        ToastUtils.showShortToast("你未实名");
                        finish();
                    } else {
                        infoView.setRealNameConfig(realNameConfig);
                    }
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                // super runs first so the base subscriber's error handling happens before the
                // activity finishes.
                super.dispatchError(e);
                finish();
            }
        });
    }

    private void onCancelClick(View view) {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the user can leave only through the cancel button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
