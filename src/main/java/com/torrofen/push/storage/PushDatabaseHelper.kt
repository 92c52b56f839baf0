/*
 * Opens the push database file and creates its one table, with an auto-increment id plus time and
 * message_id columns. onCreate builds the table when the file is first created.
 */
package com.torrofen.push.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 创建推送消息表的数据库Helper实现。
 */
class PushDatabaseHelper(context: Context): SQLiteOpenHelper(context,FILE_NAME,null, VERSION_CODE){

    companion object {
        const val FILE_NAME = "dzcx-push-data.db"
        const val TABLE_NAME = "t_p"
        const val VERSION_CODE = 1
    }

    override fun onCreate(db: SQLiteDatabase)  {
        createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase,oldVersion:Int,newVersion:Int) {
        // A version change drops the table together with every stored message ID, then recreates
        // it empty.
        val sql = "drop table if exists  $TABLE_NAME"
        db.execSQL(sql)
        createTable(db)
    }

    private fun createTable(database: SQLiteDatabase) {
        val sql = "CREATE TABLE \"$TABLE_NAME\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"time\" INTEGER,\"message_id\" TEXT);"
        database.execSQL(sql)
    }

}
