/*
 * A ScrollView whose vertical scrolling can be switched off and which passes every scroll offset
 * change to at most one listener. The flag starts false, so canScrollVertically reports false in
 * both directions until setCanScrollVertically(true) is called; after that it defers to
 * ScrollView.
 */
package brarolin.dz.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 控制是否处理滚动的scrollview
 *
 */
public class ControllableScrollView extends ScrollView {
    private ScrollChangeListener scrollChangeListener;

    public interface ScrollChangeListener {
       void onScrollChange (View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private boolean scrollable;

    protected ControllableScrollView(){
        super(null);
    }

    public ControllableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollChangeListener != null){
            // l and t are the new horizontal and vertical offsets, oldl and oldt the previous
            // ones; the listener runs after ScrollView has handled the change.
            scrollChangeListener.onScrollChange(this,l,t,oldl,oldt);
        }
    }

    public void setCanScrollVertically(boolean canScroll) {
        this.scrollable = canScroll;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (!this.scrollable) {
            return false;
        } else {
            return super.canScrollVertically(direction);
        }
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener){
        scrollChangeListener = listener;
    }
}
