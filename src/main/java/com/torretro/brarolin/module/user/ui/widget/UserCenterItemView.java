package com.torretro.brarolin.module.user.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A user-centre row: a left icon and a right text. */
public class UserCenterItemView extends RelativeLayout {
    private final ImageView leftIcon;
    private final TextView rightTextView;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftIcon = new ImageView(context);
        rightTextView = new TextView(context);
        LayoutParams icon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icon.addRule(CENTER_VERTICAL);
        addView(leftIcon, icon);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(rightTextView, right);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }
}
