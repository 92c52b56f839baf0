/*
 * Payment screen that takes a payload and a channel name from its launch intent, builds the
 * matching task through PayHelper.PayFactory, and starts it. A task that is a Runnable runs on a
 * single background thread; any other task's pay() runs directly. Results arrive as messages on
 * PayHandler, and finishWithResult sends them back to the caller together with the original
 * EXTRA_BUNDLE. For a WeChat task, coming back to the foreground (onRestart, then onResume)
 * finishes as RESULT_OK, and back press finishes as RESULT_CANCELED. onDestroy stops the
 * background thread.
 */
package com.galvalor.core.component.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.chen.loganalysis.LogAnalysisManager;
import com.galvalor.core.component.pay.wxpay.WxPayTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用于处理支付间接调起第三方客户端的界面
 */
public class PayActivity extends Activity {
    private Bundle extraBundle;
    private String payData;
    private String channel;
    private com.galvalor.core.component.pay.PayTask payTask;
    public PayHandler handler;
    private ExecutorService executor;
    private boolean restarted = false;

    @Override
    protected void onCreate(Bundle bundle) {
        // Reports this call to the analysis manager using the join point that the static
        // initializer built at class load.
        LogAnalysisManager.getInstance().onMethodExecution(Factory.makeJP(onCreateJoinPoint, this, this, bundle));
        super.onCreate(bundle);

        extraBundle = getIntent().getBundleExtra("EXTRA_BUNDLE");
        payData = getIntent().getStringExtra("EXTRA_DATA");
        channel = getIntent().getStringExtra("EXTRA_CHANNEL");

        // If either value is missing, the activity closes without setting a result, so the caller
        // gets Android's default RESULT_CANCELED with no data.
        if (!TextUtils.isEmpty(payData) && !TextUtils.isEmpty(channel)) {
            startPay();
        } else {
            finish();
        }
    }

    // 标记界面重新回到前台，供onResume在微信支付时关闭界面
    @Override
    protected void onRestart() {
        LogAnalysisManager.getInstance().onMethodExecution(Factory.makeJP(onRestartJoinPoint, this, this));
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onResume() {
        LogAnalysisManager.getInstance().onMethodExecution(Factory.makeJP(onResumeJoinPoint, this, this));
        super.onResume();
        if (restarted) {
            // The flag is cleared so that a later resume without a restart does not finish the
            // activity again.
            restarted = false;
            if (payTask != null && payTask instanceof WxPayTask) {
                finishFromWechat(true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one, then hands it to the WeChat
        // task.
        setIntent(intent);
        if (payTask != null && payTask instanceof WxPayTask) {
            ((WxPayTask) payTask).setIntent(intent);
        }
    }

    public void startPay() {
        // An unknown channel name gives a null channel and so a null task; the activity then stays
        // open until back press finishes it as cancelled.
        payTask = PayHelper.PayFactory.create(this, PayHelper.PayChannel.get(channel), payData);
        if (payTask != null) {
            if (payTask instanceof Runnable) {
                // The handler is created on the main thread before the task starts, so
                // handleMessage runs on the main thread.
                handler = new PayHandler(this);
                executor = Executors.newSingleThreadExecutor();
                executor.execute((Runnable) payTask);
            } else {
                payTask.pay();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts the running task so it does not outlive the activity.
            executor.shutdownNow();
        }
    }

    public void finishWithResult(int resultCode, String memo, String payResult) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_code", resultCode);
        intent.putExtra("extra_memo", memo);
        intent.putExtra("extra_result", payResult);
        intent.putExtra("EXTRA_BUNDLE", extraBundle);
        // A result code of 0 maps to RESULT_CANCELED; any other value, such as 1 or -1, maps to
        // RESULT_OK.
        setResult(resultCode == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back press always ends through finishFromWechat(false), which
        // reports cancelled.
        finishFromWechat(false);
    }

    public void finishFromWechat(boolean isFromWechat) {
        Intent intent = new Intent();
        // The code extra here is always 0 and no memo or result is set; only the activity result
        // differs between the two cases.
        intent.putExtra("extra_result_code", 0);
        intent.putExtra("EXTRA_BUNDLE", extraBundle);
        setResult(isFromWechat ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    public static class PayHandler extends Handler {
        /**
         * A weak reference keeps a queued message from holding a finished activity; once it is
         * cleared, the message is dropped.
         */
        WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            activityRef = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();
            if (activity != null && msg != null) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // A missing key reads as 0, which finishWithResult treats as cancelled.
                    int resultCode = bundle.getInt("extra_result_code");
                    String memo = bundle.getString("extra_memo");
                    String payResult = bundle.getString("extra_result");
                    activity.finishWithResult(resultCode, memo, payResult);
                }
            }
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PayActivity.java", PayActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.galvalor.core.component.pay.PayActivity", "android.os.Bundle", "bundle", "", "void"), 43);
        onRestartJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onRestart", "com.galvalor.core.component.pay.PayActivity", "", "", "", "void"), 56);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onResume", "com.galvalor.core.component.pay.PayActivity", "", "", "", "void"), 62);
    }

    /**
     * These fields have no initializers, so the static block, which runs earlier, keeps its
     * values; adding "= null" would erase them.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onRestartJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;
}
