package com.torretro.brarolin.model.vo.result;

import java.util.List;

/** One order in the order list. */
public class OrderListItemBean {
    private String orderId;
    private int orderType;
    private String orderTypeName;
    private int status;
    private int source;
    private String businessType;
    private Integer carId;
    private String carType;
    private List<Integer> dispatchTypes;
    private boolean appointMentOrder;
    private Long bookDate;
    private Long callDate;
    private String startPlace;
    private String endPlace;
    private double totalPrice;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public int getStatus() {
        return status;
    }

    public int getSource() {
        return source;
    }

    public String getBusinessType() {
        return businessType;
    }

    public Integer getCarId() {
        return carId;
    }

    public String getCarType() {
        return carType;
    }

    public List<Integer> getDispatchTypes() {
        return dispatchTypes;
    }

    public boolean isAppointMentOrder() {
        return appointMentOrder;
    }

    public Long getBookDate() {
        return bookDate;
    }

    public Long getCallDate() {
        return callDate;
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
}
