/*
 * Static entry points that forward every call to the shared ImageLoader2 from
 * ImageLoaderHolder.getInstance(), fetched again on each call. The displayImage overloads bind a
 * URI to an ImageView, and loadImage fetches by URI and cache key with a callback instead of a
 * view.
 */
package brarolin.dz.base.util;

import android.content.Context;
import android.widget.ImageView;

import brarolin.dz.base.util.image.ImageLoadCallback;
import brarolin.dz.base.util.image.ImageLoader2;
import brarolin.dz.base.util.image.ImageLoaderConfig;
import brarolin.dz.base.util.image.impl.ImageLoaderHolder;

public class ImageLoaderUtil {

    protected static ImageLoader2 getLoader() {
        return ImageLoaderHolder.getInstance();
    }

    public static void displayImage(ImageView imageView, String uri, ImageLoaderConfig config,
                                    ImageLoadCallback callback) {

        getLoader().displayImage(imageView, uri, config, callback);
    }

    public static void displayImage(ImageView imageView, String uri) {

        getLoader().displayImage(imageView, uri);
    }

    public static void loadImage(Context context, String uri,
                                 String cacheKey, ImageLoadCallback callback) {
        // Passes null and false for the parameters this helper does not expose.
        getLoader().loadImage(context, null, uri, cacheKey, null, false, callback);
    }
}
