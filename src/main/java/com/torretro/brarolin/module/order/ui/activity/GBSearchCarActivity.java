/*
 * Screen shown while an order waits for a car. It loads the order detail through the presenter,
 * draws start and end markers with the camera fitted to both, and shows the booking time relative
 * to today. EventBus order events become handler messages carrying an order id, and only those
 * matching this screen's orderId open the moving-car page or the no-car dialog. Cancelling first
 * asks the presenter for the order status, and only cancels when the order is not being received.
 * The presenter field is assigned solely in setBinder and is dereferenced in initViews, so
 * setBinder must run before that.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.order.CountryGuestCarFailEvent;
import com.torretro.brarolin.component.order.CountryGuestCarSuccessEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.binder.order.OrderPresenter;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GBSearchCarActivity extends BaseEventActivity
        implements OrderStatusContract.View {
    /**
     * 固定的日期格式
     **/
    private String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * 显示时间，例如：12:34
     **/
    private String timePattern = "HH:mm";
    /**
     * 显示日期，例如：07月08日（不同于上面的明天，今天，昨天，的显示日期格式）
     **/
    private String datePattern = "MM月dd日";

    /**
     * 订单状态改变的事件处理
     */
    private Handler handler = new Handler() {
        // Every message is dropped while orderId is unset. Codes 48 and 80 both open the
        // moving-car page and close this screen, and code 64 shows the no-car dialog. Each acts
        // only when the message's order id equals orderId, so events for other orders are ignored.
        @Override
        public void handleMessage(Message msg) {
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            switch (msg.what) {
                case 48:
                    String oid = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderId) && orderId.equals(oid)) {
                        AppNavigator.openMovingCarPage(getActivity(), oid);
                        finish();
                    }
                    break;

                case 80:
                    String oid2 = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderId) && orderId.equals(oid2)) {
                        AppNavigator.openMovingCarPage(getActivity(), oid2);
                        finish();
                    }
                    break;

                case 64:
                    // This local orderId shadows the field, which is why the comparison below
                    // qualifies the field with GBSearchCarActivity.this.
                    String orderId = (String) msg.obj;
                    if (!TextUtils.isEmpty(GBSearchCarActivity.this.orderId) && GBSearchCarActivity.this.orderId.equals(orderId)) {
                        showNoSpecialCarDialog();
                    }
                    break;
            }
        }
    };
    /**
     * Order this screen follows, read from the "orderId" extra. It stays null if the activity
     * finishes early for a missing intent, and the handler then ignores every message.
     */
    private String orderId;
    private DZMap map;
    private Toolbar toolbar;
    private OrderStatusContract.Presenter presenter;
    private TextView tvReservationTime;
    /**
     * Kept so onDestroy can cancel it if it is still showing. It is replaced each time the cancel
     * menu opens.
     */
    Dialog cancelDialog;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved with the activity state, so createMap can restore it from the
        // same bundle in initViews.
        map.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "打开国宾车派单页");
        View view = LayoutInflater.from(this).inflate(R.layout.activity_gb_search_car, null);
        setContentView(view);
        new OrderPresenter(this, this).bindView(view);
        setEnableTitleBar(false);
        setEnableBackBtn(false);
        setEnableEvent(true);
        Intent queryIntent = getIntent();
        // Without the launching intent there is no order id, so the screen closes before initViews
        // or the detail request run. The auto-log hook is still called on this path.
        if (queryIntent == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        orderId = queryIntent.getStringExtra("orderId");
        initViews(savedInstanceState);
        // The result arrives later in onOrderDetailLoaded or onOrderDetailFailed.
        presenter.loadOrderDetail(orderId);
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews(Bundle savedState) {
        map = (DZMap) findViewById(R.id.gb_search_car_map);
        map.createMap(savedState);
        toolbar = findViewById(R.id.tb_toolbar);
        // Rotate and tilt are disabled in the map config. Scroll and zoom gestures are switched
        // off next, so the framed route cannot be moved by the user.
        presenter.getDZMap().initMap(map, new MapConfig.Builder().setRotateEnabled(false).setTiltEnabled(false).build());
        //隐藏 滑动、缩放
        map.setScrollGesturesEnabled(false);
        map.setZoomGesturesEnabled(false);
        tvReservationTime = findViewById(R.id.tv_reservation_time);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        initToolbar();
    }

    private void initToolbar() {
        toolbar.inflateMenu(R.menu.gb_search_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_cancel) {
                showCancelMenu();
            }
            return true;
        });
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void setBinder(OrderStatusContract.Presenter binder) {
        this.presenter = binder;
    }


    /**
     * This does not cancel directly: it requests the order status, and onOrderStatusLoaded then
     * decides between cancelling and jumping to the moving-car page.
     */
    private void cancelOrder(String orderId) {
        presenter.checkOrderStatus(orderId);
    }


    @Override
    public void onOrderDetailLoaded(OrderDetailRequestBean resultBean) {
        // Markers need both addresses, so a detail missing either one leaves the map and the
        // booking time untouched.
        if (resultBean == null || resultBean.getStartAddr() == null || resultBean.getEndAddr() == null) {
            return;
        }
        addMarkers(resultBean.getStartAddr(), resultBean.getEndAddr());
        setBookDate(resultBean.getBookDate());
    }


    @Override
    public void onOrderDetailFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(msg);
        }
        // Any load failure closes the screen, with a toast only when a message is given.
        finish();
    }


    @Override
    public void onOrderCancelSuccess(int purpose, DZBaseResponse baseResultBean) {
        ToastUtils.showShortToast("订单已取消");
        // 提示取消订单成功
        finish();
    }


    @Override
    public void onOrderStatusLoaded(GetOrderStatusResultBean getOrderStatusResultBean) {
        if (getOrderStatusResultBean == null) {
            return;
        }
        // When the order is already being received, a dialog leads to the moving-car page instead
        // of cancelling. Otherwise the presenter's cancel is issued with zero for both numeric
        // arguments, and the answer comes back in onOrderCancelSuccess or onCancelFailed.
        if (getOrderStatusResultBean.isReceiving()) {
            showJumpDialog();
        } else {
            presenter.cancelOrder(0, orderId, 0);
        }
    }


    @Override
    public void onCancelFailed(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShortToast(message);
        }
    }

    private void showJumpDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setTitle("跳转订单")
                .setMessage("司机已接单")
                .setSingleButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    AppNavigator.openMovingCarPage(getActivity(), orderId);
                    finish();
                }).create().show();
    }

    /**
     * Each marker's label falls back from getAddr to getAddrDetail when the first is empty. Any
     * exception, including one from fitting the camera, is printed and the remaining steps are
     * skipped, so a failure can leave only the start marker drawn.
     */
    private void addMarkers(AddressBean startBean, AddressBean endBean) {
        try {
            String title = startBean.getAddr();
            if (TextUtils.isEmpty(title)) {
                title = startBean.getAddrDetail();
            }
            Bitmap bitmap = MarkerUtil.createMarkerBitmap(this, title, R.mipmap.amap_start);
            presenter.getDZMap().setMarkerClickListener(MarkerHelper.createStartMarker(
                    new DZLatLon(startBean.getLat(), startBean.getLon()),
                    bitmap));

            String title1 = endBean.getAddr();
            if (TextUtils.isEmpty(title1)) {
                title1 = endBean.getAddrDetail();
            }
            Bitmap bitmap1 = MarkerUtil.createMarkerBitmap(this, title1, R.mipmap.amap_end);
            presenter.getDZMap().setMarkerClickListener(MarkerHelper.createEndMarker(
                    new DZLatLon(endBean.getLat(), endBean.getLon()),
                    bitmap1));
            fitMapToRoute(startBean, endBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void fitMapToRoute(AddressBean mStart, AddressBean mEnd) throws Exception {
        DZLatLon mStartLatLng = new DZLatLon(mStart.getLat(), mStart.getLon());
        DZLatLon mEndLatLng = new DZLatLon(mEnd.getLat(), mEnd.getLon());
        List<DZLatLon> latLonList = new ArrayList<>();
        latLonList.add(mStartLatLng);
        latLonList.add(mEndLatLng);
        presenter.getDZMap().getDZMapConfig().zoomGesturesEnabled = false;
        // Both endpoints go into one list, so the camera frames them together inside the given
        // paddings.
        map.zoomToBoundsRect(latLonList, 200, 200, 300, 300);

    }

    private void setBookDate(String bookDate) {
        if (TextUtils.isEmpty(bookDate)) {
            return;
        }
        String showDate;
        // diff is the day count from now to the booked time. For example, a diff of 1 gives
        // getDayLabel's 明天 followed by the HH:mm time, such as 明天09:30. A diff of 3 instead gives
        // the MM月dd日 date, the weekday name and the time, separated by one and then two spaces.
        int diff = DateUtils.daysBetween(new Date(), DateUtils.parseDate(bookDate, dateTimePattern));
        if (Math.abs(diff) <= 1) {
            showDate = getDayLabel(diff) + DateUtils.formatDate(DateUtils.parseDate(bookDate, dateTimePattern), timePattern);
        } else {
            showDate = DateUtils.formatDate(DateUtils.parseDate(bookDate, dateTimePattern), datePattern) + " " +
                    DateUtils.getWeekdayName(DateUtils.parseDate(bookDate, dateTimePattern)) +
                    "  " + DateUtils.formatDate(DateUtils.parseDate(bookDate, dateTimePattern), timePattern);
        }
        tvReservationTime.setText(showDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location starts on every resume, and the map is paused again in onPause.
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
        // Pending handler messages are removed and the handler is nulled, so sendHandlerMessage
        // drops any later event. An open cancel dialog is cancelled so its window does not outlive
        // the activity.
        super.onDestroy();
        presenter.getDZMap().destroyMap();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (cancelDialog != null) {
            cancelDialog.cancel();
            cancelDialog = null;
        }
        LogAutoHelper.onActivityDestroy(this);
    }


    /**
     * A new dialog is built on every call and anchored to the top right. Tapping its background
     * view closes it and starts the status check in cancelOrder.
     */
    public void showCancelMenu() {
        cancelDialog = new Dialog(this, R.style.dialog);
        cancelDialog.setContentView(R.layout.pop_menu_gb_sc);
        cancelDialog.setTitle("取消订单");
        Window window = cancelDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置显示位置
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        cancelDialog.findViewById(R.id.iv_menu_bg).setOnClickListener(v -> {
            cancelDialog.dismiss();
            cancelOrder(orderId);
        });
        // y上移到指定位置
        lp.y = toolbar.getHeight() - DisplayUtil.dpToPx(this, 10.0F);
        window.setAttributes(lp);
        cancelDialog.show();
    }


    /**
     * Each of the three subscribers runs on the main thread and only wraps the event's order id in
     * a message for handleMessage: 48 for an accepted order, 64 for a fail event and 80 for a
     * success event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 48;
        sendHandlerMessage(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 64;
        sendHandlerMessage(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 80;
        sendHandlerMessage(msg);
    }


    /**
     * Both buttons and cancelling the dialog only dismiss it and close the screen; neither button
     * sends a cancel request itself.
     */
    private void showNoSpecialCarDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setTitle("暂无国宾型专车")
                .setMessage("很抱歉，由于当前用车高峰，暂无国宾型专车提供。请选择舒适型或商务型专车。")
                .setPositiveButton("更换车型", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setNegativeButton("取消订单", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setOnCancelListener(dialog -> {
                    dialog.dismiss();
                    finish();
                }).create().show();
    }

    /**
     * 信息发送
     */
    public void sendHandlerMessage(Message msg) {
        // Messages are dropped once the activity is finishing or after onDestroy has cleared the
        // handler.
        if (getActivity() == null || getActivity().isFinishing() || handler == null) {
            return;
        }
        handler.sendMessage(msg);
    }


    @Override
    public DZLatLon getLatLng() {
        return null;
    }

    /**
     * Maps a day difference of -1, 0 or 1 to its label, and any other value gives an empty string.
     * setBookDate calls this only when the absolute difference is at most 1.
     */
    private String getDayLabel(int day) {
        String lable = "";
        switch (day) {
            case -1:
                lable = "昨天";
                break;
            case 0:
                lable = "今天";
                break;
            case 1:
                lable = "明天";
                break;
        }
        return lable;
    }
}
