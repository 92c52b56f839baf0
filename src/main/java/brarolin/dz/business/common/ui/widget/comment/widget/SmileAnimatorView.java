/*
 * Shows five smile images that fade in and out in a staggered wave, and reports a tap on one of
 * them as a level from 1 to 5. The constructor inflates the layout into this FrameLayout. Then
 * onFinishInflate looks up the images, wires their clicks to onClick and starts the animation. The
 * animator set is built lazily on the first start while visible, restarted on reattach, and
 * stopped on detach or when the view is hidden. onClick maps each image id to its level and passes
 * it to the listener given to setOnClickSmaileLevelListen, if there is one.
 */
package brarolin.dz.business.common.ui.widget.comment.widget;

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
import brarolin.dz.business.common.ui.widget.comment.listener.SmileLevelListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户评论时候，评论等级的选择控件。
 */
public class SmileAnimatorView extends FrameLayout implements View.OnClickListener {
    private View rootView;
    private ImageView smileImage1;
    private ImageView smileImage2;
    private ImageView smileImage3;
    private ImageView smileImage4;
    private ImageView smileImage5;

    private AnimatorSet animatorSet;
    /**
     * Length of one fade in milliseconds. With REVERSE and INFINITE repeats, each image fades in
     * over 1800 ms, then out over 1800 ms, and so on.
     */
    private long duration = 1800;


    private SmileLevelListener levelListener;


    public SmileAnimatorView(Context context) {
        this(context, null);
    }

    public SmileAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs, defStyleAttr);
    }

    private void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_smaile_animator, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        smileImage1 = (ImageView) findViewById(R.id.iv_smaile1);
        smileImage2 = (ImageView) findViewById(R.id.iv_smaile2);
        smileImage3 = (ImageView) findViewById(R.id.iv_smaile3);
        smileImage4 = (ImageView) findViewById(R.id.iv_smaile4);
        smileImage5 = (ImageView) findViewById(R.id.iv_smaile5);

        smileImage1.setOnClickListener(this);
        smileImage2.setOnClickListener(this);
        smileImage3.setOnClickListener(this);
        smileImage4.setOnClickListener(this);
        smileImage5.setOnClickListener(this);

        //启动图片渐变动画
        startAnimation();
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }

        // The set is built here rather than in the constructor because createAnimators reads the
        // image fields, which only onFinishInflate fills.
        if (animatorSet == null) {
            createAnimators();
        }

        // Starting a set that is already running would restart every fade from transparent, so it
        // only starts when idle.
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

        // Listeners are removed first so that any listener on the set gets no cancel or end
        // callback from the calls that follow.
        if (animatorSet.isRunning() || animatorSet.isStarted()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    private void createAnimators() {
        animatorSet = new AnimatorSet();
        List<ImageView> imageViews = Arrays.asList(smileImage1, smileImage2, smileImage3, smileImage4, smileImage5);
        ObjectAnimator objectAnimator;

        List<Animator> animators = new ArrayList<>();

        // Start delays are i * 200 ms, which gives 0, 200, 400, 600 and 800 ms. The fifth image
        // therefore trails the first by 800 ms, which produces the wave from left to right.
        for (int i = 0; i < 5; i++) {
            objectAnimator = ObjectAnimator.ofFloat(imageViews.get(i), "alpha", 0f, 1f).setDuration(duration);
            objectAnimator.setStartDelay(i * 200);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(objectAnimator);
        }

        // playTogether starts every animator at the same moment, so the stagger comes only from
        // each animator's start delay.
        animatorSet.playTogether(animators);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The set is restarted only if it already exists, which means onFinishInflate has already
        // found the images.
        if (animatorSet != null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped before the view leaves the window, so the infinite animators do
        // not keep running on a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only non-visible states stop the animation. startAnimation also refuses to start unless
        // the view is visible.
        if (visibility != VISIBLE)
            stopAnimation();
    }

    @Override
    public void onClick(View v) {
        // Each branch checks for a listener, so taps made before a listener is set are dropped.
        int viewId = v.getId();
        if (viewId == R.id.iv_smaile1) {
            if (levelListener != null) {
                levelListener.clickSmaileLevel(1);
            }
        } else if (viewId == R.id.iv_smaile2) {
            if (levelListener != null) {
                levelListener.clickSmaileLevel(2);
            }
        } else if (viewId == R.id.iv_smaile3) {
            if (levelListener != null) {
                levelListener.clickSmaileLevel(3);
            }
        } else if (viewId == R.id.iv_smaile4) {
            if (levelListener != null) {
                levelListener.clickSmaileLevel(4);
            }
        } else if (viewId == R.id.iv_smaile5) {
            if (levelListener != null) {
                levelListener.clickSmaileLevel(5);
            }
        }

    }

    /**
     * 设置点击事件监听器
     *
     * @param levelListener 等级点击监听器
     */
    public void setOnClickSmaileLevelListen(SmileLevelListener levelListener) {
        // Replaces any earlier listener. Passing null turns off the level callbacks.
        this.levelListener = levelListener;
    }

}
