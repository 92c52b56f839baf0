/*
 * Moves log records from a shared blocking deque into the log database on a background daemon
 * thread. The deque is looked up in ObjectCache under "LOG_SAVE" so any code that adds to the same
 * cached deque feeds this writer.
 */
package brarolin.dz.business.core.config;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.log2.LogDBManager;
import com.ixdevan.module.business.log2.ObjectCache;
import com.ixdevan.module.business.worker.LogSaveThread;

import java.util.concurrent.LinkedBlockingDeque;

public class LogSaver {
    private static LogSaver instance;
    private LinkedBlockingDeque<LogInfo> logQueue = null;

    private LogSaver() {
    }

    public static synchronized LogSaver getInstance() {
        if (instance == null) {
            instance = new LogSaver();
        }
        return instance;
    }

    public void startLogWriter() {
        // Reuses a deque already registered under "LOG_SAVE", creating and registering one only
        // when none exists.
        logQueue = ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
        if (logQueue == null) {
            logQueue = new LinkedBlockingDeque<LogInfo>();
            ObjectCache.getInstance().put("LOG_SAVE", logQueue);
        }

        // Each doTask call blocks on take() until a record arrives, inserts it and then sleeps one
        // second, so the writer stores at most about one record per second.
        LogSaveThread worker = new LogSaveThread() {
            @Override
            protected void doTask() {
                try {
                    LogInfo logInfo = logQueue.take();
                    if (logInfo != null) {
                        Logger.log("save log info result:" + LogDBManager.getInstance().insertLog(logInfo));
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Marked daemon so the writer thread does not keep the process alive; each call to
        // startLogWriter starts another worker on the same deque.
        worker.setDaemon(true);
        worker.start();
    }
}
