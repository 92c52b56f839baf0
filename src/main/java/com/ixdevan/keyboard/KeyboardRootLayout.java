package com.ixdevan.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A root LinearLayout that reports the soft keyboard opening or closing from its height changes. */
public class KeyboardRootLayout extends LinearLayout {

    public interface OnKeyboardStatusListener {
        void onKeyboardStatus(boolean showing, int height);
    }

    private OnKeyboardStatusListener listener;

    public KeyboardRootLayout(Context context) {
        super(context);
    }

    public KeyboardRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStatusListener(OnKeyboardStatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0 && h != oldh) {
            listener.onKeyboardStatus(h < oldh, Math.abs(oldh - h));
        }
    }
}
