/*
 * Persists contacts, each a name and a phone, in the t_contact table of the user database. Each
 * operation opens a database from UserDbHelper, runs one statement, and passes the handle to
 * CursorUtils.close before returning. The handle is kept in the db field in the meantime. upsert
 * is delete followed by insert, so contacts are keyed by name and a saved contact becomes the
 * newest row.
 */
package brarolin.dz.business.core.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import brarolin.dz.base.util.CursorUtils;
import brarolin.dz.business.common.model.ContactBean;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {
    private final String nameColumn = "name";
    private final String phoneColumn = "phone";
    private UserDbHelper helper;
    private SQLiteDatabase db;

    public ContactDao(Context context) {
        helper = new UserDbHelper(context);
    }

    public long insert(ContactBean addrInfo) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(nameColumn, addrInfo.getName());
        values.put(phoneColumn, addrInfo.getPhone());
        long row = db.insert("t_contact", null, values);
        CursorUtils.close(db);
        return row;
    }

    public long delete(ContactBean addrInfo) {
        db = helper.getReadableDatabase();
        // Removes every row with this name, duplicates included, and returns how many were
        // removed.
        long rows = db.delete("t_contact", nameColumn + "=?", new String[]{addrInfo.getName()});
        CursorUtils.close(db);
        return rows;
    }

    public List<ContactBean> queryAll() {
        List<ContactBean> addrInfos = new ArrayList<>();
        db = helper.getReadableDatabase();
        // Newest contacts come first, because the autoincrement _id grows with each insert.
        Cursor cursor = db.rawQuery("select * from t_contact ORDER by _id desc", null);
        // On an empty table moveToFirst returns false and the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                ContactBean contactBean = new ContactBean();
                contactBean.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
                contactBean.setPhone(cursor.getString(cursor.getColumnIndex(phoneColumn)));
                addrInfos.add(contactBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        CursorUtils.close(db);
        return addrInfos;
    }

    public void upsert(ContactBean contact) {
       // Delete must run first; running it after the insert would also remove the row just added.
       delete(contact);
        insert(contact);
    }
}
