/*
 * Draws expanding, fading circles centred in the view. While running, waveRunnable adds a wave
 * every config.waveInterval through the view's message queue, and start also posts a stop task
 * that ends the run after config.duration. Stopping only halts new waves; waves already drawn keep
 * expanding until each one's waveDuration passes. onDraw removes expired waves and keeps
 * requesting redraws every 10 ms while any remain. The target radius comes from a fixed config
 * value or from the view size, and each Wave derives its radius and alpha from its age through the
 * config interpolator.
 */
package brarolin.dz.ep.widget.waves;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import brarolin.dz.ep.widget.waves.config.WaveConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EPMapWavesView extends View {

    private List<Wave> waves = new LinkedList<>();
    /**
     * The outer radius every wave grows toward. Wave methods read this field, not the local of the
     * same name in onDraw.
     */
    private float currentRadius;
    private long lastWaveTime;
    private boolean running;
    private WaveConfig config;
    private Runnable stopTask;

    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            // Checking running here lets stop() end the loop on the next tick without removing the
            // callback.
            if (running) {
                addWave();
                postDelayed(this, config.waveInterval);
            }
        }
    };

    public EPMapWavesView(Context context) {
        super(context);
        initConfig();
    }

    public EPMapWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!config.useFixedRadius) {
            int min = Math.min(w, h);
            // The radius is half the smaller side scaled by radiusRatio. For example, 400 by 300
            // with a ratio of 0.8 gives 300 * 0.8 / 2 = 120.
            currentRadius = min * config.radiusRatio / 2.0f;
        }
    }

    /**
     * 对波纹进行配置
     * @param config 波纹配置
     */
    public void setConfig(WaveConfig config) {
        // A null config falls back to a default-built one in initConfig.
        this.config = config;
        initConfig();
    }

    private void initConfig() {
        if (config == null) {
            config = new WaveConfig.Builder().build();
        }
        // Without a fixed radius, currentRadius keeps its value until the next onSizeChanged, so a
        // setConfig call made after layout does not recompute it.
        if (config.useFixedRadius) {
            currentRadius = config.fixedRadius;
        }

    }



    /**
     * Starting again while already running does nothing. The first wave is added at once, not
     * after one interval. The tick and the stop still pending from an earlier run are dropped, so
     * they neither end this run early nor tick beside it.
     */
    public void start() {
        if (!running) {
            running = true;
            removeCallbacks(waveRunnable);
            removeCallbacks(stopTask);
            waveRunnable.run();
            stopAfterDuration();
        }
    }

    public void stop() {
        // Only clears the flag. The pending tick then finds it false and stops rescheduling, and
        // waves already on screen finish their animation.
        running = false;
    }

    public void clear() {
        // Unlike stop, this also drops every wave and redraws at once, so nothing stays on screen.
        this.running = false;
        waves.clear();
        invalidate();
    }


    private void stopAfterDuration() {
        // The runnable is kept in stopTask so that a later start can remove it from the queue.
        postDelayed(stopTask = new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, config.duration);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Wave wave;
        float currentRadius;
        Iterator<Wave> waveIterator = waves.iterator();
        while (waveIterator.hasNext()) {
            wave = waveIterator.next();
            currentRadius = wave.getRadius();
            // Expiry is measured by age against waveDuration. Expired waves are removed without
            // being drawn.
            if (System.currentTimeMillis() - wave.startTime < config.waveDuration) {
                config.paint.setAlpha(wave.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, currentRadius, config.paint);
            } else {
                waveIterator.remove();
            }
        }
        if (waves.size() > 0) {
            // Redraws keep coming every 10 ms only while waves remain, so an empty list ends the
            // animation loop.
            postInvalidateDelayed(10);
        }
    }

    public void addWave() {
        long now = System.currentTimeMillis();
        // A call within waveInterval of the last added wave is ignored. This also throttles the
        // immediate tick when start follows soon after a stop.
        if (now - lastWaveTime < config.waveInterval) {
            return;
        }
        Wave wave = new Wave();
        waves.add(wave);
        invalidate();
        lastWaveTime = now;
    }


    @Override
    protected void onDetachedFromWindow() {
        clear();
        super.onDetachedFromWindow();
    }

    private class Wave {
        private long startTime;

        Wave() {
            startTime = System.currentTimeMillis();
        }

        /**
         * Maps the radius back to a 0-to-1 progress and fades from 255. With a linear
         * interpolator, a wave halfway out has alpha (int)(255 - 0.5 * 255) = 127.
         */
        int getAlpha() {
            float percent = (getRadius() - config.initialRadius) / (currentRadius - config.initialRadius);
            return (int) (255 - config.interpolator.getInterpolation(percent) * 255);
        }

        /**
         * Progress is age divided by waveDuration. With waveDuration 2000, age 1000, initialRadius
         * 20, currentRadius 120 and a linear interpolator, the radius is 20 + 0.5 * 100 = 70.
         */
        float getRadius() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / config.waveDuration;
            return config.initialRadius + (config.interpolator.getInterpolation(percent) * (currentRadius - config.initialRadius));
        }
    }
}
