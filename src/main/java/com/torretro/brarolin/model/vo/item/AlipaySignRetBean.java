/*
 * Carries two strings, a fee number and a sign, and can be passed between Android components as a
 * Parcelable.
 */
package com.torretro.brarolin.model.vo.item;

import android.os.Parcel;
import android.os.Parcelable;

public class AlipaySignRetBean implements Parcelable {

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

    public AlipaySignRetBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, feeNum then sign, so both methods must
        // change together when a field is added.
        dest.writeString(this.feeNum);
        dest.writeString(this.sign);
    }

    protected AlipaySignRetBean(Parcel in) {
        this.feeNum = in.readString();
        this.sign = in.readString();
    }

    /**
     * Used by Parcel to rebuild instances and to create typed arrays of a given size.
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
