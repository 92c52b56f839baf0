/*
 * Shows the invoice home menu: a title bar whose right button opens an explanation screen, and
 * four rows that each start a separate invoice activity through an explicit Intent. onCreate sets
 * the layout, then finds the rows, then attaches their click handlers. No data is passed between
 * these screens.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;

public class MyInvoiceActivity extends BaseActivity {
    public static final String TAG=MyInvoiceActivity.class.getSimpleName();

    private RelativeLayout moneyLayout;
    private RelativeLayout recordLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout journeyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar("开票说明", "我的发票");
        // The row ids come from this layout, so it must be set before initViews looks them up, or
        // findViewById returns null.
        setContentView(R.layout.activity_new_myinvoice);
        // initViews must run before initListeners, because the listeners are attached to the row
        // fields that initViews assigns; swapping the two calls would throw a
        // NullPointerException.
        initViews();
        initListeners();
    }

    private void initViews() {
        // rightButton is an inherited field, not declared in this class; its handler opens the
        // explanation screen.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceActivity.this,MyIncoiceSHUOMINGActivity.class);
                startActivity(intent);
            }
        });
        moneyLayout = (RelativeLayout) findViewById(R.id.invoice_by_money);
        recordLayout = (RelativeLayout) findViewById(R.id.invoice_record);
        settingLayout = (RelativeLayout) findViewById(R.id.invoice_setting);
        journeyLayout = (RelativeLayout) findViewById(R.id.invoice_by_journey);
    }

    private void initListeners() {
        // Each row starts its target activity with no extras and does not finish this one, so
        // pressing back returns to this menu.
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceActivity.this,MyInvoiceByMoneyActivity.class);
                startActivity(intent);
            }
        });
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceActivity.this,InvoiceListActivity.class);
                startActivity(intent);
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent intent = new Intent(MyInvoiceActivity.this,MyInvoiceSettingList.class);
                startActivity(intent);
            }
        });
        journeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceActivity.this,MyInvoiceByJourneyActivity.class);
                startActivity(intent);
            }
        });
    }
}
