package com.torretro.mobileanalytics.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torretro.mobileanalytics.SendPolicy;
import com.torretro.mobileanalytics.VmaConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/** Session, page and environment helpers of the analytics SDK. */
public class CommonUtil {

    public static boolean checkPermissions(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getFormatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String getActivityName(Context context) {
        return context.getClass().getName();
    }

    public static SendPolicy getReportPolicyMode(Context context) {
        return VmaConstants.mReportPolicy;
    }

    public static String getUserIdentifier(Context context) {
        return SharedPrefUtil.getInstance(context).getValue(SharedPrefUtil.IDENTIFIER, "");
    }

    public static boolean isNewSession(Context context) {
        long lastSaved = SharedPrefUtil.getInstance(context).getValue(SharedPrefUtil.SESSIONSAVETIME, 0L);
        return System.currentTimeMillis() - lastSaved > VmaConstants.kContinueSessionMillis;
    }

    public static String generateSession(Context context) throws ParseException {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        SharedPrefUtil prefs = SharedPrefUtil.getInstance(context);
        long now = System.currentTimeMillis();
        prefs.setValue(SharedPrefUtil.SESSIONID, sessionId);
        prefs.setValue(SharedPrefUtil.SESSIONSTARTTIME, now);
        prefs.setValue(SharedPrefUtil.SESSIONSAVETIME, now);
        return sessionId;
    }

    public static void saveSessionTime(Context context) {
        SharedPrefUtil.getInstance(context).setValue(SharedPrefUtil.SESSIONSAVETIME, System.currentTimeMillis());
    }

    public static void savePageName(Context context, String pageName) {
        SharedPrefUtil.getInstance(context).setValue(SharedPrefUtil.CURRENTPAGE, pageName);
    }

    public static void savePageNameStart(Context context) {
        SharedPrefUtil.getInstance(context).setValue(SharedPrefUtil.CURRENTPAGESTART, System.currentTimeMillis());
    }
}
