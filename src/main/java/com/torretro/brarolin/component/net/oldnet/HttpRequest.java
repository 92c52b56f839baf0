/*
 * Performs a blocking HTTP POST of a JSON object and returns the response body as a string.
 * postData writes the JSON, reads the reply line by line, and substitutes a fixed error JSON with
 * success -1 when nothing was read or the read was aborted. Because the aborted flag is volatile,
 * another thread can stop the read loop with setAborted(true) while postData runs.
 */
package com.torretro.brarolin.component.net.oldnet;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.visiont.dzcore.component.log.DLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpRequest {
    private volatile boolean aborted = false;

    public void setAborted(boolean isAborted) {
        this.aborted = isAborted;
    }

    public boolean isAborted() {
        return this.aborted;
    }

    public String postData(String urlStr, JSONObject json) {
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        // The flag is cleared here, so an abort set before the call has no effect.
        this.aborted = false;
        try {
            URLConnection conn = new URL(urlStr).openConnection();
            conn.addRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            out = new PrintWriter(conn.getOutputStream());
            // print writes the JSONObject's string form.
            out.print(json);
            DLog.d("===", "-5--" + urlStr);
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // The flag is checked before each line. Lines are joined with no separator, so
            // newlines in the body are dropped.
            while (!isAborted()) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
            try {
                out.close();
                in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (MalformedURLException e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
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
        } catch (IOException e2) {
            e2.printStackTrace();
            // On an I/O failure any partial body is discarded, so the method later returns the
            // error JSON.
            result = "";
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex3) {
                ex3.printStackTrace();
            }
            throw th;
        }
        // An empty body and an abort both yield the error JSON. An abort also discards whatever
        // was read, and DLog.http receives the final result either way.
        if (!isAborted()) {
            if (TextUtils.isEmpty(result)) {
                result = "{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}";
            }
            DLog.http(urlStr, json, result);
        } else {
            DLog.http(urlStr, json, "{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}");
            result = "{\"success\":\"-1\",\"msg\":\"服务器连接错误\"}";
        }
        return result;
    }
}
