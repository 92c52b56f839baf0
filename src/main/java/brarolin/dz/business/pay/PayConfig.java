/*
 * Carries one payment's channel, request and result callback into PayController. The callback is
 * set separately and must be in place before start, because the channel handler copies it at that
 * point.
 */
package brarolin.dz.business.pay;

import brarolin.dz.business.pay.base.PayCallback;
import brarolin.dz.business.pay.base.PayChannel;
import brarolin.dz.business.pay.base.PayRequest;

public class PayConfig {

    public PayCallback payCallback;

    public PayChannel channel;

    public PayRequest payInfo;

    public PayConfig(PayChannel channel, PayRequest payInfo) {
        this.channel = channel;
        this.payInfo = payInfo;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }
}
