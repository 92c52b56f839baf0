package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/**
 * One order as the older order detail reads it: the driver and car, the trip, its price and premium,
 * and whether a complaint or a reward can still be made.
 */
public class OrderInfoResultBean extends DZBaseResponse {
    private String orderId;
    private String businessType;
    private String carType;
    private String carUserName;
    private String carUserPhone;
    private String carUserheadPic;
    private String carNumbers;
    private double carUserGradeAvg;
    private int orderType;
    private String callDate;
    private String bookDate;
    private String startPlace;
    private String endPlace;
    private double totalPrice;
    private int chargeType;
    private int planMoney;
    private boolean is_Complaints;
    private boolean is_Tips;

    public String getOrderId() {
        return orderId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public String getCarUserheadPic() {
        return carUserheadPic;
    }

    public String getCarNumbers() {
        return carNumbers;
    }

    public double getCarUserGradeAvg() {
        return carUserGradeAvg;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getChargeType() {
        return chargeType;
    }

    public int getPlanMoney() {
        return planMoney;
    }

    public boolean isIs_Complaints() {
        return is_Complaints;
    }

    public boolean isIs_Tips() {
        return is_Tips;
    }
}
