/*
 * Parcelable carrier for the shared inputs of an enterprise car call: service, start and end
 * addresses, order type, booking date, order kind and flight. The getters and setters do no
 * checks. writeToParcel flattens the fields in a fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR hands the Parcel to that constructor when Android rebuilds
 * the object.
 */
package brarolin.dz.ep.bean.callcar;

import android.os.Parcel;
import android.os.Parcelable;

import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;

import java.util.Date;

public class EPCallCarCommonBean implements Parcelable {

    // region get/set
    private EPService epService;
    private int epServiceId;
    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;
    private OrderTypeEnum orderType;
    private Date bookDate;
    private EPOrderType epOrderType;
    private EPFlightBean epFlightBean;

    public EPService getEpService() {
        return epService;
    }

    public void setEpService(EPService epService) {
        this.epService = epService;
    }

    public int getEpServiceId() {
        return epServiceId;
    }

    public void setEpServiceId(int epServiceId) {
        this.epServiceId = epServiceId;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public OrderTypeEnum getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderTypeEnum orderType) {
        this.orderType = orderType;
    }

    public Date getBookDate() {
        return bookDate;
    }

    public void setBookDate(Date bookDate) {
        this.bookDate = bookDate;
    }

    public EPOrderType getEpOrderType() {
        return epOrderType;
    }

    public void setEpOrderType(EPOrderType epOrderType) {
        this.epOrderType = epOrderType;
    }

    public EPFlightBean getEpFlightBean() {
        return epFlightBean;
    }

    public void setEpFlightBean(EPFlightBean epFlightBean) {
        this.epFlightBean = epFlightBean;
    }

    @Override
    public String toString() {
        return "EPCallCarCommonBean{" +
                "epService=" + epService +
                ", epServiceId=" + epServiceId +
                ", startAddr=" + startAddr +
                ", endAddr=" + endAddr +
                ", orderType=" + orderType +
                ", bookDate=" + bookDate +
                ", epOrderType=" + epOrderType +
                ", epFlightBean=" + epFlightBean +
                '}';
    }

    //endregion

    public EPCallCarCommonBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as ordinals, with -1 standing for null. Reading relies on the same
        // constant order in EPService, OrderTypeEnum and EPOrderType, so reordering or inserting
        // constants changes what a stored value decodes to.
        dest.writeInt(this.epService == null ? -1 : this.epService.ordinal());
        dest.writeInt(this.epServiceId);
        dest.writeParcelable(this.startAddr, flags);
        dest.writeParcelable(this.endAddr, flags);
        dest.writeInt(this.orderType == null ? -1 : this.orderType.ordinal());
        // A null date is written as -1, so a Date whose getTime() is exactly -1 (one millisecond
        // before the epoch) comes back as null.
        dest.writeLong(this.bookDate != null ? this.bookDate.getTime() : -1);
        dest.writeInt(this.epOrderType != null ? this.epOrderType.ordinal() : -1);
        dest.writeParcelable(this.epFlightBean, flags);
    }

    /**
     * Must mirror writeToParcel field by field and type by type, or values land in the wrong
     * fields. For example, epService written as 2 is restored as EPService.values()[2], while -1
     * is restored as null.
     */
    protected EPCallCarCommonBean(Parcel in) {
        int tmpEpService = in.readInt();
        this.epService = tmpEpService == -1 ? null : EPService.values()[tmpEpService];
        this.epServiceId = in.readInt();
        // Both addresses use AddrInfoBean's class loader to find the nested creator, and the
        // flight bean uses EPFlightBean's.
        this.startAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.endAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        int tmpOrderType = in.readInt();
        this.orderType = tmpOrderType == -1 ? null : OrderTypeEnum.values()[tmpOrderType];
        long tmpBookDate = in.readLong();
        this.bookDate = tmpBookDate == -1 ? null : new Date(tmpBookDate);
        int tmpEpOrderType = in.readInt();
        this.epOrderType = tmpEpOrderType == -1 ? null : EPOrderType.values()[tmpEpOrderType];
        this.epFlightBean = in.readParcelable(EPFlightBean.class.getClassLoader());
    }

    public static final Creator<EPCallCarCommonBean> CREATOR = new Creator<EPCallCarCommonBean>() {
        @Override
        public EPCallCarCommonBean createFromParcel(Parcel source) {
            return new EPCallCarCommonBean(source);
        }

        @Override
        public EPCallCarCommonBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new EPCallCarCommonBean[size];
        }
    };
}
