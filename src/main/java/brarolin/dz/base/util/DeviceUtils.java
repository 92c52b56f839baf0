/*
 * Static helpers that read device and app facts through the application context from
 * AppContextHolder. They cover screen size, dp conversion, system bar heights, OS and app
 * versions, the distribution channel, and activity state checks. Each call reads fresh values and
 * nothing is cached, so results follow the current configuration, such as orientation.
 */
package brarolin.dz.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mcxiaoke.packer.helper.PackerNg;

import brarolin.dz.base.AppContextHolder;

public class DeviceUtils {

    public static int getScreenX() {
        // These are the application context's metrics, so the width follows the current
        // orientation; in landscape it is the longer side.
        DisplayMetrics dm = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static int getScreenY() {
        DisplayMetrics dm = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 获取当前渠道
     */
    public static String getChannel() {

        // PackerNg reads a channel value packed into the installed APK. When that gives null or an
        // empty string, the fixed default from getDefChannel is used instead.
        String channel = PackerNg.getChannel(AppContextHolder.getAppContext());

        if (TextUtils.isEmpty(channel)) {
            channel = getDefChannel();
        }
        return channel;
    }

    /**
     * 获取默认渠道书
     */
    public static String getDefChannel() {
        return "dzcx";
    }

    /**
     * @return 系统版本号 如4.1
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return android sdk int 如16
     */
    public static int getAndroidSDKVersion() {
        int android_sdk = 0;
        try {
            android_sdk = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
        }
        return android_sdk;
    }

    /**
     * 获取版本号<br>
     */
    public static String getVersion() {
        PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();
        PackageInfo packInfo;
        try {
            // Looks up this app's own package with no flags. Any failure is logged and falls
            // through to the empty-string return.
            packInfo = packageManager.getPackageInfo(AppContextHolder.getAppContext().getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isTopActivity(final Context context, Class<?> clazz) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Takes the first entry of a one-item running task list. An empty list, a missing
            // service or a null top activity throws, is caught, and gives false.
            ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
            ComponentName componentInfo = runningTaskInfo.topActivity;
            // Compares fully qualified class names, so a subclass of clazz on top is not a match.
            return componentInfo.getClassName().equals(clazz.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否大屏幕展示
     */
    public static boolean isLargeScreen() {

        DisplayMetrics dm = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // 1080 is in raw pixels, not dp. A 1080x1920 portrait screen counts as large, while a
        // screen 720 px wide does not.
        if (screenWidth >= 1080) {
            return true;
        }
        return false;
    }

    /**
     * 判断Activity是否Destroy掉
     *
     * @param activity
     * @return true:已经销毁 false:没有销毁
     */
    public static boolean isActivityFinishedOrDestroyed(Activity activity) {
        // A null activity is reported as destroyed, so one check covers a missing activity too.
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        } else {

            try {
                // isDestroyed exists only from API 17. On older versions, an activity that is not
                // finishing is reported as alive.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return activity.isDestroyed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public static int dpToPx(float dp) {
        float density = AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive results. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = AppContextHolder.getAppContext().getResources();
        // Looks up the platform's own dimen by name. If the name is not found the id is 0, and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public static int getNavigationBarHeight() {
        Resources resources = AppContextHolder.getAppContext().getResources();
        // Same name-based lookup as the status bar height, with the same failure when the dimen is
        // absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
