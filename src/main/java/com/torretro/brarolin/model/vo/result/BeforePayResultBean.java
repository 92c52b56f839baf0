package com.torretro.brarolin.model.vo.result;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.torretro.brarolin.model.vo.item.AlipaySignRetBean;
import com.torretro.brarolin.model.vo.item.WechatPaySignRetBean;

/** What was prepared before paying an order: the pay signs of the chosen channel. */
public class BeforePayResultBean {

    public BeforePayResultBean() {
    }

    /** Its subclasses are read from a Parcel; this class holds nothing outside its DataBean. */
    protected BeforePayResultBean(Parcel in) {
    }

    public static class DataBean implements Parcelable {
        private String id;
        private String orderId;
        private AlipaySignRetBean alipaySignRet;
        private WechatPaySignRetBean wechatPaySignRet;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public AlipaySignRetBean getAlipaySignRet() {
            return alipaySignRet;
        }

        public WechatPaySignRetBean getWechatPaySignRet() {
            return wechatPaySignRet;
        }

        public String toJsonString() {
            return JSON.toJSONString(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(orderId);
            dest.writeParcelable(alipaySignRet, flags);
            dest.writeParcelable(wechatPaySignRet, flags);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                DataBean bean = new DataBean();
                bean.id = in.readString();
                bean.orderId = in.readString();
                bean.alipaySignRet = in.readParcelable(AlipaySignRetBean.class.getClassLoader());
                bean.wechatPaySignRet = in.readParcelable(WechatPaySignRetBean.class.getClassLoader());
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
