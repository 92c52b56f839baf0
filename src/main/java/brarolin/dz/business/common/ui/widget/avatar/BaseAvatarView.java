/*
 * Abstract image view shared by the avatar widgets. It keeps the construction context and an
 * image-loader config field that subclasses build on their first load and then reuse.
 */
package brarolin.dz.business.common.ui.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import brarolin.dz.base.util.image.ImageLoaderConfig;

public abstract class BaseAvatarView extends ImageView {

    protected Context context;

    /**
     * Left null here; each subclass builds it on its first load call.
     */
    protected ImageLoaderConfig imageConfig;

    public BaseAvatarView(Context context) {
        this(context, null);
    }

    public BaseAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
