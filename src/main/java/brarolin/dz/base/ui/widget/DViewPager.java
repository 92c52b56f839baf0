/*
 * ViewPager whose paging can be turned off at run time. While scrollEnabled is false, both touch
 * hooks return false without consulting the pager. It then neither intercepts nor consumes
 * touches, and they pass to children and parents.
 */
package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager,可控制是否允许滚动
 */

public class DViewPager extends ViewPager{

    private boolean scrollEnabled = true;

    public void setEnableScroll(boolean isEnabled) {
        scrollEnabled = isEnabled;
    }

    public DViewPager(Context context) {
        super(context);
    }

    public DViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        return scrollEnabled && super.onTouchEvent(event);
    }
}
