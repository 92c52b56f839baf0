package brarolin.dz.base.util;

import java.io.File;

import brarolin.dz.base.AppContextHolder;

/** Directories under the app's private files where the app keeps its own files. */
public class PathUtil {

    public static File getGaoDeMap() {
        return getDir("gaode");
    }

    public static File getInvoicePdfDir() {
        return getDir("invoice");
    }

    private static File getDir(String name) {
        File dir = new File(AppContextHolder.getAppContext().getFilesDir(), name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
