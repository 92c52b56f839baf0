package com.galvalor.core.component.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/** Receives JPush broadcasts and hands each kind to its callback. */
public abstract class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            onRegister(context, bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            messageReceive(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            notificationReceive(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            notificationOpened(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            onOtherAction(context, intent);
        }
    }

    public abstract void onRegister(Context context, String id);

    public abstract void messageReceive(Context context, String extras);

    public abstract void notificationReceive(Context context, String extras);

    public abstract void notificationOpened(Context context, String extras);

    public abstract void onOtherAction(Context context, Intent intent);
}
