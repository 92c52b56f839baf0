package com.torretro.brarolin.widget.waves.animator;

import com.torretro.brarolin.widget.waves.MapWavesView;

import brarolin.dz.ep.widget.waves.animator.WavesAnimator;
import brarolin.dz.ep.widget.waves.style.WaveStyle;

/** Starts the waves of an effect on a MapWavesView, through the ep layer's WavesAnimator. */
public class BubbleWavesAnimator {
    private final WavesAnimator animator;

    private BubbleWavesAnimator(WavesAnimator animator) {
        this.animator = animator;
    }

    public static BubbleWavesAnimator of(Class<? extends WaveStyle> effect) {
        return new BubbleWavesAnimator(WavesAnimator.create(effect));
    }

    public BubbleWavesAnimator attach(MapWavesView view) {
        animator.target(view);
        return this;
    }

    public void start() {
        animator.start();
    }
}
