/*
 * Wraps a map camera position, copying its target into a DZLatLon and its zoom into plain fields.
 */
package com.ixdevan.module.base.bean;

import com.amap.api.maps.model.CameraPosition;

public class DZCameraPosition {
	public float zoom;

	public DZCameraPosition(CameraPosition pos) {
		this.cameraPosition = pos;
		this.target = new DZLatLon(pos.target.latitude, pos.target.longitude);
		this.zoom = pos.zoom;
	}
	
	public  CameraPosition cameraPosition;
	public DZLatLon target;
}
