/*
 * Builds a pop-up reward menu whose three items report the amounts 3, 5 and 10 to a
 * RewardPopViewCallback, with a big and a small pop view beside them. Each constructor inflates
 * the layout and finds the views, hiding the three icons. When the view is inflated from XML, a
 * pre-draw listener places the big pop relative to the 10 item and sets the items' scale pivots
 * from measured sizes. playEntranceAnimation then scales in the items and the big pop and fades in
 * both pops. Through the handler, it also shows the icons and later pulses them at staged delays.
 */
package com.torretro.brarolin.widget.reward;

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

import com.torretro.brarolin.R;

public class RewardPopMenuView extends FrameLayout {
    public LinearLayout llTop;
    public LinearLayout llReward3;
    public LinearLayout llReward5;
    public LinearLayout llReward10;
    public View bigPopView;
    protected View smallPopView;
    protected ImageView ivReward3;
    protected ImageView ivReward5;
    protected ImageView ivReward10;

    /**
     * Must be set before an item is tapped, because the click handlers call it without a null
     * check.
     */
    RewardPopViewCallback callback;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private final Handler handler = new Handler();

    public void setRewardPopViewCallback(RewardPopViewCallback callback) {
        this.callback = callback;
    }


    public RewardPopMenuView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RewardPopMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RewardPopMenuView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from every constructor, so inflation and view lookup finish before any setter or
     * animation call.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_reward_pop_menu, this, true);
        findViews();
    }

    protected void findViews() {
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        llReward3 = (LinearLayout) findViewById(R.id.ll_reward_3);
        llReward5 = (LinearLayout) findViewById(R.id.ll_reward_5);
        llReward10 = (LinearLayout) findViewById(R.id.ll_reward_10);

        ivReward3 = (ImageView) findViewById(R.id.iv_reward_3);
        ivReward5 = (ImageView) findViewById(R.id.iv_reward_5);
        ivReward10 = (ImageView) findViewById(R.id.iv_reward_10);

        // Icons start hidden so they first appear through showIconsDelayed.
        setIconsVisibility(INVISIBLE);

        bigPopView = findViewById(R.id.viewBigPop);
        smallPopView = findViewById(R.id.viewSmallPop);

        // The amounts 3, 5 and 10 are the values onRewardSelected receives.
        llReward3.setOnClickListener(v -> callback.onRewardSelected(3));
        llReward5.setOnClickListener(v -> callback.onRewardSelected(5));
        llReward10.setOnClickListener(v -> callback.onRewardSelected(10));
    }

    /**
     * Runs only when this view is inflated from XML, so an instance built with new never registers
     * the pre-draw listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        registerPreDrawListener();
    }

    // Once sizes are known, align the big pop and set the scale pivots of the items
    protected void registerPreDrawListener() {
        // The listener stays registered and returns true, so it runs again before every frame and
        // lets drawing go ahead. bigPopView's parent must be a RelativeLayout for the cast below.
        llReward10.getViewTreeObserver()
                .addOnPreDrawListener(() -> {
                    int itemWidth = llReward10.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigPopView.getLayoutParams();
                    int itemMargin = getResources().getDimensionPixelSize(R.dimen.reward_pop_menu_item_margin_rl);
                    // The right margin plus half the pop's width puts the pop's center itemMargin
                    // + itemWidth/2 from the parent's right edge. Example: itemWidth 100,
                    // itemMargin 20 and pop width 60 give 50 + 20 - 30 = 40, which centers the pop
                    // 70 px from the right.
                    layoutParams.rightMargin = itemWidth / 2 + itemMargin - bigPopView.getWidth() / 2;
                    bigPopView.setLayoutParams(layoutParams);
                    int itemHeight = llReward3.getHeight();
                    // Pivots are in each item's own coordinates. Example: llTop 600 wide, margin
                    // 20 and an item 100 wide give 600 - 20 - 50 = 530. All three items use
                    // llReward3's height, so each one scales from its bottom edge.
                    llReward3.setPivotX(llTop.getWidth() - itemMargin - llReward10.getWidth() / 2);
                    float pivotY = itemHeight;
                    llReward3.setPivotY(pivotY);
                    int centerMargin = getResources().getDimensionPixelSize(R.dimen.reward_pop_menu_item_center_margin);
                    // Example: width 100 and centerMargin 10 give (int) 150.0 + 10 = 160.
                    llReward5.setPivotX((int) (1.5 * llReward5.getWidth()) + centerMargin);
                    llReward5.setPivotY(pivotY);
                    llReward10.setPivotX(llReward10.getWidth() / 2);
                    llReward10.setPivotY(pivotY);
                    return true;
                });
    }

    /**
     * The four scale animations and both fades start at once. The icons appear at 120 ms and begin
     * pulsing at 240 ms.
     */
    public void playEntranceAnimation() {
        playScaleAnimation(llReward3, 0, 1, 0, 300, 0);
        playScaleAnimation(llReward5, 0, 1, 0, 300, 0);
        playScaleAnimation(llReward10, 0, 1, 0, 300, 0);
        playScaleAnimation(bigPopView, 0, 1, 0, 300, 0);
        playAlphaAnimations();
        showIconsDelayed();
        pulseIconsDelayed();

    }

    private void setIconsVisibility(int visibility) {
        ivReward3.setVisibility(visibility);
        ivReward5.setVisibility(visibility);
        ivReward10.setVisibility(visibility);
    }

    private void showIconsDelayed() {
        //初始状态设置隐藏
        setIconsVisibility(INVISIBLE);
        //300ms * 0.4 = 120ms出现
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setIconsVisibility(VISIBLE);
                // The icons grow from 0 over 105 ms and finish at 225 ms, before the pulse posted
                // for 240 ms begins.
                playScaleAnimation(ivReward3, 0, 1, 0, 105, 0);
                playScaleAnimation(ivReward5, 0, 1, 0, 105, 0);
                playScaleAnimation(ivReward10, 0, 1, 0, 105, 0);
            }
        }, 300 * 2 / 5);
    }

    private void pulseIconsDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A repeat count of 1 in REVERSE plays up, then down, so each icon ends at normal
                // scale. With a 100 ms stagger, the last icon ends at 240 + 200 + 200 + 400 = 1040
                // ms.
                playScaleAnimation(ivReward3, 1, 1.1f, 1, 200, 0);
                playScaleAnimation(ivReward5, 1, 1.1f, 1, 200, 100);
                playScaleAnimation(ivReward10, 1, 1.1f, 1, 200, 200);
            }
        }, 240);
    }

    /**
     * Both getters return 0 until layout has run.
     */
    public int getItemViewWidth() {
        return llReward10.getWidth();
    }

    public int getTopViewHeight() {
        return llTop.getHeight();
    }

    /**
     * Both pops fade from 0 to 1 over 150 ms together, with no delay, so they start out fully
     * transparent.
     */
    private void playAlphaAnimations() {
        ObjectAnimator bigPopAlphaAnimation = createAlphaAnimator(
                bigPopView, 150, 0);
        ObjectAnimator smallPopAlphaSxnimation = createAlphaAnimator(
                smallPopView, 150, 0);
        AnimatorSet alphaSet = new AnimatorSet();
        alphaSet.playTogether(bigPopAlphaAnimation, smallPopAlphaSxnimation);
        alphaSet.start();
    }

    private ObjectAnimator createAlphaAnimator(View target, int duration, int startDelay) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setStartDelay(startDelay);
        return alphaAnimator;
    }

    /**
     * Scales X and Y together from scaleStart to scaleEnd. The set's duration overrides both
     * children's durations, and its start delay holds back both of them. With repeatCount 0 the
     * animation plays once, and each repeat runs in the reverse direction.
     */
    private void playScaleAnimation(View target,
                                    float scaleStart,
                                    float scaleEnd,
                                    int repeatCount,
                                    int duration,
                                    int startDelay) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, View.SCALE_X,
                scaleStart, scaleEnd);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(repeatCount);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, View.SCALE_Y,
                scaleStart, scaleEnd);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(repeatCount);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setStartDelay(startDelay);
        scaleSet.setDuration(duration);
        scaleSet.playTogether(scaleXAnimator, scaleYAnimator);
        scaleSet.start();
    }

    /**
     * onRewardSelected receives 3, 5 or 10 from the item clicks.
     */
    public interface RewardPopViewCallback {
        void onRewardSelected(int price);
    }
}
