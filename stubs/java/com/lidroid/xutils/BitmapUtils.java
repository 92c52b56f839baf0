// Stand-in for xUtils' BitmapUtils: shows an image source (a local file or content URI) in an ImageView; no network.
package com.lidroid.xutils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class BitmapUtils {
    public BitmapUtils(Context context) {
    }

    public void display(ImageView view, String uri) {
        if (uri == null || uri.startsWith("http")) return;
        view.setImageURI(Uri.parse(uri));
    }
}
