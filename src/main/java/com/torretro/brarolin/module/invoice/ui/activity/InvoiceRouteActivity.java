/*
 * Lists trips that can be put on an invoice and lets the user pick them and go on to issue it. The
 * intent sets one of two modes. startByOrders passes a ready list under "data", giving a read-only
 * list titled with the trip count. startByOrderId passes no list, so orders stays null and the
 * screen fetches selectable orders from OrderApi, adds a select-all checkbox to the title bar and,
 * once data arrives, a bottom button. The adapter reports the selected total through
 * onPriceChanged, which updates that button, and the button opens InvoiceActivity; when that
 * returns RESULT_OK for request 1, this screen closes too.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.INVOICE_TYPE;
import com.torretro.brarolin.model.vo.result.OrderListForInvoiceResultBean;
import com.torretro.brarolin.module.invoice.ui.adapter.InvoiceOrderAdapter;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.DeviceUtils;

import java.util.ArrayList;

public class InvoiceRouteActivity extends BaseTitleBarActivity{

    private ViewStub emptyStub;
    private ViewStub noDataStub;

    /**
     * From the "type" extra; ELECTRON allows any positive total, and any other value is handled as
     * paper with a 200 minimum.
     */
    private INVOICE_TYPE invoiceType;
    /**
     * Only set by startByOrderId; it is passed on unchanged to InvoiceActivity.
     */
    private String orderId;

    private ViewStub bottomStub;
    private Button confirmButton;

    /**
     * Created only in fetch mode by setupHeader, so it is null in list mode; the fetch callback
     * that touches it never runs in that mode because getOrdersListForInvoice returns early when
     * orders is set.
     */
    LinearLayout headerContainer;
    private CheckBox selectAllBox;

    private RecyclerView recyclerView;
    private InvoiceOrderAdapter adapter;
    private android.view.View bottomView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null means fetch mode; non-null, even when empty, means the caller supplied the list and
     * nothing is loaded from the network.
     */
    private ArrayList<OrderListForInvoiceResultBean.DataBean> orders; // 发票行程列表

    public static void startByOrderId(Context fromActivity, INVOICE_TYPE type, String orderId) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("id", orderId);
        extras.putSerializable("type", type);
        intent.setClass(fromActivity, InvoiceRouteActivity.class);
        intent.putExtras(extras);
        fromActivity.startActivity(intent);
    }

    public static void startByOrders(Context from, ArrayList<OrderListForInvoiceResultBean.DataBean> orders, INVOICE_TYPE invoiceType) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("data", orders);
        extras.putSerializable("type", invoiceType);
        intent.setClass(from, InvoiceRouteActivity.class);
        intent.putExtras(extras);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_route);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        bottomStub = (ViewStub) findViewById(R.id.vs_btn_invoice);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        noDataStub = (ViewStub) findViewById(R.id.vs_no_data);
        onCommonUsedSaved();
    }

    /**
     * readIntentExtras must run first because setupHeader, setupRecyclerView and loadData all
     * branch on orders, and setupListeners needs the adapter that setupRecyclerView creates.
     */
    private void onCommonUsedSaved() {
        readIntentExtras();
        initHeaderAndList();
        setupListeners();
        loadData();
    }

    private void initHeaderAndList() {
        setupHeader();
        setupRecyclerView();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if(null != extras){
            invoiceType = (INVOICE_TYPE) extras.getSerializable("type");
            orderId = extras.getString("id");
            orders = extras.getParcelableArrayList("data");
            // A present "data" key whose list can't be read becomes an empty list, so the screen
            // still opens in list mode rather than fetching from the network.
            if ((extras.containsKey("data")) && (orders == null)) {
                orders = new ArrayList<>();
            }
        }

    }

    private void setupHeader() {
        // Fetch mode: a generic title plus a right-side label and checkbox that drive
        // onHeaderRightIconClick.
        if(orders == null){
            setHeaderLeftTitle(getString(R.string.invoice_travel_none));
            headerContainer = new LinearLayout(this);
            headerContainer.setOrientation(LinearLayout.HORIZONTAL);
            headerContainer.setGravity(Gravity.CENTER_VERTICAL);
            TextView descriptionView = new TextView(this);
            descriptionView.setText(getString(R.string.check_all));
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            descriptionView.setTextColor(Color.parseColor("#000000"));
            selectAllBox = new CheckBox(this);
            selectAllBox.setWidth(DeviceUtils.dpToPx(15));
            selectAllBox.setHeight(DeviceUtils.dpToPx(15));
            selectAllBox.setButtonDrawable(new ColorDrawable());
            selectAllBox.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_invoice_type_selector));
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams checkedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkedParams.setMargins(18, 0, 0, 0);
            headerContainer.addView(descriptionView, descriptionParams);
            headerContainer.addView(selectAllBox, checkedParams);
            addRightContainerChildView(headerContainer);
        } else {
            setHeaderLeftTitle("发票包含" + orders.size() + "个行程");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one passed to InvoiceActivity.start below, so a completed invoice
        // closes this list as well.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void inflateBottomBar() {
        // The bar is only for fetch mode, and a ViewStub can inflate only once, so later
        // successful loads skip this step.
        if(orders != null || bottomView != null){
            return;
        }
        ViewStub bottomViewStub = bottomStub;
        bottomViewStub.setLayoutResource(R.layout.view_invoice_route_bottom);
        bottomViewStub.setOnInflateListener(this::onBottomInflated);
        bottomViewStub.inflate();
    }

    /**
     * Runs during inflate(); the button starts disabled until the adapter reports a positive
     * total.
     */
    private void onBottomInflated(ViewStub stub, android.view.View inflated) {
        bottomView = inflated.getRootView();
        confirmButton = (Button) bottomView.findViewById(R.id.ll_bottom);
        confirmButton.setEnabled(false);
        if(invoiceType == INVOICE_TYPE.ELECTRON){
            confirmButton.setText("去开票");
        } else {
            confirmButton.setText("200元起开");
        }
        confirmButton.setOnClickListener(this::onHeaderRightTextClick);
    }

    /**
     * Repeats the button's own rules before navigating: nothing happens for a zero total, and a
     * paper total under 200 shows a toast instead, so 150 on paper is refused while 150 electronic
     * proceeds.
     */
    private void onHeaderRightTextClick(View view) {
        if(adapter.getSelectPrice() <= 0){
            return;
        }
        if(adapter.getSelectPrice() < 200 && invoiceType == INVOICE_TYPE.PAPER){
            ToastUtils.showShortToast(getString(R.string.invoice_money_restrict));
            return;
        }
        InvoiceActivity.start(this, invoiceType, adapter.getSelectPrice(), adapter.getOrderIds(), orderId, 1);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if(orders == null){
            // The boolean picks the adapter mode that matches the screen: true for the selectable
            // fetched list, false for the supplied list.
            adapter = new InvoiceOrderAdapter(this, true);
        } else {
            adapter = new InvoiceOrderAdapter(this, false);
        }
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        if (selectAllBox != null) {
            selectAllBox.setOnClickListener(this::onHeaderRightIconClick);
        }
        adapter.setCallBack(this::onPriceChanged);
    }

    /**
     * In list mode there is nothing to reload, so the spinner stops straight away; in fetch mode
     * the list is requested again and select-all is unchecked.
     */
    private void onRefresh() {
        if (orders != null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        getOrdersListForInvoice();
        if (selectAllBox != null) {
            selectAllBox.setChecked(false);
        }
    }

    // 点击全部
    private void onHeaderRightIconClick(android.view.View v) {
        if(adapter == null){
            return;
        }
        adapter.checkAll(selectAllBox.isChecked());
    }

    /**
     * Totals reported before the bottom bar exists are dropped, and the button keeps its disabled
     * initial state.
     */
    private void onPriceChanged(double selectPrice) {
        if (bottomView == null) {
            return;
        }
        if (invoiceType == INVOICE_TYPE.ELECTRON) {
            updateElectronButton(selectPrice);
        } else {
            updatePaperButton(selectPrice);
        }
    }

    /**
     * Electronic invoices need only a positive total: 35.5 enables the button with that amount in
     * its label, while 0 resets the label and disables it.
     */
    private void updateElectronButton(double selectPrice) {
        confirmButton.setEnabled(true);
        if (selectPrice <= 0) {
            confirmButton.setText("去开票");
            confirmButton.setEnabled(false);
            return;
        }
        String price = DecimalUtil.formatMoney(selectPrice);
        confirmButton.setText("确定开票  总计" + price + "元");
        confirmButton.setEnabled(true);
    }

    /**
     * Paper invoices need at least 200: 0 gives the bare minimum label, 150 keeps the button
     * disabled and shows the chosen amount, and 200 or more enables it with the total.
     */
    private void updatePaperButton(double selectPrice) {
        if(selectPrice <= 0){
            confirmButton.setEnabled(false);
            confirmButton.setText("200元起开");
            return;
        }
        String price = DecimalUtil.formatMoney(selectPrice);
        if (selectPrice < 200) {
            confirmButton.setEnabled(false);
            confirmButton.setText("200元起开  已选" + price + "元");
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText("确定开票  总计" + price + "元");
        }
    }

    /**
     * A supplied list is shown as is; otherwise the first network load starts here.
     */
    private void loadData() {
        if (orders != null) {
            adapter.setList(orders);
            return;
        }
        getOrdersListForInvoice();
    }

    private void getOrdersListForInvoice() {
        if (orders != null) {
            return;
        }
        OrderApi orderApi = new OrderApi();
        // The result arrives through BaseStateSubscriber; both callbacks stop the refresh spinner
        // so a pull-to-refresh never stays spinning.
        orderApi.getInvoiceOrderList(1, 0, new BaseStateSubscriber<OrderListForInvoiceResultBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(OrderListForInvoiceResultBean orderListForInvoiceResultBean) {
                refreshLayout.setRefreshing(false);
                if(orderListForInvoiceResultBean == null){
                    return;
                }
                ArrayList<OrderListForInvoiceResultBean.DataBean> data =
                        (ArrayList<OrderListForInvoiceResultBean.DataBean>) orderListForInvoiceResultBean.getData();
                // An empty result clears the list and shows the no-data view. The first time, it
                // inflates noDataStub with the error layout and keeps it as emptyStub; later empty
                // results just make that view visible again.
                if (data == null || data.size() == 0) {
                    adapter.setList(new ArrayList<>());
                    if (emptyStub != null) {
                        emptyStub.setVisibility(android.view.View.VISIBLE);
                        return;
                    }
                    final ViewStub stub = emptyStub = noDataStub;
                    stub.setLayoutResource(R.layout.view_load_error);
                    stub.inflate();
                    // Hides the select-all controls, since there is nothing to select.
                    headerContainer.setVisibility(android.view.View.GONE);
                    // These ids belong to the layout just inflated from the stub, so the lookups
                    // must come after inflate().
                    TextView hintView = (TextView) findViewById(R.id.tv_hint);
                    hintView.setText(getString(R.string.invoice_route_none));
                    ImageView imgView = (ImageView) findViewById(R.id.iv_img);
                    imgView.setImageResource(R.drawable.icon_invoice_none_two);
                } else {
                    // A non-empty result hides any earlier no-data view, brings the header back
                    // and creates the bottom bar on the first such load, before filling the
                    // adapter.
                    if (emptyStub != null) {
                        emptyStub.setVisibility(android.view.View.GONE);
                    }
                    headerContainer.setVisibility(android.view.View.VISIBLE);
                    inflateBottomBar();
                    adapter.setList(data);
                }
            }
        });
    }
}
