/*
 * A screen titled "选择地址" that sets up an action bar with a back arrow and a title, and sets no
 * layout of its own.
 */
package com.torretro.dazhongwl.home.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

public class ReceivAddressActivity extends BaseActivity {
	private static final String LTAG = ReceivAddressActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "选择地址");
		super.onCreate(savedInstanceState);
	}

}
