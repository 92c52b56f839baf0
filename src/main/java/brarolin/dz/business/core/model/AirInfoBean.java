/*
 * Holds one flight's booking data (flight number, departure time, booking date, selectable time
 * window, shuttle type, flight id, two airport codes and two AddrInfoBean addresses) and moves it
 * between Android components as a Parcelable. CREATOR rebuilds an instance through the Parcel
 * constructor. writeToParcel and that constructor must handle the same ten fields in the same
 * order and with the same types. A Parcel carries no field names, so any mismatch shifts every
 * value read after it.
 */
package brarolin.dz.business.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * 航班信息
 */
public class AirInfoBean implements Parcelable {

    /**
     * 航班号
     */
    private String flightNumber;
    /**
     * 起飞时间
     */
    private String departureTime;
    /**
     * 预约时间
     */
    private String bookDate;
    /**
     * 预约可选时间
     */
    private String timeWidget;
    /**
     * 接送机类型
     */
    private int flightShuttle;
    /**
     * 机场信息
     */
    private AddrInfoBean terminalAddr;
    /**
     * 目的地信息
     */
    private AddrInfoBean entangleAddr;

    /**
     * 航班Id
     */
    private int flightId;

    /**
     * 航班目的地三字码
     */
    private String flightArrCode;

    /**
     * 航班出发地三字码
     */
    private String flightDepCode;

    public String getTimeWidget() {
        return timeWidget;
    }

    public void setTimeWidget(String timeWidget) {
        this.timeWidget = timeWidget;
    }

    public int getFlightShuttle() {
        return flightShuttle;
    }

    public void setFlightShuttle(int flightShuttle) {
        this.flightShuttle = flightShuttle;
    }

    public String getFlightArrCode() {
        return flightArrCode;
    }

    public void setFlightArrCode(String flightArrCode) {
        this.flightArrCode = flightArrCode;
    }

    public String getFlightDepCode() {
        return flightDepCode;
    }

    public void setFlightDepCode(String flightDepCode) {
        this.flightDepCode = flightDepCode;
    }

    public int getFlightId() {
        return flightId;
    }

    public void setFlightId(int flightId) {
        this.flightId = flightId;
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

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public AddrInfoBean getEntangleAddr() {
        return entangleAddr;
    }

    public void setEntangleAddr(AddrInfoBean entangleAddr) {
        this.entangleAddr = entangleAddr;
    }

    public AddrInfoBean getTerminalAddr() {
        return terminalAddr;
    }

    public void setTerminalAddr(AddrInfoBean terminalAddr) {
        this.terminalAddr = terminalAddr;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence is the contract the Parcel constructor reads back: four strings, the
     * shuttle type, both addresses, the id and the two codes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flightNumber);
        dest.writeString(this.departureTime);
        dest.writeString(this.bookDate);
        dest.writeString(this.timeWidget);
        dest.writeInt(this.flightShuttle);
        // Each address is written with its class tag, and a null address is written as null so the
        // reader gets null back; flags are passed through to AddrInfoBean.
        dest.writeParcelable(this.terminalAddr, flags);
        dest.writeParcelable(this.entangleAddr, flags);
        dest.writeInt(this.flightId);
        dest.writeString(this.flightArrCode);
        dest.writeString(this.flightDepCode);
    }

    /**
     * Leaves every String and address null and both ints at 0 until the setters run.
     */
    public AirInfoBean() {
    }

    protected AirInfoBean(Parcel in) {
        this.flightNumber = in.readString();
        this.departureTime = in.readString();
        this.bookDate = in.readString();
        this.timeWidget = in.readString();
        this.flightShuttle = in.readInt();
        // AddrInfoBean's class loader is passed so the nested Parcelable's class can be found
        // while unmarshalling.
        this.terminalAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.entangleAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.flightId = in.readInt();
        this.flightArrCode = in.readString();
        this.flightDepCode = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to rebuild an AirInfoBean from a Parcel,
     * for example from Intent extras or a Bundle.
     */
    public static final Creator<AirInfoBean> CREATOR = new Creator<AirInfoBean>() {
        @Override
        public AirInfoBean createFromParcel(Parcel source) {
            return new AirInfoBean(source);
        }

        // Only allocates an array of null slots for the framework to fill.
        @Override
        public AirInfoBean[] newArray(int size) {
            return new AirInfoBean[size];
        }
    };
}
