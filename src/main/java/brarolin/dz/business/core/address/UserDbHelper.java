/*
 * Opens the user SQLite database at schema version 3 and creates its tables. A new database gets
 * t_flight and t_contact directly, then runs the upgrade path from 1 to 3, so new and upgraded
 * installs share the same steps. onUpgrade runs each version step above the stored one. Step 2
 * recreates the up and drop address tables, and step 3 creates the two remover tables.
 */
package brarolin.dz.business.core.address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
    }

    public UserDbHelper(Context context) {
        // Each DAO shown uses this constructor, so they all share the dzcx_user.db file at version
        // 3.
        this(context, "dzcx_user.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_flight(\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,flightNum TEXT NOT NULL , createTime TEXT NOT NULL);");
        db.execSQL("CREATE TABLE t_contact(\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,name TEXT NOT NULL , phone TEXT NOT NULL);");
        // Reuses the upgrade steps instead of repeating their SQL; with oldVersion 1 the loop runs
        // case 2 and then case 3.
        onUpgrade(db, 1, 3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int curVersion = oldVersion + 1;
        // The loop starts after oldVersion, so only the steps above the stored version run.
        while (curVersion <= newVersion) {
            // For example, an upgrade from version 2 to 3 runs only case 3 and leaves the address
            // tables and their rows in place.
            switch (curVersion) {
                case 2:
                    createUpTables(db);
                    break;
                case 3:
                    createRemoverTables(db);
                    break;
            }
            ++curVersion;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    private void createUpTables(SQLiteDatabase db) {
        // Dropping first lets this step run on a database that already has these tables, but their
        // rows are lost.
        db.execSQL("DROP TABLE IF EXISTS t_city_up");
        db.execSQL("DROP TABLE IF EXISTS t_city_drop");
        db.execSQL("CREATE TABLE t_city_up(\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"city\" TEXT NOT NULL ,\"addr\" TEXT, \"addr_detail\" TEXT ,\"lat\" TEXT NOT NULL ,\"lon\" TEXT NOT NULL ,\"addr_type\" INTEGER ,\"city_id\" INTEGER);");
        db.execSQL("CREATE TABLE t_city_drop(\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"city\" TEXT NOT NULL ,\"addr\" TEXT NOT NULL, \"addr_detail\" TEXT ,\"lat\" TEXT NOT NULL ,\"lon\" TEXT NOT NULL ,\"addr_type\" INTEGER ,\"city_id\" INTEGER);");
    }

    private void createRemoverTables(SQLiteDatabase db) {
        // There is no IF NOT EXISTS here, so this step fails on a database that already has these
        // tables.
        db.execSQL("CREATE TABLE t_remover_sender(\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"city\" TEXT NOT NULL ,\"addr\" TEXT, \"addr_detail\" TEXT ,\"lat\" TEXT NOT NULL ,\"lon\" TEXT NOT NULL ,\"addr_type\" INTEGER ,\"city_id\" INTEGER);");
        db.execSQL("CREATE TABLE t_remover_receive(\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"city\" TEXT NOT NULL ,\"addr\" TEXT, \"addr_detail\" TEXT ,\"lat\" TEXT NOT NULL ,\"lon\" TEXT NOT NULL ,\"addr_type\" INTEGER ,\"city_id\" INTEGER);");
    }
}
