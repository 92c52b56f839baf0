/*
 * Circular user avatar that reads an optional default icon from the UserAvatarIcon styleable and
 * loads images through ImageLoader. The constructor chooses the first load: the styled icon when
 * one is set, otherwise the stock user icon. Later loads go through loadAvatar, which records url
 * and level and reuses the config built on the first load.
 */
package com.torretro.brarolin.widget.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galvalor.core.component.image.ImageLoader;
import com.galvalor.core.component.image.ImageLoaderConfig;
import com.torretro.brarolin.R;

public class UserAvatarView extends BaseAvatarView {

    protected int level;
    protected String url;

    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarIcon, 0, 0);
        int defaultIcon = 0;
        if (null != array) {
            // Index 0 is the first UserAvatarIcon attribute; -1 comes back when it is absent,
            // which fails the positive check in applyDefaultIcon.
            defaultIcon = array.getResourceId(0, -1);
            array.recycle();
        }
        applyDefaultIcon(defaultIcon);
    }

    protected void applyDefaultIcon(int defaultIcon) {
        // Only a positive resource id counts as set; 0 or -1 falls back to the stock user icon.
        if (defaultIcon > 0) loadAvatar(null, 0, defaultIcon);
        else loadUserAvatar(null, 0);
    }

    public void setRoundImage(String url) {
        loadUserAvatar(url, 0);
    }

    public void loadAvatar(String url, int level, int defImg) {
        this.url = url;
        this.level = level;
        // The config is built on the first call and kept, so defImg takes effect only then. For
        // example, a view styled with its own icon keeps that icon as placeholder even when
        // loadUserAvatar later passes icon_avatar_user.
        imageLoaderConfig = null == imageLoaderConfig ? new ImageLoaderConfig.Builder().setCropType(0).setCircleCrop(true)
                .setPlaceholder(Integer.valueOf(defImg)).setError(Integer.valueOf(defImg))
                .setDiskCache(ImageLoaderConfig.DiskCache.SOURCE).setCacheInMemory(true).setPriority(ImageLoaderConfig.LoadPriority.HIGH).build() : imageLoaderConfig;
        ImageLoader.loadImage(this, url, imageLoaderConfig, null);
    }

    public void loadUserAvatar(String url, int level) {
        // Passes the stock user icon as default, which matters only if no config exists yet.
        loadAvatar(url, level, R.drawable.icon_avatar_user);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
