package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

/**
 * Account information (账户信息), opened from the sliding menu. data holds the user's common
 * addresses that CommonAddressActivity lists; none are known until they are loaded.
 */
public class AccountInformationActivity extends BaseActivity {
	public static JSONArray data = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "账户信息");
		super.onCreate(savedInstanceState);
	}
}
