// Stand-in helper (no AMap class): the position that the location and search stand-ins report, from the system property "amap.location" ("lat,lng[,city[,address[,cityCode]]]"), by default central Shanghai.
package com.amap.api.location;

public final class LocationSetting {
    private LocationSetting() {
    }

    public static String[] get() {
        return System.getProperty("amap.location", "31.229127940438932,121.47547663061705,上海市,上海市黄浦区人民大道,021").split(",");
    }

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double la1 = Math.toRadians(lat1), la2 = Math.toRadians(lat2);
        double dLat = la2 - la1, dLon = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
