/*
 * Plain holder for a chosen car call time: both order type enums plus the chosen date and a
 * predicted date, each set and read with no checks or derived values.
 */
package brarolin.dz.ep.bean.callcar;

import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.ep.enums.EPOrderType;

import java.util.Date;

public class EPCallCarDateBean {

    private OrderTypeEnum orderTypeEnum;
    private EPOrderType orderType;
    private Date date;
    /**
     * Stored separately from date; nothing here ties the two values together.
     */
    private Date predictDate;

    public OrderTypeEnum getOrderTypeEnum() {
        return orderTypeEnum;
    }

    public void setOrderTypeEnum(OrderTypeEnum orderTypeEnum) {
        this.orderTypeEnum = orderTypeEnum;
    }

    public Date getPredictDate() {
        return predictDate;
    }

    public void setPredictDate(Date predictDate) {
        this.predictDate = predictDate;
    }

    public EPOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(EPOrderType orderType) {
        this.orderType = orderType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
