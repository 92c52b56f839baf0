/*
 * Holds a reduced set of flight fields: airport codes, flight id, pickup timing, date, number and
 * shuttle value. It has no guest, company or pickup-sign data and no conversion method, so nothing
 * here fills it from another object.
 */
package com.torretro.brarolin.module.airport.data;

import java.io.Serializable;

public class PremierFlightBean implements Serializable {
    //始发机场名称
    private String flightArrCode;

    //目的机场名称
    private String flightDepCode;
    /**
     * The ints read 0 and the Strings null until set.
     */
    private int flightId;
    private int pickUpTiming;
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

    /**
     * 航班日期
     */
    private String flightDate;

    /**
     * 航班号
     */
    private String flightNo;

    /**
     * 航班接机/送机
     */
    private int flightShuttle;

    /**
     * flightDate, flightNo and flightShuttle are declared after the first getters, which makes no
     * difference in Java. Although the field names match FlightBean's, nothing here links the two
     * classes.
     */
    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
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

    public int getPickUpTiming() {
        return pickUpTiming;
    }

    public void setPickUpTiming(int pickUpTiming) {
        this.pickUpTiming = pickUpTiming;
    }
}
