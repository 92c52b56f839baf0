// Stand-in for Sophix's SophixManager (hot-fix patches): accepts the setup, loads no patch.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application app) {
        return this;
    }

    public SophixManager setAppVersion(String version) {
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsa) {
        return this;
    }

    public SophixManager setEnableDebug(boolean debug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        return this;
    }

    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
    }
}
