/*
 * Keeps a copy of the gaode_map_style.data asset in the directory given by PathUtil.getGaoDeMap().
 * copyMapStyleFromAssets writes it once through copyStream. After that, hasMapStyleFile is true
 * and getGaoDeMapPath returns its absolute path instead of null. deleteRecursively removes a file
 * or a directory tree.
 */
package brarolin.dz.base.util;

import android.content.Context;

import brarolin.dz.base.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MapStyleFiles {

    public static boolean hasMapStyleFile() {
        File file = new File(PathUtil.getGaoDeMap(), "gaode_map_style" + ".data");
        return file.exists();
    }

    public static void copyMapStyleFromAssets() {
        File file = new File(PathUtil.getGaoDeMap(), "gaode_map_style" + ".data");
        if (file.exists()) {
            // An existing copy is never refreshed, even if the bundled asset changes.
            return;
        }
        Context context = AppContextHolder.getAppContext();
        try {
            InputStream is = context.getAssets().open("gaode_map_style.data");
            copyStream(is, file);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy removes the partial file so later checks do not report it as present.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static String getGaoDeMapPath() {
        File file = new File(PathUtil.getGaoDeMap(), "gaode_map_style" + ".data");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public static void copyStream(InputStream is, File file) throws IOException {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Any existing file is removed before writing. The caller's stream is also closed by the
        // try-with-resources below, on success or failure.
        if (file != null && file.exists()) {
            file.delete();
        }

        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            // Data moves in 128 KB chunks until read returns -1.
            byte[] bytes = new byte[1024 * 128];
            int len;
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            out.flush();
        }
    }

    public static boolean deleteRecursively(File file) {
        if (file.isFile()) {
            // The file is first renamed to a sibling named after the current time in milliseconds,
            // and the result is whether that renamed entry was deleted. If the rename fails, the
            // new path does not exist and false is returned.
            File to = new File(file.getParent() + "/" + System.currentTimeMillis());
            file.renameTo(to);
            try {
                return to.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles == null || subFiles.length == 0) {
                try {
                    File to = new File(file.getParent() + File.separator + System.currentTimeMillis());
                    file.renameTo(to);
                    return to.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Children are deleted first because File.delete fails on a non-empty directory.
                // Their individual results are ignored.
                for (int i = 0; i < subFiles.length; i++) {
                    deleteRecursively(subFiles[i]);
                }
                File to = new File(file.getParent() + File.separator + System.currentTimeMillis());
                file.renameTo(to);
                try {
                    return to.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Also reached for a path that is neither a file nor a directory, such as one that does
        // not exist.
        return false;
    }
}
