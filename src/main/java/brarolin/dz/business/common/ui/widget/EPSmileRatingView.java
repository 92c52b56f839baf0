/*
 * Five-face rating widget. Tapping face n (1 to 5) recolors the faces so faces 1 through n show
 * the expression for n and any others show gray variants. If n differs from the stored rating, the
 * widget then stores it, notifies the listener and plays a bounce cascade. The cascade starts face
 * n at once and then each lower face in turn, 15 ms apart, using one reusable down-and-back
 * animation per face. setSmileRating applies the same images and stores the rating without
 * notifying or animating, and setCanRate(false) makes taps do nothing.
 */
package brarolin.dz.business.common.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import brarolin.dz.business.R;

/**
 * Registers itself as the click listener of all five faces, so onClick dispatches on the tapped
 * view's id.
 */
public class EPSmileRatingView extends LinearLayout implements View.OnClickListener {
    /**
     * Faces one to five stand for ratings 1 to 5. Each is found by its own id after the inflate;
     * face three uses rating_third.
     */
    private ImageView ratingOneView;
    private ImageView ratingTwoView;
    private ImageView ratingThreeView;
    private ImageView ratingFourView;
    private ImageView ratingFiveView;

    /**
     * One animation instance per face. Calling startAnimation again on the same face restarts its
     * instance from the beginning, which is how each cascade replays it.
     */
    private TranslateAnimation animOne;
    private TranslateAnimation animTwo;
    private TranslateAnimation animThree;
    private TranslateAnimation animFour;
    private TranslateAnimation animFive;

    /**
     * Gap in milliseconds between faces in a cascade. The face k places below the tapped one
     * starts at k * 15 ms, so a tap on 5 starts face one at 60 ms.
     */
    private final int delayStep = 15;
    /**
     * Holds only cascade steps; playRatingAnimation removes all of them before queuing new ones.
     */
    private final Handler shakeHandler = new Handler();
    private int itemCount = 5;

    /**
     * Checked first in onClick: when false, taps change neither images, rating nor listener.
     * setSmileRating does not check it.
     */
    private boolean canRate = true;

    public boolean isCanRate() {
        return canRate;
    }

    public void setCanRate(boolean canRate) {
        this.canRate = canRate;
    }



    /**
     * Receives the new rating, 1 to 5, only when a tap changes it. It is called before the cascade
     * starts.
     */
    public interface SmileRatingChangeListener {
        void onRatingChanged(int rating);
    }

    /**
     * When null, taps still recolor, store the rating and animate, but no one is told.
     */
    SmileRatingChangeListener ratingListener;

    public EPSmileRatingView(Context context) {
        super(context);
        initView(context);
    }

    public EPSmileRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EPSmileRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the faces into this layout with attachToRoot true; click binding needs the
     * looked-up views, so it must come after the inflate.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_smilerating, this, true);
        this.ratingOneView = (ImageView) this.findViewById(R.id.rating_one);
        this.ratingTwoView = (ImageView) this.findViewById(R.id.rating_two);
        this.ratingThreeView = (ImageView) this.findViewById(R.id.rating_third);
        this.ratingFourView = (ImageView) this.findViewById(R.id.rating_four);
        this.ratingFiveView = (ImageView) this.findViewById(R.id.rating_five);

        this.bindClickListeners();
        initAnimations();
    }

    private void bindClickListeners() {
        this.ratingOneView.setOnClickListener(this);
        this.ratingTwoView.setOnClickListener(this);
        this.ratingThreeView.setOnClickListener(this);
        this.ratingFourView.setOnClickListener(this);
        this.ratingFiveView.setOnClickListener(this);
    }

    /**
     * Each animation moves its face 30 px down over 80 ms, and the single reverse repeat brings it
     * back, giving a 160 ms bounce. TranslateAnimation values given this way are absolute pixel
     * offsets.
     */
    private void initAnimations() {
        animOne = new TranslateAnimation(0, 0, 0, 30);
        animOne.setDuration(80);
        animOne.setRepeatCount(1);
        animOne.setRepeatMode(Animation.REVERSE);

        animTwo = new TranslateAnimation(0, 0, 0, 30);
        animTwo.setDuration(80);
        animTwo.setRepeatCount(1);
        animTwo.setRepeatMode(Animation.REVERSE);

        animThree = new TranslateAnimation(0, 0, 0, 30);
        animThree.setDuration(80);
        animThree.setRepeatCount(1);
        animThree.setRepeatMode(Animation.REVERSE);

        animFour = new TranslateAnimation(0, 0, 0, 30);
        animFour.setDuration(80);
        animFour.setRepeatCount(1);
        animFour.setRepeatMode(Animation.REVERSE);

        animFive = new TranslateAnimation(0, 0, 0, 30);
        animFive.setDuration(80);
        animFive.setRepeatCount(1);
        animFive.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Running bounces and steps still waiting to start are cleared first so the new cascade starts
     * from rest. The delayed steps go to a Handler on the looper of the thread that built this
     * view. Ratings outside 1 to 5 play nothing.
     */
    private void playRatingAnimation(int rating) {
        shakeHandler.removeCallbacksAndMessages(null);
        this.clearAnimation();
        // Example for 4: face four bounces at 0 ms, face three at 15 ms, face two at 30 ms and
        // face one at 45 ms. Each face from the tapped one down to face one moves once.
        switch (rating) {
            case 1:
                this.ratingOneView.startAnimation(this.animOne);
                break;
            case 2:
                this.ratingTwoView.startAnimation(this.animTwo);
                shakeHandler.postDelayed(() -> {
                    playOneStepA();
                }, delayStep);
                break;
            case 3:
                this.ratingThreeView.startAnimation(this.animThree);
                shakeHandler.postDelayed(() -> {
                    playTwoStepA();
                }, delayStep);
                shakeHandler.postDelayed(() -> {
                    playOneStepB();
                }, delayStep * 2);
                break;
            case 4:
                this.ratingFourView.startAnimation(this.animFour);
                shakeHandler.postDelayed(() -> {
                    playThreeStepA();
                }, delayStep);
                shakeHandler.postDelayed(() -> {
                    playTwoStepB();
                }, delayStep * 2);
                shakeHandler.postDelayed(() -> {
                    playOneStepC2();
                }, delayStep * 3);
                break;
            case 5:
                this.ratingFiveView.startAnimation(this.animFive);
                shakeHandler.postDelayed(() -> {
                    playFourStep();
                }, delayStep);
                shakeHandler.postDelayed(() -> {
                    playThreeStepB();
                }, delayStep * 2);
                shakeHandler.postDelayed(() -> {
                    playTwoStepC();
                }, delayStep * 3);
                shakeHandler.postDelayed(() -> {
                    playOneStepC();
                }, delayStep * 4);
                break;
        }
    }

    /**
     * Posted by playRatingAnimation to restart face one's bounce. playOneStepB, playOneStepC2 and
     * playOneStepC do the same for face one at other points of a cascade.
     */
    private void playOneStepA() {
        this.ratingOneView.startAnimation(this.animOne);
    }

    /**
     * Restarts face two's bounce; playTwoStepB and playTwoStepC do the same thing at other delays.
     */
    private void playTwoStepA() {
        this.ratingTwoView.startAnimation(this.animTwo);
    }

    private void playOneStepB() {
        this.ratingOneView.startAnimation(this.animOne);
    }

    /**
     * Restarts face three's bounce; playThreeStepB does the same in the rating-5 cascade.
     */
    private void playThreeStepA() {
        this.ratingThreeView.startAnimation(this.animThree);
    }

    private void playTwoStepB() {
        this.ratingTwoView.startAnimation(this.animTwo);
    }

    private void playOneStepC2() {
        this.ratingOneView.startAnimation(this.animOne);
    }

    /**
     * Used only in the rating-5 cascade, 15 ms after face five starts.
     */
    private void playFourStep() {
        this.ratingFourView.startAnimation(this.animFour);
    }

    private void playThreeStepB() {
        this.ratingThreeView.startAnimation(this.animThree);
    }

    private void playTwoStepC() {
        this.ratingTwoView.startAnimation(this.animTwo);
    }

    private void playOneStepC() {
        this.ratingOneView.startAnimation(this.animOne);
    }


    /**
     * Acts on the five faces rather than on this layout itself, so a bounce stops even when its
     * face has a queued restart. Those queued restarts are removed separately in
     * playRatingAnimation.
     */
    @Override
    public void clearAnimation() {
        this.ratingOneView.clearAnimation();
        this.ratingTwoView.clearAnimation();
        this.ratingThreeView.clearAnimation();
        this.ratingFourView.clearAnimation();
        this.ratingFiveView.clearAnimation();
    }

    public void setOnSmileRatingChangeListener(SmileRatingChangeListener listener) {
        this.ratingListener = listener;
    }

    /**
     * Every accepted tap resets all five images, even when the rating is unchanged; only the
     * listener call and the cascade depend on a change. Ids other than the five faces fall through
     * and do nothing.
     */
    @Override
    public void onClick(View view) {

        // With rating disabled, a tap changes nothing: no images, no stored rating, no callback.
        if (!isCanRate()) {
            return;
        }
        int id = view.getId();
        // Rating 1: face one turns angry and the other four show their gray variants.
        if (id == R.id.rating_one) {
            this.ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_anger));
            this.ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad_gray));
            this.ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
            this.ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
            this.ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            // Tapping the face already selected stops here, with no callback and no animation.
            if (this.currentRating != 1) {
                this.currentRating = 1;
                if (this.ratingListener != null) {
                    this.ratingListener.onRatingChanged(1);
                }
                playRatingAnimation(this.currentRating);
            }
        } else if (id == R.id.rating_two) {
            // Rating 2: faces one and two both show the sad face; faces three to five stay gray.
            this.ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));
            this.ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));

            this.ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
            this.ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
            this.ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            if (this.currentRating != 2) {
                this.currentRating = 2;

                if (this.ratingListener != null) {
                    this.ratingListener.onRatingChanged(2);
                }
                playRatingAnimation(this.currentRating);
            }
        } else if (id == R.id.rating_third) {
            // Rating 3: faces one to three show the normal face; four and five stay gray.
            this.ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
            this.ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
            this.ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
            this.ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
            this.ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            if (this.currentRating != 3) {
                this.currentRating = 3;

                if (this.ratingListener != null) {
                    this.ratingListener.onRatingChanged(3);
                }
                playRatingAnimation(this.currentRating);
            }
        } else if (id == R.id.rating_four) {
            // Rating 4: faces one to four smile; only face five stays gray.
            this.ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            this.ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            this.ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            this.ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
            this.ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
            if (this.currentRating != 4) {
                this.currentRating = 4;

                if (this.ratingListener != null) {
                    this.ratingListener.onRatingChanged(4);
                }
                playRatingAnimation(this.currentRating);
            }
        } else if (id == R.id.rating_five) {
            // Rating 5: all five faces show rating_risus, so no face is gray.
            this.ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            this.ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            this.ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            this.ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            this.ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
            if (this.currentRating != 5) {
                this.currentRating = 5;

                if (this.ratingListener != null) {
                    this.ratingListener.onRatingChanged(5);
                }
                playRatingAnimation(this.currentRating);
            }
        }
    }

    /**
     * Starts at 5. Until another face is tapped or set, tapping the fifth face recolors the faces but
     * neither notifies nor animates.
     */
    private int currentRating = 5;
    // rating值  1 ~ 5
    public void setSmileRating(int rating) {
        // Changes the images, using the same scheme as onClick, and stores the rating. Nothing is
        // notified or animated. Values outside 1 to 5 leave the faces and rating as they are.
        if (rating >= 1 && rating <= 5) {
            // Because the rating is stored here, a later tap on the same face counts as no change,
            // so it neither notifies nor animates.
            currentRating = rating;
        }
        switch (rating) {
            case 1:
                ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_anger));
                ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad_gray));
                ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
                ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
                ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 2:
                ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));
                ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_sad));
                ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face_gray));
                ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
                ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 3:
                ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
                ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
                ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_normal_face));
                ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile_gray));
                ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 4:
                ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_smile));
                ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus_gray));
                break;
            case 5:
                ratingOneView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingTwoView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingThreeView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingFourView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                ratingFiveView.setImageDrawable(getResources().getDrawable(R.drawable.rating_risus));
                break;
        }
    }

}
