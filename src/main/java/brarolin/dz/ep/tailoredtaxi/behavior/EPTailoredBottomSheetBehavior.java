package brarolin.dz.ep.tailoredtaxi.behavior;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** The bottom sheet of the tailored call-car screen, with a middle height besides the peek height. */
public class EPTailoredBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private int middleHeight;
    private int parentHeight;

    public EPTailoredBottomSheetBehavior() {
        super();
    }

    public EPTailoredBottomSheetBehavior(Context context, AttributeSet attrs) {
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
    public static <V extends View> EPTailoredBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        return (EPTailoredBottomSheetBehavior<V>) behavior;
    }

    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}
