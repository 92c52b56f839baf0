/*
 * Builds single-marker groups tagged START or END. The position-and-bitmap overloads fill a new
 * MarkerOptionsWrapper and choose its icon through MarkerIconCache. They then hand it to the
 * wrapper overloads, which put it in a one-element list inside a MarkerGroup.
 */
package com.ixdevan.module.base.map.marker;

import android.graphics.Bitmap;

import com.ixdevan.module.base.bean.DZLatLon;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图标记点
 */
public class MarkerFactory {
    public static MarkerGroup createStart(DZLatLon latLon, Bitmap bmp, boolean useCache, int defaultIconId) {
        MarkerOptionsWrapper optionsWrapper = new MarkerOptionsWrapper();
        // latLon must not be null, since setPosition reads its fields directly.
        optionsWrapper.setPosition(latLon);
        // With useCache false the caller's bitmap passes through unchanged. A null or recycled
        // result is skipped by setIcon, leaving the options without an icon.
        Bitmap icon = MarkerIconCache.getStartIcon(bmp, useCache, defaultIconId);
        optionsWrapper.setIcon(icon);
        return createStart(optionsWrapper);
    }

    public static MarkerGroup createStart(MarkerOptionsWrapper optionsWrapper) {
        List<MarkerOptionsWrapper> options = new ArrayList<>();
        options.add(optionsWrapper);
        return new MarkerGroup.MarkerGroupBuilder()
                .setOptions(options)
                .setType(MarkerType.START)
                .build();
    }

    public static MarkerGroup createEnd(DZLatLon latLon, Bitmap bmp, boolean useCache, int defaultIconId) {
        MarkerOptionsWrapper optionsWrapper = new MarkerOptionsWrapper();
        optionsWrapper.setPosition(latLon);
        // Follows the start icon's rules but uses the separate end-icon cache slots.
        Bitmap icon = MarkerIconCache.getEndIcon(bmp, useCache, defaultIconId);
        optionsWrapper.setIcon(icon);
        return createEnd(optionsWrapper);
    }

    public static MarkerGroup createEnd(MarkerOptionsWrapper optionsWrapper) {
        List<MarkerOptionsWrapper> options = new ArrayList<>();
        options.add(optionsWrapper);
        return new MarkerGroup.MarkerGroupBuilder()
                .setOptions(options)
                .setType(MarkerType.END)
                .build();
    }
}
