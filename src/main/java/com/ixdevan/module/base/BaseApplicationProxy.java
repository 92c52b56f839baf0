package com.ixdevan.module.base;

import com.tencent.tinker.loader.app.TinkerApplication;

/** Tinker entry application: loads patches with TinkerLoader before the app starts. */
public class BaseApplicationProxy extends TinkerApplication {

    public BaseApplicationProxy() {
        super(7, "", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
