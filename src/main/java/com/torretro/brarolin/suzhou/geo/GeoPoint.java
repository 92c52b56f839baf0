/*
 * Mutable latitude and longitude pair.
 */
package com.torretro.brarolin.suzhou.geo;

public class GeoPoint {
    private double lat;
    private double lon;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Takes lat before lon, while CarGpsRequestBody's constructor takes lon first, so check the
     * argument order when passing values between them.
     */
    public GeoPoint(double lat, double lon){
        this.lat = lat;
        this.lon = lon;
    }
}
