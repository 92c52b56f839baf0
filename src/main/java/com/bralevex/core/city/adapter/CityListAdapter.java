package com.bralevex.core.city.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import com.bralevex.core.city.model.City;

/** City list: a locate row first, then the cities; keeps the first position of each pinyin letter. */
public class CityListAdapter extends BaseAdapter {
    public static final int LOCATING = 111;
    public static final int LOCATED = 888;

    private final Context context;
    private final List<City> cities;
    private final HashMap<String, Integer> letterIndex = new HashMap<>();
    private int locateState = LOCATING;
    private String locatedCity;
    private OnCityClickListener listener;

    public interface OnCityClickListener {
        void onCityClick(String cityName);

        void onLocateClick();
    }

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
        refreshData();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void refreshData() {
        letterIndex.clear();
        for (int i = 0; i < cities.size(); i++) {
            String letter = letterOf(cities.get(i));
            if (!letterIndex.containsKey(letter)) {
                letterIndex.put(letter, i + 1);
            }
        }
    }

    private static String letterOf(City city) {
        String pinyin = city.getPinyin();
        return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    public int getLetterPosition(String letter) {
        Integer position = letterIndex.get(letter);
        return position == null ? -1 : position;
    }

    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size() + 1;
    }

    @Override
    public City getItem(int position) {
        return position == 0 ? null : cities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(32, 24, 32, 24);
        if (position == 0) {
            view.setText(locateState == LOCATED && locatedCity != null ? locatedCity : "定位中...");
            view.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                if (locateState == LOCATED && locatedCity != null) {
                    listener.onCityClick(locatedCity);
                } else {
                    listener.onLocateClick();
                }
            });
        } else {
            final String name = getItem(position).getName();
            view.setText(name);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCityClick(name);
                }
            });
        }
        return view;
    }
}
