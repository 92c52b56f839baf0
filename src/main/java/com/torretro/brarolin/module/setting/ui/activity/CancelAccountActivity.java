/*
 * Lets a logged-in user cancel their account with an SMS verification code. The stored phone is
 * shown and used to request a code, and each request starts a 60-second countdown on the button.
 * The typed code is confirmed in a dialog and then sent to UserInfoApi.logoff. The activity
 * finishes at once when AccountManager holds no phone. The countDownTimer field is cancelled
 * before a new timer starts and again on destroy, so one countdown at a time drives the button.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;

public class CancelAccountActivity extends BaseTitleBarActivity {
    private Button getCodeButton;
    private EditText codeEdit;
    /**
     * Holds only the latest timer; onCommonUsedSaved cancels it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarV1 titleBar = new TitleBarV1(this);
        titleBar.setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.white));
        titleBar.setBackImage(R.mipmap.cp_ic_back);
        setCustomerTitleBar(titleBar);
        setContentView(R.layout.activity_cancel_account);
        TextView phoneText = findViewById(R.id.tv_cancel_account_phone);
        getCodeButton = findViewById(R.id.bt_get_code);
        codeEdit = findViewById(R.id.et_cancel_account_code);
        String phone = AccountManager.getInstance().getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("手机号为空！");
            // Returns after finish so no listeners are bound when the phone is empty.
            finish();
            return;
        }
        phoneText.setText(phone);
        getCodeButton.setOnClickListener(v -> onGetCodeClick(phone, v));
        findViewById(R.id.bt_logout).setOnClickListener(this::onHeaderRightIconClick);
    }

    private void onGetCodeClick(String phone, View v) {
        // The countdown starts right away without waiting for the send result, so the button stays
        // disabled for the full minute even if sending fails.
        sendCode(phone);
        onRetry();
    }

    private void onHeaderRightIconClick(View v) {
        EditText editText = codeEdit;
            // Holds the trimmed verification code, not a phone number; an empty entry stops before
            // any dialog opens.
            String phone=editText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)){
                ToastUtils.showShortToast("请输入验证码");
                return;
            }

       showConfirmDialog(phone);
    }

    private void showConfirmDialog( String  code){
        CommonDialog.MessageDialogBuilder messageDialogBuilder=new CommonDialog.MessageDialogBuilder(this);
        messageDialogBuilder.setMessage("确认是否注销当前账号？")
                .setNegativeButton("取消", (dialog, index) -> onDialogCancel(dialog, index))
                .setPositiveButton("确认", (dialog, index) -> onDialogConfirm(code , dialog, index) ).show();

    }

    private static void onDialogCancel(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    private void onDialogConfirm( String code, DialogInterface dialog, int index) {
        // Sends the request and dismisses at once; the outcome is handled only by the subscriber
        // in cancelAccount.
        cancelAccount(code);
        dialog.dismiss();

    }

    private void cancelAccount( String  code) {
        new UserInfoApi().logoff( code, new BaseStateSubscriber<DZBaseResponse>() {

            @Override
            public void onSuccess(DZBaseResponse response) {
                // On success, control passes to AccountManager.checkLoginExpired; this activity
                // does not finish or navigate by itself.
                AccountManager.getInstance().checkLoginExpired();
            }

        } );
    }

    private void sendCode(String phone) {
        // The success body is empty; the HttpObserver is built with this activity and true, and it
        // handles any other response display.
        new LoginCodeApi().sendLoginCode(phone, new HttpObserver<BaseResponse>(this, true) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }
        });
    }

    private void onRetry() {
        Button repeatReceiverCodeButton = getCodeButton;
        // Disabling blocks repeated code requests until onFinish turns the button back on.
        repeatReceiverCodeButton.setEnabled(false);
        // Cancels any running timer first so two countdowns never write the button text.
        onCommonUsedSaved();
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows "59s".
                getCodeButton.setText(((int) (millisUntilFinished / 1000L)) + "s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("重新获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot touch the button after the activity is destroyed.
        onCommonUsedSaved();
        super.onDestroy();
    }

    private void onCommonUsedSaved() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
