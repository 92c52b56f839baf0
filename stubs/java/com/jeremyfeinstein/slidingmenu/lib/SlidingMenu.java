// Replacement for jfeinstein's SlidingMenu: a menu view laid over the content, shown and hidden with its open/close listeners.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;
    private boolean slidingEnabled = true;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setMenu(View menu) {
        removeAllViews();
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showMenu() {
        if (isMenuShowing() || !slidingEnabled) return;
        if (openListener != null) openListener.onOpen();
        setVisibility(VISIBLE);
        if (openedListener != null) openedListener.onOpened();
    }

    public void showContent() {
        if (!isMenuShowing()) return;
        if (closeListener != null) closeListener.onClose();
        setVisibility(GONE);
        if (closedListener != null) closedListener.onClosed();
    }

    public void toggle() {
        if (isMenuShowing()) showContent();
        else showMenu();
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setBehindOffsetRes(int resId) {
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBackgroundImage(int resId) {
        setBackgroundResource(resId);
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }
}
