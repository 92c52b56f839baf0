package brarolin.dz.base.util.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

import brarolin.dz.base.util.image.cache.ImagePaths;
import brarolin.dz.base.util.image.cache.ImageValidator;

/** Reads cached ad bitmaps. */
public class BitmapUtil {

    public static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        File file = ImageValidator.getFile(ImagePaths.getAdImage(), url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
