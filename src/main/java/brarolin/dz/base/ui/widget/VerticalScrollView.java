/*
 * A ScrollView that takes over a touch stream only when ScrollView would intercept it and a
 * gesture detector judges the drag to be mainly vertical, leaving mostly sideways drags to its
 * children.
 */
package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 垂直滚动控件
 *
 */
public class VerticalScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 3 and distanceY 10 returns true; equal distances return
            // false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
