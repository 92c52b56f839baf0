/*
 * Keeps one static Context for code that has none of its own; it returns null until setAppContext
 * is called, and the last call wins.
 */
package com.ixdevan.module.base.context;

import android.content.Context;

/**
 * 管理全局Application Context 方便工具类使用。
 */
public class AppContextHolder {

    private static Context appContext;

    /**
     * 全局的ApplicationContext设置和获取，方便方法使用
     */
    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
