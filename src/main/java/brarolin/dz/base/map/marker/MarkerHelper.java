/*
 * Factory methods that wrap a single MarkerConfig into a MarkerSet tagged START, END or CAR. When
 * given raw values, they fill position, title and icon, taking icons from BitmapCache.
 */
package brarolin.dz.base.map.marker;

import android.graphics.Bitmap;

import brarolin.dz.base.model.DZLatLon;

import java.util.ArrayList;
import java.util.List;

public class MarkerHelper {

    /**
     * 地图Maker显示时机
     */
    public enum MarkerType {
        _DEFAULT,
        CAR,
        START,
        END,
        ME;

        //说明：显示时，zIndex越大则显示在最顶层
        public int zIndex() {
            // ME gets 1 and every other type gets 0, so a ME marker sorts above the rest.
            int zIndex = 0;
            switch (this) {
                case ME:
                    zIndex = 1;
                    break;
                case CAR:
                case START:
                case END:
                case _DEFAULT:
                    zIndex = 0;
                    break;
            }
            return zIndex;
        }
    }

    /**
     * 创建起点Marker
     */
    public static MarkerSet createStartMarker(DZLatLon latLng, Bitmap icon) {
        // A null icon falls back to the start pin resource, decoded by BitmapCache.startIcon.
        MarkerConfig config = new MarkerConfig();
        config.setPosition(latLng);
        config.setIcon(BitmapCache.startIcon(icon));
        return createStartMarker(config);
    }

    public static MarkerSet createStartMarker(MarkerConfig config) {
        List<MarkerConfig> configList = new ArrayList<>();
        configList.add(config);
        return new MarkerSet.Builder().setOptions(configList).setType(MarkerType.START).build();
    }

    /**
     * 创建终点Marker
     */
    public static MarkerSet createEndMarker(DZLatLon latLng, Bitmap icon) {
        MarkerConfig config = new MarkerConfig();
        config.setPosition(latLng);
        config.setIcon(BitmapCache.endIcon(icon));
        return createEndMarker(config);
    }

    public static MarkerSet createEndMarker(MarkerConfig config) {
        List<MarkerConfig> configList = new ArrayList<>();
        configList.add(config);
        return new MarkerSet.Builder().setOptions(configList).setType(MarkerType.END).build();
    }

    /**
     * 创建车图标Marker
     */
    public static MarkerSet createCarMarker(DZLatLon latLng, String title,int carType) {
        // Passes a null icon, so the car icon comes from BitmapCache's cached bitmap or the
        // resource for carType.
        return createCarMarker(latLng, title, carType,null);
    }

    public static MarkerSet createCarMarker(DZLatLon latLng, String title, int carType, Bitmap icon) {
        MarkerConfig config = new MarkerConfig();
        config.setTitle(title);
        // For a carType outside 0, 1, 2 and 4, getCarIcon returns null and setIcon ignores it. For
        // example, carType 3 gives a config with no icon.
        config.setIcon(BitmapCache.getCarIcon(carType, icon));
        config.setPosition(latLng);
        return createCarMarker(config);
    }

    /**
     * Each set built here holds exactly one config.
     */
    public static MarkerSet createCarMarker(MarkerConfig config) {
        List<MarkerConfig> configList = new ArrayList<>();
        configList.add(config);
        return new MarkerSet.Builder().setOptions(configList).setType(MarkerType.CAR).build();
    }



}
