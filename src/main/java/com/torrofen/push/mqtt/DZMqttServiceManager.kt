/*
 * Holds at most one MQTT service and replaces it under a lock, shutting the old one down before
 * building a new one.
 */
package com.torrofen.push.mqtt

import com.torrofen.push.model.DZMqttConfig

object DZMqttServiceManager {
    private var currentService: DZMqttService? = null
    private val lock = Any()

    fun startService(config: DZMqttConfig): Long {
        // Called before taking the lock because stopService takes the same lock itself.
        stopService()
        synchronized(lock) {
            currentService = DZMqttService(config)
            return currentService!!.mMqttServiceId
        }
    }

    fun getDZMqttConfig(): DZMqttConfig? {
        synchronized(lock) {
            return currentService?.mConfig
        }
    }

    fun stopService() {
        synchronized(lock) {
            currentService?.shutdown()
        }
    }

    fun getMqttConnectStatus(): Int {
        synchronized(lock) {
            // 0 when no service exists, the same value as the unconnected status ordinal.
            return currentService?.getConnectStatus() ?: 0
        }
    }
}
