/*
 * Callback handing back a model with the Bitmap downloaded for it.
 */
package com.torretro.brarolin.component.callback;

import android.graphics.Bitmap;

public interface DownloadCallback<T> {
    void onDownLoadSuccess(T model, Bitmap result);
}
