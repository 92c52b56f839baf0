/*
 * Fetches a per-app setting by GET from the config endpoint and stores it in shared preferences as
 * the boolean GETACTIVITYAll.
 */
package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.bean.MessageBean;
import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.utils.NetworkUtil;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

public class PageConfigManager {
	private String appKey = "";
	private SharedPrefUtil sharedPref;
	public PageConfigManager(Context context) {
		// The app key is read once here and appended to the request URL as its last path segment.
		this.appKey = AppInfo.getAppKey(context);
		this.sharedPref = SharedPrefUtil.getInstance(context);
	}
	public void UpdateConfig(){
		String getUrl = VmaConstants.urlPrefix + "/api/v1/analytics/getConfig" + "/" + appKey;
		String getRes = NetworkUtil.Get(getUrl);
		MessageBean messageBean = NetworkUtil.parse(getRes);
		if(messageBean!=null){
			// Data "1" stores true and "0" stores false; any other value, or a reply that does not
			// parse, leaves the stored flag unchanged.
			if("1".equals(messageBean.getData())){
				sharedPref.setValue(SharedPrefUtil.GETACTIVITYAll, true);
			}else if("0".equals(messageBean.getData())){
				sharedPref.setValue(SharedPrefUtil.GETACTIVITYAll, false);
			}
		}
	}
}
