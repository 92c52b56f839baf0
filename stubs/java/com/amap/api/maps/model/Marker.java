// Stand-in for AMap's Marker: a point on the map that keeps its options, state and info-window flag.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private MarkerOptions options;
    private boolean clickable = true, belowMaskLayer, infoWindowShown;
    private int displayLevel;
    private Animation animation;
    private Animation.AnimationListener animationListener;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTitle(String title) {
        options.title = title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        options.icons(icons);
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return options.icons;
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
    }

    public void setRotateAngle(float angle) {
        options.rotateAngle = angle;
    }

    public float getRotateAngle() {
        return options.rotateAngle;
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void setFlat(boolean flat) {
        options.flat = flat;
    }

    public void setDraggable(boolean draggable) {
        options.draggable = draggable;
    }

    public void setPeriod(int period) {
        options.period = period;
    }

    public void setAlpha(float alpha) {
        options.alpha = alpha;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDisplayLevel(int level) {
        displayLevel = level;
    }

    public void setBelowMaskLayer(boolean below) {
        belowMaskLayer = below;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    public void destroy() {
        remove();
    }
}
