/*
 * Holds flight booking details (flight number, departure time, book date, a time widget string,
 * shuttle type, flight id and two AddrInfoBean addresses) and can be passed between Android
 * components as a Parcelable. update merges non-empty values from another instance into this one.
 * writeToParcel and the Parcel constructor serialize every field in one fixed order, and the two
 * must keep that order in step.
 */
package brarolin.dz.ep.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import brarolin.dz.business.common.model.AddrInfoBean;

public class EPAirInfo implements Parcelable {

    private String flightNo;
    private String flightDate;
    private String bookDate;
    private String timeWidget;
    private int flightShuttle;

    private AddrInfoBean terminalAddr;
    private AddrInfoBean entangleAddr;
    private int flightId;

    /**
     * Merges newInfo into this object and returns this for chaining; a null newInfo leaves
     * everything unchanged. Strings are copied only when TextUtils.isEmpty is false, so a null or
     * "" flight number in newInfo keeps the current one. Addresses are copied only when non-null.
     * timeWidget, flightShuttle and flightId are never taken from newInfo.
     */
    public EPAirInfo update(EPAirInfo newInfo) {
        if (newInfo == null) return this;

        if (!TextUtils.isEmpty(newInfo.getFlightNumber())) {
            this.flightNo = newInfo.getFlightNumber();
        }
        if (!TextUtils.isEmpty(newInfo.getDepartureTime())) {
            this.flightDate = newInfo.getDepartureTime();
        }
        if (!TextUtils.isEmpty(newInfo.getBookDate())) {
            this.bookDate = newInfo.getBookDate();
        }
        if (newInfo.getTerminalAddr() != null) {
            this.terminalAddr = newInfo.getTerminalAddr();
        }
        if (newInfo.getEntangleAddr() != null) {
            this.entangleAddr = newInfo.getEntangleAddr();
        }

        return this;
    }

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

    public int getFlightId() {
        return flightId;
    }

    public void setFlightId(int flightId) {
        this.flightId = flightId;
    }

    /**
     * flightDate backs both departure-time accessors, which is why update reads
     * newInfo.getDepartureTime to fill it.
     */
    public String getDepartureTime() {
        return flightDate;
    }

    public void setDepartureTime(String departureTime) {
        this.flightDate = departureTime;
    }

    public String getFlightNumber() {
        return flightNo;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNo = flightNumber;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings, flightShuttle, the two addresses, then flightId, which is the exact
     * order the Parcel constructor reads them. Adding, removing or reordering a field here must be
     * mirrored there, or every later value is read back into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flightNo);
        dest.writeString(this.flightDate);
        dest.writeString(this.bookDate);
        dest.writeString(this.timeWidget);
        dest.writeInt(this.flightShuttle);
        dest.writeParcelable(this.terminalAddr, flags);
        dest.writeParcelable(this.entangleAddr, flags);
        dest.writeInt(this.flightId);
    }

    public EPAirInfo() {
    }

    protected EPAirInfo(Parcel in) {
        this.flightNo = in.readString();
        this.flightDate = in.readString();
        this.bookDate = in.readString();
        this.timeWidget = in.readString();
        this.flightShuttle = in.readInt();
        // Both addresses are read with AddrInfoBean's class loader so the nested Parcelable class
        // can be found and instantiated. An address written as null comes back as null.
        this.terminalAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.entangleAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.flightId = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. It delegates to the
     * protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EPAirInfo> CREATOR = new Creator<EPAirInfo>() {
        @Override
        public EPAirInfo createFromParcel(Parcel source) {
            return new EPAirInfo(source);
        }

        @Override
        public EPAirInfo[] newArray(int size) {
            return new EPAirInfo[size];
        }
    };
}
