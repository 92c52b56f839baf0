/*
 * Converts between dp, sp and pixels using the display metrics of the given Resources.
 */
package com.torretro.brarolin.widget.units;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 密度工具
 */
public final class DensityUtil {

	/**
	 * <p>方法详述: 根据分辨率从dip转换px</p>
	 */
	public static float dpToPx(Resources res, float dp) {
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		float f = 0.5F;
		// The 0.5 is a rounding offset for a later int cast, but the float is returned unrounded,
		// so 10dp at density 2 gives 20.5.
		return f + dp * displayMetrics.density;
	}

	/**
	 * <p>方法详述: 根据分辨率从单位sp转换为px</p>
	 */
	public static float pxToSp(Resources res, float px) {
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		// Divides by the font-scaled density, so 24px at scaledDensity 2 gives 12sp.
		return px / displayMetrics.scaledDensity;
	}
}
