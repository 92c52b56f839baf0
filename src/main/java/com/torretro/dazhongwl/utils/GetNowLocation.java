/*
 * Drives an AMap location client that, once activated, asks for a high-accuracy fix every 2
 * seconds with GPS first and address lookup on. Each result with error code 0 goes to the
 * LocationSource listener given to activate. The same result is also saved as start_lat, start_lon
 * and an address string, which are read through the getters. deactivate clears the listener and
 * stops and destroys the client. A later activate then builds a new client, and results are
 * ignored while no listener is set.
 */
package com.torretro.dazhongwl.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;

public class GetNowLocation implements AMapLocationListener {
	/**
	 * start_lat and start_lon read 0.0 until the first successful fix arrives.
	 */
	private double  stop_lat=0.0,
					stop_lon=0.0,
					start_lat=0.0,
					start_lon=0.0;
	private String mylocation;
	private AMapLocationClient mlocationClient;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClientOption mLocationOption;
	  
	public double getStart_lat() {
		return start_lat;
	}
	public void setStart_lat(double start_lat) {
		this.start_lat = start_lat;
	}
	public double getStart_lon() {
		return start_lon;
	}
	public void setStart_lon(double start_lon) {
		this.start_lon = start_lon;
	}
 
	
	public String getMylocation() {
		return mylocation;
	}
	public void setMylocation(String mylocation) {
		this.mylocation = mylocation;
	}

	public void activate(Context content, LocationSource.OnLocationChangedListener listener) {
		mListener=listener;
		// A second activate while a client exists only swaps the listener; the running client and
		// its options stay as they are.
		if(mlocationClient==null){
			//定位
			mlocationClient=new AMapLocationClient(content);
			//设置定位参数
			mLocationOption=new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener((AMapLocationListener) this); 
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mLocationOption.setInterval(2*1000);
			mLocationOption.setGpsFirst(true);
			// Needed so that getAddress in onLocationChanged returns text to store in mylocation.
			mLocationOption.setNeedAddress(true);
			mlocationClient.setLocationOption(mLocationOption);
			// 每隔固定时间发起一次定位请求，停止时调用deactivate()
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Clearing the field is what lets the next activate build a fresh client, because activate
		// creates one only when this field is null.
		mlocationClient = null;
	}
	 
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Results are dropped while no listener is set, for example after deactivate. A fix with a
		// nonzero error code is also dropped, which leaves the previous coordinates and address in
		// place.
		if (mListener != null && amapLocation != null&&amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				start_lat = amapLocation.getLatitude();// 获取纬度
				start_lon = amapLocation.getLongitude();// 获取经度
				mylocation=amapLocation.getAddress();
				 Log.i("得到经度纬度地址", "纬度"+start_lat+"经度"+start_lon+"地址"+mylocation);
			} 
		}
	}
}
