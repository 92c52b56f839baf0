/*
 * Static helpers that post JSON to a URL through WaitingDataFromRemote and turn the reply into a
 * Handler message. Each helper wraps the call in an OnResponseResultListener that parses the reply
 * with fastjson, reads its integer "success" field, and sends a Message whose what code depends on
 * that value. The shared static pendingRequest keeps the last request started, and each call
 * overwrites it.
 */
package com.torretro.brarolin.component.net.oldnet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.component.listener.OnResponseResultListener;

public class GetUrlPostData {
    static WaitingDataFromRemote pendingRequest;

    /**
     * Sends the parsed JSONObject: success 0 gives what=successType, 1 gives 0, and -1 gives 6.
     * Any other value sends nothing.
     */
    public static void fetchData(final Handler handler, String url, String json, final int successType) {
        pendingRequest = new WaitingDataFromRemote(new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                Log.v("tag", result);
                // The whole reply must parse as a JSON object; getIntValue reads a missing
                // "success" key as 0, which takes the success branch.
                JSONObject resultJson = JSON.parseObject(result);
                int ret = resultJson.getIntValue("success");
                Message msg = new Message();
                if (ret == 0) {
                    Log.v("tag", "请求数据成功");
                    msg.what = successType;
                    msg.obj = resultJson;
                    handler.sendMessage(msg);
                } else if (ret == 1) {
                    msg.what = 0;
                    msg.obj = resultJson;
                    handler.sendMessage(msg);
                } else if (ret == -1) {
                    msg.what = 6;
                    msg.obj = resultJson;
                    handler.sendMessage(msg);
                }
            }
        });
        pendingRequest.execute(url, json);
    }

    /**
     * Unlike fetchData, the message carries the raw reply string, and every non-zero success value
     * maps to what 2457.
     */
    public static void fetchDataWithContext(Context context, final Handler handler, String url, String json, final int successType) {
        pendingRequest = new WaitingDataFromRemote(context, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                int ret = JSON.parseObject(result).getIntValue("success");
                Message msg = new Message();
                if (ret == 0) {
                    msg.what = successType;
                    msg.obj = result;
                    handler.sendMessage(msg);
                    return;
                }
                msg.what = 2457;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        pendingRequest.execute(url, json);
    }

    /**
     * Uses the same mapping as fetchDataWithContext and attaches the given Bundle as message data
     * on both outcomes.
     */
    public static void fetchDataWithBundle(Context context, final Handler handler, String url, String json, final int successType, final Bundle bundle) {
        pendingRequest = new WaitingDataFromRemote(context, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                int ret = JSON.parseObject(result).getIntValue("success");
                Message msg = new Message();
                if (ret == 0) {
                    msg.what = successType;
                    msg.obj = result;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    return;
                }
                msg.what = 2457;
                msg.obj = result;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        pendingRequest.execute(url, json);
    }
}
