package brarolin.dz.business.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.ui.activity.PayActivity;

/** Tells whether WeChat (and QQ) can be used, and whether a payment screen is open. */
public class WeChatChecker {

    private static IWXAPI api() {
        return WXAPIFactory.createWXAPI(AppContextHolder.getAppContext(), "YOUR_WECHAT_APP_ID");
    }

    public static boolean isWeChatAvailable() {
        IWXAPI api = api();
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public static boolean isWeChatSupported() {
        return api().isWXAppInstalled();
    }

    public static boolean isQqAvailable(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPaying(Context context) {
        return DeviceUtils.isTopActivity(context, PayActivity.class);
    }
}
