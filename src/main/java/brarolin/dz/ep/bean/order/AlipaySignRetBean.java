/*
 * Carries a fee number and a signature as strings and can be passed between Android components as
 * a Parcelable.
 */
package brarolin.dz.ep.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class AlipaySignRetBean implements Parcelable {
    /**
     * feeNum : string
     * sign : string
     */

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, feeNum then sign, must match the read order in the Parcel constructor,
        // or the two values arrive swapped.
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
     * Used by readParcelable in the order result beans to rebuild instances through the protected
     * constructor.
     */
    public static final Creator<AlipaySignRetBean> CREATOR = new Creator<AlipaySignRetBean>() {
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
