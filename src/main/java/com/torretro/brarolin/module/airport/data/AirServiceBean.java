/*
 * Represents an airport service order as flight details, a car type and a start and end address,
 * passed between components as a Parcelable. update copies the flight fields from an AirInfoBean
 * and places its terminal and other address as start or end depending on the service direction.
 * clearAdrData drops one of the two addresses by a picker code. The parcel write and read orders
 * must stay identical.
 */
package com.torretro.brarolin.module.airport.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * <p>用于表现机场服务的数据实体</p>
 */

public class AirServiceBean implements Parcelable {
    private String flightNumber, departureTime, bookDate,timeWidget;
    private int carType;
    private AddrInfoBean startAddr, endAddr;

    public AirServiceBean() {

    }

    /**
     * Both arguments are required, otherwise nothing changes. Strings overwrite only when
     * non-empty, and the bean is returned for chaining.
     */
    public AirServiceBean update(AirInfoBean airInfo, AIR_SERVICE_TYPE pickUp) {
        if (airInfo != null && pickUp != null) {


            if (!TextUtils.isEmpty(airInfo.getFlightNumber())) {
                this.flightNumber = airInfo.getFlightNumber();
            }

            if (!TextUtils.isEmpty(airInfo.getDepartureTime())) {
                this.departureTime = airInfo.getDepartureTime();
            }

            if (!TextUtils.isEmpty(airInfo.getBookDate())) {
                this.bookDate = airInfo.getBookDate();
                // timeWidget is copied only together with a non-empty bookDate, even when the
                // source widget is itself null or empty. With an empty bookDate, the old widget
                // stays.
                this.timeWidget = airInfo.getTimeWidget();
            }



            // For PICK_UP the terminal becomes the start and the other address the end. Every
            // other type reverses this. A null source address leaves the current one in place.
            if (pickUp == AIR_SERVICE_TYPE.PICK_UP) {
                if (airInfo.getTerminalAddr() != null) {
                    this.startAddr = airInfo.getTerminalAddr();
                }

                if (airInfo.getEntangleAddr() != null) {
                    this.endAddr = airInfo.getEntangleAddr();
                }

            } else {
                if (airInfo.getEntangleAddr() != null) {
                    this.startAddr = airInfo.getEntangleAddr();
                }

                if (airInfo.getTerminalAddr() != null) {
                    this.endAddr = airInfo.getTerminalAddr();
                }
            }

        }

        return this;
    }

    /**
     * Codes -1 and 2 are excluded first, so they never clear anything even if a service type had
     * that value. A code equal to PICK_UP's value clears the end address, DROP_OFF's value clears
     * the start, and any other code does nothing. Returns this.
     */
    public AirServiceBean clearAdrData(int pickerType) {

        if (pickerType != -1 && pickerType != 2) {
            if (AIR_SERVICE_TYPE.PICK_UP.value == pickerType) {
                this.endAddr = null;
            } else if (AIR_SERVICE_TYPE.DROP_OFF.value == pickerType) {
                this.startAddr = null;
            }
        }
        return this;
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // carType is written between departureTime and bookDate, and the constructor must read in
        // this same order.
        dest.writeString(this.flightNumber);
        dest.writeString(this.departureTime);
        dest.writeInt(this.carType);
        dest.writeString(this.bookDate);
        dest.writeString(this.timeWidget);
        dest.writeParcelable(this.startAddr, flags);
        dest.writeParcelable(this.endAddr, flags);
    }

    protected AirServiceBean(Parcel in) {
        this.flightNumber = in.readString();
        this.departureTime = in.readString();
        this.carType = in.readInt();
        this.bookDate = in.readString();
        this.timeWidget = in.readString();
        this.startAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
        this.endAddr = in.readParcelable(AddrInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AirServiceBean> CREATOR = new Parcelable.Creator<AirServiceBean>() {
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
