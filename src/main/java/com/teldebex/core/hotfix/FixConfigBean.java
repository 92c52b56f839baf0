package com.teldebex.core.hotfix;

/** Patch notice sent by push: whether the app must restart once the patch is loaded. */
public class FixConfigBean {
    private boolean force;

    public boolean isForce() {
        return force;
    }
}
