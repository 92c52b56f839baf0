/*
 * A static front for image loading. Every call goes to the strategy singleton returned by
 * GlideImageLoaderStrategy.getInstance(), so callers never create or choose a loader.
 */
package com.torretro.brarolin.component.image;

import android.content.Context;
import android.widget.ImageView;

import com.galvalor.core.component.image.ImageLoaderConfig;

import com.torretro.brarolin.component.image.glide.GlideImageLoaderStrategy;

public class ImageLoader {

    /**
     * The only place the backend is picked. Changing this return switches every caller at once.
     */
    private static BaseImageLoaderStrategy getStrategy(){
        return GlideImageLoaderStrategy.getInstance();
    }

    public static void displayImageWithConfig(ImageView imageView, String url,
                                                 ImageLoaderConfig config, LoaderListener loaderListener) {
        getStrategy().displayImageWithConfig(imageView, url, config, loaderListener);
    }

    public static void displayImage(ImageView imageView, String url) {
        getStrategy().displayImage(imageView, url);
    }

    public static void downloadImage(Context context, String url, String fileName) {
        // Downloads run with no Handler and no id, and the disk-cache flag is always false.
        getStrategy().downloadImage(context, null, url, null, fileName,false);
    }
}
