/*
 * Wraps an AMap CameraPosition and copies its target into a DZLatLon and its zoom into a field,
 * both read once at construction.
 */
package brarolin.dz.base.map;

import com.amap.api.maps.model.CameraPosition;

import brarolin.dz.base.model.DZLatLon;

public class DZCameraPosition {
    public CameraPosition cameraPosition;
    public DZLatLon target;
    public float zoom;

    public DZCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        this.target = new DZLatLon(cameraPosition.target.latitude, cameraPosition.target.longitude);
        this.zoom = cameraPosition.zoom;
    }
}
