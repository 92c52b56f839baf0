/*
 * Encrypts single string values with AES and keeps them in the app's default SharedPreferences.
 * Each key comes from a named salt that is fetched once and then held in a static cache.
 * putEncrypted and getDecrypted share getSecretKey, so a value reads back only under the salt name
 * it was written with. remove and the editor and prefs helpers bypass encryption.
 */
package brarolin.dz.business.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import brarolin.dz.base.commom.security.AesHelper;
import brarolin.dz.base.commom.security.JsonMapUtil;
import brarolin.dz.base.commom.security.PlutoException;
import brarolin.dz.base.commom.security.SaltProvider;

import java.util.HashMap;

import org.json.JSONException;

public class EncryptedPrefs {

    /**
     * Maps salt name to salt value; it is created on first lookup and kept for the life of the
     * process.
     */
    static HashMap<String, String> cache;

    public static String getSecretKey(Context context, String saltName) throws PlutoException {
        if (saltName == null) {
            throw new NullPointerException("base salt can't be null!");
        }
        if (cache == null) {
            cache = new HashMap<>();
        } else {
            // An empty cached value is not used; it is fetched again from SaltProvider below.
            if (cache.containsKey(saltName)) {
                String key = cache.get(saltName);
                if (!TextUtils.isEmpty(key)) {
                    return key;
                }
            }
        }

        String salt = SaltProvider.getSaltFor(saltName);

        cache.put(saltName, salt);
        return salt;
    }

    public static SharedPreferences.Editor getEditor(Context context)
    {
        // Uses the application context, so every caller reaches the same default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
    }

    public static SharedPreferences getPrefs(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }


    public static void putEncrypted(Context context, String salt, String prefKey, String value)
            throws PlutoException
    {
        String secretKey = getSecretKey(context, salt);
        String encrypted = AesHelper.encrypt(secretKey, value);
        // commit writes synchronously on the calling thread before returning.
        getEditor(context).putString(prefKey, encrypted).commit();
    }

    public static String getDecrypted(Context context, String salt, String prefKey) throws PlutoException {
        SharedPreferences prefs = getPrefs(context);
        // A missing key is passed to decryption as the empty string.
        String encrypted = prefs.getString(prefKey, "");
        String secretKey = getSecretKey(context, salt);
        String value = AesHelper.decrypt(secretKey, encrypted);
        return value;
    }

    public static void remove(Context context, String prefKey)
    {
        getEditor(context).remove(prefKey).commit();
    }

    /**
     * Returns 0 on success and -1 when the map cannot be converted to JSON; encryption failures
     * still propagate as PlutoException.
     */
    public static int putEncryptedMap(Context context, String salt, String prefKey, HashMap<String, String> map)
            throws PlutoException
    {
        try {
            String mapJson = JsonMapUtil.mapToJson(map);

            putEncrypted(context, salt, prefKey, mapJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

}
