/*
 * Holds process-wide push state (application context, an enabled flag and the client callback) in
 * a companion object that `init` fills in. It also exposes the Alibaba cloud push SDK and the MQTT
 * service manager through static calls. `init` must run before `initAliPush`, `getAppContext` or
 * anything built on them, because `getAppContext` asserts the context is non-null. `initAliPush`
 * registers with the cloud push service and reports any failure through the callback's
 * `onAliasResult`, while the MQTT calls only forward to `DZMqttServiceManager`.
 */
package com.torrofen.push

import android.content.Context
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.torrofen.push.data.PushLogger
import com.torrofen.push.model.DZMqttConfig
import com.torrofen.push.mqtt.DZMqttServiceManager

class PushDelegate {

    companion object {

        /**
         * Set only by `init`, so any call to `getAppContext` before `init` throws a
         * NullPointerException.
         */
        private var appContext: Context? = null

        /**
         * Stored from `init`'s `enableAliPush` and only read back by `isPushEnabled`;
         * `initAliPush` does not check it.
         */
        private var pushEnabled = false

        private var pushCallback: PushCallback? = null

        //默认消息过期时间(1 hour)
        val MSG_EXPIRED_TIME = 60 * 60 * 1000L

        @JvmStatic
        fun getAppContext(): Context {
            return appContext!!
        }

        @JvmStatic
        fun getPushCallback(): PushCallback? {
            return pushCallback
        }

        fun isPushEnabled(): Boolean {
            return pushEnabled
        }

        /**
         * init 数据 和 回调
         */
        @JvmStatic
        fun init(context: Context, enableAliPush: Boolean, pushCallback: PushCallback) {
            // A second call overwrites all three values, so every later dispatch uses the newest
            // callback.
            appContext = context
            pushEnabled = enableAliPush
            this.pushCallback = pushCallback
        }

        /**
         * 初始化 阿里云推送
         */
        @JvmStatic
        fun initAliPush() {
            PushLogger.log("开始初始化阿里云推送")
            try {
                // The factory is initialised first, then the service is taken from it and
                // registered with the same context.
                PushServiceFactory.init(getAppContext())
                val pushService = PushServiceFactory.getCloudPushService()
                pushService.setDebug(false);
                pushService.register(getAppContext(), object : CommonCallback {
                    override fun onSuccess(response: String) {
                        // The device id is read only after registration succeeds, and it is only
                        // logged.
                        val deviceId = pushService.deviceId
                        PushLogger.log("阿里云推送 初始化成功：$response deviceId--->$deviceId")
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        // Registration failures reach the client through `onAliasResult`, with the
                        // SDK's own code and message.
                        getPushCallback()?.onAliasResult(errorCode, errorMessage)
                        PushLogger.log("阿里云推送 初始化失败 errorCode->${errorCode}    errorMessage-->${errorMessage}")
                    }
                })
            } catch (e: Exception) {
                // Exceptions thrown while setting up take the same route, with code "-1" and the
                // message, or `toString()` when the message is null.
                getPushCallback()?.onAliasResult("-1", e.message ?: e.toString())
                PushLogger.log("阿里云推送 初始化注册异常：${e.message}")
            }
        }

        @JvmStatic
        fun getAliPushDeviceId(): String {
            // Does not check `init` or registration, and returns whatever device id the SDK holds
            // at that moment.
            val pushService = PushServiceFactory.getCloudPushService()
            return pushService.deviceId
        }

        @JvmStatic
        fun connectMqtt(dzMqttConfig: DZMqttConfig) {
            DZMqttServiceManager.startService(dzMqttConfig)
        }

        @JvmStatic
        fun getMqttConnectStatus(): Int {
            return DZMqttServiceManager.getMqttConnectStatus()
        }

        @JvmStatic
        fun getDZMqttConfig(): DZMqttConfig? {
            return DZMqttServiceManager.getDZMqttConfig()
        }
    }
}
