/*
 * Alipay pay data that takes the request's sign string as the order info as is, with no parsing.
 * isValid checks only that this string is non-empty, and getPayData returns the object itself.
 */
package brarolin.dz.business.pay.base.channel;

import android.text.TextUtils;

import brarolin.dz.business.pay.base.PayData;
import brarolin.dz.business.pay.base.PayRequest;

/**
 * 阿里支付数据，支付宝的加签的数据
 */
public class AliPayData implements PayData<AliPayData> {

    /**
     * 支付宝订单信息
     */
    public String orderInfo;

    /**
     * @param request 支付请求
     */
    public AliPayData(PayRequest request) {
        parseSign(request);
    }

    /**
     * 解析支付数据
     */
    private void parseSign(PayRequest request) {
        this.orderInfo = request.getSign();
    }

    /**
     * 校验支付数据
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(orderInfo);
    }

    @Override
    public AliPayData getPayData() {
        return this;
    }
}
