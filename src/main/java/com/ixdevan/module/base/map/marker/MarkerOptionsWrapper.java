/*
 * Wraps an AMap MarkerOptions, converting DZLatLon to and from LatLng and Bitmap to and from
 * BitmapDescriptor, so callers do not handle AMap types for positions and icons. Each setter
 * writes straight into the wrapped options, which getMarkerOptions hands out. A local markerId, -1
 * until set, travels alongside the options but is not part of them.
 */
package com.ixdevan.module.base.map.marker;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixdevan.module.base.bean.DZLatLon;

import java.util.ArrayList;

/**
 * 地图标记的属性参数
 */
public class MarkerOptionsWrapper {
    private MarkerOptions markerOptions;
    private int markerId = -1;
    private boolean rotate = true;
    public MarkerOptionsWrapper() {
        init();
    }

    /**
     * Replaces the whole options object, so the flat, centered-anchor and zero z-index defaults
     * from init no longer apply unless the new object sets them.
     */
    public void setMarkerOptions(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    private void init () {
        markerOptions = new MarkerOptions();
        setFlat(true);
        // Anchor fractions of 0.5 centre the icon horizontally and vertically on the position.
        setAnchor(0.5f, 0.5f);
        setZIndex(0);
    }

    public void setZIndex(float zIndex) {
        markerOptions.zIndex(zIndex);
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    public int getMarkerId() {
        return markerId;
    }

    public float getRotateAngle() {
        return markerOptions.getRotateAngle();
    }

    public void setRotateAngle(float angle) {
        markerOptions.rotateAngle(angle);
    }

    public String getTitle() {
        return markerOptions.getTitle();
    }

    public void setTitle(String title) {
        markerOptions.title(title);
    }

    public void setFlat(boolean isFlat) {
        markerOptions.setFlat(isFlat);
    }

    public void setAnchor(float mAnchorU, float mAnchorV) {
        markerOptions.anchor(mAnchorU, mAnchorV);
    }

    public DZLatLon getPosition() {
        // Returns a fresh DZLatLon on each call, or null before any position is set.
        if (markerOptions.getPosition() != null)
            return new DZLatLon(markerOptions.getPosition().latitude, markerOptions.getPosition().longitude);
        else return null;
    }

    public void setPosition(DZLatLon position) {
        // position must not be null because its fields are read directly.
        markerOptions.position(new LatLng(position.latitude, position.longitude));
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    public ArrayList<Bitmap> getIcons() {
        ArrayList<Bitmap> icons = new ArrayList<>();
        // Returns an empty list, not null, when no icon frames are set.
        if (markerOptions.getIcons() != null) {
            for (BitmapDescriptor bd : markerOptions.getIcons()) {
                icons.add(bd.getBitmap());
            }
        }
        return icons;
    }

    public void setIcons(ArrayList<Bitmap> bitmaps) {
        // Null or empty input leaves any existing frames unchanged. Individual bitmaps in a
        // non-empty list are not checked.
        if (bitmaps == null || bitmaps.size() <= 0) {
            return;
        }
        ArrayList<BitmapDescriptor> bds = new ArrayList<>();

        for (Bitmap bmp : bitmaps) {
            bds.add(BitmapDescriptorFactory.fromBitmap(bmp));
        }
        markerOptions.icons(bds);
    }

    public Bitmap getIcon() {
        BitmapDescriptor bd = markerOptions.getIcon();
        if (bd != null) {
            return bd.getBitmap();
        }
        return null;
    }

    public void setRotate(boolean isRotate) {
        rotate = isRotate;
    }

    public void setIcon(Bitmap bmp) {
        // A null or recycled bitmap is ignored, keeping whatever icon was set before.
        if (bmp == null || bmp.isRecycled())
            return;
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
    }
}
