/*
 * Holds the MQTT connection settings as seven mutable strings and carries them between components
 * through Parcelable. writeToParcel, the Parcel constructor and readFromParcel all use one field
 * order: accessKey, clientId, endPoint, instanceId, token, gpsUploadTopic, heartBeatTopic.
 * Changing that order in one place but not the others shifts every later field. Android rebuilds
 * instances from a Parcel through CREATOR.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Mqtt的参数配置
 * [clientId] mqtt的客户端ID
 * [endPoint] mqtt服务器接入点
 * [gpsUploadTopic] Gps上传数据的Topic
 * [heartBeatTopic] 心跳包发送的Topic
 */
 data class DZMqttConfig(
    var accessKey: String,
     var clientId: String,
     var endPoint: String,
     var instanceId: String,
     var token:String,
     var gpsUploadTopic: String,
     var heartBeatTopic:String
):Parcelable{
    /**
     * Sets every field to an empty string, giving the Parcel constructor a base to overwrite.
     */
    constructor():this("","","","","","","")

    companion object{
        // @JvmField exposes CREATOR as a static field, which is where Android looks for a
        // Parcelable's creator.
        @JvmField
        val CREATOR = MqttConfigCreator()

    }

    class MqttConfigCreator:Parcelable.Creator<DZMqttConfig> {
        override fun createFromParcel(parcel: Parcel): DZMqttConfig {
            return DZMqttConfig(parcel)
        }

        override fun newArray(size: Int): Array<DZMqttConfig?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel):this(){
        // Each !! makes unparcelling throw NullPointerException if a null string was written for
        // that field.
        accessKey = parcel.readString()!!
        clientId =parcel.readString()!!
        endPoint = parcel.readString()!!
        instanceId = parcel.readString()!!
        token = parcel.readString()!!
        gpsUploadTopic = parcel.readString()!!
        heartBeatTopic = parcel.readString()!!
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor.
     */
    fun readFromParcel(`in`: Parcel){
        accessKey = `in`.readString()!!
        clientId =`in`.readString()!!
        endPoint = `in`.readString()!!
        instanceId = `in`.readString()!!
        token = `in`.readString()!!
        gpsUploadTopic = `in`.readString()!!
        heartBeatTopic = `in`.readString()!!
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessKey)
        parcel.writeString(clientId)
        parcel.writeString(endPoint)
        parcel.writeString(instanceId)
        parcel.writeString(token)
        parcel.writeString(gpsUploadTopic)
        parcel.writeString(heartBeatTopic)
    }

    override fun toString(): String {
        return "DZMqttConfig(accessKey='$accessKey', clientId='$clientId', endPoint='$endPoint', instanceId='$instanceId', token='$token', gpsUploadTopic='$gpsUploadTopic', heartBeatTopic='$heartBeatTopic')"
    }


}
