package com.torretro.brarolin.util;

import android.app.Activity;
import android.view.View;

import com.ixdevan.utils.KeyboardUtil;

/** Shows or hides the soft keyboard for one input, through the project's KeyboardUtil. */
public class KeyboardUtils2 {

    public static void hideKeyboard(Activity activity, View view) {
        KeyboardUtil.hideKeyboard(view);
    }

    /** Focuses the view and opens the keyboard on it; may be called off the main thread. */
    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        view.post(() -> KeyboardUtil.showKeyboard(view));
    }
}
