package com.torretro.brarolin.util;

import com.scwang.smartrefresh.layout.a.k;

public class RefreshUtils {
    /**
     * Any other status, including null, leaves the layout untouched.
     */
    public static void finishPullAction(PullStatus pullStatus, k refreshLayout) {
        if (pullStatus == PullStatus.DOWN) {
            refreshLayout.o();
        } else if (pullStatus == PullStatus.UP) {
            refreshLayout.n();
        }
    }
}
