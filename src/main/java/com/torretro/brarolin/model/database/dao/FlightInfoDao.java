package com.torretro.brarolin.model.database.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.torretro.brarolin.model.vo.db.FlightInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The flight numbers entered before, newest first, kept in the app's preferences (at most
 * MAX_COUNT; saving a number again moves it to the top).
 */
public class FlightInfoDao {
    private static final String PREFS = "flight_history";
    private static final String KEY = "flights";
    static final int MAX_COUNT = 10;

    private final SharedPreferences preferences;

    public FlightInfoDao(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Every saved flight, newest first; an empty list when there are none. */
    public List<FlightInfo> queryAll() {
        String json = preferences.getString(KEY, null);
        List<FlightInfo> list = json == null ? null : JSON.parseArray(json, FlightInfo.class);
        return list == null ? new ArrayList<FlightInfo>() : list;
    }

    /** Puts the flight first, dropping an earlier entry of the same number. */
    public void save(FlightInfo flightInfo) {
        if (flightInfo == null || flightInfo.getFlightNum() == null || flightInfo.getFlightNum().isEmpty()) {
            return;
        }
        List<FlightInfo> list = queryAll();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (flightInfo.getFlightNum().equalsIgnoreCase(list.get(i).getFlightNum())) {
                list.remove(i);
            }
        }
        list.add(0, flightInfo);
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        preferences.edit().putString(KEY, JSON.toJSONString(list)).apply();
    }
}
