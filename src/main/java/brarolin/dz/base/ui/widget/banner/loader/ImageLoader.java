package brarolin.dz.base.ui.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image into its ImageView. */
public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
