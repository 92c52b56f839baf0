/*
 * Shows a static invoicing explanation screen with a back-arrow action bar and its layout; init
 * does no further setup.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

public class MyInvoiceExplainActivity extends BaseActivity{

	public static final String LTAG=MyInvoiceExplainActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "开票说明");
		setContentView(R.layout.activity_myinvoice_explain);
		init();
	}
	private void init() {
		
	}
}
