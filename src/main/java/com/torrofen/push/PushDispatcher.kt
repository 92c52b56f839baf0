/*
 * Receives raw push payloads and routes them to the client callback. Alibaba notifications are
 * handled at once on the caller's thread. Other sources go onto a daemon worker thread, which
 * parses each payload, drops repeated msgIds using PushMessageDao, stores new ids and then
 * dispatches them. Each dispatch ends by purging stored ids older than the expiry window. Building
 * the singleton needs `PushDelegate.init` to have run first, because `messageStore` reads the app
 * context.
 */
package com.torrofen.push

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.torrofen.push.data.PushLogger
import com.torrofen.push.data.PushMessageDao
import com.torrofen.push.model.DZPushMessage
import com.torrofen.push.model.PushData
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

class PushDispatcher {

    companion object {
        /**
         * Built on first access under a lock, and building it also starts the worker thread.
         */
        val getInstance: PushDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushDispatcher() }
    }

    private val messageStore = PushMessageDao(PushDelegate.getAppContext())

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Joins the payload and the source number into one queue entry. After splitting on it, index 0
     * is the JSON and index 1 is the source.
     */
    private val separator = "source_@#%_split"

    /**
     * 删除过期数据
     */
    fun removeExpired() {
        // Example: if now is 10,000,000 ms, the cutoff is 6,400,000 ms.
        messageStore.deleteExpired(
            System.currentTimeMillis() - PushDelegate.MSG_EXPIRED_TIME
        )
    }


    /**
     * The thread starts as soon as the dispatcher is built, and as a daemon it does not keep the
     * process alive.
     */
    private var worker = QueueWorker().apply {
        isDaemon = true
        start()
    }

    fun onMessageReceived(msg: String, source: Int) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // Notifications skip the queue, the msgId check and storage, so they are never
        // deduplicated.
        if (source == DZPushMessage.SOURCE_ALI_NOTIFYCATION) {
            handleAliNotification(msg)
        } else {
            // Example: payload "{...}" with source 2 becomes "{...}source_@#%_split2".
            worker.enqueue(msg + separator + source)
        }

        try {
            // Runs for every non-empty message of any source, after it is handled or queued, and
            // its exceptions are only printed.
            PushDelegate.getPushCallback()?.onRegistered(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分发到回调函数
     */
    private fun dispatchToCallback(message: DZPushMessage) {
        try {
            PushLogger.log("现在开始把消息进行回调处理......")
            // Callback exceptions are caught so that `removeExpired` still runs.
            PushDelegate.getPushCallback()?.onMessageReceived(message)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        removeExpired()
    }

    /**
     * 处理阿里云 Notification推送
     */
    private fun handleAliNotification(rawMessage: String) {
        PushLogger.log("接收到  通知是：${rawMessage}")
        // The extras are passed on as a raw string, and no msgId is read.
        val extras = JSONObject.parseObject(rawMessage).getString("extras")
        val pushMsg = DZPushMessage()
        pushMsg.source = DZPushMessage.SOURCE_ALI_NOTIFYCATION
        pushMsg.extras = extras
        pushMsg.operation = DZPushMessage.OPERATION_NOTIFICATION_OPENED
        pushMsg.receivedTime = System.currentTimeMillis()
        dispatchToCallback(pushMsg)
    }


    /**
     * 简单工作队列
     */
    inner class QueueWorker : Thread() {

        /**
         * The deque is unbounded, so `put` in `enqueue` does not block the caller.
         */
        private val queue by lazy {
            LinkedBlockingDeque<String>()
        }

        private var running = true

        private fun processNext() {
            try {
                // `take` blocks until an entry arrives, and any exception, interruption included,
                // is printed before the loop goes on.
                queue.take()?.let { handleMessage(it) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * 处理从工作队列取出的推送消息
         */
        private fun handleMessage(rawMessage: String) {
            try {
                PushLogger.log("接收到  推送是：${rawMessage}")
                val split = rawMessage.split(separator)
                val extras =
                    JSONObject.parseObject(split[0]).getJSONObject("extras")
                val messageId = extras.getString("msgId")
                PushLogger.log("接收到 ${toSourceName(split[1])} 推送 messageId ：$messageId")

                // The id is stored before dispatch, so a redelivery inside the expiry window is
                // skipped. Once `removeExpired` deletes the id, the same id would be dispatched
                // again.
                if (messageStore.isExists(messageId)) {
                    PushLogger.log("接收到 ${toSourceName(split[1])} 推送 检测到本地数据库已经有相同的msgId,不做处理..... ")
                } else {
                    PushLogger.log("接收到 ${toSourceName(split[1])} 推送 下发给下游......")
                    messageStore.insert(PushData(messageId, System.currentTimeMillis()))
                    val message = DZPushMessage()
                    message.messageId = messageId
                    // The source number is parsed back from the joined string.
                    message.source = Integer.parseInt(split[1])
                    message.extras = extras.toString()
                    message.operation = DZPushMessage.OPERATION_MESSAGE_RECEIVED
                    message.receivedTime = System.currentTimeMillis()
                    dispatchToCallback(message)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }


        }

        override fun run() {
            super.run()
            while (running) {
                processNext()
            }
        }

        fun enqueue(message: String) {
            queue.put(message)
        }

    }

    /**
     * source 为 "1" 时表示阿里云推送，否则为MQTT推送
     */
    private fun toSourceName(source: String): String {
        // Example: "1" gives the Alibaba name, and "2" or anything else gives MQTT.
        return if (source == "1") {
            "阿里云推送"
        } else {
            "MQTT推送"
        }
    }

}
