package com.ixdevan.module.base.activityresult;

import android.content.Intent;

/**
 * onActivityResult() 事件监听器 (onActivityResultReceived: the platform View has a hidden onActivityResult of its own)
 */
public interface ActivityResultListener {

    /**
     * @return true 表示不需要再继续接收
     */
    boolean onActivityResultReceived(int requestCode, int resultCode, Intent data);
}
