/*
 * Sets the item offsets for a grid so the column gaps share the spacing evenly. The column is the
 * adapter position modulo spanCount, and top spacing separates rows.
 */
package brarolin.dz.business.common.ui.widget.cancel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 表格布局item装饰器
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spanCount 2 and spacing 24, including the edges gives column 0 a left of 24 and
        // right of 12, and column 1 a left of 12 and right of 24. Without the edges, column 0 gets
        // left 0 and right 12, and column 1 gets left 12 and right 0, with top spacing from the
        // second row on.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}
