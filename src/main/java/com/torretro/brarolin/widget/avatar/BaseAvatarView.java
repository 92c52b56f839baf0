/*
 * Abstract ImageView base for avatar views, holding the context and an image loader config shared
 * with subclasses. All three constructors chain to the three-argument one, which stores the
 * context.
 */
package com.torretro.brarolin.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvalor.core.component.image.ImageLoaderConfig;

/**
 * 基础
 */

public abstract class BaseAvatarView extends ImageView {
    protected Context context;
    /**
     * Null until a subclass builds it on its first load; DriverAvatarView and UserAvatarView then
     * reuse it.
     */
    protected ImageLoaderConfig imageLoaderConfig;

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
