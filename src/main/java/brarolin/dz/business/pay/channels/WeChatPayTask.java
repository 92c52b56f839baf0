/*
 * Runs a WeChat payment through the WeChat open SDK. pay checks availability and the data, copies
 * the order fields into a PayReq and sends it. The SDK later reports the outcome to onResp, which
 * maps the response code to onSuccess or to onError with a DZPayError code. Responses reach onResp
 * only through handleIntent, with either the activity's intent at construction or a later intent
 * passed to setIntent.
 */
package brarolin.dz.business.pay.channels;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import brarolin.dz.business.pay.DZPayError;
import brarolin.dz.business.pay.WeChatChecker;
import brarolin.dz.business.pay.base.AbstractPayment;
import brarolin.dz.business.pay.base.channel.WeiXinPayData;

import java.lang.ref.WeakReference;

public class WeChatPayTask extends AbstractPayment<WeiXinPayData> implements IWXAPIEventHandler {

    private WeakReference<Activity> activityRef;
    private IWXAPI wxApi;

    public WeChatPayTask(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // The API object is built once per task and is given the activity's current intent right
        // away, so a response carried by that intent goes to this handler.
        wxApi = WXAPIFactory.createWXAPI(activityRef.get(), "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(activityRef.get().getIntent(), WeChatPayTask.this);
    }

    @Override
    public void pay() {
        // Unlike the other channels, pay runs on the caller's thread and uses callback without a
        // null check, so setPayCallback must come first.
        if (!WeChatChecker.isWeChatAvailable()) {
            callback.onError(new DZPayError(-2, "无法初始化支付平台"));
            return;
        }
        WeiXinPayData weiXinPayData = payData.getPayData();
        if (weiXinPayData == null || !weiXinPayData.isValid()) {
            callback.onError(new DZPayError(-4, "支付失败，请重试！"));
            return;
        }
        PayReq payReq = new PayReq();
        payReq.appId = weiXinPayData.appId;
        payReq.partnerId = weiXinPayData.partnerId;
        payReq.prepayId = weiXinPayData.prepayId;
        payReq.packageValue = weiXinPayData.packageValue;
        payReq.nonceStr = weiXinPayData.nonceStr;
        payReq.timeStamp = weiXinPayData.timeStamp;
        payReq.sign = weiXinPayData.sign;
        // The app is registered with the appId from the pay data just before the request is sent.
        wxApi.registerApp(payReq.appId);
        wxApi.sendReq(payReq);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (callback == null) {
            throw new NullPointerException("PayCallBack is Null");
        }
        // Only responses of type 5 are handled. This return comes after the null check, so a
        // missing callback throws even for responses that are ignored.
        if (baseResp.getType() != 5) return;
        int errorCode = 0;
        String errMsg = null;
        // 0 succeeds; -5 gives code -2; -4, -3 and -1 give -1; -2 gives 0; anything else gives -4.
        // In every error case a non-empty errStr replaces the default message, so errCode -3 with
        // an empty errStr yields code -1 and "支付失败".
        switch (baseResp.errCode) {
            case 0:
                callback.onSuccess(null);
                return;
            case -5:
                errorCode = -2;
                errMsg = TextUtils.isEmpty(baseResp.errStr) ? "无法初始化支付平台" : baseResp.errStr;
                break;
            case -4:
                errorCode = -1;
                errMsg = "支付失败";
                if (!TextUtils.isEmpty(baseResp.errStr)) {
                    errMsg = baseResp.errStr;
                }
                break;
            case -3:
                errorCode = -1;
                errMsg = "支付失败";
                if (!TextUtils.isEmpty(baseResp.errStr)) {
                    errMsg = baseResp.errStr;
                }
                break;
            case -2:   //用户取消支付
                errorCode = 0;
                errMsg = TextUtils.isEmpty(baseResp.errStr) ? "取消支付" : baseResp.errStr;
                break;
            case -1:
                errorCode = -1;
                errMsg = "支付失败";
                if (!TextUtils.isEmpty(baseResp.errStr)) {
                    errMsg = baseResp.errStr;
                }
                break;
            default:
                errorCode = -4;
                errMsg = "支付失败，请重试！";
                if (!TextUtils.isEmpty(baseResp.errStr)) {
                    errMsg = baseResp.errStr;
                }
                break;
        }
        callback.onError(new DZPayError(errorCode, errMsg));
    }

    /**
     * Hands a newly delivered intent to the SDK so that its pay response reaches onResp.
     */
    public void setIntent(Intent intent) {
        if (wxApi != null) {
            wxApi.handleIntent(intent, WeChatPayTask.this);
        }
    }
}
