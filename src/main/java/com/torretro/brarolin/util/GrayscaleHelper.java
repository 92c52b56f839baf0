/*
 * Tints a view by its colour saturation through a hardware layer. One shared, lazily created
 * instance is used, and every call reuses its Paint and ColorMatrix.
 */
package com.torretro.brarolin.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class GrayscaleHelper {
    private static GrayscaleHelper instance;
    private final Paint paint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    public static GrayscaleHelper getInstance() {
        synchronized (GrayscaleHelper.class) {
            if (instance == null) {
                instance = new GrayscaleHelper();
            }
        }
        return instance;
    }

    private GrayscaleHelper() {
    }

    public void setGrayscale(View view, float alpha) {
        // A saturation of 0 renders the view gray, 1 keeps its original colours, and values in
        // between blend the two.
        colorMatrix.setSaturation(alpha);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
