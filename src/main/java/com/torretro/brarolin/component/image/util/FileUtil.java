/*
 * File helpers used for the ad image cache. A URL maps to a file name through its MD5 hash written
 * as lowercase hex. isCached and getCachedFile look for that name in FilePathUtil's ad directory,
 * and as a side effect they create that directory. The class also reports whether an SD card is
 * mounted and the SDK level.
 */
package com.torretro.brarolin.component.image.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;

public class FileUtil {
    static private boolean isEmulator() {
        return Build.MODEL.equals("sdk");
    }

    public static boolean isSdCardMounted() {
        // A device whose model is exactly "sdk" counts as mounted without its storage state being
        // checked.
        if (!isEmulator()) {
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_MOUNTED);
        } else {
            return true;
        }
    }

    /**
     * 确保目录是存在的。
     *
     * @param directory 目录名
     * @return 返回已存在的目录名。
     */
    public static String ensureDirectory(String directory) {
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory;
    }

    /**
     * 将文件名转成16进制的哈希码。
     *
     * @param name 输入的字符串
     * @return 对应输入字符串的md5校验。
     */
    public static String getHashedName(String name) {
        return md5(name);
    }

    private static String md5(String string) {
        String result;
        try {
            // The 16-byte MD5 digest becomes a 32-character hex name, so any URL, slashes
            // included, becomes one flat file name.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            result = toHexString(md.digest());
        } catch (Exception e) {
            // Any failure falls back to the decimal String.hashCode. That name can start with "-"
            // and is not 32 characters long.
            result = String.valueOf(string.hashCode());
        }
        return result;
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, which gives "ff". A
            // byte of 10 gives "a", which the check below pads to "0a" so every byte takes two
            // digits.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (1 == hex.length()) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static boolean isKitKatOrLater() {
        // A version of 0 is treated as unknown and returns false.
        return getSdkVersion() != 0 && getSdkVersion() >= Build.VERSION_CODES.KITKAT;
    }

    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {

        }
        return sdkVersion;
    }

    public static boolean isCached(String url) {
        boolean isCached = false;
        // An empty URL gives false without touching the disk. The directory path already ends in
        // "/", so the hash is appended directly.
        if (!TextUtils.isEmpty(FilePathUtil.getAdImageDirectory()) && !TextUtils.isEmpty(url)) {
            String fileName = getHashedName(url);
            File file = new File(FilePathUtil.getAdImageDirectory() + fileName);
            if (file.exists()) {
                isCached = true;
            }
        }
        return isCached;
    }

    public static File getCachedFile(String url) {
        File cachedFile = null;
        if (!TextUtils.isEmpty(FilePathUtil.getAdImageDirectory()) && !TextUtils.isEmpty(url)) {
            String fileName = getHashedName(url);
            File temp = new File(FilePathUtil.getAdImageDirectory() + fileName);
            // Returns null when the file is absent or the URL is empty, so callers must check for
            // null.
            if (temp.exists()) {
                cachedFile = temp;
            }
        }
        return cachedFile;
    }

}
