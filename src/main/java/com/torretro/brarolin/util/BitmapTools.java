/*
 * Shrinks bitmaps by JPEG re-encoding and subsampling, and writes them to external storage.
 * compressBitmap first re-encodes at quality 50 when the full-quality encoding exceeds about 1 MB.
 * It then decodes with a sample size that fits the image toward 480x800 and passes the result to
 * compressToLimit. compressToLimit lowers quality in steps of 10 until the encoding drops to about
 * 100 KB. saveBitmap writes a quality-90 JPEG into a dz folder and returns its absolute path, or
 * null.
 */
package com.torretro.brarolin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {

    /**
     * 压缩大小
     */
    public static Bitmap compressBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Sizes are compared in whole KB by integer division, so the second pass runs only from
        // 1025 KB upward. For example, 1,049,600 bytes / 1024 = 1025, which is greater than 1024.
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1兆,压缩
            baos.reset();// 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%, 把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without building pixels. It consumes
        // the stream, which is why a new stream over the same bytes is made before the real
        // decode.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The sample size comes from the longer side. A 1920x1080 image gives 1920/480 = 4, and a
        // 1080x1920 image gives (int)(1920/800) = 2. A square image takes the width branch.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置采样率
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        // 压缩好比例大小后再进行质量压缩
        return compressToLimit(bitmap);
    }

    /**
     * 压缩质量
     */
    public static Bitmap compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The loop re-encodes at 100, 90, 80 and so on down to 0. After the pass at 0, options
        // becomes -10 and the loop stops even if the data is still too large, so the result can
        // stay above the limit. "Over 100 KB" here means at least 101*1024 = 103,424 bytes.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于 100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap2 = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap2;
    }

    //---------------存到本地
    /**
     * 保存bitmap
     */
    public static String saveBitmap(Bitmap bitmap) {
        String path = null;
        // When external storage is not mounted, path stays null and the method returns null. The
        // file name is the current time in milliseconds plus ".jpg".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有内存卡
            File dcim = new File(Environment.getExternalStorageDirectory() + "/dz");// 创建文件夹
            if (!dcim.exists()) {// 判断文件夹是否存在
                dcim.mkdirs(); // 如果文件夹不存在则新建
            }
            path = new File(dcim, System.currentTimeMillis() + ".jpg").toString();// 新建文件
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Resetting path makes the caller receive null after any write failure instead of
                // a path.
                path = null;
            }
        }
        if (path == null) {
            return null;
        }
        File bit = new File(path);

        return bit.getAbsolutePath();
    }
}
