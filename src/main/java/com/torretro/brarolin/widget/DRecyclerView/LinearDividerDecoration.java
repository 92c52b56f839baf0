/*
 * Draws a 20-pixel solid-colour band after each visible RecyclerView item and reserves matching
 * space for it: below items in vertical lists, to their right otherwise. onDraw picks drawVertical
 * or drawHorizontal from the stored orientation, and getItemOffsets uses the same orientation and
 * the same 20, so the drawn band fills the reserved gap. Both hooks are the older overloads, which
 * the library's newer ones call by default.
 */
package com.torretro.brarolin.widget.DRecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torretro.brarolin.R;

import brarolin.dz.base.util.ColorUtil;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {


    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * @property orientation list view方向
     */
    private int orientation;


    /**
     * 自定义分隔线构造器
     * @param context 创建该对象的{@link Context}
     * @param orientation 列或行
     */
    public LinearDividerDecoration(Context context, int orientation) {
        divider = new ColorDrawable(ColorUtil.getColor(context, R.color.black_light_litle));

        this.orientation = orientation;
    }


    /**
     * Only the two LinearLayoutManager constants are accepted here; any stored value other than
     * VERTICAL is drawn and spaced as horizontal by onDraw and getItemOffsets.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //列
    public void drawVertical(Canvas c, RecyclerView parent) {
        // The band spans the list's width inside its horizontal padding and starts at the child's
        // bottom plus its bottom margin, so a child ending at 300 with no margin gets a band from
        // 300 to 320.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 20;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    //行
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Mirrors drawVertical: the band spans the padded height and starts at the child's right
        // edge plus its right margin, 20 pixels wide.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + 20;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Every item, including the last, gets 20 pixels below it in vertical mode or to its right
     * otherwise, the same size the draw methods paint.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, 20);
        } else {
            outRect.set(0, 0, 20, 0);
        }
    }


}
