/*
 * Lists invoice history records and opens the detail screen for the tapped record. onCreate sets
 * the title, creates the adapter and recycler, and then attaches the item listener. Every onResume
 * fetches page pageIndex, which stays 1 because nothing here changes it, and replaces the
 * adapter's data. When there is no data, it clears the adapter and shows an empty-state view from
 * a ViewStub that is inflated on first use.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.utils.ToastUtils;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.oldBean.InvoiceHistoryBean;
import com.torretro.brarolin.module.invoice.ui.adapter.InvoiceHistoryAdapter;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class InvoiceHistoryActivity extends BaseTitleBarActivity {

    private InvoiceHistoryAdapter adapter;
    private int pageIndex = 1;
    private ViewStub errorStub;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InvoiceHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInvoiceOldList();
        LogAutoHelper.onActivityResume(this);
    }

    private void onRetry() {
        // setListeners must run after onCommonUsedSaved, because it uses the adapter that
        // initRecycler creates.
        onCommonUsedSaved();
        setListeners();

    }

    private void onCommonUsedSaved() {
        setTitle();
        initRecycler();
    }

    private void setListeners(){
        adapter.setItemListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InvoiceHistoryBean.DataBean bean = adapter.getDatas().get(position);
                // A record with status 3 and type 0 only shows a toast. For example, an electronic
                // record with status 3 never opens the detail screen.
                if (bean.getStatus() == 3 && bean.getType() == 0) {
                    ToastUtils.showShortToast(getString(R.string.invoice_error_hint));
                    return;
                }
                // Type 0 opens the electronic detail screen with electronicInvoiceId. Any other
                // type opens the paper detail screen with the record's own id.
                InvoiceDetailActivity.start(InvoiceHistoryActivity.this, bean.getType() == 0 ? bean.getElectronicInvoiceId() : bean.getId(), bean.getType() == 0 ? INVOICE_TYPE.ELECTRON : INVOICE_TYPE.PAPER);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void setTitle() {
        setHeaderLeftTitle(getString(R.string.title_invoice_history));
    }

    private void initRecycler() {
        adapter = new InvoiceHistoryAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }


    private void getInvoiceOldList() {

        // Called from onResume, so the list reloads each time the user comes back, for example
        // from the detail screen.
        new InvoiceApi().getInvoiceHistory(pageIndex, new BaseStateSubscriber<InvoiceHistoryBean>(this, true) {

            @Override
            public void onSuccess(InvoiceHistoryBean bean) {
                if (bean == null) {
                    return;
                }
                ArrayList<InvoiceHistoryBean.DataBean> datas = (ArrayList<InvoiceHistoryBean.DataBean>) bean.getData();
                // A null or empty list clears the adapter and shows the empty view. A null bean
                // returns earlier and leaves the list that is already shown.
                if (datas == null || datas.size() == 0) {
                    adapter.clearDatas(false);
                    showErrorView();
                    return;
                }
                // Hides an empty view left by an earlier load before new data is shown.
                if (errorStub != null) {
                    errorStub.setVisibility(View.GONE);
                }
                adapter.setDatas(datas, true);
            }


        });

    }

    private void showErrorView() {
        // After the first inflate, setting the stub's visibility changes the inflated view. So the
        // hint text and image are set only once, on that first call.
        if (errorStub != null) {
            errorStub.setVisibility(View.VISIBLE);
        } else {
            errorStub = (ViewStub) findViewById(R.id.vs_error);
            errorStub.setLayoutResource(R.layout.view_load_error);
            errorStub.inflate();
            TextView errorText = (TextView) findViewById(R.id.tv_hint);
            errorText.setText(getString(R.string.invoice_history_none));
            ImageView errorImg = (ImageView) findViewById(R.id.iv_img);
            errorImg.setImageResource(R.drawable.icon_invoice_none_one);
        }

    }
}
