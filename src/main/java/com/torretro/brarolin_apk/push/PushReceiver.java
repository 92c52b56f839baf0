/*
 * Receives callbacks from the push SDK. Each message is first written to the push log and to
 * logcat. It then either triggers a log-file upload, when its extras carry the uploadCacheFile
 * type, or is passed to PushManager with the context from AppContextHolder. State changes are
 * logged on a background executor as mqtt entries, optionally after a connection check. The
 * registration, alias and failure callbacks do nothing.
 */
package com.torretro.brarolin_apk.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.service.AsyncExecutor;
import com.torrofen.push.PushCallback;
import com.torrofen.push.model.DZPushMessage;
import com.torretro.brarolin_apk.log.LogUploadManager;

import brarolin.dz.business.core.config.MqttConnectChecker;

public class PushReceiver implements PushCallback {

    @Override
    public void onRegistered(String registrationId) {

    }

    @Override
    public void onAliasResult(String alias, String resultDo) {

    }

    @Override
    public void onMessageReceived(DZPushMessage message) {
        try {
            LogAutoHelper.savePushLog(message.toString());
            Logger.e(message.toString());
            // Any exception while extracting the task id lands in the catch below, so the message
            // is neither uploaded nor dispatched. Examples are extras that are not a JSON object,
            // or an upload push without bizData.
            String uploadLogTaskId = extractUploadTaskId(message);
            if (null != uploadLogTaskId) {
                LogUploadManager uploadManager = new LogUploadManager();
                uploadManager.uploadLog(uploadLogTaskId);
            } else {
                PushManager.getManager().dispatch(AppContextHolder.getAppContext(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractUploadTaskId(DZPushMessage message) {
        JSONObject jsonObject = JSONObject.parseObject(message.getExtras());
        if (TextUtils.equals("uploadCacheFile", jsonObject.getString("bizType"))) {
            // taskId is read as an int and turned into text, so 42 becomes "42". A missing taskId
            // reads as 0, and any non-null result selects the upload path.
            return String.valueOf(jsonObject.getJSONObject("bizData").getIntValue("taskId"));
        }
        return null;
    }

    @Override
    public void onStateChanged(final String msg, final boolean checkServer) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (checkServer) {
                        MqttConnectChecker.getInstance().checkMqttConnection();
                    }
                    Logger.e("收到mqtt 连接失败回调...:" + msg);
                    // A null or empty msg is logged as onMQTTConnectionFailure.
                    String errorInfo = TextUtils.isEmpty(msg) ? "onMQTTConnectionFailure" : msg;
                    LogInfo info = new LogInfo("mqtt", errorInfo);
                    // The recorded thread id is that of the executor thread running this task, not
                    // the thread that delivered the callback.
                    String id = "" + Thread.currentThread().getId();
                    info.setProcessID("" + android.os.Process.myPid());
                    info.setThreadId(id);
                    LogAutoHelper.pushLogInfoToQueue(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailure(String message) {

    }
}
