/*
 * Defines the "address" table for the second address file, with the same columns, at version 1.
 * Because of IF NOT EXISTS, the manager can call onCreate directly after a drop.
 */
package com.torretro.brarolin.model.local.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddressOpenHelper2 extends SQLiteOpenHelper{

    private static final int VERSION = 1;

    public AddressOpenHelper2(Context context, String fileName) {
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
        // An upgrade discards every stored row and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS address");
        onCreate(db);
    }
}
