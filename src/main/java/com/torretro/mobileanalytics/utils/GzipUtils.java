/*
 * Gzips a string and returns the compressed bytes packed into a string.
 */
package com.torretro.mobileanalytics.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 字符串的压缩
     *
     * @param str 待压缩的字符串
     * @return 返回压缩后的字符串
     * @throws IOException 异常
     */
    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }

		ByteArrayOutputStream out = new ByteArrayOutputStream();

		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes());
		gzip.close();

		// ISO-8859-1 maps each byte to one char, so the bytes survive inside the string. The close
		// above must run first so the gzip trailer is written to out.
		return out.toString("ISO-8859-1");
	}
}
