/*
 * Lists the user's points records page by page, with pull-to-refresh and a load-more footer the
 * user must pull. onCreate finds the views, wires the refresh layout and loads page 1. Refresh
 * resets pageIndex to 1 and load-more advances it, and both go through loadPoints. Page 1 replaces
 * the shared items list while later pages append to it, and the whole list is handed to the
 * adapter each time. pageIndex is state shared by the listeners, the loadPoints callbacks and
 * finishRefresh.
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
import com.torretro.brarolin.model.vo.result.IntegralListResult;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;

import java.util.ArrayList;

public class MyIntegralActivity extends BaseTitleBarActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IntegralAdapter adapter;
    private TextView emptyView;
    /**
     * Collects rows across pages; it is cleared only when page 1 returns data.
     */
    private ArrayList<IntegralListResult.DataBean.PointsDetailDataBean> items = new ArrayList<>();
    /**
     * Page most recently asked for; starts at 1 and drops back when a later page fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myintegra);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle("积分");
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Views must be found and the adapter attached before the first load, because the callbacks
     * use recyclerView, emptyView and adapter.
     */
    private void onRetry() {
        onCommonUsedSaved();
        loadFirstPage();
    }

    private void onCommonUsedSaved() {
        emptyView = (TextView) findViewById(R.id.mi_noresult);
        initRecyclerAndRefresh();
    }

    private void loadFirstPage() {
        loadPoints(pageIndex);
    }

    private void initRecyclerAndRefresh() {
        adapter = new IntegralAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // With auto load-more off, further pages load only when the user pulls the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout refresh) {
        pageIndex = 1;
        loadPoints(1);
    }


    /**
     * The index advances before the request and is rolled back on error. For example, after
     * page 2 fails, the next load-more asks for page 2 again.
     */
    private void onLoadMore(RefreshLayout refresh) {
        pageIndex++;
        loadPoints(pageIndex);
    }

    /**
     * The callbacks capture page, so they act on the page this request asked for even if pageIndex
     * has changed since.
     */
    public void loadPoints(int page) {
        new InvoiceApi().getIntegralList(page, new BaseStateSubscriber<IntegralListResult>() {
            @Override
            public void onSuccess(IntegralListResult result) {
                // Called first so the header or footer stops on both the empty path and the filled
                // path.
                finishRefresh();
                // Null data, a null list and an empty list are treated alike. On page 1 this shows
                // the empty view. On a later page the shown rows and pageIndex stay as they are,
                // so the next load-more asks for the page after it.
                if(result.getData() == null || (result.getData().getList() == null || result.getData().getList().size() == 0)){
                    if(page == 1){
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Example: a refresh returning 20 rows replaces what was shown; a page 2 of 20
                    // rows then appends to make 40.
                    if(page == 1)   items.clear();
                    items.addAll(result.getData().getList());
                    adapter.setDatas(items, true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An error on page 1 hides the list. On later pages, the rows already shown stay.
                super.onError(throwable);
                if(page == 1){
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Runs before the rollback so pageIndex still equals the failed page, and the
                // footer rather than the header is stopped.
                finishRefresh();
                // Rolls back only if no refresh or newer load has changed pageIndex meanwhile. For
                // example, if a refresh set it to 1 while page 3 was pending, it stays 1.
                if(page > 1 && pageIndex == page) pageIndex--;
            }
        });
    }

    private void finishRefresh() {
        // The indicator is chosen from pageIndex, not from the page of the reply. A value of 1
        // ends the header refresh, and any other value ends the load-more footer.
        if(pageIndex == 1)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishLoadMore();
    }

    private class IntegralAdapter extends BaseRecyclerAdapter<IntegralListResult.DataBean.PointsDetailDataBean> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IntegralViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.my_integral_lv_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IntegralViewHolder viewHolder = (IntegralViewHolder) holder;
            IntegralListResult.DataBean.PointsDetailDataBean item = datas.get(position);
            viewHolder.timeText.setText(DateUtils.formatDateMinute(item.getCreateDate()));
            viewHolder.typeText.setText(item.getName());
            // Type 1 is shown with a minus sign and every other type with a plus; for example, 50
            // points of type 1 reads "-50".
            if (item.getType() == 1)
                viewHolder.moneyText.setText("-" + item.getPoints());
            else
                viewHolder.moneyText.setText("+" + item.getPoints());


        }

        private class IntegralViewHolder extends ItemViewHolder{
            private TextView typeText;
            private TextView timeText;
            private TextView moneyText;
            public IntegralViewHolder(View itemView) {
                super(itemView);
                typeText = (TextView) itemView.findViewById(R.id.mi_type);
                timeText = (TextView) itemView.findViewById(R.id.mi_time);
                moneyText = (TextView) itemView.findViewById(R.id.mi_money);

            }
        }
    }
}
