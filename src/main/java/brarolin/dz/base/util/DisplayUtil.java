/*
 * Display and soft keyboard helpers that read metrics and input services from the given Context or
 * Activity.
 */
package brarolin.dz.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 小工具
 * <ul>
 * <li>软键盘控制(toggleKeyboard, isKeyboardActive)</li>
 * <li>dp2px</li>
 * <li>屏幕高度</li>
 * </ul>
 */
public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        int result = (int) (dp * density + 0.5f);

        return result;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Returns the height of the default display in pixels, as filled in by getMetrics.
        return outMetrics.heightPixels;
    }

    public static boolean isKeyboardActive(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager.isActive();
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard. A show flag of 0 requests a plain show, and HIDE_NOT_ALWAYS
        // leaves a keyboard opened with SHOW_FORCED in place.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
