/*
 * Lets the user pick one payable coupon and hands it back to the screen that started this one for
 * a result. start packs the preselected coupon id, business type and total price. initCouponList
 * reads them, wires the list and pull-to-refresh, and loadCoupons fetches pages from CouponApi
 * into the shared coupons list. Tapping an unselected coupon, the header back button or the "不使用"
 * button all end in the overridden finish, which returns selectedCoupon (possibly null) under
 * RESULT_FIRST_USER. Tapping the already selected coupon instead deselects it and keeps the page
 * open.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.http.exception.ApiException;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.recyclerview.decoration.ListDividerDecoration;
import com.torretro.brarolin.databinding.PayCostBinding;
import com.torretro.brarolin.model.vo.item.CouponBean;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.module.coupon.ui.voucher.VoucherSelectAdapter;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.util.RefreshUtils;

import java.util.ArrayList;

/**
 * 选择优惠劵
 */
public class MyExcellentCostActivity extends BaseAppCompatActivity implements ClickHandler {

    private PayCostBinding binding;
    private CouponApi couponApi;
    private int couponId;
    private VoucherSelectAdapter couponAdapter;
    /**
     * Backing list given to the adapter when it is created. Loads clear and append to this same
     * instance rather than replacing it, so the select listener can look up a tapped position
     * directly in it.
     */
    ArrayList<PayCanUserCouponsBean> coupons = new ArrayList<>();
    /**
     * Starts as NORMAL, for which getCouponList sends nothing. It is DOWN for a refresh and UP for
     * a next-page load, and onSuccess, dispatchError and finishPullAction branch on whatever value
     * it holds when the response arrives.
     */
    PullStatus pullStatus = PullStatus.NORMAL;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    /**
     * Page last requested; it stays 0 until the first refresh sets it to 1.
     */
    private int pageNum = 0;

    //被选中的优惠卷
    private PayCanUserCouponsBean selectedCoupon = null;

    private int businessType;
    private String totalPrice;

    /**
     * The context is cast to Activity, so it must be one, and the result reaches that activity's
     * onActivityResult with requestCode.
     */
    public static void start(Context context, Integer couponId, int businessType, String totalPrice, int requestCode) {
        Intent intent = new Intent(context, MyExcellentCostActivity.class);
        // This is the coupon to preselect. A null couponId reads back as -1 in initCouponList.
        intent.putExtra("couponId", couponId);
        intent.putExtra("businessType", businessType);
        intent.putExtra("type", 0);
        // Concatenating with an empty string turns a null totalPrice into the text "null".
        intent.putExtra("totalprice", totalPrice + "");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Maps an adapter position to the coupon at that index of coupons and routes it to
     * onCouponClick.
     */
    private final VoucherSelectAdapter.OnSelectListener listener = position -> onCouponClick(coupons.get(position));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.new_pay_my_excellent_cost_activity);
        binding.setClick(this);
        binding.tvTitle.setText(getString(R.string.user_center_coupon));
        binding.btnRight.setText("不使用");
        initCouponList();
    }

    private void initCouponList() {
        Intent intent = getIntent();
        // Without a launching intent there are no arguments to query with, so the page closes at
        // once, and the overridden finish returns a null coupon.
        if (intent == null) {
            finish();
            return;
        }
        couponApi = new CouponApi();
        couponId = intent.getIntExtra("couponId", -1);
        businessType = intent.getIntExtra("businessType", 0);
        totalPrice = intent.getStringExtra("totalprice");
        refreshLayout = binding.refreshLayout;
        // Set to DOWN before the first load so getCouponList treats it as a refresh of page 1;
        // left at NORMAL, no request would be sent.
        pullStatus = PullStatus.DOWN;
        couponAdapter = new VoucherSelectAdapter(this, coupons, listener);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), android.R.color.transparent, 1));
        binding.recyclerView.setAdapter(couponAdapter);
        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(getActivity()));
        // Next pages load only when the user pulls up, not automatically at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> refreshDown());
        refreshLayout.setOnLoadMoreListener(layout -> {
            pullStatus = PullStatus.UP;
            getCouponList();
        });

        getCouponList();
    }


    final void refreshDown() {
        pullStatus = PullStatus.DOWN;
        getCouponList();
    }

    /**
     * 加载优惠劵
     */
    final void getCouponList() {
        // Example: the first refresh sets page 1, two pull-ups request 2 and then 3, and a refresh
        // goes back to 1. A failed pull-up is undone in dispatchError, so the same page is asked
        // for again.
        if (pullStatus == PullStatus.UP) {
            pageNum++;
            loadCoupons(pageNum);
        } else if (pullStatus == PullStatus.DOWN) {
            pageNum = 1;
            loadCoupons(pageNum);
        }
    }

    private void loadCoupons(int page) {

        // The query is filtered by the caller's business type and order total and paged by page.
        PayCouponsListRequesBody payCouponsListRequesBody = new PayCouponsListRequesBody(businessType, totalPrice, page);
        couponApi.getPayCoupons(payCouponsListRequesBody, new BaseStateSubscriber<DZBaseResponse<CouponBean<PayCanUserCouponsBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<CouponBean<PayCanUserCouponsBean>> respose) {
                // A response that arrives after the page has closed is dropped, so no views of a
                // finished activity are touched.
                if (DeviceUtils.isActivityFinishedOrDestroyed(getActivity())) {
                    return;
                }

                // A refresh replaces the list and always leaves loading more enabled. A next-page
                // load appends and enables more only if its page was non-empty, so an empty page
                // ends paging.
                boolean hasMoreDate = false;
                if (pullStatus == PullStatus.DOWN) {
                    hasMoreDate = true;
                    coupons.clear();
                    if (respose.getData().getData() != null && respose.getData().getData().size() > 0) {
                        coupons.addAll(respose.getData().getData());
                    }
                } else if (pullStatus == PullStatus.UP) {
                    if (respose.getData().getData() != null && respose.getData().getData().size() > 0) {
                        coupons.addAll(respose.getData().getData());
                        hasMoreDate = true;
                    } else {
                        hasMoreDate = false;
                    }
                }

                // When the list is empty after the load, the empty view takes over and pulling up
                // is switched off, whatever the load type.
                if (coupons.size() < 1) {
                    refreshLayout.setEnableLoadMore(false);
                    setListVisible(false);
                } else {
                    refreshLayout.setEnableLoadMore(hasMoreDate);
                    setListVisible(true);
                    // The count text and the adapter refresh happen only when hasMoreDate is true.
                    // An empty next page leaves both as they were, since nothing was appended.
                    if (hasMoreDate) {
                        // The number shown is the server's count, not coupons.size(), and
                        // Html.fromHtml colours it.
                        binding.tvCouponCount.setText(Html.fromHtml(("有<font color=#F77A42>" + respose.getData().getCount() + "</font>张优惠券可用")));
                        couponAdapter.notifyDataSetChanged();

                    }

                }

                // Each load marks the caller's coupon again in the refreshed list, matched by id,
                // and makes it the current selection, until the user deselects it.
                selectCoupon(couponId);
                RefreshUtils.finishPullAction(pullStatus, refreshLayout);

            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // The increment is undone before the finished check, so pageNum stays at the last
                // page that loaded. For example, a failed pull-up from page 2 to 3 leaves 2, and
                // the next pull-up retries 3.
                if (pullStatus == PullStatus.UP) {
                    pageNum--;
                }
                if (DeviceUtils.isActivityFinishedOrDestroyed(getActivity())) {
                    return;
                }

                RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            }
        });
    }


    /**
     * Marks and selects the first coupon whose id equals couponId. When no entry matches, for
     * instance -1 with no coupon carrying that id, nothing changes and no other selection is
     * cleared.
     */
    private void selectCoupon(int couponId) {
        int count = coupons.size();
        for (int i = 0; i < count; i++) {
            if (coupons.get(i).getId() == couponId) {
                selectedCoupon = coupons.get(i);
                coupons.get(i).setSelected(true);
                break;
            }
        }
    }


    /**
     * The coupon count and the list show together; otherwise the empty view shows in their place.
     */
    private void setListVisible(boolean isVisible) {
        binding.tvCouponCount.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.refreshLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.emptyView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 优惠劵点击监听
     */

    private void onCouponClick(PayCanUserCouponsBean coupon) {

        // 再次点击已选中的优惠劵则取消选中，否则选中并返回
        if (coupon.isSelected()) {
            // Clears the flag on the matching entry and resets couponId to -1, so later page
            // loads, which reselect by couponId, do not mark it again.
            int count = coupons.size();
            for (int i = 0; i < count; i++) {
                PayCanUserCouponsBean item = coupons.get(i);
                if (item.getId() == coupon.getId()) {
                    coupons.get(i).setSelected(false);
                    selectedCoupon = null;
                    couponId = -1;
                    break;
                }
            }
            // After a deselect the page stays open and only the list is redrawn.
            couponAdapter.notifyDataSetChanged();
            return;
        }

        // Choosing a coupon closes the page at once, and finish returns that coupon.
        selectedCoupon = coupon;

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns whatever is currently selected, which may still be the coupon the
            // caller preselected.
            case R.id.iv_head_left: {
                finish();
                break;
            }
            case R.id.btn_Right: {
                // Clearing the selection makes finish return null, meaning no coupon is used.
                selectedCoupon = null;
                finish();
                break;
            }
        }
    }

    @Override
    public void finish() {

        // 将选中的优惠劵（未选则为 null）返回给调用页面
        Intent data = new Intent();
        data.putExtra("data", selectedCoupon);
        // The result code is RESULT_FIRST_USER rather than RESULT_OK, so the caller must check for
        // this code; a null "data" extra means no coupon.
        setResult(Activity.RESULT_FIRST_USER, data);
        super.finish();

    }
}
