/*
 * Public fields for data binding: an icon, title and right text with their hints, an image URL,
 * two int visibilities and a title text size.
 */
package com.torretro.brarolin.model.vo.databind;

import android.graphics.drawable.Drawable;

public class CommonJmpViewBean {

    public Drawable icon;
    public String rightText;
    public String rightTextHint;
    public String imageUrl;
    public int dotVisibility;
    public int arrowVisibility;
    public String title;
    public String titleHint;
    public int mTitleTextSize;

}
