/*
 * A ScrollView that reports its vertical scroll position to a single listener each time the
 * position changes. Each setOnScrollListener call replaces the previous listener, and null turns
 * reporting off.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EPListenslideForScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public EPListenslideForScrollView(Context context) {
        super(context);
    }

    public EPListenslideForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPListenslideForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 定义一个滚动接口，用来监听ScrollView滚动的距离
    public interface ScrollListener {
        void onScrolled(int distance);
    }

    // 设置滚动接口
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // ScrollView's own handling runs before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // 回传的参数是ScrollView当前的纵向滚动位置
            scrollListener.onScrolled(t);
        }
    }
}
