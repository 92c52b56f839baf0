package brarolin.dz.base.util.image;

import android.content.Context;
import android.widget.ImageView;

/** Image loading backend behind ImageLoaderUtil. */
public interface ImageLoader2 {
    void displayImage(ImageView imageView, String uri);

    void displayImage(ImageView imageView, String uri, ImageLoaderConfig config, ImageLoadCallback callback);

    void loadImage(Context context, ImageView imageView, String uri, String saveDir, ImageLoaderConfig config,
                   boolean skipMemoryCache, ImageLoadCallback callback);
}
