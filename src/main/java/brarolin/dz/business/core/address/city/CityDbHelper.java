/*
 * Opens city.db at schema version 2 and creates three city tables with identical columns, each
 * with a required, unique city_id. An upgrade to any higher version drops all three tables along
 * with their rows, then rebuilds them through onCreate.
 */
package brarolin.dz.business.core.address.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDbHelper extends SQLiteOpenHelper {

    public CityDbHelper(Context context) {
        super(context, "city.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE \"t_city\" (\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"city_id\" TEXT NOT NULL UNIQUE,\"city_name\" TEXT NOT NULL ,\"service_open\" INTEGER ,\"pinyin\" TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE \"t_tailored_city\" (\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"city_id\" TEXT NOT NULL UNIQUE,\"city_name\" TEXT NOT NULL ,\"service_open\" INTEGER ,\"pinyin\" TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE \"t_taxi_city\" (\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"city_id\" TEXT NOT NULL UNIQUE,\"city_name\" TEXT NOT NULL ,\"service_open\" INTEGER ,\"pinyin\" TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Moving from version 1 to version 2, for example, drops t_city, t_tailored_city and
        // t_taxi_city, so none of their stored rows survive the upgrade.
        if (newVersion > oldVersion) {
            sqLiteDatabase.execSQL("drop table if exists t_city");

            sqLiteDatabase.execSQL("drop table if exists t_tailored_city");

            sqLiteDatabase.execSQL("drop table if exists t_taxi_city");

            onCreate(sqLiteDatabase);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
