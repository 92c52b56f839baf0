/*
 * Confirmation page that LoginFirstActivity opens when one-tap login is tapped before the
 * agreement is checked. Confirm posts LoginPrivacyCheckedEvent so the waiting carrier helper marks
 * the protocol as checked, and cancel just closes the page. The link buttons open the user
 * agreement, the privacy policy and the carrier agreement named by the carrierName extra. Back
 * presses are ignored, so the page closes only through confirm or cancel.
 */
package brarolin.dz.business.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdevan.module.base.BaseActivity;

import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.util.AgreementUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *  登录一键确认页面。
 */
public class LoginPrivacyDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_privacy_dialog);

        Intent intent = getIntent();
        // Without an intent, the page closes before any button listener is set.
        if (intent == null) {
            finish();
            return;
        }
        // May be null when the extra is absent; it is passed unchanged to openCarrierAgreement.
        String carrierName = intent.getStringExtra("carrierName");

        findViewById(R.id.tv_onclick_confirm_login_agree).setOnClickListener((v) -> {
            onConfirmClick(v);
        });

        findViewById(R.id.tv_onclick_cancel_login_agree).setOnClickListener((v) -> {
            onCancelClick(v);
        });

        findViewById(R.id.tv_onclick_login_agree_use_agreement).setOnClickListener((v) -> {
            onAgreementClick(v);
        });

        findViewById(R.id.tv_onclick_login_agree_use_privacy).setOnClickListener((v) -> {
            onPrivacyClick(v);
        });

        findViewById(R.id.tv_onclick_login_agree_operator_privacy).setOnClickListener((v) -> {
            onOperatorPrivacyClick(carrierName, v);
        });
    }

    /**
     * 确定按钮。
     */
    private void onConfirmClick(View v) {
        // 选择了确定按钮，继续执行一键登录，在LoginFirstActivity之中处理
        EventBus.getDefault().post(new LoginPrivacyCheckedEvent());
        // Finishing after the post returns to the carrier page, where LoginFirstActivity's
        // main-thread subscriber has marked the protocol as checked.
        finish();
    }

    /**
     * 取消按钮，直接关闭页面。
     */
    private void onCancelClick(View v) {
        finish();
    }

    private void onAgreementClick(View v) {
        AgreementUtils.openUserAgreement(this);
    }

    private void onPrivacyClick(View v) {
        AgreementUtils.openPrivacyPolicy(this);
    }

    private void onOperatorPrivacyClick(String carrierName, View v) {
        AgreementUtils.openCarrierAgreement(this, carrierName);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
