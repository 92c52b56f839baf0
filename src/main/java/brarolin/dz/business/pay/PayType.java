/*
 * Payment methods with numeric codes from value(): WECHATPAY is 0, ALIPAY is 2, REMAIN and
 * VIRTUALCOIN share 3, and CMBPAY falls to the default of -1.
 */
package brarolin.dz.business.pay;

public enum PayType {

    REMAIN,          //余额
    VIRTUALCOIN,
    ALIPAY,          //支付宝
    WECHATPAY,       //微信
    CMBPAY;          //招商一网通


    public int value() {
        switch (this) {
            case WECHATPAY:
                return 0;
            case ALIPAY:
                return 2;
            case REMAIN:
            case VIRTUALCOIN:
                return 3;
            default:
                return -1;
        }
    }
}
