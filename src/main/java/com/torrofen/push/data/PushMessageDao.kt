/*
 * Records push message IDs with their times in the SQLite table from PushDatabaseHelper, so a
 * caller can ask whether an ID is already stored and purge rows at or before a cut-off time. Every
 * method holds the same lock, so inserts, lookups and purges on one instance run one at a time.
 * insert does no duplicate check of its own; isExists is the check to run first if repeats must be
 * kept out.
 */
package com.torrofen.push.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.torrofen.push.model.PushData
import com.torrofen.push.storage.PushDatabaseHelper

/**
 * 对推送消息做数据库操作
 */
internal class PushMessageDao(context: Context) {

    /**
     * Shared monitor for all three methods; it guards only this instance, so two PushMessageDao
     * objects do not block each other.
     */
    private val lock = Object()
    private val dbHelper = PushDatabaseHelper(context)
    /**
     * 插入数据
     */
    fun insert(pushData: PushData):Long{
        synchronized(lock){
            val db = dbHelper.writableDatabase
            val value = ContentValues().apply {
                put("time",pushData.time)
                put("message_id",pushData.id)
                PushLogger.log("插入一条推送消息 ID: ${pushData.id}")
            }
            // Returns the new row ID, or -1 if SQLite rejects the insert.
            return  db.insert(PushDatabaseHelper.TABLE_NAME,null,value)
        }
    }

    fun isExists(messageId:String):Boolean{
        var result = false
        synchronized(lock) {
            val db = dbHelper.readableDatabase
            var cursor:Cursor? = null
            try {
                // The ID is bound as a parameter, and only the row count is used, not the column
                // values.
                cursor = db.query(PushDatabaseHelper.TABLE_NAME,arrayOf("message_id"),"message_id=?",arrayOf(messageId),null,null,null,null)
                cursor?.let {
                    if(it.count > 0){
                        result = true
                    }
                }
            }catch (e:Exception){
                // Any query failure is printed and reported as not found, because result stays
                // false.
                e.printStackTrace()
            }finally {
                cursor?.close()
            }
            PushLogger.log("检查消息 ID: $messageId 是否存在数据库中：$result")
        }
        return result
    }

    fun deleteExpired(time: Long){
        synchronized(lock) {
            val db = dbHelper.readableDatabase
            var cursor:Cursor? = null
            val messageList = ArrayList<String>()
            try {
                // A row is expired when its time is less than or equal to the cut-off; with
                // time=1000, rows stamped 999 and 1000 go, 1001 stays.
                cursor = db.rawQuery("select * from ${PushDatabaseHelper.TABLE_NAME} where time<=$time",null)
                cursor?.let {
                    while (it.moveToNext()){
                        val messageId = it.getString(it.getColumnIndex("message_id"))
                        messageList.add(messageId)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                cursor?.close()
            }
            PushLogger.log("查询过期的消息推送大小  ${messageList.size}")
            // IDs are collected and the cursor closed before any delete, so the cursor is never
            // read while rows change.
            if(messageList.size > 0){
                val start = System.currentTimeMillis()
                PushLogger.log("开始删除掉过期的message $start")
                try {
                    // All deletes share one transaction: they commit together after
                    // setTransactionSuccessful, and if any delete throws, endTransaction rolls
                    // them all back. Each delete removes every row with that message_id, including
                    // a duplicate stored with a later time.
                    db.beginTransaction()
                    messageList.forEach {
                        db.delete(PushDatabaseHelper.TABLE_NAME,"message_id=?", arrayOf(it))
                        PushLogger.log("删除掉过期的message Id:$it")
                    }
                    db.setTransactionSuccessful()
                }finally {
                    db.endTransaction()
                }
                messageList.clear()
                PushLogger.log("删除掉过期的message 耗时 ${( System.currentTimeMillis() - start)}毫秒")
            }
        }
    }
}
