/*
 * Parses WeChat Pay parameters from the request's JSON sign string into public fields, with
 * packageValue fixed rather than read from the JSON. A failed parse is not thrown but leaves
 * fields null, so callers are expected to check isValid before use. getPayData returns the object
 * itself, and toString lists every field, including sign.
 */
package brarolin.dz.business.pay.base.channel;

import android.text.TextUtils;

import brarolin.dz.business.pay.base.PayData;
import brarolin.dz.business.pay.base.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayData implements PayData<WeiXinPayData> {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String packageValue;
    public String timeStamp;
    public String sign;

    public WeiXinPayData(PayRequest request) {
        parseSign(request);
    }

    private void parseSign(PayRequest request) {
        final String sign = request.getSign();
        // getString throws JSONException for a missing key, so parsing stops at the first absent
        // field. Fields set before it stay filled, later ones stay null, and isValid then returns
        // false.
        try {
            JSONObject jsonObject = new JSONObject(sign);
            this.appId = jsonObject.getString("appId");
            this.partnerId = jsonObject.getString("partnerId");
            this.prepayId = jsonObject.getString("prepayId");
            // Constant rather than read from the JSON; it is only set once appId, partnerId and
            // prepayId have parsed.
            this.packageValue = "Sign=WXPay";
            this.nonceStr = jsonObject.getString("nonceStr");
            this.timeStamp = jsonObject.getString("timeStamp");
            this.sign = jsonObject.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "WeiXinPayData{" +
                "appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }

    /**
     * 校验支付数据
     */
    public boolean isValid() {
        // True only when every field is non-empty, so any parse failure leads to false.
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(partnerId)
                && !TextUtils.isEmpty(prepayId)
                && !TextUtils.isEmpty(nonceStr)
                && !TextUtils.isEmpty(partnerId)
                && !TextUtils.isEmpty(timeStamp)
                && !TextUtils.isEmpty(sign)
                && !TextUtils.isEmpty(packageValue);
    }

    @Override
    public WeiXinPayData getPayData() {
        return this;
    }
}
