/*
 * Stores and reads address records in a SQLite table named address, using an AddressOpenHelper.
 * Each method gets its own connection from the helper and closes it before returning, so callers
 * only need to construct the manager first.
 */
package com.torretro.dazhongwl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.model.local.database.AddressOpenHelper;
import com.torretro.brarolin.model.vo.oldBean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressDBManager {
	private AddressOpenHelper openHelper;

	public AddressDBManager(Context context) {
		MyApplication application = MyApplication.getInstance();
		// The database name is the letter e followed by the application's value, which keeps it
		// separate from the a-prefixed database that AddressDBManager2 opens.
		openHelper = new AddressOpenHelper(context, "e"+application.getAddressDb());
		
	}
	
	public void insert(AddressBean info){
		SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
		writableDatabase.execSQL("insert into address(city, address, name, lat, lon, date) values(?,?,?,?,?,?)",
				new Object[]{info.getCity(), info.getAddress(), info.getName(), info.getLat(), info.getLon(), info.getDate()});
		writableDatabase.close();
	}
	
	public void deleteAll(){
		SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
		writableDatabase.execSQL("DROP TABLE IF EXISTS address");
		// After the drop, the same connection is passed to the helper's onCreate so its table
		// setup runs again.
		openHelper.onCreate(writableDatabase);
		writableDatabase.close();
	}
	public void deleteOne(String date){
		SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
		// Removes every row whose date matches; if none match, the table is unchanged.
		writableDatabase.execSQL("delete from address where date = ?", new Object[]{date});
		writableDatabase.close();
	}
	
	public List<AddressBean> queryAll(){
		SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
		readableDatabase.beginTransaction(); //开始事务
		List<AddressBean> AddressInfos = new ArrayList<AddressBean>();
		
		Cursor cursor = readableDatabase.rawQuery("select * from address", null) ;
		while(cursor.moveToNext()){
			// Reads columns 1 to 6 by position and skips column 0, so this relies on the table's
			// column order.
			AddressBean info = new AddressBean(cursor.getString(1), cursor.getString(2), cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6));
			AddressInfos.add(info);
		}
		readableDatabase.endTransaction();
		cursor.close();
		readableDatabase.close();
		return AddressInfos;
	}
}
