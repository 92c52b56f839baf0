// Stand-in for AMap's LatLonSharePoint: a named point to share.
package com.amap.api.services.core;

public class LatLonSharePoint extends LatLonPoint {
    private final String name;

    public LatLonSharePoint(double latitude, double longitude, String name) {
        super(latitude, longitude);
        this.name = name;
    }

    public String getSharePointName() {
        return name;
    }
}
