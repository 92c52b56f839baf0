/*
 * Runs a looping loading animation over four images whose alpha pulses between full and half
 * opacity, each one starting a little later than the one before. The constructor inflates the
 * layout, and onFinishInflate finds the images and starts the animation. The animator set is
 * created lazily on the first visible start, restarted on reattach, and stopped on detach or
 * whenever the view is set to a non-visible state. show() and hide() let callers switch visibility
 * and animation together.
 */
package brarolin.dz.business.common.ui.widget.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import brarolin.dz.business.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * logo 扫描加载动画
 */

public class DZlogoLoadingView extends FrameLayout {

    private View rootView;
    private ImageView loadingImage1;
    private ImageView loadingImage2;
    private ImageView loadingImage3;
    private ImageView loadingImage4;

    private AnimatorSet animatorSet;
    /**
     * Milliseconds per half pulse. With REVERSE, each image goes from 1.0 to 0.5 in 300 ms and
     * back in another 300 ms, so a full pulse takes 600 ms.
     */
    private long duration = 300;

    public DZlogoLoadingView(Context context) {
        this(context, null);
    }

    public DZlogoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DZlogoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs, defStyleAttr);
    }


    private void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_logo_loading, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingImage1 = (ImageView) findViewById(R.id.iv_load1);
        loadingImage2 = (ImageView) findViewById(R.id.iv_load2);
        loadingImage3 = (ImageView) findViewById(R.id.iv_load3);
        loadingImage4 = (ImageView) findViewById(R.id.iv_load4);

        //启动图片渐变动画
        startAnimation();
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // The animation never starts while the view is hidden. In that case show() is the way to
        // begin it later.
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (animatorSet == null) {
            createAnimators();
        }

        // Starting a set that is already running would snap every image back to full opacity, so
        // it only starts when idle.
        if (!animatorSet.isRunning() && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        if (animatorSet == null) {
            return;
        }

        // Listeners are removed before cancel and end, so no listener on the set sees those
        // callbacks.
        if (animatorSet.isRunning() || animatorSet.isStarted()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    private void createAnimators() {
        animatorSet = new AnimatorSet();
        List<ImageView> imageViews = Arrays.asList(loadingImage1, loadingImage2, loadingImage3, loadingImage4);
        ObjectAnimator objectAnimator;

        List<Animator> animators = new ArrayList<>();

        // Delays of i * 100 ms give 0, 100, 200 and 300 ms. As a result, the fourth image starts
        // at 1.0 just as the first reaches 0.5, half a pulse behind.
        for (int i = 0; i < 4; i++) {
            objectAnimator = ObjectAnimator.ofFloat(imageViews.get(i), "alpha", 1f, .5f).setDuration(duration);
            objectAnimator.setStartDelay(i * 100);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(objectAnimator);
        }

        animatorSet.playTogether(animators);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The set is restarted only if it already exists, which means the images have been found.
        if (animatorSet != null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation stops before detaching, so the infinite animators do not outlive the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE)
            stopAnimation();
    }

    /**
     * 显示控件
     */
    public void show() {
        setVisibility(VISIBLE);
        // createAnimators reads the image fields, so show() depends on onFinishInflate having run
        // before it.
        if (animatorSet == null)
            createAnimators();

        if (!animatorSet.isRunning() && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    /**
     * 隐藏控件
     */
    public void hide() {
        // The setVisibility override already runs stopAnimation here, which also strips the set's
        // listeners.
        setVisibility(GONE);
        if (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted())) {
            animatorSet.cancel();
        }
    }
}
