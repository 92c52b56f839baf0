/*
 * Shows balance records as a paged list from InvoiceApi.selectByBagRemain, with pull-down to
 * reload page 1 and pull-up for the next page. The pageNum field holds the last requested page and
 * is shared by the refresh listeners, the callbacks of loadPage and finishRefresh. records
 * accumulates every loaded page and is handed whole to RemainAdapter on each success. A failed
 * later page steps pageNum back so the next pull-up asks for it again, and a page analytics event
 * is logged on creation.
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
import com.galvalor.core.component.net.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.adapter.BaseRecyclerAdapter;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.model.vo.result.SelectByBagRemainResult;
import com.torretro.brarolin.util.DateUtils;
import com.torretro.brarolin.util.MoneyFormatter;

import java.util.ArrayList;

public class MyRemainActivity extends BaseToolbarActivity {

    /**
     * Last requested page, starting at 1. The refresh listener resets it and the load-more
     * listener increments it before each request.
     */
    int pageNum = 1;
    private RemainAdapter remainAdapter;
    private RecyclerView recyclerView;

    /**
     * All rows loaded so far: page 1 replaces its contents, and later pages append to it.
     */
    private ArrayList<SelectByBagRemainResult.ListBean> records = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myremain);
        // Views are built before the first request because the callback updates recyclerView,
        // emptyView and refreshLayout.
        onCountDownFinished();
        Analytics.onEvent(AnalyticsConstants.PAGE_PREFIX + "账户-余额");
    }

    private void onCountDownFinished() {

        initViews();
        loadFirstPage();

    }

    private void initViews() {
        emptyView=(TextView)findViewById(R.id.mr_noresult);
        setupToolbar(getString(R.string.wallet_recharge_history));
        initRecycler();
    }

    private void loadFirstPage() {
        loadPage(pageNum);
    }

    private void initRecycler() {
        remainAdapter = new RemainAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(remainAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(getActivity()));
        // Next pages load only on an explicit pull-up.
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


    /**
     * Reads the field rather than the page a response was for, so the indicator that closes
     * matches the most recent request: the header for page 1, the footer otherwise.
     */
    private void finishRefresh() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The parameter shadows the field. Inside the callback, pageNum is the page this request asked
     * for, and the field is reached as MyRemainActivity.this.pageNum.
     */
    public void loadPage(final int pageNum) {
        new InvoiceApi().selectByBagRemain(pageNum, new HttpCallback<SelectByBagRemainResult>() {
            @Override
            public void onSuccess(SelectByBagRemainResult resultBean) {
                finishRefresh();
                // A null list on any page swaps the list for the empty view, which also hides rows
                // already loaded. A non-null empty list keeps the list visible with no rows.
                if (resultBean.getList() == null) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (pageNum == 1) {
                        records.clear();
                    }
                    records.addAll(resultBean.getList());
                    remainAdapter.setItems(records, true);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                // When the first page fails the list gives way to the empty view.
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                finishRefresh();
                // The counter steps back only if no newer request moved it. For example, if page 2
                // fails while the field is still 2, it becomes 1 and the next pull-up asks for 2
                // again. If a refresh has already reset it to 1, it is left alone.
                if (pageNum > 1 && MyRemainActivity.this.pageNum == pageNum) {
                    MyRemainActivity.this.pageNum--;
                }
            }
        });
    }

    class RemainAdapter extends BaseRecyclerAdapter<SelectByBagRemainResult.ListBean> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_remain_lv_item, null);
            return new RemainViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemainViewHolder viewHolder = (RemainViewHolder) holder;
            SelectByBagRemainResult.ListBean bean = items.get(position);
            // The creation date is concatenated into a string before DateUtils formats it.
            viewHolder.timeView.setText(DateUtils.formatDate(bean.getCreateDate() + ""));
            viewHolder.typeView.setText(bean.getName());

            // Symbol 0 prefixes a plus. Symbol 1 prefixes a minus and formats the absolute amount,
            // so no second sign appears. Any other symbol sets no text on moneyView.
            if (bean.getSymbol() == 0) {
                viewHolder.moneyView.setText("+" + MoneyFormatter.format(bean.getMoney(), 2));
            } else if (bean.getSymbol() == 1) {
                viewHolder.moneyView.setText("-" + MoneyFormatter.formatAbs(bean.getMoney(), 2));
            }
        }

        private class RemainViewHolder extends BaseViewHolder {

            private TextView typeView;
            private TextView timeView;
            private TextView moneyView;

            public RemainViewHolder(View itemView) {
                super(itemView);
                typeView = (TextView) itemView.findViewById(R.id.mr_type);
                timeView = (TextView) itemView.findViewById(R.id.mr_time);
                moneyView = (TextView) itemView.findViewById(R.id.mr_money);
            }
        }
    }

}
