/*
 * Wraps a RecyclerView in a SmartRefreshLayout and turns pull-down and pull-up gestures into page
 * requests, while the caller does the actual loading. A gesture sets pullStatus and calls
 * requestNextPage, which reports the status and a page number through OnRefreshStatusListener. The
 * caller answers with setDatas for a fresh first page or appendDatas for a further page. pageIndex
 * is the last page shown: refreshes and setDatas reset it to 1, and it advances only when
 * appendDatas receives items. An empty first page replaces the list with the empty view.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import brarolin.dz.ep.R;
import brarolin.dz.ep.enums.PullStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 企业服务-通用带刷新脚布的垂直滑动列表 RecyclerView
 */

public class EPCommonVerticalRecyclerView<T extends BaseRecyclerAdapter<D>, D> extends LinearLayout {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Only appendDatas increments this, so a load-more that brings no items asks for the same page
     * again next time.
     */
    private int pageIndex = 1;
    private T adapter;
    private OnRefreshStatusListener statusListener;
    private OnItemClickListener itemClickListener;
    /**
     * Records which gesture started the current request; it stays NORMAL until the first pull.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    private NestedScrollView emptyView;

    public EPCommonVerticalRecyclerView(Context context) {
        this(context, null);
    }

    public EPCommonVerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPCommonVerticalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_refresh_recycler_view, this, true);
        refreshLayout = findViewById(R.id.srl_common_refresh);
        recyclerView = findViewById(R.id.rv_common_recycler_view);
        emptyView = findViewById(R.id.tv_empty_view);
        // The list needs a layout manager to show items; this one stacks them vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initRefreshLayout(refreshLayout);
    }

    // 初始化刷新组件
    private void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new TripFooter(getContext()));
        refreshLayout.setEnableLoadMore(true);
        // The casts select the SmartRefresh listener interfaces for these method references.
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this::onRefresh);
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this::onLoadMore);
    }

    private void onRefresh(RefreshLayout layout) {
        pullStatus = PullStatus.DOWN;
        requestNextPage();
    }

    private void onLoadMore(RefreshLayout layout) {
        pullStatus = PullStatus.UP;
        requestNextPage();
    }

    public void setAdapter(T adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Item clicks are forwarded with the adapter's whole data list so the listener can index
        // it by position; long clicks do nothing.
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position, EPCommonVerticalRecyclerView.this.adapter.getDatas());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            // Only clears the no-more-data flag so load-more works again; it does not end a
            // running refresh or load animation.
            refreshLayout.setNoMoreData(false);
        }
    }

    public T getCommonAdapter() {
        return adapter;
    }

    public void setRefreshStatusListener(OnRefreshStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener<D> {
        void onClick(int position, List<D> data);
    }

    // 请求下一页
    private void requestNextPage() {
        // A pull-down ends the refresh animation at once, before any data is requested, and
        // re-enables load-more.
        if (pullStatus == PullStatus.DOWN) {
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh();
        }
        if (pullStatus == PullStatus.UP) {
            // Asks for the page after the last one shown without changing pageIndex; e.g. after
            // page 2 was appended, the listener receives 3.
            notifyStatusChange(pullStatus, pageIndex + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            pageIndex = 1;
            notifyStatusChange(pullStatus, pageIndex);
        }
    }

    /**
     * 设置数据集合
     *
     * @param datas
     */
    public void setDatas(ArrayList<D> datas) {
        // The list counts as page 1 and replaces the adapter's contents.
        pageIndex = 1;
        adapter.setDatas(datas, true);
        // Null or empty data shows the empty view instead of the list.
        showEmptyView(datas == null || datas.size() == 0);
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    public ArrayList<D> getAllDatas() {
        return (ArrayList<D>) adapter.getDatas();
    }

    // 下拉加载时，有数据可以加载
    public void finishLoadMore() {
        // Passes false as SmartRefresh's success flag, ending the load-more animation as
        // unsuccessful.
        refreshLayout.finishLoadMore(false);
    }

    /**
     * 追加数据集合
     *
     * @param datas
     */
    public void appendDatas(ArrayList<D> datas) {
        // A null or empty page marks the end of the data, so the footer shows its no-more text and
        // stops loading until a pull-down or stopRefresh clears the flag.
        if (datas == null || datas.isEmpty()) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMore();
            return;
        }
        // Trace: after setDatas pageIndex is 1, the listener was asked for page 2, and a non-empty
        // reply here raises pageIndex to 2.
        pageIndex++;
        adapter.addDatas(datas, true);
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 重新设置加载更多
     */
    public void resetLoadMore() {
        refreshLayout.finishLoadMore(false);
    }

    public interface OnRefreshStatusListener {
        void onRefreshStatusChange(PullStatus status, int pageIndex);
    }

    /**
     * 通知状态改变
     *
     * @param status
     * @param pageIndex
     */
    private void notifyStatusChange(PullStatus status, int pageIndex) {
        if (statusListener != null) {
            statusListener.onRefreshStatusChange(status, pageIndex);
        }
    }

    /**
     * 脚布
     */
    class TripFooter extends ClassicsFooter {

        /**
         * Replaces ClassicsFooter's default texts for the no-more-data and load-failed states.
         */
        public TripFooter(Context context) {
            super(context);
            mTextNothing = "没有更多行程啦";
            mTextFailed = "行程加载失败，请上拉重试";
        }
    }

    /**
     * Exactly one of the list and the empty view is visible after each call.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
