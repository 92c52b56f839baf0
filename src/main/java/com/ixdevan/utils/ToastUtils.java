package com.ixdevan.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixdevan.module.base.context.AppContextHolder;

/** Shows toasts with the application context, from any thread. */
public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        handler.post(() -> Toast.makeText(AppContextHolder.getAppContext(), msg, duration).show());
    }
}
