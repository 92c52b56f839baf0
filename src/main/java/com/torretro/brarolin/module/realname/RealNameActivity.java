/*
 * Runs the real-name verification screen: it passes a RealAuthConfigDto from the launching intent
 * to RealNameView, sends the submitted card id and name through UserInfoApi, and acts on the
 * result. On success it marks the cached account as verified, returns RESULT_OK and closes. A data
 * mismatch opens a non-cancelable failure dialog that shows the entered phone, name and card id,
 * and a missing record shows a toast. The back key is swallowed, so the screen closes only through
 * cancel, success or the failure dialog's cancel button.
 */
package com.torretro.brarolin.module.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.base.BaseActivity;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.RealNameResultBean;
import com.torretro.brarolin.module.realname.model.RealNameForm;
import com.torretro.brarolin.module.realname.widget.RealNameView;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.model.UserBean;

public class RealNameActivity extends BaseActivity {


    private RealNameView realNameView;
    private CommonDialog failDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is set before anything else, including the early exit for a missing intent, so
        // it is recorded on every launch.
        AppPreferences.setIsShowRealName(true);//判定实名认证弹框显示

        setContentView(R.layout.activity_real_name);

        realNameView = findViewById(R.id.real_name_view);
        Intent intent = getIntent();
        // Without an intent there is no config to show, so the activity closes at once. The create
        // log call is still made before returning, matching the normal path at the end of
        // onCreate.
        if (intent == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        // If the extra is absent, null is passed to the view.
        UserBean.RealAuthConfigDto realNameConfig = (UserBean.RealAuthConfigDto) intent.getSerializableExtra("realNameConfig");
        realNameView.setRealNameConfig(realNameConfig);
        realNameView.setOnRealNameClickListener(new RealNameView.OnRealNameClickListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSubmit(RealNameForm realNameForm) {
                UserInfoApi infoApi = new UserInfoApi();
                infoApi.authRealName(realNameForm.getCardId(), realNameForm.getName(), new BaseStateSubscriber<DZBaseResponse<RealNameResultBean>>(RealNameActivity.this, true) {
                    @Override
                    public void onSuccess(DZBaseResponse<RealNameResultBean> response) {
                        RealNameResultBean realNameResultBean = response.getData();
                        // A response without data is ignored: no toast is shown and the screen
                        // stays open.
                        if (realNameResultBean == null) {
                            return;
                        }
                        if (realNameResultBean.isRealNameSuccess()) {
                            ToastUtils.showShortToast("实名认证成功");
                            UserBean userBean = AccountManager.getInstance().getAccount();
                            if (userBean != null) {
                                // Status 1 is written into the in-memory account, and login is
                                // called again with it so AccountManager holds the verified
                                // status. With no logged-in account, only the result and finish
                                // happen.
                                userBean.setRealNameStatus(1);
                                AccountManager.getInstance().login(userBean);//更新实名状态
                            }
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else if (realNameResultBean.isRealNameDataError()) {
                            showFailDialog(realNameForm);
                        }else if (realNameResultBean.noRealNameRecord()){
                            ToastUtils.showShortToast("请确认填写信息后再次认证");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
            }
        });
        LogAutoHelper.onActivityCreate(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so pressing back does nothing here; other keys get
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFailDialog(RealNameForm realNameForm){
        // Any dialog already showing is closed first, so repeated failures do not stack dialogs.
        dismissFailDialog();
        View contentView = LayoutInflater.from(AppContextHolder.getAppContext()).inflate(R.layout.dialog_realname_failer, null);
        failDialog = new CommonDialog.MessageDialogBuilder(RealNameActivity.this).setCustomView(contentView).create();
        // Both touch-outside and back are disabled, so the dialog closes only through its own
        // buttons.
        failDialog.setCanceledOnTouchOutside(false);
        failDialog.setCancelable(false);
        failDialog.show();

        ((TextView)contentView.findViewById(R.id.tv_realname_failer_phone)).setText(realNameForm.getPhone());
        ((TextView)contentView.findViewById(R.id.tv_realname_failer_name)).setText(realNameForm.getName());
        ((TextView)contentView.findViewById(R.id.tv_realname_failer_idnum)).setText(realNameForm.getCardId());

        View cancelView = contentView.findViewById(R.id.tv_realname_failer_cancel);
        // The cancel button is made visible and wired only when verification is not forced; when
        // it is forced, the user can only retry.
        if (!realNameForm.isForceRealName()){
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(this::onFailCancelClick);
        }
        // Retry only closes the dialog, leaving the filled form on screen for another submit.
        contentView.findViewById(R.id.tv_realname_failer_anew).setOnClickListener(this::onFailRetryClick);
    }

    private void onFailCancelClick(View v){
        dismissFailDialog();
        finish();
    }

    private void onFailRetryClick(View v){
        dismissFailDialog();
    }


    private void dismissFailDialog(){
        // Does nothing when no dialog exists or it is already hidden; the reference is cleared
        // only after an actual dismiss.
        if (failDialog != null && failDialog.isShowing()){
            failDialog.dismiss();
            failDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a failure dialog that is still on screen as the activity goes away.
        dismissFailDialog();
        LogAutoHelper.onActivityDestroy(this);
    }
}
