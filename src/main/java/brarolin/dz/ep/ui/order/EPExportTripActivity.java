/*
 * Shows a pageable list of orders that the user can tick and send by email, and keeps a bottom bar
 * and a collapsing title bar in step with it. onCreate wires the list, calls stopExport on the
 * presenter, then asks it for the first page with the empty request; the presenter answers through
 * the show* callbacks, which replace or append list data and refresh the bottom bar. Taps on the
 * filter header open a ScreenPopupWindow built on the shared request and the conditions the
 * presenter delivered; confirming it swaps in the new request and pulls again from page one. The
 * export button opens an email dialog, and the ticked order ids plus the entered address go to the
 * presenter.
 */
package brarolin.dz.ep.ui.order;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPExportDetailResultBean;
import brarolin.dz.ep.bean.order.EPExportResultBean;
import brarolin.dz.ep.bean.order.EPQueryConditionsBean;
import brarolin.dz.ep.bean.order.EPQueryOrderReqBean;
import brarolin.dz.ep.bean.order.EPSendEmailReqBean;
import brarolin.dz.ep.contract.order.ExportContract;
import brarolin.dz.ep.enums.PullStatus;
import brarolin.dz.ep.order.adapter.ExportAdapter;
import brarolin.dz.ep.order.presenter.OrderExportPresenter;
import brarolin.dz.ep.widget.EPCommonVerticalRecyclerView;
import brarolin.dz.ep.widget.EPExportBottom;
import brarolin.dz.ep.widget.EPExportFilterHeadView;
import brarolin.dz.ep.widget.pdf.EmailExportDialog;
import brarolin.dz.ep.widget.pdf.ScreenPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * des:行程导出界面
 */
public class EPExportTripActivity extends BaseMVPActivity<ExportContract.ExportView, ExportContract.ExportPresenter> implements
        PopupWindow.OnDismissListener,
        ExportContract.ExportView, ScreenPopupWindow.QueryConfirmListener {

    /**
     * Every row uses this single layout, which getItemViewType returns as the view type for any
     * bean.
     */
    public static final int ITEM_LAYOUT = R.layout.ep_item_export_trip;
    //query
    private EPQueryOrderReqBean queryOrderReq = new EPQueryOrderReqBean();
    /**
     * Stays null until showConditions runs, and onFilterChanged ignores header taps until then.
     */
    private EPQueryConditionsBean queryConditions;
    //view
    private ScreenPopupWindow filterPopup;
    private EPExportFilterHeadView filterHeadView;
    private EPCommonVerticalRecyclerView<ExportAdapter, EPExportDetailResultBean> tripRecyclerView;
    private EPExportBottom exportBottom;
    //dialog
    private EmailExportDialog exportDialog;
    //data
    private int orderCount;
    /**
     * Scroll distance at which the centred title appears: 33dp in pixels at first, then the
     * measured height of the list title once it has been laid out.
     */
    private int headerHeight;
    private EPTitleBar titleBar;

    @Override
    protected ExportContract.ExportPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initRecyclerView and initViews, because both look up views in this
        // layout.
        setContentView(R.layout.ep_export_trip);
        //recyclerview
        initRecyclerView();
        // Called before the first pull, so that call reaches the presenter ahead of any order
        // request.
        presenter.stopExport();
        //导出行程 筛选项为空
        presenter.pullOrders(PullStatus.NORMAL, queryOrderReq, true);
        //布局
        initViews();
        //log
        LogAutoHelper.onActivityCreate(this);
    }

    protected ExportContract.ExportPresenter buildPresenter() {
        return new OrderExportPresenter(this);
    }

    /*
     * bottombar  filterHeadView titleBar
     */
    private void initViews() {
        headerHeight = DeviceUtils.dpToPx(33.0F);

        //底部
        exportBottom = findViewById(R.id.eb_bottom);
        exportBottom.setOnExportTripBottomClickListener(bottomClickListener);

        //筛选头部
        filterHeadView = findViewById(R.id.ep_export_head);

        //导出行程 导航栏
        titleBar = findViewById(R.id.exportTripTitleBar);
        titleBar.setLeftListener(view -> onBackClick(view));

        ((AppBarLayout) findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener((appBarLayout, verticalOffset) -> updateTitleOnScroll(appBarLayout, verticalOffset));

        //导出行程 筛选项改变
        filterHeadView.setExportFilterHeadChangeListener((action, filterType) -> onFilterChanged(action, filterType));

        final TextView orderListTitle = findViewById(R.id.tv_order_list_title);
        // Measured height is only known after layout, so it is read in the first global layout
        // pass.
        orderListTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the measurement run once rather than on every later
                // layout.
                orderListTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = orderListTitle.getMeasuredHeight();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 滚动距离达到列表标题高度时显示居中标题
     *
     * @param appBarLayout   layout
     * @param verticalOffset offset
     */
    private void updateTitleOnScroll(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 or a negative offset as it collapses; with headerHeight 99, an
        // offset of -120 gives 120 ≥ 99 and shows the title, while -40 clears it.
        if (Math.abs(verticalOffset) >= headerHeight) {
            titleBar.setCenterTitle("导出行程");
        } else {
            titleBar.setCenterTitle("");
        }
    }

    //导出行程 筛选项改变
    private void onFilterChanged(int position, int type) {
        if (queryConditions == null) {
            return;
        }

        //类型为8时关闭筛选弹窗
        if (type == 8) {
            // Filter type 8 closes an open popup instead of opening a new one.
            dismissFilterPopup();
            return;
        }

        // 导出行程的筛选（点击位置 和传过去的参数）
        filterPopup = new ScreenPopupWindow(EPExportTripActivity.this);
        filterPopup.setQueryOrderReqBean(queryOrderReq);
        filterPopup.setQueryConditionsBean(queryConditions);
        filterPopup.setTypeAndData(position);
        // Dismissing the popup resets the header through onDismiss; confirming it calls back into
        // onQueryConfirmed.
        filterPopup.setOnDismissListener(this);
        filterPopup.setClickListener(this);
        filterPopup.toggle(this.filterHeadView);
    }

    private void initRecyclerView() {
        //recyclerview
        tripRecyclerView = findViewById(R.id.ep_export_trip_recycler_view);
        ExportAdapter adapter = new ExportAdapter();
        tripRecyclerView.setAdapter(adapter);
        tripRecyclerView.getCommonAdapter().setOnViewTypeMapper(bean -> getItemViewType(bean));
        //加载更多监听
        tripRecyclerView.setRefreshStatusListener((status, page) -> onLoadData(status, page));
        //点击监听
        tripRecyclerView.setItemClickListener((position, data) -> onListChanged(position, data));
    }

    private static int getItemViewType(EPExportDetailResultBean orderBean) {
        return ITEM_LAYOUT;
    }

    /**
     * 上拉 下拉 刷新
     */
    private void onLoadData(PullStatus status, int page) {
        //设置分页
        queryOrderReq.setPageNumber(page);
        // The page number is stored first, and only DOWN and UP statuses start a request; any
        // other status changes just the page number.
        if (status == PullStatus.DOWN) {
            presenter.pullOrders(PullStatus.DOWN, queryOrderReq, false);
        } else if (status == PullStatus.UP) {
            presenter.pullOrders(PullStatus.UP, queryOrderReq, false);
        }
    }

    /**
     * A row click may change that row's selection, so the bottom bar is recomputed from the whole
     * list.
     */
    private void onListChanged(int position, List data) {
        updateBottomBar();
    }

    /**
     * Sets the export flag on every loaded item, not only visible rows; with no items it returns
     * before refreshing the adapter or bar.
     */
    private void selectAll(boolean selectAll) {
        List<EPExportDetailResultBean> allDatas = this.tripRecyclerView.getAllDatas();
        if (allDatas == null || allDatas.isEmpty()) {
            return;
        }
        for (EPExportDetailResultBean data : allDatas) {
            data.setNeedExport(selectAll);
        }
        this.tripRecyclerView.refreshAdapter();
        updateBottomBar();
    }

    /**
     * Counts ticked items among those loaded; with five loaded and three ticked it returns 3, and
     * 0 for an empty or null list.
     */
    private int getChooseCount() {
        int result = 0;
        List<EPExportDetailResultBean> allDatas = this.tripRecyclerView.getAllDatas();
        if (allDatas == null || allDatas.isEmpty()) {
            return 0;
        }
        for (EPExportDetailResultBean data : allDatas) {
            if (data.isNeedExport()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Collects order ids of ticked items in list order, giving an empty list when nothing is
     * loaded or ticked.
     */
    private List<String> getChooseList() {
        List<String> result = new ArrayList<>();
        List<EPExportDetailResultBean> allDatas = this.tripRecyclerView.getAllDatas();
        if (allDatas == null || allDatas.isEmpty()) {
            return result;
        }
        for (EPExportDetailResultBean data : allDatas) {
            if (data.isNeedExport()) {
                result.add(data.getOrderId());
            }
        }
        return result;
    }

    private void updateBottomBar() {
        // The bar gets both the loaded items and the server's total count, which can differ once
        // paging is partial.
        exportBottom.setData(this.tripRecyclerView.getAllDatas(), orderCount);
    }

    private EPExportBottom.OnExportBottomClickListener bottomClickListener = new EPExportBottom.OnExportBottomClickListener() {
        @Override
        public void onCheckAllChanged(boolean selectAll) {
            selectAll(selectAll);
        }

        @Override
        public void onExport() {

            //导出行程 弹框
            if (exportDialog != null) {
                exportDialog = null;
            }
            // A new dialog is created on each export and shown with the number ticked at that
            // moment.
            exportDialog = new EmailExportDialog();
            exportDialog.setExportDialogClick(email -> sendEmail(email));
            exportDialog.setSendCount(getChooseCount());
            exportDialog.show(getSupportFragmentManager(), "EPExportTripActivity");
        }

        // Runs when the dialog confirms an address; the order ids are gathered at that time from
        // the current ticks.
        private void sendEmail(String email) {
            EPSendEmailReqBean reqBean = new EPSendEmailReqBean();
            List<String> orderIdsList = getChooseList();
            // email和需要导出的订单id
            reqBean.setArrOrderIds(orderIdsList);
            reqBean.setEmail(email);
            presenter.sendEmail(reqBean, true);
        }
    };

    @Override
    public void onDismiss() {
        // Called when the filter popup closes, whether or not a query was confirmed.
        this.filterHeadView.resetFilters();
    }

    @Override
    public void showPullFailed(String msg) {
    }

    @Override
    public void showExportResult(EPExportResultBean resultBean) {
        // The server total is kept apart from the list, which may hold only the pages loaded so
        // far.
        orderCount = resultBean.getCount();

        List<EPExportDetailResultBean> recommend = resultBean.getOrders();
        tripRecyclerView.stopRefresh();
        //设置数据
        tripRecyclerView.setDatas((ArrayList<EPExportDetailResultBean>) recommend);
        updateBottomBar();
    }

    @Override
    public void showExportMessage(String msg) {
        // Only ends the load-more state; list data is left as it is.
        tripRecyclerView.finishLoadMore();
    }

    @Override
    public void showExportDetails(List<EPExportDetailResultBean> orderList) {
        // Adds a further page under the existing rows instead of replacing them.
        tripRecyclerView.appendDatas((ArrayList<EPExportDetailResultBean>) orderList);
        updateBottomBar();
    }

    @Override
    public void showEmailSuccess(String msg) {
        // The dialog exists only if export was opened; it hides the keyboard and closes before the
        // toast.
        if (exportDialog != null) {
            exportDialog.hideKeyboard();
            exportDialog.dismiss();
        }
        ToastUtils.showShortToast(msg);
        tripRecyclerView.resetLoadMore();
    }

    @Override
    public void showEmailFailed(String msg) {

    }

    @Override
    public void showConditions(EPQueryConditionsBean conditionsBean) {
        this.queryConditions = conditionsBean;
    }

    @Override
    public void showExportFailed(String msg) {
        // On failure the dialog closes, the message is shown, and every selection is cleared,
        // which also refreshes the list and bar.
        if (exportDialog != null) {
            exportDialog.hideKeyboard();
            exportDialog.dismiss();
        }
        ToastUtils.showShortToast(msg);
        //取消全选
        selectAll(false);
    }

    @Override
    public void onQueryConfirmed(EPQueryOrderReqBean queryOrder) {
        // Adopts the popup's request object, restarts paging, and pulls the first page the same
        // way onCreate does.
        queryOrderReq = queryOrder;
        queryOrder.resetPageNumer();
        presenter.pullOrders(PullStatus.NORMAL, queryOrderReq, true);
    }

    private void dismissFilterPopup() {
        // Clearing the field after dismissing makes a repeated call do nothing.
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
    }
}
