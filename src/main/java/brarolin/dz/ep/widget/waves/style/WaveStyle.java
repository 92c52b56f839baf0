package brarolin.dz.ep.widget.waves.style;

import brarolin.dz.ep.widget.waves.config.WaveConfig;

/** The look of the location waves. */
public class WaveStyle {

    public WaveConfig config() {
        return new WaveConfig.Builder().build();
    }
}
