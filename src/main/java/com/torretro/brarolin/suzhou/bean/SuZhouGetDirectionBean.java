package com.torretro.brarolin.suzhou.bean;

import brarolin.dz.business.common.amap.overlay.route.DriveStep;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import java.util.List;

/** Driving route (steps, distance in metres, duration in seconds) for the Suzhou trip. */
public class SuZhouGetDirectionBean extends BaseResponse {
    private List<DriveStep> steps;
    private float duration;
    private float distance;

    public List<DriveStep> getSteps() {
        return steps;
    }

    public void setSteps(List<DriveStep> steps) {
        this.steps = steps;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
