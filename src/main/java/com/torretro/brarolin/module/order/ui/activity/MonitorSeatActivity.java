/*
 * Shows one booked order on a map the user cannot move, with start and end markers, the booking
 * time and the order's two title lines, while the app waits for the order to be served. onCreate
 * reads the order id, builds the map, and asks the presenter for the order detail, which comes
 * back through onOrderDetailLoaded or onOrderDetailFailed. Cancelling takes two steps: the toolbar
 * menu opens a popup, its click asks for the order status, and the cancel request is sent only
 * when no driver has accepted. Bus events about orders become handler messages, are matched
 * against this screen's order id, and lead to the moving-car page, a no-car dialog or the main
 * page.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.binder.order.OrderPresenter;
import com.torretro.brarolin.component.order.CountryGuestCarSuccessEvent;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.CountryGuestCarFailEvent;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.presenter.order.contract.OrderStatusContract;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.business.common.model.AddressBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监座界面
 */
public class MonitorSeatActivity extends BaseEventActivity implements OrderStatusContract.View {

    /**
     * Created from the saved bundle in initViews, saved again in onSaveInstanceState, and torn
     * down through the presenter in onDestroy.
     */
    private DZMap map;

    /**
     * Assigned only in setBinder; initViews, the lifecycle callbacks and onDestroy all dereference
     * it, so it has to be set before initViews runs.
     */
    private OrderStatusContract.Presenter presenter;

    /**
     * Rebuilt by onRetry on every open; the field keeps the latest one so onDestroy can cancel it.
     */
    private Dialog menuDialog;
    private Toolbar toolbar;
    /**
     * Every handler case and onBackEndCancel compares incoming order ids with this value; when it
     * is empty the handler drops all messages.
     */
    private String orderId = null;

    private TextView reservationTimeView;

    private TextView mainTitleView;
    private TextView subTitleView;

    /**
     * Format the booking date string must have to be parsed; timePattern and datePattern only
     * shape the text setBookDate shows.
     */
    private String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    private String timePattern = "HH:mm";
    private String datePattern = "MM月dd日";

    @Override
    public DZLatLon getLatLng() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle written here is the one createMap receives in initViews after a re-creation.
        map.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View layoutView = inflater.inflate(R.layout.activity_monitor_seat, null);
        setContentView(layoutView);
        // The presenter binds to the inflated layout; initViews below relies on presenter, which
        // only setBinder assigns, already being set at this point.
        OrderPresenter orderPresenter = new OrderPresenter(this, this);
        orderPresenter.bindView(layoutView);

        setEnableTitleBar(false);
        setEnableBackBtn(false);

        // Registered before the intent check, so the early-finish path below is still balanced by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Without an intent the screen closes at once, though the creation log still fires before
        // returning.
        if (intent == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        // A missing extra gives null, which the handler and onBackEndCancel treat as matching no
        // event.
        orderId = intent.getStringExtra("orderId");


        initViews(savedInstanceState);

        // The answer arrives through onOrderDetailLoaded or onOrderDetailFailed.
        presenter.loadOrderDetail(orderId);

        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews(Bundle savedInstanceState) {
        map = findViewById(R.id.gb_search_car_map);
        // createMap has to run before initMap and the gesture settings below.
        map.createMap(savedInstanceState);

        toolbar = findViewById(R.id.tb_toolbar);

        // With rotation, tilt and zoom off here and scroll and zoom also off on the view, the map
        // only displays the route framed by fitRouteToMap.
        presenter.getDZMap().initMap(map, new MapConfig.Builder().setRotateEnabled(false)
                .setTiltEnabled(false).setZoomGesturesEnabled(false).build());

        map.setScrollGesturesEnabled(false);
        map.setZoomGesturesEnabled(false);

        reservationTimeView = findViewById(R.id.tv_reservation_time);
        // The back icon finishes without touching the order.
        findViewById(R.id.iv_back).setOnClickListener(this::onDefaultBack);

        mainTitleView = findViewById(R.id.tv_main_title);
        subTitleView = findViewById(R.id.tv_sub_title);

        onCommonUsedSaved();
    }

    private void onDefaultBack(View view) {

        finish();
    }

    private void onCommonUsedSaved() {
        // Only the menu_cancel item is acted on; the navigation icon just finishes.
        toolbar.inflateMenu(R.menu.gb_search_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        toolbar.setNavigationOnClickListener(this::onHeaderRightTextClick);
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        // The cancel entry does not cancel directly; it opens the popup whose click starts the
        // status check.
        if (menuItem.getItemId() == R.id.menu_cancel) {
            onRetry();
        }
        // Every item is reported as consumed, including ones that are not the cancel entry.
        return true;
    }

    private void onHeaderRightTextClick(View view) {

        finish();
    }

    @Override
    public void setBinder(OrderStatusContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void cancelOrder(String orderId) {
        // Cancelling starts with a status check; onOrderStatusLoaded chooses between the jump
        // dialog and the real cancel request.
        presenter.checkOrderStatus(orderId);
    }

    @Override
    public void onOrderDetailLoaded(OrderDetailRequestBean orderBean) {

        addRouteMarkers(orderBean.getStartAddr(), orderBean.getEndAddr());
        // Uses the booking date, falling back to the call date when it is empty; if both are empty
        // setBookDate leaves the text as it was.
        setBookDate(TextUtils.isEmpty(orderBean.getBookDate()) ? orderBean.getCallDate() : orderBean.getBookDate());

        // Without a document the title views keep their layout text.
        if (orderBean.getDocument() != null) {
            setOrderTitle(orderBean.getDocument());
        }
    }

    /**
     * 设置订单标题
     */
    private void setOrderTitle(OrderDetailRequestBean.Document document) {
        mainTitleView.setText(document.getH1());
        subTitleView.setText(document.getH2());
    }

    @Override
    public void onOrderDetailFailed(String message) {

        // An empty message closes the screen without a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
        finish();
    }

    @Override
    public void onOrderCancelSuccess(int type, DZBaseResponse responseInfo) {
        // type and response are ignored; every success ends in the same toast, main page and
        // finish.
        onOrderCancelled();
    }

    @Override
    public void onOrderStatusLoaded(GetOrderStatusResultBean beanResult) {
        // A null result does nothing, so the already dismissed popup is the only visible effect of
        // the click.
        if (beanResult == null) {
            return;
        }
        //司机已接单
        if (beanResult.isReceiving()) {
            // A driver has accepted, so no cancel request is sent; the dialog only offers the move
            // to the moving-car page.
            showDriverAcceptedDialog();

        } else {

            // No driver yet: the real cancel request, answered through onOrderCancelSuccess or
            // onCancelFailed.
            presenter.cancelOrder(0, orderId, 0);
        }
    }

    @Override
    public void onCancelFailed(String message) {

        // A failed cancel keeps the screen open; the toast shows only for a non-empty message.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
    }

    private void showDriverAcceptedDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setTitle("跳转订单")
                .setMessage("司机已接单")
                .setNeutralButton("确认", this::onTransferConfirm)
                .create()
                .show();
    }

    private void onTransferConfirm(DialogInterface dialog, int which) {

        dialog.dismiss();
        // Opens the moving-car page for the same order, then finishes so this screen does not stay
        // underneath.
        AppNavigator.openMovingCarPage(getActivity(), orderId);
        finish();
    }

    /**
     * 增加起点，终点标志物
     **/
    private void addRouteMarkers(AddressBean startPoi, AddressBean endPoi) {
        try {
            // A coordinate of exactly 0 on either axis counts as missing, and that marker is
            // skipped.
            if (startPoi != null && startPoi.lat != 0 && startPoi.lon != 0) {
                String addr = startPoi.getAddr();
                // The marker label is addr, or addrDetail when addr is empty.
                Bitmap bitmap = MarkerUtil.createMarkerBitmap(this, TextUtils.isEmpty(addr) ? startPoi.getAddrDetail() : addr, R.mipmap.amap_start);
                presenter.getDZMap().setMarkerClickListener(MarkerHelper.createStartMarker(new DZLatLon(startPoi.getLat(), startPoi.getLon()), bitmap));

            }
            if (endPoi != null && endPoi.getLat() != 0 && endPoi.getLon() != 0) {
                String addr = endPoi.getAddr();
                Bitmap bitmap = MarkerUtil.createMarkerBitmap(this, TextUtils.isEmpty(addr) ? endPoi.getAddrDetail() : addr, R.mipmap.amap_end);

                presenter.getDZMap().setMarkerClickListener(MarkerHelper.createEndMarker(new DZLatLon(endPoi.getLat(), endPoi.getLon()), bitmap));
            }

            // Framing runs even when neither marker was added; fitRouteToMap then finds no points
            // and does nothing.
            fitRouteToMap(startPoi, endPoi);
        } catch (Exception e) {
            // Any exception from building markers or framing is printed and swallowed, so a bad
            // address leaves the map partly drawn and the screen open.
            e.printStackTrace();
        }
    }

    /**
     * 适配地图展示
     */
    private void fitRouteToMap(AddressBean start, AddressBean end) throws Exception {

        // Uses the same zero test as addRouteMarkers, so the frame covers exactly the points that
        // got markers, one or two.
        List<DZLatLon> pointList = new ArrayList<>();

        if (start != null && start.lat != 0 && start.lon != 0) {
            pointList.add(new DZLatLon(start.getLat(), start.getLon()));
        }

        if (end != null && end.lat != 0 && end.lon != 0) {
            pointList.add(new DZLatLon(end.getLat(), end.getLon()));
        }

        if (pointList.size() > 0) {
            presenter.getDZMap().getDZMapConfig().zoomGesturesEnabled = false;
            // Zooms so every collected point fits inside the view, with four fixed padding values.
            map.zoomToBoundsRect(pointList, 200, 200, 300, 300);
        }
    }

    private void setBookDate(String date) {

        if (TextUtils.isEmpty(date)) {
            return;
        }
        // Day difference between now and the parsed booking time, used to choose between a
        // relative and a calendar label.
        int dayDiff = DateUtils.daysBetween(new Date(), DateUtils.parseDate(date, dateTimePattern));
        String content;
        // Within one day either side, the text is a day label plus the time: a dayDiff of 1 with a
        // booking at 14:30 gives "明天14:30".
        if (Math.abs(dayDiff) <= 1) {
            content = getDayLabel(dayDiff) + DateUtils.formatDate(DateUtils.parseDate(date, dateTimePattern), timePattern);
        } else {
            // Otherwise the month and day, a space, the weekday name, two spaces and the time, as
            // in "05月20日", the weekday, then "14:30".
            content = DateUtils.formatDate(DateUtils.parseDate(date, dateTimePattern), datePattern) + " " + DateUtils.getWeekdayName(DateUtils.parseDate(date, dateTimePattern)) + "  "
                    + DateUtils.formatDate(DateUtils.parseDate(date, dateTimePattern), timePattern);
        }
        reservationTimeView.setText(content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location starts on every resume and the map pauses in onPause.
        presenter.getDZMap().startLocation();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.getDZMap().pauseMap();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.getDZMap().resumeMap();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.getDZMap().destroyMap();

        // Clearing queued messages and nulling the handler means no queued event runs after
        // destruction and postMessage drops later ones.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (menuDialog != null) {
            // Closes the cancel popup if it is still showing.
            menuDialog.cancel();
            menuDialog = null;
        }

        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        LogAutoHelper.onActivityDestroy(this);
    }

    public void onRetry() {
        // A new dialog is built on every menu click and replaces the previous reference.
        menuDialog = new Dialog(this, R.style.dialog);
        menuDialog.setContentView(R.layout.pop_menu_gb_sc);
        menuDialog.setTitle("取消订单");

        Window window = menuDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Anchored to the top-right corner, under the toolbar's menu.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);//显示在上边
        // The popup's background view acts as the cancel button.
        menuDialog.findViewById(R.id.iv_menu_bg).setOnClickListener(this::onHeaderRightIconClick);
        // Vertical offset is the toolbar height minus 10dp, so the popup overlaps the toolbar's
        // bottom edge by 10dp.
        lp.y = toolbar.getHeight() - DisplayUtil.dpToPx(this, 10.0F);
        window.setAttributes(lp);
        menuDialog.show();
    }

    private void onHeaderRightIconClick(View view) {

        // The popup closes before the status request goes out.
        menuDialog.dismiss();
        cancelOrder(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent eventBean) {
        // Bus events go through the handler with the codes below. The order id is checked there,
        // not here.
        Message msg = new Message();
        msg.obj = eventBean.getOrderId();
        msg.what = GBORDER_OK;
        postMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent eventBean) {

        // Same as onOk, with GBORDER_FAIL as the code.
        Message msg = new Message();
        msg.obj = eventBean.getOrderId();
        msg.what = GBORDER_FAIL;
        postMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent eventBean) {
        // Same as onOk, with GBORDER_GBSUCCESS as the code.
        Message msg = new Message();
        msg.obj = eventBean.getOrderId();
        msg.what = GBORDER_GBSUCCESS;
        postMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderCancel(OrderCanceledEvent eventBean) {
        // Same as onOk, with CANCEL_ORDER; the handler treats it like a successful cancel.
        Message msg = new Message();
        msg.obj = eventBean.getOrderId();
        msg.what = CANCEL_ORDER;
        postMessage(msg);
    }

    /**
     * 订单后台取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent event) {

        // Handled here rather than through the handler; unlike CANCEL_ORDER it only toasts and
        // finishes, without opening the main page.
        if (TextUtils.isEmpty(orderId) || !orderId.equals(event.getOrderId())) {
            return;
        }

        ToastUtils.showShortToast("订单已取消");
        finish();
    }

    private void showNoVipCarDialog() {
        // Every way out closes the screen: both buttons finish, and the dismiss listener finishes
        // on any dismissal, including the one the buttons trigger themselves.
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setTitle("暂无国宾型专车")
                .setMessage("很抱歉，由于当前用车高峰，暂无国宾型专车提供。请选择舒适型或商务型专车。")
                .setPositiveButton("更换车型", this::onChangeCarTypeClick)
                .setNegativeButton("取消订单", this::onCancelOrderClick)
                .setOnDismissListener(this::onDialogCancel)
                .create()
                .show();
    }


    /**
     * Only dismisses and finishes.
     */
    private void onChangeCarTypeClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        finish();
    }

    private void onCancelOrderClick(DialogInterface dialog, int which) {

        // Dismisses and finishes, like the other button.
        dialog.dismiss();
        finish();
    }

    private void onDialogCancel(DialogInterface dialog) {

        dialog.dismiss();
        finish();
    }

    /**
     * The subscribers above set msg.what to these, and the handler switches on them.
     */
    public static final int GBORDER_OK = 48;
    public static final int GBORDER_FAIL = 64;
    public static final int GBORDER_GBSUCCESS = 80;
    public static final int CANCEL_ORDER = 96;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so messages
     * run on the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // With no order id of its own, the screen drops every message before the switch.
            if (TextUtils.isEmpty(orderId)) {
                return;
            }

            switch (msg.what) {

                case GBORDER_OK:
                    String orderId1 = (String) msg.obj;

                    // Events for other orders are ignored.
                    if (TextUtils.isEmpty(orderId) || !orderId.equals(orderId1)) {
                        return;
                    }

                    // Accepted: move to the moving-car page for this order and close this screen.
                    AppNavigator.openMovingCarPage(getActivity(), orderId1);
                    finish();

                    break;
                case GBORDER_FAIL:

                    String orderId2 = (String) msg.obj;

                    if (TextUtils.isEmpty(orderId) || !orderId.equals(orderId2)) {
                        return;
                    }
                    // Failure for this order: show the no-car dialog, which closes the screen on
                    // any exit.
                    showNoVipCarDialog();

                    break;

                case GBORDER_GBSUCCESS:
                    String orderId3 = (String) msg.obj;

                    if (TextUtils.isEmpty(orderId) || !orderId.equals(orderId3)) {
                        return;
                    }
                    // Same outcome as GBORDER_OK.
                    AppNavigator.openMovingCarPage(getActivity(), orderId3);
                    finish();
                    break;
                case CANCEL_ORDER:
                    String orderId4 = (String) msg.obj;
                    // The same id check written the other way round; a match runs the common
                    // cancelled path.
                    if (!TextUtils.isEmpty(orderId) && orderId.equals(orderId4)) {
                        onOrderCancelled();
                    }
                    break;
            }
        }
    };

    public void postMessage(Message msg) {

        // Once the activity is finishing, messages are dropped so no navigation or dialog starts
        // after that.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (handler != null) {
            handler.sendMessage(msg);
        }
    }


    private void onOrderCancelled() {

        // Shared by a successful cancel request and the CANCEL_ORDER event: toast, main page, then
        // finish.
        ToastUtils.showShortToast("订单已取消");
        AppNavigator.openMainPage(this);
        finish();
    }

    private String getDayLabel(int day) {
        String label = "";
        // -1, 0 and 1 map to yesterday, today and tomorrow; setBookDate only calls with those, so
        // the empty default is not reached from there.
        switch (day) {
            case -1:
                label = "昨天";
                break;
            case 0:
                label = "今天";
                break;
            case 1:
                label = "明天";
                break;
            default:
                label = "";
                break;
        }
        return label;
    }
}
