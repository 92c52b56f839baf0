/*
 * Collects app and device details into shared preferences and later uploads every stored analytics
 * list to the server in one request. Construction does the collecting: at most once it turns five
 * stored app metrics into an app-info record, then on every construction it builds a client-data
 * record from DeviceInfo and AppInfo and adds it under CLIENTDATA. postClientData reads seven
 * stored lists, packs them into one JSON object keyed by the same preference names, adds SDK info
 * and posts it. Depending on the reply code, the uploaded entries are removed from storage through
 * removeSameData or kept for a later attempt.
 */
package com.torretro.mobileanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.torretro.mobileanalytics.bean.MessageBean;
import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.info.DeviceInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.NetworkUtil;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;
import com.torretro.mobileanalytics.utils.ShellUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientdataManager
{
	private final String tag = "ClientdataManager";
	/**
	 * Path only; it is appended to VmaConstants.urlPrefix when posting.
	 */
	public final static String CLIENTDATA_URL = "/api/v1/analytics/saveClientData";
	private Context context;
	private SharedPrefUtil sharedPref;
	private final String platform = "Android";
	/**
	 * All collection happens in the constructor; any exception is logged and the object is still
	 * created, so a failed collection simply stores nothing new.
	 */
	public ClientdataManager(Context context)
	{
		this.context = context;
		this.sharedPref = SharedPrefUtil.getInstance(context);
		// DeviceInfo must be initialised before any of the DeviceInfo getters used below.
		DeviceInfo.init(context);
		try
		{
			// App info is gathered once: after a complete record is saved ISGATHER becomes true
			// and this block is skipped on later constructions.
			if (VmaConstants.AppInfoEnabled && !sharedPref.getValue(SharedPrefUtil.ISGATHER, false))
			{
				JSONArray appArray = new JSONArray();
				String batteryTemperature = sharedPref.getValue(SharedPrefUtil.BATTERYTEMPERATURE, "");
				String installTime = sharedPref.getValue(SharedPrefUtil.INSTALLTIME, "");
				String launchTime = sharedPref.getValue(SharedPrefUtil.LAUNCHTIME, "");
				String cpuOccupy = sharedPref.getValue(SharedPrefUtil.CPUOCCUPY, "");
				String memoryOccupy = sharedPref.getValue(SharedPrefUtil.MEMORYOCCUPY, "");
				System.out.println("batteryTemperature=" + batteryTemperature + "|installTime=" + installTime + "|launchTime" + launchTime
						+ "|cpuOccupy=" + cpuOccupy + "|memoryOccupy=" + memoryOccupy);
				// All five metrics must be non-empty; if any is missing nothing is saved and
				// ISGATHER stays false, so the next construction tries again.
				if (!TextUtils.isEmpty(batteryTemperature) && !TextUtils.isEmpty(installTime) && !TextUtils.isEmpty(launchTime)
						&& !TextUtils.isEmpty(cpuOccupy) && !TextUtils.isEmpty(memoryOccupy))
				{
					JSONObject appObject = new JSONObject();
					appObject.put("batteryTemperature", batteryTemperature);
					appObject.put("installTime", installTime);
					appObject.put("launchTime", launchTime);
					appObject.put("cpuOccupy", cpuOccupy);
					appObject.put("memoryOccupy", memoryOccupy);
					appObject.put("fps", "");
					appObject.put("version", AppInfo.getAppVersion(context));
					appObject.put("productKey", AppInfo.getAppKey(context));
					appArray.put(appObject);
					// setValue replaces APPINFO with this one-element array rather than adding to
					// it.
					sharedPref.setValue(SharedPrefUtil.APPINFO, appArray.toString());
					sharedPref.setValue(SharedPrefUtil.ISGATHER, true);
				}
			}
			JSONObject object = new JSONObject();
			object.put("userIdentifier", CommonUtil.getUserIdentifier(context));
			object.put("version", AppInfo.getAppVersion(context));
			object.put("platform", platform);
			object.put("osversion", DeviceInfo.getOsVersion());
			object.put("language", DeviceInfo.getLanguage());
			object.put("resolution", DeviceInfo.getResolution());
			object.put("deviceName", DeviceInfo.getDeviceName());
			object.put("deviceId", DeviceInfo.getDeviceId());
			object.put("imei", DeviceInfo.getDeviceIMEI());
			object.put("imsi", DeviceInfo.getIMSI());
			object.put("haveGps", DeviceInfo.getGPSAvailable());
			object.put("haveBt", DeviceInfo.getBluetoothAvailable());
			object.put("haveWifi", DeviceInfo.getWiFiAvailable());
			object.put("haveGravity", DeviceInfo.getGravityAvailable());
			object.put("longitude", DeviceInfo.getLongitude());
			object.put("latitude", DeviceInfo.getLatitude());
			object.put("productKey", AppInfo.getAppKey(context));
			object.put("serviceSupplier", DeviceInfo.getSimOperator());
			// Location fields are always sent as the fixed text "unknown".
			object.put("country", "unknown");
			object.put("region", "unknown");
			object.put("city", "unknown");
			object.put("street", "unknown");
			object.put("network", DeviceInfo.getNetworkTypeWIFI2G3G());
			// Sent as 1 when the root check succeeds and 0 otherwise.
			object.put("isJailbroken", ShellUtil.checkRootPermission() ? 1 : 0);
			object.put("uploadDate", DeviceInfo.getDeviceTime());
			try {
				// ClientData必须添加deviceId和productKey
				if (!TextUtils.isEmpty(object.getString("deviceId")) && !TextUtils.isEmpty(object.getString("productKey"))) {
					sharedPref.addValue(SharedPrefUtil.CLIENTDATA, object.toString());
				}
			} catch (JSONException e)
			{
				VmaLog.e(tag,e);
			}
		}
		catch (Exception e)
		{
			VmaLog.e(tag,e);
		}
	}
	/**
	 * 移除相同的历史数据
	 */
	private void removeSameData(JSONObject object)
	{
		// Called with the object that was just posted, so for each of the seven stored keys,
		// removeSame receives the entries that were sent; SDKINFO is never stored and is not
		// touched.
		sharedPref.removeSame(SharedPrefUtil.CLIENTDATA, object);
		sharedPref.removeSame(SharedPrefUtil.ERRORINFO, object);
		sharedPref.removeSame(SharedPrefUtil.ACTIVITYINFO, object);
		sharedPref.removeSame(SharedPrefUtil.EVENTINFO, object);
		sharedPref.removeSame(SharedPrefUtil.ACTIVITYALL, object);
		sharedPref.removeSame(SharedPrefUtil.APPINFO, object);
		sharedPref.removeSame(SharedPrefUtil.SESSIONINFO, object);
	}
	/**
	 * 上报数据
	 */
	public boolean postClientData()
	{
		// Stays false unless the server answers 10000; no network, an unparsable reply or any
		// other code all return false.
		boolean result = false;
		JSONObject object = new JSONObject();
		try
		{
			// clientdata
			String clientdata = sharedPref.getValue(SharedPrefUtil.CLIENTDATA, "");
			// Each stored value is a JSON array string; a key with no stored data is still sent,
			// as an empty array.
			if (TextUtils.isEmpty(clientdata))
			{
				JSONArray array = new JSONArray();
				object.put(SharedPrefUtil.CLIENTDATA, array);
			}
			else
			{
				JSONArray array = new JSONArray(clientdata);
				object.put(SharedPrefUtil.CLIENTDATA, array);
			}
			// errorinfo
			String errorinfo = sharedPref.getValue(SharedPrefUtil.ERRORINFO, "");
			if (TextUtils.isEmpty(errorinfo))
			{
				JSONArray array = new JSONArray();
				object.put(SharedPrefUtil.ERRORINFO, array);
			}
			else
			{
				JSONArray array = new JSONArray(errorinfo);
				object.put(SharedPrefUtil.ERRORINFO, array);
			}
			// activityinfo
			String activityinfo = sharedPref.getValue(SharedPrefUtil.ACTIVITYINFO, "");
			if (TextUtils.isEmpty(activityinfo))
			{
				JSONArray array = new JSONArray();
				object.put(SharedPrefUtil.ACTIVITYINFO, array);
			}
			else
			{
				JSONArray array = new JSONArray(activityinfo);
				object.put(SharedPrefUtil.ACTIVITYINFO, array);
			}
			// eventinfo
			String eventinfo = sharedPref.getValue(SharedPrefUtil.EVENTINFO, "");
			if (TextUtils.isEmpty(eventinfo))
			{
				JSONArray array = new JSONArray();
				object.put(SharedPrefUtil.EVENTINFO, array);
			}
			else
			{
				JSONArray array = new JSONArray(eventinfo);
				object.put(SharedPrefUtil.EVENTINFO, array);
			}
			// all activityinfo
			String allactivityinfo = sharedPref.getValue(SharedPrefUtil.ACTIVITYALL, "");
			if (TextUtils.isEmpty(allactivityinfo))
			{
				JSONArray array = new JSONArray();
				object.put(SharedPrefUtil.ACTIVITYALL, array);
			}
			else
			{
				JSONArray array = new JSONArray(allactivityinfo);
				object.put(SharedPrefUtil.ACTIVITYALL, array);
			}
			// appinfo
			String appinfo = sharedPref.getValue(SharedPrefUtil.APPINFO, "");
			if (TextUtils.isEmpty(appinfo))
			{
				JSONArray array = new JSONArray();
				object.put(SharedPrefUtil.APPINFO, array);
			}
			else
			{
				JSONArray array = new JSONArray(appinfo);
				object.put(SharedPrefUtil.APPINFO, array);
			}
			// sessioninfo
			String sessioninfo = sharedPref.getValue(SharedPrefUtil.SESSIONINFO, "");
			if (TextUtils.isEmpty(sessioninfo))
			{
				JSONArray array = new JSONArray();
				object.put(SharedPrefUtil.SESSIONINFO, array);
			}
			else
			{
				JSONArray array = new JSONArray(sessioninfo);
				object.put(SharedPrefUtil.SESSIONINFO, array);
			}

			// sdkinfo
			JSONArray sdkArray = new JSONArray();
			// SDK info is built fresh on each call from constants and app data, not read from
			// storage.
			JSONObject sdkObject = new JSONObject();
			sdkObject.put("sdkVersion", VmaConstants.sdkVersions);
			sdkObject.put("version", AppInfo.getAppVersion(context));
			sdkObject.put("productKey", AppInfo.getAppKey(context));
			sdkArray.put(sdkObject);
			object.put(SharedPrefUtil.SDKINFO, sdkArray);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Without a network nothing is sent and all stored data is kept for the next call.
		if (CommonUtil.isNetworkAvailable(context))
		{
			String message = NetworkUtil.Post(VmaConstants.urlPrefix + CLIENTDATA_URL, object.toString());
			// parse may return null for an unreadable reply, in which case nothing is removed and
			// false is returned.
			MessageBean messageBean = NetworkUtil.parse(message);
			if (messageBean != null)
			{
				// 10006 is logged as an error but still removes the sent data, so those entries
				// are not posted again; the result stays false.
				if (messageBean.getCode() == 10006)
				{
					VmaLog.e(tag,"Error Code=" + messageBean.getCode() + ",Message=" + messageBean.getMsg());
					removeSameData(object);
				}
				else if (messageBean.getCode() == 10001)
				{
					// 10001 is only logged; stored data is kept and will be included in the next
					// upload.
					VmaLog.e(tag,"Error Code=" + messageBean.getCode() + ",Message=" + messageBean.getMsg());
				}
				else if (messageBean.getCode() == 10000)
				{// 上报成功
					removeSameData(object);
					result = true;
				}
			}
		}
		return result;
	}
}
