/*
 * Holds the settings of one car-call request: car and order type, booking time, start and end
 * address, rider, flight, a payment flag, pickup timing and a list of transport companies. Most
 * members are plain getters and setters. setPickUpUserCarTime also pushes the timing into the
 * flight when one is set. parseCallCarCommonBean builds a new bean from a subset of another bean's
 * fields and shares the referenced objects rather than duplicating them.
 */
package com.torretro.brarolin.module.callcar.data;

import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCompanyBean;

import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable, so every non-transient field's type must also be serializable for serialization to
 * succeed.
 */
public

class CallCarCommonBean implements Serializable {

  /**
   * Written by two setters; only setPickUpUserCarTime also forwards the value to flight.
   */
  private int pickUpUserCatTime;
  private int businessType;

  //叫车类型
  private SERVICE_CAR_TYPE serviceCarType;
  //订单类型
  private OrderTypeEnum orderType;
  //其他类型
  private boolean payMethod = true;
  /**
   * Defaults to true and is the field read and written by isContactPassengerFirst and
   * setContactPassengerFirst.
   */
  private boolean isContactPassengerFirst = true;
  private ContactBean rideMan;
  //时间
  private Date bookDate;

  private AddrInfoBean startAddr;
  private AddrInfoBean endAddr;
  //为他人叫车默认是false
  private boolean forPeopleCallCar;
  //航班信息
  private FlightBean flight;

  /**
   * A separate field from isContactPassengerFirst; the accessors above do not touch it, so it
   * keeps its default of true.
   */
  private boolean contactPassengerFirst = true;

  /**
   * 设置接送乘客时间
   */
  public void setPickUpUserCatTime(int pickUpUserCatTime) {
    this.pickUpUserCatTime = pickUpUserCatTime;
  }

  public int getPickUpUserCatTime() {
    return pickUpUserCatTime;
  }

  /**
   * The flight must be set before this call for the timing to reach it; with no flight, only the
   * local field changes.
   */
  public void setPickUpUserCarTime(int pickUpUserCatTime) {
    this.pickUpUserCatTime = pickUpUserCatTime;
    if (flight != null) {
      flight.setPickUpTiming(pickUpUserCatTime);
    }
  }

  public int getBusinessType() {
    return businessType;
  }

  public void setBusinessType(int businessType) {
    this.businessType = businessType;
  }

  public boolean isContactPassengerFirst() {
    return isContactPassengerFirst;
  }

  public void setContactPassengerFirst(boolean contactPassengerFirst) {
    isContactPassengerFirst = contactPassengerFirst;
  }

  public SERVICE_CAR_TYPE getServiceCarType() {
    return serviceCarType;
  }

  public OrderTypeEnum getOrderType() {
    return orderType;
  }

  public Date getBookDate() {
    return bookDate;
  }

  public FlightBean getFlight() {
    return flight;
  }

  public boolean isForPeopleCallCar() {
    return forPeopleCallCar;
  }

  public ContactBean getRideMan() {
    return rideMan;
  }

  public boolean isPayMethod() {
    return payMethod;
  }

  public AddrInfoBean getStartAddr() {
    return startAddr;
  }

  public AddrInfoBean getEndAddr() {
    return endAddr;
  }

  public void setOrderType(OrderTypeEnum orderType) {
    this.orderType = orderType;
  }

  public void setServiceCarType(SERVICE_CAR_TYPE serviceCarType) {
    this.serviceCarType = serviceCarType;
  }

  public void setBookDate(Date bookDate) {
    this.bookDate = bookDate;
  }

  public void setFlight(FlightBean flight) {
    this.flight = flight;
  }

  public void setForPeopleCallCar(boolean forPeopleCallCar) {
    this.forPeopleCallCar = forPeopleCallCar;
  }

  public void setRideMan(ContactBean rideMan) {
    this.rideMan = rideMan;
  }

  public void setPayMethod(boolean payMethod) {
    this.payMethod = payMethod;
  }

  public void setStartAddr(AddrInfoBean startAddr) {
    this.startAddr = startAddr;
  }

  public void setEndAddr(AddrInfoBean endAddr) {
    this.endAddr = endAddr;
  }


  //其他变量
  private List<MultipleTransportCompanyBean> transportCompanyBeanList;
  /**
   * Stores the caller's list by reference.
   */
  public void setTransportCompanyBeanList(
      List<MultipleTransportCompanyBean> transportCompanyBeanList){
    this.transportCompanyBeanList = transportCompanyBeanList;
  }

  public List<MultipleTransportCompanyBean> getTransportCompanyBeanList(){
    return this.transportCompanyBeanList;
  }


  /**
   * Returns null for null input. Otherwise it assigns field by field, so bookDate, flight, rideMan
   * and both addresses are the same objects in both beans, and mutating one is seen through the
   * other. pickUpUserCatTime, both contact-passenger flags and the transport company list are not
   * assigned, so they keep their defaults: 0, true, true and null.
   */
  public static CallCarCommonBean parseCallCarCommonBean(CallCarCommonBean commonBean) {
    if (commonBean == null) {
      return null;
    }

    CallCarCommonBean bean = new CallCarCommonBean();
    //基础
    bean.businessType = commonBean.businessType;
    bean.orderType = commonBean.orderType;
    bean.serviceCarType = commonBean.serviceCarType;

   //时间
    bean.bookDate = commonBean.bookDate;

    //航班
    bean.flight = commonBean.flight;
    //其他
   bean.forPeopleCallCar = commonBean.forPeopleCallCar;
    bean.rideMan = commonBean.rideMan;
    bean.payMethod = commonBean.payMethod;


    //起点终点
    bean.startAddr = commonBean.startAddr;
    bean.endAddr = commonBean.endAddr;

    return bean;
  }
}
