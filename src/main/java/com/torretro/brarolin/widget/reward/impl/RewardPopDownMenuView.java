/*
 * Inflates the downward pop menu layout into the RewardPopMenuView base and, before llReward10 is
 * drawn, places the arrow and sets scale pivots. initView inflates first and calls findViews
 * afterwards, so the fields setupPivots reads refer to inflated views.
 */
package com.torretro.brarolin.widget.reward.impl;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.widget.reward.RewardPopMenuView;

public class RewardPopDownMenuView extends RewardPopMenuView {
    public RewardPopDownMenuView(@NonNull Context context) {
        super(context);
    }

    public RewardPopDownMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardPopDownMenuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_reward_pop_down_menu, this, true);
        findViews();
    }

    @Override
    protected void registerPreDrawListener() {
        // Pre-draw timing means widths and heights have been measured when setupPivots reads them;
        // before layout they are zero.
        llReward10.getViewTreeObserver().addOnPreDrawListener(this::setupPivots);
    }

    // Aligns the arrow under the last item and sets the scale pivots at the bottom of the items
    private boolean setupPivots() {
        int width = llReward10.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.reward_pop_menu_item_margin_rl);
        // Puts the arrow's center over llReward10's center: item width 100, margin 16 and arrow
        // width 20 give 50 + 16 - 10 = 56 px.
        layoutParams.rightMargin = width / 2 + itemMargin - arrowView.getWidth() / 2;
        arrowView.setLayoutParams(layoutParams);
        int height = llMenuContainer.getHeight();
        // Pivot X is llReward10's center measured from the left, taking it to sit itemMargin from
        // rootLayout's right edge.
        llMenuContainer.setPivotX(rootLayout.getWidth() - itemMargin - llReward10.getWidth() / 2);
        float pivotY = height;
        llMenuContainer.setPivotY(pivotY);
        int centerMargin = getResources().getDimensionPixelSize(R.dimen.reward_pop_menu_item_center_margin);
        // Pivot lies one and a half widths plus centerMargin right of llRewardCenter's left edge.
        llRewardCenter.setPivotX((int) (1.5 * llRewardCenter.getWidth()) + centerMargin);
        llRewardCenter.setPivotY(pivotY);
        llReward10.setPivotX(llReward10.getWidth() / 2);
        llReward10.setPivotY(pivotY);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
