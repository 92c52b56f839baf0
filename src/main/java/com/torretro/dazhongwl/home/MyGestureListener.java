package com.torretro.dazhongwl.home;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.torretro.dazhongwl.listener.OnCirleChange;

/**
 * The home screen's car-type switch: a swipe to the left picks type 1 (taxi), to the right type 2
 * (ride-hailing); a tap picks the type of the view that was touched (setType).
 */
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final OnCirleChange listener;
	private int type;

	public MyGestureListener(OnCirleChange listener) {
		this.listener = listener;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		listener.cirleChange(type);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null) {
			return false;
		}
		listener.cirleChange(e2.getX() < e1.getX() ? 1 : 2);
		return true;
	}
}
