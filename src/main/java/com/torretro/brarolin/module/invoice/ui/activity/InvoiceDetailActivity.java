/*
 * Shows one invoice's details in a paper or electronic detail fragment, chosen by the type extra,
 * with the invoice id passed to that fragment. start stores the id and type under KEY_INVOICE_ID
 * and KEY_TYPE. readArguments and onNewIntent read them back, and both finish the screen when the
 * id is empty. loadFragment builds and commits a fragment only when none exists; otherwise it asks
 * the existing one to reload. The header holds a customer-service label on the right, and
 * setStatusTitle sets the left title from a status code.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.module.invoice.ui.fragment.BaseInvoiceDetailFragment;
import com.torretro.brarolin.module.invoice.ui.fragment.InvoiceDetailFragment;
import com.torretro.brarolin.module.invoice.ui.fragment.InvoicePaperDetailFragment;

import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

public class InvoiceDetailActivity extends BaseEventActivity {

    private BaseInvoiceDetailFragment fragment;
    /**
     * These keys are shared by start, readArguments and onNewIntent, so all three must use the
     * same strings.
     */
    private static String KEY_INVOICE_ID="invoiceId";
    private static String KEY_TYPE="type";
    private FrameLayout contentFrame;
    private String invoiceId;
    private INVOICE_TYPE invoiceType;
    private Bundle savedState;
    public static void start(Context context,String invoiceId,INVOICE_TYPE type){
        Intent intent=new Intent();
        intent.setClass(context, InvoiceDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString(KEY_INVOICE_ID, invoiceId);
        bundle.putSerializable(KEY_TYPE, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by loadFragment to recover the fragment stored under "invoiceDetailFragment".
        savedState=savedInstanceState;
        setContentView(R.layout.activity_invoice_detail);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets new extras here. If the bundle is absent, the previous id and
        // type are kept. If the bundle lacks the id key, the id becomes null and the screen
        // finishes.
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            invoiceId=bundle.getString(KEY_INVOICE_ID);
            invoiceType=(INVOICE_TYPE) bundle.getSerializable(KEY_TYPE);
        }

        if (TextUtils.isEmpty(invoiceId)){
            finish();
            return;
        }
        // When a fragment already exists, this reaches loadData instead of starting a new
        // transaction.
        loadFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an added fragment can be stored. The key matches the one loadFragment reads.
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "invoiceDetailFragment", fragment);
        }
    }

    private void onRetry() {
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);

        onCommonUsedSaved();
    }

    private void onCommonUsedSaved() {
        readArguments();
        // readArguments has already called finish for an empty id. Returning here stops the header
        // and fragment from being set up for a screen that is closing.
        if (TextUtils.isEmpty(invoiceId)) return;
        initHeader();

        showContent();
    }

    private void initHeader() {

        addServiceButton();
    }

    private void addServiceButton() {
        // Clears the left title so that setStatusTitle can fill it in later.
        setHeaderLeftTitle("");
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        textView.setTextColor(Color.parseColor("#4A4A4A"));
        textView.setText(getString(R.string.invoice_customer_service));
        // Adds the label only; no click listener is attached here.
        addRightContainerChildView(textView);
    }

    private void readArguments(){
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            invoiceId=bundle.getString(KEY_INVOICE_ID);
            invoiceType=(INVOICE_TYPE) bundle.getSerializable(KEY_TYPE);
        }

        if (TextUtils.isEmpty(invoiceId)){
            finish();
        }
    }

    private void showContent(){
        loadFragment();

    }



    /**
     * Status 0, 1 and 2 show "invoicing failed", "invoicing in progress" and "invoiced". Any other
     * value leaves the current title unchanged.
     */
    public void setStatusTitle(int status) {
        switch (status) {
            case 0:
                setHeaderLeftTitle("开票失败");
                break;
            case 1:
                setHeaderLeftTitle("开票中");
                break;
            case 2:
                setHeaderLeftTitle("已开票");
                break;

        }
    }



    private void loadFragment(){
        if (savedState!=null){
            fragment=(BaseInvoiceDetailFragment) getSupportFragmentManager().getFragment(savedState,"invoiceDetailFragment");

        }
        if (fragment==null) {
            // Type value 0 builds the paper detail fragment; any other value builds the electronic
            // one. invoiceType must be non-null at this point.
            fragment=invoiceType.value==0? InvoicePaperDetailFragment.newInstance(invoiceId):InvoiceDetailFragment.newInstance(invoiceId);
            getSupportFragmentManager().beginTransaction().
                            replace(R.id.fl_content, fragment).
                            commit();
        }else {
            // A restored or already-present fragment is not re-added. It is asked to reload its
            // data instead.
            fragment.loadData();
        }
    }
}
