/*
 * Runs the app's start-up and holds a process-wide singleton that screens use for shared state.
 * _onCreate sets up the Uranus framework with launch screens and update callbacks. It then starts
 * the core, push, session, Saturn and log-upload services, and sends foreground/background changes
 * to a start-app report. City and base data live in ConfigCache and are only passed through here,
 * while the current order and the login flag stay in memory on this instance. getInstance builds
 * the instance on demand when nothing has constructed it first.
 */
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
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.base.util.ActivityStack;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.brarolin.model.local.preference.cache.SharedPrefsHelper;
import com.torretro.brarolin.util.AppUtil;
import com.torretro.brarolin.util.HostUtil;
import com.torretro.brarolin.util.SpKeys;

import android.content.Context;

import brarolin.core.CoreInitializer;
import brarolin.dz.business.common.ui.activity.AdActivity;
import brarolin.dz.business.common.ui.activity.GifActivity;
import brarolin.dz.business.common.ui.activity.GuideActivity;
import brarolin.dz.business.common.ui.activity.SplashActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.config.UserSession;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.model.vo.oldBean.BaseData;

import com.google.gson.Gson;

import java.util.Map;

public class DApplication extends UranusDApplication {
    /**
     * Set by the constructor, so the instance built last is the one getInstance returns.
     */
    private static DApplication instance;
    /**
     * Held only in memory, and null until setCurrentOrder is called.
     */
    private JSONObject currentOrder;
    /**
     * Only in memory and never persisted here, so each new instance starts with false.
     */
    private boolean loggedIn;

    public DApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
        instance = this;
    }

    /**
     * The running program starts through its own application (SophixStubApplication), not through
     * Tinker's DApplicationProxy, so the first caller wraps that application.
     */
    public static synchronized DApplication getInstance() {
        if (instance == null) {
            // The result is discarded, because the constructor's own assignment to instance fills
            // the field.
            new DApplication((Application) AppContextHolder.getAppContext(), 0, false, 0, 0, null);
        }
        return instance;
    }

    public static Context getApplicationContext() {
        // Static, and it goes through getInstance, so calling it can create the singleton as a
        // side effect.
        return getInstance().getApplication();
    }

    /** Whether any of the app's activities is open. */
    public static boolean isRunning() {
        return ActivityStack.getInstance().getActivityStackSize() > 0;
    }

    public String getString(int resId) {
        return getApplication().getString(resId);
    }

    /** Key of the signed-in user's own files. */
    public String getUserKey() {
        // AccountManager's phone number serves as that key.
        return AccountManager.getInstance().getPhone();
    }

    /** The dictionary (agreements, help, company details) that the start fetched into ConfigCache, or null. */
    public BaseData getBaseData() {
        Object bd = ConfigCache.getInstance().getBd();
        // Converting to JSON and back turns whatever shape ConfigCache stored into a BaseData.
        // Each call parses a fresh object, so edits to it never reach the cache.
        return bd == null ? null : new Gson().fromJson(new Gson().toJson(bd), BaseData.class);
    }

    public Integer getCityId() {
        return ConfigCache.getInstance().getUse_cityId();
    }

    public void setCityId(Integer cityId) {
        ConfigCache.getInstance().setUse_cityId(cityId);
    }

    public String getCityName() {
        return ConfigCache.getInstance().getUse_cityName();
    }

    public void setCityName(String cityName) {
        ConfigCache.getInstance().setUse_cityName(cityName);
    }

    /** City names with their ids, of the cities the service runs in. */
    public Map<String, Integer> getCityIdMap() {
        return ConfigCache.getInstance().getDredgecity_list();
    }

    public JSONObject getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(JSONObject currentOrder) {
        this.currentOrder = currentOrder;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The older screens report to VmaAgent only once it has been initialised. */
    public boolean isAnalyticsEnabled() {
        return com.torretro.mobileanalytics.VmaAgent.application != null;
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
                .setChannel(AppUtil.getChannel())
                .setDebug(EnvUtil.isDebug())
                .setTestEnv(EnvUtil.isBeta() || "beta".equals(AppUtil.getChannel()) || "debug".equals(AppUtil.getChannel()) || "".equals(AppUtil.getChannel()))
                .setVersionName("2.2.0")
                .setLaunchActivities(SplashActivity.class, AdActivity.class, GuideActivity.class, GifActivity.class)
                .setUpdateCallBack(updateCallBack)
                .build());

        CoreInitializer.init(getApplicationContext(), false);
        PushManager.init(getApplication());
        // The token is refreshed before LogAnalysis is set up below, because its config reads that
        // token.
        UserSession.getInstance().refreshToken();
        // The stored environment key decides the debug flag. This runs after Uranus.init, so
        // Uranus was given EnvUtil's earlier value.
        EnvUtil.setDebug("".equals(SharedPrefsHelper.getInstance().getString(getApplication(), SpKeys.KEY_ENV)));
        //Saturn配置
        Saturn.init(getApplication(), "", AppUtil.getChannel());
        // Every foreground/background switch goes to reportStartApp, which decides whether it
        // counts as an app start.
        registerFrontBackListener((isBackGround, lastTime, keepTotalTime) ->
                reportStartApp(this, isBackGround, lastTime, keepTotalTime));
        // These getters read the session, device id and host each time LogAnalysis calls them, not
        // once at this point.
        LogAnalysis.getInstance().init(getApplicationContext(), new LogAnalysisConfig() {
            @Override
            public String getUserToken() {
                return UserSession.getInstance().getToken();
            }

            @Override
            public String[] getStoreDeviceInfoJudgeUrl() {
                // The device id is handed over as a one-element array.
                return new String[]{DeviceIdHelper.getDeviceId()};

            }

            @Override
            public NetInfo getNetInfo() {
                // Both upload endpoints are built on the current host, so changing the host
                // changes where files are sent.
                return NetInfo.Builder.create().setStartUploadUrl(HostUtil.getHost() + "dzcx_ck/m/file/startUpload").setUploadCacheUrl(HostUtil.getHost() + "dzcx_ck/m/file/uploadCacheFile").build();
            }
        });
    }

    // 上报启动事件
    private static void reportStartApp(final DApplication application, boolean isBackGround, long lastTime, long keepTotalTime) {
        // A report is sent when keepTotalTime is 0, or when isBackGround is false and
        // keepTotalTime is above 30000. For example, (false, 45000) reports, (false, 20000) and
        // (true, 45000) do not, and (true, 0) does.
        if (keepTotalTime == 0 || (!isBackGround && keepTotalTime > 30000)) {
            // The response is not used.
            new AnalyticsApi().reportEvent(AnalyticsApi.AnalyticsEventType.startapp, new HttpCallback<Object>() {
                @Override
                public void onSuccess(Object o) {

                }
            });
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Reads the metrics from the application's resources, not from an activity's.
        return DApplication.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * All five callbacks send the same UPDATE_EVENT_ID, so the event alone cannot tell a shown
     * update prompt from a skipped download or install.
     */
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
