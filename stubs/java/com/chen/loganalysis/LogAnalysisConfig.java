// Stand-in for loganalysis' LogAnalysisConfig: what the app hands the log service.
package com.chen.loganalysis;

public interface LogAnalysisConfig {
    String getUserToken();

    String[] getStoreDeviceInfoJudgeUrl();

    NetInfo getNetInfo();
}
