/*
 * Defines what an image backend must provide: show a URL in an ImageView, show it with an
 * ImageLoaderConfig while reporting to a LoaderListener, or download it to a named file.
 */
package com.torretro.brarolin.component.image;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.galvalor.core.component.image.ImageLoaderConfig;

public interface BaseImageLoaderStrategy {
    void displayImage(ImageView imageView, String url);

    void displayImageWithConfig(ImageView imageView, String url, ImageLoaderConfig config,
                                   LoaderListener listener);

    /**
     * The Handler, id and disk-cache flag are passed through unchanged.
     */
    void downloadImage(Context context, Handler handler, String imagUrl,
                          String id, String fileName, boolean isDiskCacheEnabled);
}
