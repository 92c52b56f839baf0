package com.torretro.brarolin.util;

/** States of the service order attached to a car order. */
public enum ServerOrderEnum {
    WAITING(0, true),
    ACCEPTED(1, true),
    SERVING(2, false),
    FINISHED(3, false),
    CANCELED(4, false);

    public final int status;
    private final boolean retainPop;

    ServerOrderEnum(int status, boolean retainPop) {
        this.status = status;
        this.retainPop = retainPop;
    }

    /** True while the service has not started, so cancelling the car asks whether to keep it. */
    public static boolean isShowRetainPop(int status) {
        for (ServerOrderEnum e : values()) {
            if (e.status == status) {
                return e.retainPop;
            }
        }
        return false;
    }
}
