/*
 * Inflates a title bar layout with a back icon, left and centre titles, and a right button inside
 * a container that can be replaced. Clicks on the icon and the button go through fixed internal
 * handlers that forward to listeners kept in fields, so listeners can be swapped at any time
 * without re-registering on the views. With no back listener, a back tap finishes the hosting
 * Activity when the context is one. Once a custom right view is installed the button is dropped,
 * and after that setRightTitle has no effect and getRightTitleView returns null.
 */
package brarolin.dz.base.ui.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.TitleBar;
import brarolin.dz.base.util.ColorUtil;

/**
 * 标题栏样式001
 */

public class TitleBarV1 extends FrameLayout implements TitleBar {

    /**
     * Layout control variables
     **/
    private RelativeLayout headLayout;
    private ImageView backView;
    private Button rightButton;
    private RelativeLayout rightContainer;
    private TextView leftTitleView;
    private TextView centerTitleView;

    /**
     * Read on each click by onBackClick and onRightClick. A null value means the default: for
     * back, closing the Activity; for right, nothing.
     */
    private View.OnClickListener backListener, rightListener;

    /**
     * Only a Context constructor exists, so this bar is created in code rather than declared in
     * XML.
     */
    public TitleBarV1(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_titlebar_v1, this, true);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        //左按钮
        backView = (ImageView) findViewById(R.id.iv_head_left);
        // Routes taps through onBackClick, so a listener set later with setBackListener takes
        // effect without touching the view.
        backView.setOnClickListener(v -> onBackClick(v));
        //右按钮
        rightButton = (Button) findViewById(R.id.btn_head_Right);
        rightButton.setOnClickListener(v -> onRightClick(v));
        rightContainer = (RelativeLayout) findViewById(R.id.rl_head_right_container);
        //标题
        leftTitleView = (TextView) findViewById(R.id.tv_head_left_title);
        centerTitleView = (TextView) findViewById(R.id.tv_head_center_title);
    }

    private void onBackClick(View view) {
        if (backListener != null) {
            backListener.onClick(view);
        } else {
            // The instanceof check skips finishing when the context is not an Activity, such as an
            // application context or a wrapper around one. In that case the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    private void onRightClick(View view) {
        if (rightListener != null) {
            rightListener.onClick(view);
        }
    }

    @Override
    public void setTitleBarBackgroundColor(int color) {
        // Colors headLayout inside the inflated layout rather than this FrameLayout.
        headLayout.setBackgroundColor(color);
    }

    @Override
    public void setTitleBarVisibility(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackListener(View.OnClickListener clickListener) {
        this.backListener = clickListener;
    }

    @Override
    public void setLeftTitle(String name) {
        // Sets the text without changing visibility, so an empty string leaves a blank title that
        // still takes up space.
        leftTitleView.setText(name);
    }

    @Override
    public void setLeftTitleColor(int color) {
        leftTitleView.setTextColor(ColorUtil.getColor(getContext(), color));
    }

    @Override
    public void setRightListener(View.OnClickListener clickListener) {
        this.rightListener = clickListener;
    }

    @Override
    public void setCenterTitle(String string) {
        centerTitleView.setText(string);
    }

    @Override
    public void setCenterTitleColor(int color) {
        centerTitleView.setTextColor(color);
    }

    @Override
    public void setRightTitle(String string) {
        // rightButton becomes null once setCustomerRightView has run. This check makes later calls
        // do nothing instead of throwing.
        if (rightButton != null) {
            rightButton.setText(string);
        }
    }

    @Override
    public void setRightVisibility(boolean isVisible) {
        // All three right-side visibility methods act on the same container, which holds either
        // the button or the custom view.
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
        backView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setBackImage(int res) {
        // Unlike setBackVisibility, this leaves visibility unchanged, so a hidden icon stays
        // hidden.
        backView.setImageResource(res);
    }

    @Override
    public ImageView getBackView() {
        return backView;
    }

    @Override
    public TextView getLeftTitleView() {
        return leftTitleView;
    }

    @Override
    public View getRightTitleView() {
        // Returns the Button, or null after setCustomerRightView.
        return rightButton;
    }

    @Override
    public void goBack() {

    }

    @Override
    public void setCustomerRightView(View view) {
        // Removing all children also takes out the original button. The field is then cleared so
        // no later call uses a detached view, and the container's visibility is left as it was.
        rightContainer.removeAllViews();
        rightButton = null;
        rightContainer.addView(view);
    }

}
