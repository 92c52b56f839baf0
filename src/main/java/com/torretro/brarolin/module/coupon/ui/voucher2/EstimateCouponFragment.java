/*
 * Shows a paged list of estimated coupons, fetched with a request body that the fragment arguments
 * carry under "extra_estimate_coupon_reques". onCreateView binds the views, sets up the list and
 * the refresh layout, and then loads page 1. A pull-up from the footer calls onLoadMore, which
 * sets pullStatus to UP and fetches the next page. Both paths go through getEstimateCouponList,
 * which sets pageNum, and then requestPage, whose callback merges the page into the shared coupons
 * list the adapter renders. The callback reads the pullStatus field when the response arrives, so
 * that value decides whether the page replaces the list or extends it.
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
import com.torretro.brarolin.model.vo.item.PriceCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.module.coupon.ui.voucher.VoucherAdapter;
import com.torretro.brarolin.module.coupon.ui.widget.CouponFootView;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.widget.DRecyclerView.DRecyclerView;

import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.ui.widget.FixedRecycleView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

/**
 * 预估券列表Fragment
 */
public class EstimateCouponFragment extends Fragment {
    /**
     * The same object as refreshLayout: this typed field is used to toggle visibility, and the
     * interface field drives refresh and load more.
     */
    private SmartRefreshLayout refreshView;
    private FixedRecycleView recycleView;
    private RefreshLayout refreshLayout;
    //原始数据
    private ArrayList<BaseCouponsBeanV4> coupons = new ArrayList<>();
    //adapter
    private VoucherAdapter adapter;
    /**
     * DOWN means the next response replaces the list from page 1, and UP means it is appended;
     * NORMAL, the initial value, makes getEstimateCouponList send nothing, so setupList sets DOWN
     * before the first load.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * The last page requested; it stays 0 until the first load sets it to 1.
     */
    private int pageNum = 0;

    /**
     * Read from the arguments in initData; requestPage writes each page number into this same
     * object before sending it.
     */
    private GetPriceCouponsListRequesBody requestBody;

    private TextView headTitle;
    private FixedNestedScrollView nestedScrollView;
    private TextView headCenterTitle;
    /**
     * 54 dp in pixels; scroll offsets at or past it swap the left title for the centered one.
     */
    private int scrollThreshold;
    private LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        // initData must run first, because it binds the views and the adapter and sets pullStatus
        // to DOWN, which the load below needs.
        initData(rootView);
        getEstimateCouponList();
        return rootView;
    }

    private void initData(View rootView) {
        // The fragment expects its arguments to hold the request body under this key.
        requestBody = (GetPriceCouponsListRequesBody) getArguments().getSerializable("extra_estimate_coupon_reques");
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
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_voucher);

        bindListeners(rootView);
        setupList();

    }

    private void bindListeners(View rootView) {

        rootView.findViewById(R.id.rl_left).setOnClickListener(this::onBackClick);
        nestedScrollView.setOnScrollChangeListener(new ControllableScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For example, at a density of 3 the threshold is 162 px, so a scrollY of 162
                // shows the centered title and a scrollY of 161 shows the left one.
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
        // The adapter receives the coupons list that requestPage fills, and 3 as its third
        // argument.
        adapter = new VoucherAdapter(getActivity(), coupons, 3);
        recycleView.setHasFixedSize(true);
        // The list does not take part in nested scrolling, so the enclosing FixedNestedScrollView
        // does the scrolling and reports the offsets used for the title swap.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.addItemDecoration(new DRecyclerView.BottomSpaceDecoration(32));
        recycleView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        CouponFootView footer = new CouponFootView(getActivity());
        footer.setBackgroundColor(Color.parseColor("#ffe6eaef"));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-down refresh is turned off, so the list is reloaded from page 1 only when the view
        // is created; the refresh listener below stays registered.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnRefreshListener((layout) -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((layout) -> onLoadMore(layout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.UP;
        getEstimateCouponList();
    }

    private void refreshList() {
        pullStatus = PullStatus.DOWN;
        getEstimateCouponList();
    }

    private void getEstimateCouponList() {
        if (pullStatus == PullStatus.UP) {
            // The page advances before the request. For example, after pages 1 and 2 the next
            // pull-up asks for page 3. A failed pull-up steps the counter back.
            pageNum++;
            requestPage(pageNum);
        } else if (pullStatus == PullStatus.DOWN) {
            pageNum = 1;
            requestPage(pageNum);
        }
    }

    private void requestPage(int page) {
        // The body from the arguments is reused, so the page number set here stays on it between
        // requests.
        final GetPriceCouponsListRequesBody body = requestBody;
        body.setPageNum(page);

        new CouponApi().getPriceCoupons(body, new BaseStateSubscriber<DZBaseResponse<CouponBean<PriceCouponsBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<CouponBean<PriceCouponsBean>> response) {
                // Once the activity is finishing or destroyed, the response is dropped and the
                // list and the pull animation are left as they are.
                if (DeviceUtils.isActivityFinishedOrDestroyed(getActivity()))
                    return;
                // True only when this response brought rows; an empty page counts as no more data.
                boolean hasNext = false;
                if (pullStatus == PullStatus.DOWN) {
                    coupons.clear();
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        coupons.addAll(response.getData().getData());
                        hasNext = true;
                    }
                } else if (pullStatus == PullStatus.UP) {
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        coupons.addAll(response.getData().getData());
                        hasNext = true;
                    }
                }
                // An empty result disables load more and shows the empty layout. Otherwise the
                // footer shows no more data after an empty page, and the adapter is notified only
                // when rows were added, because an empty pull-up page leaves the list unchanged.
                if (coupons.size() < 1) {
                    refreshLayout.setEnableLoadMore(false);
                    toggleEmptyView(false);
                } else {
                    refreshLayout.setNoMoreData(!hasNext);
                    toggleEmptyView(true);
                    if (hasNext)
                        adapter.notifyDataSetChanged();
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
                // The error path also finishes the pull action, leaves the list and the empty view
                // unchanged, and steps the page counter back after a failed load more.
                if (pullStatus == PullStatus.UP)
                    pageNum--;
                com.torretro.brarolin.util.RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            }
        });
    }

    /**
     * hasData true shows the list and hides the empty layout, and false does the opposite.
     */
    private void toggleEmptyView(boolean hasData) {
        refreshView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

}
