package com.torretro.dazhongwl.home.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

/**
 * Ride now (立即用车): opened from the home screen and SingleCarActivity with the trip in its extras; this version's screen has only its title.
 */
public class NowCarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "立即用车");
		super.onCreate(savedInstanceState);
	}
}
