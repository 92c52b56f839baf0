package com.bralevex.core.city.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keeps the last picked city names, newest first, at most three. */
public class CityHistory {
    private static final String PREFS = "cp_city_history";
    private static final String KEY = "cities";
    private static final int MAX = 3;

    public static void save(Context context, String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        List<String> cities = get(context);
        cities.remove(cityName);
        cities.add(0, cityName);
        while (cities.size() > MAX) {
            cities.remove(cities.size() - 1);
        }
        prefs(context).edit().putString(KEY, TextUtils.join(",", cities)).apply();
    }

    public static List<String> get(Context context) {
        String saved = prefs(context).getString(KEY, "");
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
