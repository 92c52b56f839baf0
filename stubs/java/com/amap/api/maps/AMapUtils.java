// Stand-in for AMap's AMapUtils: great-circle distance between two points.
package com.amap.api.maps;

import com.amap.api.location.LocationSetting;
import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) LocationSetting.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
