package brarolin.dz.base.util.image.cache;

import android.text.TextUtils;

import java.io.File;

/** Maps image URLs to their cache files and tells whether they are cached. */
public class ImageValidator {

    public static String getFileName(String url) {
        return Integer.toHexString(url.trim().hashCode()) + ".png";
    }

    public static String getDirPath(String dir) {
        File file = new File(dir);
        if (!file.exists()) file.mkdirs();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    public static File getFile(String dir, String url) {
        return new File(getDirPath(dir) + getFileName(url));
    }

    public static boolean isValid(String adUrl) {
        return !TextUtils.isEmpty(adUrl) && getFile(ImagePaths.getAdImage(), adUrl).exists();
    }

    public static File getCarIconFile(String url) {
        return getFile(ImagePaths.getCarIcons(), url);
    }

    public static boolean isCarIconCached(String url) {
        return getCarIconFile(url).exists();
    }

    public static File getDynaIconFile(String url) {
        return getFile(ImagePaths.getDynaIcons(), url);
    }

    public static boolean isDynaIconCached(String url) {
        return getDynaIconFile(url).exists();
    }

    public static boolean isCached(String url) {
        return isDynaIconCached(url);
    }
}
