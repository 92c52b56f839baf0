package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

/**
 * Driver information (司机信息): opened from an order's details with its orderId; this version's screen has only its title.
 */
public class driverImformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "司机信息");
		super.onCreate(savedInstanceState);
	}
}
