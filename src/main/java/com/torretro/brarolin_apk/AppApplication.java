/*
 * Sets up the application by storing its context in a shared holder, then waits for a broadcast
 * with the privacy-agreement action before starting the push service.
 */
package com.torretro.brarolin_apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixdevan.module.business.BaseBusinessApp;
import com.torrofen.push.PushDelegate;
import com.torretro.brarolin_apk.push.PushReceiver;
import brarolin.dz.base.AppContextHolder;

public class AppApplication extends BaseBusinessApp {

    @Override
    protected void initApplication() {
        super.initApplication();
        // The holder is set only after super.initApplication() returns, so the parent's setup
        // cannot read the context from it.
        AppContextHolder.setAppContext(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter("AGREED_PRIVACY_AGREEMENT_ACTION");
        //注册同意隐私协议广播，用于初始化推送
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is anonymous and no reference is kept, so it is never unregistered.
                // Each matching broadcast runs the push setup again, and any failure is only
                // printed.
                try {
                    //初始化推送
                    PushDelegate.init(AppApplication.this, true, new PushReceiver());
                    PushDelegate.initAliPush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, intentFilter);
    }
}
