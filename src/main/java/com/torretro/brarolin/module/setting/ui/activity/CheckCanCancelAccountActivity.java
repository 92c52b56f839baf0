/*
 * Checks whether the current account may be cancelled before opening the cancellation page. On
 * create it shows the stored phone masked, and it finishes if the phone is not 11 characters long.
 * The button asks UserInfoApi.canLogoff, which either opens the cancel page through AppNavigator
 * or shows a dialog with the server's message that back and outside touches cannot close. From
 * that dialog the user can close it, or request CALL_PHONE and dial a fixed number.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;


public class CheckCanCancelAccountActivity extends BaseTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarV1 titleBar = new TitleBarV1(this);
        titleBar.setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.white));
        titleBar.setBackImage(R.mipmap.cp_ic_back);
        setCustomerTitleBar(titleBar);
        setContentView(R.layout.activity_logout);
        // Validates and masks the stored phone, finishing the activity when it is invalid.
        onRetry();
        findViewById(R.id.bt_logout).setOnClickListener(this::onHeaderRightIconClick);
    }

    private void onHeaderRightIconClick(View v) {
        new UserInfoApi().canLogoff(new BaseStateSubscriber<DZBaseResponse>(this, true) {
            @Override
            public void onSuccess(DZBaseResponse response) {
                AppNavigator.openCancelAccountPage(CheckCanCancelAccountActivity.this);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // The server's refusal reason is shown verbatim in the custom dialog.
                showCannotLogoutDialog(e.message);
            }

            // showError has an empty body here, so the dialog opened from dispatchError is the
            // error feedback this screen gives.
            @Override
            protected void showError(ApiException e) {

            }

        });
    }

    private void onRetry() {
        TextView textView = findViewById(R.id.tv_phone);
        String phone = AccountManager.getInstance().getPhone();
        // The masking below reads fixed offsets, so exactly 11 characters are required.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showLongToast("手机号有误");
            finish();
            return;
        }
        // Keeps the first three and last four characters: "12345678901" becomes "123****8901".
        textView.setText(String.format("您正在注销 %s 账号", phone.substring(0, 3) + "****" + phone.substring(7)));
    }

    private void showCannotLogoutDialog(String message) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_can_not_logout, null);
        CommonDialog dialog = new CommonDialog.MessageDialogBuilder(this).create();
        dialog.setContentView(inflate);
        inflate.findViewById(R.id.bt_close).setOnClickListener(v -> onCloseDialog(dialog, v));
        inflate.findViewById(R.id.bt_contact).setOnClickListener(v -> onContactClick(dialog, v));
        TextView textView = inflate.findViewById(R.id.tv_message);
        textView.setText(message);
        // Neither back nor an outside touch closes it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void onCloseDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onContactClick(CommonDialog dialog, View v) {
        // The permission request is asynchronous, so the dialog closes before the user answers the
        // permission prompt.
        onCommonUsedSaved();
        dialog.dismiss();
    }

    private void onCommonUsedSaved() {
        new RxPermissions(this).request("android.permission.CALL_PHONE")
                .subscribe(this::onCallPermissionResult);
    }

    private void onCallPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            // Dials the fixed number in the code, not the account's own phone.
            CallUtil.callPhone(this, "5550100");
        } else {
            // Denial shows an explanation dialog with the call-phone permission text.
            SuperPermissionUtils.showDeniedDialog(this,getString(R.string.permissions_call_phone));
        }
    }
}
