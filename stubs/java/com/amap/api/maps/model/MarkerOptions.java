// Stand-in for AMap's MarkerOptions: what a marker is made from.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    float anchorU = 0.5f, anchorV = 1f;
    float rotateAngle;
    float alpha = 1f;
    float zIndex;
    boolean flat, draggable, visible = true;
    int period = 20;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons = new ArrayList<>();
        if (icon != null) icons.add(icon);
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icons.isEmpty() ? null : icons.get(0);
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons == null ? new ArrayList<>() : icons;
        return this;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions rotateAngle(float angle) {
        rotateAngle = angle;
        return this;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

}
