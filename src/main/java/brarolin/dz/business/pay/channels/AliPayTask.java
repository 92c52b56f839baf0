/*
 * Runs an Alipay payment off the calling thread. pay starts a one-shot executor that executes run,
 * which validates the data and calls the SDK's blocking payV2. run then turns the result status
 * into onSuccess, or into onError with a DZPayError code. The Activity is held weakly, so run
 * stops silently once the activity is gone.
 */
package brarolin.dz.business.pay.channels;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixdevan.module.base.Logger;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.pay.AliPayResult;
import brarolin.dz.business.pay.DZPayError;
import brarolin.dz.business.pay.base.AbstractPayment;
import brarolin.dz.business.pay.base.channel.AliPayData;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AliPayTask extends AbstractPayment<AliPayData> implements Runnable {

    private WeakReference<Activity> activityRef;
    private PayTask payTask;
    private ExecutorService executor;

    public AliPayTask(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void pay() {
        // A new executor is made per call. shutdown right after execute lets the queued run finish
        // and then frees the thread, so callbacks arrive on that worker thread, not the main
        // thread.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
        executor.shutdown();
    }

    @Override
    public void run() {
        if (DeviceUtils.isActivityFinishedOrDestroyed(activityRef.get())) {
            return;
        }
        // This throws on the worker thread, so setPayCallback must be called before pay.
        if (callback == null) {
            throw new NullPointerException("PayCallBack is Null");
        }
        AliPayData aliPayData = payData.getPayData();
        if (aliPayData == null || !aliPayData.isValid()) {
            callback.onError(new DZPayError(-2, "无法初始化支付平台"));
            return;
        }
        // The PayTask is created once and reused if run executes again on this instance.
        if (payTask == null) {
            payTask = new PayTask(activityRef.get());
        }
        AliPayResult aliPayResult = new AliPayResult(payTask.payV2(aliPayData.orderInfo, true));
        Logger.log("ALiPay", "aliPayResultStatus=" + aliPayResult.getResultStatus() + " aliPayResult=" + aliPayResult.getResult() + " memo=" + aliPayResult.getMemo());

        int errorCode = 0;
        int mStatus;
        // Two steps: the status string becomes an internal state, and the state becomes an error
        // code. For example, "8000" gives state 3 and code -3, and "6001" gives state 0 and code
        // 0, the same 0 that WeChatPayTask uses for cancel. Any unlisted status gives -4.
        switch (aliPayResult.getResultStatus()) {
            case "9000":
                mStatus = 1;
                break;
            case "8000":
                mStatus = 3;
                break;
            case "4000":
                mStatus = 4;
                break;
            case "6001":
                mStatus = 0;
                break;
            case "6002":
                mStatus = 2;
                break;
            default:
                mStatus = -1;
                break;
        }

        switch (mStatus) {
            case 0:
                errorCode = 0;
                break;
            case 1:
                callback.onSuccess(null);
                return;
            case 2:
                errorCode = -1;
                break;
            case 3:
                errorCode = -3;
                break;
            case 4:
                errorCode = -1;
                break;
            default:
                errorCode = -4;
                break;
        }

        // Every non-success state ends here; an empty memo falls back to the fixed retry message.
        callback.onError(new DZPayError(errorCode, TextUtils.isEmpty(aliPayResult.getMemo())
                ? "支付失败，请重试！"
                : aliPayResult.getMemo()));
    }
}
