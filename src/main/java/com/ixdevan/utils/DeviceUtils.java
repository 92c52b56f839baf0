/*
 * Reads device and app facts through the application context held by AppContextHolder: screen
 * size, OS and SDK version, app version name, distribution channel, dp-to-pixel conversion and
 * system bar heights. It also checks whether an Activity can still be used.
 */
package com.ixdevan.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.mcxiaoke.packer.helper.PackerNg;

import static com.ixdevan.module.base.context.AppContextHolder.getAppContext;

/**
 * 手机一些参数辅助类
 */
public class DeviceUtils {

    public static int getScreenX() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenY() {
        return getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getVersion() {
        PackageManager manager = getAppContext().getPackageManager();
        try {
            // Any lookup failure is printed and the method returns "", so callers never receive
            // null from the catch path.
            PackageInfo info = manager.getPackageInfo(getAppContext().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannel() {
        // The PackerNg channel is used when present; a null or empty value falls back to the fixed
        // default channel.
        String channel = PackerNg.getChannel(getAppContext());
        if (TextUtils.isEmpty(channel)) {
            channel = getDefChannel();
        }
        return channel;
    }

    public static String getDefChannel() {
        return "dzcx";
    }

    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        // A finishing activity already counts as destroyed; isDestroyed only exists from API 17,
        // so older devices rely on isFinishing alone.
        if (activity.isFinishing()) {
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isDestroyed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int dpToPx(float value) {
        final float scale = getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (value * scale + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = getAppContext().getResources();
        // Looks up the platform's own dimen by name; if it is absent, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getNavigationBarHeight() {
        Resources resources = getAppContext().getResources();
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resId);
    }
}
