/*
 * Public data-binding fields: left and right icons plus title text, color and size.
 */
package com.torretro.brarolin.model.vo.databind;

import android.graphics.drawable.Drawable;

public class CommonNextViewBean {

    public Drawable leftIcon;
    public Drawable rightIcon;
    public String mTitleText;
    public int mTitleTextColor;
    public int mTitleTextSize;
}
