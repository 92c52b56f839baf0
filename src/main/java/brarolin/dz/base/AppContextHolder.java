/*
 * Keeps one static Context that any code can set and read; it stays null until setAppContext is
 * called.
 */
package brarolin.dz.base;

import android.content.Context;

/**
 * 持有 全局Context 的对象
 */
public class AppContextHolder {

    private static Context appContext;

    public static void setAppContext(Context context){
        appContext = context;
    }

    public static Context getAppContext(){
        return appContext;
    }
}
