/*
 * A map marker that holds a small location icon and a text bubble, with a bounce animation.
 * Setting the description re-picks the bubble background once layout reports the line count: one
 * shape for multi-line text, another for a single line. startBounce runs a short up-and-back move
 * on the whole view, and stopBounce cancels it. setLocationPointShow shows either the icon or the
 * bubble background, never both.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

/**
 * 地图：marker上面的显示
 */
public class EPMapMarkerView extends LinearLayout {
    private LinearLayout locationPoint;//定位点小图标
    private TextView descView;//位置的描述
    private LinearLayout descBackground;//描述的bg
    /**
     * The current bounce animation; null after stopBounce.
     */
    TranslateAnimation translateAnimation;//跳动动画
    private AnimationDrawable blinkDrawable;//小图标闪烁动画
    private volatile boolean animating = false;


    public EPMapMarkerView(@NonNull Context context) {
        this(context, null);
    }

    public EPMapMarkerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPMapMarkerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Calling this here covers any text the layout sets before setLocationDesc is called.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ep_view_mapmarker, this, true);
        locationPoint = findViewById(R.id.ll_marker_location_point);
        descView = findViewById(R.id.iv_marker_location_desc);
        descBackground = findViewById(R.id.ll_marker_location_desc_bg);
        applyDescBackground();
    }

    public void setLocationIcon(int drawableId) {
        locationPoint.setBackgroundResource(drawableId);
    }

    public TextView getMarkerDescView() {
        return descView;
    }

    public void setLocationDesc(String desc) {
        descView.setText(desc);
        applyDescBackground();
    }

    /**
     * 设置文本背景（根据文本多行、单行的情况选取不同的背景）
     */
    private void applyDescBackground() {
        // The line count is only known after layout, so the background choice waits for a global
        // layout pass.
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Zero lines means the text has not been laid out yet, so the listener stays
                // registered and tries again on the next pass.
                if (descView.getLineCount() > 0) {
                    if (descView.getLineCount() > 1) {
                        descView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ep_shape_corner_26_bg_blue));
                    } else {
                        descView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ep_shape_corner_18_bg_blue));
                    }
                    // The listener is removed after the first decision so later layouts keep the
                    // background. Each setLocationDesc call registers a fresh listener.
                    descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void startBounce(Animation.AnimationListener animationListener) {
        if (animating) {
            if (locationPoint.getVisibility() == VISIBLE) {
                locationPoint.setVisibility(GONE);
            }
            if (blinkDrawable != null && !blinkDrawable.isRunning()) {
                blinkDrawable.start();
            }
        }
        // Clearing first drops any bounce still attached, so repeated calls do not stack.
        clearAnimation();
        // Moves the view up 30 pixels over 500 ms. A repeat count of 1 with REVERSE brings it
        // back, so one bounce takes about 1000 ms.
        translateAnimation = new TranslateAnimation(0, 0, 0, -30);
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // The caller's listener receives the start, repeat and end events of this bounce.
        if (animationListener != null) {
            translateAnimation.setAnimationListener(animationListener);
        }
        setAnimation(translateAnimation);
        // startNow sets the start time to the current time rather than the next frame.
        translateAnimation.startNow();
    }

    public void stopBounce() {
        if (blinkDrawable != null && blinkDrawable.isRunning()) {
            blinkDrawable.stop();
        }
        if (translateAnimation != null) {
            // Ends the running bounce and drops the reference, so a later stopBounce skips this
            // step.
            translateAnimation.cancel();
            translateAnimation = null;
        }

        clearAnimation();
    }

    /**
     * 控制小图标与描述背景的显示
     */
    public void setLocationPointShow(boolean isShow) {
        // true shows only the icon; false shows only the description background.
        if (isShow) {
            locationPoint.setVisibility(VISIBLE);
            descBackground.setVisibility(GONE);
        } else {
            locationPoint.setVisibility(GONE);
            descBackground.setVisibility(VISIBLE);
        }
    }
}
