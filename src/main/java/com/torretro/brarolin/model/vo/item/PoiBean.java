package com.torretro.brarolin.model.vo.item;

/** A point of interest from the map search and regeocode answers. */
public class PoiBean {
    private String name;
    private String address;
    private String location;
    private String lat;
    private String lon;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
