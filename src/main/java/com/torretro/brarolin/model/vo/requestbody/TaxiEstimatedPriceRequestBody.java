/*
 * Mutable bean holding the inputs for a taxi fare estimate: business type, optional booking time,
 * enterprise flag, flight, start and end addresses, and order type. Each field has a plain getter
 * and setter, and no value is checked or derived. The int fields default to 0 and enterprise to
 * false, while date, flight and both addresses stay null until set.
 */
package com.torretro.brarolin.model.vo.requestbody;

import com.torretro.brarolin.module.airport.data.FlightBean;

import brarolin.dz.business.common.model.AddrInfoBean;

public class TaxiEstimatedPriceRequestBody {

    private int businessType;

    /**
     * 预约时间
     **/
    private Long date;
    /**
     * 企业用车
     **/
    private boolean enterprise;

    private FlightBean flightBean;
    /**
     * 终点
     **/
    private AddrInfoBean endAddr;
    /**
     * 起点
     **/
    private AddrInfoBean startAddr;
    /**
     * 用车方式
     **/
    private int orderType;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * A boxed Long that can be null, unlike the int fields, so an unset time stays distinct from
     * 0.
     */
    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public void setEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public FlightBean getFlightBean() {
        return flightBean;
    }

    public void setFlightBean(FlightBean flightBean) {
        this.flightBean = flightBean;
    }
}
