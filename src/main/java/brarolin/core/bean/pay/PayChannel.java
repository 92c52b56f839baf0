package brarolin.core.bean.pay;

/**
 * Declaration order fixes ordinal(): ALI is 0, WEIXIN is 1.
 */
public enum PayChannel {
    ALI,//阿里支付
    WEIXIN//微信支付
}
