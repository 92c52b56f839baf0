package com.torretro.brarolin.module.tailoredtaxi.bean.request;

import com.torretro.brarolin.module.airport.data.FlightBean;

/** Body of the tailored-car estimate-price request. */
public class TailoredEstimatePriceRequestBean {
    private int businessType;
    private Long date;
    private boolean enterprise;
    private int orderType;
    private FlightBean flightBean;
    private Address startAddr;
    private Address endAddr;

    public int getBusinessType() { return businessType; }
    public void setBusinessType(int businessType) { this.businessType = businessType; }
    public Long getDate() { return date; }
    public void setDate(Long date) { this.date = date; }
    public boolean isEnterprise() { return enterprise; }
    public void setEnterprise(boolean enterprise) { this.enterprise = enterprise; }
    public int getOrderType() { return orderType; }
    public void setOrderType(int orderType) { this.orderType = orderType; }
    public FlightBean getFlightBean() { return flightBean; }
    public void setFlightBean(FlightBean flightBean) { this.flightBean = flightBean; }
    public Address getStartAddr() { return startAddr; }
    public void setStartAddr(Address startAddr) { this.startAddr = startAddr; }
    public Address getEndAddr() { return endAddr; }
    public void setEndAddr(Address endAddr) { this.endAddr = endAddr; }

    public static class Address {
        private String name;
        private String address;
        private Integer cityId;
        private double lat;
        private double lon;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public Integer getCityId() { return cityId; }
        public void setCityId(Integer cityId) { this.cityId = cityId; }
        public double getLat() { return lat; }
        public void setLat(double lat) { this.lat = lat; }
        public double getLon() { return lon; }
        public void setLon(double lon) { this.lon = lon; }
    }
}
