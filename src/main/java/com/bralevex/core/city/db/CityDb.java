package com.bralevex.core.city.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralevex.core.city.model.City;

import java.util.ArrayList;
import java.util.List;

/** The city picker's local city table (cp_city.db), ordered by pinyin. */
public class CityDb extends SQLiteOpenHelper {
    private static final String TABLE = "city";
    private SQLiteDatabase db;

    public CityDb(Context context) {
        super(context, "cp_city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE city (city_id INTEGER, city_name TEXT NOT NULL, service_open INTEGER, pinyin TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public void init() {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
    }

    public void saveCities(List<City> cities) {
        init();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (City city : cities) {
                ContentValues values = new ContentValues();
                values.put("city_id", city.getCity_id());
                values.put("city_name", city.getCity_name());
                values.put("service_open", city.getService_open());
                values.put("pinyin", city.getPinyin());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<City> getAllCities() {
        return query(null, null);
    }

    public List<City> searchCity(String keyword) {
        String like = "%" + keyword + "%";
        return query("city_name LIKE ? OR pinyin LIKE ?", new String[]{like, like});
    }

    private List<City> query(String selection, String[] args) {
        init();
        List<City> cities = new ArrayList<>();
        Cursor cursor = db.query(TABLE, null, selection, args, null, null, "pinyin");
        try {
            while (cursor.moveToNext()) {
                City city = new City();
                city.setCity_id(cursor.isNull(0) ? null : cursor.getInt(0));
                city.setCity_name(cursor.getString(1));
                city.setService_open(cursor.isNull(2) ? null : cursor.getInt(2));
                city.setPinyin(cursor.getString(3));
                cities.add(city);
            }
        } finally {
            cursor.close();
        }
        return cities;
    }
}
