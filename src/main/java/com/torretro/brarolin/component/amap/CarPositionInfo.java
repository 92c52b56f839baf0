/*
 * Holds one car's route as an ordered list of reported positions plus optional driving steps, with
 * a total distance and duration. Non-empty lists passed to the constructor are wrapped as
 * synchronized views. Null or empty lists leave the field null, which the getters treat as no
 * data. getPoints turns the positions into map coordinates, and getAllPositions appends every
 * step's polyline points after them so a caller can cover the whole route.
 */
package com.torretro.brarolin.component.amap;

import com.torretro.brarolin.model.vo.result.CarPosition;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.amap.overlay.route.DriveStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CarPosition list with polyline
 */

public class CarPositionInfo implements Serializable {

    private List<CarPosition> positions;
    private List<DriveStep> steps;
    private float distance;
    private float duration;

    /**
     * The argument order puts duration before distance, the reverse of the field order, so
     * swapping them at a call site still compiles.
     */
    public CarPositionInfo(List<CarPosition> positions, List<DriveStep> steps, float duration, float distance) {
        if (positions != null && positions.size() > 0) {
            this.positions = Collections.synchronizedList(positions);
        }
        if (steps != null && steps.size() > 0) {
            this.steps =Collections.synchronizedList(steps);
        }
        this.duration = duration;
        this.distance = distance;
    }

    /**
     * Returns null rather than throwing when there are no positions. getCarLastPosition follows
     * the same rule, so with a single position both return the same element.
     */
    public CarPosition getCarFirstPosition() {
        if(positions!=null&& positions.size()>0) return positions.get(0);
        return null;
    }

    public CarPosition getCarLastPosition(){
        if(positions!=null&& positions.size()>0)return positions.get(positions.size()-1);
        return null;
    }

    /**
     * A fresh list is built on each call, so callers may change it freely. With no positions it is
     * empty, never null.
     */
    public List<DZLatLon> getPoints() {
        List<DZLatLon> points=new ArrayList<>();
        if(positions!=null&& positions.size()>0){
            for(CarPosition p:positions){
                points.add(new DZLatLon(p.getDoubleLat(),p.getDoubleLon()));
            }
        }
        return points;
    }

    /**
     * Car points come first, then each step's points in step order. For 3 positions and two steps
     * of 4 and 5 points, the result has 12 entries.
     */
    public List<DZLatLon> getAllPositions() {
        List<DZLatLon> all = new ArrayList<>();
        all.addAll(getPoints());
        if(steps!=null&& steps.size()>0){
            for(DriveStep s:steps){
                all.addAll(s.getLatLngLists());
            }
        }
        return all;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public void setSteps(List<DriveStep> steps) {
        this.steps = steps;
    }

    /**
     * When no positions were given, a plain unsynchronized list is created and kept, so items
     * added through it persist in this object.
     */
    public List<CarPosition> getPositions() {
        if(positions==null)positions=new ArrayList<>();
        return positions;
    }

    /**
     * Stored as given, without the synchronized wrapping the constructor applies; setSteps behaves
     * the same way.
     */
    public void setPositions(List<CarPosition> positions) {
        this.positions = positions;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "CarPositionInfo{" +
                "positions=" + positions +
                ", distance=" + distance +
                ", duration=" + duration +
                ", steps=" + steps +
                '}';
    }
}
