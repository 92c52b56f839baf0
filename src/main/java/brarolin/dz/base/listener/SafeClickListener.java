/*
 * Passes a click to onSafeClick only when more than one second has passed since the last accepted
 * click, and to onFastClick otherwise.
 */
package brarolin.dz.base.listener;

import android.view.View;

/**
 * Description : 防快速点击事件
 */

public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClickTime;
    private long intervalMillis = 1000L;

    @Override
    public void onClick(View v) {
        long l = System.currentTimeMillis();
        if (l - lastClickTime > intervalMillis) {
            onSafeClick();
            // Only accepted clicks move the timestamp, so rejected taps don't extend the wait.
            // With an accepted click at 0 ms, a tap at 900 ms is rejected and one at 1001 ms is
            // accepted.
            lastClickTime = l;
        } else {
            onFastClick();
        }
    }

    /**
     * 安全的点击事件
     */
    protected abstract void onSafeClick();

    /**
     * 快速点击事件
     */
    protected abstract void onFastClick();
}
