/*
 * Relay that runs one payment through PayController and reports the outcome to its caller with
 * setResult. start picks the target: the WEIXIN channel goes to the app's
 * wxapi.WXPayEntryActivity, and every other channel goes to this class. onCreate reads the
 * channel, sign and a pass-through Bundle, then starts the controller. Success and error
 * callbacks, Back, and some returns to the foreground all end in finishWithResult. Incoming
 * intents and activity results are also passed to the cmbapi SDK, which reports through onResp.
 */
package brarolin.dz.business.common.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.pay.DZPayError;
import brarolin.dz.business.pay.PayConfig;
import brarolin.dz.business.pay.PayController;
import brarolin.dz.business.pay.base.PayCallback;
import brarolin.dz.business.pay.base.PayChannel;
import brarolin.dz.business.pay.base.PayHandler;
import brarolin.dz.business.pay.base.PayRequest;
import brarolin.dz.business.pay.channels.CmbPayTask;
import brarolin.dz.business.pay.channels.WeChatPayTask;

/**
 * 支付页
 */
public class PayActivity extends Activity implements CMBEventHandler, PayCallback {

    private static final String TAG = LogUtil.tagFor(PayActivity.class);
    private PayController payManager;
    private PayChannel payChannel;
    /**
     * Caller's Bundle, returned unchanged under EXTRA_BUNDLE so the caller can match the result to
     * its request.
     */
    private Bundle mExtraBundle;
    private String paySign;
    private cmbapi.CMBApi cmbApi;
    /**
     * 从支付页返回的时候，该字段会被置为true
     */
    private boolean resumedFromPay = false;

    public static void start(Activity activity, PayChannel channel, String sign, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("extra_channel", channel);
        intent.putExtra("extra_sign", sign);
        intent.putExtra("EXTRA_BUNDLE", bundle);
        if (channel == PayChannel.WEIXIN) {
            // The component name is built from the package name plus .wxapi.WXPayEntryActivity, so
            // it resolves only if that class is declared in the app; it gets the same three
            // extras.
            intent.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".wxapi" + ".WXPayEntryActivity"));
        } else {
            intent.setClass(activity, PayActivity.class);
        }
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cmbapi handle is created first because onNewIntent and onActivityResult pass intents
        // to it later.
        cmbApi = CMBApiFactory.createCMBAPI(this, "YOUR_CMB_APP_ID");
        cmbApi.handleIntent(getIntent(), this);

        Intent intent = getIntent();
        // With no launching intent there is nothing to pay; finishing without setResult gives the
        // caller RESULT_CANCELED.
        if (intent == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        payChannel = (PayChannel) intent.getSerializableExtra("extra_channel");
        paySign = intent.getStringExtra("extra_sign");
        mExtraBundle = intent.getBundleExtra("EXTRA_BUNDLE");
        initPay();
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent; a WeChatPayTask strategy is
        // handed it as well.
        setIntent(intent);
        cmbApi.handleIntent(intent, this);
        PayHandler strategy = payManager.getPayStrategy();
        if (payManager != null && strategy != null) {
            if (strategy instanceof WeChatPayTask) {
                ((WeChatPayTask) strategy).setIntent(intent);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity was stopped, for example while another app was in
        // front, so the flag marks a return rather than the first resume.
        resumedFromPay = true;
        LogAutoHelper.onActivityRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedFromPay) {
            resumedFromPay = false;
            // On such a return, a WeChatPayTask strategy is treated as cancelled with code 0 and a
            // CmbPayTask strategy as successful; other strategies wait for their own callbacks.
            PayHandler strategy = payManager.getPayStrategy();
            if (payManager != null && strategy != null) {
                if (strategy instanceof WeChatPayTask) {
                    onError(new DZPayError(0, "取消支付"));
                }
            }
            if (payManager != null && payManager.getPayStrategy() != null) {
                if (payManager.getPayStrategy() instanceof CmbPayTask) {
                    onSuccess(null);
                }
            }
        }
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it reports a cancellation with code 0, and finishWithResult
        // then closes the page.
        onError(new DZPayError(0, "取消支付"));
    }

    private void initPay() {
        // This activity is set as the PayConfig callback, so the controller's results arrive in
        // onSuccess and onError.
        PayConfig builder = new PayConfig(payChannel, new PayRequest(paySign));
        builder.setPayCallback(this);
        payManager = new PayController(this, builder);
        payManager.start();
    }


    @Override
    public void onSuccess(Object data) {
        // The code 1 and message are fixed; any data passed by the channel is ignored.
        finishWithResult(true, 1, "支付成功");
    }

    @Override
    public void onError(DZPayError payError) {
        finishWithResult(false, payError.getErrorCode(), payError.getErrorMessage());
    }

    /**
     * RESULT_OK only on success; errors and cancellations return RESULT_CANCELED with the error's
     * code and message, for example code 0 after Back.
     */
    public void finishWithResult(boolean isSuccess, int code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_BUNDLE", mExtraBundle);
        intent.putExtra("extra_result_code", code);
        intent.putExtra("extra_memo", msg);
        setResult(isSuccess ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the cmbapi SDK whatever its request code, so onResp can fire from
        // here.
        cmbApi.handleIntent(data, this);
        if (resultCode == RESULT_OK) {
            // Request code 8 with RESULT_OK counts as success for a CmbPayTask strategy, and the
            // CmbWebTop preference is reset to false either way.
            if (requestCode == 8) {
                if (payManager != null && payManager.getPayStrategy() != null) {
                    if (payManager.getPayStrategy() instanceof CmbPayTask) {
                        onSuccess(null);
                    }
                }
                AppPreferences.setIsCmbWebTop(false);
            }
        }
    }


    @Override
    public void onResp(cmbapi.CMBResponse cmbResp) {
        // Only logs: respCode 0 as success, anything else together with respMsg; the result for
        // the caller comes from onResume or onActivityResult.
        if (cmbResp.respCode == 0) {//支付成功
            Logger.log("招行支付成功了 RespCode: " + cmbResp.respCode);
        } else {
            Logger.log("招行支付失败了 RespCode: " + cmbResp.respCode + "  RespMsg: " + cmbResp.respMsg);
        }
    }
}
