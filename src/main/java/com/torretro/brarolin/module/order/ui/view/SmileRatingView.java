/*
 * Shows five tappable face images as a one-to-five rating and keeps the current value in rating,
 * which starts at 5. A tap, when canRate allows it, redraws every face: faces up to the tapped one
 * share one drawable picked by the value, and the faces above it get _gray drawables. Only when
 * the value changes does the tap notify the listener and start a shake that runs from the tapped
 * face down to face one, with the later starts posted through shakeHandler. setSmileRating redraws
 * and stores a value from code. initView, which every constructor calls, finds the faces, binds
 * the clicks and builds the five animations.
 */
package com.torretro.brarolin.module.order.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;

public class SmileRatingView extends LinearLayout implements View.OnClickListener {

    /**
     * Faces in ascending order: ratingOne stands for value 1 and ratingFive for 5. initView fills
     * all five from the inflated layout.
     */
    ImageView ratingOne;
    ImageView ratingTwo;
    ImageView ratingThree;
    ImageView ratingFour;
    private ImageView ratingFive;

    /**
     * May stay null, because onClick checks it before each call.
     */
    OnSmileRatingChangeListener listener;
    /**
     * Each face has its own animation because an Animation object keeps its own start time, so
     * each staggered shake keeps its own timing.
     */
    TranslateAnimation shakeAnimationOne;
    TranslateAnimation shakeAnimationTwo;
    TranslateAnimation shakeAnimationThree;
    TranslateAnimation shakeAnimationFour;
    private TranslateAnimation shakeAnimationFive;
    /**
     * Gap in milliseconds between the shake starts of neighboring faces.
     */
    private final int delayStep = 15;
    /**
     * Holds the pending delayed shake starts, so startRatingAnimation can drop all of them at once
     * before a new sequence.
     */
    private final Handler shakeHandler = new Handler(Looper.getMainLooper());
    /**
     * When false, onClick returns before it redraws, stores or notifies anything.
     */
    private boolean canRate = true;
    /**
     * Starts at 5, so the first tap on the fifth face redraws the faces but neither notifies nor
     * shakes.
     */
    private int rating = 5;

    /**
     * Every constructor calls initView after super, so the faces exist before any setter or click
     * can reach them.
     */
    public SmileRatingView(Context context) {
        super(context);
        initView(context);
    }

    public SmileRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmileRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public boolean getCanRate() {
        return canRate;
    }

    public void setCanRate(boolean canRate) {
        this.canRate = canRate;
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view, so the
     * findViewById calls below search them. The face lookups must come before bindClickListeners,
     * which calls a method on each face.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_smilerating, this, true);

        ratingOne = (ImageView) findViewById(R.id.rating_one);
        ratingTwo = (ImageView) findViewById(R.id.rating_two);
        // The third face uses the id rating_third, and onClick matches that same id.
        ratingThree = (ImageView) findViewById(R.id.rating_third);
        ratingFour = (ImageView) findViewById(R.id.rating_four);
        ratingFive = (ImageView) findViewById(R.id.rating_five);

        bindClickListeners();
        initAnimations();
    }

    /**
     * This view is the single listener for all five faces, and onClick tells them apart by view
     * id.
     */
    private void bindClickListeners() {
        ratingOne.setOnClickListener(this);
        ratingTwo.setOnClickListener(this);
        ratingThree.setOnClickListener(this);
        ratingFour.setOnClickListener(this);
        ratingFive.setOnClickListener(this);
    }

    private void initAnimations() {
        // Each shake moves a face 30 px down and back. It runs 80 ms one way, and one reversed
        // repeat makes 160 ms in all. The X deltas are 0, so faces move only vertically.
        shakeAnimationOne = new TranslateAnimation(0, 0, 0, 30);
        shakeAnimationOne.setDuration(80);
        shakeAnimationOne.setRepeatCount(1);
        shakeAnimationOne.setRepeatMode(Animation.REVERSE);

        shakeAnimationTwo = new TranslateAnimation(0, 0, 0, 30);
        shakeAnimationTwo.setDuration(80);
        shakeAnimationTwo.setRepeatCount(1);
        shakeAnimationTwo.setRepeatMode(Animation.REVERSE);

        shakeAnimationThree = new TranslateAnimation(0, 0, 0, 30);
        shakeAnimationThree.setDuration(80);
        shakeAnimationThree.setRepeatCount(1);
        shakeAnimationThree.setRepeatMode(Animation.REVERSE);

        shakeAnimationFour = new TranslateAnimation(0, 0, 0, 30);
        shakeAnimationFour.setDuration(80);
        shakeAnimationFour.setRepeatCount(1);
        shakeAnimationFour.setRepeatMode(Animation.REVERSE);

        shakeAnimationFive = new TranslateAnimation(0, 0, 0, 30);
        shakeAnimationFive.setDuration(80);
        shakeAnimationFive.setRepeatCount(1);
        shakeAnimationFive.setRepeatMode(Animation.REVERSE);
    }

    // Shakes the selected face, then the lower faces one after another
    private void startRatingAnimation(int rating) {
        // Stops shakes that are still running or waiting to start, so a new selection starts from
        // rest. Values outside 1 to 5 match no case, and nothing shakes.
        shakeHandler.removeCallbacksAndMessages(null);
        // This is the class's own clearAnimation override, so it stops any face still mid-shake
        // before the new sequence.
        clearAnimation();
        switch (rating) {
            // For 5, faces start at 0, 15, 30, 45 and 60 ms, so the last shake ends at 60 + 160 =
            // 220 ms.
            case 5:
                ratingFive.startAnimation(shakeAnimationFive);
                // shakeHandler is bound to the main looper, so the delayed starts run on the UI
                // thread.
                shakeHandler.postDelayed(() -> ratingFour.startAnimation(shakeAnimationFour), 1 * delayStep);
                shakeHandler.postDelayed(() -> ratingThree.startAnimation(shakeAnimationThree), 2 * delayStep);
                shakeHandler.postDelayed(() -> ratingTwo.startAnimation(shakeAnimationTwo), 3 * delayStep);
                shakeHandler.postDelayed(() -> ratingOne.startAnimation(shakeAnimationOne), 4 * delayStep);
                break;
            case 4:
                ratingFour.startAnimation(shakeAnimationFour);
                shakeHandler.postDelayed(() -> ratingThree.startAnimation(shakeAnimationThree), 1 * delayStep);
                shakeHandler.postDelayed(() -> ratingTwo.startAnimation(shakeAnimationTwo), 2 * delayStep);
                shakeHandler.postDelayed(() -> ratingOne.startAnimation(shakeAnimationOne), 3 * delayStep);
                break;
            case 3:
                ratingThree.startAnimation(shakeAnimationThree);
                shakeHandler.postDelayed(() -> ratingTwo.startAnimation(shakeAnimationTwo), 1 * delayStep);
                shakeHandler.postDelayed(() -> ratingOne.startAnimation(shakeAnimationOne), 2 * delayStep);
                break;
            // Lower values drop the higher faces from the chain: for 2, face two starts at 0 ms
            // and face one at 15 ms.
            case 2:
                ratingTwo.startAnimation(shakeAnimationTwo);
                shakeHandler.postDelayed(() -> ratingOne.startAnimation(shakeAnimationOne), 1 * delayStep);
                break;
            case 1:
                // Face one has no lower faces, so its shake runs alone with nothing posted.
                ratingOne.startAnimation(shakeAnimationOne);
                break;
        }
    }

    /**
     * Clears the shake on each of the five faces; startRatingAnimation relies on this to reset
     * them.
     */
    @Override
    public void clearAnimation() {
        ratingOne.clearAnimation();
        ratingTwo.clearAnimation();
        ratingThree.clearAnimation();
        ratingFour.clearAnimation();
        ratingFive.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // Gated taps change nothing: no redraw, no stored value and no callback.
        if (!getCanRate()) {
            return;
        }
        int id = v.getId();
        // Each branch redraws all five faces before it checks for a change, so tapping the current
        // face still resets the images.
        if (id == R.id.rating_one) {
            ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_anger));
            ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad_gray));
            ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
            ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
            ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            // Only a new value is stored, reported and shaken, and a repeat tap on the same face
            // does none of these. The listener runs before the shake starts.
            if (rating != 1) {
                rating = 1;
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
                startRatingAnimation(rating);
            }
        } else if (id == R.id.rating_two) {
            ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));
            ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));
            ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
            ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
            ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            if (rating != 2) {
                rating = 2;
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
                startRatingAnimation(rating);
            }
        } else if (id == R.id.rating_third) {
            ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
            ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
            ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
            ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
            ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            if (rating != 3) {
                rating = 3;
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
                startRatingAnimation(rating);
            }
        } else if (id == R.id.rating_four) {
            // At 4, only face five keeps a gray drawable.
            ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            if (rating != 4) {
                rating = 4;
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
                startRatingAnimation(rating);
            }
        } else if (id == R.id.rating_five) {
            // At 5, all faces share one drawable, and it is the only value with no gray face.
            ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            if (rating != 5) {
                rating = 5;
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
                startRatingAnimation(rating);
            }
        }
    }

    /**
     * Redraws the faces and stores the rating. It does not call the listener, start a shake or
     * check canRate, and values outside 1 to 5 leave the images and rating as they are.
     */
    public void setSmileRating(int rating) {
        // Unlike onClick, this leaves any running or pending shake in place, since it never
        // touches shakeHandler.
        if (rating >= 1 && rating <= 5) {
            this.rating = rating;
        }
        switch (rating) {
            case 1:
                ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_anger));
                ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad_gray));
                ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
                ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
                ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 2:
                ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));
                ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));
                ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
                ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
                ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 3:
                ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
                ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
                ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
                ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
                ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 4:
                ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 5:
                ratingOne.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingTwo.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingThree.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingFour.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingFive.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications, since onClick checks for
     * null.
     */
    public void setOnSmileRatingChangeListener(OnSmileRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onRatingChanged gets the new value, 1 to 5, on the thread that delivered the click, and only
     * from taps that change the value.
     */
    public interface OnSmileRatingChangeListener {
        void onRatingChanged(int rating);
    }
}
