package com.torretro.brarolin.suzhou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torretro.brarolin.model.vo.item.AlipaySignRetBean;
import com.torretro.brarolin.model.vo.item.WechatPaySignRetBean;

/** Answer to the Suzhou pay preview: the signs for Alipay or WeChat, when a third party must pay. */
public class BeforePayResultBean {

    public static class DataBean implements Parcelable {
        private String id;
        private String orderId;
        private int status;
        private AlipaySignRetBean alipaySignRet;
        private WechatPaySignRetBean wechatPaySignRet;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            id = in.readString();
            orderId = in.readString();
            status = in.readInt();
            alipaySignRet = in.readParcelable(AlipaySignRetBean.class.getClassLoader());
            wechatPaySignRet = in.readParcelable(WechatPaySignRetBean.class.getClassLoader());
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(orderId);
            dest.writeInt(status);
            dest.writeParcelable(alipaySignRet, flags);
            dest.writeParcelable(wechatPaySignRet, flags);
        }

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
}
