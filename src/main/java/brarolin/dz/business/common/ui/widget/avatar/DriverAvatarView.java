/*
 * Circular avatar view that loads an image URL on demand through the shared image loader. The
 * constructor chain ends in an empty attribute hook that subclasses may override. loadAvatar
 * builds one loader config on its first call and reuses it afterwards.
 */
package brarolin.dz.business.common.ui.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;

import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.base.util.image.ImageLoaderConfig;

public class DriverAvatarView extends BaseAvatarView {
    public DriverAvatarView(Context context) {
        this(context, null);
    }

    public DriverAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
    }

    public void loadAvatar(String imageUrl, int placeHolderRes) {
        if (imageConfig == null) {
            // Built only once, so the placeholder passed to the first call sets the placeholder
            // and error image for this view, and later values are ignored.
            imageConfig = new ImageLoaderConfig.Builder().setCropType(0)
                    .setCropCircle(true)
                    .setPlaceHolderResId(placeHolderRes)
                    .setErrorResId(placeHolderRes)
                    .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.SOURCE)
                    .setCrossFade(true)
                    .setPriority(ImageLoaderConfig.LoadPriority.HIGH)
                    .build();
        }
        ImageLoaderUtil.displayImage(this, imageUrl, imageConfig, null);
    }
}
