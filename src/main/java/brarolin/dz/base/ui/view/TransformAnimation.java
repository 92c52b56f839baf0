/*
 * Animation that hands each frame's interpolated time to an optional listener, so callers can
 * drive any change per frame. The Transformation itself is left to the base class, and with no
 * listener the frames do nothing.
 */
package brarolin.dz.base.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TransformAnimation extends Animation {

    private TransformListener listener = null;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (listener != null) {
            listener.applyTans(interpolatedTime);
        }
    }

    public void setLinearAnimationListener(TransformListener l) {
        listener = l;
    }

    /**
     * 动画监听接口
     */
    public interface TransformListener {
        void applyTans(float interpolatedTime);
    }
}
