/*
 * Holds one driving step of a route: distance text, an encoded polyline, an untyped tmcs list and
 * a duration. The polyline is text of semicolon-separated coordinate pairs, and two getters decode
 * it into the project's LatLonPoint list or into AMap LatLng objects. Each getter parses the text
 * again on every call and caches nothing.
 */
package com.torretro.brarolin.component.amap.overlay.route;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.torretro.brarolin.model.vo.item.LatLonPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriveStep implements Serializable {
    /**
     * Kept as text, not a number, unlike duration.
     */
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

    /**
     * Each pair is read with its second field as the first constructor argument; for
     * "116.39,39.90;116.40,39.91" this gives (39.90, 116.39) then (40.40-style) pairs in the same
     * order, so the text stores longitude first.
     */
    public List<LatLonPoint> getPolylineList() {
        ArrayList<LatLonPoint> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(polyline)) {
            try{
                String arr[] = polyline.split(";");
                if(arr.length > 0){
                    for(int i =0;i<arr.length;i++){
                        String latlon[] = arr[i].split(",");
                        // A pair without a comma throws ArrayIndexOutOfBoundsException, and fields
                        // after the second are ignored.
                        lists.add(new LatLonPoint(Double.parseDouble(latlon[1]),Double.parseDouble(latlon[0])));
                    }
                }

            }catch (Exception e){
                // 解析失败时返回已解析的部分
            }
        }
        return lists;
    }


    /**
     * Same parsing as getPolylineList, but builds AMap LatLng(latitude, longitude) values; the
     * second field of each pair is the latitude.
     */
    public List<LatLng> getLatLngLists() {
        // A null or empty polyline returns an empty list, never null.
        ArrayList<LatLng> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(polyline)) {
            try{
                String arr[] = polyline.split(";");
                if(arr.length > 0){
                    for(int i =0;i<arr.length;i++){
                        String latlon[] = arr[i].split(",");
                        lists.add(new LatLng(Double.parseDouble(latlon[1]),Double.parseDouble(latlon[0])));
                    }
                }

            }catch (Exception e){
                // 解析失败时返回已解析的部分
            }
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
                ", polyline='" + polyline +
                tmcs +
                ", duration=" + duration +
                '}';
    }
}
