package brarolin.dz.business.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;

import brarolin.dz.base.commom.security.JsonMapUtil;
import brarolin.dz.base.commom.security.PlutoException;

/** A key-value store kept as one JSON map under getConfigKey(), AES-encrypted with the scope's salt when isEncrypted(). */
public abstract class StorageBase {

    protected abstract String getScope();

    protected abstract boolean isEncrypted();

    protected abstract String getConfigName();

    protected abstract String getConfigKey();

    private SharedPreferences prefs(Context context) {
        String name = getConfigName();
        return TextUtils.isEmpty(name) ? EncryptedPrefs.getPrefs(context)
                : context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private HashMap<String, String> readMap(Context context) throws PlutoException {
        String json = isEncrypted() ? EncryptedPrefs.getDecrypted(context, getScope(), getConfigKey())
                : prefs(context).getString(getConfigKey(), "");
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            return JsonMapUtil.jsonToMap(json);
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    private int writeMap(Context context, HashMap<String, String> map) throws PlutoException {
        if (isEncrypted()) {
            return EncryptedPrefs.putEncryptedMap(context, getScope(), getConfigKey(), map);
        }
        try {
            prefs(context).edit().putString(getConfigKey(), JsonMapUtil.mapToJson(map)).commit();
        } catch (JSONException e) {
            return -1;
        }
        return 0;
    }

    public int putValue(Context context, String key, String value) throws PlutoException {
        HashMap<String, String> map = readMap(context);
        map.put(key, value);
        return writeMap(context, map);
    }

    public void remove(Context context, String key) throws PlutoException {
        HashMap<String, String> map = readMap(context);
        if (map.remove(key) != null) {
            writeMap(context, map);
        }
    }

    public Object getValue(Context context, String key) throws PlutoException {
        return readMap(context).get(key);
    }
}
