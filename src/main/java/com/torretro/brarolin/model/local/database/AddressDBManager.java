/*
 * Stores saved addresses in a per-user SQLite file named "e" plus DApplication's user key, through
 * AddressOpenHelper. The user key is read once, in the constructor, so a manager built before the
 * user changes keeps the earlier user's file. Each method opens its own connection and closes it
 * before returning. Rows are added with insert, read back with queryAll, and removed one date at a
 * time or all together.
 */
package com.torretro.brarolin.model.local.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.model.vo.oldBean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressDBManager {

    private AddressOpenHelper openHelper;

    public AddressDBManager(Context context) {
        DApplication token = DApplication.getInstance();
        String number = "e" + token.getUserKey();
        openHelper = new AddressOpenHelper(context, number);
    }

    /**
     * 添加地址到数据库
     * @param bean
     */
    public void insert(AddressBean bean) {
        // 写数据库
        SQLiteDatabase database = openHelper.getWritableDatabase();
        // 保存到数据库
        database.execSQL("insert into address(city, address, name, lat, lon, date) values(?,?,?,?,?,?)",
                new Object[]{bean.getCity(),
                        bean.getAddress(),
                        bean.getName(),
                        bean.getLat(),
                        bean.getLon(),
                        bean.getDate()
                });
        // 关闭数据库
        database.close();
    }

    /**
     * 删除数据库的所有地址信息
     */
    public void deleteAll() {
        // The table is dropped and then rebuilt through the helper's onCreate, which empties it
        // while keeping the schema.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS address");
        // 执行onCreate创建所有表
        openHelper.onCreate(db);
        // 关闭数据库
        db.close();
    }

    /**
     * 删除数据库的一条地址信息
     */
    public void deleteOne(String date) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Matches on the date text, so every row sharing that date is deleted.
        db.execSQL("delete from address where date = ?", new Object[]{date});
        // 关闭数据库
        db.close();
    }

    /**
     * 查询出所有的地址信息
     */
    public List<AddressBean> queryAll() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // The transaction is ended without being marked successful, so it never commits. Only
        // reads happen inside it.
        db.beginTransaction();
        List<AddressBean> list = new ArrayList<>();
        // 游标查询
        Cursor cursor = db.rawQuery("select * from address", null);
        // 判断游标是否有数据
        while (cursor.moveToNext()) {// 如果有下一个元素，则进行循环
            // Column 0 is the autoincrement id and is skipped. Columns 1 to 6 follow the CREATE
            // order: city, address, name, lat, lon, date.
            list.add(new AddressBean(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)
            ));
        }
        db.endTransaction();
        // Once the cursor is closed, the list holds plain copies, so it can be used after the
        // database is closed.
        cursor.close();
        // 关闭数据库
        db.close();
        return list;
    }
}
