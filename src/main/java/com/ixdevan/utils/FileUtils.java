package com.ixdevan.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** File helpers: directories, copy, zip, recursive delete. */
public class FileUtils {

    public static String getUpgradeDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/dzcx/upgrade/";
    }

    public static String createDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String copyFile(String srcPath, String dirPath, String fileName) {
        File target = new File(createDirectory(dirPath), fileName);
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String zipFile(String path) {
        File src = new File(path);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File zip = new File(src.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)); InputStream in = new FileInputStream(src)) {
            out.putNextEntry(new ZipEntry(name));
            copy(in, out);
            out.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
            zip.delete();
            return null;
        }
        return zip.getAbsolutePath();
    }

    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
