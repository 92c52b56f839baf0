/*
 * Hosts two voucher tabs as fragments in one container. It switches tabs by hiding every existing
 * fragment and then adding or showing the chosen one. init first looks the fragments up by tag, so
 * after the activity is recreated the restored ones are reused instead of being added twice. The
 * first two tab buttons select tab 0 (the already-used fragment) and tab 1 (the unused fragment),
 * and the right action-bar text opens MyExcellentCost_twoActivty. Analytics run only while the
 * app's getIsbb flag is on.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.mobileanalytics.VmaAgent;

public class MyExcellentCost_newActivity extends BaseActivity {
	public static final String LTAG =MyExcellentCost_newActivity.class.getSimpleName();
	/** 声明View变量 */
	private View ibja,ibjn;

	/** 声明LinearLayout */
	private LinearLayout invoice_btn;

	private FragmentManager fragmentManager;
	private MyExcellentCost_new_alreadyFragment mcnafragment; // 已用
	private MyExcellentCost_new_noneFragment mcnnfragment; // 未用

	/** 声明SharedPreferences */
	private SharedPreferences sp;
	
	/**
	 * 请求类 用于请求服务器并返回数据(通用)
	 */
	private WaitingDataFromRemote dataFromRemote;
	private MyApplication myapp = MyApplication.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("myinvoicebyJourney", "进入");
		initActionBar(R.drawable.left_arrow, "过期", "可用","已用");
		setContentView(R.layout.my_excellent_cost_new_activity);
		init();
		listener();

	}
	protected void onResume() {
		super.onResume();
		if(myapp.getIsbb()){
		// Paired with VmaAgent.onPause in onPause under the same flag, so each tracked resume has
		// a matching pause.
		VmaAgent.onResume(this, "我的代金券");
		}
	}
	protected void onPause() {
		super.onPause();
		if(myapp.getIsbb()){
		VmaAgent.onPause(this);
		}
	}
	private void init() {

		// 得到sp对象
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// 获取fragmentManager对象
		fragmentManager = getFragmentManager();
		// Null on a fresh start. Non-null when the fragments were restored after recreation, and
		// then setTabSelection shows them instead of adding new ones.
		mcnafragment = (MyExcellentCost_new_alreadyFragment) fragmentManager.findFragmentByTag("mcnafragment");
		mcnnfragment = (MyExcellentCost_new_noneFragment) fragmentManager.findFragmentByTag("mcnnfragment");

		// Tab 0 opens first, so only the already-used fragment exists until the other tab is
		// chosen.
		setTabSelection(0);
	
	}

	private void listener() {
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(MyExcellentCost_newActivity.this,
						MyExcellentCost_twoActivty.class);
				startActivity(intent);
			}
		});
		radiobutton0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTabSelection(0);
			}
		});
		radiobutton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTabSelection(1);
			}
		});
	}

	/**
	 * 切换tab，显示对应的Fragment
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {

		// Example: switching to tab 1 after tab 0 was shown, hideFragments hides the already-used
		// fragment. The unused fragment is then added under tag "mcnnfragment" the first time, and
		// only shown on later switches. Both stay attached, so each keeps its state between
		// switches.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏所有的Fragment，防止有多个页面显示到界面上
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (mcnafragment == null) {
				// 如果未创建，则创建一个MyExcellentCost_new_alreadyFragment对象
				mcnafragment = new MyExcellentCost_new_alreadyFragment();
				Log.i("--MyInvoiceByJourneyActivity--", "已用 没有");
				// 添加到Activity界面中
				transaction.add(R.id.content_excellent,
						mcnafragment, "mcnafragment");
			} else {
				// 显示界面
				transaction.show(mcnafragment);
				Log.i("--MyInvoiceByJourneyActivity--", "已用 有");
			}
			break;
			case 1:
				if (mcnnfragment == null) {
					// 如果未创建，则创建一个MyExcellentCost_new_noneFragment对象
					mcnnfragment = new MyExcellentCost_new_noneFragment();
					Log.i("--MyInvoiceByJourneyActivity--", "未用 没有");
					// 添加到Activity界面中
					transaction.add(R.id.content_excellent,mcnnfragment, "mcnnfragment");
				} else {
					// 显示界面
					transaction.show(mcnnfragment);
					Log.i("--MyInvoiceByJourneyActivity--", "未用 有");
				}
				break;
		}

		// The hide, add and show steps all take effect together when this transaction runs.
		transaction.commit();

	}

	/**
	 * 用于隐藏所有Frament，便于选中导航页后显示选中的Fragment界面
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip fragments not created yet. Hiding before showing keeps exactly one
		// fragment visible in content_excellent.
		if (mcnafragment != null) {
			transaction.hide(mcnafragment);

		}
		if (mcnnfragment != null) {
			transaction.hide(mcnnfragment);
		}
	}

}
