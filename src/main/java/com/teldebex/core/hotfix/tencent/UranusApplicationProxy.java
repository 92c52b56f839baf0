package com.teldebex.core.hotfix.tencent;

import com.tencent.tinker.loader.app.TinkerApplication;

/** The Tinker application shell that loads patches and hands over to the app's UranusDApplication. */
public class UranusApplicationProxy extends TinkerApplication {
    public UranusApplicationProxy(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);
    }
}
