/*
 * Start-up application that loads hot-fix patches through the Sophix SDK before control passes to
 * AppApplication, which is named in the SophixEntry annotation. attachBaseContext calls
 * initSophix. That method reads the installed version name, configures the shared SophixManager
 * with the stored credentials and a load-status callback, and then calls initialize.
 */
package com.torretro.brarolin_apk;

import android.content.Context;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Running this in attachBaseContext, ahead of onCreate, lets patches load early in
        // start-up.
        initSophix();
    }

    private void initSophix() {
        // If the package lookup throws, this fallback is passed to setAppVersion unchanged.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(SophixCredentials.appId, SophixCredentials.appSecret, SophixCredentials.rsaPrivateKey)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> {
                    //补丁加载回调通知
                    onPatchLoadStatus(mode, code, info, handlePatchVersion);
                }).initialize();
    }
    /**
     * 补丁加载回调
     */
    private void onPatchLoadStatus(int mode, int code, String info, int handlePatchVersion) {
        // Codes other than 1 and 12 are ignored without any log line.
        if (code == 1) {
            // 表明补丁加载成功
            Log.i(TAG, "sophix load patch success!");
        } else if (code == 12) {
            // 表明新补丁生效需要重启
            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
        }
    }

    /**
     * Empty class whose annotation names the application that Sophix hands over to.
     */
    @SophixEntry(AppApplication.class)
    static class RealApplicationStub {

    }
}
