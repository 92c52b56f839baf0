package brarolin.dz.ep.tailoredtaxi.bean.request;

import brarolin.dz.ep.bean.EPFlightBean;

/** Estimate price request of a tailored order. */
public class EPTailoredEstimatePriceRequestBean {
    private int businessType;
    private Long date;
    private boolean enterprise;
    private int ruleId;
    private int entPayMethod;
    private int scenarId;
    private int orderType;
    private EPFlightBean flightBean;
    private Address startAddr;
    private Address endAddr;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public boolean isEnterprise() {
        return enterprise;
    }

    public void setEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public void setEntPayMethod(int entPayMethod) {
        this.entPayMethod = entPayMethod;
    }

    public int getScenarId() {
        return scenarId;
    }

    public void setScenarId(int scenarId) {
        this.scenarId = scenarId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public EPFlightBean getFlightBean() {
        return flightBean;
    }

    public void setFlightBean(EPFlightBean flightBean) {
        this.flightBean = flightBean;
    }

    public Address getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(Address startAddr) {
        this.startAddr = startAddr;
    }

    public Address getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(Address endAddr) {
        this.endAddr = endAddr;
    }

    public static class Address {
        private String name;
        private String address;
        private Integer cityId;
        private double lat;
        private double lon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Integer getCityId() {
            return cityId;
        }

        public void setCityId(Integer cityId) {
            this.cityId = cityId;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }
}
