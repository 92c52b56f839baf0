/*
 * Wraps an inflated header layout holding a Toolbar and a right-side Button so React Native can
 * host it as a native view, and it forces its own re-measure after layout requests. Both children
 * are looked up from that layout on first use and then cached.
 */
package com.torretro.brarolin.component.rn.common.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.torretro.brarolin.R;

public class RNToolBar extends FrameLayout {

    public Toolbar toolbar;
    public Button rightBtn;

    public RNToolBar(Context context) {
        this(context, null);
    }

    public RNToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RNToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.view_header_rn, this);
    }

    /**
     * The lookup happens once and is cached. If the layout has no btn_Right it returns null, and
     * the next call looks again.
     */
    public Button getRightBtn() {
        if (rightBtn == null) {
            rightBtn = (Button) findViewById(R.id.btn_Right);
        }
        return rightBtn;
    }

    public Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        return toolbar;
    }


    @Override
    public void requestLayout() {
        super.requestLayout();

        // Schedule a measure and layout pass with the current bounds after each layout request.
        post(measureAndLayoutRunnable);
    }


    /**
     * Measures with EXACTLY the current width and height, so the view keeps its size while
     * children such as a changed title or button text are laid out again.
     */
    private final Runnable measureAndLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

}
