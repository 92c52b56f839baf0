/*
 * Hosts two invoice lists on one screen, an uninvoiced list shown first and an already-invoiced
 * list, and switches between them by hiding and showing fragments in one transaction rather than
 * replacing them. init looks up any fragments the manager still holds under the tags "invoiced"
 * and "uninvoiced", and it must run before listener, which uses the buttons init finds. Pressing
 * the first invoice button reads the selected sum and string list from the uninvoiced fragment.
 * When the sum is at least 200, it passes both in a bundle to the second by-amount activity; a
 * lower sum only shows a toast.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceByJourneyActivity extends BaseActivity {

	private SharedPreferences sp;
	public static final String LTAG = MyInvoiceByJourneyActivity.class.getSimpleName();
	
	private FragmentManager fragmentManager;
	private Invoice_by_journey_alreadyFragment ibjafragment;
	private Invoice_by_journey_noneFragment ibjnfragment;
	private View ibja;
	private View ibjn;
	
	private LinearLayout invoice_btn;
	private Button invoice_btn1, invoice_btn2;
	private int invoice_sum;

	private WaitingDataFromRemote dataFromRemote;

	/**
	 * Holds the list last read from the uninvoiced fragment by the first invoice button; the same
	 * list that is printed is the one passed on.
	 */
	private List<String> bymoenytwo;
	

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		Log.i ("myinvoicebyJourney","进入");
		initActionBar(R.drawable.left_arrow, "开票", "未开", "已开");
		setContentView(R.layout.invoice_by_journey_activity);
		
		init();
		listener();	
	}
	
	protected void onResume(){
		super.onResume();
	}
	
	private void init(){
		sp = PreferenceManager.getDefaultSharedPreferences (this);
		
		fragmentManager = getFragmentManager();
		// Looking up by tag first lets a recreated activity reuse the fragments the manager
		// restored, so setTabSelection shows them instead of adding a second fragment under the
		// same tag.
		ibjafragment = (Invoice_by_journey_alreadyFragment) fragmentManager.findFragmentByTag("invoiced");
		ibjnfragment = (Invoice_by_journey_noneFragment) fragmentManager.findFragmentByTag("uninvoiced");
		invoice_btn = (LinearLayout) findViewById(R.id.invoice_btn);
		invoice_btn1 = (Button) findViewById(R.id.invoice_btn1);
		invoice_btn2 = (Button) findViewById(R.id.invoice_btn2);
		
		// Tab 1 is the uninvoiced list, and selecting it here creates ibjnfragment when it is
		// missing, so the field is non-null before the first invoice button can read from it.
		setTabSelection(1);
	}
	
	
	private void listener(){
		invoice_btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the whole bar that holds both invoice buttons; the right text in the
				// action bar shows it again.
				invoice_btn.setVisibility(View.GONE);
			}
		});
		
		invoice_btn1.setOnClickListener (new OnClickListener () {
			
			@Override
			public void onClick (View v) {
				int Invoicesun = ibjnfragment.getInvoicesun();
				bymoenytwo = ibjnfragment.getList();
				for(String i : bymoenytwo){
					System.out.println(i);
				}
				
				// Example: a selected sum of 150 only shows the toast, while 200 or more opens the
				// next step with the sum under "Invoicesun" and the list under "bymoenytwo".
				if (Invoicesun >= 200) {
					Log.i(LTAG,"listener()---->invoice_btn1---->invoicesun="+ibjnfragment.getInvoicesun());
					Intent intent=new Intent(MyInvoiceByJourneyActivity.this,MyInvoiceByMoneytwoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("Invoicesun", Invoicesun);
					bundle.putStringArrayList("bymoenytwo", (ArrayList<String>) bymoenytwo);
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					toast("所选金额小于200元");
				}
		
			}
		});
		
		rightText.setOnClickListener (new OnClickListener () {
			
			@Override
			public void onClick (View v) {
				invoice_btn.setVisibility(View.VISIBLE);
			}
		});
		
		// radiobutton0 maps to tab 1 (uninvoiced) and radiobutton1 maps to tab 0 (already
		// invoiced), so the button order and the index order are reversed; setTabSelection then
		// sets the right text's visibility again, and its setting is the one that stays.
		radiobutton0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rightText.setVisibility(View.GONE);
				setTabSelection(1);
			}
		});
		
		radiobutton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rightText.setVisibility(View.VISIBLE);
				setTabSelection(0);
			}
		});
		
	}
	
	 /**
		 * 根据传入的index参数来设置选中的tab页。
		 * 
		 * @param index
		 *            每个tab页对应的下标。0表示已开，1表示未开。
		 */
		private void setTabSelection(int index) {
			// 开启一个Fragment事务
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// 先隐藏所有fragment
			hideFragments(transaction);
			// Both fragments are hidden first, then the chosen one is added on first use or shown
			// on later uses; an index other than 0 or 1 leaves both hidden but still commits.
			switch (index) {
			case 0:
				// 已开tab：隐藏右侧文字
				rightText.setVisibility(View.GONE);
				
				if (ibjafragment == null) {
					// 如果已开Fragment为空，则创建一个并添加到界面上
					ibjafragment = new Invoice_by_journey_alreadyFragment();
					Log.i("--MyInvoiceByJourneyActivity--", "已开 没有");
					transaction.add(R.id.content, ibjafragment, "invoiced");
				} else {
					// 如果已开Fragment不为空，则直接将它显示出来
					transaction.show(ibjafragment);
					Log.i("--MyInvoiceByJourneyActivity--", "已开 有");
				}
				break;
			case 1:
				// 未开tab：显示右侧文字
				rightText.setVisibility(View.VISIBLE);
				
				if (ibjnfragment == null) {
					// 如果未开Fragment为空，则创建一个并添加到界面上
					ibjnfragment = new Invoice_by_journey_noneFragment();
					Log.i("--MyInvoiceByJourneyActivity--", "未开 没有");
					transaction.add(R.id.content, ibjnfragment, "uninvoiced");
				} else {
					// 如果未开Fragment不为空，则直接将它显示出来
					transaction.show(ibjnfragment);
					Log.i("--MyInvoiceByJourneyActivity--", "未开 有");
				}
				break;
			}
			// commit schedules the transaction rather than applying it at once, so later code
			// relies on the fields assigned above, not on finding the fragments in the manager.
			transaction.commit();
		}

		/**
		 * 将所有的Fragment都置为隐藏状态。
		 * 
		 * @param transaction
		 *            用于对Fragment执行操作的事务
		 */
		private void hideFragments(FragmentTransaction transaction) {
			// The null checks cover fragments that have not been created yet, as on the very first
			// selection.
			if (ibjafragment != null) {
				transaction.hide(ibjafragment);
			}
			if (ibjnfragment != null) {
				transaction.hide(ibjnfragment);
			}
		}
}
