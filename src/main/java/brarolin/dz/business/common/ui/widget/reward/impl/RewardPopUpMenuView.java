/*
 * Adds no behavior of its own. Each constructor passes its arguments to RewardPopMenuView, which
 * inflates the menu layout, wires the 3, 5 and 10 click handlers, and provides the entrance
 * animation.
 */
package brarolin.dz.business.common.ui.widget.reward.impl;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import brarolin.dz.business.common.ui.widget.reward.RewardPopMenuView;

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
