/*
 * Shows the "my balance" screen: it sets up the action bar with a back arrow and its title, then
 * inflates my_balance_activity; the declared view fields and log tag are not touched here.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

/**
 * 我的余额
 * 
 * @Description 我的余额
 * @Package com.torretro.dazhongwl.slidingmenu.activity
 * @ClassName MybalanceActivity
 */
public class MybalanceActivity extends BaseActivity {
	private ImageView balance_user_img;
	private TextView blance_welcome;
	private TextView blance_user_name;
	private TextView blance_money;
	private Button blance_recharge;
	private static final String LTAG = MybalanceActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// As in InvoiceInformationActivity, the action bar is set up before super.onCreate.
		initActionBar(R.drawable.left_arrow, 0, "我的余额");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_balance_activity);
	}
}
