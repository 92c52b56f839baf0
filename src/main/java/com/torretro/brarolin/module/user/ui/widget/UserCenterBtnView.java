package com.torretro.brarolin.module.user.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A user-centre button: a content figure with a red point that marks news. */
public class UserCenterBtnView extends LinearLayout {
    private final TextView contentView;
    private final View pointView;

    public UserCenterBtnView(Context context) {
        this(context, null);
    }

    public UserCenterBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        pointView = new View(context);
        pointView.setBackgroundColor(0xFFE53935);
        pointView.setVisibility(View.GONE);
        addView(contentView);
        addView(pointView, new LayoutParams(12, 12));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setPointVisibility(int visibility) {
        pointView.setVisibility(visibility);
    }

    public boolean isPointVisible() {
        return pointView.getVisibility() == View.VISIBLE;
    }
}
