/*
 * A response carrying an optional Alipay signing result and an optional WeChat Pay signing result,
 * plus a customer phone and an id. isAlipayVaildSign tells callers whether the Alipay part holds a
 * usable signature before they read it; the WeChat part has no such check here.
 */
package com.torretro.brarolin.model.vo.result;

import android.text.TextUtils;

import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.model.vo.item.WechatPaySignRetBean;

public class RechargeAndroidResultBean extends BaseRespose{

    private String customerPhone;

    private AlipaySignRetBean alipaySignRet;


    private WechatPaySignRetBean wechatPaySignRet;
    private String id;

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public AlipaySignRetBean getAlipaySignRet() {
        return alipaySignRet;
    }

    public void setAlipaySignRet(AlipaySignRetBean alipaySignRet) {
        this.alipaySignRet = alipaySignRet;
    }

    public WechatPaySignRetBean getWechatPaySignRet() {
        return wechatPaySignRet;
    }

    public void setWechatPaySignRet(WechatPaySignRetBean wechatPaySignRet) {
        this.wechatPaySignRet = wechatPaySignRet;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAlipayVaildSign(){
        // True only when the Alipay part exists and its sign is neither null nor zero-length. A
        // sign of a single space still passes.
        return alipaySignRet != null && !TextUtils.isEmpty(alipaySignRet.getSign());
    }

    /**
     * Nested Alipay result holding the fee number and the signature, both kept as strings.
     */
    public static class AlipaySignRetBean {
        private String feeNum;
        private String sign;

        public String getFeeNum() {
            return feeNum;
        }

        public void setFeeNum(String feeNum) {
            this.feeNum = feeNum;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

}
