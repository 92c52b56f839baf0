/*
 * Shows in-progress orders in a pull-to-refresh list. onCreate builds the views, then asks the
 * presenter for the going list with a loading dialog; pulling down asks again without one. The
 * presenter answers through showGoingList or getGoingListFaile, and both stop any running refresh
 * animation. The activity and its OrderListAdapter share one orders list, so new data is copied
 * into that list rather than replacing it.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;
import com.torretro.brarolin.module.order.list.GoingOrderListPresenter;
import com.torretro.brarolin.module.order.ui.adapter.OrderListAdapter;
import com.torretro.brarolin.module.order.ui.contract.OrderListContract;
import com.torretro.brarolin.widget.DRecyclerView.LinearDividerDecoration;

import brarolin.dz.business.common.widget.EPTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行中的订单列表
 */
public class GoingListActivity extends BaseMVPActivity implements OrderListContract.OrderListView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OrderListAdapter adapter;
    private ArrayList orders;
    private TextView titleView;
    private TextView emptyView;

    /**
     * Each call returns a fresh presenter from createPresenter. loadOrders casts the inherited
     * presenter field to OrderListPresenter, so whatever is stored there must implement that
     * interface.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    protected OrderListContract.OrderListPresenter createPresenter() {
        return new GoingOrderListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_list);
        initViews(savedInstanceState);
        // initViews has already built the adapter and empty view, so they are ready for the
        // callback. The first load passes true to show a dialog.
        loadOrders(true);
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews(Bundle savedInstanceState) {
        EPTitleBar titleBar = (EPTitleBar) findViewById(R.id.orderListTitleBar);
        emptyView = (TextView) findViewById(R.id.tv_no_result);
        titleBar.setLeftListener(this::onBackClick);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-down refresh is used, so every response replaces the whole list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);


        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);

        recyclerView = (RecyclerView) findViewById(R.id.rv_order_list);
        initRecyclerView();

        titleView = (TextView) findViewById(R.id.tv_order_list_title);
        titleView.setText(R.string.going_order);
    }



    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // A pull already shows the refresh header, so no dialog is requested.
        loadOrders(false);
    }

    private void loadOrders(boolean isShowDialog) {
        ((OrderListContract.OrderListPresenter) presenter).loadGoingList(this, isShowDialog);
    }

    private void initRecyclerView() {
        // This list object is handed to the adapter and later cleared and refilled in place.
        // Assigning a new list to orders would leave the adapter showing the old one.
        orders = new ArrayList();
        adapter = new OrderListAdapter(getActivity(), orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showGoingList(List<OrderListItemBean> list) {
        hideRefresh();
        // An empty result clears the rows that were already displayed and shows the empty view.
        if (list.size() <= 0) {
            orders.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            orders.clear();
            orders.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getGoingListFaile() {
        // On failure the current rows and empty view stay as they were; only the refresh header is
        // stopped.
        hideRefresh();
    }

    private void hideRefresh() {
        // finishRefresh runs only while the header is refreshing, so the result of the
        // dialog-driven first load leaves the header alone.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
