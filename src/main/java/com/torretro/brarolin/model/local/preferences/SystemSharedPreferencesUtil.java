/*
 * Saves and restores two values through the inherited putSecurityString and getSecurityString: an
 * ad, stored as JSON, and a start position, stored as text. Each reader catches any failure and
 * returns null instead of throwing.
 */
package com.torretro.brarolin.model.local.preferences;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.torretro.brarolin.model.vo.data.AdBean;

public class SystemSharedPreferencesUtil extends SharedPreferencesUtil {

    static String PREFERENCE_SYSTEM_AD = "PREFERENCE_SYSTEM_AD";

    static String PREFERENCE_SYSTEM_START_LATLAN = "PREFERENCE_SYSTEM_START_LATLAN";
    /**
     * This separator must match the "%" that setLatLng writes, because getLatLng splits on this
     * constant.
     */
    static String PREFERENCE_SYSTEM_START_LATLAN_SPIT = "%";

    /**
     * A null ad is ignored, so any previously saved ad remains.
     */
    public static void setAdJson(AdBean ad) {
        if (ad != null) {
            putSecurityString(PREFERENCE_SYSTEM_AD, ad.toJson());
        }
    }

    public static AdBean getAdJsonBean() {
        AdBean ad = null;

        // Any exception while reading or parsing is printed, and null is returned.
        try {
            String json = getSecurityString(PREFERENCE_SYSTEM_AD);
            ad = JSONObject.parseObject(json, AdBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;
    }

    public static void setLatLng(LatLng latlan) {
        if (latlan != null) {
            // Latitude 30.5 and longitude 114.3 are stored as "30.5%114.3".
            String data = latlan.latitude + "%" + latlan.longitude;
            putSecurityString(PREFERENCE_SYSTEM_START_LATLAN, data);
        }
    }

    public static LatLng getLatLng() {
        LatLng latlan = null;

        try {
            String getDataStr = getSecurityString(PREFERENCE_SYSTEM_START_LATLAN);
            // Splitting "30.5%114.3" gives ["30.5", "114.3"], which are parsed back into a LatLng.
            // A missing value, a missing second part or bad number text makes this return null.
            String[] splist = getDataStr.split(PREFERENCE_SYSTEM_START_LATLAN_SPIT);

            latlan = new LatLng(Double.parseDouble(splist[0]), Double.parseDouble(splist[1]));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return latlan;
    }
}
