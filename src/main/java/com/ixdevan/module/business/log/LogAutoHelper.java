/*
 * Turns view clicks, Activity and Fragment lifecycle callbacks, HTTP, push, MQTT, order-flow and
 * warning messages into LogInfo records and puts them on the shared "LOG_SAVE" deque in
 * ObjectCache, from which LogSaveThread takes them and inserts them into its database. Each public
 * method reads the caller's thread id and process id synchronously, then hands formatting and
 * queueing to a cached thread pool so the caller, often the UI thread, does not wait. Because each
 * call becomes its own pool task, records from calls made close together may reach the deque in a
 * different order than the calls.
 */
package com.ixdevan.module.business.log;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.bean.OrderFlow;
import com.ixdevan.module.business.log2.ObjectCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class LogAutoHelper {
    /**
     * Used only by the Logcat line in onActivityCreate.
     */
    private static final String TAG = LogAutoHelper.class.getSimpleName();
    /**
     * Creates threads as needed and reuses idle ones; nothing in this class shuts it down.
     */
    private static ExecutorService mThreadPools;

    /**
     * Read once at class load; used only to turn view ids into resource entry names when building
     * click paths.
     */
    private static Context context;

    static {
        // Runs once per class load: it reuses a deque already registered under "LOG_SAVE", so
        // CrashHandler, LogSaveThread and this class all work on the same object.
        LinkedBlockingDeque linkedBlocking = ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
        if (linkedBlocking == null) {
            // Created without a capacity, so its capacity is Integer.MAX_VALUE and put in
            // pushLogInfoToQueue does not wait for space in practice.
            linkedBlocking = new LinkedBlockingDeque<>();
            ObjectCache.getInstance().put("LOG_SAVE", linkedBlocking);
        }
        context = AppContextHolder.getAppContext();
        mThreadPools = Executors.newCachedThreadPool();
    }


    /**
     * Records an "event" whose info joins page name, marker and path, e.g.
     * "a.b.MainActivity:onClick:LinearLayout#root/Button[2]#ok".
     */
    public static void onClick(final View view) {
        final LogInfo logInfo = createLogInfo();
        // Path and page name are computed on the caller's thread, before the view can change or
        // be detached.
        final String viewPath = ViewPathHelper.getViewPath(context, view);
        final String pageName = ViewPathHelper.getPageName(view);
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // If getPageName returned null, the concatenation writes the text null in its
                // place; an empty path from a failed walk leaves the string ending in the marker.
                String action = pageName + ":onClick:" + viewPath;
                logInfo.setInfo(action);
                logInfo.setType("event");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * Same steps as onClick; only the marker differs, so long and short clicks on one view stay
     * distinguishable in stored info.
     */
    public static void onLongClick(final View view) {
        final LogInfo logInfo = createLogInfo();
        final String viewPath = ViewPathHelper.getViewPath(context, view);
        final String pageName = ViewPathHelper.getPageName(view);
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                String action = pageName + ":onLongClickListener:" + viewPath;
                logInfo.setInfo(action);
                logInfo.setType("event");
                pushLogInfoToQueue(logInfo);
            }
        });
    }


    /**
     * Lifecycle records have type "lifecycle" and info of a marker plus the fully qualified class
     * name, e.g. "--onActivityCreate---a.b.MainActivity"; only this hook also writes a debug line
     * to Logcat.
     */
    public static void onActivityCreate(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "---onActivityCreate---" + activity.getClass().getName());
                // The stored info starts with two dashes, while the Logcat line above starts with
                // three.
                logInfo.setInfo("--onActivityCreate---" + activity.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * The remaining Activity hooks follow the same pattern and differ only in the marker text.
     */
    public static void onActivityStart(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onActivityStart---" + activity.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onActivityRestart(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onActivityRestart---" + activity.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onActivityResume(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onActivityResume---" + activity.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onActivityPause(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onActivityPause---" + activity.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onActivityStop(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onActivityStop---" + activity.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onActivityDestroy(final Activity activity) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onActivityDestroy---" + activity.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * Hooks for framework Fragments; their markers lack "V4", which separates them from the
     * support-library hooks below.
     */
    public static void onFragmentCreate(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentCreate---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onFragmentResume(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentResume---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onFragmentPause(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentPause---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onFragmentStop(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentStop---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onFragmentDestroy(final Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentDestroy---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * Support-library Fragment hooks; "V4" in the marker is the only thing telling these records
     * apart from the framework-Fragment ones.
     */
    public static void onFragmentV4Create(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentV4Create---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });

    }

    public static void onFragmentV4Resume(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentV4Resume---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onFragmentV4Pause(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentV4Pause---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onFragmentV4Stop(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentV4Stop---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void onFragmentV4Destroy(final android.support.v4.app.Fragment fragment) {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onFragmentV4Destroy---" + fragment.getClass().getName());
                logInfo.setType("lifecycle");
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * Takes no argument, so the record carries only the marker and no detail of which dialog or
     * button was used.
     */
    public static void onDialogOnClickListener() {
        final LogInfo logInfo = createLogInfo();
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                logInfo.setInfo("--onDialogOnClickListener---");
                logInfo.setType("event");
                pushLogInfoToQueue(logInfo);
            }
        });
    }


    /**
     * Reads the ids on the calling thread, so a record shows the thread that triggered it rather
     * than the pool thread that queues it; each id becomes its decimal string. Type and info are
     * left for the caller's task to fill.
     */
    private static LogInfo createLogInfo() {
        String threadId = Thread.currentThread().getId() + "";
        String processId = android.os.Process.myPid() + "";
        LogInfo logInfo = new LogInfo();
        logInfo.setThreadId(threadId);
        logInfo.setProcessID(processId);
        return logInfo;
    }


    /**
     * Changes the caller's LogInfo in place, overwriting any thread and process ids it held, and
     * queues that same object later on a pool thread, so the caller must not reuse or modify it
     * afterwards.
     */
    public static void saveLogo(final LogInfo logInfo) {
        String threadId = Thread.currentThread().getId() + "";
        String processId = android.os.Process.myPid() + "";
        logInfo.setThreadId(threadId);
        logInfo.setProcessID(processId);
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * Joins the lines with "\r\n" into one "http_normal" record, e.g. {"GET /a", "200"} gives "GET
     * /a\r\n200". A null array queues nothing; an empty array queues a record with empty info.
     */
    public static void saveHttpNormalLogs(final String[] normalLogs) {
        final String threadId = Thread.currentThread().getId() + "";
        final String processId = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                if (normalLogs != null) {
                    for (String normalLog : normalLogs) {
                        // The separator is skipped while the builder is still empty, so leading
                        // empty strings add nothing: {"", "x"} gives "x", not "\r\nx".
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            stringBuilder.append("\r\n");
                        }
                        // A null element is appended as the text null.
                        stringBuilder.append(normalLog);
                    }
                    LogInfo logInfo = new LogInfo("http_normal", stringBuilder.toString());
                    logInfo.setThreadId(threadId);
                    logInfo.setProcessID(processId);
                    pushLogInfoToQueue(logInfo);
                }
            }
        });

    }

    /**
     * The string is stored unchanged as the info of an "http_exception" record; the next four
     * methods do the same with their own type names.
     */
    public static void saveHttpExceptionLogs(final String exceptionLogs) {
        final String threadId = Thread.currentThread().getId() + "";
        final String processId = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("http_exception");
                logInfo.setProcessID(processId);
                logInfo.setThreadId(threadId);
                logInfo.setInfo(exceptionLogs);
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void saveOBDWarnLog(final String warnLog) {
        final String threadId = Thread.currentThread().getId() + "";
        final String processId = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("obd_warn");
                logInfo.setProcessID(processId);
                logInfo.setThreadId(threadId);
                logInfo.setInfo(warnLog);
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void savePushLog(final String log) {
        final String threadId = Thread.currentThread().getId() + "";
        final String processId = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("push");
                logInfo.setProcessID(processId);
                logInfo.setThreadId(threadId);
                logInfo.setInfo(log);
                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * toString is called on the pool thread, so the record shows the order flow's state when the
     * task runs, not when this method was called.
     */
    public static void saveOrderFlow(final OrderFlow orderFlow) {
        final String threadId = Thread.currentThread().getId() + "";
        final String processId = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("orderFlow");
                logInfo.setProcessID(processId);
                logInfo.setThreadId(threadId);

                logInfo.setInfo(orderFlow.toString());

                pushLogInfoToQueue(logInfo);
            }
        });
    }

    public static void saveMqttMessage(final String log) {
        final String threadId = Thread.currentThread().getId() + "";
        final String processId = android.os.Process.myPid() + "";
        mThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                LogInfo logInfo = new LogInfo();
                logInfo.setType("mqtt");
                logInfo.setProcessID(processId);
                logInfo.setThreadId(threadId);

                logInfo.setInfo(log);

                pushLogInfoToQueue(logInfo);
            }
        });
    }

    /**
     * Public and runs on whichever thread calls it. Any exception, including an interrupt or a
     * NullPointerException if nothing is registered under the key, is printed and that record is
     * dropped.
     */
    public static void pushLogInfoToQueue(LogInfo logInfo){
        try {
            ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class).put(logInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
