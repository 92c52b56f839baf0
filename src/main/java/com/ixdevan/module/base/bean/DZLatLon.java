package com.ixdevan.module.base.bean;

/** A latitude/longitude pair, kept apart from the map SDK's LatLng. */
public class DZLatLon {
    public double latitude;
    public double longitude;

    public DZLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
