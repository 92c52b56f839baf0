/*
 * Records how long pages and activities stay visible and keeps each record in shared preferences
 * until it is uploaded. Named pages are timed in memory: onPageStart stores a start time per name,
 * and onPageEnd takes it out and turns the interval into a record. Activities are timed through
 * stored values: onResume hands the page name to CommonUtil, and onPause reads the start time and
 * page name back from the CURRENTPAGESTART and CURRENTPAGE preferences. Both paths build the
 * record with buildPageInfo and store it through saveActivityInfo. postPageInfo sends every stored
 * record and drops them once the server accepts them.
 */
package com.torretro.mobileanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.torretro.mobileanalytics.bean.MessageBean;
import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.NetworkUtil;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageManager {
	private Context context;

	private SharedPrefUtil sharedPrefUtil;
	/**
	 * Start time in milliseconds, as a Long, for each page name. A second onPageStart for the same
	 * name overwrites the earlier start.
	 */
	private Map pageStartTimes;
	public final static String CLIENTDATA_URL = "/api/v1/analytics/saveClientData";
	private final String tag = "UsinglogManager";

	public PageManager(Context context) {
		this.context = context;
		sharedPrefUtil = SharedPrefUtil.getInstance(context);
		pageStartTimes = new HashMap();
	}

	private JSONObject buildPageInfo(String since, String until, String times,
                                     String activitiestag) throws JSONException {
		JSONObject pageInfo = new JSONObject();
		// An empty session id is stored when none is saved, and saveActivityInfo then drops the
		// record.
		pageInfo.put("sessionId",
				sharedPrefUtil.getValue(SharedPrefUtil.SESSIONID, ""));
		pageInfo.put("startMillis", since);
		pageInfo.put("endMillis", until);
		pageInfo.put("duration", times);
		pageInfo.put("activities", activitiestag);
		pageInfo.put("bounceRate", "0");
		pageInfo.put("version", AppInfo.getAppVersion(context));
		pageInfo.put("productKey", AppInfo.getAppKey(context));

		return pageInfo;
	}

	private void saveActivityInfo(JSONObject jsonobj) {
		try {
			// If getAppKey returned null, put removed the productKey key, so getString throws here
			// and the exception is logged below. Records with an empty session id or product key
			// are skipped without a log.
			if ((!TextUtils.isEmpty(jsonobj.getString("sessionId")))
					&& (!TextUtils.isEmpty(jsonobj.getString("productKey")))) {
				sharedPrefUtil.addValue(SharedPrefUtil.ACTIVITYINFO,
						jsonobj.toString());
			}
		} catch (JSONException e) {
			VmaLog.e(tag, e);
		}
	}

	public void onPageEnd(String pageName) {
		// An onPageEnd with no matching onPageStart records nothing.
		if (pageStartTimes.containsKey(pageName)) {
			long start_time = ((Long) pageStartTimes.get(pageName)).longValue();
			// Removing the entry makes a repeated onPageEnd for the same name a no-op.
			pageStartTimes.remove(pageName);
			long time = System.currentTimeMillis();

			String since = CommonUtil.getFormatTime(start_time);
			String until = CommonUtil.getFormatTime(time);
			// Duration in milliseconds as text, for example a start of 1000 and a time of 4500
			// give "3500".
			String times = time - start_time + "";

			try {
				saveActivityInfo(buildPageInfo(since, until, times, pageName));
			} catch (JSONException e) {
				VmaLog.e(tag, e);
			}
		}
	}

	public void onPageStart(String pageName) {
		pageStartTimes.put(pageName, Long.valueOf(System.currentTimeMillis()));
	}

	public void onPause(Context context) {
		// With no stored start, the default is the current time, so the difference below is about
		// zero and the method returns early.
		long start_time = sharedPrefUtil.getValue(SharedPrefUtil.CURRENTPAGESTART, System.currentTimeMillis());
		long paused_time = System.currentTimeMillis();
		String since = CommonUtil.getFormatTime(start_time);
		String until = CommonUtil.getFormatTime(paused_time);
		long time = paused_time - start_time;

		// Zero and negative durations, such as after the clock moves backwards, are not recorded.
		if (time <= 0L) {
			return;
		}
		String times = time + "";

		try {
			saveActivityInfo(buildPageInfo(since, until, times,
					sharedPrefUtil.getValue(SharedPrefUtil.CURRENTPAGE, "")));
		} catch (JSONException e) {
			VmaLog.e(tag, e);
		}
	}

	public void onResume(Context context) {
		onResume(context, CommonUtil.getActivityName(context));
	}

	/**
	 * Static, so every PageManager shares it; it maps an activity name to the tag given on resume,
	 * and a later resume replaces the entry.
	 */
	public static Map nameMap = new HashMap();

	public void onResume(Context context, String activitiestag) {
		CommonUtil.savePageNameStart(context);
		CommonUtil.savePageName(context, activitiestag);
		nameMap.put(CommonUtil.getActivityName(context), activitiestag);
	}

	public void postPageInfo() {
		// In BATCH mode this method sends nothing.
		if (CommonUtil.getReportPolicyMode(context) != SendPolicy.REALTIME) {
			return;
		}
		if (!(CommonUtil.isNetworkAvailable(context))) {
			return;
		}
		JSONObject activity = new JSONObject();
		try {
			activity.put(SharedPrefUtil.CLIENTDATA, new JSONArray());
			activity.put(SharedPrefUtil.ERRORINFO, new JSONArray());
			String jsonobj = sharedPrefUtil.getValue(
					SharedPrefUtil.ACTIVITYINFO, "");
			// The stored value must parse as a JSON array; if it does not, the stack trace is
			// printed and the request is still posted without an activities field.
			if (TextUtils.isEmpty(jsonobj))
				activity.put(SharedPrefUtil.ACTIVITYINFO, new JSONArray());
			else {
				activity.put(SharedPrefUtil.ACTIVITYINFO, new JSONArray(
						jsonobj));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Post blocks until the response string comes back.
		String response = NetworkUtil.Post(VmaConstants.urlPrefix
				+ CLIENTDATA_URL, activity.toString());

		MessageBean error = NetworkUtil.parse(response);
		// Records are removed only for codes 10000 and 10006. Any other code, or a response that
		// parses to null, keeps them for a later attempt.
		if ((error != null)
				&& ((error.getCode() == 10006) || (error.getCode() == 10000)))
			sharedPrefUtil.removeSame(SharedPrefUtil.ACTIVITYINFO, activity);
	}
}
