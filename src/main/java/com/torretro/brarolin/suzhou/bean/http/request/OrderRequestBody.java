/*
 * Request body for creating an order: booking date, order type, whether it is for someone else,
 * start and end places with GPS strings, passenger details, car type and expected distance.
 */
package com.torretro.brarolin.suzhou.bean.http.request;

import java.math.BigDecimal;

public class OrderRequestBody {
    private String bookDate;
    private int orderType;

    /**
     * Like orderType, this is a primitive int, so it is 0 when never set and cannot be sent as
     * null.
     */
    private int forOther;
    /**
     * GPS values are kept as plain strings and are not parsed or checked here.
     */
    private String endGps;
    private String endPlace;
    private String passengerName;
    private String passengerPhone;
    private String startGps;
    private String startPlace;
    /**
     * Unlike orderType, carType is a boxed Integer and stays null unless set.
     */
    private Integer carType;
    /**
     * BigDecimal keeps the expected distance exact and is null until set.
     */
    private BigDecimal expectedKm;

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getForOther() {
        return forOther;
    }

    public void setForOther(int forOther) {
        this.forOther = forOther;
    }

    public String getEndGps() {
        return endGps;
    }

    public void setEndGps(String endGps) {
        this.endGps = endGps;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getStartGps() {
        return startGps;
    }

    public void setStartGps(String startGps) {
        this.startGps = startGps;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public BigDecimal getExpectedKm() {
        return expectedKm;
    }

    public void setExpectedKm(BigDecimal expectedKm) {
        this.expectedKm = expectedKm;
    }
}
