package brarolin.dz.base.util.image.cache;

import java.io.File;

import brarolin.dz.base.AppContextHolder;

/** Cache directories for downloaded images (ad, car icons, animated car icons). */
public class ImagePaths {

    public static String getAdImage() {
        return dir("ad");
    }

    public static String getCarIcons() {
        return dir("caricons");
    }

    public static String getDynaIcons() {
        return dir("dynaicons");
    }

    private static String dir(String name) {
        File dir = new File(AppContextHolder.getAppContext().getCacheDir(), "images" + File.separator + name);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
