/*
 * Stores address records in the t_city_drop table and returns the latest ones for a city. Column
 * names are constant fields shared by the insert and the query, so renaming a column means
 * changing one field. Each method opens a database through UserDbHelper and passes it to
 * CursorUtils.close when done. upsert deletes by the addr text and then inserts, so one address
 * string keeps a single row and moves to the top of the query order.
 */
package brarolin.dz.business.core.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import brarolin.dz.base.util.CursorUtils;
import brarolin.dz.business.common.model.AddrInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DropAddrDao {
    private final String addrColumn = "addr";
    private final String cityColumn = "city";
    private final String latColumn = "lat";
    private final String lonColumn = "lon";
    private final String cityIdColumn = "city_id";
    private final String addrTypeColumn = "addr_type";
    private final String addrDetailColumn = "addr_detail";
    private UserDbHelper helper;
    private SQLiteDatabase db;

    public DropAddrDao(Context context) {
        helper = new UserDbHelper(context);
    }

    public long insert(AddrInfoBean addrInfo) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(latColumn, addrInfo.getAddrLat());
        // getAddrLot fills the lon column, and the query reads lon back through setAddrLot.
        values.put(lonColumn, addrInfo.getAddrLot());
        values.put(cityColumn, addrInfo.getAddrCityName());
        values.put(cityIdColumn, addrInfo.getAddrCityId());
        values.put(addrColumn, addrInfo.getAddr());
        values.put(addrDetailColumn, addrInfo.getAddrDetail());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, for example when addr,
        // city, lat or lon is null against its NOT NULL column.
        long row = db.insert("t_city_drop", null, values);
        CursorUtils.close(db);
        return row;
    }

    public long delete(AddrInfoBean addrInfo) {
        db = helper.getReadableDatabase();
        // Matches on the addr text alone, across every city, and returns the number of rows
        // removed.
        long rows = db.delete("t_city_drop", addrColumn + "=?", new String[]{addrInfo.getAddr()});
        CursorUtils.close(db);
        return rows;
    }

    public List<AddrInfoBean> queryByCity(String city) {
        List<AddrInfoBean> addrInfos = new ArrayList<>();
        db = helper.getReadableDatabase();
        // The city is a bound argument; rows come newest first by _id and are capped at ten.
        Cursor cursor = db.rawQuery("select * from t_city_drop WHERE " + cityColumn + " = ? ORDER by _id desc limit 10", new String[]{city});
        // An empty result makes moveToFirst false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                AddrInfoBean addrInfo = new AddrInfoBean();
                addrInfo.setAddr(cursor.getString(cursor.getColumnIndex(addrColumn)));
                addrInfo.setAddrDetail(cursor.getString(cursor.getColumnIndex(addrDetailColumn)));
                addrInfo.setAddrLat(cursor.getString(cursor.getColumnIndex(latColumn)));
                addrInfo.setAddrLot(cursor.getString(cursor.getColumnIndex(lonColumn)));
                addrInfo.setAddrCityName(cursor.getString(cursor.getColumnIndex(cityColumn)));
                addrInfo.setAddrCityId(cursor.getInt(cursor.getColumnIndex(cityIdColumn)));
                addrInfo.setType(AddrInfoBean.Type.getType(cursor.getInt(cursor.getColumnIndex(addrTypeColumn))));
                addrInfos.add(addrInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        CursorUtils.close(db);
        return addrInfos;
    }

    public void upsert(AddrInfoBean addrInfo) {
        // Deleting first keeps one row per addr. The reinserted row gets a new, higher _id, so it
        // is listed first by queryByCity.
        delete(addrInfo);
        insert(addrInfo);
    }
}
