/*
 * Places its children left to right in rows and starts a new row when the next child would not
 * fit, with gaps read from the TagContainer styleable attributes. onMeasure measures every child
 * first. Unless the height is exact, it simulates the wrapping to count rows and sets the height
 * to rows times the first child's height plus the row gaps. onLayout walks the children again to
 * position each one. Both passes share mHorizontalSpace and mRowSpace, which are set once in the
 * constructor.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import brarolin.dz.ep.R;

/**
 * 标签容器
 */

public class EPFlowLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbouring children in one row; stays zero when the attribute is
     * absent.
     */
    private int mHorizontalSpace = 0;
    /**
     * Gap in pixels between consecutive rows; stays zero when the attribute is absent.
     */
    private int mRowSpace = 0;

    public EPFlowLayout(Context context) {
        this(context, null);
    }

    public EPFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * A null attribute set, as from the one-argument constructor, leaves both gaps at zero.
     */
    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.TagContainer, 0, 0);
            if (typedArray != null) {
                mHorizontalSpace = typedArray.getDimensionPixelSize(R.styleable.TagContainer_leftAndRightSpace, 0);
                mRowSpace = typedArray.getDimensionPixelSize(R.styleable.TagContainer_rowSpace, 0);
                // The TypedArray is released after both values are read.
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured here because the loop below reads their measured widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept as given; any other mode derives the height from the row count.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            if (getChildCount() > 0) {

                //剩余宽度
                int availableWidth = widthSpecSize;
                //总行数
                int lineCount = 1;
                for (int i = 0; i < getChildCount(); i++) {
                    int childWidth = getChildAt(i).getMeasuredWidth();

                    // A child fits if the remaining width less one gap covers it. Example: width
                    // 300, gap 10, three children of 100. After the first child, 190 remains. The
                    // second fits (180 >= 100), leaving 80. The third does not (70 < 100), so a
                    // second row starts with 190 left.
                    if (availableWidth - mHorizontalSpace >= childWidth) {
                        availableWidth -= childWidth;
                    } else {
                        // The new row starts with this child already taken out of the full width.
                        availableWidth = widthSpecSize - childWidth;
                        ++lineCount;
                    }
                    availableWidth -= mHorizontalSpace;
                }

                // Row height comes from the first child alone. For example, 3 rows of 40 px with a
                // row gap of 8 give 3*40 + 2*8 = 136.
                int childHeight = getChildAt(0).getMeasuredHeight();
                int childTotalHeight = childHeight * lineCount;
                //行间距总高度
                int rowSpaceTotalSpacing = mRowSpace * (lineCount - 1);
                heightSpecSize = childTotalHeight + rowSpaceTotalSpacing;
            } else {
                // With no children and a non-exact height, the measured height is zero.
                heightSpecSize = 0;
            }
        }
        // The width is always the spec size, whatever its mode.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //当前行左侧
        int currentLineLeft = 0;

        //当前行号
        int lineIndex = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            int childRight = childWidth + currentLineLeft;
            // Row n ends at (h + rowSpace) * n + h, using this child's own height. For example,
            // h=40 and a gap of 8 put row 1's bottom at 48 + 40 = 88.
            int childBottom = (childHeight + mRowSpace) * lineIndex + childHeight;

            //换行
            if (childRight > (r - l - mHorizontalSpace)) {
                lineIndex++;
                childBottom = (childHeight + mRowSpace) * lineIndex + childHeight;
                childRight = childWidth;
            }

            childView.layout(childRight - childWidth, childBottom - childHeight, childRight, childBottom);
            // The next child starts one gap to the right of this one.
            currentLineLeft = childRight + mHorizontalSpace;
        }
    }
}
