/*
 * Checks whether WeChat can take a payment; checkWeChatAvailable also tells the user by toast when
 * it cannot.
 */
package com.torretro.brarolin.component.pay;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.toast.ToastUtil;

public class PayUtil {
    public static boolean isWeChatAvailable(){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(DApplication.getApplicationContext(), "YOUR_WECHAT_APP_ID");
		// True only when the WeChat app is installed and its supported API level is at least the
		// SDK's payment minimum.
		boolean isWeChatAvailable = msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        return isWeChatAvailable;
    }

    public static boolean checkWeChatAvailable(){
        boolean isWeChatAvailable = isWeChatAvailable();
        // The toast is only a side effect: callers get the same boolean isWeChatAvailable returns.
        if (!isWeChatAvailable){
            ToastUtil.show(DApplication.getApplicationContext().getString(R.string.pay_error_wechat_noclient));
        }
        return isWeChatAvailable;
    }

}
