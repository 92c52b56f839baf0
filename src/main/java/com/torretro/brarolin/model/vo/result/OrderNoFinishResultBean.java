package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** The user's unfinished order, if any. */
public class OrderNoFinishResultBean extends DZBaseResponse {
    private String orderId;
    private int status;
    private int source;
    private int orderType;
    private String businessType;
    private long seconds;
    private String deadLine;
    private List degradedType;
    private List<Integer> dispatchTypes;
    private String shortStartPlace;
    private int unFinishOrderNum;
    private boolean prepayOrder;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public int getSource() {
        return source;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public long getSeconds() {
        return seconds;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public List getDegradedType() {
        return degradedType;
    }

    public List<Integer> getDispatchTypes() {
        return dispatchTypes;
    }

    public String getShortStartPlace() {
        return shortStartPlace;
    }

    public int getUnFinishOrderNum() {
        return unFinishOrderNum;
    }

    public boolean isPrepayOrder() {
        return prepayOrder;
    }
}
