package com.bralevex.core.city.db;

import android.content.Context;

import com.bralevex.core.city.model.City;

import java.util.List;

/** Cache of the service cities, kept in the city picker's database. */
public class CityHelper {
    private final CityDb db;

    public CityHelper(Context context) {
        db = new CityDb(context);
    }

    public List<City> getCities() {
        return db.getAllCities();
    }

    public void saveCities(List<City> cities) {
        db.saveCities(cities);
    }

    public List<City> searchCities(String keyword) {
        return db.searchCity(keyword);
    }
}
