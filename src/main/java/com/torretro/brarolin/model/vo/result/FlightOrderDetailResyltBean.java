/*
 * Flat response bean that holds one order's details as direct fields. These cover order identity
 * and status, times, places, flight number and date, customer and car user data, charge data, a
 * linked service order, the acceptor's contact data and a list of services. Apart from accessors,
 * it only builds a string of every own field. It runs no checks, so values arrive and leave
 * exactly as set.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import com.torretro.brarolin.model.vo.item.ServicesBean;

import java.util.List;

/**
 * DZBaseResponse is extended without a type argument, so anything generic the parent exposes is
 * seen here through its raw type.
 */
public class FlightOrderDetailResyltBean extends DZBaseResponse {
    private boolean is_Complaints;
    private boolean is_Tips;
    /**
     * A plain flag whose unset value is false; nothing in this class reads it.
     */
    private boolean orderGradeCanNot;
    /**
     * orderType, status, flightShuttle, chargeType, serviceOrderStatus and the other int fields
     * read 0 when never set, so 0 cannot be told apart from an absent value. Their code meanings
     * are not defined in this class.
     */
    private int orderType;
    private String orderId;
    private int status;
    /**
     * callDate, bookDate and flightDate are kept as raw strings with no parsing or format check
     * here, so callers must parse them and handle null themselves.
     */
    private String callDate;
    private String bookDate;
    private String startPlace;
    private String endPlace;
    private String flightNo;
    private String flightDate;
    private int flightShuttle;
    private String customerPhone;
    /**
     * A whole-number grade kept apart from the fractional carUserGradeAvg; nothing here keeps the
     * two consistent.
     */
    private int carUserGrade;
    private String city;
    /**
     * The city name and cityId are stored independently, and setting one never updates the other.
     */
    private int cityId;
    private int carId;
    private String carUserName;
    private String carNumber;
    private double carUserGradeAvg;
    private String carUserPhone;
    private String carType;
    private String headPic;
    private int chargeType;
    /**
     * Holds whole numbers only; the unit it counts is not fixed by this class.
     */
    private int planMoney;
    /**
     * Kept separately from orderId and status, and nothing here ties the two pairs together.
     */
    private String serviceOrderId;
    private int serviceOrderStatus;
    /**
     * The accept fields form a contact set (phone, name, head picture, company) separate from the
     * car user fields; each may be null on its own.
     */
    private String acceptPhone;
    private String acceptName;
    private String acceptHeadPic;
    private String acceptCompany;
    /**
     * The list is stored and returned as the same reference, so changes made through getServices,
     * or to the list passed to setServices, show up in this bean. It may also be null.
     */
    private List<ServicesBean> services;
    /**
     * Kept as a String, so any leading zeros or non-digit characters are preserved as given.
     */
    private String idNumber;


    /**
     * The getter is_Complaints() and the setter setIs_Complaints do not form a JavaBeans pair,
     * which would need isIs_Complaints(), so tools that match accessors by JavaBeans rules will
     * not link them. The same holds for is_Tips.
     */
    public boolean is_Complaints() {
        return is_Complaints;
    }

    public void setIs_Complaints(boolean is_Complaints) {
        this.is_Complaints = is_Complaints;
    }

    public boolean is_Tips() {
        return is_Tips;
    }

    public void setIs_Tips(boolean is_Tips) {
        this.is_Tips = is_Tips;
    }

    public boolean isOrderGradeCanNot() {
        return orderGradeCanNot;
    }

    public void setOrderGradeCanNot(boolean orderGradeCanNot) {
        this.orderGradeCanNot = orderGradeCanNot;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public int getFlightShuttle() {
        return flightShuttle;
    }

    public void setFlightShuttle(int flightShuttle) {
        this.flightShuttle = flightShuttle;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getCarUserGrade() {
        return carUserGrade;
    }

    public void setCarUserGrade(int carUserGrade) {
        this.carUserGrade = carUserGrade;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public double getCarUserGradeAvg() {
        return carUserGradeAvg;
    }

    public void setCarUserGradeAvg(double carUserGradeAvg) {
        this.carUserGradeAvg = carUserGradeAvg;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getPlanMoney() {
        return planMoney;
    }

    public void setPlanMoney(int planMoney) {
        this.planMoney = planMoney;
    }

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public int getServiceOrderStatus() {
        return serviceOrderStatus;
    }

    public void setServiceOrderStatus(int serviceOrderStatus) {
        this.serviceOrderStatus = serviceOrderStatus;
    }

    public String getAcceptPhone() {
        return acceptPhone;
    }

    public void setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getAcceptHeadPic() {
        return acceptHeadPic;
    }

    public void setAcceptHeadPic(String acceptHeadPic) {
        this.acceptHeadPic = acceptHeadPic;
    }

    public String getAcceptCompany() {
        return acceptCompany;
    }

    public void setAcceptCompany(String acceptCompany) {
        this.acceptCompany = acceptCompany;
    }

    public List<ServicesBean> getServices() {
        return services;
    }

    public void setServices(List<ServicesBean> services) {
        this.services = services;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Builds the text from every own field in declaration order, quoting strings and printing null
     * as null. services prints through each element's toString, and inherited response state is
     * not included. Phone numbers and idNumber appear in full in the output.
     */
    @Override
    public String toString() {
        return "FlightOrderDetailResyltBean{" +
                "is_Complaints=" + is_Complaints +
                ", is_Tips=" + is_Tips +
                ", orderGradeCanNot=" + orderGradeCanNot +
                ", orderType=" + orderType +
                ", orderId='" + orderId + '\'' +
                ", status=" + status +
                ", callDate='" + callDate + '\'' +
                ", bookDate='" + bookDate + '\'' +
                ", startPlace='" + startPlace + '\'' +
                ", endPlace='" + endPlace + '\'' +
                ", flightNo='" + flightNo + '\'' +
                ", flightDate='" + flightDate + '\'' +
                ", flightShuttle=" + flightShuttle +
                ", customerPhone='" + customerPhone + '\'' +
                ", carUserGrade=" + carUserGrade +
                ", city='" + city + '\'' +
                ", cityId=" + cityId +
                ", carId=" + carId +
                ", carUserName='" + carUserName + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", carUserGradeAvg=" + carUserGradeAvg +
                ", carUserPhone='" + carUserPhone + '\'' +
                ", carType='" + carType + '\'' +
                ", headPic='" + headPic + '\'' +
                ", chargeType=" + chargeType +
                ", planMoney=" + planMoney +
                ", serviceOrderId='" + serviceOrderId + '\'' +
                ", serviceOrderStatus=" + serviceOrderStatus +
                ", acceptPhone='" + acceptPhone + '\'' +
                ", acceptName='" + acceptName + '\'' +
                ", acceptHeadPic='" + acceptHeadPic + '\'' +
                ", acceptCompany='" + acceptCompany + '\'' +
                ", services=" + services +
                ", idNumber='" + idNumber + '\'' +
                '}';
    }
}
