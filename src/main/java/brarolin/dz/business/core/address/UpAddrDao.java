/*
 * Stores address records in the t_city_up table, including each record's type as its integer
 * value, and returns up to ten recent rows for a city. Column names are constant fields shared by
 * the insert and the query. Each method opens the database through UserDbHelper and passes it to
 * CursorUtils.close afterwards. upsert deletes rows with the same addr text before inserting,
 * which keeps one row per address and lists it first in queryByCity's newest-first order.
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

public class UpAddrDao {
    private final String addrColumn = "addr";
    private final String cityColumn = "city";
    private final String latColumn = "lat";
    private final String lonColumn = "lon";
    private final String cityIdColumn = "city_id";
    private final String addrTypeColumn = "addr_type";
    private final String addrDetailColumn = "addr_detail";
    private UserDbHelper helper;
    private SQLiteDatabase db;

    public UpAddrDao(Context context) {
        helper = new UserDbHelper(context);
    }

    public long insert(AddrInfoBean addrInfo) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(latColumn, addrInfo.getAddrLat());
        values.put(lonColumn, addrInfo.getAddrLot());
        values.put(cityColumn, addrInfo.getAddrCityName());
        values.put(cityIdColumn, addrInfo.getAddrCityId());
        values.put(addrColumn, addrInfo.getAddr());
        // getType() must not be null, because .value is read from it. The query turns the stored
        // integer back into a type through AddrInfoBean.Type.getType.
        values.put(addrTypeColumn, addrInfo.getType().value);
        values.put(addrDetailColumn, addrInfo.getAddrDetail());
        // Returns the new row id, or -1 on failure, for example when city, lat or lon is null
        // against its NOT NULL column; addr may be null in this table.
        long row = db.insert("t_city_up", null, values);
        CursorUtils.close(db);
        return row;
    }

    public long delete(AddrInfoBean addrInfo) {
        db = helper.getReadableDatabase();
        // Deletion matches the addr text alone, in every city.
        long rows = db.delete("t_city_up", addrColumn + "=?",new String[]{addrInfo.getAddr()});
        CursorUtils.close(db);
        return rows;
    }

    public List<AddrInfoBean> queryByCity(String city) {
        List<AddrInfoBean> addrInfos = new ArrayList<>();
        db = helper.getReadableDatabase();
        // The city is a bound argument; results are newest first by _id and limited to ten rows.
        Cursor cursor = db.rawQuery("select * from t_city_up WHERE " + cityColumn + " = ? ORDER by _id desc limit 10", new String[]{city});
        // An empty result leaves moveToFirst false, so the returned list is empty.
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
        // The order matters: inserting first would let the following delete remove the new row
        // along with the old one.
        delete(addrInfo);
        insert(addrInfo);
    }
}
