/*
 * Creates the single "address" table in the given database file at schema version 1. It stores lat
 * and lon as text next to an autoincrement id.
 */
package com.torretro.brarolin.model.local.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddressOpenHelper extends SQLiteOpenHelper{

    private static final int VERSION = 1;

    public AddressOpenHelper(Context context, String fileName) {
        super(context, fileName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建所有的表
        db.execSQL("CREATE TABLE IF NOT EXISTS address " +
                "(id integer primary key autoincrement, city varchar, address varchar," +
                 "name varchar, lat varchar,lon varchar,date varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so all saved rows are lost and onCreate rebuilds it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS address");
        onCreate(db);
    }
}
