/*
 * Shows an available amount and a total amount above a paged list of records from
 * InvoiceApi.getVirtualRecords. Pull-down reloads page 1 and pull-up asks for the next page. The
 * pageNum field is shared by the listeners, the callbacks of loadPage and finishRefresh, and
 * records accumulates pages for VirtualAdapter. Each successful response also rewrites both
 * totals, and a failed later page steps pageNum back so it is requested again.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.adapter.BaseRecyclerAdapter;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.model.vo.oldBean.MyVirtualBean;
import com.torretro.brarolin.model.vo.oldBean.MyVirtualBean2;
import com.torretro.brarolin.util.DateUtils;
import com.torretro.brarolin.util.MoneyFormatter;

import java.util.ArrayList;

public class MyVirtualActivity extends BaseToolbarActivity {

    private TextView totalView;
    private TextView currentView;

    private ArrayList<MyVirtualBean2> records = new ArrayList<>();
    private VirtualAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Last requested page, starting at 1. Refresh resets it and load-more increments it before
     * each request.
     */
    int pageNum = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvirtual);
        // Views are set up before the first load so the callback finds totalView, currentView and
        // refreshLayout already assigned.
        onCountDownFinished();
        Analytics.onEvent(AnalyticsConstants.PAGE_PREFIX + "账户-专车币");
    }

    private void onCountDownFinished() {

        initViews();
        loadFirstPage();

    }

    private void initViews() {
        totalView = (TextView) findViewById(R.id.mv_tv_total);
        currentView = (TextView) findViewById(R.id.mv_tv_current);
        setupToolbar(getString(R.string.title_virtualcoin_detail));

        initRecycler();
    }

    private void initRecycler() {
        adapter = new VirtualAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(getActivity()));
        // Next pages come only from an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            pageNum = 1;
            loadPage(pageNum);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNum++;
            loadPage(pageNum);
        });
    }

    private void loadFirstPage() {
        loadPage(pageNum);
    }

    /**
     * The parameter shadows the field. Inside the callback, pageNum is the page this request asked
     * for, and the field is reached as MyVirtualActivity.this.pageNum.
     */
    public void loadPage(final int pageNum) {
        new InvoiceApi().getVirtualRecords(pageNum, new HttpCallback<MyVirtualBean>() {
            @Override
            public void onSuccess(MyVirtualBean resultBean) {
                // The indicator ends before the null checks, so a null result or a null list still
                // stops it and then changes nothing else on screen.
                finishRefresh();
                if (resultBean == null || resultBean.getDatas() == null) {
                    return;
                }
                // Both totals arrive with every page, so the latest successful response decides
                // what they show.
                currentView.setText(MoneyFormatter.formatAmount(resultBean.getVirtualCurrenvyAvial()) + "");
                totalView.setText(MoneyFormatter.formatAmount(resultBean.getVirtualCurrenvySum()) + "");

                // Page 1 replaces the rows and later pages append to them; the whole list is then
                // handed to the adapter.
                if (pageNum == 1) {
                    records.clear();
                }
                records.addAll(resultBean.getDatas());
                adapter.setItems(records, true);
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed request ends the indicator and steps a later page's counter back;
                // rows and totals already shown stay.
                super.onFailure(e);
                finishRefresh();
                // For example, page 3 failing while the field is still 3 sets the field to 2, so
                // the next pull-up retries 3. If a refresh already reset the field to 1, it stays
                // 1.
                if (pageNum > 1 && MyVirtualActivity.this.pageNum == pageNum) {
                    MyVirtualActivity.this.pageNum--;
                }
            }
        });


    }

    /**
     * Chooses the header or the footer from the field, that is from the most recent request, not
     * from the page that answered.
     */
    private void finishRefresh() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }


    class VirtualAdapter extends BaseRecyclerAdapter<MyVirtualBean2> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_myvirtual, null);
            return new VirtualViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VirtualViewHolder viewHolder = (VirtualViewHolder) holder;
            MyVirtualBean2 bean = items.get(position);
            viewHolder.titleView.setText(bean.getName());


            // Both signs use the same format call and resource template, and only the prefix
            // differs. Any other symbol value leaves statusView untouched.
            if (bean.getSymbol() == 0) {
                viewHolder.statusView.setText("+" + String.format(getString(R.string.user_center_integral_individual), MoneyFormatter.format(bean.getMoney(), 2) + ""));
            } else if (bean.getSymbol() == 1) {
                viewHolder.statusView.setText("-" + String.format(getString(R.string.user_center_integral_individual), MoneyFormatter.format(bean.getMoney(), 2) + ""));
            }
            // The creation date is concatenated into a string before DateUtils formats it.
            viewHolder.timeView.setText(DateUtils.formatDate(bean.getCreateDate() + ""));
        }

        private class VirtualViewHolder extends BaseViewHolder {
            private TextView titleView;
            private TextView timeView;
            private TextView statusView;

            public VirtualViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.mi_title);
                timeView = (TextView) itemView.findViewById(R.id.mi_time);
                statusView = (TextView) itemView.findViewById(R.id.mi_status);
            }
        }
    }

}
