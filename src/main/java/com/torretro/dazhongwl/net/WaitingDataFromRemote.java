/*
 * Sends one JSON POST request off the main thread and hands the reply text to an
 * OnResponseResultListener on the UI thread. getStringObject wraps each request in a "head" of
 * device data and a signed timestamp, with the caller's JSON under "body". The device fields are
 * static and filled by the two-argument constructor, so every instance sends whatever the last
 * such construction stored. When a context is present, a reply containing the key "ul" goes to
 * DownLoadVersionActivity instead of the listener.
 */
package com.torretro.dazhongwl.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.ixdevan.utils.DeviceUtils;
import com.torretro.dazhongwl.utils.Constant;
import com.torretro.dazhongwl.utils.PasswordUtil;
import com.torretro.dazhongwl.view.DownLoadVersionActivity;

import brarolin.dz.base.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WaitingDataFromRemote extends AsyncTask<String, Integer, String> {
	public static final String LTAG = WaitingDataFromRemote.class
			.getSimpleName();
	private Context context = null;
	private boolean flag = true;
	/**
	 * Static header values shared by all instances; getStringObject reads them and rewrites time
	 * on every request.
	 */
	private static String packageName;
	private static String screenX;
	private HttpRequest httpRequest;
	private static String appVersion;
	private static String screenY;
	private ProgressDialog dialog;
	private static String osVersion;
	private static String phone;
	private static String password;
	private static String time;
	private SharedPreferences sp;
	private boolean showProgress;
	private OnResponseResultListener responseResultListener;

	
	public HttpRequest getHttpRequest() {
		return httpRequest;
	}
	
	/**
	 * Also reads the stored "userPhone" preference, defaulting to empty, and refreshes the static
	 * header values; the loop body runs once per construction because flag starts true and is
	 * cleared first.
	 */
	public WaitingDataFromRemote(Context context,
			OnResponseResultListener responseResultListener) {
		this(context);
		sp=PreferenceManager.getDefaultSharedPreferences(context);
		while (flag) {
			flag = false;
			packageName = "com.torretro.brarolin";
			screenX = DeviceUtils.getScreenX() + "";
			screenY = DeviceUtils.getScreenY() + "";
			osVersion = "android" + DeviceUtils.getOsVersion();
			appVersion = DeviceUtils.getVersion();
			phone=sp.getString("userPhone", "");
		}
		this.responseResultListener = responseResultListener;
	}
	
	/**
	 * Leaves context null, so onPreExecute shows no dialog, doInBackground skips the network check
	 * and onPostExecute never opens the download screen.
	 */
	public WaitingDataFromRemote(OnResponseResultListener responseResultListener) {
		this.httpRequest = new HttpRequest();
		this.responseResultListener = responseResultListener;
	}

	public WaitingDataFromRemote(Context context) {
		this.context = context;
		this.httpRequest = new HttpRequest();
	}
	
	public Context getContext() {
		return context;
	}

	public void setResponseResultListener(
			OnResponseResultListener responseResultListener) {
		this.responseResultListener = responseResultListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog appears only when both a context exists and showProgress is true.
		if (context != null && showProgress) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("正在加载中，请稍候...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A missing listener makes onPostExecute throw instead of silently dropping the reply.
		if (responseResultListener != null) {
			try {
				if (context != null && dialog != null) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonResult = JSON.parseObject(result);
			// Example: with a context, a reply {"ul":...} starts DownLoadVersionActivity in a new
			// task, carrying the whole reply as the "json" extra, and the listener is not called.
			if (jsonResult.containsKey("ul") && context != null) {
				Intent intent = new Intent(context, DownLoadVersionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("json", result);
				context.startActivity(intent);
			} else {
				responseResultListener.onResponseReceived(result);
			}
		} else {
			throw new NullPointerException("没有定义用于处理结果的监听器");
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Marks the HttpRequest as cancelled so its post can observe the cancellation.
		httpRequest.setCancelled(true);
	}

	@Override
	protected String doInBackground(String... params) {
		// The offline check runs only with a context; the canned reply uses success "-1" so
		// callers treat it as a failure.
		if (context != null && !NetworkUtil.isNetworkAvailable()) {
			String error = "{\"success\":\"-1\",\"msg\":\"请检查你的网络\"}";
			return error;
		}
		String param = null;
		// params[0] is the URL and params[1], when present, is the body as a JSON string.
		String url = params[0];
		if (params.length > 1) {
			param = params[1];
		}
		String result = httpRequest.sendPost(url, getStringObject(param));
		return result;
	}

	private JSONObject getStringObject(String stringBody) {
		JSONObject body = JSONObject.parseObject(stringBody);
		// The time is local clock text of the form year-month-day hour:minute:second, 19
		// characters long.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		time = formatter.format(curDate);
		JSONObject jsonHead = new JSONObject();
		jsonHead.put("screeny", screenY);
		jsonHead.put("screenx", screenX);
		jsonHead.put("mos", osVersion);
		jsonHead.put("ver", appVersion);
		jsonHead.put("de", time);
		jsonHead.put("aid", packageName);
		jsonHead.put("phone", phone);
		// The "cd" signature is an MD5 over Constant.password followed by the same time, package
		// name and OS string that are sent as "de", "aid" and "mos".
		jsonHead.put(
				"cd",
				PasswordUtil.Md5Enerate(Constant.password + time + packageName
						+ osVersion, false));
		JSONObject json = new JSONObject();
		json.put("head", jsonHead);
		json.put("body", body);
		return json;
	}

}
