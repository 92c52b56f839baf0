package com.torrofen.push.data

import android.util.Log
import com.torrofen.push.PushDelegate

internal object PushLogger {

    internal fun log(message:String){
        // Writes to Logcat only when PushDelegate.getMsgExpiredTime() returns true.
        if(PushDelegate.getMsgExpiredTime()){
            Log.i("DZCX-SDK:push",message)
        }
    }
}
