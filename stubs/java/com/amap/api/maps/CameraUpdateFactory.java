// Stand-in for AMap's CameraUpdateFactory: camera changes, bounds fitted with Web-Mercator zoom math.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return newCameraPosition(new CameraPosition(target, zoom, 0, 0));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                LatLng sw = bounds.southwest, ne = bounds.northeast;
                LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                double w = Math.max(1, width - left - right), h = Math.max(1, height - top - bottom);
                double dx = Math.abs(ne.longitude - sw.longitude) / 360;
                double dy = Math.abs(mercatorY(ne.latitude) - mercatorY(sw.latitude));
                double zx = dx == 0 ? 20 : Math.log(w / 256 / dx) / Math.log(2);
                double zy = dy == 0 ? 20 : Math.log(h / 256 / dy) / Math.log(2);
                float zoom = (float) Math.max(3, Math.min(20, Math.min(zx, zy)));
                return new CameraPosition(center, zoom, current.tilt, current.bearing);
            }
        };
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
