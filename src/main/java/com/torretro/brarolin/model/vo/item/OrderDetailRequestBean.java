/*
 * Gathers the data shown for one order into a single serializable bean: rider and customer
 * contacts, car and driver data, prices, flags, start and end addresses, and nested beans for the
 * payment split, the refund, the cancellation and a linked service order. Values are filled in one
 * at a time through setters and read back through getters. Most getters return the stored value as
 * it is, including null. A few getters turn null into a default instead: the driver grade and its
 * average, the order status, and the id and status of the nested service order.
 */
package com.torretro.brarolin.model.vo.item;

import brarolin.dz.business.common.model.AddressBean;
import brarolin.dz.business.common.model.FlightBean;

import java.io.Serializable;

public class OrderDetailRequestBean implements Serializable {
    private String ridemanPhone;     //乘车人手机号
    private String ridemanName;   //乘客name
    private String orderId;    //订单号
    private String carIcon;

    public String getCarIcon() {
        return carIcon;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    /**
     * Dates are kept as plain strings and are not parsed here, so their format is whatever the
     * setter was given.
     */
    private String bookDate;
    private String callDate;   // 呼叫时间
    private Integer carId;
    private String carNumber; //车牌号码
    private String carType;//车型
    /**
     * This field is boxed, so null marks a value that was never set, but getCarUserGrade hides
     * that by returning 0.
     */
    private Integer carUserGrade; //车主等级
    private Double carUserGradeAvg; //车主等级平均分
    private String carUserName;     //车主name
    private String carUserPhone;   //车主手机号
    private Integer chargeType; //计价方式
    /**
     * Boolean flags are boxed and their getters pass null through, so a caller that tests one in a
     * plain if must handle null first, or unboxing fails.
     */
    private Boolean complaintAble;//是否可以投诉
    private String customerName;   //乘客name
    private String customerPhone;  //客户手机号
    private FlightBean flight;
    private Integer forPeopleCallCar; //是否为代人用车
    private Boolean gradeAble; //是否可以评价
    private String headPic;    //车主头像
    private Integer orderType;   //订单类型
    private Integer payMethod;   //支付方式
    /**
     * Nested beans are stored by reference, so changes made to the passed object after the setter
     * call show up here.
     */
    private PayMoneyBean payMoney;
    private Integer status; //状态
    private Boolean tipAble;//是否可以小费
    private Double totalPrice;   //总价
    private Double planMoney;
    private Integer businessType;
    private String tips;
    private AddressBean startAddr;
    private AddressBean endAddr;
    private RefundBean refundBean;

    private CancelBean cancelBean;

    /**
     * This is a primitive int, so it reads as 0 until it is set.
     */
    private int spin;

    public CancelBean getCancelBean() {
        return cancelBean;
    }

    public void setCancelBean(CancelBean cancelBean) {
        this.cancelBean = cancelBean;
    }

    public int getSpin() {
        return spin;
    }

    public void setSpin(int spin) {
        this.spin = spin;
    }

    /**
     * This is an optional link to a service order. getServiceOrderId and getServiceOrderStatus
     * read through it and fall back to defaults when it is null.
     */
    private ServiceOrderBean serviceOrder;
    /**
     * Unlike the boxed ids here, this is a primitive int, so a company that was never set reads as
     * 0.
     */
    private int companyId;
    private Integer carUserChannel;
    // 呼叫预计等待时间
    private Integer seconds;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Null reads as 0. For example, a grade never set gives 0, and a grade set to 4 gives 4.
     */
    public Integer getCarUserGrade() {
        return carUserGrade == null ? 0 : carUserGrade;
    }

    public void setCarUserGrade(Integer carUserGrade) {
        this.carUserGrade = carUserGrade;
    }

    /**
     * The int literal 0 is widened to 0.0 and boxed, so a null average comes back as 0.0 rather
     * than null.
     */
    public Double getCarUserGradeAvg() {
        return carUserGradeAvg == null ? 0 : carUserGradeAvg;
    }

    public void setCarUserGradeAvg(Double carUserGradeAvg) {
        this.carUserGradeAvg = carUserGradeAvg;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public Boolean getComplaintAble() {
        return complaintAble;
    }

    public void setComplaintAble(Boolean complaintAble) {
        this.complaintAble = complaintAble;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setFlight(FlightBean flight) {
        this.flight = flight;
    }

    public Integer getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public void setForPeopleCallCar(Integer forPeopleCallCar) {
        this.forPeopleCallCar = forPeopleCallCar;
    }

    /**
     * Returns the flight bean as stored, which is null when no flight was set.
     */
    public FlightBean getFlight() {
        return flight;
    }

    public Boolean getGradeAble() {
        return gradeAble;
    }

    public void setGradeAble(Boolean gradeAble) {
        this.gradeAble = gradeAble;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public PayMoneyBean getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(PayMoneyBean payMoney) {
        this.payMoney = payMoney;
    }

    public Double getPlanMoney() {
        return planMoney;
    }

    public void setPlanMoney(Double planMoney) {
        this.planMoney = planMoney;
    }

    public String getRidemanName() {
        return ridemanName;
    }

    public void setRidemanName(String ridemanName) {
        this.ridemanName = ridemanName;
    }

    public String getRidemanPhone() {
        return ridemanPhone;
    }

    public void setRidemanPhone(String ridemanPhone) {
        this.ridemanPhone = ridemanPhone;
    }

    public ServiceOrderBean getServiceOrder() {
        return serviceOrder;
    }

    /**
     * Returns the text "0" when no service order is attached. Otherwise it returns that bean's id
     * as stored, which can itself be null.
     */
    public String getServiceOrderId() {
        return serviceOrder == null ? "0" : serviceOrder.getServiceOrderId();
    }

    /**
     * Returns 0 when no service order is attached. Otherwise the nested Integer status is unboxed
     * to int.
     */
    public int getServiceOrderStatus() {
        return serviceOrder == null ? 0 : serviceOrder.getServiceOrderStatus();
    }

    public void setServiceOrder(ServiceOrderBean serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    /**
     * Accepts null, but getStatus returns int and reads a null value as 0.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getTipAble() {
        return tipAble;
    }

    /**
     * Returns 0 if status was never set or was set to null. The int return type differs from the
     * setter's Integer.
     */
    public int getStatus() {
        return status == null ? 0 : status;
    }

    public void setTipAble(Boolean tipAble) {
        this.tipAble = tipAble;
    }

    /**
     * The total is returned as it was given; it is not worked out here from payMoney or planMoney.
     */
    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Integer getCarUserChannel() {
        return carUserChannel;
    }

    public void setCarUserChannel(Integer carUserChannel) {
        this.carUserChannel = carUserChannel;
    }

    public AddressBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddressBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddressBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddressBean endAddr) {
        this.endAddr = endAddr;
    }

    public RefundBean getRefundBean() {
        return refundBean;
    }

    public void setRefundBean(RefundBean refundBean) {
        this.refundBean = refundBean;
    }
}
