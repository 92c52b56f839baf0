// Stand-in for Alibaba Cloud push's CloudPushService: accepts registration and answers success; no device id is issued.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    public void setDebug(boolean debug) {
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return "";
    }
}
