/*
 * Plain Serializable holder of flight codes, date, number, shuttle, id and pickup timing, with one
 * getter and setter per field and no logic between them.
 */
package brarolin.dz.ep.tailoredtaxi.bean;

import java.io.Serializable;

/**
 * 机场/高铁接送机单实体类
 */
public class EPPremierFlightBean  implements Serializable {

    /**
     * Public no-argument constructor; every field starts at null or 0 until a setter runs.
     */
    public EPPremierFlightBean() {

    }

    private String flightArrCode; // 到达地信息编码
    private String flightDepCode;//出发地信息编码
    /**
     * Kept as a String with no parsing or checks here, so its format is whatever the caller
     * supplies.
     */
    private String flightDate;//航班时间
    private String flightNo;//航班号
    private int flightShuttle;//班车信息
    private int flightId; // 航班id
    private int pickUpTiming;//等待时长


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
