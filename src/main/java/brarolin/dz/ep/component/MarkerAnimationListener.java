package brarolin.dz.ep.component;

import android.view.animation.Animation;

/** An animation listener that needs only onAnimationEnd. */
public abstract class MarkerAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
