/*
 * Base of the pickers: inflates an overlay root holding a content container, and shows it by
 * adding the root to the activity's content view with an in animation. Dismissal plays an out
 * animation, then removes the root and notifies the dismiss listener. The constructor calls
 * initView and then initWindow, both overridable, so subclass overrides run before subclass fields
 * are initialized. The added and dismissing flags keep show and dismiss from acting twice.
 */
package sj.library.picker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview2.listener.OnDismissListener;
import com.bigkoo.pickerview2.utils.PickerViewAnimateUtil;

/**
 * 底部弹出框的基类
 */

public class EnhancedBasePickerView {


    protected ViewGroup rootView; // 根布局


    private OnDismissListener dismissListener;

    private ViewGroup decorView; //activity的根视图
    protected ViewGroup contentContainer;

    // 弹出的和消失的动画
    private Animation inAnimation;
    private Animation outAnimation;
    protected Context context;

    /**
     * Pins the content to the bottom at full width and its own height.
     */
    private final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private int gravity = Gravity.BOTTOM;
    private boolean dismissing;


    public EnhancedBasePickerView(Context context) {
        this.context = context;
        initView();
        initWindow();
    }

    protected void initView() {
        // decorView is still null here because initWindow runs after initView, so the layout
        // inflates without a parent and gets its layout params set by hand.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, decorView,false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentParams);
    }

    protected void initWindow() {

        // The context must be an Activity, or this cast throws ClassCastException.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();

        // 遮罩背景色
        View view = rootView.findViewById(R.id.outmost_container);
        view.setBackgroundColor(view.getResources().getColor(R.color.bgColor_overlay));
    }

    // 把布局添加到decorView中显示
    private void addToDecor(View view) {

        decorView.addView(view);
        contentContainer.startAnimation(inAnimation);
    }

    /**
     * Set as soon as show begins and cleared only in removeFromDecor, so isShowing stays true
     * through the out animation.
     */
    private boolean added;

    public void show() {
        if (!isShowing()) {
            added=true;
            addToDecor(rootView);
        }
    }

    public void setWindowAnimations(int resId) {
    }

    public boolean isShowing() {

        return rootView.getParent() != null||added;
    }

    /**
     * 点击取消按钮,返回
     */
    public void dismiss() {

        // Blocks a second out animation while one is running, and any dismiss while nothing is
        // shown.
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        //消失动画
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Removal is posted to the view's queue so the root is not removed from inside the
                // animation callback.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {

                        removeFromDecor();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(outAnimation);
    }

    /**
     * 从decorView中移除
     */
    public void removeFromDecor() {

        // Resetting both flags lets show and dismiss work again on the next cycle.
        decorView.removeView(rootView);
        added = false;
        dismissing = false;

        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    /**
     * 创建弹入的动画
     */
    public Animation createInAnimation() {

        // gravity is only ever BOTTOM in this class, so both animations are the bottom-in and
        // bottom-out resources.
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * 创建弹出的动画
     */
    public Animation createOutAnimation() {

        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public EnhancedBasePickerView setOutsideTouchable(boolean touchable) {

        View view = rootView.findViewById(R.id.outmost_container);
        // Passing false clears the listener, so touches on the overlay no longer dismiss.
        if (touchable) {
            view.setOnTouchListener(outsideTouchListener);
        } else {
            view.setOnTouchListener(null);
        }

        return this;
    }

    // 触摸外部的监听
    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            // Returning false leaves the touch unconsumed after starting the dismiss.
            return false;
        }
    };

    /**
     * Searches only the content container, not the overlay around it.
     */
    public View findViewById2(int id) {
        View v = contentContainer.findViewById(id);
        return v;
    }

}
