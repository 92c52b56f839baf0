/*
 * Shows the user's center screen. onCreate binds the name, company and speed-icon views, wires the
 * back button and three navigation entries to EPRouter, and then calls loadUserInfo. loadUserInfo
 * requests the user info through EPUserApi, and the success callback fills the bound views.
 * onDestroy calls dispose on the same EPUserApi instance.
 */
package brarolin.dz.ep.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.base.BaseActivity;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.util.EPRouter;

public class EPUserCenterActivity extends BaseActivity {

    /**
     * One instance per activity: the same object issues the request in loadUserInfo and is
     * disposed in onDestroy.
     */
    EPUserApi userCenterPresenter = new EPUserApi();
    private TextView userNameView, companyNameView;
    private ImageView speedIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_user_center);

        userNameView = (TextView) findViewById(R.id.tv_user_name);
        companyNameView = (TextView) findViewById(R.id.tv_company_name);
        speedIcon = (ImageView) findViewById(R.id.iv_user_speed);
        findViewById(R.id.iv_centeruser_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.tv_standard).setOnClickListener(this::onStandardClicked);
        findViewById(R.id.tv_travel_record).setOnClickListener(this::onTravelRecordClicked);
        findViewById(R.id.tv_setting).setOnClickListener(this::onSettingClicked);
        // Called only after all views are bound, because the success callback writes to them.
        loadUserInfo();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onStandardClicked(View view) {
        EPRouter.openStandardList(EPUserCenterActivity.this);
    }

    private void onTravelRecordClicked(View view) {
        EPRouter.openOrderList(this);
    }

    private void onSettingClicked(View view) {
        EPRouter.openSetting(this);
    }

    public void loadUserInfo() {
        userCenterPresenter.getUserInfo(new HttpObserver<BaseResponse<EPUserInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<EPUserInfoBean> response) {
                // A null response or null data leaves every view at its layout default.
                if (response != null && response.getData() != null) {
                    EPUserInfoBean epUserInfoBean = response.getData();
                    // The name is inserted into the ep_user_name format string rather than shown
                    // bare.
                    userNameView.setText(String.format(getResources().getString(R.string.ep_user_name), epUserInfoBean.getName()));
                    companyNameView.setText(epUserInfoBean.getCompany());
                    // The speed icon is shown only when acceleration is enabled and is removed
                    // from the layout otherwise.
                    speedIcon.setVisibility(epUserInfoBean.isAccelerateEnable()?View.VISIBLE:View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userCenterPresenter.dispose();
    }
}
