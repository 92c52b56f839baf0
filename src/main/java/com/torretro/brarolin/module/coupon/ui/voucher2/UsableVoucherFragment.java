/*
 * Shows the usable coupons for the account's city and reloads page 1 each time the fragment
 * resumes, not at view creation. refreshList, the filter dialog's refresh and a pull-down all set
 * pullStatus to DOWN, and a pull-up sets UP. getUsableVoucherList turns that status into a page
 * number, and requestPage sends it together with the city id. The success callback merges the page
 * into the shared coupons list. When the data runs out, it appends one type-1 entry that the
 * adapter shows last and that opens navigateToCouponList when tapped. On the last page, load more
 * is turned off after a one-second timer, which onDestroyView disposes.
 */
package com.torretro.brarolin.module.coupon.ui.voucher2;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import android.app.Fragment;
import android.content.DialogInterface;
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
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.SelectCouponsListRequesBody;
import com.torretro.brarolin.module.coupon.ui.widget.CouponFootView;
import com.torretro.brarolin.module.coupon.ui.widget.ExchangeCouponView;
import com.torretro.brarolin.module.coupon.ui.voucher.VoucherAdapter;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.util.RefreshUtils;
import com.torretro.brarolin.widget.DRecyclerView.DRecyclerView;

import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.ui.widget.FixedRecycleView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 可用券列表Fragment
 */
public class UsableVoucherFragment extends Fragment {
    private SmartRefreshLayout refreshView;
    private FixedRecycleView recycleView;
    private RefreshLayout refreshLayout;
    //原始数据
    private ArrayList<BaseCouponsBeanV4> coupons = new ArrayList<>();
    //adapter
    private VoucherAdapter adapter;
    /**
     * DOWN replaces the list from page 1, UP appends the next page, and NORMAL makes
     * getUsableVoucherList send nothing.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * The last page requested; refreshList resets it to 1.
     */
    private int pageNum = 0;

    private TextView headTitle;
    private FixedNestedScrollView nestedScrollView;
    private TextView headCenterTitle;
    private int scrollThreshold;
    private LinearLayout emptyLayout;
    /**
     * Holds only the most recent delayed load-more shutdown; each last-page response replaces it,
     * and onDestroyView disposes it.
     */
    private Disposable timerDisposable;

    /**
     * Adapter callback for a row's use action; selectTab maps the row position to a main tab.
     */
    private VoucherAdapter.OnUseListener useListener = position -> selectTab(position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is loaded here; onResume sends the first request once the view exists.
        View rootView = inflater.inflate(R.layout.fragment_usable_voucher, container, false);
        initData(rootView);
        return rootView;
    }

    void navigateToCouponList() {
        // Passes 2, a null request body and 0 to the navigator; the history link and a tap on the
        // appended type-1 entry both lead here.
        AppNavigator.openCouponPageWithRequest(getActivity(), 2, (GetPriceCouponsListRequesBody) null, 0);
    }

    private void initData(View rootView) {
        scrollThreshold = DeviceUtils.dpToPx(54.0F);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        refreshView = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout = refreshView;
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
        rootView.findViewById(R.id.rl_right).setOnClickListener(this::showFilterDialog);
        // The cast selects the library's listener interface for the method reference;
        // onScrollChanged swaps the titles at scrollThreshold.
        nestedScrollView.setOnScrollChangeListener((ControllableScrollView.ScrollChangeListener) this::onScrollChanged);
        rootView.findViewById(R.id.tv_history).setOnClickListener(this::onHistoryClick);
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void showFilterDialog(View v) {
        // A new dialog view is built on each click, and its again listener shows that same
        // instance once more.
        final ExchangeCouponView exchangeCoupon = new ExchangeCouponView(getActivity(), R.style.BottomViewTheme_Defalut);
        // A refresh from the dialog reloads the list from page 1.
        exchangeCoupon.setRefreshListen(this::onDialogRefresh);
        exchangeCoupon.setAgainListen(() -> showDialog(exchangeCoupon));
        exchangeCoupon.show(true);
        exchangeCoupon.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exchangeCoupon.isDialogShowing();
            }
        });

    }

    private void onDialogRefresh() {
        refreshList();
    }

    private static void showDialog(ExchangeCouponView exchangeCoupon) {
        exchangeCoupon.show(true);
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // At a density of 2 the 54 dp threshold is 108 px, so a scrollY of 108 shows the centered
        // title and a scrollY of 107 shows the left one.
        if (scrollY >= scrollThreshold) {
            headCenterTitle.setVisibility(View.VISIBLE);
            headTitle.setVisibility(View.GONE);
        } else {
            headCenterTitle.setVisibility(View.GONE);
            headTitle.setVisibility(View.VISIBLE);
        }
    }

    private void onHistoryClick(View view) {
        navigateToCouponList();
    }

    private void setupList() {
        pullStatus = PullStatus.DOWN;
        // The adapter receives the coupons list that requestPage fills, the value 1, and
        // useListener for each row's use action.
        adapter = new VoucherAdapter(getActivity(), coupons, 1, useListener);
        adapter.setItemListener(new BaseRecyclerAdapter.SimpleItemListener() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // Tapping the last row opens the coupon page only when it is the appended type-1
                // footer entry.
                if (pos == coupons.size() - 1 && coupons.get(pos).getType() == 1) {
                    navigateToCouponList();
                }
            }
        });
        recycleView.setHasFixedSize(true);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.addItemDecoration(new DRecyclerView.BottomSpaceDecoration(32));
        recycleView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        CouponFootView footer = new CouponFootView(getActivity());
        footer.setBackgroundColor(Color.parseColor("#ffe6eaef"));
        refreshLayout.setRefreshFooter(footer);
        // Pull-down refresh stays enabled here, so onRefresh can reload page 1.
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshListener((layout) -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((layout) -> onLoadMore(layout));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.UP;
        getUsableVoucherList();
    }

    private static void selectTab(int position) {
        // Position 0 opens main tab 0, and any other position opens tab 2.
        RouteNavigator.openMainTab(position == 0 ? 0 : 2);
    }

    /**
     * Also reached from onRefresh, the dialog refresh and onResume; each call reloads from page 1
     * and replaces the list.
     */
    public void refreshList() {
        pullStatus = PullStatus.DOWN;
        getUsableVoucherList();
    }

    private void getUsableVoucherList() {
        // setupList has already set pullStatus to DOWN before onResume first calls here, so the
        // first request asks for page 1.
        if (pullStatus == PullStatus.UP) {
            pageNum++;
            requestPage(pageNum);
        } else if (pullStatus == PullStatus.DOWN) {
            pageNum = 1;
            requestPage(pageNum);
        }
    }

    @Override
    public void onResume() {
        // Reloads the list from page 1.
        super.onResume();
        refreshList();
    }

    private void requestPage(int page) {
        // With no account or no city id, no request is made and the pull action is finished.
        Integer cityId = AccountManager.getInstance().getAccount() == null ? null : AccountManager.getInstance().getAccount().getCityId();
        if (cityId == null) {
            RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            return;
        }
        // A new body is built for each page from the city id and the page number; the values 0 and
        // 2 are passed as they stand.
        SelectCouponsListRequesBody body = new SelectCouponsListRequesBody(0, 2, cityId, page);
        new CouponApi().selectCoupons(body, new BaseStateSubscriber<DZBaseResponse<CouponBean<BaseCouponsBeanV4>>>() {
            @Override
            public void onSuccess(DZBaseResponse<CouponBean<BaseCouponsBeanV4>> response) {
                // Once the activity is finishing or destroyed, the response is dropped before the
                // list is touched.
                if (DeviceUtils.isActivityFinishedOrDestroyed(getActivity()))
                    return;
                boolean hasNext = false;
                if (pullStatus == PullStatus.DOWN) {
                    coupons.clear();
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        coupons.addAll(response.getData().getData());
                        hasNext = true;
                        // A first page of fewer than 10 rows is taken as the only page. For
                        // example, with 7 rows hasNext becomes false and addFooter appends an
                        // eighth entry of type 1.
                        if (response.getData().getData().size() < 10) {
                            hasNext = false;
                            addFooter();
                        }
                    }
                } else if (pullStatus == PullStatus.UP) {
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        coupons.addAll(response.getData().getData());
                        hasNext = true;
                    } else {
                        addFooter();
                    }
                }
                // An empty list disables load more and shows the empty layout. Otherwise the list
                // is shown and always redrawn, because a footer may have been added even when no
                // rows arrived.
                if (coupons.size() < 1) {
                    refreshLayout.setEnableLoadMore(false);
                    toggleEmptyView(false);
                } else {
                    toggleEmptyView(true);
                    adapter.notifyDataSetChanged();
                    // When more pages are expected, setEnableLoadMore(true) runs at once. On the
                    // last page, setEnableLoadMore(false) runs only from the callback below, not
                    // during this pass.
                    if (hasNext) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        // 延迟一秒后再关闭
                        timerDisposable = Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onTimer((Long) o);
                            }

                            public void onTimer(Long tick) throws Exception {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        });
                    }
                }

                // Runs immediately, before the deferred setEnableLoadMore(false) call.
                RefreshUtils.finishPullAction(pullStatus, refreshLayout);

            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // The counter steps back before the activity check, so it is restored even when
                // the rest of the error handling is skipped.
                if (pullStatus == PullStatus.UP)
                    pageNum--;
                if (DeviceUtils.isActivityFinishedOrDestroyed(getActivity()))
                    return;
                RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            }
        });
    }

    /**
     * Appends one entry of type 1 unless the last entry already has that type, so repeated
     * end-of-data responses add it once. It reads the last entry, so it expects a non-empty list.
     * A DOWN reload clears the list, which removes the entry until the data runs out again.
     */
    void addFooter() {
        if (coupons.get(coupons.size() - 1).getType() != 1) {
            BaseCouponsBeanV4 bean = new BaseCouponsBeanV4();
            bean.setType(1);
            coupons.add(bean);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending load-more shutdown so that it cannot reach the refresh layout after
        // the view is destroyed.
        if (timerDisposable != null)
            timerDisposable.dispose();
        super.onDestroyView();
    }

    private void toggleEmptyView(boolean hasData) {
        // hasData true shows the list and hides the empty layout, and false does the opposite.
        refreshView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }
}
