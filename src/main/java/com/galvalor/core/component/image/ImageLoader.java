package com.galvalor.core.component.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/** In-house image loader over Glide 3. */
public class ImageLoader {

    public static void display(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadImage(ImageView view, String url, ImageLoaderConfig config,
                                 RequestListener<String, GlideDrawable> listener) {
        Context context = view.getContext();
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .skipMemoryCache(!config.cacheInMemory).listener(listener);
        if (config.placeholder != null) request = request.placeholder(config.placeholder);
        if (config.error != null) request = request.error(config.error);
        if (config.diskCache != null) request = request.diskCacheStrategy(DiskCacheStrategy.valueOf(config.diskCache.name()));
        if (config.priority != null) request = request.priority(Priority.valueOf(config.priority.name()));
        if (config.circleCrop) request = request.bitmapTransform(new CenterCrop(context), new CircleTransform(context));
        else if (config.cropType == 0) request = request.centerCrop();
        request.into(view);
    }

    static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            return "galvalor.circle";
        }
    }
}
