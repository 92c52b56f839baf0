/*
 * Posts a request through WaitingDataFromRemote and turns the JSON reply into a Handler message.
 * The shared static dataFromRemote is overwritten on each call. The first variant passes the
 * parsed JSONObject; the second passes the raw string.
 */
package com.torretro.dazhongwl.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.component.listener.OnResponseResultListener;

/** 获取请求数据 控制层 **/
public class GetUrlPostData {

	static WaitingDataFromRemote dataFromRemote;

	/**
	 * @param handler
	 *            接收消息回调
	 * @param url
	 *            请求路径
	 * @param code
	 *            消息吗
	 */

	public static void getUrlData(final Handler handler, String url,
			String param, final int code) {
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {

						Log.v("tag", result);
						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						Message msg = new Message();
						// success 0 sends the caller's code. A value of 1 maps to what 0, and -1
						// maps to what 6. Any other value sends no message.
						if (success == 0) {
							Log.v("tag", "请求数据成功");
							msg.what = code;
							msg.obj = data;
							handler.sendMessage(msg);
							return;
						}
						else if (success == 1) {
							msg.what = 0;
							msg.obj = data;
							handler.sendMessage(msg);
						}
						else if (success == -1) {
							msg.what = 6;
							msg.obj = data;
							handler.sendMessage(msg);
						}

					}
				});
		dataFromRemote.execute(url, param);
	}

	/**
	 * @param handler
	 *            接收消息回调
	 * @param url
	 *            请求路径
	 * @param code
	 *            消息吗
	 */

	public static void getUrlData(final Context context, final Handler handler,
			String url, String param, final int code) {
		// This variant also passes the context to the request.
		dataFromRemote = new WaitingDataFromRemote(context,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {

						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						Message msg = new Message();
						if (success == 0) {
							msg.what = code;
							// Sends the raw string, not the parsed object, so the receiver must
							// parse it again.
							msg.obj = result;
							handler.sendMessage(msg);
							return;
						}
						else {
							// Every non-zero success value is reported as 2457.
							msg.what = 2457;
							msg.obj = result;
							handler.sendMessage(msg);
						}

					}
				});
		dataFromRemote.execute(url, param);
	}

}
