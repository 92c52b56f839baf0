/*
 * Marker options that add an animation interval in milliseconds and a flag, reported by init(),
 * for whether the icon list should be cycled as frames.
 */
package com.torretro.brarolin.component.amap.frames;

import brarolin.dz.base.map.marker.MarkerConfig;

public class DynaMarkerOptions extends MarkerConfig {

    private double frameTime;
    private boolean useDynaIcons;

    public double getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(double frameTime) {
        this.frameTime = frameTime;
    }


    public boolean init() {
        return useDynaIcons;
    }

    public void setUseDynaIcons(boolean useDynaIcons) {
        this.useDynaIcons = useDynaIcons;
    }
}
