package com.torretro.mobileanalytics.exception;

import com.torretro.mobileanalytics.ErrorReportTask;
import com.torretro.mobileanalytics.VmaAgent;

/** Records an uncaught exception for the next report, then hands it to the handler that was set before. */
public class VmaUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (VmaAgent.application != null) {
            new ErrorReportTask(throwable, VmaAgent.application).run();
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
