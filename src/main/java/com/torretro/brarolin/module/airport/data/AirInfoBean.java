/*
 * Holds the flight side of one airport trip (flight number, flight date, booking date, a
 * time-widget string and a shuttle code) plus a terminal address and a second address, and passes
 * them between components as a Parcelable. update merges the non-empty fields of another instance
 * into this one. parserAirServiceBean builds a new instance from an AirServiceBean and a service
 * type. The parcel write and read orders must stay identical.
 */
package com.torretro.brarolin.module.airport.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;

public class AirInfoBean implements Parcelable {
    /**
     * The flightDate field is exposed through getDepartureTime and setDepartureTime, not under its
     * own name.
     */
    private String flightNo, timeWidget, flightDate, bookDate;
    /**
     * Holds the service type's value, which is set in parserAirServiceBean.
     */
    private int flightShuttle;

    private AddrInfoBean terminalAddr, entangleAddr;

    public AirInfoBean() {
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, with the two addresses last
        // as nested parcelables.
        dest.writeString(this.flightNo);
        dest.writeString(this.flightDate);
        dest.writeString(this.bookDate);
        dest.writeString(this.timeWidget);
        dest.writeInt(this.flightShuttle);
        // writeParcelable accepts null here, and readParcelable gives back null, so absent
        // addresses round-trip as null.
        dest.writeParcelable(this.terminalAddr, flags);
        dest.writeParcelable(this.entangleAddr, flags);
    }

    protected AirInfoBean(Parcel in) {
        this.flightNo = in.readString();
        this.flightDate = in.readString();
        this.bookDate = in.readString();
        this.timeWidget = in.readString();
        this.flightShuttle = in.readInt();
        this.terminalAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.entangleAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AirInfoBean> CREATOR = new Parcelable.Creator<AirInfoBean>() {
        @Override
        public AirInfoBean createFromParcel(Parcel source) {
            return new AirInfoBean(source);
        }

        @Override
        public AirInfoBean[] newArray(int size) {
            return new AirInfoBean[size];
        }
    };

    /**
     * Merges airInfo into this bean and returns this for chaining. A null argument changes
     * nothing. Strings overwrite only when non-empty, and addresses only when non-null. For
     * example, if the other bean has flightNo "" and a terminal address, this bean keeps its own
     * flight number but takes that terminal. timeWidget and flightShuttle are never copied here.
     */
    public AirInfoBean update(AirInfoBean airInfo) {
        if (airInfo != null) {

            if (!TextUtils.isEmpty(airInfo.getFlightNumber())) {
                this.flightNo = airInfo.getFlightNumber();
            }

            if (!TextUtils.isEmpty(airInfo.getDepartureTime())) {
                this.flightDate = airInfo.getDepartureTime();
            }

            if (!TextUtils.isEmpty(airInfo.getBookDate())) {
                this.bookDate = airInfo.getBookDate();
            }

            if (airInfo.getTerminalAddr() != null) {
                this.terminalAddr = airInfo.getTerminalAddr();
            }

            if (airInfo.getEntangleAddr() != null) {
                this.entangleAddr = airInfo.getEntangleAddr();
            }

        }

        return this;
    }


    /**
     * Returns null if either argument is null. Otherwise the strings are copied as they are, with
     * no empty checks, and the shuttle code comes from type.value. No addresses are taken from
     * serviceBean, so both stay null until set.
     */
    public static AirInfoBean parserAirServiceBean(AIR_SERVICE_TYPE type, AirServiceBean serviceBean) {
        AirInfoBean airInfo = null;
        if (serviceBean != null && type != null) {
            airInfo = new AirInfoBean();
            airInfo.setFlightNumber(serviceBean.getFlightNumber());
            airInfo.setDepartureTime(serviceBean.getDepartureTime());
            airInfo.setBookDate(serviceBean.getBookDate());
            airInfo.setFlightShuttle(type.value);
            airInfo.setTimeWidget(serviceBean.getTimeWidget());

        }

        return airInfo;
    }

}
