package com.teldebex.core;

import android.app.Activity;

import com.teldebex.core.update.UpdateCallBack;
import com.tencent.tinker.entry.ApplicationLike;

/** Settings of the update and hot-fix core. */
public class UranusConfig {
    ApplicationLike applicationLike;
    boolean enableHotFix;
    String appKey;
    String channel;
    boolean debug;
    boolean testEnv;
    String versionName;
    Class<? extends Activity>[] launchActivities;
    UpdateCallBack updateCallBack;

    public static class Builder {
        private final UranusConfig config = new UranusConfig();

        public Builder setApplicationLike(ApplicationLike applicationLike, boolean enableHotFix) {
            config.applicationLike = applicationLike;
            config.enableHotFix = enableHotFix;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setTestEnv(boolean testEnv) {
            config.testEnv = testEnv;
            return this;
        }

        public Builder setVersionName(String versionName) {
            config.versionName = versionName;
            return this;
        }

        @SafeVarargs
        public final Builder setLaunchActivities(Class<? extends Activity>... launchActivities) {
            config.launchActivities = launchActivities;
            return this;
        }

        public Builder setUpdateCallBack(UpdateCallBack updateCallBack) {
            config.updateCallBack = updateCallBack;
            return this;
        }

        public UranusConfig build() {
            return config;
        }
    }
}
