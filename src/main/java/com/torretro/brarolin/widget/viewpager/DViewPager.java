/*
 * ViewPager subclass with no behaviour of its own. It only passes both standard constructors
 * through to ViewPager.
 */
package com.torretro.brarolin.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class DViewPager extends ViewPager {

	public DViewPager(Context context) {
		super(context);
	}
	
	public DViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
