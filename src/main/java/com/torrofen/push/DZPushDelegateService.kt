/*
 * Routes raw push payloads to the callback in PushConfig. Notification payloads are handled at
 * once on the caller's thread, while other sources are queued to a daemon thread that drops
 * repeated msgIds. dispatchRawMessage tags each queued payload with its source number, and
 * DZPushLoopTask parses it, records new ids in MessageStore and builds a DZPushMessage. Both paths
 * end in dispatchToCallback, which notifies the callback and then purges stored ids older than
 * MSG_EXPIRED_TIME. The shared instance comes from getInstance.
 */
package com.torrofen.push

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.torrofen.push.d.Logger
import com.torrofen.push.d.MessageStore
import com.torrofen.push.model.DZPushMessage
import com.torrofen.push.model.MessageRecord
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

/**
 * 处理各种类型的推送
 */
class DZPushDelegateService {

    private val loopTask: DZPushLoopTask
    private val messageStore = MessageStore(PushConfig.appContext)

    /**
     * Joins payload and source into one queued string; handlePushMessage splits on it, so index 0
     * is the JSON and index 1 the source number.
     */
    private val sourceSeparator = "source_@#%_split"

    init {
        Executors.newCachedThreadPool()
        loopTask = DZPushLoopTask()
        // As a daemon, the loop thread does not keep the process alive.
        loopTask.isDaemon = true
        loopTask.start()

    }

    /**
     * Notifications skip the msgId check, keep extras as a raw string and are marked as opened,
     * not received.
     */
    private fun handleAliNotification(infoString: String) {
        Logger.log("接收到  通知是：" + infoString)
        //推送的信息
        val jo = JSON.parseObject(infoString)
        val extras = jo.getString("extras")
        val message = DZPushMessage()
        message.source = DZPushMessage.SOURCE_ALI_NOTIFYCATION
        message.extras = extras
        message.operation = DZPushMessage.OPERATION_NOTIFICATION_OPENED
        message.receivedTime = System.currentTimeMillis()
        dispatchToCallback(message)
    }


    fun clearExpiredMessages() {
        // Deletes records saved before the cutoff: with MSG_EXPIRED_TIME of 1000 and now 5000,
        // records before 4000 go, so those ids can be dispatched again.
        messageStore.deleteBefore(System.currentTimeMillis() - PushConfig.MSG_EXPIRED_TIME)
    }


    fun dispatchRawMessage(message: String, pushSource: Int) {
        if (TextUtils.isEmpty(message)) return
        // Only notifications run inline; every other source is processed later on loopTask.
        if (pushSource == DZPushMessage.SOURCE_ALI_NOTIFYCATION) {
            //通知的处理方式
            handleAliNotification(message)
        } else {
            //推送的处理方式
            loopTask.enqueue(message + sourceSeparator + pushSource)
        }
        //接口的处理方式
        try {
            // Runs for every non-empty payload of any source, before a queued payload is parsed.
            val pushEventHandler = PushConfig.pushCallback
            pushEventHandler?.onRawMessage(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dispatchToCallback(message: DZPushMessage) {
        try {
            Logger.log("现在开始把消息进行回调处理......")
            val pushEventHandler = PushConfig.pushCallback
            // A throwing callback is caught so the expiry purge below still runs.
            pushEventHandler?.onMessage(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        clearExpiredMessages()
    }

    /**
     * 根据 source 返回推送渠道名称，"1" 为阿里云推送，其余为 MQTT 推送
     */
    private fun getChannelName(pushSource: String): String {
        // Any value other than "1" is named as MQTT.
        return if (pushSource == "1") "阿里云推送" else "MQTT推送"
    }


    /**
     * 单独线程从队列中取出推送信息并处理
     */
    inner class DZPushLoopTask : Thread() {
        private var running = true
        private val mQueueLazy = lazy { LinkedBlockingDeque<String>() }

        fun enqueue(message: String) {
            mQueue.put(message)
        }

        override fun run() {
            super.run()
            // take() blocks while the queue is empty, so the loop waits rather than spins.
            while (running) {
                takeNextMessage()
            }
        }

        private fun takeNextMessage() {
            try {
                val msg = mQueue.take()
                msg?.let {
                    handlePushMessage(it)
                }
            } catch (e: Exception) {
                // Catching here keeps the loop alive after a failed take.
                e.printStackTrace()
            }
        }

        private val mQueue: LinkedBlockingDeque<String>
            get() = mQueueLazy.value

        private fun handlePushMessage(infoString: String) {
            try {
                Logger.log("接收到  推送是：" + infoString)
                val list = infoString.split(sourceSeparator)
                //推送的信息
                val jo = JSON.parseObject(list[0])
                val something = jo.getJSONObject("extras")
                val messageId = something.getString("msgId")
                Logger.log("接收到 " + getChannelName(list[1]) + " 推送 messageId ：" + messageId)
                //推送消息记录
                if (messageStore.contains(messageId)) {
                    Logger.log(("接收到 " + getChannelName(list[1])
                            + " 推送 " + "检测到本地数据库已经有相同的msgId,不做处理..... "))
                } else {
                    Logger.log(("接收到 " + getChannelName(list[1])
                            + " 推送 " + "下发给下游......"))
                    // Saved before dispatch, so a repeat of this id is dropped even if the
                    // callback throws.
                    messageStore.save(MessageRecord(messageId, System.currentTimeMillis()))
                    val message = DZPushMessage()
                    message.messageId = messageId
                    // Throws if the tag is not an integer; the outer catch then drops the message
                    // after its id was saved.
                    message.source = list[1].toInt()
                    message.extras = something.toString()
                    message.operation = DZPushMessage.OPERATION_MESSAGE_RECEIVED
                    message.receivedTime = System.currentTimeMillis()
                    dispatchToCallback(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        /**
         * One instance per process, created on first access under a lock.
         */
        val getInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DZPushDelegateService() }
    }

}
