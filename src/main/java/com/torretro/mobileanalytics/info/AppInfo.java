/*
 * Static helpers that read package details through the PackageManager and record one-time app
 * metrics in SharedPrefUtil storage. getAppInfo and getLaunchTime act only while
 * VmaConstants.AppInfoEnabled is true and the ISGATHER flag is false. Each metric is filled only
 * while its stored value is still empty, so repeated calls keep earlier readings. Battery data
 * arrives asynchronously through a MyBroadcastReceiver, and launch time through LaunchTimeRunnable
 * tasks posted onto the activity's views.
 */
package com.torretro.mobileanalytics.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torretro.mobileanalytics.VmaConstants;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.receiver.MyBroadcastReceiver;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

public class AppInfo {
	static long timestamp;

	/**
	 * 返回应用程序版本
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		String appVersion = "";

		try {
			// Reads versionName with flag 0. A null or empty name and any lookup failure both give
			// the empty string.
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (TextUtils.isEmpty(appVersion)) {
				appVersion = "";
			}
		} catch (Exception e) {
			VmaLog.e("AppInfo", e.toString());
		}

		return appVersion;
	}
	
	/**
	 * 返回应用程序名字
	 * @param mContext
	 * @return
	 */
	public static String getApplicationName(Context mContext) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = mContext.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ignored) {

		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	/**
	 * 获取AndroidManifest.xml中的AppKey
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		String appKey = "";
		try {
			// GET_META_DATA is required here; without it the returned metaData bundle does not
			// hold the manifest's meta-data entries.
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				// A missing key makes getString return null, so null is returned rather than the
				// empty default. Any exception, including one from an absent metaData bundle, is
				// logged and leaves the empty string.
				appKey = applicationInfo.metaData.getString("VMA_APPKEY");
				if (appKey == null) {
					VmaLog.e("AppInfo", "Could not read VMA_APPKEY meta-data from AndroidManifest.xml.");
				}
			}
		} catch (Exception e) {
			VmaLog.e("AppInfo", "Could not read VMA_APPKEY meta-data from AndroidManifest.xml.");
			VmaLog.e("AppInfo", e);
		}
		return appKey;
	}
	
	/**
	 * 收集并保存一些应用信息
	 * @param content
	 */
	public static void getAppInfo(Context content) {
		SharedPrefUtil instance = SharedPrefUtil.getInstance(content);
		if(VmaConstants.AppInfoEnabled) {
			// A stored true for ISGATHER stops all collection here; an absent value counts as
			// false.
			if(!instance.getValue(SharedPrefUtil.ISGATHER, false)) {
				if (TextUtils.isEmpty(instance.getValue(SharedPrefUtil.BATTERYTEMPERATURE, ""))) {
					// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the
					// current battery state as soon as it registers. A receiver is registered on
					// every call until BATTERYTEMPERATURE holds a value.
					IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
					content.registerReceiver(new MyBroadcastReceiver(), intentFilter);//获取电池电量及温度
				}
				// Each of these metrics is computed and stored only while its key is empty, so the
				// first stored reading is kept on later calls.
				if(TextUtils.isEmpty(instance.getValue(SharedPrefUtil.INSTALLTIME, ""))) {
					instance.setValue(SharedPrefUtil.INSTALLTIME,InstallInfo.getInstallTime(content));//获取安装时间/次数
				}
				if(TextUtils.isEmpty(instance.getValue(SharedPrefUtil.CPUOCCUPY, ""))) {
					instance.setValue(SharedPrefUtil.CPUOCCUPY,InstallInfo.getCpu());//获取CPU占用率
				}
				if(TextUtils.isEmpty(instance.getValue(SharedPrefUtil.MEMORYOCCUPY, ""))) {
					instance.setValue(SharedPrefUtil.MEMORYOCCUPY,InstallInfo.getRunningAppProcessInfo(content));//内存占用率
				}
			}
		}
	}
	
	/**
	 * 获取App加载时间
	 * @param activity
	 */
	public static void getLaunchTime(final Activity activity) {
		if(VmaConstants.AppInfoEnabled) {
			if(!SharedPrefUtil.getInstance(activity).getValue(SharedPrefUtil.ISGATHER, false)) {
				
				if(TextUtils.isEmpty(SharedPrefUtil.getInstance(activity).getValue(SharedPrefUtil.LAUNCHTIME, ""))) {
					// The decor view must be a ViewGroup, or there are no children to search and
					// nothing is posted.
					if(activity.getWindow().getDecorView() instanceof ViewGroup) {
						
						ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
						boolean isFind = true ;
						// Each pass descends one level into the first child that is a ViewGroup.
						// It stops at a group none of whose children is a ViewGroup: for example
						// decor, then LinearLayout, then a FrameLayout holding only TextViews
						// stops at that FrameLayout.
						while(isFind){
							int childCount = decorView.getChildCount();
							isFind = false ;
							for(int i = 0; i < childCount; i++) {
								if(decorView.getChildAt(i) instanceof ViewGroup) {
									decorView = (ViewGroup)decorView.getChildAt(i);
									isFind = true ;
									break;
								}
							}
						}
						//遍历最后一个ViewGroup的孩子，给每个孩子投递任务，以判断界面何时绘制完成
						int childCount = decorView.getChildCount();
						// One LaunchTimeRunnable is posted per child of that deepest group, so
						// three children queue three runnables. View.post places each on the UI
						// thread's queue behind work already queued. A group with no children
						// posts none, and LAUNCHTIME stays empty.
						for(int i = 0;i < childCount;i++) {
							decorView.getChildAt(i).post(new LaunchTimeRunnable(activity));
							
						}
					}
				}
			}
		}
	}
}
