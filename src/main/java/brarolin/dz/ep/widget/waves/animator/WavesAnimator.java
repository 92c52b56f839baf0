package brarolin.dz.ep.widget.waves.animator;

import brarolin.dz.ep.widget.waves.EPMapWavesView;
import brarolin.dz.ep.widget.waves.style.WaveStyle;

/** Starts the waves of a style on a waves view. */
public class WavesAnimator {
    private final WaveStyle style;
    private EPMapWavesView target;

    private WavesAnimator(WaveStyle style) {
        this.style = style;
    }

    public static WavesAnimator create(Class<? extends WaveStyle> styleClass) {
        try {
            return new WavesAnimator(styleClass.newInstance());
        } catch (Exception e) {
            return new WavesAnimator(new WaveStyle());
        }
    }

    public WavesAnimator target(EPMapWavesView target) {
        this.target = target;
        return this;
    }

    public void start() {
        if (target != null) {
            target.setConfig(style.config());
            target.start();
        }
    }
}
