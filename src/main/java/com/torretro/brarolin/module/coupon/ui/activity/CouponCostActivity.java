/*
 * Lists the coupons usable for a payment, loaded page by page, and returns the one the user picks.
 * onCreate runs onRetry, which reads the request body and preselected coupon id from the intent,
 * binds views and listeners, and loads page 1; pull-to-refresh reloads page 1 and replaces the
 * list, while load-more asks for the next page and appends it. The paging state in pullStatus and
 * pageNum is read by every request and its callbacks. Every exit goes through finish, which puts
 * selectedCoupon, or null, into the result.
 */
package com.torretro.brarolin.module.coupon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.CouponBean;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.module.coupon.ui.voucher.VoucherSelectAdapter;
import com.torretro.brarolin.module.coupon.ui.widget.CouponFootView;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.util.RefreshUtils;
import com.torretro.brarolin.widget.DRecyclerView.BottomSpaceDecoration;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.ui.widget.FixedRecycleView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

public class CouponCostActivity extends BaseTitleBarActivity{

    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private FixedRecycleView recyclerView;
    private TextView titleView;
    private TextView centerTitleView;
    private FixedNestedScrollView scrollView;
    private RefreshLayout refresher;

    private CouponApi couponService;

    private VoucherSelectAdapter adapter;
    /**
     * Scroll distance in pixels, from 54 dp, at which the header swaps the large title for the
     * centred one.
     */
    private int titleScrollOffset;
    private ArrayList<PayCanUserCouponsBean> couponList = new ArrayList<>();
    private PullStatus pullStatus = PullStatus.NORMAL;
    private int pageNum;
    private PayCouponsListRequesBody couponRequest;
    /**
     * Id of the coupon to mark as chosen after each load; -1 when the caller passes none, which
     * then matches only a coupon whose id is -1.
     */
    private int couponId = 0;
    /**
     * The coupon handed back in finish; null means nothing was chosen.
     */
    private PayCanUserCouponsBean selectedCoupon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_cost);
        setEnableTitleBar(false);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        titleScrollOffset = DeviceUtils.dpToPx(54.0F);
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        // Views must be bound before getCouponList: setupList sets pullStatus to DOWN, and with
        // the initial NORMAL status getCouponList would request nothing.
        onCommonUsedSaved();
        couponService = new CouponApi();
        couponId = intent.getIntExtra("extra_coupon_id", -1);
        couponRequest = (PayCouponsListRequesBody) intent.getSerializableExtra("extra_paycoupon_reques");

        getCouponList();
    }

    private void onCommonUsedSaved() {
        titleView = findViewById(R.id.tv_head_title);
        centerTitleView = findViewById(R.id.tv_head_center_title);
        recyclerView = findViewById(R.id.recycleView);
        emptyLayout = findViewById(R.id.ll_no_voucher);
        refreshLayout = findViewById(R.id.refreshLayout);
        refresher = refreshLayout;
        scrollView = findViewById(R.id.fixedNestedScrollView);

        bindListeners();
        setupList();
    }

    private final VoucherSelectAdapter.OnSelectListener itemClickListener = this::onItemClick;

    private void bindListeners() {
        // rl_left closes keeping the current selection, while rl_right clears it first, so the
        // caller receives null.
        findViewById(R.id.rl_left).setOnClickListener(this::onHeaderRightTextClick);
        findViewById(R.id.rl_right).setOnClickListener(this::onHeaderRightIconClick);
        scrollView.setOnScrollChangeListener(new ControllableScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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

    private void onHeaderRightTextClick(View view) {
        this.finish();
    }

    private void onHeaderRightIconClick(View view) {
        selectedCoupon = null;
        this.finish();
    }

    private void setupList() {
        pullStatus = PullStatus.DOWN;
        adapter = new VoucherSelectAdapter(this, couponList, itemClickListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BottomSpaceDecoration(32));
        recyclerView.setAdapter(adapter);
        refresher.setRefreshHeader(new ClassicsHeader(this));
        CouponFootView iOSFooterView = new CouponFootView(this);
        refresher.setRefreshFooter(iOSFooterView);
        refresher.setEnableAutoLoadMore(true);
        refresher.setOnRefreshListener(this::onRefresh);
        refresher.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshCoupons();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.UP;
        getCouponList();
    }

    private void refreshCoupons() {
        pullStatus = PullStatus.DOWN;
        getCouponList();
    }

    private void getCouponList() {
        // Load-more advances the page before asking, e.g. 1 becomes 2; refresh resets to page 1;
        // NORMAL requests nothing.
        if (pullStatus == PullStatus.UP)
        {
            requestCouponPage(++pageNum);
        }
        else if (pullStatus == PullStatus.DOWN)
        {
            pageNum = 1;
            requestCouponPage(pageNum);
        }
    }

    private void requestCouponPage(int pageNum) {
        // The page number is written into the request body taken from the intent, so every call
        // reuses that same object.
        couponRequest.setPageNum(pageNum);
        couponService.getPayCoupons(couponRequest, new BaseStateSubscriber<DZBaseResponse<CouponBean<PayCanUserCouponsBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<CouponBean<PayCanUserCouponsBean>> response) {
                // Replies arriving after the activity is finishing or destroyed are dropped, so no
                // views of a closed screen are touched.
                if (!DeviceUtils.isActivityFinishedOrDestroyed(CouponCostActivity.this)) {
                    boolean hasNewData = true;
                    // A refresh always replaces the list and keeps hasNewData true, even when the
                    // server returns nothing; a load-more counts as new data only when it brings
                    // at least one item, otherwise the footer is told there is no more data.
                    if (pullStatus == PullStatus.DOWN) {
                        couponList.clear();
                        if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                            couponList.addAll(response.getData().getData());
                        }
                    } else if (pullStatus == PullStatus.UP && response.getData().getData() != null && response.getData().getData().size() > 0) {
                        couponList.addAll(response.getData().getData());
                    } else {
                        hasNewData = false;
                    }
                    // An empty list turns load-more off and shows the empty layout instead of the
                    // list.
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

                    // Runs after every successful page so the preselected coupon is marked again
                    // among the fresh items a refresh brings in.
                    selectCoupon(couponId);

                    RefreshUtils.finishPullAction(pullStatus, refresher);
                }
            }

            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                // A failed load-more rolls pageNum back, e.g. a failed page 3 leaves it at 2, so
                // the next load-more asks for page 3 again.
                if (pullStatus == PullStatus.UP) {
                    CouponCostActivity.this.pageNum--;
                }
                if (!DeviceUtils.isActivityFinishedOrDestroyed(CouponCostActivity.this)) {
                    RefreshUtils.finishPullAction(pullStatus, refresher);
                }
            }
        });
    }

    private void selectCoupon(int couponId) {
        // Marks only the first coupon whose id matches; if none matches, selectedCoupon keeps its
        // previous value.
        final int cnt = couponList.size();
        for (int i = 0; i < cnt; i++)
        {
            if (couponList.get(i).getId() == couponId)
            {
                selectedCoupon = couponList.get(i);
                couponList.get(i).setSelected(true);
                break;
            }
        }
    }

    private void showContent(boolean isShow) {
        refreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void onItemClick(int position) {
        onCouponClicked(couponList.get(position));
    }

    private void onCouponClicked(PayCanUserCouponsBean payCanUserCouponsBean) {
        // Tapping an unselected coupon picks it and closes the screen; tapping the selected one
        // clears the choice, unmarks it and stays open with the list redrawn.
        if (!payCanUserCouponsBean.isSelected()) {
            selectedCoupon = payCanUserCouponsBean;
            this.finish();
        }
        else
        {
            selectedCoupon = null;
            final int cnt = couponList.size();
            for (int i = 0; i < cnt; i++)
            {
                if (couponList.get(i).getId() == payCanUserCouponsBean.getId())
                {
                    couponList.get(i).setSelected(false);
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // Hand the chosen coupon (or null) back to the caller
        Intent intent = new Intent();
        intent.putExtra("extra_data", selectedCoupon);
        // Result code 1 is set even when nothing was chosen, so a caller has to test for 1 rather
        // than RESULT_OK, which is -1, and treat a null extra_data as no coupon.
        setResult(1, intent);
        super.finish();
    }
}
