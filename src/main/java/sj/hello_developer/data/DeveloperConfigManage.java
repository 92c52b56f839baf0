package sj.hello_developer.data;

import android.content.Context;
import android.content.SharedPreferences;

/** Developer settings (developer mode, chosen host), kept in their own preferences file. */
public class DeveloperConfigManage {
    private static final DeveloperConfigManage instance = new DeveloperConfigManage();

    public static DeveloperConfigManage getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("hello_developer", Context.MODE_PRIVATE);
    }

    public Object getValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void setValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
