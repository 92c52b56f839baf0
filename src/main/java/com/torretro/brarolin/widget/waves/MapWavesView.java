package com.torretro.brarolin.widget.waves;

import android.content.Context;
import android.util.AttributeSet;

import brarolin.dz.ep.widget.waves.EPMapWavesView;

/** The location waves on the home map; the waves view of the ep layer. */
public class MapWavesView extends EPMapWavesView {

    public MapWavesView(Context context) {
        super(context);
    }

    public MapWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopWaves() {
        clear();
    }
}
