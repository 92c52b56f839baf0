/*
 * Persists key-value state in one private SharedPreferences file through a process-wide singleton.
 * Scalar values are read and written by key, and every write is committed at once. List keys hold
 * a JSON array of objects serialized as a string. addValue appends one object and removeSame drops
 * stored objects that match given patterns. Both lock the singleton, so another such call cannot
 * split a read from its write-back.
 */
package com.torretro.mobileanalytics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torretro.mobileanalytics.log.VmaLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefUtil {

    private SharedPreferences preferences;
    /**
     * One editor made in the constructor is shared by all writes, and each write calls commit,
     * which stores synchronously before returning.
     */
    private SharedPreferences.Editor editor;
    private static String TAG = "SharedPrefUtil";
    // 是否已经采集过的标志
    public static String GETACTIVITYAll = "getActivityAll";
    public static String ISGATHER = "isGather";
    // App安装时间
    public static String INSTALLTIME = "installTime";
    // App启动时间
    public static String LAUNCHTIME = "launchTime";
    // 存放Cpu对象
    public static String CPUOCCUPY = "cpuOccupy";
    // 内存占用率
    public static String MEMORYOCCUPY = "memoryOccupy";
    // 电池温度
    public static String BATTERYTEMPERATURE = "batteryTemperature";
    // fps
    public static String FPS = "fps";
    // session存放时间
    public static String SESSIONSAVETIME = "session_save_time";

    // 存放开始时间
    public static String SESSIONSTARTTIME = "session_start_time";

    // 存放结束时间
    public static String SESSIONENDTIME = "session_end_time";

    // sessionid
    public static String SESSIONID= "session_id";

    // 页面名称
    public static String CURRENTPAGE= "currentPage";
    // 进入时页面
    public static String CURRENTPAGESTART= "currentPageStart";

    // 唯一标示SharedPreference
    public static String IDENTIFIER = "identifier";
    // 提交数据存放
    public static String CLIENTDATA = "clientData";

    /********************* 数据上报相关操作 *******************/

    // 错误信息存放(array)
    public static String ERRORINFO = "errorInfo";

    // 页面行为信息存放(array)
    public static String ACTIVITYINFO = "activityInfo";

    // 事件行为数据存放(array)
    public static String EVENTINFO = "eventInfo";

    public static String ACTIVITYALL = "activityAll";

    // App相关的信息
    public static String APPINFO = "appInfo";

    // Session相关的信息
    public static String SESSIONINFO = "sessionInfo";

    // SDK信息
    public static String SDKINFO = "sdkInfo";

    /********************* 数据上报相关操作 *******************/

    private static volatile SharedPrefUtil instance = null;

    private SharedPrefUtil(Context context){
        preferences = context.getSharedPreferences("MobileAnalytics_SharedPref", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Double-checked creation on the volatile field. Only the first caller's context opens the
     * file; later contexts are ignored.
     */
    public static SharedPrefUtil getInstance(Context context){
        if(instance == null){
            synchronized(SharedPrefUtil.class){
                if(instance == null){
                    instance = new SharedPrefUtil(context);
                }
            }
        }
        return instance;
    }

    // 返回filter中所有键值不全与match相同的元素
    private static JSONArray excludeMatches(JSONObject match, JSONArray filter) throws JSONException {
        JSONArray filteredCookies = new JSONArray();
        int n = filter.length();
        // An object is dropped only when each of its keys exists in match with the same string
        // value. Keys that only match has don't matter, and an object with no keys is dropped.
        // Example: with match {"id":"1","t":"a"}, {"id":"1"} is dropped while {"id":"1","x":"2"}
        // and {"id":"2"} are kept.
        for (int i = 0; i < n; i++) {
            JSONObject cookie = filter.getJSONObject(i);
            Iterator<String> it = cookie.keys();
            boolean filteredOut = true;
            // The loop stops at the first missing key or unequal value, since filteredOut turns
            // false.
            while (it.hasNext() && filteredOut) {
                String key = it.next();
                if (!match.has(key)) {
                    filteredOut = false;
                    continue;
                }
                filteredOut = match.getString(key).equals(cookie.getString(key));
            }
            if (!filteredOut) {
                filteredCookies.put(cookie);
            }
        }
        return filteredCookies;
    }

    /**
     * value must be a JSON object string. Example: stored [{"a":1}] plus {"b":2} becomes
     * [{"a":1},{"b":2}], and a missing or empty entry starts a new array. An unparsable value or
     * stored text is logged and nothing is written.
     */
    public void addValue(String key, String value) {
        // Locks the same object as removeSame, so their read-modify-write sequences do not
        // interleave.
        synchronized (instance) {
            String history = getValue(key, "");
            try{
                if(TextUtils.isEmpty(history)){
                    JSONArray jsonArray = new JSONArray();
                    JSONObject item = new JSONObject(value);
                    jsonArray.put(item);
                    editor.putString(key, jsonArray.toString());
                    editor.commit();
                }else{
                    JSONArray jsonArray = new JSONArray(history);
                    JSONObject item = new JSONObject(value);
                    jsonArray.put(item);
                    editor.putString(key, jsonArray.toString());
                    editor.commit();
                }
            }catch(JSONException e){
                VmaLog.e(TAG, e);
            }
        }
    }

    /**
     * Each getter must match the type the key was stored with; Android throws ClassCastException
     * otherwise.
     */
    public long getValue(String key, long defaultVaule){
        return preferences.getLong(key, defaultVaule);
    }

    public Boolean getValue(String key, Boolean defaultVaule){
        return preferences.getBoolean(key, defaultVaule);
    }

    public String getValue(String key, String defaultVaule){
        return preferences.getString(key, defaultVaule);
    }

    public void removeKey(String key){
        editor.remove(key);
        editor.commit();
    }

    /**
     * itemObj holds, under the same key, an array of pattern objects. Each stored object that
     * fully matches any pattern, as excludeMatches defines it, is removed and the rest is written
     * back. Nothing happens when the key holds nothing.
     */
    public void removeSame(String key, JSONObject itemObj){
        synchronized (instance) {
            String itemString = preferences.getString(key, "");
            if(!TextUtils.isEmpty(itemString)){
                JSONArray removeArray = new JSONArray();
                try {
                    removeArray = itemObj.getJSONArray(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                    removeKey(key);
                }
                int remoSize = removeArray.length();
                try {
                    // If the stored text is not a JSON array, the exception is printed and the
                    // stored value stays as it was.
                    JSONArray filteredCookies = new JSONArray(itemString);
                    // Each pattern filters the result of the previous one, so the array shrinks
                    // step by step.
                    for(int i = 0 ; i < remoSize; i++){
                        JSONObject removeObj = removeArray.getJSONObject(i);
                        // 编辑新的数组
                        filteredCookies = excludeMatches(removeObj, filteredCookies);
                    }
                    setValue(key, filteredCookies.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void setValue(String key, long vaule){
        editor.putLong(key, vaule);
        editor.commit();
    }

    public void setValue(String key, Boolean vaule){
        editor.putBoolean(key, vaule);
        editor.commit();
    }

    public void setValue(String key, String vaule){
        editor.putString(key, vaule);
        editor.commit();
    }
}
