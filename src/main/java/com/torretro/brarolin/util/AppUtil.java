/*
 * Provides app-wide helpers for resolving the distribution channel and opening the app's store
 * page. getChannel asks PackerNg for a channel embedded in the installed package and falls back to
 * getDefaultChannel when that is empty. openMarket launches a market details URI for the app's own
 * package.
 */
package com.torretro.brarolin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mcxiaoke.packer.helper.PackerNg;
import com.torretro.brarolin.DApplication;

public class AppUtil {

    static FstabReader fstabReader = null;
    private static String cachedChannel = null;
    private static int STATE_UNKNOWN = -1;
    private static int STATE_NO = 0;
    private static int STATE_YES = 1;
    private static int state = AppUtil.STATE_UNKNOWN;
    public static long lastTime = 0L;

    public static String getChannel() {
        String result = PackerNg.getChannel(DApplication.getApplicationContext());
        if (TextUtils.isEmpty(result)) {
            result = getDefaultChannel();
        }
        return result;
    }

    public static String getDefaultChannel() {
        String result = "release";
        // This test always passes because result was just set to "release", so the method always
        // returns "dzcx".
        if ("release".equals(result)) {
            result = "dzcx";
        }
        return result;
    }


    public static void openMarket(Context context) {
        try {
            Uri marketUri = Uri.parse("market://details?id=com.torretro.brarolin");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // store activity.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException goMarketFailure) {
            goMarketFailure.printStackTrace();
        }
    }

    public static class FstabReader {}
}
