/*
 * Shows the invoice menu with three rows and sends each row to another screen: electronic invoice
 * apply through InvoiceRouteActivity, the history list, and the description page. The activity
 * itself is the click listener for all three rows, and onClick tells them apart by view id.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;

import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

public class InvoiceCenterActivity extends BaseEventActivity implements View.OnClickListener {

    private RelativeLayout electronButton;
    private RelativeLayout historyButton;
    private RelativeLayout descButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_center);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {


        setHeaderLeftTitle(getString(R.string.title_invoice));
        onCommonUsedSaved();

    }

    private void onCommonUsedSaved() {

        // The layout must contain these three ids as RelativeLayouts, or the casts or the
        // setOnClickListener calls below fail.
        electronButton = (RelativeLayout) findViewById(R.id.btn_invoice_electron);
        historyButton = (RelativeLayout) findViewById(R.id.btn_invoice_history);
        descButton = (RelativeLayout) findViewById(R.id.btn_invoice_desc);

        electronButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int i = v.getId();
            // Passes an empty order id along with the ELECTRON type. Any view id other than these
            // three is ignored.
            if (i == R.id.btn_invoice_electron) {
                InvoiceRouteActivity.startByOrderId(InvoiceCenterActivity.this,INVOICE_TYPE.ELECTRON,"");

            } else if (i == R.id.btn_invoice_history) {
                InvoiceHistoryActivity.start(this);

            } else if (i == R.id.btn_invoice_desc) {
                InvoiceDescActivity.start(this);

            }

    }
}
