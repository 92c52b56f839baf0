/*
 * Shows the user's trips as a list that starts from a default query and can then be extended one
 * month back at a time. initViews wires the views and starts the first searchOrders call with
 * empty dates. The presenter answers with showOrderList for the base list, showOrderHistory for
 * each older month and showOrderError on failure. selectedDate is the shared cursor: it sets both
 * the range of the next older-month request and the label on the two next-month links. Both the
 * title-bar button and the export link open trip export.
 */
package brarolin.dz.ep.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import brarolin.dz.base.ui.widget.ControllableScrollView;
import brarolin.dz.base.ui.widget.FixedNestedScrollView;
import brarolin.dz.base.ui.widget.FixedRecycleView;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;
import brarolin.dz.ep.order.adapter.OrderAdapter;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.contract.list.OrderInfoContract;
import brarolin.dz.ep.enums.PullStatus;
import brarolin.dz.ep.order.list.OrderSearchPresenter;
import brarolin.dz.ep.util.EPRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EPOrderListActivity extends BaseMVPActivity implements OrderInfoContract.OrderInfoView {
    public static final int ITEM_LAYOUT = R.layout.ep_item_order_list;
    private SmartRefreshLayout refreshLayout;
    private FixedRecycleView recyclerView;
    private LinearLayout emptyLayout;
    private OrderAdapter adapter;
    private ArrayList<EPOrderDetailResultBean> orderList;
    private TextView nextMonthText;
    private TextView emptyNextMonthText;

    private OrderSearchPresenter presenter;
    private EPTitleBar titleBar;
    private LinearLayout titleLayout;
    private Date selectedDate;
    private int scrollThreshold;
    /**
     * Starts NORMAL and becomes DOWN on the first pull-to-refresh; nothing here sets it back, so
     * every later load and callback also calls finishRefresh.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;

    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected OrderInfoContract.OrderInfoPresenter createPresenter() {
        presenter = new OrderSearchPresenter();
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
        scrollThreshold = DeviceUtils.dpToPx(54f);
        titleBar = (EPTitleBar) findViewById(R.id.orderListTitleBar);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_result);
        nextMonthText = (TextView) findViewById(R.id.tv_next_month);
        emptyNextMonthText = (TextView) findViewById(R.id.tv_empty_next_month);
        titleLayout = (LinearLayout) findViewById(R.id.ll_order_list_title);

        titleBar.setLeftListener(this::onBackClick);
        titleBar.setRightTextWithColor(getString(R.string.ep_export_trip2), R.color.brand_color);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more stays off even with a footer installed; older months come only through the two
        // next-month links.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);

        FixedNestedScrollView scrollView = (FixedNestedScrollView) findViewById(R.id.fixedNestedScrollView);
        scrollView.setOnScrollChangeListener(new ControllableScrollView.ScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reuses updateTitle with the scroll test in place of the emptiness test: past the
                // threshold, the bar shows the heading and the in-page title row is hidden.
                updateTitle(scrollY >= scrollThreshold);
            }
        });
        titleBar.setRightListener(this::onRightClick);

        recyclerView = (FixedRecycleView) findViewById(R.id.rv_order_list);
        findViewById(R.id.tv_export_trip).setOnClickListener(this::onExportClick);
        nextMonthText.setOnClickListener(this::onNextMonthClick);
        emptyNextMonthText.setOnClickListener(this::onEmptyNextMonthClick);
        initRecycler();
        loadData(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.DOWN;
        loadData(false);
    }

    private void onRightClick(View v) {
        EPRouter.openExportTrip(EPOrderListActivity.this);
    }

    private void onExportClick(View v) {
        EPRouter.openExportTrip(EPOrderListActivity.this);
    }

    private void onNextMonthClick(View v) {
        getLastMonthOrderList();
    }

    private void onEmptyNextMonthClick(View v) {
        getLastMonthOrderList();
    }

    /**
     * Fetches the month before selectedDate, with the earlier date passed first. For a
     * selectedDate in month 6, endDate is the first of month 5 and startDate the first of month 6,
     * and the pattern pins day 01 at midnight. It relies on an earlier showOrderList or
     * showOrderError having set selectedDate.
     */
    private void getLastMonthOrderList() {
        String startDate = DateUtils.formatDate(selectedDate, "yyyy-MM-01 00:00:00");
        String endDate = DateUtils.formatDate(getLastMonth(selectedDate), "yyyy-MM-01 00:00:00");
        presenter.searchOrders(endDate, startDate, this, true);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new OrderAdapter(this);
        adapter.setOnViewTypeMapper(object -> getItemLayout((EPOrderDetailResultBean) object));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every order maps to the same layout id, so the adapter has one view type.
     */
    private static int getItemLayout(EPOrderDetailResultBean order) {
        return ITEM_LAYOUT;
    }

    private void loadData(boolean showLoading) {
        // Ends the refresh header before the request is sent; showOrderList and showOrderError
        // call finishRefresh again.
        if (pullStatus == PullStatus.DOWN) {
            refreshLayout.finishRefresh();
        }
        // Empty start and end strings are used for the first load and for pull-to-refresh, unlike
        // the explicit month range in getLastMonthOrderList.
        presenter.searchOrders("", "", this, showLoading);
    }

    @Override
    public void showOrderList(List<EPOrderDetailResultBean> orders) {
        if (pullStatus == PullStatus.DOWN) {
            refreshLayout.finishRefresh();
        }
        // orderList is replaced and selectedDate reset to the default on every call, so a pull
        // refresh drops the months added by showOrderHistory and restarts the cursor.
        orderList = (ArrayList<EPOrderDetailResultBean>) orders;
        boolean isEmpty = orderList == null || orderList.size() <= 0;
        selectedDate = getDefaultDate();

        setNextMonth(selectedDate);

        // An empty result moves the heading into the title bar, as a scroll past the threshold
        // would.
        updateTitle(isEmpty);
        setViewShowAndHide(orderList);
        adapter.setDatas(orderList, true);
    }

    /**
     * With no orders the empty layout carries its own next-month link; otherwise the link under
     * the list is shown.
     */
    private void setViewShowAndHide(ArrayList<EPOrderDetailResultBean> orderList) {
        boolean isEmpty = orderList == null || orderList.size() <= 0;
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        nextMonthText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void updateTitle(boolean isEmpty) {
        if (isEmpty) {
            titleBar.setCenterTitle("我的行程");
            titleLayout.setVisibility(View.GONE);
        } else {
            titleBar.setCenterTitle("");
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    private Date getLastMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        Date lastDate = calendar.getTime();
        return lastDate;
    }

    /**
     * Eleven months before now: minus one year, then plus one month. If now is in month 5 of year
     * Y, this returns month 6 of year Y-1, and setNextMonth then labels month 5 of year Y-1.
     */
    private Date getDefaultDate() {
        long date = System.currentTimeMillis();
        Date currentDate = new Date(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.YEAR, -1);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    /**
     * Both links name the month before the given date, which is the month getLastMonthOrderList
     * fetches next.
     */
    private void setNextMonth(Date date) {
        Date lastMonth = getLastMonth(date);
        String monthStr = DateUtils.formatDate(lastMonth, "yyyy年MM月");
        nextMonthText.setText(getString(R.string.ep_click_order_list, monthStr));
        emptyNextMonthText.setText(getString(R.string.ep_click_order_list, monthStr));
    }

    /**
     * Appends to orderList and the adapter, then moves the cursor. With results, selectedDate
     * becomes the parsed book date of the last order. With none, it steps back one month so the
     * next click asks for an earlier month instead of repeating the same one.
     */
    @Override
    public void showOrderHistory(List<EPOrderDetailResultBean> data) {
        List<EPOrderDetailResultBean> orders = data;
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        orderList.addAll(orders);
        adapter.addDatas((ArrayList<EPOrderDetailResultBean>) orders, true);
        setViewShowAndHide(orderList);

        String date;
        if (orders != null && orders.size() > 0) {
            date = orders.get(orders.size() - 1).getBookDate();
            selectedDate = DateUtils.parseDateDefault(date);
        } else {
            selectedDate = getLastMonth(selectedDate);
        }
        setNextMonth(selectedDate);
    }


    @Override
    public void showOrderError(String errorMsg) {
        if (pullStatus == PullStatus.DOWN) {
            refreshLayout.finishRefresh();
        }
        // Falls back to a generic message when the error text is empty.
        Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? getString(R.string.ep_querying_error) : errorMsg, Toast.LENGTH_SHORT).show();
        // Only when no list has ever arrived is the cursor set to the default, so the next-month
        // link still has a month to offer; an error on a later request keeps the current cursor.
        if (selectedDate == null) {
            selectedDate = getDefaultDate();
            setNextMonth(selectedDate);
            setViewShowAndHide(orderList);
        }
    }
}
