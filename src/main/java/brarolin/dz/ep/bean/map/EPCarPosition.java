/*
 * Holds one track point as text latitude, longitude and orientation, and converts it on demand:
 * getLatLng builds a map LatLng only when both coordinates are present, while the numeric getters
 * fall back to 0.0.
 */
package brarolin.dz.ep.bean.map;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * 车的位置信息 实体类
 */
public class EPCarPosition implements Serializable{

    private String lat;
    private String lon;
    private String orientation;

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

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Returns null unless both lat and lon are non-empty, so a missing coordinate never becomes a
     * point at 0.0 here.
     */
    public LatLng getLatLng(){
        if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon))
            return new LatLng(getDoubleLat(),getDoubleLon());
        return null;
    }

    /**
     * Null or empty text yields 0.0; non-numeric text makes Double.parseDouble throw
     * NumberFormatException, and getDoubleLon behaves the same way.
     */
    public Double getDoubleLat(){
        if (!TextUtils.isEmpty(lat))
            return Double.parseDouble(lat);
        return 0.0;
    }

    public Double getDoubleLon(){
        if (!TextUtils.isEmpty(lon))
            return Double.parseDouble(lon);
        return 0.0;
    }
    @Override
    public String toString() {
        return "CarPosition{" +
                "lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", orientation='" + orientation + '\'' +
                '}';
    }
}
