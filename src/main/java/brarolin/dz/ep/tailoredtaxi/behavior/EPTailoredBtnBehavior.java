/*
 * Keeps the bottom-right action buttons just above a bottom sheet as it moves, and fades them out
 * once the sheet rises past its middle position. On each layout it looks up the actions view and
 * the address view in the parent and caches them. CoordinatorLayout then calls back whenever any
 * RelativeLayout sibling changes. Only the one with the bottom-sheet id moves the actions view,
 * using the sheet's parent height and middle height from its behavior.
 */
package brarolin.dz.ep.tailoredtaxi.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import brarolin.dz.ep.R;

/**
 * description: 定制网约车按钮定位的Behavior
 */
public class EPTailoredBtnBehavior extends CoordinatorLayout.Behavior {

    /**
     * Found by id in the parent on the first layout and reused afterwards; while it is null,
     * onDependentViewChanged does nothing.
     */
    private View actionsView;


    private View fadeView;

    private View addressView;


    public EPTailoredBtnBehavior() {
        super();
    }

    public EPTailoredBtnBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Lets the child take system window insets when the parent does, so both lay out against
        // the same area.
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        if (actionsView == null) {

            actionsView = parent.findViewById(R.id.epRightActions);
        }

        if (addressView == null) {
            addressView = parent.findViewById(R.id.ep_rl_address_info);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Any RelativeLayout counts as a dependency here; onDependentViewChanged then keeps only the
     * bottom sheet by its id.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //我们这里跟踪的是RelativeLayout目前在父布局中的位置
        return dependency instanceof RelativeLayout || super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        if (dependency instanceof RelativeLayout && dependency.getId() == R.id.ep_bottom_sheet && actionsView != null) {
            EPTailoredBottomSheetBehavior behavior = EPTailoredBottomSheetBehavior.from(dependency);
            // Sheet top position when the sheet sits at its middle height, for example 2000 - 1000
            // = 1000.
            int currentHeight = behavior.getParentHeight() - behavior.getMiddleHeight();
            //动态布局之后的最小的布局顶部位置
            int showMinBtn = currentHeight - actionsView.getMeasuredHeight();
            //获取当前childview的布局参数(CoordinatorLayout.LayoutParams)
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) actionsView.getLayoutParams();
            //获取当前Btn的位置，需要跟随dependency View顶部变化进行位移
            //需要位移的高度等于(布局高度+marginBottom)
            int translationHeight = dependency.getTop() - actionsView.getHeight() - layoutParams.bottomMargin;
            // Clamps the button so it never goes above showMinBtn: with the sheet top at 930, a
            // height of 100 and a margin of 20, the result is 810, so the button stays at 900.
            if (translationHeight >= showMinBtn) {
                //设置当前位移量
                actionsView.setTranslationY(translationHeight);
            } else {
                actionsView.setTranslationY(showMinBtn);
            }

            int deltaHeight = currentHeight - layoutParams.bottomMargin - dependency.getTop();

            // Opacity falls as the sheet top rises above the middle line: with currentHeight 1000,
            // a margin of 20 and a height of 100, a top of 930 gives a delta of 50 and an alpha of
            // 0.5, and a top of 880 gives 0.
            float alpha = 1f - deltaHeight * 1f / actionsView.getHeight();

            actionsView.setAlpha(alpha);

            if (fadeView != null) {
                fadeView.setAlpha(alpha);

            }

        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

}
