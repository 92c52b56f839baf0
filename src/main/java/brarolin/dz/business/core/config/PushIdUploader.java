/*
 * Sends the Aliyun push device id and the MQTT client id to the server through one SysApi call.
 * UserSession records which of the two ids has been accepted, and uploadDeviceIds returns early
 * only when both are recorded. MqttConnectChecker calls it after each reconnect, having first
 * cleared the client-id flag.
 */
package brarolin.dz.business.core.config;

import android.text.TextUtils;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.log2.UserSession;
import com.torrofen.push.PushDelegate;

import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 上传 mqtt clientId 和阿里云设备Id的帮助类
 */
public class PushIdUploader {
    private static PushIdUploader instance;
    private static ReentrantLock lock = new ReentrantLock();

    public static PushIdUploader getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new PushIdUploader();
            }
        } finally {
            lock.unlock();
        }

        return instance;
    }

    /**
     * 将mqtt clientId和阿里云设备Id上传到服务器，两者都已上传时不再处理
     */
    public synchronized void uploadDeviceIds() {
        // Returns early only when both ids are recorded as submitted; if either is missing, both
        // current ids are sent again.
        if (UserSession.getInstance().isClientIdSubmitted()
                && UserSession.getInstance().isAliDeviceIdSubmitted()) {
            Logger.info("mqtt client 已经上传成功 &&& 阿里云设备Id已经上传成功");
            return;
        }

        String aliDeviceId = PushDelegate.getAliPushDeviceId();
        // Sends an empty client id when no MQTT config exists yet.
        String clientId = (PushDelegate.getDZMqttConfig() != null ? PushDelegate.getDZMqttConfig()
                .getClientId() : "");
        submitDeviceIds(aliDeviceId, clientId);
    }

    /**
     * 提交设备Id信息
     *
     * @param aliDeviceId 阿里云推送设备Id
     * @param clientId    clientId
     */
    private void submitDeviceIds(final String aliDeviceId, final String clientId) {
        SysApi sysApi = new SysApi();
        sysApi.subscribeChannelId(aliDeviceId, clientId, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Only a successful response marks ids as submitted, and only the ones that were
                // non-empty, so an empty id is sent again on a later call.
                if (data.isSuccess()) {
                    if (!TextUtils.isEmpty(aliDeviceId)) {
                        UserSession.getInstance().setAliDeviceIdSubmitSuccess(true);
                        Logger.info("阿里设备ID 上传成功");
                    }

                    if (!TextUtils.isEmpty(clientId)) {
                        UserSession.getInstance().setCliendIdSubmitSuccess(true);
                        Logger.info("mqtt clientId 上传成功");
                    }
                }
            }

            // Left empty so upload failures are not shown to the user; the submitted flags stay
            // unchanged and a later call retries.
            @Override
            protected void showError(ApiException ex) {

            }
        });
    }
}
