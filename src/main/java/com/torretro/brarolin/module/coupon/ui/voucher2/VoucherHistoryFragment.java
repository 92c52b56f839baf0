/*
 * Shows the account's past coupons for its city and loads page 1 when the view is created. A
 * pull-down sets pullStatus to DOWN and a pull-up sets UP, and both then call
 * getVoucherHistoryList. That method updates pageNum, checks for a city id and sends the request.
 * The success callback replaces or extends the shared coupons list that the adapter renders, and
 * it treats a page of fewer than 10 rows as the last. The callback reads the pullStatus field when
 * the response arrives, so that value decides how the page is merged.
 */
package com.torretro.brarolin.module.coupon.ui.voucher2;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.BaseCouponsBeanV4;
import com.torretro.brarolin.model.vo.item.CouponBean;
import com.torretro.brarolin.model.vo.requestbody.SelectCouponsListRequesBody;
import com.torretro.brarolin.module.coupon.ui.voucher.VoucherAdapter;
import com.torretro.brarolin.module.coupon.ui.widget.CouponFootView;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.widget.DRecyclerView.DRecyclerView;

import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.ui.widget.FixedRecycleView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

/**
 * 券历史记录Fragment
 */
public class VoucherHistoryFragment extends Fragment {
    private SmartRefreshLayout refreshView;
    private FixedRecycleView recycleView;
    /**
     * Refers to the same object as refreshView, used through the refresh interface for refresh,
     * load more and no-more-data state.
     */
    private RefreshLayout refreshLayout;
    //原始数据
    private ArrayList<BaseCouponsBeanV4> coupons = new ArrayList<>();
    //adapter
    private VoucherAdapter adapter;
    /**
     * DOWN replaces the list from page 1, UP appends the next page, and NORMAL leaves pageNum
     * unchanged and still sends a request.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * The last page requested; it stays 0 until the first load sets it to 1.
     */
    private int pageNum = 0;

    private TextView headTitle;
    private FixedNestedScrollView nestedScrollView;
    private TextView headCenterTitle;
    /**
     * 54 dp in pixels; scroll offsets at or past it show the centered title.
     */
    private int scrollThreshold;
    private LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voucher_history, container, false);
        initData(rootView);
        // initData has already set pullStatus to DOWN, so this first request asks for page 1.
        getVoucherHistoryList();
        return rootView;
    }

    private void initData(View rootView) {
        scrollThreshold = DeviceUtils.dpToPx(54.0F);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        refreshView = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        this.refreshLayout = this.refreshView;
        recycleView = (FixedRecycleView) rootView.findViewById(R.id.recycleView);
        nestedScrollView = (FixedNestedScrollView) rootView.findViewById(R.id.fixedNestedScrollView);
        headTitle = (TextView) rootView.findViewById(R.id.tv_head_title);
        headCenterTitle = (TextView) rootView.findViewById(R.id.tv_head_center_title);
        // Uses its own empty layout id, ll_no_voucher_history, for the no-data state.
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_voucher_history);

        bindListeners(rootView);
        setupList();

    }

    private void bindListeners(View rootView) {
        rootView.findViewById(R.id.rl_left).setOnClickListener(this::onBackClick);
        nestedScrollView.setOnScrollChangeListener(new ControllableScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At a density of 3 the threshold is 162 px, so a scrollY of 162 shows the
                // centered title and a scrollY of 161 shows the left one.
                if (scrollY >= scrollThreshold) {
                    headCenterTitle.setVisibility(View.VISIBLE);
                    headTitle.setVisibility(View.GONE);
                } else {
                    headCenterTitle.setVisibility(View.GONE);
                    headTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void setupList() {
        pullStatus = PullStatus.DOWN;
        // The adapter receives the coupons list that the callback fills, and the value 2.
        adapter = new VoucherAdapter(getActivity(), coupons, 2);
        recycleView.setHasFixedSize(true);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.addItemDecoration(new DRecyclerView.BottomSpaceDecoration(32));
        recycleView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        CouponFootView footer = new CouponFootView(getActivity());
        footer.setBackgroundColor(Color.parseColor("#ffe6eaef"));
        refreshLayout.setRefreshFooter(footer);
        // Pull-down refresh stays enabled, and both pull directions end in getVoucherHistoryList.
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshListener((layout) -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((layout) -> onLoadMore(layout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.DOWN;
        getVoucherHistoryList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.UP;
        getVoucherHistoryList();
    }

    private void getVoucherHistoryList() {
        if (pullStatus == PullStatus.UP) {
            // The counter changes before the city check. When no city is known, the UP step is
            // undone and no request is sent.
            pageNum++;
        } else if (pullStatus == PullStatus.DOWN) {
            pageNum = 1;
        }
        // With no account or no city id, the method returns without a request after
        // finishing the pull action.
        Integer cityId = AccountManager.getInstance().getAccount() == null ? null : AccountManager.getInstance().getAccount().getCityId();
        if (cityId == null) {
            if (pullStatus == PullStatus.UP) {
                pageNum--;
            }
            com.torretro.brarolin.util.RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            return;
        }
        // The body carries 3, 2, the city id and the page number; the values 3 and 2 are passed as
        // they stand.
        SelectCouponsListRequesBody body = new SelectCouponsListRequesBody(3, 2, cityId, pageNum);
        new CouponApi().selectCoupons(body, new BaseStateSubscriber<DZBaseResponse<CouponBean<BaseCouponsBeanV4>>>() {
            @Override
            public void onSuccess(DZBaseResponse<CouponBean<BaseCouponsBeanV4>> response) {
                // Once the activity is finishing or destroyed, the response is dropped and the
                // list stays unchanged.
                if (DeviceUtils.isActivityFinishedOrDestroyed(getActivity()))
                    return;
                boolean hasNext = false;
                if (pullStatus == PullStatus.DOWN) {
                    coupons.clear();
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        coupons.addAll(response.getData().getData());
                        // After clear, coupons holds only this page, so 10 or more rows mean
                        // another page may follow, and 9 rows mark the last page.
                        if (coupons.size() >= 10) {
                            hasNext = true;
                        } else {
                            hasNext = false;
                        }
                    }
                } else if (pullStatus == PullStatus.UP) {
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        // For example, a pull-up page of 10 rows keeps load more active, and a
                        // page of 4 rows switches the footer to no more data.
                        hasNext = response.getData().getData().size() >= 10 ? true : false;
                        coupons.addAll(response.getData().getData());
                    }
                }
                // An empty list disables load more and shows the empty layout. Otherwise the list
                // is shown and redrawn, and the footer is told whether more pages remain.
                if (coupons.size() < 1) {
                    refreshLayout.setEnableLoadMore(false);
                    toggleEmptyView(false);
                } else {
                    toggleEmptyView(true);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setNoMoreData(!hasNext);
                }

                // Ends the refresh or load-more animation that matches pullStatus after each
                // successful response.
                com.torretro.brarolin.util.RefreshUtils.finishPullAction(pullStatus, refreshLayout);

            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (DeviceUtils.isActivityFinishedOrDestroyed(getActivity()))
                    return;
                // The error path keeps the list and the empty view as they were, and steps the
                // page counter back after a failed load more.
                if (pullStatus == PullStatus.UP) {
                    pageNum--;
                }
                com.torretro.brarolin.util.RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            }
        });
    }


    private void toggleEmptyView(boolean hasData) {
        // hasData true shows the list and hides the history empty layout, and false does the
        // opposite.
        refreshView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

}
