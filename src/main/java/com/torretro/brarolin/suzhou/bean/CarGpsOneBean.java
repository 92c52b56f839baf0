package com.torretro.brarolin.suzhou.bean;

import brarolin.dz.business.core.http.data.response.BaseResponse;

/** Position of the car that serves one Suzhou order. */
public class CarGpsOneBean extends BaseResponse {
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
