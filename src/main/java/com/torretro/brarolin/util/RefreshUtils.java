/*
 * Ends a SmartRefresh layout's pending pull. DOWN finishes the refresh, UP finishes the load-more,
 * and any other status, including null, does nothing.
 */
package com.torretro.brarolin.util;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshUtils {
    public static void finishPullAction(PullStatus pullStatus, RefreshLayout refreshLayout) {
        if (pullStatus == PullStatus.DOWN) {
            refreshLayout.finishRefresh();
        } else if (pullStatus == PullStatus.UP) {
            refreshLayout.finishLoadMore();
        }
    }
}
