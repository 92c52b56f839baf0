package brarolin.dz.business.core.address.city;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import brarolin.dz.business.common.model.City;

/**
 * Reads and writes the cities of one table of city.db (t_city unless a subclass names another).
 * Each call closes the database when it is done, so no connection outlives the call that opened it.
 */
public class CityDb {
    private final CityDbHelper helper;
    private final String table;
    private SQLiteDatabase db;

    public CityDb(Context context) {
        this(context, "t_city");
    }

    protected CityDb(Context context, String table) {
        this.helper = new CityDbHelper(context);
        this.table = table;
    }

    public void open() {
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
    }

    public boolean needsRefresh() {
        open();
        try {
            return DatabaseUtils.queryNumEntries(db, table) == 0;
        } finally {
            helper.close();
        }
    }

    public void saveCities(List<City> cities) {
        open();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (City city : cities) {
                ContentValues values = new ContentValues();
                values.put("city_id", String.valueOf(city.getCity_id()));
                values.put("city_name", city.getCity_name());
                values.put("service_open", city.getService_open());
                values.put("pinyin", city.getPinyin());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            helper.close();
        }
    }

    public void setCityList(List<City> cities) {
        saveCities(cities);
    }

    public List<City> getAllCities() {
        return query(null, null);
    }

    public List<City> queryCities(String cityName, boolean fuzzy) {
        return fuzzy ? searchCity(cityName) : query("city_name = ?", new String[]{cityName});
    }

    public List<City> searchCity(String keyword) {
        String like = "%" + keyword + "%";
        return query("city_name LIKE ? OR pinyin LIKE ?", new String[]{like, like});
    }

    public List<City> searchCities(String keyword) {
        return searchCity(keyword);
    }

    private List<City> query(String selection, String[] args) {
        open();
        List<City> cities = new ArrayList<>();
        Cursor cursor = db.query(table, null, selection, args, null, null, "pinyin");
        try {
            while (cursor.moveToNext()) {
                City city = new City();
                city.setCity_id(Integer.valueOf(cursor.getString(cursor.getColumnIndex("city_id"))));
                city.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
                city.setService_open(cursor.getInt(cursor.getColumnIndex("service_open")));
                city.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                cities.add(city);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return cities;
    }
}
