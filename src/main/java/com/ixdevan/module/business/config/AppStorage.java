/*
 * Static facade over an MMKV-backed key-value store for the last location, the develop config URL,
 * a secret code, the phone number and the token. The string getters return "" when a key is
 * absent. The location is stored as one "latitude%longitude" string and parsed back on read.
 */
package com.ixdevan.module.business.config;

import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.business.core.storage.KeyValueStore;
import com.tencent.mmkv.MMKV;

public class AppStorage {

    public static String urlKey = "URL";
    /**
     * Created when the class is first loaded. Every accessor below shares this one store.
     */
    protected static KeyValueStore storage = new KeyValueStore(MMKV.defaultMMKV(1, "YOUR_MMKV_CRYPT_KEY"));

    static {
        // Rewritten on each class load, so getDevelopSecretCode returns this value even after the
        // stored entry has been changed.
        storage.putString("SECRET_CODE", "YOUR_SECRET_CODE");
    }

    public static DZLatLon getLastLocation(){
        try{
            String str = storage.getString("last_location", "");
            String[] split = str.split("%");
            // Example: stored "30.5%120.1" splits into "30.5" and "120.1" and becomes
            // DZLatLon(30.5, 120.1). If nothing is stored or parsing fails, the catch returns
            // null.
            DZLatLon latLon = new DZLatLon(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
            return latLon;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static void setLastLocation(DZLatLon latLon){
        // A null location is ignored, so the earlier stored value stays.
        if(latLon == null){
            return;
        }
        storage.putString("last_location", latLon.latitude + "%" + latLon.longitude);
    }

    public static String getDevelopSecretCode() {
        return storage.getString("SECRET_CODE", "");
    }

    public static void setDevelopConfigUrl(String url) {
        // ServerConfig reads this same key as its fallback host.
        storage.putString(urlKey, url);
    }

    public static String getDevelopConfigUrl() {
        return storage.getString(urlKey, "");
    }

    public static void setPhone(String phone) {
        storage.putString("phone", phone);
    }

    public static String getPhone() {
        return storage.getString("phone", "");
    }


    public static void setToken(String token) {
        storage.putString("token", token);
    }

    public static String getToken() {
        return storage.getString("token", "");
    }



}
