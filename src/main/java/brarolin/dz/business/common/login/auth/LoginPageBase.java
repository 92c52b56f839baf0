/*
 * Keeps the activity, its application context and the phone-number auth helper for subclasses, and
 * turns the screen size into a dp width and height that match the page's orientation.
 * updateLayoutSize must run before layoutWidthDp and layoutHeightDp are read, since both stay 0
 * until then. create is the factory that returns the concrete LoginPage.
 */
package brarolin.dz.business.common.login.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class LoginPageBase {

    /**
     * Set only by updateLayoutSize, in dp; a rotation outside the four known ones leaves the
     * previous values.
     */
    public int layoutWidthDp;
    public int layoutHeightDp;
    public PhoneNumberAuthHelper authHelper;
    public Context appContext;
    public Activity activity;

    public static LoginPage create(Activity activity, PhoneNumberAuthHelper helper) {
        return new LoginPage(activity, helper);
    }

    public LoginPageBase(Activity activity, PhoneNumberAuthHelper helper) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        authHelper = helper;
    }

    /**
     * Reads the default display in pixels, converts to dp, then picks which side is the width from
     * the orientation: a 1080 x 2340 px screen at density 2.75 becomes 393 x 851 dp, kept as is
     * for portrait and swapped to 851 x 393 for landscape.
     */
    protected void updateLayoutSize(int activitySupportedOrientation) {
        int screenHeight = pxToDp(appContext, getScreenHeight(appContext));
        int screenWidth = pxToDp(appContext, getScreenWidth(appContext));

        int systemOri = activity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND is replaced by whatever orientation the activity requested; values not listed
        // below, such as unspecified, keep the display's current rotation.
        if (activitySupportedOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            activitySupportedOrientation = activity.getRequestedOrientation();
        }
        // 固定横屏或竖屏时按该方向计算，否则按当前屏幕旋转方向
        switch (activitySupportedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                systemOri = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                // ROTATION_180 serves only as a portrait marker here; it shares the no-swap branch
                // with ROTATION_0.
                systemOri = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        switch (systemOri) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                layoutWidthDp = screenWidth;
                layoutHeightDp = screenHeight;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                layoutWidthDp = screenHeight;
                layoutHeightDp = screenWidth;
                break;
            default:
                break;
        }
    }

    /**
     * Divides by density and adds 0.5 so truncation rounds to nearest; if density cannot be read
     * the pixel value comes back unchanged.
     */
    private int pxToDp(Context context, float pxValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception exception) {
            return (int) pxValue;
        }

        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Without a window manager the fresh metrics are returned untouched, so the width reads 0;
     * getScreenHeight behaves the same way.
     */
    private int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

}
