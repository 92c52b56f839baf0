package com.torretro.brarolin.model.vo.requestbody;

import java.io.Serializable;

/** Request body of a price estimate. */
public class GetPriceRequestBody implements Serializable {
    private String phone;
    private int usage;
    private Integer cityId;
    private int type;
    private String date;
    private int orderType;
    private int carType;
    private StartAddrBean startAddr;
    private EndAddrBean endAddr;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public StartAddrBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(StartAddrBean startAddr) {
        this.startAddr = startAddr;
    }

    public EndAddrBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(EndAddrBean endAddr) {
        this.endAddr = endAddr;
    }

    public static class StartAddrBean implements Serializable {
        private double lat;
        private double lon;
        private Integer cityId;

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

        public Integer getCityId() {
            return cityId;
        }

        public void setCityId(Integer cityId) {
            this.cityId = cityId;
        }
    }

    public static class EndAddrBean implements Serializable {
        private double lat;
        private double lon;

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
