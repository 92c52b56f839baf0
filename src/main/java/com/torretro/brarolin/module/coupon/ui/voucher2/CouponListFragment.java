/*
 * Shows a paged list of coupons for the signed-in account's city inside its host activity.
 * onCreateView inflates the layout, binds the views and sets up the list, which puts pullStatus at
 * DOWN, and then loads page 1. Pull-to-refresh reloads page 1 and replaces the list; load-more
 * requests the next page and appends it, and a failed load-more hands its page number back.
 * pullStatus and pageNum are shared by every request and its callbacks.
 */
package com.torretro.brarolin.module.coupon.ui.voucher2;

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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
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
import com.torretro.brarolin.util.RefreshUtils;
import com.torretro.brarolin.widget.DRecyclerView.BottomSpaceDecoration;

import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.ui.widget.FixedRecycleView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

public class CouponListFragment extends Fragment {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private FixedRecycleView recyclerView;
    private TextView titleView;
    private TextView centerTitleView;
    private FixedNestedScrollView scrollView;
    private RefreshLayout refresher;

    private VoucherAdapter adapter;
    /**
     * Scroll distance in pixels, from 54 dp, at or past which the header switches to the centred
     * title.
     */
    private int titleScrollOffset;
    private ArrayList<BaseCouponsBeanV4> couponList = new ArrayList<>();
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Last page requested; 0 until the first load sets it to 1.
     */
    private int pageNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        initViews(view);
        // Must run after initViews: setupList sets pullStatus to DOWN, without which this first
        // load would request nothing.
        getAirportCouponList();
        return view;
    }

    private void initViews(View view) {
        titleScrollOffset = DeviceUtils.dpToPx(54.0F);
        bindViews(view);
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refresher = refreshLayout;
        recyclerView = view.findViewById(R.id.recycleView);
        scrollView = view.findViewById(R.id.fixedNestedScrollView);
        titleView = view.findViewById(R.id.tv_head_title);
        centerTitleView = view.findViewById(R.id.tv_head_center_title);
        emptyLayout = view.findViewById(R.id.ll_no_voucher);
        bindListeners(view);
        setupList();
    }

    private void bindListeners(View view) {
        // The header's back button closes the whole host activity, not just this fragment.
        view.findViewById(R.id.rl_left).setOnClickListener(this::onBackClick);
        scrollView.setOnScrollChangeListener(new ControllableScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At or beyond the offset the centred title replaces the large one; scrolling back
                // above it restores the large title.
                if (scrollY >= titleScrollOffset) {
                    centerTitleView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                } else {
                    centerTitleView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void setupList() {
        pullStatus = PullStatus.DOWN;
        adapter = new VoucherAdapter(getActivity(), couponList, 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new BottomSpaceDecoration(32));
        recyclerView.setAdapter(adapter);
        refresher.setRefreshHeader(new ClassicsHeader(getActivity()));
        CouponFootView iOSFooterView = new CouponFootView(getActivity());
        iOSFooterView.setBackgroundColor(Color.parseColor("#ffe6eaef"));
        refresher.setRefreshFooter(iOSFooterView);
        refresher.setEnableAutoLoadMore(true);
        refresher.setOnRefreshListener(this::onRefresh);
        refresher.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.UP;
        getAirportCouponList();
    }

    private void refreshList() {
        pullStatus = PullStatus.DOWN;
        getAirportCouponList();
    }

    private void getAirportCouponList() {
        // Load-more bumps the page first, e.g. 2 becomes 3; refresh resets to 1; NORMAL requests
        // nothing.
        if (pullStatus == PullStatus.UP)
        {
            requestCoupons(++pageNum);
        }
        else if (pullStatus == PullStatus.DOWN)
        {
            pageNum = 1;
            requestCoupons(pageNum);
        }
    }

    private void requestCoupons(int pageNum) {
        // A new request body is built for every page with the city id read from the account at
        // call time, so a changed city applies from the next request on.
        SelectCouponsListRequesBody couponsListRequesBody = new SelectCouponsListRequesBody(0, 7, AccountManager.getInstance().getAccount().getCityId(), pageNum);
        new CouponApi().selectCoupons(couponsListRequesBody, new BaseStateSubscriber<DZBaseResponse<CouponBean<BaseCouponsBeanV4>>>() {
            @Override
            public void onSuccess(DZBaseResponse<CouponBean<BaseCouponsBeanV4>> response) {
                // Skips all list and view updates once the host activity is finishing or
                // destroyed.
                if (!DeviceUtils.isActivityFinishedOrDestroyed(getActivity())) {
                    boolean hasNewData = true;
                    // A refresh clears and refills the list and keeps hasNewData true even on an
                    // empty reply; a load-more with no items sets it false, which with a non-empty
                    // list makes the footer report no more data.
                    if (CouponListFragment.this.pullStatus == PullStatus.DOWN) {
                        couponList.clear();
                        if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                            couponList.addAll(response.getData().getData());
                        }
                    } else if (pullStatus == PullStatus.UP && response.getData().getData() != null && response.getData().getData().size() > 0) {
                        couponList.addAll(response.getData().getData());
                    } else {
                        hasNewData = false;
                    }

                    // With no items at all, load-more is switched off and the empty layout
                    // replaces the list.
                    if (couponList.size() < 1) {
                        refresher.setEnableLoadMore(false);
                        showContent(false);
                    } else {
                        refresher.setNoMoreData(!hasNewData);
                        showContent(true);
                        if (hasNewData == true)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    RefreshUtils.finishPullAction(pullStatus, refresher);
                }
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (pullStatus == PullStatus.UP && CouponListFragment.this.pageNum == pageNum) {
                    // The field is compared with the page this request asked for: a failed page 3
                    // moves it back to 2 only while it still reads 3, so a later change to pageNum
                    // is not undone.
                    CouponListFragment.this.pageNum--;
                }
                // The pull action is finished on error too, so the gesture ends even when the load
                // fails.
                if (!DeviceUtils.isActivityFinishedOrDestroyed(getActivity())) {
                    RefreshUtils.finishPullAction(pullStatus, refresher);
                }
            }
        });

    }

    /**
     * Toggles between the list and the empty layout; after the call exactly one of them is
     * visible.
     */
    private void showContent(boolean isShow) {
        refreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
}
