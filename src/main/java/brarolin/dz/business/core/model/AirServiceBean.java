/*
 * Carries a flight number, departure time, car type, booking date, selectable time window, and
 * start and end addresses as AddrInfoBean, and passes them between Android components as a
 * Parcelable. CREATOR rebuilds it through the Parcel constructor, which reads the seven fields in
 * exactly the order writeToParcel wrote them.
 */
package brarolin.dz.business.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * 接送机服务信息
 */
public class AirServiceBean implements Parcelable {

    /**
     * 航班号
     */
    private String flightNumber;
    /**
     * 起飞时间
     */
    private String departureTime;
    /**
     * 车型
     */
    private int carType;
    /**
     * 预约时间
     */
    private String bookDate;
    /**
     * 预约时间可选
     */
    private String timeWidget;
    /**
     * 起点
     */
    private AddrInfoBean startAddr;
    /**
     * 终点
     */
    private AddrInfoBean endAddr;

    public String getTimeWidget() {
        return timeWidget;
    }

    public void setTimeWidget(String timeWidget) {
        this.timeWidget = timeWidget;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is flightNumber, departureTime, carType, bookDate, timeWidget, startAddr, endAddr.
     * Inserting or reordering a field here without the same change in the Parcel constructor
     * corrupts every value read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flightNumber);
        dest.writeString(this.departureTime);
        dest.writeInt(this.carType);
        dest.writeString(this.bookDate);
        dest.writeString(this.timeWidget);
        // Null addresses survive the round trip because writeParcelable records null and
        // readParcelable returns null.
        dest.writeParcelable(this.startAddr, flags);
        dest.writeParcelable(this.endAddr, flags);
    }

    /**
     * All strings and both addresses start null, and carType starts at 0.
     */
    public AirServiceBean() {
    }

    protected AirServiceBean(Parcel in) {
        this.flightNumber = in.readString();
        this.departureTime = in.readString();
        this.carType = in.readInt();
        this.bookDate = in.readString();
        this.timeWidget = in.readString();
        // Uses AddrInfoBean's class loader so the nested address objects can be instantiated
        // during unmarshalling.
        this.startAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.endAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray returns an array of null entries.
     */
    public static final Creator<AirServiceBean> CREATOR = new Creator<AirServiceBean>() {
        @Override
        public AirServiceBean createFromParcel(Parcel source) {
            return new AirServiceBean(source);
        }

        @Override
        public AirServiceBean[] newArray(int size) {
            return new AirServiceBean[size];
        }
    };
}
