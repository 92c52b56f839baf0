/*
 * Starts a CMB payment on a one-shot worker thread. run checks the activity and the data. It then
 * opens the bank app through the data's cmbPayUrl or, when that package is absent, opens a web pay
 * page in WebActivity. run itself calls the callback only for invalid data.
 */
package brarolin.dz.business.pay.channels;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.core.http.ServerConfig;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.pay.DZPayError;
import brarolin.dz.business.pay.base.AbstractPayment;
import brarolin.dz.business.pay.base.channel.CmbPayData;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CmbPayTask extends AbstractPayment<CmbPayData> implements Runnable {

    private WeakReference<Activity> activityRef;
    private ExecutorService executor;

    public CmbPayTask(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void pay() {
        // Same pattern as AliPayTask: one executor per call, shut down as soon as the single task
        // is queued.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
        executor.shutdown();
    }

    @Override
    public void run() {
        if (DeviceUtils.isActivityFinishedOrDestroyed(activityRef.get())) {
            return;
        }
        if (callback == null) {
            throw new NullPointerException("PayCallBack in CmbPay is Null");
        }
        CmbPayData cmbPayData = payData.getPayData();
        if (cmbPayData == null || !cmbPayData.isValid()) {
            callback.onError(new DZPayError(-2, "无法初始化支付平台"));
            return;
        }
        // The app counts as installed when the package manager finds the package cmb.pb.
        if (isCmbInstalled(activityRef.get())) {
            openCmbApp(payData.getPayData(), activityRef.get());
        } else {
            openCmbWeb(payData.getPayData(), activityRef.get());
        }

    }

    private void openCmbWeb(CmbPayData data, Activity activity) {
        String mServiceUrl = ServerConfig.getServerHost() + "dzcx_ck/m/pay/cmb.html";
        // For example, orderId 42 and id 7 give a URL ending in cmb.html?orderId=42&id=7.
        // WebActivity is started with request code 8, and then a preference flag is set to true.
        String url = mServiceUrl + "?orderId=" + data.orderId + "&id=" + data.id;
        WebActivity.startForResult(activity, url, "招行一网通支付", 8);
        AppPreferences.setIsCmbWebTop(true);
    }

    private void openCmbApp(CmbPayData data, Activity activity) {
        // A failed launch is only logged and no callback fires, so this path reports nothing.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(data.cmbPayUrl));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("CmbPay", "Exception", e);
        }
    }

    /**
     * 是否安装招行App
     */
    private boolean isCmbInstalled(Activity activity) {
        // NameNotFoundException leaves packageInfo null, which reads as not installed.
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return packageInfo != null;
    }
}
