package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.torretro.brarolin.R;

/**
 * Ask for an invoice (索取发票): shows AskInvoiceUnCompleteFragment, whose orders get check boxes
 * while the title's "开发票" text is switched on. apperence is true while the check boxes are hidden.
 */
public class AskInvoiceActivity extends FragmentActivity {
	public static boolean apperence = true;
	private TextView tv_invoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_invoice_activity);
		tv_invoice = (TextView) findViewById(R.id.tv_invoice);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, new AskInvoiceUnCompleteFragment()).commit();
		}
	}

	public TextView getTv_invoice() {
		return tv_invoice;
	}
}
