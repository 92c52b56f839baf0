package com.torretro.brarolin.module.tailoredtaxi.behavior;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** The tailored-car bottom sheet: a BottomSheetBehavior that also keeps a middle height and its parent's height. */
public class TailoredBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private int middleHeight;
    private int parentHeight;

    public TailoredBottomSheetBehavior() {
    }

    public TailoredBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parentHeight = parent.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    public void setMiddleHeight(int middleHeight) {
        this.middleHeight = middleHeight;
    }

    public int getMiddleHeight() {
        return middleHeight;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> TailoredBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TailoredBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TailoredBottomSheetBehavior");
        }
        return (TailoredBottomSheetBehavior<V>) behavior;
    }
}
