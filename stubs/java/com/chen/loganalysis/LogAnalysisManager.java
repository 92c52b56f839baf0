// Stand-in for loganalysis' LogAnalysisManager: accepts the lifecycle and method logs.
package com.chen.loganalysis;

import org.aspectj.lang.JoinPoint;

public class LogAnalysisManager {
    private static final LogAnalysisManager INSTANCE = new LogAnalysisManager();

    public static LogAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void logLifecycle(JoinPoint joinPoint) {
    }

    public void onMethodExecution(JoinPoint joinPoint) {
    }
}
