/*
 * Holds one position in four public mutable fields; the no-argument constructor leaves the
 * coordinates at 0.0 and both strings null.
 */
package com.torretro.dazhongwl.amap;

public class PositionEntity {

    public PositionEntity(double latitude,double longtitude,String address,String city) {
        latitue = latitude;
        this.longitude = longtitude;
        this.address = address;
        this.city = city;
    }

    public PositionEntity() {
    }

    public double latitue;
    public double longitude;
    public String address;
    public String city;

}
