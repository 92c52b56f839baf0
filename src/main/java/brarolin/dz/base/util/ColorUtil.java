package brarolin.dz.base.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import brarolin.dz.base.AppContextHolder;

/** Resolves colour resource ids to colour values. */
public class ColorUtil {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int getColor(int colorResId) {
        return getColor(AppContextHolder.getAppContext(), colorResId);
    }

    public static int getColorById(int colorResId) {
        return getColor(colorResId);
    }
}
