/*
 * Public data-binding fields: icon, title, content and an int point visibility.
 */
package com.torretro.brarolin.model.vo.databind;

import android.graphics.drawable.Drawable;

public class UserCenterBean {

    public Drawable icon;
    public String title;
    public String content;
    public int pointVisibility;

}
