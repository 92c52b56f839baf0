/*
 * Serializable vehicle position kept as latitude, longitude and orientation strings, with helpers
 * that parse the coordinates into doubles and into a map LatLng.
 */
package com.torretro.brarolin.model.vo.result;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class CarPosition implements Serializable {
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
     * Returns null when either coordinate is null or empty, so no LatLng is ever built from the
     * 0.0 fallback below. A non-numeric string still throws NumberFormatException from
     * Double.parseDouble.
     */
    public LatLng getLatLng() {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return null;
        } else {
            return new LatLng(getDoubleLat(), getDoubleLon());
        }
    }

    /**
     * A null or empty string yields 0.0 rather than null, so callers of these helpers cannot tell
     * a missing coordinate from a real zero; for example, lat "" gives 0.0.
     */
    public Double getDoubleLat() {
        if (!TextUtils.isEmpty(lat)) {
            return Double.parseDouble(lat);
        } else {
            return 0d;
        }
    }

    public Double getDoubleLon() {
        if (!TextUtils.isEmpty(lon)) {
            return Double.parseDouble(lon);
        } else {
            return 0d;
        }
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
