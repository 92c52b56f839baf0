/*
 * Pairs a message ID with a time and compares and hashes on both, so the same ID with different
 * times gives unequal values.
 */
package com.torrofen.push.model

/**
 * 推送数据，只包含消息ID和时间
 */
class PushData(val id:String,val time:Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushData) return false
        val pushData = other
        return id == pushData.id && time == pushData.time
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Folds the 64-bit time into an Int by XOR of its high and low halves.
        result = 31 * result + (time xor time.ushr(32)).toInt()
        return result
    }

    override fun toString(): String {
        return "PushData(id=$id, time=$time)"
    }


}
