/*
 * Stores and reads address rows in the t_remover_sender table, using the same columns and steps as
 * the receive-side DAO. Each call puts a fresh handle into the shared database field, runs one
 * statement and hands the handle to CursorUtils.close. replace first deletes all rows whose addr
 * matches the bean's address and then inserts the bean. The saved address therefore gets the
 * highest _id and heads the next queryByCity result for its city.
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

public class SenderAddrDao {

    private UserDbHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * insert writes these column names and queryByCity reads them, so a change to one name must
     * match the table's schema on both sides.
     */
    private final String latKey = "lat";
    private final String lonKey = "lon";
    private final String cityKey = "city";
    private final String addrKey = "addr";
    private final String cityIdKey = "city_id";
    private final String addrDetailKey = "addr_detail";
    private final String addrTypeKey = "addr_type";

    public SenderAddrDao(Context context) {

        this.dbHelper = new UserDbHelper(context);
    }

    public long insert(AddrInfoBean bean) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(latKey, bean.getAddrLat());
        values.put(lonKey, bean.getAddrLot());
        values.put(cityKey, bean.getAddrCityName());
        values.put(cityIdKey, bean.getAddrCityId());
        values.put(addrKey, bean.getAddr());
        // The enum's numeric value is stored and later mapped back through
        // AddrInfoBean.Type.getType. A null type on the bean throws before anything is written.
        values.put(addrTypeKey, bean.getType().value);
        values.put(addrDetailKey, bean.getAddrDetail());
        // Returns the id of the new row, or -1 when SQLite rejects the insert.
        long res = database.insert("t_remover_sender", null, values);
        CursorUtils.close(database);
        return res;
    }

    public long deleteByAddr(AddrInfoBean bean) {
        database = dbHelper.getReadableDatabase();
        long res = database.delete("t_remover_sender", addrKey + "=?", new String[]{bean.getAddr()});
        CursorUtils.close(database);
        return res;
    }

    public List<AddrInfoBean> queryByCity(String currCityName) {
        database = dbHelper.getReadableDatabase();
        List<AddrInfoBean> list = new ArrayList<>();
        // The newest 10 rows by _id are returned. If a city has 15 saved rows, the 5 oldest are
        // left out.
        Cursor cursor = database.rawQuery("select * from t_remover_sender WHERE " + cityKey + " = ? ORDER by _id desc limit 10", new String[]{currCityName});
        if (cursor.moveToFirst()) {
            do {
                AddrInfoBean bean = new AddrInfoBean();
                bean.setAddr(cursor.getString(cursor.getColumnIndex(addrKey)));
                bean.setAddrDetail(cursor.getString(cursor.getColumnIndex(addrDetailKey)));
                bean.setAddrLat(cursor.getString(cursor.getColumnIndex(latKey)));
                bean.setAddrLot(cursor.getString(cursor.getColumnIndex(lonKey)));
                bean.setAddrCityName(cursor.getString(cursor.getColumnIndex(cityKey)));
                bean.setAddrCityId(cursor.getInt(cursor.getColumnIndex(cityIdKey)));
                int type = cursor.getInt(cursor.getColumnIndex(addrTypeKey));
                bean.setType(AddrInfoBean.Type.getType(type));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        CursorUtils.close(database);
        return list;
    }

    public void replace(AddrInfoBean addrInfoBean) {
        deleteByAddr(addrInfoBean);
        insert(addrInfoBean);
    }

}
