/*
 * Mutable request model for a charter car call that collects service, order type, booking date,
 * flight, passenger contact, addresses, travel standards and ride options, and it is Serializable.
 * Setters store the objects and lists they are given directly. The only cross-field coupling is
 * setPickUpUserCarTime, which also pushes the pickup time into the current flight, so setFlight
 * must run first for that value to reach the flight. isContactPassengerFirst and payMethod default
 * to true; every other field starts at null, 0 or false.
 */
package brarolin.dz.ep.tailoredtaxi.bean;

import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 包车叫车请求单
 */
public class EPTailoredCallCarCommonBean implements Serializable {

    private EPService epService;

    /**
     * Stored separately from epService; neither setter updates the other, so the caller keeps the
     * two consistent.
     */
    private int epServiceId;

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

    private int serviceType;


    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    private CarExplainInfoEntity carExplainInfo;

    public CarExplainInfoEntity getCarExplainInfo() {
        return carExplainInfo;
    }

    public void setCarExplainInfo(CarExplainInfoEntity carExplainInfo) {
        this.carExplainInfo = carExplainInfo;
    }

    /**
     * Set independently of standardList; nothing here checks that it is an element of that list.
     */
    private EPStandardListBean currentStandar;

    public EPStandardListBean getCurrentStandar() {
        return currentStandar;
    }

    public void setCurrentStandar(EPStandardListBean currentStandar) {
        this.currentStandar = currentStandar;
    }

    private List<EPStandardListBean> standardList;


    /**
     * Writes the same field as setPickUpUserCatTime and also copies the value to the flight when
     * one is set; a flight assigned later through setFlight does not receive it, and with no
     * flight only this bean changes.
     */
    public void setPickUpUserCarTime(int pickupUserCarTime) {
        this.pickUpUserCatTime = pickupUserCarTime;
       if(flight != null)flight.setPickUpTiming(pickupUserCarTime);
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    private int businessType; // 业务线类型

    public boolean isContactPassengerFirst() {
        return isContactPassengerFirst;
    }

    public void setContactPassengerFirst(boolean contactPassengerFirst) {
        isContactPassengerFirst = contactPassengerFirst;
    }

    /**
     * Defaults to true, so a request that never calls the setter keeps this flag on.
     */
    private boolean isContactPassengerFirst = true;

    public List<EPStandardListBean> getStandardList() {
        return standardList;
    }

    public void setStandardList(List<EPStandardListBean> standardList) {
        this.standardList = standardList;
    }

    public int getPickUpUserCatTime() {
        return pickUpUserCatTime;
    }

    /**
     * Updates only this bean and leaves any flight's pickup timing unchanged, unlike
     * setPickUpUserCarTime.
     */
    public void setPickUpUserCatTime(int pickUpUserCatTime) {
        this.pickUpUserCatTime = pickUpUserCatTime;
    }

    private int pickUpUserCatTime;// 接乘车人时长

    private EPOrderType serviceCarType;
    private OrderTypeEnum orderType;
    private Date bookDate;
    /**
     * Read by setPickUpUserCarTime; replacing it through setFlight does not carry over a
     * previously set pickup time.
     */
    private EPFlightBean flight;
    private boolean forPeopleCallCar;
    private ContactBean rideMan;
    /**
     * Starts as true rather than the boolean default false.
     */
    private boolean payMethod = true;
    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;

    public EPOrderType getServiceCarType() {
        return serviceCarType;
    }

    public OrderTypeEnum getOrderType() {
        return orderType;
    }

    public Date getBookDate() {
        return bookDate;
    }


    public EPFlightBean getFlight() {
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

    public void setServiceCarType(EPOrderType serviceCarType) {
        this.serviceCarType = serviceCarType;
    }

    public void setBookDate(Date bookDate) {
        this.bookDate = bookDate;
    }

    public void setFlight(EPFlightBean flight) {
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

    /**
     * Holds the list passed to the setter as the same reference, so changes made to that list
     * elsewhere show through the getter.
     */
    private List<EPMultipleTransportCompanyBean> transportCompanyBeanList;

    public void setTransportCompanyBeanList(List<EPMultipleTransportCompanyBean> transportCompanyBeanList) {
        this.transportCompanyBeanList = transportCompanyBeanList;
    }

    public List<EPMultipleTransportCompanyBean> getTransportCompanyBeanList() {
        return transportCompanyBeanList;
    }
}
