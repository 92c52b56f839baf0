/*
 * Carries the raw sign string that each channel's PayData parses: plain order info for Alipay,
 * JSON for the others.
 */
package brarolin.dz.business.pay.base;

/**
 * 存放加密信息和下单时的返回信息
 * 这里用的是String， 具体的封装，在支付包里面
 */
public class PayRequest {

    private String sign;

    public PayRequest() {
    }

    public PayRequest(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
