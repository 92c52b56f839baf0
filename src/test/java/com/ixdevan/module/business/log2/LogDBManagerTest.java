package com.ixdevan.module.business.log2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixdevan.module.business.bean.LogInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogDBManagerTest {

    @Test
    public void storesLogsReadsTheNewestBackAndDropsExpired() throws Exception {
        File dir = Files.createTempDirectory("logdb").toFile();
        LogDBManager manager = LogDBManager.getInstance();
        manager.setLogDBDir(dir.getAbsolutePath());
        manager.initDB();
        assertEquals(new File(dir, "log.db").getAbsolutePath(), manager.getDBPath());

        LogInfo old = new LogInfo(LogInfo.TYPE_PUSH, "old");
        old.setTime(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        LogInfo recent = new LogInfo(LogInfo.TYPE_ORDER_FLOW, "recent");
        recent.setProcessID("11");
        recent.setThreadId("22");
        assertTrue(manager.insertLog(old) > 0);
        assertTrue(manager.insertLog(recent) > 0);

        LogInfo last = manager.getLastLogInfo();
        assertEquals("recent", last.getInfo());
        assertEquals(LogInfo.TYPE_ORDER_FLOW, last.getType());
        assertEquals(recent.getTime(), last.getTime());
        assertEquals(recent.getFormatTime(), last.getFormatTime());
        assertEquals("11", last.getProcessID());
        assertEquals("22", last.getThreadId());

        manager.cleanExpiredLogs(30);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(manager.getDBPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "t_log"));
        db.close();
    }
}
