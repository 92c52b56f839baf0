/*
 * Turns a channel name into a PayChannel and builds the matching PayTask that PayActivity runs.
 */
package com.galvalor.core.component.pay;

import com.galvalor.core.component.pay.alipay.AlipayTask;
import com.galvalor.core.component.pay.wxpay.WxPayTask;

import java.util.EnumSet;
import java.util.Iterator;

public class PayHelper {

    enum PayChannel {
        alipay,
        wxpay;

        public static PayChannel get(String s) {
            if (s != null) {
                EnumSet<PayChannel> set = EnumSet.allOf(PayChannel.class);
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    PayChannel channel = (PayChannel) it.next();
                    // Matching is exact and case-sensitive against the constant name: "wxpay"
                    // gives wxpay, "WxPay" or null gives null.
                    if (s.equals(channel.toString())) {
                        return channel;
                    }
                }
            }
            return null;
        }
    }

    public static class PayFactory {
        public static PayTask create(PayActivity activity, PayChannel channel, String data) {
            PayTask task = null;
            // A null channel returns a null task, which the caller must check.
            if (channel != null) {
                switch (channel) {
                    case alipay:
                        task = new AlipayTask(activity, data);
                        break;
                    case wxpay:
                        task = new WxPayTask(activity, data);
                        break;
                    default:
                        break;
                }
            }
            return task;
        }
    }
}
