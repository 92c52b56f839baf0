package brarolin.dz.business.pay.base;

/**
 * 支付的方式
 * 1. 阿里的支付
 * 2. 微信的支付
 * 3. 招商银行的支付
 */
public enum PayChannel {
    /**
     * Each channel has a matching data class in the channel package.
     */
    ALI, WEIXIN, CMB
}
