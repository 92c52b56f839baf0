/*
 * Shows a menu of three reward choices (3, 5 and 10), reports the tapped amount to a listener, and
 * plays a staged entrance animation. Each constructor inflates the layout and looks up the child
 * views. After inflation from XML, a pre-draw listener places the big pop view and sets the scale
 * pivots from measured sizes. startEntranceAnimation scales the items in over 300 ms and fades in
 * both pop views over 150 ms, then uses the shared Handler to show the icons at 120 ms and pulse
 * them at 240 ms.
 */
package brarolin.dz.business.common.ui.widget.reward;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import brarolin.dz.business.R;

/**
 * 描述：打赏弹窗
 */
public class RewardPopMenuView extends FrameLayout {
    protected LinearLayout topLayout;
    protected LinearLayout rewardLayout3;
    protected LinearLayout rewardLayout5;
    protected LinearLayout rewardLayout10;

    protected View bigPopView;
    protected View smallPopView;

    protected ImageView rewardIcon3;
    protected ImageView rewardIcon5;
    protected ImageView rewardIcon10;

    /**
     * Read only when an item is tapped, so it must be set before the user can tap, and it can be
     * replaced at any time.
     */
    OnRewardSelectedListener rewardPopCallback;

    /**
     * Created on the constructing thread, so it posts to that thread's Looper, which is the UI
     * thread for views.
     */
    private final Handler handler = new Handler();

    public void setRewardPopViewCallback(OnRewardSelectedListener callback) {
        this.rewardPopCallback = callback;
    }

    public RewardPopMenuView(@NonNull Context context) {
        super(context);
        this.init();
    }

    public RewardPopMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public RewardPopMenuView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    protected void init() {
        // Attaching to this frame makes the layout's views children of this view, which findViews
        // relies on.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_reward_pop_menu, this, true);
        this.findViews();
    }

    protected void findViews() {
        this.topLayout = this.findViewById(R.id.ll_top);
        this.rewardLayout3 = this.findViewById(R.id.ll_reward_3);
        this.rewardLayout5 = this.findViewById(R.id.ll_reward_5);
        this.rewardLayout10 = this.findViewById(R.id.ll_reward_10);

        this.rewardIcon3 = this.findViewById(R.id.iv_reward_3);
        this.rewardIcon5 = this.findViewById(R.id.iv_reward_5);
        this.rewardIcon10 = this.findViewById(R.id.iv_reward_10);

        // Hidden from the start so the icons stay out of sight until playIconsFadeIn reveals them.
        setRewardIconsVisibility(INVISIBLE);

        this.bigPopView = this.findViewById(R.id.viewBigPop);
        this.smallPopView = this.findViewById(R.id.viewSmallPop);

        // Each item passes its own fixed amount to the listener.
        this.rewardLayout3.setOnClickListener(v -> rewardPopCallback.onRewardSelected(3));
        this.rewardLayout5.setOnClickListener(v -> rewardPopCallback.onRewardSelected(5));
        this.rewardLayout10.setOnClickListener(v -> rewardPopCallback.onRewardSelected(10));
    }

    /**
     * Runs only when this view is inflated from XML, so an instance created in code never
     * registers the pre-draw listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.registerPreDrawListener();
    }

    protected void registerPreDrawListener() {
        // Align the big pop view and set the scale pivots once the items are measured
        rewardLayout10.getViewTreeObserver().addOnPreDrawListener(() -> {
            int itemWidth = rewardLayout10.getWidth();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigPopView.getLayoutParams();
            int itemMargin = getResources().getDimensionPixelSize(R.dimen.reward_pop_menu_item_margin_rl);
            // Places the big pop's center itemWidth/2 + itemMargin from the parent's right edge.
            // For example, with an item width of 100, a margin of 16 and a pop width of 40, the
            // right margin is 50 + 16 − 20 = 46.
            layoutParams.rightMargin = itemWidth / 2 + itemMargin - bigPopView.getWidth() / 2;
            bigPopView.setLayoutParams(layoutParams);

            float itemHeight = rewardLayout3.getHeight();
            // Every item grows from its bottom edge. For item 3, the horizontal pivot is measured
            // from its own left edge: with a top width of 400 it is 400 − 16 − 50 = 334.
            rewardLayout3.setPivotX(topLayout.getWidth() - itemMargin - rewardLayout10.getWidth() / 2);
            rewardLayout3.setPivotY(itemHeight);

            int centerMargin = getResources().getDimensionPixelSize(R.dimen.reward_pop_menu_item_center_margin);
            // With a width of 100 and a center margin of 12, the pivot is 150 + 12 = 162. The cast
            // truncates, so a width of 101 gives 151 + 12.
            rewardLayout5.setPivotX((int) (rewardLayout5.getWidth() * 1.5) + centerMargin);
            rewardLayout5.setPivotY(itemHeight);

            rewardLayout10.setPivotX(rewardLayout10.getWidth() / 2);
            rewardLayout10.setPivotY(itemHeight);
            return true;
        });
    }

    public void startEntranceAnimation() {
        // The four scale-ins start together and last 300 ms. The icons stay hidden until the
        // fade-in step shows them.
        playScaleAnimation(rewardLayout3, 0.0f, 1.0f, 0, 300, 0);
        playScaleAnimation(rewardLayout5, 0.0f, 1.0f, 0, 300, 0);
        playScaleAnimation(rewardLayout10, 0.0f, 1.0f, 0, 300, 0);
        playScaleAnimation(bigPopView, 0.0f, 1.0f, 0, 300, 0);
        playPopFadeIn();
        playIconsFadeIn();
        playIconsBounce();
    }

    /**
     * Set visibility of reward icons of 3/5/10.
     *
     * @param visibility visibility
     */
    private void setRewardIconsVisibility(int visibility) {
        rewardIcon3.setVisibility(visibility);
        rewardIcon5.setVisibility(visibility);
        rewardIcon10.setVisibility(visibility);
    }

    private void playIconsFadeIn() {
        // Hides the icons again so that a repeated entrance starts from hidden. At 120 ms they are
        // shown and scaled in over 105 ms, finishing at 225 ms.
        setRewardIconsVisibility(INVISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRewardIconsVisibility(VISIBLE);

                playScaleAnimation(rewardIcon3, 0.0f, 1.0f, 0, 105, 0);
                playScaleAnimation(rewardIcon5, 0.0f, 1.0f, 0, 105, 0);
                playScaleAnimation(rewardIcon10, 0.0f, 1.0f, 0, 105, 0);
            }
        }, 120);
    }

    private void playIconsBounce() {
        // Starts at 240 ms, after the icon scale-in has ended. Each icon grows to 1.1 and returns
        // over two 200 ms legs, staggered by 0, 100 and 200 ms, so 3, 5 and 10 pulse in turn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playScaleAnimation(rewardIcon3, 1.0f, 1.1f, 1, 200, 0);
                playScaleAnimation(rewardIcon5, 1.0f, 1.1f, 1, 200, 100);
                playScaleAnimation(rewardIcon10, 1.0f, 1.1f, 1, 200, 200);
            }
        }, 120 + 120);
    }

    /**
     * Returns 0 until layout has measured the view.
     */
    public int getItemViewWidth() {
        return rewardLayout10.getWidth();
    }

    public int getTopViewHeight() {
        return topLayout.getHeight();
    }

    private void playPopFadeIn() {
        ObjectAnimator alphaBigPop = createAlphaAnimator(bigPopView, 150, 0);
        ObjectAnimator alphaSmallPop = createAlphaAnimator(smallPopView, 150, 0);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(alphaBigPop, alphaSmallPop);
        animationSet.start();
    }

    /**
     * Always fades from fully transparent to opaque.
     */
    private ObjectAnimator createAlphaAnimator(View view, int duration, int delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, ALPHA, 0.0f, 1.0f);
        alpha.setDuration(duration);
        alpha.setStartDelay(delay);
        return alpha;
    }

    /**
     * repeat counts extra runs. With REVERSE, a repeat of 1 plays forward and then back, ending at
     * scaleFrom. The set's duration overrides each child's duration, and the delay applies once to
     * both axes.
     */
    private void playScaleAnimation(View view, float scaleFrom, float scaleTo, int repeat, int duration, int delay) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, SCALE_X, scaleFrom, scaleTo);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(repeat);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, SCALE_Y, scaleFrom, scaleTo);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(repeat);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setStartDelay(delay);
        animationSet.setDuration(duration);
        animationSet.playTogether(scaleX, scaleY);
        animationSet.start();
    }

    /**
     * Receives the amount of the tapped item: 3, 5 or 10.
     */
    public interface OnRewardSelectedListener {

        /**
         * Called when a reward is selected.
         *
         * @param rewardCount Amount of reward selected.
         */
        void onRewardSelected(int rewardCount);
    }
}
