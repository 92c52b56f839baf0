/*
 * Exposes methods to web page JavaScript through @JavascriptInterface, all acting on the Activity
 * given at construction. These calls can open a share dialog, close the activity, return the
 * account phone, launch a WeChat mini program, open a URL in a viewer, show a toast, or dial a
 * number. Dialing goes from callPhone to the UI thread, then through a confirmation dialog, then
 * to a permission check that may request CALL_PHONE before the call is placed.
 */
package brarolin.dz.business.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.widget.ShareDialog;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.pay.WeChatChecker;

public class WebJsBridge {

    private final Activity activity;
    /**
     * Holds the latest share dialog; each showShareView call builds a new one and replaces the
     * reference.
     */
    private ShareDialog shareDialog;

    public WebJsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showShareView(String url, String image, String title, String content,String showType) {
        //分享样式显示
        ShareDialog.Builder builder = new ShareDialog.Builder(activity);
        // WeChat chat and moments targets are shown, and QQ is hidden.
        builder.setData(new ShareData(title, content, image, url))
                .setShowWechat(true)
                .setShowWechatMoment(true)
                .setShowQq(false);
        shareDialog = builder.build();
        shareDialog.show();
    }

    @JavascriptInterface
    public void goBack() {
        activity.finish();
    }

    @JavascriptInterface
    public String getPhone() {
        return AccountManager.getInstance().getPhone();
    }


    @JavascriptInterface
    public void showProgramAction() {
        // Shows a toast and returns when WeChatChecker reports WeChat as missing or unsupported.
        // Otherwise it builds a launch request for the mini program id and sends it through an
        // IWXAPI created for the app id.
        if (!WeChatChecker.isWeChatSupported()) {
            ToastUtils.showShortToast("请先安装或升级微信后体验服务");
        } else {
            String WX_APPID = "YOUR_WECHAT_APP_ID";
            String WX_MINIPROGRAM_ID_RELEASE = "YOUR_MINI_PROGRAM_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APPID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = WX_MINIPROGRAM_ID_RELEASE; // 填小程序原始id
            if (TextUtils.equals("release", "release")) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
            }
            api.sendReq(req);
        }
    }

    @JavascriptInterface
    public void showAutomaticDrive() {
        if (!WeChatChecker.isWeChatSupported()) {
            ToastUtils.showShortToast("请先安装或升级微信后体验服务");
        } else {
            String WX_APPID = "YOUR_WECHAT_APP_ID";
            String WX_MINIPROGRAM_ID_RELEASE = "YOUR_DRIVE_MINI_PROGRAM_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APPID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = WX_MINIPROGRAM_ID_RELEASE; // 填小程序原始id
            // Opens the mini program at this page path rather than its home page; the release type
            // is requested directly.
            req.path = "pages/index/index";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页

            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }

    @JavascriptInterface
    public  void downloadFile(String url){
        try {
            // Hands the URL to whichever activity handles ACTION_VIEW. A null url, or no matching
            // activity, throws, and the exception is caught and printed.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url=Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        // JavaScript interface methods are called off the main thread, so the dialog is posted to
        // the UI thread.
        activity.runOnUiThread(() -> showCallConfirm(phone));
    }

    private void showCallConfirm(String phone) {
        try {
            // The call action sits on the negative button and cancel on the positive one. Either
            // choice dismisses the dialog, and any failure while building or showing it is caught.
            new CommonDialog.MessageDialogBuilder(activity)
                    .setMessage("即将呼叫 " + phone)
                    .setNegativeButton("立即呼叫", (dialog, which) -> callPhoneAfterConfirm(phone, dialog, which))
                    .setPositiveButton("取消", (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callPhoneAfterConfirm(String phone, DialogInterface dialog, int which) {
        dialog.dismiss();
        dialPhone(phone);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @JavascriptInterface
    public void showToast(String msg) {
        // Null or empty messages are dropped without showing a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(msg);
        }
    }

    private void dialPhone(String phone) {
        // Dials at once when CALL_PHONE is already granted. Otherwise it requests the permission
        // through RxPermissions, which needs a FragmentActivity, so for other activity types
        // nothing happens.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            CallUtil.callPhone(activity, phone);
        } else if (activity instanceof FragmentActivity) {
            new RxPermissions((FragmentActivity) activity)
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> dialPhoneIfGranted(phone, granted));
        }
    }

    private void dialPhoneIfGranted(String phone, Boolean granted) throws Exception {
        // Dials only if the permission is granted; a denial ends without any message.
        if (granted) {
            CallUtil.callPhone(activity, phone);
        }
    }

}
