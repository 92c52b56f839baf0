// Stand-in for AMap's marker Animation: a marker animation and its listener.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
