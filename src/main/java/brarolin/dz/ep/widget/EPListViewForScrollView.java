/*
 * A ListView that measures with a very large AT_MOST height, so it grows tall enough to show all
 * its rows inside a ScrollView.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 *  供ScrollView中的ListView使用，展开显示全部item
 */
public class EPListViewForScrollView extends ListView {
    public EPListViewForScrollView(Context context) {
        super(context);
    }

    public EPListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits the 30-bit size field of a MeasureSpec,
        // because the top two bits hold the mode. The incoming height spec is ignored.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
