/*
 * A RecyclerView that measures itself at the full height of all its items and turns off its own
 * nested scrolling, so an enclosing scroll container does the scrolling.
 */
package com.torretro.brarolin.widget.DRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DFullyRecyclerView extends RecyclerView {

    public DFullyRecyclerView(Context context) {
        this(context, null);
    }

    public DFullyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DFullyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Measure with an unbounded height so that all items are laid out
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        // The measured content height is written back into the layout params so later layouts keep
        // it; this expects layout params to exist, as they do once the view has a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
        setNestedScrollingEnabled(false);
    }
}
