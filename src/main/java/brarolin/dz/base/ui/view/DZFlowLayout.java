/*
 * Lays children out left to right and wraps to a new row when the next child would not fit the
 * width, using horizontal and row gaps read from XML. onMeasure counts rows to size its own
 * height, and onLayout places each child with the same wrapping walk. Both must treat widths and
 * gaps alike for the rows to match.
 */
package brarolin.dz.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import brarolin.dz.base.R;

/**
 * 自适应布局
 */

public class DZFlowLayout extends ViewGroup {
    private int horizontalSpacing = 0;
    private int rowSpacing = 0;

    public DZFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public DZFlowLayout(Context context) {
        this(context, null);
    }

    public DZFlowLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Both gaps are pixel sizes from the TagContainer styleable. They stay 0 when the view is
     * built in code without attributes.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TagContainer, 0, 0);
            if (typedArray != null) {
                horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.TagContainer_leftAndRightSpace, 0);
                rowSpacing = typedArray.getDimensionPixelSize(R.styleable.TagContainer_rowSpace, 0);
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int actualHeight = 0, rowsCount = 1, rowsRemainingWidth;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept as given. Otherwise the height comes from the row count, with
        // every row taken to be as tall as the first child. Width is always the spec size.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (getChildCount() <= 0) {
                heightSize = 0;
            } else {
                // Example: width 300, children 100 wide, gap 10. The first child leaves 190 and
                // the second leaves 80. The third does not fit, so rows becomes 2 and the
                // remainder restarts at 300 - 100 - 10 = 190.
                rowsRemainingWidth = widthSize;
                for (int index = 0; index < getChildCount(); index++) {
                    int childWidth = getChildAt(index).getMeasuredWidth();
                    if (rowsRemainingWidth >= childWidth) {
                        rowsRemainingWidth -= childWidth;
                    } else {
                        rowsCount++;
                        rowsRemainingWidth = widthSize - childWidth;
                    }
                    rowsRemainingWidth -= horizontalSpacing;
                }
                actualHeight = getChildAt(0).getMeasuredHeight();
                // With rowSpacing 8 and a first child 40 tall, two rows give 1 * 8 + 2 * 40 = 88.
                heightSize = (rowsCount - 1) * rowSpacing + rowsCount * actualHeight;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int widthSum = 0;
        int rowIndex = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int right = widthSum + childWidth;
            // Row k ends at (h + rowSpacing) * k + h, using this child's own height, so rows line
            // up only when children share a height.
            int bottom = (childHeight + rowSpacing) * rowIndex + childHeight;
            // A child wraps when its right edge would pass the width, as counted in onMeasure. The
            // wrapped child starts at x = 0 on the next row.
            if (right > r - l) {
                rowIndex++;
                bottom = (rowSpacing + childHeight) * rowIndex + childHeight;
                right = childWidth;
            }
            childView.layout(right - childWidth, bottom - childHeight, right, bottom);
            widthSum = right + horizontalSpacing;
        }
    }
}
