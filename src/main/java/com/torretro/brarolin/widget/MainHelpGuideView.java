/*
 * A full-screen home guide overlay that points at the help icon. Every constructor inflates the
 * same layout and wires the OK button. The host passes the icon's on-screen position to
 * setHelpIconLocation, which places the highlight icon there and sets the top panel's bottom
 * margin from the same position. Pressing OK notifies the optional listener, stores a flag in
 * preferences and hides the overlay.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.preference.PreferenceStore;

import brarolin.dz.base.util.DeviceUtils;

/**
 * 首页引导视图
 *
 */
public class MainHelpGuideView extends FrameLayout {
    private RelativeLayout topLayout;
    private ImageView helpIcon;
    private View.OnClickListener guideListener;

    public MainHelpGuideView(Context context) {
        super(context);
        initView(context);
    }

    public MainHelpGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainHelpGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_help_guide, this, true);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        helpIcon = (ImageView) findViewById(R.id.ic_my_help);
        findViewById(R.id.btnOk).setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View view) {
        // The listener runs before the flag is stored and the view is hidden. A null listener is
        // skipped.
        if (guideListener != null) guideListener.onClick(view);
        // Persisted under this key for other code to check; this view never reads the flag itself.
        PreferenceStore.putBoolean("guide_home_user_help", true);
        setVisibility(GONE);
    }

    public void setGuideListener(View.OnClickListener guideListener) {
        this.guideListener = guideListener;
    }

    /**
     * 设置我的图标坐标
     *
     * @param pos 坐标值
     */
    public void setHelpIconLocation(int[] pos) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helpIcon.getLayoutParams();
        // pos holds x at index 0 and y at index 1. y is shifted up by the status bar height: for
        // example, y 300 with a 60 px bar gives a top margin of 240.
        int top = pos[1] - DeviceUtils.getStatusBarHeight();
        // Returns early when both margins already match, so repeated calls with the same position
        // cause no relayout.
        if (params.leftMargin == pos[0] && params.topMargin == top && ((RelativeLayout.LayoutParams) topLayout.getLayoutParams()).bottomMargin
                == DeviceUtils.getScreenY() - top - DeviceUtils.getStatusBarHeight() - DeviceUtils.dpToPx(8.0F)) {
            return;
        }
        params.leftMargin = pos[0];
        params.topMargin = pos[1] - DeviceUtils.getStatusBarHeight();
        helpIcon.setLayoutParams(params);

        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // Bottom margin = screen height − icon top − status bar − 8 dp. For example, 1920 − 240 −
        // 60 − 24 (8 dp at 3x density) = 1596.
        topParams.bottomMargin = DeviceUtils.getScreenY() - params.topMargin - DeviceUtils.getStatusBarHeight() - DeviceUtils.dpToPx(8.0F);
        topLayout.setLayoutParams(topParams);
    }
}
