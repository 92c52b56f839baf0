package com.torretro.brarolin.suzhou.bean;

import java.io.Serializable;

/** Detail of one Suzhou taxi order. Gps fields are "lon,lat" strings. */
public class OrderDetailBean implements Serializable {
    private int status;
    private int orderType;
    private String callDate;
    private String bookDate;
    private String deadline;
    private int seconds;
    private int waitingSeconds;
    private String startPlace;
    private String endPlace;
    private String startGps;
    private String endGps;
    private String driverName;
    private String driverPhone;
    private String carNumber;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getOrderType() { return orderType; }
    public void setOrderType(int orderType) { this.orderType = orderType; }
    public String getCallDate() { return callDate; }
    public void setCallDate(String callDate) { this.callDate = callDate; }
    public String getBookDate() { return bookDate; }
    public void setBookDate(String bookDate) { this.bookDate = bookDate; }
    public String getDeadline() { return deadline; }
    public void setDeadline(String deadline) { this.deadline = deadline; }
    public int getSeconds() { return seconds; }
    public void setSeconds(int seconds) { this.seconds = seconds; }
    public int getWaitingSeconds() { return waitingSeconds; }
    public void setWaitingSeconds(int waitingSeconds) { this.waitingSeconds = waitingSeconds; }
    public String getStartPlace() { return startPlace; }
    public void setStartPlace(String startPlace) { this.startPlace = startPlace; }
    public String getEndPlace() { return endPlace; }
    public void setEndPlace(String endPlace) { this.endPlace = endPlace; }
    public String getStartGps() { return startGps; }
    public void setStartGps(String startGps) { this.startGps = startGps; }
    public String getEndGps() { return endGps; }
    public void setEndGps(String endGps) { this.endGps = endGps; }
    public String getDriverName() { return driverName; }
    public void setDriverName(String driverName) { this.driverName = driverName; }
    public String getDriverPhone() { return driverPhone; }
    public void setDriverPhone(String driverPhone) { this.driverPhone = driverPhone; }
    public String getCarNumber() { return carNumber; }
    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }
}
