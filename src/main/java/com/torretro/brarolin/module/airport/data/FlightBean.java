/*
 * Holds the flight details of an airport trip. The static parserAirServiceBean builds a new one,
 * taking the flight number and departure time from an AirServiceBean. It copies needPickup, guest
 * names and company from a second FlightBean only when the service type's value equals PICK_UP's,
 * and blanks them otherwise. The parser leaves flightId, pickUpTiming, isArrive, both airport
 * codes and flightArriveDate at their defaults.
 */
package com.torretro.brarolin.module.airport.data;

import android.text.TextUtils;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.core.model.AirServiceBean;

import java.io.Serializable;

public class FlightBean implements Serializable {
    //始发机场名称
    private String flightArrCode;

    //目的机场名称
    private String flightDepCode;

    private int flightId;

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
     * 乘机人姓名
     */
    private String guestName;

    /**
     * 再三确认乘机人姓名
     */
    private String guestNickname;

    /**
     * 航班是否需要接机牌
     */
    private int needPickup;

    /**
     * 航空公司名称
     */
    private String companyName;

    private int pickUpTiming;
    private boolean isArrive;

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

    public int getPickUpTiming() {
        return pickUpTiming;
    }

    public void setPickUpTiming(int pickUpTiming) {
        this.pickUpTiming = pickUpTiming;
    }

    /**
     * The getter is isArrive and the setter is setArrive, so JavaBeans-style introspection sees a
     * property called arrive, not isArrive.
     */
    public boolean isArrive() {
        return isArrive;
    }

    public void setArrive(boolean arrive) {
        isArrive = arrive;
    }

    public String getFlightArriveDate() {
        return flightArriveDate;
    }

    /**
     * Declared between its own getter and setter. Field order has no effect in Java, so it starts
     * null like the other String fields.
     */
    private String flightArriveDate;

    public void setFlightArriveDate(String flightArriveDate) {
        this.flightArriveDate = flightArriveDate;
    }

    /**
     * Returns null when bean or type is null, without reading bean1. Otherwise it returns a new
     * FlightBean and assigns no fields of bean or bean1.
     */
    public static FlightBean parserAirServiceBean(AIR_SERVICE_TYPE type, AirServiceBean bean, FlightBean bean1){
      if(bean == null || type == null){
          return null;
      }
        FlightBean flightBean = new FlightBean();
        // TextUtils.isEmpty is true for both null and "", so a null getFlightNumber() gives
        // flightNo "". The departure time is stored as flightDate, with the same empty-string
        // rule.
        flightBean.flightNo = TextUtils.isEmpty(bean.getFlightNumber()) ? "" : bean.getFlightNumber();
        flightBean.flightDate = TextUtils.isEmpty(bean.getDepartureTime()) ? "" : bean.getDepartureTime();
        flightBean.flightShuttle = type.value;
        // Compares the int value rather than the enum constant, so any type carrying PICK_UP's
        // value takes this branch. bean1 is read only here, and it must be non-null for this
        // branch.
        if(type.value == AIR_SERVICE_TYPE.PICK_UP.value){
            flightBean.needPickup = bean1.needPickup;
            flightBean.guestName = TextUtils.isEmpty(bean1.getGuestName()) ? "" : bean1.getGuestName();
            flightBean.guestNickname = TextUtils.isEmpty(bean1.getGuestNickname()) ? "" : bean1.getGuestNickname();
            flightBean.companyName = TextUtils.isEmpty(bean1.getCompanyName()) ? "" : bean1.getCompanyName();
        }else{
            // For every other type the pickup fields become 0 and "" rather than null, so readers
            // of the String fields never get null from this method.
            flightBean.needPickup = 0;
            flightBean.guestName = "";
            flightBean.guestNickname = "";
            flightBean.companyName = "";
        }
        return flightBean;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestNickname() {
        return guestNickname;
    }

    public void setGuestNickname(String guestNickname) {
        this.guestNickname = guestNickname;
    }

    public int getNeedPickup() {
        return needPickup;
    }

    public void setNeedPickup(int needPickup) {
        this.needPickup = needPickup;
    }

    public int getFlightId() {
        return flightId;
    }

    public void setFlightId(int flightId) {
        this.flightId = flightId;
    }
}
