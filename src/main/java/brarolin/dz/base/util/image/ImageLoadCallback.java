package brarolin.dz.base.util.image;

import android.graphics.Bitmap;

/** Result of an image load. */
public interface ImageLoadCallback {
    void onLoaded(Bitmap bitmap);

    void onFailed();
}
