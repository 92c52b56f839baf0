/*
 * Callbacks a loader uses to report a load starting, then succeeding with a Bitmap or failing.
 */
package com.torretro.brarolin.component.image;

import android.graphics.Bitmap;

public interface LoaderListener {
    void onLoadStart();
    void onLoadSuccess(Bitmap bitmap);
    void onLoadFailed(Exception e);
}
