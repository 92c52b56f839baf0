/*
 * Carries the reply to a recharge payment request: the customer phone, an id and the signed Alipay
 * and WeChat payloads. Parcelable support lets an instance cross Android component boundaries.
 * writeToParcel and the Parcel constructor share one field order, and CREATOR rebuilds instances
 * from it.
 */
package com.torretro.brarolin.model.vo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.item.AlipaySignRetBean;
import com.torretro.brarolin.model.vo.item.WechatPaySignRetBean;

public class ReChargePayResultBean extends DZBaseResponse implements Parcelable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes fix the parcel layout, and the constructor reads back in the same order, so
        // any change must be made in both places. A null sign bean is written as a null marker and
        // returns as null.
        dest.writeString(this.customerPhone);
        dest.writeParcelable(this.alipaySignRet, flags);
        dest.writeParcelable(this.wechatPaySignRet, flags);
        // Only these four fields are written; nothing from DZBaseResponse enters the parcel.
        dest.writeString(this.id);
    }

    public ReChargePayResultBean() {
    }

    protected ReChargePayResultBean(Parcel in) {
        this.customerPhone = in.readString();
        // The bean class loaders let readParcelable resolve the nested types.
        this.alipaySignRet = in.readParcelable(AlipaySignRetBean.class.getClassLoader());
        this.wechatPaySignRet = in.readParcelable(WechatPaySignRetBean.class.getClassLoader());
        this.id = in.readString();
    }

    /**
     * Android locates this by the name CREATOR, so the name must stay.
     */
    public static final Parcelable.Creator<ReChargePayResultBean> CREATOR = new Parcelable.Creator<ReChargePayResultBean>() {
        @Override
        public ReChargePayResultBean createFromParcel(Parcel source) {
            return new ReChargePayResultBean(source);
        }

        @Override
        public ReChargePayResultBean[] newArray(int size) {
            return new ReChargePayResultBean[size];
        }
    };
}
