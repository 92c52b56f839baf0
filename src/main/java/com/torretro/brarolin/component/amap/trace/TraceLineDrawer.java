/*
 * Draws a growing track on an AMap as one textured polyline: appendPoints converts incoming
 * coordinates, adds them to a shared list and creates the polyline on first use. Width and texture
 * must be set before the first append, because buildOptions builds its options once and then
 * reuses them. clear empties the list without touching the drawn line, while remove takes the line
 * off the map.
 */
package com.torretro.brarolin.component.amap.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import brarolin.dz.base.model.DZLatLon;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹画线类
 */
public class TraceLineDrawer {
    private AMap map;
    private List<LatLng> points = new ArrayList<>();

    private PolylineOptions polylineOptions;
    private Polyline polyline;

    private int width = 80;
    private int customTextureRes;

    public TraceLineDrawer(AMap map) {
        this.map = map;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCustomTexture(int textureRes) {
        this.customTextureRes = textureRes;
    }

    /**
     * 追加点
     */
    public void appendPoints(List<DZLatLon> latLons) {
        if (latLons == null || latLons.size() <= 0) {
            return;
        }

        // The list stays locked while it grows and is handed to the polyline, so appends from two
        // threads cannot interleave.
        synchronized (points) {
            List<LatLng> subPointList = new ArrayList<>();
            for (DZLatLon latLon : latLons) {
                subPointList.add(new LatLng(latLon.latitude, latLon.longitude));
            }

            points.addAll(subPointList);
            buildOptions();
            if (polyline == null) {
                polyline = this.map.addPolyline(polylineOptions);
            }
            // setPoints gets the whole list built so far, not just this batch, so the line redraws
            // from its first point.
            polyline.setPoints(points);
        }
    }

    public void clear() {
        points.clear();
    }

    public void remove() {
        if (polyline != null) {
            polyline.remove();
        }
    }

    private PolylineOptions buildOptions() {
        if (polylineOptions == null) {
            polylineOptions = new PolylineOptions();
            // A texture resource id above zero wins; otherwise the bundled asset texture is used.
            if (customTextureRes > 0) {
                polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(customTextureRes));
            } else {
                polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromAsset("tracelinetexture.png"));
            }
            polylineOptions.width(width);
        }
        return polylineOptions;
    }
}
