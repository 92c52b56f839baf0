package com.torretro.brarolin.model.vo.oldBean;

import java.io.Serializable;

/** A place of the address history: its city, address, name, position and when it was used. */
public class AddressBean implements Serializable {
    private String city;
    private String address;
    private String name;
    private String lat;
    private String lon;
    private String date;

    public AddressBean(String city, String address, String name, String lat, String lon, String date) {
        this.city = city;
        this.address = address;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getDate() {
        return date;
    }
}
