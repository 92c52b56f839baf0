package com.torretro.brarolin.widget.waves.effect;

import brarolin.dz.ep.widget.waves.style.WaveStyle;

/** The bubble look of the home map's location waves. */
public class BubbleEffect extends WaveStyle {
}
