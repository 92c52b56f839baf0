/*
 * Circular avatar view whose placeholder and error image are a fixed driver icon from resources.
 * The constructor loads a null path right away, so the placeholder shows before any caller sets an
 * avatar. Later setRoundImage calls reuse the same loader config.
 */
package brarolin.dz.business.common.ui.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;

import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.base.util.image.ImageLoaderConfig;
import brarolin.dz.business.R;

public class EPDriverAvatarView extends BaseAvatarView {
    public EPDriverAvatarView(Context context) {
        this(context, null);
    }

    public EPDriverAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPDriverAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Called from the three-argument constructor after super, so imageConfig is still null here,
     * and this first setRoundImage call builds it.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        setRoundImage(null);
    }

    public void setRoundImage(String avatarPath) {
        if (imageConfig == null)
            imageConfig = new ImageLoaderConfig.Builder()
                    .setCropType(0)
                    .setCropCircle(true)
                    .setPlaceHolderResId(R.mipmap.ep_icon_avatar_driver)
                    .setErrorResId(R.mipmap.ep_icon_avatar_driver)
                    .setDiskCacheStrategy(ImageLoaderConfig.DiskCache.SOURCE)
                    .setCrossFade(true)
                    .setPriority(ImageLoaderConfig.LoadPriority.HIGH)
                    .build();
        ImageLoaderUtil.displayImage(this, avatarPath, imageConfig, null);
    }
}
