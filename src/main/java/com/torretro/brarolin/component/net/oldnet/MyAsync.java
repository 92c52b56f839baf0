/*
 * Posts a JSON body to a fixed URL on an AsyncTask worker thread and hands any non-null reply to a
 * listener on the main thread. doInBackground and onPostExecute only delegate to requestUrl and
 * handleResult, so subclasses can override those two.
 */
package com.torretro.brarolin.component.net.oldnet;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;

import com.torretro.brarolin.component.listener.OnResponseResultListener;

public class MyAsync extends AsyncTask<String, Void, String> {

	private String url;
	private OnResponseResultListener listener;

	public MyAsync(String url, OnResponseResultListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... post) {
		return requestUrl(post);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	/**
	 * Needs at least one argument, because parms[0] is parsed as the JSON body; execute() with no
	 * arguments fails here.
	 */
	protected String requestUrl(String... parms) {
		return new HttpRequest().postData(url, JSONObject.parseObject(parms[0]));
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// A null reply or a missing listener is dropped without any call.
		if (result != null && listener != null) {
			listener.onResponseReceived(result);
		}
	}

}
