/*
 * Response whose payload type is the nested DataBean, which holds an order id, an id, an integer
 * type and the material for three payment routes: the alipaySignRet and wechatPaySignRet beans and
 * cmbPayUrl. DataBean is parcelled field by field, with the two sign beans written as nested
 * Parcelables.
 */
package brarolin.dz.ep.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class EPBeforePayResultBean extends BaseResponse<EPBeforePayResultBean.DataBean> implements Parcelable {

    /**
     * Its only constructor is the protected Parcel one, reached through CREATOR.
     */
    public static class DataBean implements Parcelable {
        private String orderId;
        private String id;
        private AlipaySignRetBean alipaySignRet;
        private WechatPaySignRetBean wechatPaySignRet;
        private String cmbPayUrl;
        private int type;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getCmbPayUrl() {
            return cmbPayUrl;
        }

        public void setCmbPayUrl(String cmbPayUrl) {
            this.cmbPayUrl = cmbPayUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderId);
            dest.writeString(this.id);
            // writeParcelable records the class name before the contents and writes a null marker
            // for a missing bean, which readParcelable turns back into null.
            dest.writeParcelable(this.alipaySignRet, flags);
            dest.writeParcelable(this.wechatPaySignRet, flags);
            dest.writeString(this.cmbPayUrl);
            dest.writeInt(this.type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected DataBean(Parcel in) {
            this.orderId = in.readString();
            this.id = in.readString();
            // The bean's own class loader lets the Parcel find and instantiate the nested class by
            // the name recorded when it was written.
            this.alipaySignRet = in.readParcelable(AlipaySignRetBean.class.getClassLoader());
            this.wechatPaySignRet = in.readParcelable(WechatPaySignRetBean.class.getClassLoader());
            this.cmbPayUrl = in.readString();
            this.type = in.readInt();
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild DataBean instances and arrays
         * from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected EPBeforePayResultBean(Parcel in) {
    }

    public static final Creator<EPBeforePayResultBean> CREATOR = new Creator<EPBeforePayResultBean>() {
        @Override
        public EPBeforePayResultBean createFromParcel(Parcel source) {
            return new EPBeforePayResultBean(source);
        }

        @Override
        public EPBeforePayResultBean[] newArray(int size) {
            return new EPBeforePayResultBean[size];
        }
    };
}
