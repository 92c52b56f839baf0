/*
 * Keeps the MQTT push connection alive by checking it every 30 seconds and fetching new connection
 * settings from the server when needed. The timer calls checkMqttConnection, which looks at the
 * stored config and the connection status from PushDelegate and calls getMqttConnInfo when a new
 * connection is needed. getMqttConnInfo uses isRequestingConfig to keep only one settings request
 * running; the flag is cleared when no location is available, on success and on error. A
 * successful response reconnects MQTT and then has PushIdUploader send the device ids again.
 */
package brarolin.dz.business.core.config;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.log2.UserSession;
import com.torrofen.push.PushDelegate;
import com.torrofen.push.model.DZMqttConfig;

import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * MQTT的连接校验类，主要进行MQTT连接的校验
 */
public class MqttConnectChecker {
    private static String logTag = "MQTTConnect";
    private static MqttConnectChecker instance;
    private static ReentrantLock lock = new ReentrantLock();

    public static MqttConnectChecker getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new MqttConnectChecker();
            }
        } finally {
            lock.unlock();
        }

        return instance;
    }

    /**
     * Static, so checks from every caller are serialized, while getMqttConnInfo is synchronized on
     * the instance.
     */
    private static Object monitorLock = new Object();
    private boolean isRequestingConfig = false;

    /**
     * Creating the singleton starts the periodic check, which runs on the Android main thread
     * every 30 seconds.
     */
    private MqttConnectChecker() {
        //每30s检查一下
        Observable
                .interval(30, TimeUnit.SECONDS)
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRetryTimer);
    }

    private void onRetryTimer(Long repeatCount) throws Exception {
        Logger.info("20s来重新检查mqtt链接情况");
        checkMqttConnection();
    }

    /**
     * 检查MQTT连接，需要时重新获取连接信息
     */
    public void checkMqttConnection() {
        synchronized (monitorLock) {
            Logger.info("检查需要重新连接MQTT信息");

            // A connection is needed when no config exists, or when the status is anything other
            // than 1 or 2.
            boolean needConn = false;

            //检测mqtt的链接情况
            if (PushDelegate.getDZMqttConfig() == null) {
                //没有任何连接信息
                needConn = true;
                Logger.info("检测到MQTT Config信息没有，需要进行连接");
            } else {
                //已经有了连接信息
                int status = PushDelegate.getMqttConnectStatus();
                Logger.info("当前MQTT连接状态：" + status);

                // Statuses 1 and 2 are treated as connecting or connected and need no action.
                if (status == 1 || status == 2) {
                    //正在进行连接中或者已经连接
                    Logger.log(logTag, "当前MQTT正在进行连接中或者已经连接");
                } else {
                    // Statuses 0 and 3 only add a log line; they and any unlisted status all fall
                    // through to needConn = true.
                    if (status == 0 || status == 3) {
                        //未连接或者已经关闭连接状态，进行下一步检查
                        Logger.info("当前MQTT处于未连接或者已经关闭连接状态，进行下一步检查");
                    }
                    needConn = true;
                }
            }

            if (needConn) {
                getMqttConnInfo();
            }
        }
    }

    /**
     * 获取连接信息
     */
    public synchronized void getMqttConnInfo() {
        // Drops the call while a request is already running, so repeated timer ticks do not stack
        // requests.
        if (isRequestingConfig) {
            Logger.info("当前正在调用服务器接口获取MQTT配置信息，故不在进行处理");
            return;
        }

        Logger.info("开始调用接口，获取MQTT配置信息");

        isRequestingConfig = true;
        //去服务器获取信息
        if (LocationManager.getInstance().getDZLocation() == null) {
            // The flag is cleared here so the next timer tick can try again once a location
            // exists.
            Logger.info("当前没有cityId，请等待");
            isRequestingConfig = false;
            return;
        } else {
            Logger.info("当前有cityId：" + LocationManager.getInstance().getDZLocation().cityCode);
        }

        SysApi api = new SysApi();
        // The request uses the current location's cityCode; when that cityCode is empty the
        // request is still sent.
        api.getMqttConnInfo(LocationManager.getInstance().getDZLocation().cityCode, 0,
                new HttpObserver<BaseResponse<DZMqttConfig>>() {
                    @Override
                    public void onSuccess(BaseResponse<DZMqttConfig> data) {
                        try {
                            Logger.info("MQTT配置信息获取成功，现在可以使用了-------");
                            // Cleared first so a failure in the connect steps below cannot leave
                            // the guard set.
                            isRequestingConfig = false;
                            // Marks the client id as not submitted before connecting, so
                            // uploadDeviceIds sends the new client id instead of returning early.
                            UserSession.getInstance().setCliendIdSubmitSuccess(false);
                            PushDelegate.connectMqtt(data.getData());
                            //使用新的配置后重新上传设备Id
                            PushIdUploader.getInstance().uploadDeviceIds();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void dispatchError(ApiException ex) {
                        super.dispatchError(ex);
                        Logger.info("MQTT配置信息获失败");
                        // Clearing the flag on error lets the next 30-second check request the
                        // settings again.
                        isRequestingConfig = false;
                    }

                    // Left empty so a failed settings request shows no error to the user.
                    @Override
                    protected void showError(ApiException ex) {

                    }
                });
    }

    /**
     * 重置正在获取配置信息的标记
     */
    public void resetRequestingConfig() {
        // Lets outside code clear the in-progress flag so the next check can start a new request.
        isRequestingConfig = false;
    }
}
