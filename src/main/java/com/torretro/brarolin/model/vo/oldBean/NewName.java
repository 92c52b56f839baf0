package com.torretro.brarolin.model.vo.oldBean;

import java.io.Serializable;

/** A moving address: contact, address and position. */
public class NewName implements Serializable {
    private String _id;
    private String name;
    private String phone;
    private String address;
    private String shortaddress;
    private String lat;
    private String lon;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortaddress() {
        return shortaddress;
    }

    public void setShortaddress(String shortaddress) {
        this.shortaddress = shortaddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /** The data a moving order must have for this place (MoverView's check): a phone and an address; the name may be empty. */
    public boolean isMustdata() {
        return phone != null && !phone.isEmpty() && shortaddress != null && !shortaddress.isEmpty();
    }
}
