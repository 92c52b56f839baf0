/*
 * Lists the user's balance records page by page, with pull-to-refresh and a load-more footer the
 * user must pull. Setup finds the views and wires the refresh layout before page 1 loads. Refresh
 * resets pageIndex to 1 and load-more advances it, and both go through loadRecords. Page 1
 * replaces the shared items list while later pages append, and the adapter receives the full list
 * after each page that returns one. Each row shows a time, a name and an amount whose sign and
 * rounding depend on the record's symbol.
 */
package com.torretro.brarolin.module.user.ui.activity;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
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
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.SelectByBagRemainResult;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

public class MyRemainActivity extends BaseTitleBarActivity {

    private RecyclerView recyclerView;
    private RemainAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Rows gathered across pages; it is cleared only when page 1 returns a list.
     */
    private ArrayList<SelectByBagRemainResult.ListBean> items = new ArrayList<>();
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myremain);
        // The first request starts here, before the title bar is set; the views it needs are found
        // inside onRetry before the load begins.
        onRetry();
        setCustomerTitleBar(new TitleBarV1(this));
        setHeaderLeftTitle(getResources().getString(R.string.wallet_recharge_history));
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        onCommonUsedSaved();
        loadFirstPage();
    }

    private void onCommonUsedSaved() {
        emptyView = (TextView) findViewById(R.id.mr_noresult);
        initRecyclerAndRefresh();
    }

    private void loadFirstPage() {
        loadRecords(pageIndex);
    }

    private void initRecyclerAndRefresh() {
        adapter = new RemainAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // With auto load-more off, more records load only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout refresh) {
        pageIndex = 1;
        loadRecords(1);
    }


    private void onLoadMore(RefreshLayout refresh) {
        pageIndex++;
        loadRecords(pageIndex);
    }

    private void finishRefresh() {
        if (pageIndex == 1)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
    }

    /**
     * The callbacks capture page, so they compare against the page this request asked for, not the
     * current pageIndex.
     */
    public void loadRecords(int page) {
        new InvoiceApi().getBagRemainList(page, new BaseStateSubscriber<SelectByBagRemainResult>() {
            @Override
            public void onSuccess(SelectByBagRemainResult result) {
                // Stops the header or footer before the views change, choosing between them by
                // pageIndex at the moment the reply arrives.
                finishRefresh();
                // Only a null list counts as empty here, and it hides the list on any page, not
                // just page 1. An empty but non-null list keeps the list visible and adds nothing.
                if (result.getList() == null) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Example: a refresh with 10 rows replaces what was shown; page 2 with 10 rows
                    // then makes 20.
                    if (page == 1) items.clear();
                    items.addAll(result.getList());
                    adapter.setDatas(items, true);

                }
            }

            @Override
            public void dispatchError(ApiException error) {
                // An error on page 1 hides the list; on later pages the rows already shown stay.
                // Then the refresh state ends.
                super.dispatchError(error);
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Called before the rollback so pageIndex still matches the failed page, and the
                // load-more footer is the one stopped.
                finishRefresh();
                // Example: page 3 fails while pageIndex is 3, so it becomes 2 and the next
                // load-more asks for page 3 again. If a refresh has reset it to 1 in the meantime,
                // it stays 1.
                if (page > 1 && pageIndex == page) pageIndex = page - 1;
            }
        });
    }


    class RemainAdapter extends BaseRecyclerAdapter<SelectByBagRemainResult.ListBean> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RemainViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.my_remain_lv_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemainViewHolder viewHolder = (RemainViewHolder) holder;
            SelectByBagRemainResult.ListBean item = datas.get(position);
            // The creation date is turned into a string by concatenation before formatting,
            // whatever its stored type.
            viewHolder.timeText.setText(DateUtils.formatDateMinute("" + item.getCreateDate()));
            viewHolder.typeText.setText(item.getName());

            // Symbol 0 gets a plus sign with formatDecimals to two places. Symbol 1 gets a minus
            // sign with the round-up variant to two places. Any other symbol sets no text on the
            // amount view.
            if (item.getSymbol() == 0)
                viewHolder.moneyText.setText("+" + NumberUtils.formatDecimals(item.getMoney(), 2));
            else if (item.getSymbol() == 1)
                viewHolder.moneyText.setText("-" + NumberUtils.formatDecimalsRoundUp(item.getMoney(), 2));


        }

        private class RemainViewHolder extends ItemViewHolder {
            private TextView typeText;
            private TextView timeText;
            private TextView moneyText;
            public RemainViewHolder(View itemView) {
                super(itemView);
                typeText = (TextView) itemView.findViewById(R.id.mr_type);
                timeText = (TextView) itemView.findViewById(R.id.mr_time);
                moneyText = (TextView) itemView.findViewById(R.id.mr_money);


            }
        }
    }
}
