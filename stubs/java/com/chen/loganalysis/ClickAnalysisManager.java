// Stand-in for loganalysis' ClickAnalysisManager: accepts the click logs.
package com.chen.loganalysis;

import org.aspectj.lang.JoinPoint;

public class ClickAnalysisManager {
    private static final ClickAnalysisManager INSTANCE = new ClickAnalysisManager();

    public static ClickAnalysisManager getInstance() {
        return INSTANCE;
    }

    public void logClick(JoinPoint joinPoint) {
    }
}
