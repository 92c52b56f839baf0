package com.torretro.brarolin.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Keeps a view above the soft keyboard: sizes it to the visible part of the window while attached. */
public class KeyboardLayoutHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final View target;
    private int lastVisibleHeight;

    public KeyboardLayoutHelper(Activity activity, View target) {
        this.rootView = activity.getWindow().getDecorView();
        this.target = target;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int visibleHeight = visible.bottom - target.getTop();
        if (visibleHeight != lastVisibleHeight && visibleHeight > 0) {
            lastVisibleHeight = visibleHeight;
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = visibleHeight;
            target.requestLayout();
        }
    }

    public void detach() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
