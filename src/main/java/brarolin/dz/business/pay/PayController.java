/*
 * Drives one payment for an Activity. start converts the config's request into channel-specific
 * PayData, creates the matching PayHandler with the config's callback, hands it the data and calls
 * pay. Only ALI, WEIXIN and CMB are handled. For any other channel, or when the data builder
 * yields null, the activity is finished and nothing is paid.
 */
package brarolin.dz.business.pay;

import android.app.Activity;

import brarolin.dz.business.pay.base.PayChannel;
import brarolin.dz.business.pay.base.PayData;
import brarolin.dz.business.pay.base.PayHandler;
import brarolin.dz.business.pay.base.channel.AliPayData;
import brarolin.dz.business.pay.base.channel.CmbPayData;
import brarolin.dz.business.pay.base.channel.WeiXinPayData;
import brarolin.dz.business.pay.channels.AliPayTask;
import brarolin.dz.business.pay.channels.CmbPayTask;
import brarolin.dz.business.pay.channels.WeChatPayTask;

public class PayController {

    private Activity activity;

    private PayConfig config;

    private PayHandler strategy;

    public PayController(Activity activity, PayConfig config) {
        this.config = config;
        this.activity = activity;
    }

    public void start() {
        PayData payData = buildPayData();
        strategy = createStrategy();
        // Both checks run before any handler work, so an unsupported channel or an unbuildable
        // request closes the hosting activity instead of reaching pay.
        if (payData == null || strategy == null) {
            activity.finish();
            return;
        }
        // The data must be set before pay, because each handler reads payData inside pay or on its
        // worker thread.
        strategy.setPayData(payData);
        strategy.pay();
    }

    //构建支付数据
    private PayData buildPayData() {
        PayData payData = null;
        if (config.channel == PayChannel.ALI) {
            payData = new AliPayData(config.payInfo).getPayData();
        } else if (config.channel == PayChannel.WEIXIN) {
            payData = new WeiXinPayData(config.payInfo).getPayData();
        } else if (config.channel == PayChannel.CMB) {
            payData = new CmbPayData(config.payInfo).getPayData();
        }
        return payData;
    }

    //构建支付执行处理器
    private PayHandler createStrategy() {
        PayHandler strategy = null;
        if (config.channel == PayChannel.ALI) {
            strategy = new AliPayTask(activity);
            strategy.setPayCallback(config.payCallback);
        } else if (config.channel == PayChannel.WEIXIN) {
            strategy = new WeChatPayTask(activity);
            strategy.setPayCallback(config.payCallback);
        } else if (config.channel == PayChannel.CMB) {
            strategy = new CmbPayTask(activity);
            strategy.setPayCallback(config.payCallback);
        }
        return strategy;
    }

    /**
     * Returns the handler created by the last start, or null before start or when the channel was
     * unsupported.
     */
    public PayHandler getPayStrategy() {
        return strategy;
    }

}
