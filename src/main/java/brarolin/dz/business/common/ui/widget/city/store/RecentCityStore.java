package brarolin.dz.business.common.ui.widget.city.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keeps the last picked city names, newest first, at most three. */
public class RecentCityStore {
    private static final String PREFS = "recent_city";
    private static final String KEY = "cities";
    private static final int MAX = 3;

    public static void saveCity(Context context, String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        List<String> cities = getCities(context);
        cities.remove(cityName);
        cities.add(0, cityName);
        while (cities.size() > MAX) {
            cities.remove(cities.size() - 1);
        }
        prefs(context).edit().putString(KEY, TextUtils.join(",", cities)).apply();
    }

    public static List<String> getCities(Context context) {
        String saved = prefs(context).getString(KEY, "");
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
