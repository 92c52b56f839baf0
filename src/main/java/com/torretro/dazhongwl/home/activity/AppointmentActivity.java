package com.torretro.dazhongwl.home.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

/**
 * Booked ride (预约用车): opened from the home screen and SingleCarActivity with the trip and time in its extras; this version's screen has only its title.
 */
public class AppointmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "预约用车");
		super.onCreate(savedInstanceState);
	}
}
