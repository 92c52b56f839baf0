/*
 * Keeps process-wide, softly referenced start and end marker bitmaps, so repeated requests reuse
 * one instance until the garbage collector clears it. Each lookup runs under the class lock and
 * tries these steps in order: the caller's bitmap when caching is off, the cached custom icon, the
 * caller's bitmap stored as the new custom icon, the cached default icon, and finally the default
 * resource decoded through the application context.
 */
package com.ixdevan.module.base.map.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdevan.module.base.context.AppContextHolder;

import java.lang.ref.SoftReference;

/**
 * 管理marker标记点的缓存
 */

public class MarkerIconCache {
    static SoftReference<Bitmap> startIcon;
    static SoftReference<Bitmap> startDefaultIcon;
    static SoftReference<Bitmap> endIcon;
    static SoftReference<Bitmap> endDefaultIcon;

    public synchronized static Bitmap getStartIcon(Bitmap bmp, boolean useCache, int defaultIconId) {
        if (!useCache) {
            return bmp;
        }
        // Once a custom icon is cached, a different bmp passed later is ignored until the soft
        // reference is cleared.
        if (startIcon != null && startIcon.get() != null) {
            return startIcon.get();
        }
        if (bmp != null) {
            //有更新图标
            startIcon = new SoftReference<>(bmp);
            return startIcon.get();
        }
        //没有更新图标和缓存
        if (startDefaultIcon != null && startDefaultIcon.get() != null) {
            //取缓存
            return startDefaultIcon.get();
        }
        // The decoded default is cached, so later calls without a bitmap skip decoding while it
        // stays reachable.
        startDefaultIcon = new SoftReference<>(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), defaultIconId));
        return startDefaultIcon.get();
    }

    public synchronized static Bitmap getEndIcon(Bitmap bmp, boolean useCache, int defaultIconId) {
        if (!useCache) {
            return bmp;
        }
        if (endIcon != null && endIcon.get() != null) {
            return endIcon.get();
        }
        if (bmp != null) {
            //有更新图标
            endIcon = new SoftReference<>(bmp);
            return endIcon.get();
        }
        //没有更新图标和缓存
        if (endDefaultIcon != null && endDefaultIcon.get() != null) {
            //取缓存
            return endDefaultIcon.get();
        }
        endDefaultIcon = new SoftReference<>(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), defaultIconId));
        return endDefaultIcon.get();
    }
}
