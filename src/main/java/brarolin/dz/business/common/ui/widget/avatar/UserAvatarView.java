/*
 * Circular user avatar view that reads an optional default icon from XML attributes, shows it
 * straight away, and loads image URLs on request. Every load path ends in the three-argument
 * loadAvatar. That method records the URL and placeholder, and builds the loader config once,
 * using the given default as both placeholder and error image. loadAvatarDefault and setRoundImage
 * pass the built-in user icon as that default.
 */
package brarolin.dz.business.common.ui.widget.avatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.base.util.image.ImageLoaderConfig;
import brarolin.dz.business.R;

public class UserAvatarView extends BaseAvatarView {
    protected String url;
    protected int placeholderRes;

    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserAvatarIcon, 0, 0);
        int defaultRes = 0;
        if (array != null) {
            // Yields -1 when the attribute is unset; loadDefaultIcon treats that, like 0, as no
            // icon and falls back to the built-in one.
            defaultRes = array.getResourceId(R.styleable.UserAvatarIcon_defaultIcon, -1);
            array.recycle();
        }
        loadDefaultIcon(defaultRes);
    }

    protected void loadDefaultIcon(int avatarRes) {
        if (avatarRes > 0) {
            this.loadAvatar(null, 0, avatarRes);
        } else {
            this.loadAvatarDefault(null, 0);
        }
    }

    public void setRoundImage(String avatarPath) {
        this.loadAvatarDefault(avatarPath, 0);
    }

    public void loadAvatar(String imageUrl, int placeHolderRes, int defaultRes) {
        this.url = imageUrl;
        this.placeholderRes = placeHolderRes;
        // Only the first call builds the config, so the default image chosen in the constructor
        // stays in effect for later loads that pass a different defaultRes.
        if (imageConfig == null)
            imageConfig = new ImageLoaderConfig.Builder()
                    .setCropType(0)
                    .setCropCircle(true)
                    .setPlaceHolderResId(defaultRes)
                    .setErrorResId(defaultRes)
                    .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.SOURCE)
                    .setCrossFade(true)
                    .setPriority(ImageLoaderConfig.LoadPriority.HIGH)
                    .build();
        ImageLoaderUtil.displayImage(this, imageUrl, imageConfig, null);
    }

    public void loadAvatarDefault(String imageUrl, int placeHolderRes) {
        this.loadAvatar(imageUrl, placeHolderRes, R.mipmap.icon_avatar_user);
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
