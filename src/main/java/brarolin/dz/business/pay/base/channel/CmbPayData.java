/*
 * China Merchants Bank pay data, parsed from the request's JSON sign string into three public
 * string fields. getPayData returns the object itself, and isValid requires all three fields to be
 * non-empty.
 */
package brarolin.dz.business.pay.base.channel;

import android.text.TextUtils;

import brarolin.dz.business.pay.base.PayData;
import brarolin.dz.business.pay.base.PayRequest;

import org.json.JSONObject;

/**
 * 招商银行加签， 下单 数据
 */
public class CmbPayData  implements PayData<CmbPayData>{
    /**
     * 招商银行加签获取的数据
     */
    public  String orderId;
    public  String id;
    public  String cmbPayUrl;
    public CmbPayData(PayRequest request){
        parseSign(request);
    }

    private void parseSign(PayRequest request) {
        String sign=request.getSign();
        // Any failure is caught and printed, leaving the later fields null so isValid returns
        // false; this covers non-JSON input, a missing key (get throws) and a non-string value
        // (the cast fails).
        try {
            JSONObject jsonObject=new JSONObject(sign);
            this.orderId = (String) jsonObject.get("orderId");
            this.id =(String) jsonObject.get("id");
            this.cmbPayUrl =(String) jsonObject.get("cmbPayUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isValid(){
        return !TextUtils.isEmpty(cmbPayUrl)&&!TextUtils.isEmpty(orderId)&&!TextUtils.isEmpty(id);
    }

    @Override
    public CmbPayData getPayData() {
        return this;
    }
}
