/*
 * Loads a custom map style and its extra style data from two asset files and applies them to the
 * AMap behind a DZMap view.
 */
package com.ixdevan.utils;

import android.content.Context;

import com.amap.api.maps.model.CustomMapStyleOptions;
import com.ixdevan.module.base.map.view.DZMap;

import java.io.IOException;
import java.io.InputStream;

public class MapStyleHelper {
    public static void applyMapStyle(Context context, String styleFile, String styleExtraFile, DZMap mapView) {
        InputStream is = null;
        InputStream isExtra = null;
        try {
            is = context.getAssets().open(styleFile);
            isExtra = context.getAssets().open(styleExtraFile);

            // Both buffers are sized by available() and filled with one read each; any exception,
            // such as a missing asset, is only printed and the map keeps its current style.
            byte[] buffer = new byte[is.available()];
            byte[] bufferExtra = new byte[isExtra.available()];

            is.read(buffer);
            isExtra.read(bufferExtra);

            CustomMapStyleOptions mapStyleOptions = new CustomMapStyleOptions();
            mapStyleOptions.setStyleData(buffer);
            mapStyleOptions.setStyleExtraData(bufferExtra);

            mapView.getAMap().setCustomMapStyle(mapStyleOptions);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Streams are closed in finally so they are released whether or not applying the
                // style succeeded.
                if (isExtra != null) {
                    isExtra.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
