/*
 * Sends the device's push registration to the server. It builds a JSON body with product key,
 * device id, environment, user identifier and device token, then posts it synchronously to the
 * token path under urlPrefix. Nothing is sent if building the body throws or the network is
 * unavailable. On code 10000 it reads the id of the first element of the response data; other
 * codes are ignored.
 */
package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.bean.MessageBean;
import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.info.DeviceInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传设备Token
 */
public class UploadDeviceTokenManager {
	private final String tag = "UploadDeviceTokenManager";
	private final String tokenPath = "/api/v1/push/uploadDeviceToken";

	private Context context;

	public UploadDeviceTokenManager(Context context) {
		this.context = context;
	}

	public void updateOnlineConfig() {
		JSONObject info = new JSONObject();
		try {
			info.put("productKey", AppInfo.getAppKey(context));
			info.put("deviceId", DeviceInfo.getDeviceId());
			info.put("environment", VmaConstants.NativeEnvironment);
			info.put("userIdentifier", CommonUtil.getUserIdentifier(context));
			info.put("deviceToken", DeviceInfo.getDeviceId());
		} catch (Exception e) {
			// Any exception while collecting the fields ends the call without a log.
			return;
		}
		if (!CommonUtil.isNetworkAvailable(context))
			return;
		String url = this.tokenPath;
		url = VmaConstants.urlPrefix + url;
		String resualt = NetworkUtil.Post(url, info.toString());
		MessageBean error = NetworkUtil.parse(resualt);
		if (error != null)
			if (error.getCode() == 10000) {
				JSONArray jsonObject = null;
				try {
					// The data must be a JSON array with an object at index 0; an empty array or
					// other text throws JSONException, which is logged.
					jsonObject = new JSONArray(error.getData());
					int id = jsonObject.getJSONObject(0).getInt("id");
				} catch (JSONException e) {
					VmaLog.e(tag, e);
				}
			}
	}
}
