/*
 * Wraps two image libraries for loading pictures into an ImageView. Universal Image Loader is set
 * up lazily by ensureImageLoader on the first display, using the view's application context.
 * displayImage uses a shared option set, while displayImageWithPlaceholder builds its own options
 * per call. displayImageWithPicasso uses Picasso independently of that setup.
 */
package com.torretro.brarolin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Picasso;

public class ImageUtils {
    private static DisplayImageOptions displayOptions;
    private static ImageLoader imageLoader;
    public static void initImageLoader(Context context) {
        // LIFO processing loads the most recently requested image first. Only one size per image
        // is kept in the memory cache, and disk cache file names are MD5 hashes of the URI.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        imageLoader.init(config);

        // RGB_565 uses two bytes per pixel instead of ARGB_8888's four and drops alpha.
        // IN_SAMPLE_POWER_OF_2 decodes at power-of-two reductions.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The running application does not call initImageLoader (only the older MyApplication did), so
     * the first image shown sets the loader up with the application's context.
     */
    private static synchronized void ensureImageLoader(ImageView imageView) {
        // Every display path goes through this synchronized check. Two threads therefore cannot
        // both see null and initialise, and displayOptions is set before any caller uses it.
        if (imageLoader == null) {
            initImageLoader(imageView.getContext().getApplicationContext());
        }
    }

    public static void displayImage(String uri, ImageView imageView) {
        ensureImageLoader(imageView);
        imageLoader.displayImage(uri, imageView, displayOptions);
    }

    /**
     * These options are built fresh on each call, so res shows while loading, on failure and for
     * an empty uri. They are never shared with displayImage.
     */
    public static void displayImageWithPlaceholder(String uri, ImageView imageView, int res) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(res)
                .showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ensureImageLoader(imageView);
        imageLoader.displayImage(uri, imageView, options);
    }


    public static void displayImageWithPicasso(String url, ImageView imageView, int placeHolderAndErrorResId,Context context){
        // An empty or null url skips Picasso entirely. The view then keeps whatever it already
        // showed, and the placeholder is not applied.
        if ( !TextUtils.isEmpty(url)){
            Picasso.with(context)
                    .load(url)
                    .placeholder(placeHolderAndErrorResId)
                    .error(placeHolderAndErrorResId)
                    .into(imageView);
        }
    }
}
