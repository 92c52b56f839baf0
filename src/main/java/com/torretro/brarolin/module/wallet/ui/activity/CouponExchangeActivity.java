/*
 * Redeems a coupon code typed by the user. The text watcher restyles the input and button as the
 * trimmed text turns empty or non-empty, and the button sends the trimmed code through
 * CouponApi.exchangeCoupon. The response opens one of two dialogs, each stored in the shared
 * dialog field so later handlers can dismiss it: a success dialog leading to the voucher list or
 * the main screen, or an error dialog showing the server's message.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.constant.AnalyticsConstants;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.model.vo.result.ExchangeCouponsResultBean;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;

public class CouponExchangeActivity extends BaseAppCompatActivity {
    EditText codeEditText;
    /**
     * Holds the most recently shown dialog; each show method overwrites it, and listeners dismiss
     * whatever it holds when they run.
     */
    CommonDialog dialog;

    private Button exchangeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an analytics event each time this screen is created.
        Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "优惠券兑换");
        setContentView(R.layout.favorable_exchange);
        findViewById(R.id.iv_head_left).setOnClickListener(v -> finish());
        codeEditText = (EditText) findViewById(R.id.et_exchangeCode);
        // exchangeButton is assigned further down, but onTextChanged only runs once the user
        // types, after onCreate has finished.
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the style, so spaces alone keep the grey look.
                if (codeEditText.getText().toString().trim().length() != 0) {
                    codeEditText.setBackgroundResource(R.drawable.bg_et_white_3cb7ef_4);
                    exchangeButton.setBackgroundResource(R.drawable.bg_3cb7ef_4);
                } else {
                    codeEditText.setBackgroundResource(R.drawable.bg_et_white_939393_4);
                    exchangeButton.setBackgroundResource(R.drawable.bg_d5d5d5_4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        exchangeButton = (Button) findViewById(R.id.btnExchange);
        exchangeButton.setOnClickListener(v -> {
            // Whitespace-only input counts as empty: a toast is shown and no request is sent.
            if (codeEditText.getText().toString().trim().length() == 0) {
                ToastUtils.showShortToast("请输入有效兑换码");
            } else {
                KeyboardUtil.hideKeyboard(codeEditText);
                new CouponApi().exchangeCoupon(codeEditText.getText().toString().trim(), new BaseStateSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((ExchangeCouponsResultBean) o);
                    }

                    public void handleResult(ExchangeCouponsResultBean response) {
                        // The response can arrive after the screen has closed; then nothing is
                        // shown.
                        if (DeviceUtils.isActivityFinishedOrDestroyed(CouponExchangeActivity.this)) {
                            return;
                        }
                        // Closes a dialog still open from an earlier attempt before the new one is
                        // shown.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (response.getSuccess().equals("0")) {
                            // 0 兑换成功
                            showSuccessDialog();
                        } else {
                            // 其他 取后台message字段提示用户
                            showErrorDialog(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Success dialog with three actions: view vouchers or go to the main screen, both closing this
     * screen, or close, which clears the code and resets the input's grey background while staying
     * here.
     */
    private void showSuccessDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exhange_voucher_success, null);
        view.findViewById(R.id.btnCheck).setOnClickListener(v -> {
            dialog.dismiss();
            launchActivity(this, NewVoucherActivity.class);
            finish();
        });
        view.findViewById(R.id.btnUse).setOnClickListener(v -> {
            dialog.dismiss();
            launchActivity(this, MainActivity.class);
            finish();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            codeEditText.setText("");
            codeEditText.setBackgroundResource(R.drawable.bg_et_white_939393_4);
            dialog.dismiss();
        });

        // Stored before any button can be tapped, so the listeners above find this dialog in the
        // field.
        dialog = new CommonDialog.MessageDialogBuilder(this)
                                 .setCustomView(view)
                                 .show();

    }


    /**
     * The OK lambda reads the dialog field when tapped, and by then the field holds this dialog.
     */
    private void showErrorDialog(String message) {
        dialog = new CommonDialog.MessageDialogBuilder(this)
                                 .setIcon(R.drawable.icon_dialog_error)
                                 .setMessage(message)
                                 .setPositiveButton("OK", v -> dialog.dismiss())
                                 .show();

    }

}
