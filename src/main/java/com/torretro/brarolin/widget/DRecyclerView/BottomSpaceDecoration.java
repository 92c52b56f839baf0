/*
 * Reserves the same bottom gap under every RecyclerView item, using the pixel amount given to the
 * constructor; it only adds space and draws nothing, leaving the other three offsets as the
 * superclass set them.
 */
package com.torretro.brarolin.widget.DRecyclerView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
    }

    public BottomSpaceDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }
}
