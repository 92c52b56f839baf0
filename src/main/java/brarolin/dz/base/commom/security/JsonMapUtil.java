/*
 * Converts between a flat JSON object string and a HashMap. jsonToMap reads each top-level member
 * as a string. mapToJson writes every entry back, and its keys must be Strings or the cast throws
 * ClassCastException.
 */
package brarolin.dz.base.commom.security;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtil {
    public static HashMap<String, String> jsonToMap(String str) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(str);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // getString turns numbers and booleans into their text, so value types are lost and
            // mapToJson writes them back as strings.
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }
    public static String mapToJson(HashMap map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            jsonObject.put(key, value);
        }
        return jsonObject.toString();
    }
}
