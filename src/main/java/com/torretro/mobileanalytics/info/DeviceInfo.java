/*
 * Static collector of device, telephony, network and location facts. Missing values come back as
 * empty strings, false or -1. init must run first: it stores the Context and caches the telephony,
 * location and Bluetooth services plus a last-known Location in static fields. Most getters read
 * those fields or call getSystemService on that Context, so they depend on init having run.
 * getPhoneType, getBluetoothAvailable and the location getters instead report -1, false or empty
 * values when it has not. The getters guarded by READ_PHONE_STATE or ACCESS_WIFI_STATE check that
 * permission first and log when it is absent.
 */
package com.torretro.mobileanalytics.info;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
	private static BluetoothAdapter bluetoothAdapter = null;
	private static Context context = null;
	static LocationManager locationManager;// 获取经纬度所需对象
	static LocationListener locationListener = new VmaLocationListener();
	/**
	 * Within this class only init assigns this field, setting it to a provider's last-known fix.
	 * getGPSAvailable, getLatitude and getLongitude therefore report that snapshot, not live
	 * readings.
	 */
	private static Location location;// 位置对象，用于获取经纬度
	private static TelephonyManager telephonyManager = null;
	private static SensorManager sensorManager;// 传感器管理者

	/**
	 * Upper-cases only the first character, so "pixel 5" becomes "Pixel 5". A string that already
	 * starts upper-case is returned as is, and null or empty gives the empty string.
	 */
	private static String capitalize(String str) {
		if ((str == null) || (str.length() == 0)) {
			return "";
		}
		char first = str.charAt(0);
		if (Character.isUpperCase(first)) {
			return str;
		}
		return Character.toUpperCase(first) + str.substring(1);
	}

	public static boolean getBluetoothAvailable() {
		// True when init obtained a default adapter. False before init, or when getDefaultAdapter
		// returned null because the device has no Bluetooth.
		return bluetoothAdapter != null;
	}

	/**
	 * 获取设备IMEI号
	 * @return
	 */
	public static String getDeviceIMEI() {
		String deviceIMEI = "";
		try {
			// Without READ_PHONE_STATE the lookup is skipped and logged, and the empty string is
			// returned. A null device id is also turned into the empty string.
			if (CommonUtil.checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
				deviceIMEI = telephonyManager.getDeviceId();
				if (deviceIMEI == null) {
					deviceIMEI = "";
				}
			} else {
				VmaLog.e("DeviceInfo", "READ_PHONE_STATE permission should be added into AndroidManifest.xml.");
			}
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e);
		}
		return deviceIMEI;
	}

	/**
	 * 获取设备Id
	 * @return
	 */
	public static String getDeviceId() {
		String DeviceId = "";
		try {
			// Falls back to the Wi-Fi MAC whenever the IMEI is empty, whether because the
			// permission is missing or the id was null.
			DeviceId = getDeviceIMEI();
			if (TextUtils.isEmpty(DeviceId)) {
				DeviceId = getWifiMac();
			}
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e);
		}
		return DeviceId;
	}
	
	/**
	 * 返回机型
	 * @return
	 */
	public static String getDeviceName() {
		try {
			String manufacturer = android.os.Build.MANUFACTURER;
			if (manufacturer == null) {
				manufacturer = "";
			}
			String model = android.os.Build.MODEL;
			if (model == null) {
				model = "";
			}
			// The case-sensitive prefix test avoids a repeated brand. Manufacturer "abc" with
			// model "abc x1" gives "Abc x1", and "abc" with "Z9" gives "Abc Z9". "Abc" with "abc
			// x1" does not match and gives "Abc abc x1".
			if (model.startsWith(manufacturer)) {
				return capitalize(model).trim();
			}
			return (capitalize(manufacturer) + " " + model).trim();
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e);
		}
		return "";
	}
	/**
	 * 获取产品型号
	 * @return
	 */
	public static String getDeviceProduct() {
		String DeviceProduct = android.os.Build.PRODUCT;
		if (DeviceProduct == null) {
			DeviceProduct = "";
		}
		return DeviceProduct;
	}
	
	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getDeviceTime() {
		String time = "";
		try {
			Date date = new Date();
			// A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe
			// class is shared. The pattern yields year-month-day followed by 24-hour
			// hours:minutes:seconds, and any failure returns the empty string.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
			time = simpleDateFormat.format(date);
		} catch (Exception e) {
		}
		return time;
	}
	
	/**
	 *是否含有GPS定位
	 * @return
	 */
	public static String getGPSAvailable() {
		// Reports only whether init found a last-known location, not whether GPS hardware exists
		// or is enabled.
		if(location == null) {
			return "false";
		}
		return "true";
	}

	/**
	 *判断是否可获取传感器服务
	 * @return
	 */
	public static boolean getGravityAvailable() {
		boolean gravityAvailable = false;
		try {
			// One fixed IMEI value forces the result to false and clears the shared sensorManager.
			// Otherwise the result is true whenever SENSOR_SERVICE yields a manager; no particular
			// sensor is checked. getDeviceIMEI returns empty rather than null, so equals never
			// sees null.
			if (getDeviceIMEI().equals("000000000000000")) {
				sensorManager = null;
			} else {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			}
			if (sensorManager != null) {
				gravityAvailable = true;
			}
		} catch (Exception e) {
		}
		return gravityAvailable;
	}
	
	/**
	 * 获取IMSI号
	 * @return
	 */
	public static String getIMSI() {
		String IMSI = "";
		try {
			if (CommonUtil.checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
				IMSI = telephonyManager.getSubscriberId();
				if (IMSI == null) {
					IMSI = "";
				}
			} else {
				VmaLog.e("DeviceInfo",
						"READ_PHONE_STATE permission should be added into AndroidManifest.xml.");
			}
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e);
		}
		return IMSI;
	}
	
	/**
	 * 获取语言
	 * @return
	 */
	public static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		if (language == null) {
			language = "";
		}
		return language;
	}
	
	/**
	 * 获取纬度
	 * @return
	 */
	public static String getLatitude() {
		if (location == null) {
			return "";
		}
		// The text comes from String.valueOf(double), so 31.2 becomes "31.2".
		return String.valueOf(location.getLatitude());
	}
	
	/**
	 * 获取经度
	 * @return
	 */
	public static String getLongitude() {
		if (location == null) {
			return "";
		}
		return String.valueOf(location.getLongitude());
	}
	/**
	 * 获取Mobile Country Code / Mobile Network Code
	 * @return
	 */
	public static String getMCCMNC() {
		String MCCMNC = "";
		try {
			// getNetworkOperator joins the MCC and the MNC into one digit string: MCC 123 and MNC
			// 45 give "12345". It can be empty when the phone is not registered on a network.
			MCCMNC = telephonyManager.getNetworkOperator();
			if (MCCMNC == null) {
				MCCMNC = "";
			}
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e.toString());
		}
		return MCCMNC;
	}
	
	/**
	 * 获取网络类型
	 * @return
	 */
	public static String getNetworkTypeWIFI2G3G() {
		String networkType = "";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
					(Context.CONNECTIVITY_SERVICE);
			// Type names such as WIFI or MOBILE are lower-cased so they can match "wifi". With no
			// active network, getActiveNetworkInfo returns null; the resulting exception is
			// swallowed and the empty string is returned.
			String typeName = connectivityManager.getActiveNetworkInfo().getTypeName()
					.toLowerCase(Locale.US);
			if (typeName.equals("wifi")) {
				networkType = typeName;
			} else {
				// The mobile network's extra info becomes the result and may be null.
				NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				networkType = mobileNetworkInfo.getExtraInfo();
			}
		} catch (Exception e) {
		}
		return networkType;
	}
	
	/**
	 * 获取系统版本号
	 * @return
	 */
	public static String getOsVersion() {
		String osVersion = Build.VERSION.RELEASE;
		if (osVersion == null) {
			osVersion = "";
		}
		return osVersion;
	}
	/**
	 * 获取手机制式（GSM/CDMA等），无TelephonyManager时返回-1
	 * @return
	 */
	public static int getPhoneType() {
		// -1 means init supplied no TelephonyManager. Otherwise the value is one of
		// TelephonyManager's PHONE_TYPE constants.
		int phoneType = -1;
		if (telephonyManager != null) {
			phoneType = telephonyManager.getPhoneType();
		}
		return phoneType;
	}
	
	/**
	 * 获取手机分辨率
	 * @return
	 */
	public static String getResolution() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context
				.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Fills the metrics of the default display for its current orientation. The text is width
		// then height: 1080 by 1920 pixels gives "1080x1920".
		display.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		String resolution = width + "x" + height;
		return resolution;
	}
	
	/**
	 * 获取运营商
	 * @return
	 */
	public static String getSimOperator() {
		// Unlike the other telephony getters, this one fetches a fresh TelephonyManager from the
		// stored Context instead of the cached one. It has no permission check or try block, so
		// exceptions reach the caller.
		TelephonyManager tm = (TelephonyManager)context.
				getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}
	/**
	 * 获取运营商名称
	 * @return
	 */
	public static String getSimOperatorName() {
		TelephonyManager tm = (TelephonyManager)context.
				getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}
	/**
	 * 判断WiFi是否已连接
	 * @return
	 */
	public static boolean getWiFiAvailable() {
		boolean WiFiAvailable = false;
		try {
			// Scans getAllNetworkInfo and stops at the first entry whose type name is exactly
			// "WIFI" (case-sensitive) and that is connected. Without ACCESS_WIFI_STATE it logs and
			// returns false, and any exception also gives false.
			if (CommonUtil.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
					NetworkInfo[] NetworkInfo = connectivityManager.getAllNetworkInfo();
					if (NetworkInfo != null) {
						for (int i = 0; i < NetworkInfo.length; i++) {
							if (NetworkInfo[i].getTypeName().equals("WIFI") &&
									NetworkInfo[i].isConnected()) {
								WiFiAvailable = true;
								break;
							}
						}
					}
				}
			} else {
				VmaLog.e("DeviceInfo",
						"ACCESS_WIFI_STATE permission should be added into AndroidManifest.xml.");
			}
		} catch (Exception e) {
		}
		return WiFiAvailable;
	}
	/**
	 * 获取WiFi MAC地址
	 * @return
	 */
	public static String getWifiMac() {
		String wifiMac = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// A null MAC becomes the empty string. Any failure, including init not having run, is
			// logged and also yields the empty string.
			wifiMac = wifiInfo.getMacAddress();
			if (wifiMac == null) {
				wifiMac = "";
			}
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e);
		}
		return wifiMac;
	}
	public static void init(Context ctx) {
		// The Context stays in a static field until the next init and is used by the later
		// getters.
		context = ctx;
		try {
			telephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// If a lookup here throws, the lookups after it in this block are skipped and their
			// fields keep their previous values.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e.toString());
		}
		try {
			// Providers are tried in the order getAllProviders returns them, and the method
			// returns at the first one with a non-null last-known fix. If none has one, location
			// ends as null, because each failed assignment stores null. A null locationManager
			// throws, and that is logged.
			List<String> list = locationManager.getAllProviders();
			Iterator<String> iterator = list.iterator();
			// 取第一个有最后已知位置的定位源
			while (true) {
			
				if (!iterator.hasNext()) {
					return;
				}
				String str = iterator.next();
				if ((location = locationManager.getLastKnownLocation(str)) != null) {
					return;
				}
			}
		} catch (Exception e) {
			VmaLog.e("DeviceInfo", e.toString());
		}
	}
}
