package com.torretro.brarolin.model.vo.item;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;

/** WeChat pay sign returned by the pay endpoints; toJson() gives what the WeChat pay task reads. */
public class WechatPaySignRetBean implements Parcelable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public static final Creator<WechatPaySignRetBean> CREATOR = new Creator<WechatPaySignRetBean>() {
        @Override
        public WechatPaySignRetBean createFromParcel(Parcel in) {
            WechatPaySignRetBean bean = new WechatPaySignRetBean();
            bean.appId = in.readString();
            bean.partnerId = in.readString();
            bean.prepayId = in.readString();
            bean.nonceStr = in.readString();
            bean.timeStamp = in.readString();
            bean.sign = in.readString();
            return bean;
        }

        @Override
        public WechatPaySignRetBean[] newArray(int size) {
            return new WechatPaySignRetBean[size];
        }
    };
}
