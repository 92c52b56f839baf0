package com.torretro.dazhongwl.home.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

/**
 * Reward the driver (打赏): opened from an order's details with its orderId; this version's screen has only its title.
 */
public class rewardPaymentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "打赏");
		super.onCreate(savedInstanceState);
	}
}
