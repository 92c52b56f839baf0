package com.torretro.brarolin.module.user.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row with a title (and a small label after it), a right text and a right arrow icon that can be
 * switched on or off.
 */
public class CommonNextView extends RelativeLayout {
    private final TextView titleView;
    private final TextView titleLabelView;
    private final TextView rightTextView;
    private final ImageView rightIcon;

    public CommonNextView(Context context) {
        this(context, null);
    }

    public CommonNextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setId(generateViewId());
        titleLabelView = new TextView(context);
        titleLabelView.setVisibility(View.GONE);
        rightTextView = new TextView(context);
        rightIcon = new ImageView(context);
        rightIcon.setId(generateViewId());
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_VERTICAL);
        addView(titleView, title);
        LayoutParams label = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label.addRule(RIGHT_OF, titleView.getId());
        label.addRule(CENTER_VERTICAL);
        addView(titleLabelView, label);
        LayoutParams icon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icon.addRule(ALIGN_PARENT_RIGHT);
        icon.addRule(CENTER_VERTICAL);
        addView(rightIcon, icon);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(LEFT_OF, rightIcon.getId());
        right.addRule(CENTER_VERTICAL);
        addView(rightTextView, right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The label after the title (e.g. an extra fee); "" hides it. */
    public void setTitleLable(String label) {
        titleLabelView.setText(label);
        titleLabelView.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setEnableRightIcon(boolean enable) {
        rightIcon.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
