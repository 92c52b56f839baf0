/*
 * Brings up the app's shared services in one pass at Application startup: routing, key-value
 * storage, HTTP interceptors, the app context holder, crash reporting, the cached login token, the
 * log switch, notifications, first-start defaults, patch loading and log writing. Order matters
 * where later steps read storage through AppContextHolder.
 */
package brarolin.dz.business.core.config;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdevan.SdkConfig;
import com.ixdevan.module.business.core.http.interceptor.HeaderInterceptor;
import com.ixdevan.module.business.core.http.interceptor.InterceptorManager;
import brarolin.dz.business.core.http.JHttpLoggingInterceptor;
import com.ixdevan.module.business.log.CrashHandler;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.GlobalFlags;
import brarolin.dz.base.notification.NotificationHelper;
import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.http.HttpConfig;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.storage.store.AppConfigStore;

public class AppInitializer {

    public static void init(Application application) {

        //Router
        initRouter(application);
        //MMKV
        MMKV.initialize(application);
        //SDK 模块日志拦截器
        InterceptorManager.addInterceptor(2, new HeaderInterceptor());
        InterceptorManager.addInterceptor(1, new JHttpLoggingInterceptor());
        //app context
        AppContextHolder.setAppContext(application.getApplicationContext());
        //bugly
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", true);
        //token
        UserSession.getInstance().refreshToken();
        //日志开关配置
        GlobalFlags.setEnabled("1".equals(AppConfigStore.getInstance().getValue(application.getApplicationContext(), DeveloperOptions.logKey)));
        //http config
        HttpConfig.init();
        //notification
        NotificationHelper.getInstance();

        CrashHandler.getInstance().install();
        // These three preferences start on: they are set only at the first start, while the guide
        // is still to be seen, so a value the user saves later stays.
        if (AppPreferences.isShowGuide()) {
            AppPreferences.setPersonalizationRecommendation(true);
            AppPreferences.setOftenPickdropPoint(true);
            AppPreferences.setOftenGoRoute(true);
        }
        SophixManager.getInstance().queryAndLoadNewPatch();
        LogSaver.getInstance().startLogWriter();
    }

    static void initRouter(Application application) {
        // Log and debug modes are switched on before ARouter.init, because the library only
        // honours them when they are set before initialisation.
        if (SdkConfig.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }
}
