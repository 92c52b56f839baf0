/*
 * Inflates a small title bar made of a clickable left area, one title text and a container for a
 * view the caller supplies. Taps on the left area go to onBackClick, which calls the stored back
 * listener or, when none is set, finishes the hosting Activity if the context is one. The title is
 * set through setLeftTitle. The right side is driven only through setCustomerRightView and the
 * visibility methods. All three getters return null, so callers cannot reach child views through
 * them here.
 */
package brarolin.dz.base.ui.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.TitleBar;

/**
 * 标题栏样式002
 */

public class TitleBarV2 extends FrameLayout implements TitleBar {

    /**
     * Layout control variables
     **/
    private TextView titleView;
    private FrameLayout rightContainer;

    /**
     * onBackClick reads backListener on each tap, so replacing it takes effect right away.
     */
    private OnClickListener backListener, rightListener;

    public TitleBarV2(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar_v2, this, true);

        // Kept as a local variable, because once its click handler is attached the container is
        // not needed again.
        RelativeLayout backContainer = (RelativeLayout) findViewById(R.id.rl_head_left);
        backContainer.setOnClickListener(v -> onBackClick(v));
        titleView = (TextView) findViewById(R.id.tv_head_title);
        //右边view
        rightContainer = (FrameLayout) findViewById(R.id.fl_right_container);
    }

    private void onBackClick(View view) {
        if (backListener != null) {
            backListener.onClick(view);
        } else {
            // Without a listener the default is to close the Activity. With a context that is not
            // an Activity, the tap has no effect.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        }
    }

    @Override
    public void setTitleBarBackgroundColor(int color) {

    }

    @Override
    public void setTitleBarVisibility(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackListener(OnClickListener clickListener) {
        this.backListener = clickListener;
    }

    @Override
    public void setLeftTitle(String name) {
        // Showing the title here lets the layout start with it hidden. Any string, even an empty
        // one, makes it visible.
        if (titleView.getVisibility() == GONE) {
            titleView.setVisibility(VISIBLE);
        }
        titleView.setText(name);
    }

    @Override
    public void setLeftTitleColor(int color) {

    }

    @Override
    public void setRightListener(OnClickListener clickListener) {
        this.rightListener = clickListener;
    }

    @Override
    public void goBack() {

    }

    @Override
    public void setCenterTitle(String string) {

    }

    @Override
    public void setCenterTitleColor(int color) {

    }

    @Override
    public void setRightTitle(String string) {

    }

    @Override
    public void setRightVisibility(boolean isVisible) {
        // All three right-side visibility methods toggle this same container.
        rightContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setRightHeadVisibility(boolean isVisible) {
        rightContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setRightViewVisibility(boolean isVisible) {
        rightContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackVisibility(boolean isVisible) {

    }

    @Override
    public void setBackImage(int res) {

    }

    @Override
    public ImageView getBackView() {
        return null;
    }

    @Override
    public TextView getLeftTitleView() {
        return null;
    }

    @Override
    public View getRightTitleView() {
        return null;
    }

    @Override
    public void setCustomerRightView(View view) {
        // Clears earlier children so only the given view remains, then forces the container
        // visible, which undoes an earlier setRightVisibility(false).
        rightContainer.removeAllViews();
        rightContainer.addView(view);
        rightContainer.setVisibility(VISIBLE);
    }
}
