package com.torretro.brarolin.module.user.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torretro.brarolin.widget.avatar.UserAvatarEditView;

/** A row that shows the user's avatar. */
public class CommonEditImageView extends LinearLayout {
    private final UserAvatarEditView userAvatarView;

    public CommonEditImageView(Context context) {
        this(context, null);
    }

    public CommonEditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userAvatarView = new UserAvatarEditView(context);
        addView(userAvatarView);
    }

    public void setAvatart(String url) {
        userAvatarView.setRoundImage(url);
    }

    public UserAvatarEditView getUserAvatarView() {
        return userAvatarView;
    }
}
