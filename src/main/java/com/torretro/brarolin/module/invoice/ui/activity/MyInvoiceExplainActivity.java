/*
 * Shows the invoice explanation screen: it sets only the title and a static layout, and its
 * initViews does nothing.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;

public class MyInvoiceExplainActivity extends BaseActivity{

	public static final String TAG = MyInvoiceExplainActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar("","开票说明");
		setContentView(R.layout.activity_myinvoice_explain);

		initViews();
	}

	private void initViews() {
	}
}
