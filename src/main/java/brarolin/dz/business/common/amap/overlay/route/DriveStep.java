/*
 * Serializable data holder for one route segment: distance text, duration, an untyped tmcs list
 * and an encoded polyline string. The two list getters parse that string into DZLatLon points in
 * the order the points appear.
 */
package brarolin.dz.business.common.amap.overlay.route;

import android.text.TextUtils;

import brarolin.dz.base.model.DZLatLon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriveStep implements Serializable {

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

    // polyline is "lon,lat;lon,lat;..."; malformed input yields the points parsed so far
    public List<DZLatLon> getPolylineList() {
        ArrayList<DZLatLon> lists = new ArrayList<DZLatLon>();
        if (TextUtils.isEmpty(polyline)){
            return lists;
        }

        try {
            String[] pOintArray = polyline.split(";");
            if (pOintArray.length > 0) {
                for (int i = 0; i < pOintArray.length; i++) {
                    String l = pOintArray[i];
                    String[] ll = l.split(",");
                    lists.add(new DZLatLon(Double.parseDouble(ll[1]), Double.parseDouble(ll[0])));
                }
            }
        }catch (Exception ex){

        }
        return lists;
    }

    /**
     * Parses exactly as getPolylineList does, with the same empty-list result for a null or empty
     * string and the same stop at the first malformed pair.
     */
    public List<DZLatLon> getLatLngLists() {
        ArrayList<DZLatLon> lists = new ArrayList<DZLatLon>();
        if (TextUtils.isEmpty(polyline)){
            return lists;
        }
        try {
            String[] pOintArray = polyline.split(";");
            if (pOintArray.length > 0) {
                for (int i = 0; i < pOintArray.length; i++) {
                    String l = pOintArray[i];
                    String[] ll = l.split(",");
                    lists.add(new DZLatLon(Double.parseDouble(ll[1]), Double.parseDouble(ll[0])));
                }
            }
        }catch (Exception ex){

        }
        return lists;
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
        return "DriveStep{" +
                "distance='" + distance + '\'' +
                ", polyline='" + polyline + '\'' +
                ", tmcs=" + tmcs +
                ", duration=" + duration +
                '}';
    }
}
