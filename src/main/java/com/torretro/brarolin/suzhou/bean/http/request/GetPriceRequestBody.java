package com.torretro.brarolin.suzhou.bean.http.request;

/** Body of the Suzhou estimate-price request. */
public class GetPriceRequestBody {
    private String phone;
    private int usage;
    private int cityId;
    private int type;
    private String date;
    private int orderType;
    private StartAddrBean startAddr;
    private EndAddrBean endAddr;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getUsage() { return usage; }
    public void setUsage(int usage) { this.usage = usage; }
    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getOrderType() { return orderType; }
    public void setOrderType(int orderType) { this.orderType = orderType; }
    public StartAddrBean getStartAddr() { return startAddr; }
    public void setStartAddr(StartAddrBean startAddr) { this.startAddr = startAddr; }
    public EndAddrBean getEndAddr() { return endAddr; }
    public void setEndAddr(EndAddrBean endAddr) { this.endAddr = endAddr; }

    public static class StartAddrBean {
        private double lat;
        private double lon;

        public double getLat() { return lat; }
        public void setLat(double lat) { this.lat = lat; }
        public double getLon() { return lon; }
        public void setLon(double lon) { this.lon = lon; }
    }

    public static class EndAddrBean {
        private double lat;
        private double lon;

        public double getLat() { return lat; }
        public void setLat(double lat) { this.lat = lat; }
        public double getLon() { return lon; }
        public void setLon(double lon) { this.lon = lon; }
    }
}
