/*
 * Hosts two coupon-list fragments in one container and switches between them from the tab buttons
 * in the title bar, hiding one and showing the other rather than replacing them. Fragments are
 * looked up by tag first, so ones restored by the framework are reused instead of being added a
 * second time. Analytics page tracking starts on resume and stops on pause when enabled. The right
 * title button opens another coupon screen.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.mobileanalytics.VmaAgent;
import com.visiont.dzcore.component.log.DLog;

public class MyExcellentCost_newActivity extends BaseActivity{
	public static final String TAG = MyExcellentCost_newActivity.class
			.getSimpleName();

	private SharedPreferences pref;
	
	private MyExcellentCost_new_noneFragment none_F;
	private MyExcellentCost_new_alreadyFragment already_F;
	private FragmentManager f;

	private DApplication app = DApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DLog.log("myinvoicebyJourney", "进入");
		// Three tab labels are set, but only the left and right tab buttons get listeners below.
		initTabTitleBar("过期", "可用","已用");
		setContentView(R.layout.my_excellent_cost_new_activity);
		initView();
		initAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app.isAnalyticsEnabled()) {
			VmaAgent.onResume(this, "我的优惠券");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (app.isAnalyticsEnabled()) {
			VmaAgent.onPause(this);
		}
	}

	private void initView() {

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		f = getFragmentManager();
		// After the activity is recreated, the fragment manager still holds fragments added under
		// these tags. Picking them up here stops showFragment from adding duplicates.
		already_F = (MyExcellentCost_new_alreadyFragment) f.findFragmentByTag("already_F");
		none_F = (MyExcellentCost_new_noneFragment) f.findFragmentByTag("none_F");

		showFragment(0);

	}

	private void initAction() {
		btnRight
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyExcellentCost_newActivity.this,
						MyExcellentCost_twoActivty.class);
				startActivity(intent);

			}
		});
		btnTabLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(0);
			}
		});
		btnTabRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFragment(1);
			}
		});
	}
			
	/**
	 * Hides every existing fragment, then either creates and adds the requested one with its tag
	 * on first use or just shows it. Index 0 is already_F and index 1 is none_F; any other index
	 * only hides. Hidden fragments keep their views between tab switches.
	 */
	private void showFragment(int index) {
		FragmentTransaction t = f.beginTransaction();
		hideFragments(t);
		switch (index) {
		case 0:
			if (already_F == null) {
				already_F = new MyExcellentCost_new_alreadyFragment();
				DLog.log("---", "已用 没有");
				// 第一个参数是要添加组件的容器，第二个就是要添加的fragment
				t.add(R.id.content_excellent, already_F, "already_F");
			} else {
				t.show(already_F);
				DLog.log("---", "已用 有");
			}
			break;

		case 1:
			if (none_F == null) {
				none_F = new MyExcellentCost_new_noneFragment();
				DLog.log("---", "未用 没有");
				// 第一个参数是要添加组件的容器，第二个就是要添加的fragment
				t.add(R.id.content_excellent, none_F, "none_F");
			} else {
				t.show(none_F);
				DLog.log("---", "未用 有");
			}
			break;
		}
		t.commit();
	}

	private void hideFragments(FragmentTransaction t) {
		if (already_F != null) {
			t.hide(already_F);
		}
		if (none_F != null) {
			t.hide(none_F);

		}
	}
}
