/*
 * Stores LogInfo records in the SQLite table t_log and exports them for upload. setLogDBDir must
 * run before initDB, which opens log.db in that directory or in a fallback location and then
 * deletes records older than 30 days. insertLog, getLastLogInfo and getLogList serialize their
 * database work on dbLock. The first two return -1 or null until initDB has run. uploadLog works
 * on a cached thread pool: it copies the database file or writes every record as a JSON line, then
 * submits separate tasks to post a status report and to zip, upload and delete the file.
 */
package com.ixdevan.module.business.log2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixdevan.SdkConfig;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.core.db.LogDatabase;
import com.ixdevan.utils.FileUtils;
import com.ixdevan.utils.HttpUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class LogDBManager {

    /**
     * Created on the first getInstance call. lock makes the null check and the assignment atomic,
     * so concurrent first calls get the same object.
     */
    private static LogDBManager instance;
    private static ReentrantLock lock = new ReentrantLock();

    private LogDBManager() { }

    public static LogDBManager getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new LogDBManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * Assigned only in initDB. cleanExpiredLogs, getLogList and getDBPath do not check dbReady, so
     * they assume initDB has already run.
     */
    private LogDatabase dbHelper;
    private String logDBDir;
    /**
     * volatile, so the write in initDB is visible to threads that read it in insertLog or
     * getLastLogInfo before taking dbLock.
     */
    private volatile boolean dbReady = false;
    private final Object dbLock = new Object();

    /**
     * A cached pool creates threads as needed, so the report task and the upload task submitted by
     * one uploadLog call can run at the same time.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    public void setLogDBDir(String logDBDir) {
        this.logDBDir = logDBDir;
    }

    public void initDB() {
        Logger.info("LogDBManager initDB mLogDBDir:" + logDBDir);

        File dbFile = null;
        boolean fileReady = false;
        // An empty directory or a failed createNewFile leaves fileReady false, which selects the
        // fallback below.
        if (!TextUtils.isEmpty(logDBDir)) {
            String dirPath = FileUtils.createDirectory(logDBDir);
            dbFile = new File(dirPath, "log.db");
            // An existing file counts as ready, so records from earlier runs stay until the 30-day
            // pruning removes them.
            if (!dbFile.exists()) {
                try {
                    fileReady = dbFile.createNewFile();
                } catch (IOException e) {
                    fileReady = false;
                    e.printStackTrace();
                }
            } else { fileReady = true; }
        }

        if (!fileReady
                || dbFile == null
                || TextUtils.isEmpty(dbFile.getAbsolutePath())) {
            Logger.info("LogDBManager create log db failure, use android default db path");
            dbHelper = new LogDatabase(AppContextHolder.getAppContext());
        } else {
            Logger.info("LogDBManager create log db success...");
            dbHelper = new LogDatabase(AppContextHolder.getAppContext(), dbFile.getAbsolutePath());
        }
        // Set only once dbHelper is assigned, so insertLog and the queries never see a null helper.
        dbReady = true;

        cleanExpiredLogs(30);
    }


    /**
     * Deletes rows whose time is at or before now minus days. With days 30 the cutoff is 30 ×
     * 86,400,000 = 2,592,000,000 ms before now. The 24L literal makes the product a long, so large
     * day counts do not overflow int. Any exception is caught and printed, including the one
     * thrown when dbHelper is still null.
     */
    public void cleanExpiredLogs(int days) {
        try {
            Logger.info("开始检查LOG------");
            Logger.info("只保留"+days+"天数据");
            long start = System.currentTimeMillis();
            long expire = System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int affected = db.delete("t_log", "time<=?", new String[]{String.valueOf(expire)});
            Logger.info("删除" + affected + "条过期日志，总耗时：" + (System.currentTimeMillis() - start) + "毫秒");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the database is not ready or logInfo is null. Otherwise it returns the
     * result of SQLiteDatabase.insert: the new row id, or -1 on failure.
     */
    public long insertLog(LogInfo logInfo) {
        if (!dbReady || logInfo == null) {
            return -1;
        }

        synchronized (dbLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues valueMap = new ContentValues();
            valueMap.put("time", logInfo.getTime());
            valueMap.put("formatTime", logInfo.getFormatTime());
            valueMap.put("type", logInfo.getType());
            valueMap.put("info", logInfo.getInfo());
            valueMap.put("process_id", logInfo.getProcessID());
            valueMap.put("thread_id", logInfo.getThreadId());
            return db.insert("t_log", null, valueMap);
        }
    }
    /**
     * Returns null both before initDB and when the table is empty. Otherwise it builds a LogInfo
     * from the stored row, replacing the constructor's own timestamps with the saved ones.
     */
    public LogInfo getLastLogInfo() {

        if (!dbReady) {
            return null;
        }

        synchronized (dbLock) {
            long start = System.currentTimeMillis();
            LogInfo logInfo = null;
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Orders by time descending with limit "1", so only one row with the largest time is
            // fetched.
            Cursor cursor = db.query("t_log", null , null, null, null, null, "time desc", "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    logInfo = new LogInfo();
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    String formatTime = cursor.getString(cursor.getColumnIndex("formatTime"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String info = cursor.getString(cursor.getColumnIndex("info"));
                    String processID = cursor.getString(cursor.getColumnIndex("process_id"));
                    String threadID = cursor.getString(cursor.getColumnIndex("thread_id"));

                    logInfo.setType(type);
                    logInfo.setInfo(info);
                    logInfo.setProcessID(processID);
                    logInfo.setTime(time);
                    logInfo.setFormatTime(formatTime);
                    logInfo.setThreadId(threadID);
                    Logger.info("LogDBManager last log info " +
                            " > time:" + time +
                            "  type:" + type +
                            "  formatTime:" + formatTime +
                            "  info:" + info +
                            "  process_id:" + processID +
                            "   thread_id:" + threadID +
                            "  cost time: " + (System.currentTimeMillis() - start));
                }
                cursor.close();
            } else{
                Logger.info("LogDBManager last log info " + " is null");
            }
            return logInfo;
        }
    }

    /**
     * Reads every row of t_log into a list, in no specified order. If a read fails partway, the
     * error is printed and the rows read so far are still returned.
     */
    private ArrayList<LogInfo>  getLogList() {
        synchronized (dbLock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ArrayList<LogInfo> list = new ArrayList<>();
            Cursor cursor = db.query("t_log", null, null, null, null, null, null);
            try {
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        LogInfo logInfo = new LogInfo();
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        String formatTime = cursor.getString(cursor.getColumnIndex("formatTime"));
                        String thread_id = cursor.getString(cursor.getColumnIndex("thread_id"));
                        String process_id = cursor.getString(cursor.getColumnIndex("process_id"));
                        String info = cursor.getString(cursor.getColumnIndex("info"));
                        String type = cursor.getString(cursor.getColumnIndex("type"));

                        logInfo.setTime(time);
                        logInfo.setFormatTime(formatTime);
                        logInfo.setThreadId(thread_id);
                        logInfo.setProcessID(process_id);
                        logInfo.setInfo(info);
                        logInfo.setType(type);
                        list.add(logInfo);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    public String getDBPath() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.getPath();
    }

    /**
     * Returns at once; all work runs on the executor. With useDB true, the whole database file is
     * copied under a .db name. With useDB false, the records are written as JSON lines to a .txt
     * file. For example, logName "trip" gives "trip.txt", and an empty logName uses the current
     * milliseconds as the name.
     */
    public void uploadLog(String startUploadUrl,
                          String uploadLogUrl,
                          boolean useDB,
                          String logName,
                          String messageId) {
        Logger.e("startUploadLog startUploadUrl:"+startUploadUrl
                +"    \n uploadLogUrl:"+uploadLogUrl);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String logDirPath = FileUtils.createDirectory(SdkConfig.LOG_DIR);
                final String path;
                if (useDB) {
                    String dbPath = getDBPath();
                    String dbName;
                    if (TextUtils.isEmpty(logName)) {
                        dbName = System.currentTimeMillis() + ".db";
                    } else {
                        dbName = logName + ".db";
                    }
                    path = FileUtils.copyFile(dbPath, logDirPath, dbName);
                } else {
                    ArrayList<LogInfo> list = getLogList();
                    if (null == list || list.size() <= 0) {
                        return;
                    }
                    String fileNmae;
                    if (TextUtils.isEmpty(logName)) {
                        fileNmae = System.currentTimeMillis() + ".txt";
                    } else {
                        fileNmae = logName + ".txt";
                    }
                    path = writeLogsToFile(list, logDirPath, fileNmae);
                }

                // A null or empty path, or a path whose file does not exist, stops here before any
                // network call.
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                File file = new File(path);
                if (!file.exists()) {
                    return;
                }

                // Both calls only submit tasks, so the status report and the upload may finish in
                // either order.
                reportUploadResult(startUploadUrl, messageId);
                uploadFileAndClean(uploadLogUrl, path, messageId);
            }
        });
    }

    /**
     * The first argument, which uploadLog fills with startUploadUrl, goes to HttpUtils.postRequest
     * along with messageId. The response is only logged, so a failed report does not stop the
     * upload.
     */
    private void reportUploadResult(final String uploadTaskId, final String messageId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.e("上传日志 uploadTaskId :" + uploadTaskId + "  ---- ID："+ messageId);
                String result = HttpUtils.postRequest(uploadTaskId, messageId);
                Logger.e("上传日志 更改状态结果:" + result);
            }
        });
    }

    private void uploadFileAndClean(final String uploadUrl,
                                    final String path,
                                    final String taskId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String zipPath = FileUtils.zipFile(path);
                if (zipPath == null) {
                    // The zip failed: nothing is uploaded, and the source file is deleted all the same.
                    FileUtils.deleteRecursively(new File(path));
                    return;
                }
                // Takes the text after the last '/' as the file name: "/a/b/c" gives "c".
                String[] split = zipPath.split("/");
                String fileName = split[split.length-1];
                // The values are appended without URL encoding, giving for example base +
                // "?fileName=c&taskId=7". taskId holds the messageId passed in from uploadLog.
                String newUploadUrl = uploadUrl + "?fileName=" + fileName + "&taskId=" + taskId;
                String result = HttpUtils.uploadFile(newUploadUrl, zipPath);
                Logger.e("上传文件结果：" + result);

                // 清除ZIP 备份文件
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    FileUtils.deleteRecursively(zipFile);
                    Logger.e("成功删除备份ZIP文件 path-->" + zipFile.getAbsolutePath());
                }
                File pathFile = new File(path);
                if (pathFile.exists()) {
                    FileUtils.deleteRecursively(pathFile);
                    Logger.e("成功删除写入文件 path-->" + pathFile.getAbsolutePath());
                }
            }
        });

    }


    /**
     * Writes one JSON object per line, replacing any existing file of that name. Returns the
     * absolute path, or null on any exception. A null or empty list writes one placeholder line
     * instead, but uploadLog returns before calling this for an empty list.
     */
    private static String writeLogsToFile(ArrayList<LogInfo> list, String dir, String fileName) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            File targetFile = new File(dir, fileName);
            fileWriter = new FileWriter(targetFile);
            bufferedWriter = new BufferedWriter(fileWriter);
            if (list == null || list.size() == 0) {
                bufferedWriter.write("no data for this taxi");
                bufferedWriter.newLine();
            } else {
                for (LogInfo logInfo : list) {
                    bufferedWriter.write(logInfo.toJson());
                    bufferedWriter.newLine();
                }
            }

            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
