/*
 * Reads a style asset and an extra-data asset into byte arrays and applies them together as a
 * custom style on the AMap behind the given DZMap.
 */
package brarolin.dz.base.util;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;

import brarolin.dz.base.map.DZMap;

import java.io.IOException;
import java.io.InputStream;

public class MapStyleLoader {
    public static void loadMapStyle(Context context, String styleNameAssets, String extraNameAssets,
                                    DZMap map) {

        InputStream styleIS = null;
        InputStream extraIS = null;
        try {
            styleIS = context.getAssets().open(styleNameAssets);
            extraIS = context.getAssets().open(extraNameAssets);

            // Each buffer is sized by available() and filled by a single read, so the whole asset
            // is expected to arrive in one call.
            byte[] style = new byte[styleIS.available()];
            byte[] extra = new byte[extraIS.available()];

            styleIS.read(style);
            extraIS.read(extra);

            CustomMapStyleOptions styleOptions = new CustomMapStyleOptions();
            styleOptions.setStyleData(style);
            styleOptions.setStyleExtraData(extra);

            AMap aMap = map.getAMap();
            aMap.setCustomMapStyle(styleOptions);

        } catch (Exception e) {
            // Any failure, including a missing asset, is printed and leaves the map style
            // unchanged, because setCustomMapStyle runs last.
            e.printStackTrace();
        } finally {
            // Closes the streams in reverse order of opening. Either may be null if its open
            // failed.
            try {
                if (extraIS != null) {
                    extraIS.close();
                }
                if (styleIS != null) {
                    styleIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
