/*
 * Static data-binding adapters and conversions. They route android:text on CommonJmpView to its
 * right text, set image drawables and left margins, and turn strings and objects into booleans.
 */
package com.torretro.brarolin.model.vo.databind;

import android.databinding.BindingAdapter;
import android.databinding.BindingConversion;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torretro.brarolin.module.user.ui.widget.CommonJmpView;

public class BaseBindingAdapter {

    @BindingAdapter("android:text")
    public static void setRightText(CommonJmpView textView, String text) {
        textView.setRightText(text);
    }

    @BindingAdapter("android:src")
    public static void loadSrc(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Only LinearLayout and RelativeLayout params are changed; null or other params leave the view
     * untouched. setLayoutParams is called again so the new margin takes effect in layout.
     */
    @BindingAdapter("layout_marginLeft")
    public static void setlayout_marginLeft(View view, int marginLeft) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null != layoutParams) {
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = marginLeft;
                view.setLayoutParams(layoutParams);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = marginLeft;
                view.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Applied wherever a String is bound to a boolean. It yields true for null or empty, so ""
     * gives true and "a" gives false; isNull does the same for any Object, true only when it is
     * null.
     */
    @BindingConversion
    public static boolean isEmpty(String value){
        return TextUtils.isEmpty(value);
    }

    @BindingConversion
    public static boolean isNull(Object value){
        return value == null;
    }


}
