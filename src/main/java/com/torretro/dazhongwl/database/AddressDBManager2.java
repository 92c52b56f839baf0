/*
 * Mirrors AddressDBManager, but opens its address table through AddressOpenHelper2 and a database
 * whose name starts with a. Each call opens a connection, runs one statement or query, and closes
 * the connection. Records written here are therefore never seen by the other manager.
 */
package com.torretro.dazhongwl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.model.local.database.AddressOpenHelper2;
import com.torretro.brarolin.model.vo.oldBean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressDBManager2 {
	private AddressOpenHelper2 openHelper;

	public AddressDBManager2(Context context) {
		MyApplication application = MyApplication.getInstance();
		// The a prefix plus the shared application value picks this manager's own database file
		// name.
		openHelper = new AddressOpenHelper2(context, "a"+application.getAddressDb());
		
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
		// The table is dropped outright, not emptied row by row, and the helper's onCreate then
		// runs on the open connection to rebuild it.
		openHelper.onCreate(writableDatabase);
		writableDatabase.close();
	}
	public void deleteOne(String date){
		SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
		// Dates act as the delete key, so rows that share a date are all removed together.
		writableDatabase.execSQL("delete from address where date = ?", new Object[]{date});
		writableDatabase.close();
	}
	
	public List<AddressBean> queryAll(){
		SQLiteDatabase readableDatabase = openHelper.getReadableDatabase();
		readableDatabase.beginTransaction(); //开始事务
		List<AddressBean> AddressInfos = new ArrayList<AddressBean>();
		
		Cursor cursor = readableDatabase.rawQuery("select * from address", null) ;
		while(cursor.moveToNext()){
			// Columns 1 to 6 are read as strings in the order the AddressBean constructor takes
			// them; an empty table returns an empty list.
			AddressBean info = new AddressBean(cursor.getString(1), cursor.getString(2), cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6));
			AddressInfos.add(info);
		}
		readableDatabase.endTransaction();
		cursor.close();
		readableDatabase.close();
		return AddressInfos;
	}
}
