// Replacement for SmartRefreshLayout's RefreshInternal: what a header or footer answers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    int onFinish(RefreshLayout refreshLayout, boolean success);
}
