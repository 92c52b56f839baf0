/*
 * Records an uncaught throwable as a "crash" LogInfo on the shared "LOG_SAVE" deque in
 * ObjectCache, then hands it on to the default handler that was set when the singleton was built.
 * The constructor captures the previous default before install replaces it, so the earlier handler
 * is kept as the delegate. When a thread dies, uncaughtException renders the stack trace to text,
 * tags it with the current thread and process ids, queues it, and only then delegates.
 */
package com.ixdevan.module.business.log;

import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.log2.ObjectCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 异常捕获
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Created on the first getInstance call.
     */
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The record is queued before delegating, since the delegate may end the process.
        saveCrashLog(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String stackTraceToString(Throwable throwable) throws IOException {
        if (throwable == null) {
            return null;
        }
        final ByteArrayOutputStream stackTraceBytes = new ByteArrayOutputStream();
        try {
            // Writes the full trace, including causes, into the in-memory buffer; toString then
            // decodes it with the platform default charset.
            throwable.printStackTrace(new PrintStream(stackTraceBytes));
        } finally {
            stackTraceBytes.close();
        }
        return stackTraceBytes.toString();
    }


    private void saveCrashLog(Throwable throwable){
        try {
            String errorInfo = stackTraceToString(throwable);
            LogInfo logInfo = new LogInfo("crash",errorInfo);
            logInfo.setThreadId(Thread.currentThread().getId()+"");
            logInfo.setProcessID(android.os.Process.myPid()+"");
            try {
                // put waits only on a bounded deque; the one LogAutoHelper registers under this
                // key has no capacity limit, so it returns at once.
                ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class)
                        .put(logInfo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
