/*
 * Keeps one Paho MQTT Android client connected with credentials from the config, and turns
 * incoming messages and connection failures into calls on the push dispatcher and push callback.
 * Building the service creates and connects a client at once. Connect failures and lost
 * connections go through reason-code handling, which either builds a fresh client three seconds
 * later or shuts the service down and reports the error. A single status field is shared by the
 * listeners, the timer and the public methods, and once it reaches shut down the timer builds no
 * new client.
 */
package com.torrofen.push.mqtt

import android.os.CountDownTimer
import com.torrofen.push.PushDelegate
import com.torrofen.push.PushDispatcher
import com.torrofen.push.data.PushLogger
import com.torrofen.push.model.DZMqttConfig
import com.torrofen.push.model.DZPushMessage
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class DZMqttService(config: DZMqttConfig) {
    private var client: MqttAndroidClient? = null
    private var connectOptions: MqttConnectOptions? = null
    private var reconnectTimer: CountDownTimer? = null
    private var messageCounter = 0
    private var receivedCount = 0
    private var connectStatus = ConnectStatus.UN_CONNECT
    /**
     * Creation time in milliseconds, used to tag error messages and returned by the manager as the
     * id of a started service.
     */
    var mMqttServiceId: Long = System.currentTimeMillis()
    var mConfig: DZMqttConfig? = config

    private enum class ConnectStatus {
        UN_CONNECT, CONNECTING, CONNECTED, SHUT_DOWN
    }

    init {
        createClient()
    }

    private fun createClient() {
        PushLogger.log("DZMqttService 开始初始化MQTTAndoridClient---")
        // Closes any earlier client and cancels a pending reconnect timer, so at most one client
        // from this service is live.
        releaseClient(true)

        // A session that is not clean lets the broker keep session state across reconnects; user
        // name and password are built from the access key, instance id and token of the config.
        connectOptions = MqttConnectOptions().apply {
            isCleanSession = false
            connectionTimeout = 60
            keepAliveInterval = 60
            userName = "Token|${mConfig?.accessKey}|${mConfig?.instanceId}"
            isAutomaticReconnect = true
            password = "RW|${mConfig?.token}".toCharArray()
        }

        client?.run {
            setCallback(null)
            unregisterResources()
        }

        client = MqttAndroidClient(
            PushDelegate.getAppContext(),
            "tcp://${mConfig?.endPoint}",
            mConfig?.clientId
        )

        PushLogger.log("DZMqttService 开始连接MQTT服务---")
        // Set before connecting so that reconnect requests arriving while this attempt is in
        // flight are ignored.
        connectStatus = ConnectStatus.CONNECTING

        client?.run {
            setCallback(MqttCallbackHandler())
            registerResources(PushDelegate.getAppContext())
            if (!isConnected()) {
                try {
                    this.connect(connectOptions, null, ConnectActionListener())
                } catch (e: Exception) {
                    // Reset first, because scheduleReconnect returns early while the status is
                    // still connecting.
                    connectStatus = ConnectStatus.UN_CONNECT
                    when (e) {
                        is MqttException -> {
                            if (!handleMqttException(e)) {
                                scheduleReconnect()
                            }
                        }
                        else -> scheduleReconnect()
                    }
                    PushLogger.log("--------连接mqtt服务器异常: --------" + e.message)
                }
            } else {
                connectStatus = ConnectStatus.CONNECTED
            }
        }
    }

    @Synchronized
    private fun scheduleReconnect() {
        // Returning on connecting also keeps several failure paths from stacking timers; the
        // status stays connecting until createClient sets it again.
        if (connectStatus == ConnectStatus.SHUT_DOWN) return
        if (connectStatus == ConnectStatus.CONNECTING) return
        connectStatus = ConnectStatus.CONNECTING

        reconnectTimer?.cancel()
        // A three-second countdown with one-second ticks; only the finish matters.
        reconnectTimer = object : CountDownTimer(3 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Checked again because shutdown can happen during the wait.
                if (connectStatus == ConnectStatus.SHUT_DOWN) return
                createClient()
            }
        }.start()
    }

    // Transient reason codes schedule a reconnect and return true; fatal ones shut the service down.
    private fun handleMqttException(e: MqttException): Boolean {
        val code = e.reasonCode
        // Example: reason code 32104 falls in 32101..32105, so the state change is reported as
        // non-fatal, a reconnect is scheduled and true is returned; code 5 falls in 1..6, so the
        // service shuts down and false is returned; an unlisted code does nothing here and returns
        // false.
        return when (code) {
            128,
            in 1..6,
            32106,
            32201 -> {
                reportError("Mqtt抛出的异常：${e.message}  mMqttServiceId: $mMqttServiceId")
                false
            }
            0,
            32000, 32001, 32002,
            in 32101..32105,
            32111,
            32202, 32203 -> {
                PushDelegate.getPushCallback()?.onStateChanged("Mqtt抛出的异常：${e.message}  mMqttServiceId: $mMqttServiceId", false)
                scheduleReconnect()
                true
            }
            else -> false
        }
    }

    private fun handleMessage(topic: String?, content: String?) {
        when {
            // The token notice topic is checked before the content, so its payload is never
            // dispatched and the service shuts down instead.
            topic != null && topic.isNotEmpty() && topic.contains("tokenInvalidNotice") -> {
                reportError("tokenInvalidNotice异常")
            }
            content != null -> {
                PushDispatcher.getInstance.onMessageReceived(content, DZPushMessage.SOURCE_MQTT_MESSAGE)
            }
        }
    }

    private inner class ConnectActionListener : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            connectStatus = ConnectStatus.CONNECTED
            PushLogger.log("--------连接mqtt服务器回调成功--------")
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            // A failed connect action is ignored when the client reports it is connected anyway.
            if (isClientConnected()) {
                PushLogger.log("--------IMqttActionListener onFailure  已经连接客户机：--------")
                return
            }
            connectStatus = ConnectStatus.UN_CONNECT

            PushLogger.log("--------连接mqtt服务器MyIMqttActionListener：--------${exception?.localizedMessage}")
            // When the code is not handled as transient, the failure also reaches the state
            // callback as non-fatal below, even after a fatal code has already shut the service
            // down.
            if (exception is MqttException && handleMqttException(exception)) {
                return
            }

            PushDelegate.getPushCallback()?.onStateChanged(exception?.localizedMessage, false)
        }
    }

    private inner class MqttCallbackHandler : MqttCallback {
        override fun connectionLost(cause: Throwable?) {
            PushLogger.log("--------MyMQttCallback connectionLost：--------${cause?.message}")
            // Same routing as a failed connect: transient codes reconnect and return early, and
            // all other causes reach the non-fatal state callback.
            if (cause is MqttException && handleMqttException(cause)) {
                return
            }

            PushDelegate.getPushCallback()?.onStateChanged(cause?.message, false)
        }

        override fun messageArrived(topic: String?, message: MqttMessage?) {
            PushLogger.log("--------接收消息主题 : ：--------$topic")
            message?.run {
                PushLogger.log("--------消息Qos ：--------$qos")
                payload?.let {
                    // Kotlin decodes the payload bytes as UTF-8.
                    val messageContent = String(it)
                    PushLogger.log("--------接收消息内容 : ：--------$messageContent")
                    handleMessage(topic, messageContent)
                }
            }
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            token?.run {
                messageCounter = 0
                try {
                    if (receivedCount % 10 == 0) {
                        PushDelegate.getPushCallback()?.onFailure(message?.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                PushLogger.log("--------发送成功的messageId：--------$messageId")
            }
        }
    }

    private fun isClientConnected(): Boolean = client?.isConnected() == true

    // A client that exists but is not connected reports the shut-down status.
    fun getConnectStatus(): Int = if (client?.isConnected() == false) ConnectStatus.SHUT_DOWN.ordinal else connectStatus.ordinal

    /**
     * Shuts down before notifying, and the true flag marks the error as fatal to the callback.
     */
    fun reportError(message: String) {
        shutdown()
        PushDelegate.getPushCallback()?.onStateChanged(message, true)
    }

    /**
     * Does nothing when already shut down; clearing the config makes the manager report no config
     * for this service.
     */
    fun shutdown() {
        if (connectStatus == ConnectStatus.SHUT_DOWN) return
        mConfig = null
        connectStatus = ConnectStatus.SHUT_DOWN
        releaseClient(true)
    }

    @Synchronized
    private fun releaseClient(forcedClose: Boolean) {
        client?.run {
            try {
                setCallback(null)
                unregisterResources()
                disconnect()
                if (forcedClose) close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        client = null
        reconnectTimer?.cancel()
    }
}
