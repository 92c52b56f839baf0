/*
 * Records flight numbers with a creation time in t_flight and returns the five most recent. upsert
 * first tries an update keyed on the flight number and inserts only when no row matched. Each
 * flight number therefore keeps one row whose createTime is refreshed. Like the other DAOs, each
 * method opens the database from UserDbHelper and passes it to CursorUtils.close before returning.
 */
package brarolin.dz.business.core.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import brarolin.dz.base.util.CursorUtils;
import brarolin.dz.business.common.model.FlightInfoBean;

import java.util.ArrayList;
import java.util.List;

public class FlightDao {
    private final String flightNumColumn = "flightNum";
    private final String createTimeColumn = "createTime";
    private UserDbHelper helper;
    private SQLiteDatabase db;

    public FlightDao(Context context) {
        helper = new UserDbHelper(context);
    }

    public long insert(FlightInfoBean addrInfo) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(flightNumColumn, addrInfo.getFlightNum());
        values.put(createTimeColumn, addrInfo.getCreateTime());
        // Returns the new row id, or -1 when the insert fails.
        long row = db.insert("t_flight", null, values);
        CursorUtils.close(db);
        return row;
    }

    public long  update(FlightInfoBean addrInfo) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(flightNumColumn, addrInfo.getFlightNum());
        values.put(createTimeColumn, addrInfo.getCreateTime());
        // Returns the number of rows changed; 0 means this flight number is not stored yet.
        long rows = db.update("t_flight", values, flightNumColumn + "=?",new String[]{addrInfo.getFlightNum()});
        CursorUtils.close(db);
        return rows;
    }

    public List<FlightInfoBean> queryAll(){
        List<FlightInfoBean> flightInfoBeans = new ArrayList<>();
        db = helper.getReadableDatabase();
        // Ordering by createTime descending puts the latest saves first, and limit 5 caps the
        // list.
        Cursor cursor = db.rawQuery("select * from t_flight order by createTime DESC limit 5", null);
        // An empty table leaves moveToFirst false, so the empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                FlightInfoBean flightInfoBean = new FlightInfoBean();
                flightInfoBean.setFlightNum(cursor.getString(cursor.getColumnIndex(flightNumColumn)));
                flightInfoBean.setCreateTime(cursor.getLong(cursor.getColumnIndex(createTimeColumn)));
                flightInfoBeans.add(flightInfoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        CursorUtils.close(db);
        return flightInfoBeans;
    }

    public void upsert(FlightInfoBean flightInfoBean) {
        // For example, saving the same flight number twice refreshes the first row's createTime
        // instead of adding a second row.
        if (update(flightInfoBean) == 0) {
            insert(flightInfoBean);
        }
    }
}
