/*
 * Shows the user's virtual coin records as a paged list, with the available and total balances
 * above it. It loads page 1 on creation, reloads page 1 on pull-to-refresh and appends the next
 * page on load-more. Every request goes through loadPage, whose callbacks replace or extend the
 * shared items list and hand it to the adapter. The page field holds the most recently requested
 * page number; it decides which refresh indicator is stopped and where a failed load-more rolls
 * back to.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.oldBean.MyVirtualBean;
import com.torretro.brarolin.model.vo.oldBean.MyVirtualBean2;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.NumberUtils;

import java.util.ArrayList;

/**
 * 我的虚拟币明细页面
 */
public class MyVirtualActivity extends BaseTitleBarActivity {
    private MyVirtualAdapter mAdapter;
    private TextView tvTotal;
    private TextView tvCurrent;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Records accumulated across all loaded pages; cleared only when a page-1 response arrives.
     */
    private ArrayList<MyVirtualBean2> items = new ArrayList<>();
    /**
     * Last requested page number, starting at 1; refresh resets it to 1 and load-more increments
     * it before requesting.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvirtual);
        // Binds the views and the refresh layout, then requests page 1.
        onRetry();

        setCustomerTitleBar(new TitleBarV1(this));
        setHeaderLeftTitle(getResources().getString(R.string.title_virtualcoin_detail));
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        onCommonUsedSaved();
        loadFirstPage();
    }

    private void onCommonUsedSaved() {
        tvTotal = (TextView) findViewById(R.id.mv_tv_total);
        tvCurrent = (TextView) findViewById(R.id.mv_tv_current);
        initRecyclerAndRefresh();
    }

    private void initRecyclerAndRefresh() {
        mAdapter = new MyVirtualAdapter();
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(mAdapter);
        //刷新模块
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more fires only from an explicit pull on the footer, not automatically on reaching
        // the end of the list.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        mRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        loadPage(page);
    }

    private void onLoadMore(RefreshLayout refreshlayout) {
        // Pre-increments so the field already holds the new page; e.g. after pages 1 and 2 are
        // loaded it becomes 3 and page 3 is requested.
        loadPage(++page);
    }

    private void loadFirstPage() {
        loadPage(page);
    }

    public void loadPage(int pageNum) {
        new InvoiceApi().getVirtualRecords(pageNum, new BaseStateSubscriber<MyVirtualBean>() {
            @Override
            public void onSuccess(MyVirtualBean virtualBeans) {
                // Stops the indicator first, even when the response carries no records.
                finishLoading();
                // A null bean or a null record list leaves the balances and the list unchanged.
                if (virtualBeans != null && virtualBeans.getDatas() != null) {
                    tvCurrent.setText(NumberUtils.formatTwoDecimals(virtualBeans.getVirtualCurrenvyAvial()) + "");
                    tvTotal.setText(NumberUtils.formatTwoDecimals(virtualBeans.getVirtualCurrenvySum()) + "");
                    // Page 1 (first load or refresh) replaces the list; later pages append to it.
                    if (pageNum == 1) {
                        items.clear();
                    }
                    items.addAll(virtualBeans.getDatas());
                    mAdapter.setDatas(items, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finishLoading();
                // Undoes onLoadMore's increment only if this failing request is still the latest
                // one. E.g. page 3 fails while page is 3, so page drops to 2 and the next
                // load-more asks for page 3 again; if a refresh reset page to 1 in the meantime,
                // nothing changes.
                if (pageNum > 1 && page == pageNum) {
                    page--;
                }
            }
        });
    }

    private void finishLoading() {
        // Decides by the page field, not by the request's own page number, so it follows the
        // latest request.
        if (page == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    class MyVirtualAdapter extends BaseRecyclerAdapter<MyVirtualBean2> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyVirtualItemHolder holder = new MyVirtualItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_myvirtual, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyVirtualItemHolder itemHolder = (MyVirtualItemHolder) holder;
            MyVirtualBean2 bean = datas.get(position);
            itemHolder.titleView.setText(bean.getName());
            // Symbol 0 prefixes "+" and symbol 1 prefixes "-" to the amount, which is formatted to
            // two decimals and inserted into the string resource's format; any other symbol sets
            // no status text.
            if (bean.getSymbol() == 0) {//0、正
                itemHolder.statusView.setText("+" + String.format(getString(R.string.user_center_integral_individual), NumberUtils.formatDecimals(bean.getMoney(), 2) + ""));
            } else if (bean.getSymbol() == 1) {//1、负
                itemHolder.statusView.setText("-"+String.format(getString(R.string.user_center_integral_individual), NumberUtils.formatDecimals(bean.getMoney(), 2) + ""));
            }
            // The create date is turned into a string by concatenation, then formatted to minute
            // precision.
            itemHolder.timeView.setText(DateUtils.formatDateMinute(bean.getCreateDate() + ""));
        }

        private class MyVirtualItemHolder extends ItemViewHolder {
            private TextView titleView;
            private TextView timeView;
            private TextView statusView;

            public MyVirtualItemHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.mi_title);
                timeView = (TextView) itemView.findViewById(R.id.mi_time);
                statusView = (TextView) itemView.findViewById(R.id.mi_status);
            }
        }
    }
}
