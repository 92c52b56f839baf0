/*
 * Gathers the app's small persisted settings and cached server data as static accessors over
 * EncryptedStorageHelper, each pairing a fixed key with a string stored under the app context.
 * Flags are written as "1" or "0" and read back by comparing with "1", so a missing value reads as
 * false. The guide flag is the exception: it reads as true until it is first written. The ad is
 * cached as JSON and the last location as a delimited pair, and their readers turn any failure
 * into null.
 */
package brarolin.dz.business.core.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.model.Ad;
import brarolin.dz.business.core.storage.common.EncryptedStorageHelper;

import java.text.SimpleDateFormat;

public class AppPreferences extends EncryptedStorageHelper {

    /**
     * Storage keys. Changing one leaves the value saved under the old key unreadable, so existing
     * installs lose that setting.
     */
    static String cityAllKey = "d_c_a";
    static String cityDredgeKey = "d_c_d";
    static String baseDataKey = "d_b";
    static String countryCarKey = "d_c_c";
    static String personalTextConfigKey = "client_personal_text_config";
    static String enterpriseTextConfigKey = "client_enterprise_text_config";
    static String adKey = "SYSTEM_AD";
    static String showGuideKey = "ISSHOW_GUIDE";
    static String jpushIdKey = "j_id";
    static String aliDeviceIdKey = "ali_did";
    static String isPersonalKey = "is_personal";
    static String showRealNameKey = "is_show_real_name";
    static String cmbWebTopKey = "is_cmb_top";
    static String privacyAgreementKey = "is_privacy_agreement";
    static String personalizedRecommendationKey = "is_open_personalized_recommendation";
    static String oftenPickDropPointKey = "is_open_often_pick_drop_point";
    static String oftenGoRouteKey = "is_open_go_route";
    static String latLngKey = "dz_data_addr_l";
    /**
     * Joins latitude and longitude in the saved location; String.split treats it as a regex, in
     * which % has no special meaning.
     */
    static String separator = "%";
    static String lastDateKey = "data_t_l";

    /**
     * 启动页广告
     */
    public static void setAdJson(Ad ad) {
        // A null ad is ignored, which leaves any previously cached ad in place.
        if (ad == null) return;
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), adKey, ad.toJson());
    }
    /**
     * 获取缓存的广告信息
     */
    public static Ad getAdJsonBean() {
        // Any read or fastjson parse failure is logged and turned into null, so callers must
        // handle a missing ad.
        try {
            String adJson = EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), adKey);

            return JSONObject.parseObject(adJson, Ad.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setJpushId(String jPushId) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), jpushIdKey, jPushId);
    }
    public static String getJpushId() {
        // Push and device identifiers are stored and returned as given, with no transformation.
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), jpushIdKey);
    }

    public static void setAliDeviceId(String aliDeviceId) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), aliDeviceIdKey, aliDeviceId);
    }

    public static String getAliDeviceId() {
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), aliDeviceIdKey);
    }

    public static void setIsShowGuide(boolean showGuide) {
        // Once this key holds any value, isShowGuide stops treating the app as being on its first
        // start.
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), showGuideKey, showGuide ? "1" : "0");
    }

    public static void setIsPersonal(boolean isPersonal) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), isPersonalKey, isPersonal ? "1" : "0");
    }
    public static boolean getIsPersonal() {
        // "" + 1 is "1"; a missing or any other stored value compares unequal, so the flag reads
        // false.
        return TextUtils.equals("" + 1, EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), isPersonalKey));
    }

    public static void setIsShowRealName(boolean showRealName) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), showRealNameKey, showRealName ? "1" : "0");
    }

    public static boolean isShowRealName() {
        return TextUtils.equals("" + 1, EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), showRealNameKey));
    }

    public static void setIsCmbWebTop(boolean cmb_web_top) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), cmbWebTopKey, cmb_web_top ? "1" : "0");
    }

    public static boolean getIsCmbWebTop() {
        return TextUtils.equals("" + 1, EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), cmbWebTopKey));
    }

    public static boolean isShowGuide() {
        boolean showGuide = false;
        try {
            String storedValue = EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), showGuideKey);
            // A fresh install has nothing stored, so this returns true and the guide shows until
            // setIsShowGuide is called.
            if (TextUtils.isEmpty(storedValue)) {
                return true;
            }
            showGuide = "1".equals(storedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showGuide;
    }
    /**
     * 基础数据
     */
    public static void setDataBase(String jsonData) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), baseDataKey, jsonData);
    }

    public static String getDataBase() {
        // Returns whatever JSON string setDataBase last stored; no parsing happens here.
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), baseDataKey);
    }


    public static String getDataCityAll() {
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), cityAllKey);
    }

    /**
     * 开通城市
     */
    public static void setDataCityDredge(String jsonData) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), cityDredgeKey, jsonData);
    }

    public static String getDataCityDredge() {
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), cityDredgeKey);
    }

    public static void setDataCountryCar(String jsonData) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), countryCarKey, jsonData);
    }

    public static String getDataCountryCar() {
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), countryCarKey);
    }

    /**
     * 隐私协议
     */
    public static void setPrivacyAgreement(Boolean isAgreement) {
        // isAgreement is a Boolean and is unboxed here, so passing null throws
        // NullPointerException; the same holds for the other Boolean setters below.
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), privacyAgreementKey, isAgreement ? "1" : "0");
    }
    public static boolean getPrivacyAgreement() {
        return TextUtils.equals("" + 1, EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), privacyAgreementKey));
    }

    public static void setClientPersonalTextConfig(String textConfig) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), personalTextConfigKey, textConfig);
    }

    /**
     * Personal and enterprise text configs use separate keys, so updating one never overwrites the
     * other.
     */
    public static String getClientPersonalTextConfig() {
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), personalTextConfigKey);
    }


    public static void setClientEnterpriseTextConfig(String textConfig) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), enterpriseTextConfigKey, textConfig);
    }

    public static String getClientEnterpriseTextConfig() {
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), enterpriseTextConfigKey);
    }

    /**
     * 保存当前的日期
     */
    public static void saveCurrentDate() {
        String time = System.currentTimeMillis() + "";

        String date = formatDate(time);

        // Only the day is stored, so repeated calls on the same local day write the same value.
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), lastDateKey, date);

    }

    static String formatDate(String time) {
        long timeto = Long.parseLong(time);

        // Output is the calendar day as yyyy-MM-dd in the device's default time zone; a
        // non-numeric time throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd").format(timeto);
    }


    /**
     * 保存最后一次的位置
     */
    public static void setLatLng(DZLatLon dzlatlng) {
        if (dzlatlng == null) return;

        // Saved as latitude%longitude: for example, 39.9 and 116.4 become "39.9%116.4", which
        // matches the split in getLatLng.
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), latLngKey, dzlatlng.latitude + separator + dzlatlng.longitude);

    }

    public static DZLatLon getLatLng() {
        try {
            String latLng = EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), latLngKey);
            // Trace: "39.9%116.4" splits into ["39.9", "116.4"]. A value with no separator leaves
            // one element, the index 1 below throws, and the catch turns that into null.
            String[] latlngSplit = latLng.split(separator);
            return new DZLatLon(Double.parseDouble(latlngSplit[0]), Double.parseDouble(latlngSplit[1]));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 个性推荐
     */
    public static void setPersonalizationRecommendation(Boolean is_personalizedRecommendation) {
        // AppInitializer sets this and the two flags below to true at the first start.
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), personalizedRecommendationKey, is_personalizedRecommendation ? "1" : "0");
    }

    /**
     * Reads false until AppInitializer's first-start step or a later setter call writes "1".
     */
    public static boolean getPersonalizationRecommendation() {
        return TextUtils.equals("" + 1, EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), personalizedRecommendationKey));
    }

    /**
     * 常用上下车点
     */
    public static void setOftenPickdropPoint(Boolean oftenPickdropPoint) {
        // Stored in the same form as the recommendation flag; AppInitializer turns it on at first
        // start.
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), oftenPickDropPointKey, oftenPickdropPoint ? "1" : "0");
    }

    public static boolean getOftenPickdropPoint() {
        return TextUtils.equals("" + 1, EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), oftenPickDropPointKey));
    }


    /**
     * 常去路线
     */
    public static void setOftenGoRoute(Boolean oftenGoRoute) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), oftenGoRouteKey, oftenGoRoute ? "1" : "0");
    }

    public static boolean getOftenGoRoute() {
        return TextUtils.equals("" + 1, EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), oftenGoRouteKey));
    }

}
