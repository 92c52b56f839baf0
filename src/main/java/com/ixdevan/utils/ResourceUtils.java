package com.ixdevan.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixdevan.module.base.context.AppContextHolder;

/** Loads drawables and colours from the application's resources. */
public class ResourceUtils {

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppContextHolder.getAppContext(), resId);
    }

    public static int getColorById(int resId) {
        return ContextCompat.getColor(AppContextHolder.getAppContext(), resId);
    }
}
