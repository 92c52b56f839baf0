/*
 * Carries one push event and makes it Parcelable. The event says whether the message was received
 * or its notification opened, and holds its message ID, its source, an extras string and the
 * receive time. Instances start from defaults: received, Ali message source, empty strings and
 * time 0. The Parcel constructor and readFromParcel then overwrite all five fields in the order
 * writeToParcel writes them: Int, String, Int, String, Long.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 推送消息对象，实现Parcelable。
 * operation 操作类型
 * messageId 消息ID
 * source 来源
 * extras 推送过来的扩展字段，String类型
 * receivedTime 收到消息时的系统时间
 */

class DZPushMessage():Parcelable {

    /**
     * Java callers reach these codes through the getters on CREATOR.
     */
    companion object {
        /**
         * 数据来源 MQTT
         */
        const val SOURCE_MQTT_MESSAGE = 2
        /**
         * 数据来源 阿里云推送
         */
        const val SOURCE_ALI_MESSAGE = 1
        /**
         * 数据来源 阿里云通知
         */
        const val SOURCE_ALI_NOTIFYCATION = 3

        /**
         * 点开通知的时候的操作
         */
        const val OPERATION_NOTIFICATION_OPENED = 1
        /**
         * 消息接收的时候的操作
         */
        const val OPERATION_MESSAGE_RECEIVED = 0

        @JvmField
        val CREATOR = PushMessageCreator()

    }

    /**
     * Rebuilds messages from a Parcel for Android, and its getters return the companion constants
     * unchanged.
     */
    class PushMessageCreator:Parcelable.Creator<DZPushMessage> {
        override fun createFromParcel(parcel: Parcel): DZPushMessage {
            return DZPushMessage(parcel)
        }

        override fun newArray(size: Int): Array<DZPushMessage?> {
            return arrayOfNulls(size)
        }

        fun getSOURCE_MQTT_MESSAGE():Int{
            return SOURCE_MQTT_MESSAGE
        }

        fun getSOURCE_ALI_MESSAGE():Int{
            return SOURCE_ALI_MESSAGE
        }

        fun getSOURCE_ALI_NOTIFYCATION():Int{
            return SOURCE_ALI_NOTIFYCATION
        }

        fun getOPERATION_NOTIFICATION_OPENED():Int{
            return OPERATION_NOTIFICATION_OPENED
        }

        fun getOPERATION_MESSAGE_RECEIVED():Int{
            return OPERATION_MESSAGE_RECEIVED
        }

    }

    /**
     * this() runs the property initializers below first, so the parcel values set here are not
     * reset to defaults. A read order that differs from writeToParcel would misread every later
     * value, and !! throws on a null string.
     */
    constructor(parcel: Parcel) : this() {
        operation = parcel.readInt()
        messageId = parcel.readString()!!
        source = parcel.readInt()
        extras = parcel.readString()!!
        receivedTime = parcel.readLong()
    }


    /**
     * No range check is made, so any Int read from a Parcel is kept, not only 0 or 1.
     */
    var operation:Int = OPERATION_MESSAGE_RECEIVED        //0表示收到消息推送 1表示点开通知的推送

    var messageId:String = ""

    /**
     * Stays 1 (Ali message) unless it is assigned or read from a Parcel.
     */
    var source:Int = SOURCE_ALI_MESSAGE

    var extras:String = ""

    /**
     * Stays 0 unless it is assigned or read from a Parcel.
     */
    var receivedTime: Long = 0


    fun readFromParcel(parcel: Parcel){
        operation = parcel.readInt()
        messageId = parcel.readString()!!
        source = parcel.readInt()
        extras = parcel.readString()!!
        receivedTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operation)
        parcel.writeString(messageId)
        parcel.writeInt(source)
        parcel.writeString(extras)
        parcel.writeLong(receivedTime)
    }

    override fun describeContents(): Int {
        return 0

    }

    override fun toString(): String {
        return "DZPushMessage(operation=$operation, messageId='$messageId', source=$source, extras='$extras', receivedTime=$receivedTime)"
    }


}
