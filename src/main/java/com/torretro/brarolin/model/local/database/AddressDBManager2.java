/*
 * Works the same way as the "e" address store but uses a separate SQLite file named "a" plus
 * DApplication's user key, opened through AddressOpenHelper2. Because the files differ, rows saved
 * here never appear in the other store. Each method opens and closes its own connection. The user
 * key is fixed when the manager is constructed.
 */
package com.torretro.brarolin.model.local.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.model.vo.oldBean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressDBManager2 {

    private AddressOpenHelper2 openHelper;

    public AddressDBManager2(Context context) {
        DApplication token = DApplication.getInstance();
        String number = "a" + token.getUserKey();
        openHelper = new AddressOpenHelper2(context, number);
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
        // Dropping the table and then calling onCreate leaves an empty table with the same
        // columns.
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
        // All rows whose date text equals the argument are removed, not just the first one.
        db.execSQL("delete from address where date = ?", new Object[]{date});
        // 关闭数据库
        db.close();
    }

    /**
     * 查询出所有的地址信息
     */
    public List<AddressBean> queryAll() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // The transaction is ended without setTransactionSuccessful, so it rolls back. Since
        // nothing is written here, that only affects the read scope.
        db.beginTransaction();
        List<AddressBean> list = new ArrayList<>();
        // 游标查询
        Cursor cursor = db.rawQuery("select * from address", null);
        // 判断游标是否有数据
        while (cursor.moveToNext()) {// 如果有下一个元素，则进行循环
            // Index 0 holds the id and is not read. Indexes 1 to 6 map to city, address, name,
            // lat, lon and date, in the order they were created.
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
        // The cursor is closed before the database. The returned list does not depend on either
        // one.
        cursor.close();
        // 关闭数据库
        db.close();
        return list;
    }
}
