/*
 * Hosts the invoice-apply screen and picks a paper or electronic apply fragment from the extras
 * passed by start. onCreate reads the intent, sets the header title from the invoice type and puts
 * the fragment into fl_content. When the screen is recreated, the fragment stored by
 * onSaveInstanceState is reused instead of a new one being built. getInvoiceOldList fetches
 * history page 1 and gives the current fragment an id from the first matching entry, and the
 * fragment then loads its invoice info. isIdEmpty reports whether start was given a null or empty
 * id.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.oldBean.InvoiceHistoryBean;
import com.torretro.brarolin.module.invoice.ui.fragment.BaseInvoiceFragment;
import com.torretro.brarolin.module.invoice.ui.fragment.ElectronInvoiceFragment;
import com.torretro.brarolin.module.invoice.ui.fragment.InvoicePaperApplyFragment;

import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.ArrayList;

public class InvoiceActivity extends BaseEventActivity  {

    private INVOICE_TYPE invoiceType;
    private double invoiceMoney;
    private ArrayList<String> orderIds;
    private BaseInvoiceFragment invoiceFragment;
    private String invoiceId;



    private Bundle savedState;
    private boolean idEmpty=false;
    /**
     * Puts the type, amount, order ids and id into extras under the keys readIntent reads back.
     * The screen is started for result, so the caller gets requestCode back when it finishes.
     */
    public static void start(Activity activity,INVOICE_TYPE invoiceType,double money, ArrayList<String > orderIds,String id,int requestCode){
        Intent intent=new Intent();
        intent.setClass(activity,InvoiceActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        bundle.putDouble("INVOICE_MONEY",money);
        bundle.putStringArrayList("INVOICE_ORDERS",orderIds);
        bundle.putSerializable("INVOICE_TYPE",invoiceType);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent ,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that showFragment, which runs later in onCreate, can restore the fragment stored
        // under the "invoiceFragment" key.
        savedState = savedInstanceState;
        setContentView(R.layout.activity_invoice);
        onRetry();
        LogAutoHelper.onActivityCreate(this);



    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a fragment that is added to the manager can be stored with putFragment. The key
        // must match the one showFragment reads back.
        if (invoiceFragment != null && invoiceFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "invoiceFragment", invoiceFragment);
        }
    }

    private void onRetry(){

        onCommonUsedSaved();
    }


    private void onCommonUsedSaved(){
        initViews();
    }

    private void initViews() {
        // readIntent must run first, because setTitle and showFragment both dereference
        // invoiceType, which it sets.
        readIntent();
        setTitle();
        showFragment();
    }



    private void showFragment(){
        // savedState is non-null only when the screen is recreated. A restored fragment is reused
        // so its state survives, for example, a rotation.
        if (savedState!=null){
            invoiceFragment=(BaseInvoiceFragment) getSupportFragmentManager().getFragment(savedState,"invoiceFragment");

        }
        if (invoiceFragment ==null) {
            // Type value 0 selects the paper apply fragment and any other value selects the
            // electronic one. Both receive the amount, order ids, type and id read by readIntent.
            invoiceFragment=invoiceType.value==0?InvoicePaperApplyFragment.newInstance(invoiceMoney,orderIds,invoiceType,invoiceId): ElectronInvoiceFragment.newInstance(invoiceMoney,orderIds,invoiceType,invoiceId);
        }
        // replace swaps out whatever fragment already sits in fl_content for the chosen one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, invoiceFragment).commit();

    }

    /**
     * Returns the flag computed in readIntent. It is true when the id extra was missing, null or
     * empty.
     */
    public boolean isIdEmpty() {
        if (idEmpty){
            return true;
        }
        return false;

    }

    /**
     * Always asks for history page 1. A null bean, a null list or an empty list leaves the
     * fragment untouched. This relies on showFragment having already set invoiceFragment.
     */
    public void getInvoiceOldList(){
        new InvoiceApi().getInvoiceHistory( 1,new BaseStateSubscriber<InvoiceHistoryBean>(this,true){

            @Override
            public void onSuccess(InvoiceHistoryBean bean) {
                if (bean==null){
                    return;
                }
                ArrayList<InvoiceHistoryBean.DataBean> infolist = (ArrayList<InvoiceHistoryBean.DataBean>) bean.getData();
                if (infolist!=null&&infolist.size()>0){
                    // first history entry of the current invoice type supplies the invoice info
                    for (InvoiceHistoryBean.DataBean data : infolist){
                        // With type value 1, the first entry whose type is 0 gives its electronic
                        // invoice id. With type value 0, the first entry whose type is 1 gives its
                        // own id. The break makes every later entry be ignored.
                        if (data.getType()==0&&invoiceType.value==1){
                            invoiceFragment.setInvoiceId(data.getElectronicInvoiceId());
                            invoiceFragment.getInvoiceInfo();
                            break;
                        }else if (data.getType()==1&&invoiceType.value==0){
                            invoiceFragment.setInvoiceId(data.getId());
                            invoiceFragment.getInvoiceInfo();
                            break;
                        }

                    }
                }

            }




        });
    }







    private void readIntent(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            invoiceType=(INVOICE_TYPE) bundle.getSerializable("INVOICE_TYPE");
            invoiceMoney=bundle.getDouble("INVOICE_MONEY");
            orderIds=bundle.getStringArrayList("INVOICE_ORDERS");
            invoiceId=bundle.getString("id");
        }
        // Runs even when there are no extras. In that case invoiceId stays null and idEmpty
        // becomes true.
        idEmpty =  TextUtils.isEmpty(invoiceId);
    }

    private void setTitle() {
        // Type value 0 shows the paper title; any other value shows the electronic title.
        setHeaderLeftTitle(getString(invoiceType.value==0?R.string.title_invoice_paper:R.string.title_invoice_electron));
    }



}
