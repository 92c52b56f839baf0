package com.ixdevan.module.business.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** SQLite helper for the t_log table, in the app's database dir or at a given file path. */
public class LogDatabase extends SQLiteOpenHelper {

    public LogDatabase(Context context) {
        this(context, "log.db");
    }

    public LogDatabase(Context context, String path) {
        super(context, path, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_log (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, formatTime TEXT, "
                + "type TEXT, info TEXT, process_id TEXT, thread_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
