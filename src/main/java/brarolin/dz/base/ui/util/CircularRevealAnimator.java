/*
 * Plays a circular reveal on a target view when an activity opens, and a shrinking circle before
 * the activity finishes. The constructor reads the circle's centre from intent extras and keeps
 * the view hidden until the first layout pass, when real sizes exist and showReveal runs once.
 * hideReveal reuses that stored centre. Below Lollipop the animations are skipped: the view is
 * shown at once, and closing finishes with a slide-down transition.
 */
package brarolin.dz.base.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import brarolin.dz.base.R;

public class CircularRevealAnimator {

  private final View target;
  private int duration = 300;

  private int revealX;
  private int revealY;
  private Activity activity;

  public CircularRevealAnimator(View target, Intent intent, Activity activity) {
    this.target = target;
    this.activity = activity;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      target.setVisibility(View.VISIBLE);
      return;
    }

    // Without both extras there is no centre, so the view is shown at once and revealX and revealY
    // stay 0.
    if (!intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X") || !intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {
      target.setVisibility(View.VISIBLE);
    } else {
      target.setVisibility(View.INVISIBLE);

      revealX = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0);
      revealY = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0);

      ViewTreeObserver viewTreeObserver = target.getViewTreeObserver();
      if (viewTreeObserver.isAlive()) {
        // The reveal waits for layout because width and height are 0 before it. The listener
        // removes itself, so the reveal plays only once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            showReveal(revealX, revealY);
            CircularRevealAnimator.this.target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });
      }
    }
  }

  public void showReveal(int revealX, int revealY) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return;
    }

    // The radius is 10% beyond the larger side. For example, a 1080x1920 view gives a radius of
    // 2112.
    float finalRadius = (float) (1.1 * Math.max(target.getWidth(), target.getHeight()));
    Animator circularReveal = ViewAnimationUtils.createCircularReveal(target, revealX, revealY, 0, finalRadius);
    circularReveal.setDuration(duration);
    circularReveal.setInterpolator(new AccelerateInterpolator());

    // make the view visible and start the animation
    target.setVisibility(View.VISIBLE);
    circularReveal.start();
  }

  public void hideReveal() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      activity.finish();
      activity.overridePendingTransition(0, R.anim.activity_down_close);
      return;
    }

    final float finalRadius = (float) (1.1 * Math.max(target.getWidth(), target.getHeight()));

    // The circle shrinks from the full radius to 0 around the centre taken from the intent. The
    // activity finishes only after the animation ends.
    Animator animator = ViewAnimationUtils.createCircularReveal(target, revealX, revealY, finalRadius, 0);
    animator.setDuration(duration);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.INVISIBLE);
        activity.finish();
        // Passing 0 and 0 suppresses the default window animation, since the reveal has already
        // played.
        activity.overridePendingTransition(0, 0);
      }
    });

    animator.start();
  }

  public void exitWithAnimation() {
    hideReveal();
  }
}
