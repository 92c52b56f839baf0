/*
 * Posts the app version and product key to the online-parameter endpoint when a network is
 * available. On reply code 10000 it parses the reply data as a JSON array and reads the "id" of
 * its first element. Failures while building the request end the call silently, and JSON errors in
 * the reply are logged.
 */
package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.bean.MessageBean;
import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileParmConfigManager
{
	private final String tag = "MobileParmConfigManager";
	private Context context;
	
	private final String configUrl = "/api/v1/onlineParam/mobileParmConfig";

	public MobileParmConfigManager(Context context)
	{
		this.context = context;
	}

	public void updateOnlineConfig()
	{
		JSONObject object;
		try
		{
			object = new JSONObject();
			object.put("version", AppInfo.getAppVersion(context));
			object.put("productKey", AppInfo.getAppKey(context));
		}
		catch (Exception e)
		{
			// If the request body cannot be built, the call returns without contacting the server.
			return;
		}

		// Without a network the call does nothing.
		if(CommonUtil.isNetworkAvailable(context)){

			String message = NetworkUtil.Post(VmaConstants.urlPrefix + configUrl, object.toString());
			MessageBean messageBean = NetworkUtil.parse(message);
			if (messageBean != null)
			{
				try
				{
					if (messageBean.getCode() == 10000)
					{
						// The reply data must be a JSON array string; an empty array makes
						// getJSONObject(0) throw, and the catch below logs it.
						JSONArray array = new JSONArray(messageBean.getData());
						int id = array.getJSONObject(0).getInt("id");
					}
				}
				catch (JSONException e)
				{
					VmaLog.e(tag, e);
				}
			}
		}
	}
}
