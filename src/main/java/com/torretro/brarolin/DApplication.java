package com.torretro.brarolin;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;

import com.chen.loganalysis.LogAnalysis;
import com.chen.loganalysis.LogAnalysisConfig;
import com.chen.loganalysis.NetInfo;
import com.galvalor.core.Saturn;
import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.push.PushManager;
import com.galvalor.core.util.EnvUtil;
import com.teldebex.core.Uranus;
import com.teldebex.core.UranusConfig;
import com.teldebex.core.hotfix.tencent.UranusDApplication;
import com.teldebex.core.update.UpdateCallBack;
import com.torretro.brarolin.api.AnalyticsApi;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.TokenManager;
import com.torretro.brarolin.model.local.preference.cache.SharedPrefsHelper;
import com.torretro.brarolin.module.home.ui.activity.AdActivity;
import com.torretro.brarolin.module.home.ui.activity.GifActivity;
import com.torretro.brarolin.module.home.ui.activity.GuideActivity;
import com.torretro.brarolin.module.home.ui.activity.SplashActivity;
import com.torretro.brarolin.util.ChannelUtil;
import com.torretro.brarolin.util.DeviceIdUtil;
import com.torretro.brarolin.util.HostUtil;
import com.torretro.brarolin.util.SpKeys;

import brarolin.core.CoreInitializer;

public class DApplication extends UranusDApplication {

    public DApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public String getMainProcessName() {
        return "";
    }


    @Override
    public void _onCreate() {
        if (Uranus.debug) {
            Log.i("Uranus", "UranusDApplication onCreate");
        }
        //Uranus框架初始化
        Uranus.init(getApplication(), new UranusConfig.Builder()
                .setApplicationLike(this, true)
                .setAppKey("")
                .setChannel(ChannelUtil.getChannel())
                .setDebug(EnvUtil.isDebug())
                .setTestEnv(EnvUtil.isBeta() || "beta".equals(ChannelUtil.getChannel()) || "debug".equals(ChannelUtil.getChannel()) || "".equals(ChannelUtil.getChannel()))
                .setVersionName("2.2.0")
                .setLaunchActivities(SplashActivity.class, AdActivity.class, GuideActivity.class, GifActivity.class)
                .setUpdateCallBack(updateCallBack)
                .build());

        CoreInitializer.init(getApplicationContext(), false);
        PushManager.init(getApplication());
        TokenManager.init();
        EnvUtil.setDebug("".equals(SharedPrefsHelper.getInstance().getString(getApplication(), SpKeys.KEY_ENV)));
        //Saturn配置
        Saturn.init(getApplication(), "", ChannelUtil.getChannel());
        registerFrontBackListener((isBackGround, lastTime, keepTotalTime) ->
                reportStartApp(this, isBackGround, lastTime, keepTotalTime));
        LogAnalysis.getInstance().init(getApplicationContext(), new LogAnalysisConfig() {
            @Override
            public String getUserToken() {
                return TokenManager.getToken();
            }

            @Override
            public String[] getStoreDeviceInfoJudgeUrl() {
                return new String[]{DeviceIdUtil.getDeviceId()};

            }

            @Override
            public NetInfo getNetInfo() {
                return NetInfo.Builder.create().setStartUploadUrl(HostUtil.getServerHost() + "dzcx_ck/m/file/startUpload").setUploadCacheUrl(HostUtil.getServerHost() + "dzcx_ck/m/file/uploadCacheFile").build();
            }
        });
    }

    // 上报启动事件
    private static void reportStartApp(final DApplication application, boolean isBackGround, long lastTime, long keepTotalTime) {
        if (keepTotalTime == 0 || (!isBackGround && keepTotalTime > 30000)) {
            new AnalyticsApi().reportEvent(AnalyticsApi.AnalyticsEventType.startapp, new HttpCallback() {
                @Override
                public void onSuccess(Object o) {

                }
            });
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        return DApplication.getApplicationContext().getResources().getDisplayMetrics();
    }

    private UpdateCallBack updateCallBack = new UpdateCallBack() {
        @Override
        public void onUpdateShow() {
            Analytics.onEvent(AnalyticsConstants.UPDATE_EVENT_ID + "");
        }

        @Override
        public void onUpdateNoShow() {
            Analytics.onEvent(AnalyticsConstants.UPDATE_EVENT_ID + "");
        }

        @Override
        public void onDownloadShow() {
            Analytics.onEvent(AnalyticsConstants.UPDATE_EVENT_ID + "");
        }

        @Override
        public void onDownloadNoShow() {
            Analytics.onEvent(AnalyticsConstants.UPDATE_EVENT_ID + "");
        }

        @Override
        public void onInstallNoShow() {
            Analytics.onEvent(AnalyticsConstants.UPDATE_EVENT_ID + "");
        }
    };
}
