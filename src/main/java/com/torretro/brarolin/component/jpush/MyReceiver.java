/*
 * Receives JPush broadcasts and dispatches them on the intent action. Each one first logs all of
 * its extras. A registration broadcast saves the id under "regId" in the default shared
 * preferences. A custom message is sent on as a broadcast limited to this app's package. A tapped
 * notification opens a screen chosen from fields in its JSON extras. The other actions are only
 * logged.
 */
package com.torretro.brarolin.component.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.module.message.ui.activity.MessageDetailsActivity;
import com.torretro.brarolin.module.order.ui.activity.OrderListActivity;
import com.torretro.brarolin.module.coupon.ui.activity.CouponActivity;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyReceiver extends BroadcastReceiver {
    public static List<JSONObject> receivedMessages = new ArrayList<>();
    /**
     * Set only in the registration branch and read within that same call.
     */
    private String registrationId;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor is committed only when a registration id arrives. Every other action leaves
        // preferences alone.
        SharedPreferences.Editor editor = prefs.edit();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + registrationId);
            // An empty id writes nothing, so any previously saved regId is kept, and push is
            // resumed instead.
            if (!TextUtils.isEmpty(registrationId)) {
                editor.putString("regId", registrationId);
                editor.commit();
            } else{
                JPushInterface.resumePush(context);
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息:" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages are not shown here. forwardMessage passes their extras on to
            // whatever listens inside the app.
            forwardMessage(context,bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            // Read as an int, the same way bundleToString reads this key. It is only logged.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            // The routing below reads its fields from this JSON string. A null or malformed value
            // makes parsing throw, which ends in the catch, and no activity opens.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Bundle intentExtras = intent.getExtras();
            Log.v("JPush", "fuck-----extras==" + extras);
            Log.v("JPush", "fuck-----bundle==" + intentExtras);
            //打开自定义的Activity
            try {
                // Type "1" opens the coupons (CouponActivity). Type "2" opens MessageDetailsActivity with
                // the raw extras. Other types do nothing, and nothing opens unless
                // DApplication.isRunning().
                if (JSON.parseObject(extras).getString("type") != null) {
                    DApplication.getInstance();
                    if (DApplication.isRunning() && JSON.parseObject(extras).getString("type").equals("1")) {
                        Intent i = new Intent(context, CouponActivity.class);
                        // NEW_TASK is required to start an activity from a receiver's non-Activity
                        // context. CLEAR_TOP reuses an existing instance and finishes the
                        // activities above it.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } else {
                        DApplication.getInstance();
                        if (DApplication.isRunning() && JSON.parseObject(extras).getString("type").equals("2")) {
                            Intent i = new Intent(context, MessageDetailsActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("extras", extras);
                            context.startActivity(i);
                        }
                    }
                } else {//行程提醒
                    DApplication.getInstance();
                    // When "type" is absent, "dataType" decides the target. If "dataType" is also
                    // absent, the equals call throws, which ends in the catch.
                    if (DApplication.isRunning() && JSON.parseObject(extras).getString("dataType").equals("bookOrderRemid")) {
                        Intent i = new Intent(context, OrderListActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("extras", extras);
                        context.startActivity(i);
                    }
                }
            } catch (Exception e) {
                // Every failure while routing is only printed. The broadcast itself completes
                // normally.
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag are read with their own typed getters.
            // Every other key is read as a string.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 以广播转发收到的自定义消息
    private void forwardMessage(Context context, Bundle bundle) {

        DLog.log("JPush", bundle + "");
        // The message text is only logged. Only the extras go into the relayed intent.
        String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.v("JPush", "message==" + msg);
        Log.v("JPush", "extras==" + extras);

        Intent msgIntent = new Intent("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION");
        // Setting the package keeps the relay within this app.
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra("extras", extras);
        if (!TextUtils.isEmpty(extras)) {
            // Extras that are not valid JSON are ignored here, but they are still sent, because
            // they were already put on the intent above.
            try {
                org.json.JSONObject extraJson = new org.json.JSONObject(extras);
                if (extraJson != null && extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            } catch (JSONException e) {

            }

        }
        context.sendBroadcast(msgIntent);
    }
}
