package com.ixdevan.module.base.activityresult;

import android.content.Intent;

/**
 * onActivityResult() 事件监听器
 */
public interface ActivityResultListener {

    /**
     * @return true 表示不需要再继续接收
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
