/*
 * Reuses RewardPopMenuView as it is, forwarding each of the three standard view constructors to
 * the base class; since nothing is overridden, all layout, view lookup and pivot setup come from
 * the base class.
 */
package com.torretro.brarolin.widget.reward.impl;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.torretro.brarolin.widget.reward.RewardPopMenuView;

public class RewardPopUpMenuView extends RewardPopMenuView {
    public RewardPopUpMenuView(@NonNull Context context) {
        super(context);
    }

    public RewardPopUpMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardPopUpMenuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
