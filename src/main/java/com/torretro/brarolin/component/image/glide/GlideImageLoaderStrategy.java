package com.torretro.brarolin.component.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvalor.core.component.image.ImageLoader;
import com.galvalor.core.component.image.ImageLoaderConfig;
import com.torretro.brarolin.component.image.BaseImageLoaderStrategy;
import com.torretro.brarolin.component.image.LoaderListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The image loading backend over Glide 3 (the in-house ImageLoader for configured loads). */
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {
    private static final GlideImageLoaderStrategy instance = new GlideImageLoaderStrategy();

    public static GlideImageLoaderStrategy getInstance() {
        return instance;
    }

    @Override
    public void displayImage(ImageView imageView, String url) {
        ImageLoader.display(imageView, url);
    }

    @Override
    public void displayImageWithConfig(ImageView imageView, String url, ImageLoaderConfig config, final LoaderListener listener) {
        if (listener != null) {
            listener.onLoadStart();
        }
        ImageLoader.loadImage(imageView, url, config, new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadFailed(e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    Bitmap bitmap = resource instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) resource).getBitmap() : null;
                    listener.onLoadSuccess(bitmap);
                }
                return false;
            }
        });
    }

    /** Downloads the image in the background and copies it to fileName (in the app's files when relative). */
    @Override
    public void downloadImage(final Context context, Handler handler, final String imagUrl, String id,
                              final String fileName, boolean isDiskCacheEnabled) {
        new Thread(() -> {
            try {
                File source = Glide.with(context).load(imagUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                File target = fileName == null ? new File(context.getFilesDir(), String.valueOf(id))
                        : new File(fileName).isAbsolute() ? new File(fileName) : new File(context.getFilesDir(), fileName);
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
