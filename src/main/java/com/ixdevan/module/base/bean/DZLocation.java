/*
 * Plain holder for location fields; speed, orientation and altitude are kept as strings, and
 * accuracy as a float.
 */
package com.ixdevan.module.base.bean;

public class DZLocation {
		
	public DZLatLon latLon;
	public String cityCode;
	public String city;	
	public String address;
	public String speed;	
	public String orientation;
	public String altitude;
	
	public String poi;	
	public float accuracy;	
	public int satellites;	
 	
	public int gpsAccuracyStatus;
}
