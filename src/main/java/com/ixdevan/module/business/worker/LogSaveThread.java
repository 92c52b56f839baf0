/*
 * Loop worker that, once enabled, takes LogInfo records from the shared "LOG_SAVE" deque and
 * inserts each through LogDBManager; while disabled it sleeps half a second per pass and leaves
 * records queued. The database is initialized in the constructor, before the thread runs.
 */
package com.ixdevan.module.business.worker;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.log2.LogDBManager;
import com.ixdevan.module.business.log2.ObjectCache;

import java.util.concurrent.LinkedBlockingDeque;

public class LogSaveThread extends LoopThread {

    private volatile boolean enableSaveLog = false;//是否开启log数据的保存
    private LinkedBlockingDeque logQueue;

    public LogSaveThread() {

        //启动线程的时候就开启数据库存在的初始化
        LogDBManager.getInstance().initDB();
    }

    public void setEnableSaveLog(boolean enableSaveLog) {
        this.enableSaveLog = enableSaveLog;
    }

    @Override
    protected void doTask() {
        // Logs on every pass, including each idle pass while disabled.
        Logger.log("log is init success ? :" + enableSaveLog);
        try {
            if (enableSaveLog) {
                if (logQueue == null) {
                    // Looked up on the first enabled pass, so the deque may be registered after
                    // construction.
                    logQueue = ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
                }
                // 走这里的时候阻塞
                LogInfo logInfo = (LogInfo) logQueue.take();
                Logger.log("logInfo load :" + logInfo.toString());
                // A result of -1 counts as a failed insert; the record is not put back.
                boolean insertSuccess = LogDBManager.getInstance().insertLog(logInfo) != -1;
                Logger.log("save log info result:" + insertSuccess);
            }else {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LoopThread createThread() {
        LogSaveThread saveThread = new LogSaveThread();
        // Copies the current flag so the replacement starts in the same enabled or disabled state.
        saveThread.setEnableSaveLog(enableSaveLog);
        saveThread.setDaemon(true);
        return saveThread;
    }
}
