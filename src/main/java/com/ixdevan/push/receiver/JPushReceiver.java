/*
 * Receives broadcasts from the JPush SDK and routes them. An intent with the connection-change
 * extra only resumes push or re-broadcasts the stored client id. Any other intent is logged with
 * its extras and handed to the service from PushServiceHolder. Exceptions are printed and
 * swallowed, so a bad extra cannot crash the receiver.
 */
package com.ixdevan.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ixdevan.SdkPrefs;
import com.ixdevan.module.base.LogUtil;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.push.PushServiceHolder;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without extras carry nothing to route, so they are ignored.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        try {
            Bundle bundle = intent.getExtras();
            // The connection-change key decides the whole outcome when present: the method returns
            // right after handling it, and the intent never reaches the push service.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                    // A false flag means the connection is down, so push is resumed on the
                    // application context. True means connected, so the saved client id is
                    // announced, but only if one exists.
                    if (!bundle.getBoolean(key)) {
                        // jPush resume push
                        LogUtil.d("----jPush resumePush---");
                        JPushInterface.resumePush(AppContextHolder.getAppContext());
                    } else {
                        String id = SdkPrefs.getJpushClientId();
                        if (!TextUtils.isEmpty(id)) {
                            Intent i = new Intent("com.dzcx.action.broadcast.jpush.id");
                            i.putExtra("client_id", id);
                            context.sendBroadcast(i);
                        }
                    }
                    return;
                }
            }
            LogUtil.d("极光推送 接收 ：" + intent.getAction() + "\n" + buildExtrasString(bundle));
            PushServiceHolder.getService().handleIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders every extra as "\nkey:..., value:..." for the log. The notification id is read as an
     * int, the connection flag as a boolean and everything else as a string. A null bundle or a
     * read failure gives an empty string.
     */
    private static String buildExtrasString(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : bundle.keySet()) {
                if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }
}
