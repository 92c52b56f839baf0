/*
 * Acts as the invoice menu screen. The right action-bar text opens the invoice notes, and four
 * rows open screens for invoicing by amount, the invoice record, invoice settings and invoicing by
 * journey. Each tap starts the target activity without extras and without waiting for a result.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

public class MyInvoiceActivity extends BaseActivity {
	public final static String LTAG = MyInvoiceActivity.class.getSimpleName();
	private RelativeLayout rl_invoice;
	private RelativeLayout rl_invoice_list;
	private RelativeLayout rl_invoice_setting;
	private RelativeLayout rl_invoice_by_journey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "开票说明", "发票");
		setContentView(R.layout.activity_my_invoice);
		init();
		listener();
	}

	/**
	 * Must run before listener, because listener calls setOnClickListener on the row fields looked
	 * up here.
	 */
	private void init() {
		rightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyInvoiceActivity.this, MyIncoiceSHUOMING.class);
				startActivity(intent);
				
			}
		});
		rl_invoice=(RelativeLayout)findViewById(R.id.invoice_by_money);
		rl_invoice_list=(RelativeLayout)findViewById(R.id.invoice_record);
		rl_invoice_setting=(RelativeLayout)findViewById(R.id.invoice_setting);
		rl_invoice_by_journey = (RelativeLayout) findViewById(R.id.invoice_by_journey);
	}
	/**
	 * Each row maps to exactly one target activity. Changing a layout id here or in init changes
	 * which screen a row opens.
	 */
	private void listener() {
		rl_invoice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyInvoiceActivity.this, MyInvoiceByMoneyActivity.class);
				startActivity(intent);
			}
		});
		rl_invoice_list.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyInvoiceActivity.this, InvoiceListActivity.class);
				startActivity(intent);
			}
		});
		rl_invoice_setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyInvoiceActivity.this, MyInvoiceSettingList.class);
				startActivity(intent);
			}
		});
		rl_invoice_by_journey.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyInvoiceActivity.this, MyInvoiceByJourneyActivity.class);
				startActivity(intent);
			}
		});
		
	}
}
