package brarolin.dz.ep.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/** WeChat pay sign data, handed to the pay screen as JSON. */
public class WechatPaySignRetBean implements Parcelable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public WechatPaySignRetBean() {
    }

    protected WechatPaySignRetBean(Parcel in) {
        appId = in.readString();
        partnerId = in.readString();
        prepayId = in.readString();
        nonceStr = in.readString();
        timeStamp = in.readString();
        sign = in.readString();
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        json.put("appId", appId);
        json.put("partnerId", partnerId);
        json.put("prepayId", prepayId);
        json.put("nonceStr", nonceStr);
        json.put("timeStamp", timeStamp);
        json.put("sign", sign);
        return json.toJSONString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(partnerId);
        dest.writeString(prepayId);
        dest.writeString(nonceStr);
        dest.writeString(timeStamp);
        dest.writeString(sign);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WechatPaySignRetBean> CREATOR = new Creator<WechatPaySignRetBean>() {
        @Override
        public WechatPaySignRetBean createFromParcel(Parcel in) {
            return new WechatPaySignRetBean(in);
        }

        @Override
        public WechatPaySignRetBean[] newArray(int size) {
            return new WechatPaySignRetBean[size];
        }
    };
}
