package brarolin.dz.base.util.image.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;

import brarolin.dz.base.util.image.ImageLoadCallback;
import brarolin.dz.base.util.image.ImageLoader2;
import brarolin.dz.base.util.image.ImageLoaderConfig;
import brarolin.dz.base.util.image.cache.ImageValidator;

/** Holds the shared ImageLoader2, which loads with Glide. */
public class ImageLoaderHolder implements ImageLoader2 {
    private static ImageLoader2 instance;

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) instance = new ImageLoaderHolder();
        return instance;
    }

    private static BitmapRequestBuilder<String, Bitmap> request(Context context, String uri, ImageLoaderConfig config) {
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(uri).asBitmap();
        if (config == null) return builder;
        if (config.placeHolderResId > 0) builder.placeholder(config.placeHolderResId);
        if (config.errorResId > 0) builder.error(config.errorResId);
        if (config.cropType == 0) builder.centerCrop(); else builder.fitCenter();
        return builder.diskCacheStrategy(DiskCacheStrategy.valueOf(config.diskCache.name()))
                .priority(Priority.valueOf(config.priority.name()));
    }

    @Override
    public void displayImage(ImageView imageView, String uri) {
        displayImage(imageView, uri, null, null);
    }

    @Override
    public void displayImage(final ImageView imageView, String uri, final ImageLoaderConfig config,
                             final ImageLoadCallback callback) {
        request(imageView.getContext(), uri, config).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null && config != null && config.cropCircle) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                    drawable.setCircular(true);
                    imageView.setImageDrawable(drawable);
                } else {
                    super.setResource(resource);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(resource, animation);
                if (callback != null) callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (callback != null) callback.onFailed();
            }
        });
    }

    @Override
    public void loadImage(Context context, ImageView imageView, final String uri, final String saveDir,
                          ImageLoaderConfig config, boolean skipMemoryCache, final ImageLoadCallback callback) {
        if (imageView != null) {
            displayImage(imageView, uri, config, callback);
            return;
        }
        request(context.getApplicationContext(), uri, config).skipMemoryCache(skipMemoryCache)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        if (saveDir != null && !save(resource, ImageValidator.getFile(saveDir, uri))) {
                            if (callback != null) callback.onFailed();
                            return;
                        }
                        if (callback != null) callback.onLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (callback != null) callback.onFailed();
                    }
                });
    }

    /** False, with the partial file deleted, when the bitmap could not be written. */
    private static boolean save(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        return false;
    }
}
