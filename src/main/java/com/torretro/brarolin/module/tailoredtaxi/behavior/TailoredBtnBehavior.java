/*
 * Moves the right-side action buttons so that they follow the bottom sheet while it is dragged,
 * and fades them as it rises. The target views are cached from the parent on the first layout
 * pass. Later changes to the view with the bottom_sheet id reposition and fade them from the
 * sheet's heights.
 */
package com.torretro.brarolin.module.tailoredtaxi.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;

public class TailoredBtnBehavior extends CoordinatorLayout.Behavior {
    private View rightActionsView;
    private View fadeView;
    private View addressInfoView;

    public TailoredBtnBehavior() {
    }

    public TailoredBtnBehavior(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        // The lookups happen only until a view is found; if an id is missing from the parent, the
        // field stays null and the drag handling below is skipped.
        if (rightActionsView == null) {
            rightActionsView = parent.findViewById(R.id.rightActions);
        }
        if (addressInfoView == null) {
            addressInfoView = parent.findViewById(R.id.rl_address_info);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any RelativeLayout becomes a dependency, so onDependentViewChanged must filter by the
        // bottom_sheet id itself.
        return dependency instanceof RelativeLayout || super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof RelativeLayout && dependency.getId() == R.id.bottom_sheet) {
            //拖动底部列表 底部列表依赖视图的拖动会走这个方法
            if (rightActionsView != null) {
                TailoredBottomSheetBehavior behavior = TailoredBottomSheetBehavior.from(dependency);
                // The result is clamped so the buttons never sit higher than finalY. For example,
                // with parent height 2000, middle height 1200 and button height 100, finalY is
                // 700; with bottomMargin 20, a sheet top of 1500 gives 1380, but a sheet top of
                // 700 gives 580, which is held at 700.
                int finalY = behavior.getParentHeight() - behavior.getMiddleHeight() - rightActionsView.getMeasuredHeight();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) rightActionsView.getLayoutParams();
                int top = dependency.getTop() - rightActionsView.getHeight() - params.bottomMargin;
                if (top >= finalY) {
                    rightActionsView.setTranslationY(top);
                } else {
                    rightActionsView.setTranslationY(finalY);
                }

                // The alpha is 1 when the sheet top is at parentHeight - middleHeight -
                // bottomMargin, and it drops by 1 for every button height the sheet rises above
                // that line. With the numbers above, a top of 780 gives alpha 1 and a top of 680
                // gives alpha 0.
                float newDiff = (behavior.getParentHeight() - behavior.getMiddleHeight() - params.bottomMargin - dependency.getTop()) * 1.0f / rightActionsView.getHeight();
                rightActionsView.setAlpha(1 - newDiff);
                if (fadeView != null) {
                    fadeView.setAlpha(1 - newDiff);
                }
            }
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
