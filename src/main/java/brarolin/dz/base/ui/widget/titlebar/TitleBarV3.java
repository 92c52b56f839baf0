/*
 * Inflates a title bar with a clickable left area, a centre title and a clickable right area that
 * holds a text view. Taps on both areas go through onBackClick and onRightClick, which read the
 * listener fields at click time. With no back listener, the hosting Activity is finished if the
 * context is one; with no right listener, the tap is ignored. Setting the centre or right text
 * also makes its view visible. A custom right view replaces everything inside the right area,
 * including the text view that setRightTitle writes to.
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
 * 标题栏样式003
 */

public class TitleBarV3 extends FrameLayout implements TitleBar {

    /**
     * Layout control variables
     **/
    private RelativeLayout leftLayout;
    private TextView centerTitleView;
    private TextView rightTitleView;
    private RelativeLayout rightLayout;

    private OnClickListener backListener, rightListener;

    public TitleBarV3(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar_v3, this, true);

        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        leftLayout.setOnClickListener(v -> onBackClick(v));

        centerTitleView = (TextView) findViewById(R.id.tv_head_center_title);
        // rightTitleView sits inside rightLayout. The field still refers to it after
        // setCustomerRightView removes it from the layout.
        rightTitleView = (TextView) findViewById(R.id.tv_head_right_text);

        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        // The listener is on the whole right area, so it keeps working after the text is replaced
        // by a custom view.
        rightLayout.setOnClickListener(v -> onRightClick(v));
    }

    private void onBackClick(View view) {
        if (backListener != null) {
            backListener.onClick(view);
        } else {
            // Default back action. A context that is not an Activity, such as a wrapper, leaves
            // the tap without effect.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        }
    }

    private void onRightClick(View view) {
        if (rightListener != null) {
            rightListener.onClick(view);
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
        // Lets the layout start with the title hidden. The first call shows it, even for an empty
        // string.
        if (centerTitleView.getVisibility() == GONE) {
            centerTitleView.setVisibility(VISIBLE);
        }
        centerTitleView.setText(string);
    }

    @Override
    public void setCenterTitleColor(int color) {

    }

    @Override
    public void setRightTitle(String string) {
        // Shows the whole right area, not just the text, so its click listener can also be
        // reached.
        if (rightLayout.getVisibility() == GONE) {
            rightLayout.setVisibility(VISIBLE);
        }
        rightTitleView.setText(string);
    }

    @Override
    public void setRightVisibility(boolean isVisible) {
        // Each of the three right-side visibility methods toggles rightLayout, hiding the text or
        // the custom view along with it.
        rightLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setRightHeadVisibility(boolean isVisible) {
        rightLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setRightViewVisibility(boolean isVisible) {
        rightLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackVisibility(boolean isVisible) {
        // Hides the whole left tap area, so no back taps are possible while it is hidden.
        leftLayout.setVisibility(isVisible ? VISIBLE : GONE);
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
        // removeAllViews also detaches rightTitleView. After this, text set through setRightTitle
        // is not displayed, although that call still shows the right area.
        rightLayout.removeAllViews();
        rightLayout.addView(view);
        rightLayout.setVisibility(VISIBLE);
    }
}
