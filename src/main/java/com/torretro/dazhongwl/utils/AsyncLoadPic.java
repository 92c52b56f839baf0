package com.torretro.dazhongwl.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loads a picture in the background (with the image loader MyApplication set up) and hands it on. */
public class AsyncLoadPic {
	public interface Callback {
		void response(Bitmap bitmap);
	}

	public static void loadPic(String uri, final Callback callback) {
		ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callback.response(loadedImage);
			}
		});
	}
}
