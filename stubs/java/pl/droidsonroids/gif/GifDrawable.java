// Stand-in for android-gif-drawable's GifDrawable (native GIF decoder): shows the GIF's first frame and keeps its play state and listeners.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private final List<AnimationListener> listeners = new ArrayList<>();
    private boolean running = true;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void reset() {
        running = true;
    }

    public void seekTo(int position) {
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void recycle() {
        running = false;
        if (getBitmap() != null) getBitmap().recycle();
    }
}
