package com.ixdevan.utils;

import com.ixdevan.module.base.context.AppContextHolder;

/** dp to px through the application context's display density. */
public class DisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * AppContextHolder.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
