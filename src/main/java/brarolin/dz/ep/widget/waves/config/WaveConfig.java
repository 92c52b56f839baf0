package brarolin.dz.ep.widget.waves.config;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/** Settings of the location waves: timing, radius, paint and interpolator. */
public class WaveConfig {
    public long duration;
    public long waveInterval;
    public long waveDuration;
    public float initialRadius;
    public float radiusRatio;
    public boolean useFixedRadius;
    public float fixedRadius;
    public Paint paint;
    public Interpolator interpolator;

    public static class Builder {
        private final WaveConfig config = new WaveConfig();

        public Builder() {
            config.duration = 3000;
            config.waveInterval = 1000;
            config.waveDuration = 2000;
            config.radiusRatio = 1f;
            config.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            config.paint.setStyle(Paint.Style.FILL);
            config.paint.setColor(Color.parseColor("#3D7BF7"));
            config.interpolator = new LinearInterpolator();
        }

        public WaveConfig build() {
            return config;
        }
    }
}
