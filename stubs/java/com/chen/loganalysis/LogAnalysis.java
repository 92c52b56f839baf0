// Stand-in for loganalysis' LogAnalysis (log upload service): accepts the setup, uploads nothing.
package com.chen.loganalysis;

import android.content.Context;

public class LogAnalysis {
    private static final LogAnalysis INSTANCE = new LogAnalysis();

    public static LogAnalysis getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LogAnalysisConfig config) {
    }
}
