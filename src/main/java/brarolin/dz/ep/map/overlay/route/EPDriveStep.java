/*
 * Holds one serializable drive step: its distance as text, its duration as an int, an untyped tmcs
 * list and a polyline string of semicolon-separated comma pairs. Each call to either list getter
 * parses that string into a new DZLatLon list, and neither getter lets a parse error escape.
 */
package brarolin.dz.ep.map.overlay.route;

import android.text.TextUtils;

import com.ixdevan.module.base.bean.DZLatLon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EPDriveStep implements Serializable {
    private String distance;
    private String polyline;
    private List<Object> tmcs;
    private int duration;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPolyline() {
        return polyline;
    }

    public List<DZLatLon> getPolylineList() {
        List<DZLatLon> mDzLatLons = new ArrayList<>();
        // A null or empty polyline gives an empty list.
        if (TextUtils.isEmpty(this.polyline)) {
            return mDzLatLons;
        }
        // A segment without a comma, or with a non-numeric field, throws; the empty catch below
        // keeps the points parsed before it and drops the rest.
        try {
            String[] polyline = this.polyline.split(";");
            DZLatLon mDzLatLon;
            if (polyline.length > 0) {
                for (int i = 0; i < polyline.length; i++) {
                    String[] points = polyline[i].split(",");
                    // The second field is passed first, so the segment "116.3,39.9" becomes new
                    // DZLatLon(39.9, 116.3).
                    mDzLatLon = new DZLatLon(Double.parseDouble(points[1]), Double.parseDouble(points[0]));
                    mDzLatLons.add(mDzLatLon);
                }
            }
        } catch (Exception e) {
        }
        return mDzLatLons;
    }

    /**
     * Parses the same way and returns the same points as getPolylineList, splitting each segment
     * twice.
     */
    public List<DZLatLon> getLatLngLists() {
        List<DZLatLon> polyline = new ArrayList<>();
        if (TextUtils.isEmpty(this.polyline)) {
            return polyline;
        }
        try {
            String[] points = this.polyline.split(";");
            DZLatLon latLng;
            if (points.length > 0) {
                for (int i = 0; i < points.length; i++) {
                    latLng = new DZLatLon(Double.parseDouble(points[i].split(",")[1]), Double.parseDouble(points[i].split(",")[0]));
                    polyline.add(latLng);
                }
            }
        } catch (Exception e) {
        }
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public List<Object> getTmcs() {
        return tmcs;
    }

    public void setTmcs(List<Object> tmcs) {
        this.tmcs = tmcs;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "EPDriveStep{" +
                "distance='" + distance + '\'' +
                ", polyline='" + polyline + '\'' +
                ", tmcs=" + tmcs +
                ", duration=" + duration +
                '}';
    }
}
