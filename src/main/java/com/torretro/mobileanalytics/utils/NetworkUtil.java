/*
 * Sends HTTP GET and POST requests with a JSON content type and returns the response body as text,
 * or null when the status is not 200 or anything throws. For posts to the save-client-data
 * endpoint, Post may gzip and then AES-encrypt the body according to two global flags, announcing
 * each choice in a request header. parse turns a response string into a MessageBean.
 */
package com.torretro.mobileanalytics.utils;

import com.torretro.mobileanalytics.VmaConstants;
import com.torretro.mobileanalytics.bean.MessageBean;
import com.torretro.mobileanalytics.log.VmaLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

	public static String Get(String sUrl) {
		VmaLog.i("NetworkUtil", "URL = " + sUrl);
		String returnString = null;
		URL url = null;
		HttpURLConnection conn = null;
		InputStreamReader isr = null;
		try {
			url = new URL(sUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "application/json");

			VmaLog.i("NetworkUtil", "Status code=" + conn.getResponseCode());
			if (conn.getResponseCode() == 200) {
				isr = new InputStreamReader(conn.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				returnString = "";
				String line = null;
				// Each line gets a trailing newline, so a one-line body "ok" comes back as "ok\n".
				while ((line = br.readLine()) != null) {
					returnString += line + "\n";
				}
			}
			VmaLog.i("NetworkUtil", "returnString= " + returnString);
		} catch (Exception e) {
			VmaLog.e("NetworkUtil", e);
			return null;
		} finally {
			close(isr, conn);
		}
		return returnString;
	}

	public static String Post(String sUrl, String sData) {
		VmaLog.i("NetworkUtil", "URL = " + sUrl);
		VmaLog.i("NetworkUtil", "Data = " + sData);
		String returnString = null;
		URL url = null;
		HttpURLConnection conn = null;
		InputStreamReader isr = null;
		try {
			url = new URL(sUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "application/json");

			String temp = sData;
			// Order matters here: compression runs on the plain body and encryption on the
			// compressed text, so the receiver must decrypt before it decompresses.
			if (sUrl.contains("/api/v1/analytics/saveClientData")) {
				conn.setRequestProperty("isEncryption", VmaConstants.EncryptEnabled? "1":"0");
				conn.setRequestProperty("isCompress", VmaConstants.isCompress? "1":"0");

				if (VmaConstants.isCompress) {
					temp = compress(sData);
				}
				if (VmaConstants.EncryptEnabled) {
					temp = AESEncryption.getInstance().encrypt(temp);
				}
			}

			byte[] bypes = temp.getBytes();
			OutputStream os = conn.getOutputStream();
			os.write(bypes);
			os.flush();
			os.close();

			VmaLog.i("NetworkUtil", "Status code=" + conn.getResponseCode());
			if (conn.getResponseCode() == 200) {
				isr = new InputStreamReader(conn.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				returnString = "";
				String line = null;
				while ((line = br.readLine()) != null) {
					returnString += line + "\n";
				}
				VmaLog.i("NetworkUtil", "returnString= " + returnString);
				// Returning here still runs the finally block, which closes the reader and the
				// connection.
				return returnString;
			}
		} catch (Exception e) {
			VmaLog.e("NetworkUtil", e);
			return null;
		} finally {
			close(isr, conn);
		}
		// Reached only for a non-200 status, where returnString is still null.
		return returnString;
	}

	/**
	 * Either argument may be null when the request failed before it was set; errors while closing
	 * are ignored.
	 */
	private static void close(InputStreamReader isr, HttpURLConnection conn) {
		if (isr != null) {
			try {
				isr.close();
			} catch (IOException ignored) {
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * Falls back to the uncompressed input if gzip throws.
	 */
	private static String compress(String sData) {
		try {
			return GzipUtils.compress(sData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sData;
	}

	/**
	 * Needs an int "code" and a string "msg", while "data" is optional. Example:
	 * {"code":0,"msg":"ok"} gives a bean with code 0, msg "ok" and no data; missing fields or
	 * malformed JSON give null, as does a null message.
	 */
	public static MessageBean parse(String message) {
		if (message == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(message);
			MessageBean message_bean = new MessageBean();
			message_bean.setCode(json.getInt("code"));
			message_bean.setMsg(json.getString("msg"));
			if (json.has("data")) {
				message_bean.setData(json.getString("data"));
			}
			return message_bean;
		} catch (JSONException e) {
			VmaLog.e("NetworkUtil", e);
		} catch (Exception e) {
			VmaLog.e("NetworkUtil", e);
		}
		return null;
	}
}
