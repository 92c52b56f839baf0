/*
 * Lists the user's orders in progress in a pull-to-refresh list, loaded through an
 * OrderListPresenter that answers via showOrderDetails or getOrderListFaile. The first load runs
 * from initViews with the loading indicator, and later loads come from pull-to-refresh without it.
 * Both callbacks end any running refresh and toggle the empty text. Scrolling past the threshold
 * moves the heading from the in-page title into the title bar.
 */
package brarolin.dz.ep.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;
import brarolin.dz.ep.order.adapter.OrderAdapter;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.contract.list.OrderDetailContract;
import brarolin.dz.ep.order.list.OrderListPresenter;

import java.util.ArrayList;
import java.util.List;

public class EPGoingListActivity extends BaseMVPActivity implements OrderDetailContract.OrderDetailView {
    /**
     * Returned as the view type for every row, so the adapter has a single row kind.
     */
    public static final int ITEM_LAYOUT = R.layout.ep_item_order_list;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private OrderAdapter adapter;
    private ArrayList<EPOrderDetailResultBean> orderList;
    /**
     * Typed reference to the same presenter handed to the base class, set in createPresenter and
     * used by loadData without a cast.
     */
    private OrderListPresenter presenter;
    private int scrollThreshold;

    private TextView titleView;

    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected OrderDetailContract.OrderDetailPresenter createPresenter() {
        presenter = new OrderListPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_order_list);

        initViews();
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        // 54 dp converted once to pixels; the scroll offset at which the heading switches to the
        // title bar.
        scrollThreshold = DeviceUtils.dpToPx(54f);
        EPTitleBar titleBar = (EPTitleBar) findViewById(R.id.orderListTitleBar);
        emptyView = (TextView) findViewById(R.id.tv_no_result);
        titleBar.setLeftListener(this::onBackClick);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(this));
        // With load-more off, the pull-down header is the only way to reload after the first load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);

        recyclerView = (RecyclerView) findViewById(R.id.rv_order_list);
        initRecycler();
        // loadData dereferences presenter, so it relies on initPresenter having already run when
        // initViews is called.
        loadData(true);

        titleView = (TextView) findViewById(R.id.tv_order_list_title);
        titleView.setText(R.string.going_order);

        // The shared order-list layout carries export and next-month controls this screen does not
        // use, so they are hidden.
        findViewById(R.id.tv_export_trip).setVisibility(View.GONE);
        findViewById(R.id.tv_next_month).setVisibility(View.GONE);

        FixedNestedScrollView scrollView = (FixedNestedScrollView) findViewById(R.id.fixedNestedScrollView);
        scrollView.setOnScrollChangeListener((ControllableScrollView.ScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY)
                -> updateTitleOnScroll(titleBar, view, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadData(false);
    }

    private void updateTitleOnScroll(EPTitleBar titleBar, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // With a threshold of 150 px, scrollY 150 puts the heading in the bar and hides the
        // in-page title, while 149 restores the in-page title and blanks the bar.
        if (scrollY >= scrollThreshold) {
            titleBar.setCenterTitle(getString(R.string.going_order));
            titleView.setVisibility(View.GONE);
        } else {
            titleBar.setCenterTitle("");
            titleView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new OrderAdapter(this);
        adapter.setOnViewTypeMapper(new BaseRecyclerAdapter.ViewTypeMapper() {
            @Override
            public int onViewType(Object object) {
                return getViewType((EPOrderDetailResultBean) object);
            }

            public int getViewType(EPOrderDetailResultBean order) {
                return ITEM_LAYOUT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(boolean showLoading) {
        presenter.loadOrderList(this, showLoading);
    }

    @Override
    public void showOrderDetails(List<EPOrderDetailResultBean> data) {
        finishRefresh();
        // The cast expects the presenter to deliver an ArrayList; a null list is accepted and
        // shows the empty text.
        orderList = (ArrayList<EPOrderDetailResultBean>) data;
        adapter.setDatas(orderList, true);
        emptyView.setVisibility(orderList == null || orderList.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getOrderListFaile() {
        finishRefresh();
        emptyView.setVisibility(View.VISIBLE);
    }

    private void finishRefresh() {
        // Acts only while a pull refresh is running, so the first load, started without the
        // header, leaves the layout alone.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
