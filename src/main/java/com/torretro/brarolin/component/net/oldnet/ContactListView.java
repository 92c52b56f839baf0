package com.torretro.brarolin.component.net.oldnet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list with an IndexScroller strip of section letters on its right edge: the strip is drawn over
 * the list, takes the touches that land on it, and follows the adapter's sections.
 */
public abstract class ContactListView extends ListView {
    protected IndexScroller indexScroller;
    protected boolean autoHide = false;
    protected boolean inSearchMode = false;

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Creates indexScroller. */
    public abstract void initIndexScroller();

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        if (enabled) {
            if (indexScroller == null) {
                initIndexScroller();
            }
        } else if (indexScroller != null) {
            indexScroller.hide();
            indexScroller = null;
        }
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (indexScroller != null && !inSearchMode) {
            indexScroller.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (indexScroller != null && !inSearchMode && indexScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (indexScroller != null) {
            indexScroller.setAdapter(adapter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexScroller != null) {
            indexScroller.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
