/*
 * Makes blocking HTTP GET and POST requests with URLConnection and returns the body as one string.
 * The volatile cancel flag can be set from another thread to stop reading between lines. Each send
 * first resets it, so a cancel made before the call has no effect. A cancelled, empty or failed
 * request returns a fixed JSON error whose success field is the string "-1". The fastjson
 * getIntValue readers in this package convert that string to -1.
 */
package com.torretro.dazhongwl.net;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpRequest {

	/** 是否取消请求的标志 */
	private volatile boolean cancelled = false;

	/**
	 * 设置是否取消当前请求
	 * 
	 * @param cancelled
	 *            true/false
	 */
	public void setCancelled(boolean cancelled) {
		// Checked before each line is read, so a cancel takes effect at the next line boundary.
		this.cancelled = cancelled;
	}

	/**
	 * 判断当前是否已取消
	 * 
	 * @return true/false
	 */
	public boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * 用于 GET 请求
	 */
	public String sendGet(String urlname, String param) {
		// readLine strips line breaks, so a multi-line body is joined into one line.
		String result = "";
		BufferedReader in = null;
		setCancelled(false);// 默认不取消执行
		try {
			// A null param sends no query string; "a=1" gives urlname?a=1.
			String urlNameString = urlname + (param == null ? "" : "?" + param);

			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();

			// 设置请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

			connection.connect();

			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			// A cancel stops the loop with a partial body, which the check after the try block
			// replaces with the error JSON.
			while (!isCancelled() && (line = in.readLine()) != null) {
				result += line;
			}
		} catch (MalformedURLException e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}

		// When cancelled, any data already read is discarded in favour of the error JSON.
		if (!isCancelled()) {
			if (TextUtils.isEmpty(result))
				result = "{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}";
		} else {
			result = "{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}";
		}

		return result;
	}

	/**
	 * 向指定 URL 发送 POST 方法的请求
	 * 
	 * @param url
	 *            发送请求的 URL
	 * @param param
	 *            请求参数, JSONObject
	 * @return 所代表远程资源的响应结果
	 */
	public String sendPost(String url, JSONObject param) {
		PrintWriter out = null;
		BufferedReader in = null;
		cancelled = false;// 默认不取消执行

		String result = "";
		try {
			URL realUrl = new URL(url);

			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// The body is the JSONObject's printed text, declared as JSON.
			conn.addRequestProperty("Content-type", "application/json");
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

			// 设置超时 时间
			conn.setConnectTimeout(10000);

			// 发送POST请求必须设置如下两行
			conn.setDoOutput(true);
			// The output and input flags must be set before getOutputStream is called, or the
			// connection will not accept a body.
			conn.setDoInput(true);

			// 获取URLConnection对象对应的输出流
			out = new PrintWriter(conn.getOutputStream());

			// 发送请求参数
			out.print(param);

			Log.i("===","-5--"+url);

			// flush输出流的缓冲
			out.flush();

			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			// Same line-by-line cancel check as sendGet.
			while (!isCancelled() && (line = in.readLine()) != null) {
				result += line;
			}

		} catch (MalformedURLException e) {
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// An I/O failure clears any partial body so the error JSON is returned. Only
			// MalformedURLException and IOException are caught here; other exceptions reach the
			// caller.
			result = "";
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		// Same fallback rules as sendGet: an empty body or a cancel returns the error JSON.
		if (!isCancelled()) {
			if (TextUtils.isEmpty(result))
				result = "{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}";
		} else {
			result = "{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}";
		}
		return result;
	}

}
