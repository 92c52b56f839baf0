/*
 * Shows the user's orders page by page in a scrolling screen with pull-down refresh and pull-up
 * load-more. onCreate calls onRetry, which wires the views and loads the first page; pull-down and
 * pull-up set pullStatus and return to onCommonUsedSaved, which turns it into a page number for
 * requestOrders. The response handler either replaces or extends orderList, which the adapter
 * shares, and judges from the row count whether more pages remain. When the intent asks for it,
 * back opens the main screen instead of returning.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;
import com.torretro.brarolin.module.coupon.ui.widget.OrderListFootView;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceCenterActivity;
import com.torretro.brarolin.module.order.ui.adapter.OrderListAdapter;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.util.RefreshUtils;
import com.torretro.brarolin.widget.DRecyclerView.LinearDividerDecoration;

import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.ui.widget.FixedRecycleView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderListActivity extends BaseEventActivity {

    private OrderApi orderService;
    private SmartRefreshLayout refreshLayout;
    private RefreshLayout refresh;
    private FixedRecycleView recycleView;
    private OrderListAdapter orderAdapter;
    /**
     * The same list instance is handed to the adapter and is only cleared and refilled, never
     * replaced, so notifyDataSetChanged shows the new rows.
     */
    private List<OrderListItemBean> orderList;
    /**
     * Decides both the page to request and, when the response arrives, whether it replaces or
     * extends the list; it is read at arrival, not when the request was sent.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Page number minus one: 0 after a refresh, 1 after the first load-more, which fetched page 2.
     */
    private int pageIndex = 0;
    private TextView noResultView;
    /**
     * Holds the delayed footer updates so onDestroy can cancel them.
     */
    private final CompositeDisposable noMoreDataTimers = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        orderService = new OrderApi();
        setEnableTitleBar(false);
        // pullStatus is still NORMAL here, so this ends by loading page 1.
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of back is considered; repeats and key-ups fall through to the
        // default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // With nextAction 1, back opens the main screen and closes this one; any other value
            // keeps the default back behaviour.
            if (nextAction == 1) {
                RouteNavigator.openMainWithAnimation(this);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isBackHandled() {
        // Same rule for the base class's own back handling.
        if (nextAction == 1) {
            RouteNavigator.openMainWithAnimation(this);
            finish();
            return true;
        }
        return super.isBackHandled();
    }

    /**
     * Filled from "extra_next_action" with 0 as default; only 1 has a meaning here.
     */
    private int nextAction = 0;

    /**
     * 后续流程
     * nextAction = 1 Main Action
     */
    private void onRetry() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        nextAction = intent.getIntExtra("extra_next_action", 0);
        findViewById(R.id.rl_left).setOnClickListener(this::onHeaderRightTextClick);
        findViewById(R.id.rl_right).setOnClickListener(this::onHeaderRightIconClick);

        titleView = findViewById(R.id.tv_head_title);
        // Once the content scrolls 54dp, converted to pixels, the centred title replaces the
        // header title, and scrolling back above it swaps them again.
        titleScrollThreshold = DeviceUtils.dpToPx(54.0F);
        centerTitleView = findViewById(R.id.tv_head_center_title);
        refreshLayout = findViewById(R.id.refreshLayout);
        nestedScrollView = findViewById(R.id.fixedNestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new ControllableScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY >= titleScrollThreshold) {
                    centerTitleView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                } else {
                    centerTitleView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        });
        refresh = refreshLayout;
        recycleView = findViewById(R.id.recycleView);
        recycleView.setHasFixedSize(true);

        noResultView = findViewById(R.id.tv_no_result);

        // Nested scrolling is off so the outer scroll view moves the list and reports the
        // positions the title switch uses.
        recycleView.setNestedScrollingEnabled(false);
        orderList = new ArrayList<>();
        orderAdapter = new OrderListAdapter(getActivity(), orderList);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.addItemDecoration(new LinearDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycleView.setAdapter(orderAdapter);

        refresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh.setRefreshFooter(new OrderListFootView(getActivity()));

        // Auto load-more is off, so the footer must be pulled to fetch the next page.
        refresh.setEnableAutoLoadMore(false);
        // The casts pick which listener interface each method reference implements.
        refresh.setOnRefreshListener((OnRefreshListener) this::onPullDown);
        refresh.setOnLoadMoreListener((OnLoadMoreListener) this::onPullUp);

        onCommonUsedSaved();
    }

    private void onHeaderRightTextClick(View view) {

        finish();
    }

    /**
     * 发票中心
     */
    private void onHeaderRightIconClick(View view) {

        launch(this, InvoiceCenterActivity.class);
    }

    private TextView titleView;
    private int titleScrollThreshold;
    private TextView centerTitleView;
    private FixedNestedScrollView nestedScrollView;

    private void onPullDown(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.DOWN;
        onCommonUsedSaved();
    }

    private void onPullUp(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.UP;
        onCommonUsedSaved();
    }

    /**
     * 分页
     */
    private void onCommonUsedSaved() {
        // Load-more increments first, then adds one for the request: from pageIndex 0 it becomes 1
        // and page 2 is requested.
        if (pullStatus == PullStatus.UP) {
            requestOrders(++pageIndex + 1);
        } else if (pullStatus == PullStatus.DOWN || pullStatus != PullStatus.UP) {
            pageIndex = 0;
            requestOrders(1);
        }
    }

    private void requestOrders(int pageIndex) {
        orderService.getOrderList(pageIndex, 0, 0, new BaseStateSubscriber<DZBaseResponse<List<OrderListItemBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<List<OrderListItemBean>> result) {
                boolean hasMore = false;
                if (pullStatus == PullStatus.UP) {
                    List<OrderListItemBean> data = result.getData();
                    if (data == null) {
                        hasMore = false;
                    } else {
                        if (data.size() > 0) {
                            orderList.addAll(result.getData());
                        }
                        // Fewer than 10 rows, say 7, marks the last page; exactly 10 counts as
                        // possibly more, so a full last page is followed by one empty request.
                        if (result.getData().size() < 10) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    }
                } else {
                    // A refresh replaces the whole list, and hasMore is then judged on the total,
                    // which is the size of page 1.
                    orderList.clear();
                    if (result.getData() != null) {
                        orderList.addAll(result.getData());
                    }
                    if (orderList.size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                }

                // An empty list shows the no-result view and schedules no footer update, so the
                // footer keeps its last state.
                if (orderList == null || orderList.size() < 1) {
                    recycleView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                    boolean finalHasMore = hasMore;
                    // The footer's no-more-data state is set 2 seconds later on the main thread;
                    // the timer is kept so onDestroy can cancel it.
                    noMoreDataTimers.add(Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((aLong) -> updateNoMoreData(finalHasMore, aLong)));
                }

                orderAdapter.notifyDataSetChanged();
                // Ends the header or footer animation that matches the current status.
                RefreshUtils.finishPullAction(pullStatus, refresh);
            }

            private void updateNoMoreData(boolean hasMore, Long aLong) throws Exception {
                refresh.setNoMoreData(!hasMore);
            }


            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (pullStatus == PullStatus.UP) {
                    // A failed load-more undoes the increment so the next pull-up asks for the
                    // same page: pageIndex going from 1 to 2 requested page 3, and after the
                    // failure it is 1 again, so page 3 is asked once more.
                    OrderListActivity.this.pageIndex--;
                }
                RefreshUtils.finishPullAction(pullStatus, refresh);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the order requests; disposing the timers keeps them from touching refresh after
        // the screen is gone.
        orderService.dispose();
        noMoreDataTimers.dispose();
        LogAutoHelper.onActivityDestroy(this);
    }

}
