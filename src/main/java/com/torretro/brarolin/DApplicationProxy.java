/*
 * The default constructor gives the Uranus proxy fixed settings with TinkerLoader as the loader,
 * and the protected one lets subclasses pass their own.
 */
package com.torretro.brarolin;

import com.teldebex.core.hotfix.tencent.UranusApplicationProxy;

public class DApplicationProxy extends UranusApplicationProxy {
    public DApplicationProxy() {
        super(7, "", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    protected DApplicationProxy(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);
    }
}
