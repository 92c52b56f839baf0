package com.torretro.brarolin.module.user.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A row with an icon, a title, a right text and an arrow, that opens another screen when tapped. */
public class CommonJmpView extends RelativeLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView arrowView;

    public CommonJmpView(Context context) {
        this(context, null);
    }

    public CommonJmpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setId(generateViewId());
        titleView = new TextView(context);
        rightTextView = new TextView(context);
        arrowView = new ImageView(context);
        arrowView.setId(generateViewId());
        LayoutParams icon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icon.addRule(CENTER_VERTICAL);
        addView(iconView, icon);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(RIGHT_OF, iconView.getId());
        title.addRule(CENTER_VERTICAL);
        addView(titleView, title);
        LayoutParams arrow = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrow.addRule(ALIGN_PARENT_RIGHT);
        arrow.addRule(CENTER_VERTICAL);
        addView(arrowView, arrow);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(LEFT_OF, arrowView.getId());
        right.addRule(CENTER_VERTICAL);
        addView(rightTextView, right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }
}
