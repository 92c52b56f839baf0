/*
 * Shows the about screen: three rows open the help, contact and feedback screens, and a text field
 * shows the version string from DeviceUtils.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.ixdevan.utils.DeviceUtils;

/**
 * 关于我们界面
 * 
 */
public class AboutUsActivity extends BaseActivity {

	private RelativeLayout about_phone, about_advice, about_help;
	private TextView veison;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "关于我们");
		setContentView(R.layout.about_us_activity);

		// The layout must be set before init, whose findViewById lookups would otherwise return
		// null, and init must run before initEvent and iniyData use the views.
		init();
		initEvent();
		iniyData();
	}

	private void init() {
		veison = (TextView) findViewById(R.id.about_right6);
		about_phone = (RelativeLayout) findViewById(R.id.about_phone);
		about_advice = (RelativeLayout) findViewById(R.id.about_advice);
		about_help = (RelativeLayout) findViewById(R.id.about_help);
	}

	private void initEvent() {
		// Each row starts its target activity with a plain explicit intent and leaves this screen
		// on the back stack.
		about_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutUsActivity.this,
						UseHelpActivity.class);
				startActivity(intent);
			}
		});
		about_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutUsActivity.this,
						ContactUsActivity.class);
				startActivity(intent);
			}
		});
		about_advice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutUsActivity.this,
						SuggesAndFeedback.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置数据
	 */
	private void iniyData() {
		// This is the same version string that WaitingDataFromRemote sends as "ver" in request
		// heads.
		veison.setText(DeviceUtils.getVersion());
	}

}
