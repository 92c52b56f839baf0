/*
 * A RecyclerView smooth scroller that, on both axes, stops with the target item's start edge
 * aligned to the list's start edge.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * 平滑滚动时将目标项对齐到起始位置
 */

public class SnapScroller extends LinearSmoothScroller {
    public SnapScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
