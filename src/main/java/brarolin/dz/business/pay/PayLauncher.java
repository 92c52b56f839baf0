/*
 * Opens PayActivity for a payment; the entry points differ only in request code. The WeChat,
 * Alipay and CMB helpers all pass 1010, while startPayActivity takes the channel as an argument
 * and passes 1011, so the two paths can be told apart by that code.
 */
package brarolin.dz.business.pay;

import android.app.Activity;
import android.os.Bundle;

import brarolin.dz.business.common.ui.activity.PayActivity;
import brarolin.dz.business.pay.base.PayChannel;

public class PayLauncher {

    private static void startPayActivityWithCode(Activity activity, PayChannel channel, String payInfo, Bundle extras) {
        PayActivity.start(activity, channel, payInfo, extras, 1010);
    }

    public static void startPayActivity(Activity activity, PayChannel channel, String payInfo, Bundle extras) {
        PayActivity.start(activity, channel, payInfo, extras, 1011);
    }

    public static void startWeChatPay(Activity activity, String payInfo, Bundle extras) {
        startPayActivityWithCode(activity, PayChannel.WEIXIN, payInfo, extras);
    }

    public static void startAliPay(Activity activity, String payInfo, Bundle extras) {
        startPayActivityWithCode(activity, PayChannel.ALI, payInfo, extras);
    }

    public static void startCmbPay(Activity activity, String payInfo, Bundle extras) {
        startPayActivityWithCode(activity, PayChannel.CMB, payInfo, extras);
    }
}
