/*
 * Carries an Alipay fee number and signature between Android components as a Parcelable. The
 * object is flattened in writeToParcel and rebuilt through CREATOR and the Parcel constructor, so
 * those two must handle the fields in the same order.
 */
package com.torretro.brarolin.suzhou.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlipaySignRetBean implements Parcelable{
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

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of feeNum then sign must match the read order in the Parcel constructor,
        // or the values swap.
        dest.writeString(this.feeNum);
        dest.writeString(this.sign);
    }

    public AlipaySignRetBean() {
    }

    protected AlipaySignRetBean(Parcel in) {
        this.feeNum = in.readString();
        this.sign = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<AlipaySignRetBean> CREATOR = new Parcelable.Creator<AlipaySignRetBean>() {
        @Override
        public AlipaySignRetBean createFromParcel(Parcel source) {
            return new AlipaySignRetBean(source);
        }

        @Override
        public AlipaySignRetBean[] newArray(int size) {
            return new AlipaySignRetBean[size];
        }
    };
}
