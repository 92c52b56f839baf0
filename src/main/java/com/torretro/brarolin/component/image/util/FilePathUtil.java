/*
 * Builds absolute directory paths under a fixed folder at the root of external storage, and
 * creates each directory on demand before returning its path.
 */
package com.torretro.brarolin.component.image.util;

import android.os.Environment;

import java.io.File;

public class FilePathUtil {
    private static String getAppPath(String subPath) {
        // Sub-paths end in "/", so callers can append a file name directly.
        return Environment.getExternalStorageDirectory().getPath() + "/DaZhongCX/" + subPath;
    }

    public static String getImageDirectory() {
        return ensureDirectory(getAppPath("image/"));
    }

    public static String getAdImageDirectory() {
        return ensureDirectory(getAppPath("image/ad/"));
    }

    /**
     * 确保目录是存在的。
     *
     * @param directory 目录名
     * @return 返回已存在的目录名。
     */
    public static String ensureDirectory(String directory) {
        File file = new File(directory);
        // mkdirs' result is ignored, so the same string comes back whether creation worked or not.
        if (!file.exists()) {
            file.mkdirs();
        }
        return directory;
    }
}
