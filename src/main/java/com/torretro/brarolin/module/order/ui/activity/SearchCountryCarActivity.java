/*
 * Shows the waiting screen after a car booking. It loads the order detail through the bound
 * presenter, fills in booking time, pickup and drop-off addresses and the estimated price, and
 * closes itself when that detail is missing or incomplete. Success and failure events for the
 * booking arrive on the event bus and are wrapped into messages with what 48 or 64. Those messages
 * go through messageHandler, which acts only once orderDetail is loaded and only for a matching
 * order id. The header's right button asks the presenter for the order status. onOrderStatusResult
 * then opens a dialog that either cancels the order or offers a jump to the moving-car page.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.binder.order.OrderDetailPresenter;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.order.CountryGuestCarFailEvent;
import com.torretro.brarolin.component.order.CountryGuestCarSuccessEvent;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.presenter.order.contract.DispatchPriceContract;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.HighlightUtils;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCountryCarActivity extends BaseEventActivity implements DispatchPriceContract.DispatchPricePresenter {
    /**
     * Taken from the intent in onCreate and used only for the first detail request; later steps
     * use orderDetail's own id.
     */
    private String orderId;
    private DispatchPriceContract.DispatchPriceView presenter;
    /**
     * Null until setData runs; the handler, requestCar and the cancel path all read it.
     */
    OrderDetailRequestBean orderDetail;

    private TextView timeText;
    private TextView upAddrText;
    private TextView downAddrText;
    private TextView priceText;

    // 48: driver accepted the order, 64: no car of the requested type available
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving before the order detail has loaded are dropped, not kept for
            // later.
            if (orderDetail == null) {
                return;
            }
            switch (msg.what) {
                case 48: {
                    String orderId = (String) msg.obj;
                    // The event's order id must match the loaded order, so events for other orders
                    // are ignored.
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(orderId)) {
                        if (orderDetail.getBusinessType() == 0) {
                            Analytics.onEvent(AnalyticsConstants.RENT_EVENT_PREFIX+"司机已接单弹框");
                        } else if (orderDetail.getBusinessType() == 1) {
                            Analytics.onEvent(AnalyticsConstants.SPECIAL_EVENT_PREFIX+"司机已接单弹框");
                        }
                        // Opens the in-progress page for the accepted order and closes this one.
                        AppNavigator.openMovingCarPage(getActivity(),orderId);
                        finish();
                    }
                }
                break;
                case 64: {
                    String orderId = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(orderId)) {
                        showNoCountryCarDialog();
                    }
                }
                break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_search_country_car, null);
        setContentView(contentView);
        // Runs before initViews, whose loadOrderDetail call needs the presenter already supplied
        // through setBinder.
        new OrderDetailPresenter(this, this).handleClick(contentView);

        setEnableBackBtn(true);
        setEnableEvent(true);
        setHeaderLeftTitle("预约成功");
        setHeaderRightText("取消");

        Intent intent = getIntent();
        // Without an intent there is no order to show. Creation is still logged, matching the
        // onActivityDestroy log in onDestroy.
        if (intent == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        orderId = intent.getStringExtra("orderId");
        initViews();

        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        timeText = (TextView) findViewById(R.id.tv_country_car_time);
        upAddrText = (TextView) findViewById(R.id.tv_country_car_upaddr);
        downAddrText = (TextView) findViewById(R.id.tv_country_car_downaddr);
        priceText = (TextView) findViewById(R.id.tv_country_car_price);


        // Requested after the text views are bound, since onOrderDetail writes into them through
        // setData.
        presenter.loadOrderDetail(orderId);

    }


    @Override
    public void setBinder(DispatchPriceContract.DispatchPriceView searchCarPresenter) {
        presenter = searchCarPresenter;
    }

    @Override
    public DZLatLon getLatLng() {
        return null;
    }

    @Override
    public void onOrderDetail(OrderDetailRequestBean order) {
        // A null detail closes the screen.
        if (order == null) {
            finish();
            return;
        }
        setData(order);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataUpdated(int responseType, Object result) {

    }

    @Override
    public void onCarGps(List<GetCarGps2> getCarGps2Arr, int responseType) {

    }

    @Override
    public void onDispatchPriceSetting(SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean resultBean) {

    }

    public void onMessage(int responseType, String message) {
    }

    public void onNotice(int responseType, String notice) {

    }

    /**
     * Any error closes the screen; a non-empty message is toasted first.
     */
    @Override
    public void onError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
        finish();
    }

    @Override
    public void onData(Object result) {

    }

    @Override
    protected void onHeaderRightAction() {
        requestCar();
    }

    private void requestCar() {
        // Does nothing until the order detail has loaded.
        if (orderDetail == null) {
            return;
        }
        // The answer comes back in onOrderStatusResult, which opens the cancel dialog with it.
        presenter.loadOrderStatus(orderDetail.getOrderId(), -1);
    }

    /**
     * The left button only dismisses. The right button cancels the order when the status is not
     * receiving; when it is, the jump dialog is shown instead.
     */
    private void showCancelDialog(GetOrderStatusResultBean result) {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(getString(R.string.dialog_message_countrycar_cancle))
                .setLeftButton(getString(R.string.dialog_button_momentcancle), (dialog, which) -> dialog.dismiss())
                .setRightButton(getString(R.string.dialog_button_cancle), (dialog, which) -> {
                    if (!result.isReceiving()) {
                        cancelOrder();
                    } else {
                        showJumpOrderDialog();
                    }
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Its one button dismisses, opens the moving-car page for the loaded order and finishes this
     * screen.
     */
    final void showJumpOrderDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity()).setTitle("跳转订单")
                .setMessage("司机已接单")
                .setSingleButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    AppNavigator.openMovingCarPage(getActivity(), orderDetail.getOrderId());
                    finish();
                })
                .create().show();
    }

    /**
     * All three exits (either button, or cancelling the dialog) dismiss it and finish this screen;
     * neither button sends a cancel request from here.
     */
    private void showNoCountryCarDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity()).setTitle("暂无国宾型专车").setMessage("很抱歉，由于当前用车高峰，暂无国宾型专车提供。请选择舒适型或商务型专车。")
                .setLeftButton("更换车型", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setRightButton("取消订单", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setOnCancelListener(dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .create()
                .show();
    }

    /**
     * Records an event only for business type 0 or 1; every type then sends the cancel request for
     * the loaded order's id.
     */
    final void cancelOrder() {
        if (orderDetail.getBusinessType() == 0) {
            Analytics.onEvent(AnalyticsConstants.RENT_EVENT_PREFIX+"出租取消订单");
        } else if (orderDetail.getBusinessType() == 1) {
            Analytics.onEvent(AnalyticsConstants.SPECIAL_EVENT_PREFIX+"专车取消订单");
        }
        presenter.cancelOrder(0, orderDetail.getOrderId(), 0, true);
    }

    @Override
    public void onDispatchPriceData(int from, Object result) {

    }

    @Override
    public void onOrderStatusResult(int result, GetOrderStatusResultBean statusResult) {
        showCancelDialog(statusResult);
    }

    @Override
    public void onDispatchPriceResult(int type, DZBaseResponse result) {
        // Success codes "0" and "4" close the screen; any other code keeps it open and toasts the
        // response message.
        if ("0".equals(result.getSuccess()) || "4".equals(result.getSuccess())) {
            finish();
        } else {
            ToastUtils.showShortToast(result.getMessage());
        }
    }

    /**
     * Runs on the main thread and forwards the event's order id as a what-48 message instead of
     * acting directly, so the handler's loaded-order and id checks apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = 48;
        sendToHandler(message);
    }

    /**
     * Same path as GBSuccess, with what 64.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = 64;
        sendToHandler(message);
    }

    public void sendToHandler(Message msg) {
        // Messages are dropped once the activity is finishing, so a late event cannot navigate or
        // open a dialog after finish.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (messageHandler != null) {
                messageHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        LogAutoHelper.onActivityDestroy(this);
    }


    private void setData(OrderDetailRequestBean order) {
        // Stored before validation, so orderDetail stays set even when an empty booking date or
        // address closes the screen.
        orderDetail = order;
        if (TextUtils.isEmpty(order.getBookDate()) || TextUtils.isEmpty(order.getStartAddr().getAddr())
                || TextUtils.isEmpty(order.getEndAddr().getAddr())) {
            finish();
            return;
        }
        // The booking date is parsed to milliseconds, turned into a string and formatted with
        // DateUtils.FORMAT_DATE.
        timeText.setText(DateUtils.formatTimestamp("" + DateUtils.parseToMillis(order.getBookDate()), DateUtils.FORMAT_DATE));
        upAddrText.setText(order.getStartAddr().getAddr());
        downAddrText.setText(order.getEndAddr().getAddr());
        priceText.setText("预估价 " + order.getExpectedPrice() + " 元");
        // Passes the whole price text, a size factor of 1.75 and a color to HighlightUtils.
        HighlightUtils.highlightWords(priceText, priceText.getText().toString(), 1.75f, ColorUtil.getColor(this, R.color.color_2C2C2C));
    }
}
