package brarolin.dz.business.common.ui.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import brarolin.dz.base.util.DeviceUtils;

/** Lays a screen out under a translucent status bar. */
public class ScreenUtils {

    /** The given view (may be null) is pushed down by the status bar's height. */
    public static void setStatusBar(Activity activity, View topView) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (topView != null) {
            topView.setPadding(topView.getPaddingLeft(), DeviceUtils.getStatusBarHeight(),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }
}
