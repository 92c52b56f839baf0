package com.ixdevan.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HttpURLConnection posts that return the response body, or null on failure. */
public class HttpUtils {

    public static String postRequest(String url, String data) {
        try {
            HttpURLConnection conn = open(url, "text/plain; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
            return readResponse(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String uploadFile(String url, String filePath) {
        try {
            HttpURLConnection conn = open(url, "application/octet-stream");
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(filePath)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
            return readResponse(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpURLConnection open(String url, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while (in != null && (len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
