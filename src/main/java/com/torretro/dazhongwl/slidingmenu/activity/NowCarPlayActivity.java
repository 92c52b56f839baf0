/*
 * Static screen that sets the back-arrow action bar title and inflates its layout, with no data
 * loading or listeners.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

public class NowCarPlayActivity extends BaseActivity {

	private static final String LTAG=NowCarPlayActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "用车支付");
		setContentView(R.layout.now_car_play_activity);
	}
}
