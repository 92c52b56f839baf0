package com.torretro.brarolin.model.vo.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** Orders that can be invoiced. */
public class OrderListForInvoiceResultBean extends DZBaseResponse<List<OrderListForInvoiceResultBean.DataBean>> {

    public static class DataBean implements Parcelable {
        private String orderId;
        private int orderType;
        private String bookDate;
        private String callDate;
        private String startPlace;
        private String endPlace;
        private String brandName;
        private String transportTypeName;
        private String invoiceMoney;
        private boolean check;

        public String getOrderId() {
            return orderId;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getBookDate() {
            return bookDate;
        }

        public String getCallDate() {
            return callDate;
        }

        public String getStartPlace() {
            return startPlace;
        }

        public String getEndPlace() {
            return endPlace;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getTransportTypeName() {
            return transportTypeName;
        }

        public String getInvoiceMoney() {
            return invoiceMoney;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            dest.writeInt(orderType);
            dest.writeString(bookDate);
            dest.writeString(callDate);
            dest.writeString(startPlace);
            dest.writeString(endPlace);
            dest.writeString(brandName);
            dest.writeString(transportTypeName);
            dest.writeString(invoiceMoney);
            dest.writeByte((byte) (check ? 1 : 0));
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                DataBean bean = new DataBean();
                bean.orderId = in.readString();
                bean.orderType = in.readInt();
                bean.bookDate = in.readString();
                bean.callDate = in.readString();
                bean.startPlace = in.readString();
                bean.endPlace = in.readString();
                bean.brandName = in.readString();
                bean.transportTypeName = in.readString();
                bean.invoiceMoney = in.readString();
                bean.check = in.readByte() != 0;
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
