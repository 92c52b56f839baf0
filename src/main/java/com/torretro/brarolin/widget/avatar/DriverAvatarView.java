/*
 * Circular driver avatar that loads images through ImageLoader with the driver icon as placeholder
 * and error image. Construction calls setRoundImage(null), so the loader config exists before any
 * real URL is set, and later calls only change the URL.
 */
package com.torretro.brarolin.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;

import com.galvalor.core.component.image.ImageLoader;
import com.galvalor.core.component.image.ImageLoaderConfig;
import com.torretro.brarolin.R;

public class DriverAvatarView extends BaseAvatarView {

    public DriverAvatarView(Context context) {
        this(context, null);
    }

    public DriverAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    protected void initAttrs(Context context, AttributeSet attrs) {
        // Loads with a null URL at construction, which builds the shared config before a caller
        // supplies a real address.
        setRoundImage(null);
    }

    public void setRoundImage(String url) {
        // Built only when still null and then kept, so every later call reuses the same circle
        // crop, cache and priority settings.
        imageLoaderConfig = null == imageLoaderConfig ? new ImageLoaderConfig.Builder().setCropType(0).setCircleCrop(true)
                .setPlaceholder(Integer.valueOf(R.drawable.icon_avatar_driver)).setError(Integer.valueOf(R.drawable.icon_avatar_driver))
                .setDiskCache(ImageLoaderConfig.DiskCache.SOURCE).setCacheInMemory(true).setPriority(ImageLoaderConfig.LoadPriority.HIGH).build() : imageLoaderConfig;
        ImageLoader.loadImage(this, url, imageLoaderConfig, null);
    }
}
