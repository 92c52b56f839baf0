/*
 * Callback that delivers a PositionEntity for a located position and for a regeocode result.
 */
package com.torretro.dazhongwl.listener;

import com.torretro.dazhongwl.amap.PositionEntity;

public interface OnLocationGetListener {

	public void onLocationGet(PositionEntity info);

	public void onRegecodeGet(PositionEntity info);
}
