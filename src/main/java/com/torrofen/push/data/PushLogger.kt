package com.torrofen.push.data

import android.util.Log
import com.torrofen.push.PushDelegate

internal object PushLogger {

    internal fun log(message:String){
        // Writes to Logcat only when PushDelegate.isPushEnabled() returns true.
        if(PushDelegate.isPushEnabled()){
            Log.i("DZCX-SDK:push",message)
        }
    }
}
