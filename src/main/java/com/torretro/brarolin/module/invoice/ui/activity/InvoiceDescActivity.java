/*
 * Shows the invoice description layout under its own header title. start launches it from a
 * Context with no extras and expects no result.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;

public class InvoiceDescActivity extends BaseTitleBarActivity  {
    public static void start(Context context){
        Intent intent=new Intent();
        intent.setClass(context, InvoiceDescActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_desc);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }
    private void onRetry(){
        setHeaderLeftTitle(getString(R.string.title_invoice_desc));
    }
    
 
 

}
