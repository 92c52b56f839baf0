/*
 * Shows the search-for-a-car screen while an enterprise order waits for a driver: a map centred on
 * the pickup point, a pulse animation, and a bottom panel. onCreate reads the order id and creates
 * the message handler, then sets up the map and asks the presenter for the car positions.
 * Presenter results come back through view callbacks. showPickupOrderDetail sums the search time,
 * schedules the camera move, and starts a one-second countdown that queries the driver status once
 * the time is used up. EventBus events are turned into Messages for SearchCarHandler, which
 * compares each event's order id with this order's id before it opens the order or closes the
 * screen. queryDriverStatus with code 1 (time up or no car) and with -1 (user cancel) leads to
 * different branches in showPickupStatus.
 */
package brarolin.dz.ep.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.AMap;
import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerFactory;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.ui.widget.SearchCarView;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.map.EPGetCarGps;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderStatusBean;
import brarolin.dz.ep.component.event.OrderAcceptedEvent;
import brarolin.dz.ep.component.event.BackEndCancelEvent;
import brarolin.dz.ep.component.event.NoCarEvent;
import brarolin.dz.ep.component.event.CountryGuestCarFailEvent;
import brarolin.dz.ep.component.event.OrderTimeoutEvent;
import brarolin.dz.ep.component.event.CountryGuestCarSuccessEvent;
import brarolin.dz.ep.component.event.OrderCanceledEvent;
import brarolin.dz.ep.contract.order.PickupContract;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.map.marker.CarMarkerFactory;
import brarolin.dz.ep.order.presenter.OrderDetailPresenter3;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.searchcar.EPTailoredSearchCarBottomView;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业端寻车Activity
 */
public class EPSearchCarActivity extends BaseMVPActivity<PickupContract.PickupView, PickupContract.PickupPresenter>
        implements PickupContract.PickupView {

    /**
     * 默认寻找时间：5秒
     */
    private static final int DEFAULT_SEARCH_TIME = 5;

    /**
     * Message codes for SearchCarHandler. Each subscriber below maps one event type to one code.
     */
    private static final int MSG_COUNTRY_GUEST_CAR_SUCCESS = 80;
    private static final int MSG_ORDER_CANCELED = 96;
    private static final int MSG_NO_CAR = 112;
    private static final int MSG_ORDER_ACCEPTED = 48;
    private static final int MSG_COUNTRY_GUEST_CAR_FAIL = 64;
    private static final int MSG_ORDER_TIMEOUT = 128;

    /**
     * Read from the "mOrderId" extra. Every order event is compared against it.
     */
    private String orderId;
    /**
     * The first onResume is skipped because showPickupOrderDetail starts the animation. Later
     * resumes restart the animation that onStop stopped.
     */
    boolean hasResumed = false;
    private SearchCarView searchCarView;
    private SearchCarHandler handler;
    /**
     * 正常寻车订单的时间
     */
    private int secondsTotal;
    /**
     * Seconds already passed, taken from the order detail. They are added to the displayed
     * time and to the timeout check.
     */
    private int passSeconds;
    /**
     * Null until showPickupOrderDetail runs. The countdown, the camera methods and showPremierInfo
     * read it.
     */
    private EPOrderDetailResultBean orderDetail;
    /**
     * Increased by one on each countdown tick, so it counts the seconds since startCountdown.
     */
    private int elapsedSeconds;
    private EPTailoredSearchCarBottomView bottomView;
    private DZMap mapView;
    /**
     * Only ever set to true. It is read only in the MSG_ORDER_ACCEPTED branch, when the order ids
     * differ.
     */
    private boolean isCharter;
    private int dispatchType;

    @Override
    protected PickupContract.PickupPresenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * 创建寻车P层
     */
    protected PickupContract.PickupPresenter createSearchPresenter() {
        return new OrderDetailPresenter3();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the map's state into the bundle, so createMap in initMap can restore it.
        mapView.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_search_car);
        // Registered before the intent check. onDestroy unregisters, and it also runs for the
        // early-finish path.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        orderId = intent.getStringExtra("mOrderId");
        dispatchType = presenter.findNearestIndex(intent.getIntegerArrayListExtra("dispatchTypes"));

        // Created before the map and the presenter calls, because the countdown and all event
        // messages are posted to this handler.
        handler = new SearchCarHandler(orderId, this);

        initMap(savedInstanceState);

        presenter.loadDriverPosition(orderId);
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (DZMap) findViewById(R.id.search_car_map);
        mapView.createMap(savedInstanceState);
        // Gestures stay off during the first camera move. restoreMapZoom turns zoom back on once
        // that move finishes.
        mapView.setScrollGesturesEnabled(false);
        mapView.setZoomGesturesEnabled(false);
        MapOptions mapOptions = new MapOptions.MapOptionsBuilder()
                .setZoomGesturesEnabled(false)
                .build();
        presenter.init(this, mapView, mapOptions);
        mapView.getAMap().setMyLocationEnabled(false);
        searchCarView = findViewById(R.id.scv_search_view);
        bottomView = findViewById(R.id.view_tailored_search_bottom);
        // A click on the bottom panel is handled as a cancel request, the same as the back key.
        bottomView.setOnBottomClickListener(this::cancelOrder);
    }

    /**
     * 展示底部寻车信息
     */
    private void showPremierInfo() {
        bottomView.setVisibility(View.VISIBLE);
        EPTailoredSearchCarBottomView.TailoredData data = new EPTailoredSearchCarBottomView.TailoredData();
        EPOrderDetailResultBean.PremierRideInfo premierRideInfo = orderDetail.getPremierRideInfo();
        // Without premier info the panel is still made visible, but no data is set on it.
        if (premierRideInfo != null) {
            data.carTypeNum = premierRideInfo.getPremierSelectedCarTypeCount();
            data.appointmentDesc = premierRideInfo.getPremierDispatchNoticeTime();
            data.minPrice = premierRideInfo.getPremierMinEstimatePrice();
            data.maxPrice = premierRideInfo.getPremierMaxEstimatePrice();
            data.appointmentTime = orderDetail.getBookDate();
            // A booking is any order that is not realtime.
            data.appointment = !orderDetail.isRealtime();
            bottomView.setTailoredData(data);
        }
    }

    /**
     * 展示司机接单的提示框
     */
    private void showDriverAcceptedDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setTitle("跳转订单")
                .setMessage("司机已接单")
                .setSingleButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    EPRouter.openOrder(EPSearchCarActivity.this, orderId);
                    finish();
                }).create().show();
    }

    @Override
    public View getInfoContents(MarkerWrapper markerWrapper) {
        return null;
    }

    @Override
    public View getInfoWindow(MarkerWrapper markerWrapper) {
        return null;
    }

    private void cancelOrder() {
        // Code -1 sends showPickupStatus to the branch that shows the driver dialog or the cancel
        // confirmation.
        presenter.queryDriverStatus(orderId, -1);
    }

    @Override
    public void showPickupOrderDetail(EPOrderDetailResultBean detail) {
        this.orderDetail = detail;
        // Charter orders are matched by scenario title. isCharter only matters in
        // MSG_ORDER_ACCEPTED when the order ids differ.
        if (detail != null && !TextUtils.isEmpty(detail.getScenario()) && orderDetail.getScenario().equals(EPService.CHARTER.title)) {
            isCharter = true;
        }
        assert orderDetail != null;
        // Each entry of the seconds list is added to secondsTotal, then the 5-second default. For
        // example, {30, 60} gives 95. The sum is added to the existing field value, not assigned.
        int[] seconds = orderDetail.getSecondsList();
        for (int second : seconds) {
            secondsTotal += second;
        }
        secondsTotal += DEFAULT_SEARCH_TIME;
        // A missing value counts as 0 seconds already passed.
        passSeconds = orderDetail.getPassSeconds() == null ? 0 : orderDetail.getPassSeconds();
        updateCameraToStart();
        // Only real orders get a countdown. The animation and the camera move run for every order.
        if (orderDetail.isRealOrder()) {
            startCountdown();
        }
        startSearchAnimation();
        // The second argument is "0" when the car type is the taxi label "出租车", and "1" otherwise.
        presenter.setStartAddress(detail.getStartAddr(), TextUtils.equals("出租车",
                detail.getCarType()) ? "0" : "1");
        showPremierInfo();
    }

    private void startCountdown() {
        // The first tick runs one second after the start. Each tick then posts the next one.
        handler.postDelayed(countdownTask, 1000);
    }

    private void updateCountdown() {
        // A tick can still arrive while the screen is closing, so views are not touched then.
        if (DeviceUtils.isActivityFinishedOrDestroyed(this)) {
            return;
        }
        // Only realtime orders show a timer. For example, 10 elapsed plus 20 passed formats 30
        // seconds. Bookings keep ticking but show nothing.
        if (orderDetail.isRealtime()) {
            int time =  elapsedSeconds + passSeconds;
            String realTime = DateUtils.formatDuration(time);
            bottomView.setRealTime(realTime);
        }
    }

    /**
     * 寻车计时任务
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // Strictly greater: with secondsTotal 95 and passSeconds 0, the query runs on the 96th
            // tick, about 96 s after start. passSeconds shortens the wait.
            if(elapsedSeconds + passSeconds > secondsTotal) {
                Logger.log("----寻车时间结束----");
                // 调接口
                presenter.queryDriverStatus(orderDetail.getOrderId(), 1);
                // The else branch is the only place that posts again, so no further ticks follow
                // the query.
                handler.removeCallbacks(this);
            } else {
                updateCountdown();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 恢复地图缩放
     */
    private void restoreMapZoom() {
        mapView.setZoomGesturesEnabled(true);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Moves the map's reference point to the screen centre, so pinch zoom scales around the
        // middle of the screen.
        mapView.getAMap().setPointToCenter(width / 2, height / 2);
        mapView.getAMap().getUiSettings().setGestureScaleByMapCenter(true);
    }
    /**
     * 移动到起点并在起点添加大头针；
     * 预约单的缩放级别由预约时间与下单时间的差值决定
     */
    private void updateCameraToStart() {
        if (orderDetail == null) return;
        final DZLatLon latLon = new DZLatLon(orderDetail.getStartAddr().getLat(), orderDetail.getStartAddr().getLon());
        if (orderDetail.isRealtime()) {
            // Realtime orders always use zoom 14.
            scheduleCameraMove(latLon, 14);
            return;
        }

        try {
            Date startTime = DateUtils.parseDateDefault(orderDetail.getBookDate());
            Date callTime = DateUtils.parseDateDefault(orderDetail.getCallDate());
            // The difference between book time and call time, in whole hours, truncated. For
            // example, a booking at 10:30 called at 08:00 gives 2.5 h, which becomes 2 and then
            // zoom 12. A negative difference falls into the diff < 1 case, which is zoom 13.
            int diff = (int) ((startTime.getTime() - callTime.getTime()) / (1000 * 60 * 60));
            if (diff < 1) {
                scheduleCameraMove(latLon, 13);
            } else if (diff >= 1 && diff < 4) {
                scheduleCameraMove(latLon, 12);
            } else {
                scheduleCameraMove(latLon, 10);
            }

        } catch (Exception ex) {
            // Any exception while parsing or subtracting the dates falls back to the realtime zoom
            // of 14.
            scheduleCameraMove(latLon, 14);
        }
    }

    /**
     * 延迟移动
     */
    private void scheduleCameraMove(DZLatLon latLon, int zoom) {
        // Each move runs 3 seconds after it is scheduled, on the map view's message queue.
        mapView.postDelayed(() -> moveCamera(latLon, zoom), 3000);
    }

    /**
     * 移动地图到指定位置
     */
    private void moveCamera(DZLatLon latLon, int zoom) {
        mapView.clearMapCache();
        mapView.reloadMap2();
        presenter.moveCamera(latLon, zoom, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                restoreMapZoom();
            }

            @Override
            public void onCancel() {
                // A cancelled animation calls updateCameraToStart again, so the move is retried
                // after another 3-second delay.
                updateCameraToStart();
            }
        });
        Bitmap bitmap = MarkerUtil.createMarkerBitmap(this, "", R.mipmap.ep_icon_enterprise_search_amap_start);
        // The start pin is added after each move starts, including each retry.
        presenter.addMarkers(MarkerFactory.createStart(latLon, bitmap, false, 0));
    }

    /**
     * 开始渐变波动动画
     */
    private void startSearchAnimation() {
        if (searchCarView != null) {
            searchCarView.startAnimation();
        }
    }

    /**
     * 停止渐变波动动画
     */
    private void stopSearchAnimation() {
        if (searchCarView != null) {
            searchCarView.stopAnimation();
        }
    }

    @Override
    public void getOrderDetailFailed() {
        finish();
    }

    @Override
    public void showPickupLoading() {
        // do nothing
    }

    @Override
    public void hidePickupLoading() {
        // Handled as the end of a cancel: the "already cancelled" toast is shown and the screen
        // closes.
        ToastUtils.showShortToast(getString(R.string.ep_order_already_cancel));
        finish();
    }

    @Override
    public void showPickupStatus(EPOrderStatusBean statusBean, int rspCode) {
        // Code 1 comes from the timeout or the no-car path. If a driver has taken the order, the
        // jump dialog is shown. Otherwise the screen closes with a "no driver response" toast.
        if (1 == rspCode) {
            if (statusBean.isReceiving()) {
                showDriverAcceptedDialog();
            } else {
                ToastUtils.showShortToast("订单暂无司机应答");
                finish();
            }
            return;
        }
        // Other codes, such as -1 from a user cancel, ask the user to confirm the cancellation
        // when no driver has taken the order.
        if (statusBean.isReceiving()) {
            showDriverAcceptedDialog();
        } else {
            showCancelDialog();
        }
    }

    @Override
    public void showPickupState(int type, Object data) {
        // Only type 1 closes the screen. Other types are ignored.
        if (1 == type) {
            finish();
        }
    }

    @Override
    public void onCameraChange(DZCameraPosition cameraPosition) {
        // do nothing
    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
        // do nothing
    }

    @Override
    public void onMarkerClicked(MarkerWrapper marker) {
        // do nothing
    }

    /**
     * 显示提示取消的dialog
     */
    private void showCancelDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(getString(R.string.dialog_message_cancle))
                .setPositiveButton(getString(R.string.go_on_call),
                        (dialog, which) -> dialog.dismiss())
                .setNegativeButton(getString(R.string.cancel_order),
                        (dialog, which) -> {
                            // The cancel request goes to the presenter. The dialog is dismissed
                            // right after, without waiting for the result.
                            presenter.cancelPickup(orderId);
                            dialog.dismiss();
                        })
                .show();
    }

    @Override
    public void showDriverLocation(EPGetCarGps  carGps, String orderId) {
        // The cars from the GPS result are drawn as markers. The orderId parameter is not used.
        presenter.addMarkers(CarMarkerFactory
                .buildCarMarkers(carGps.getCars(), null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed) {
            startSearchAnimation();
        }
        hasResumed = true;
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSearchAnimation();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler's pending countdown is removed here so that no tick runs after destruction.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        handler.removeCallbacks(countdownTask);
        stopSearchAnimation();
        LogAutoHelper.onActivityDestroy(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent event) {
        // Each subscriber runs on the main thread and only wraps the event's order id in a
        // Message. The id check and the action happen in SearchCarHandler.
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = MSG_ORDER_ACCEPTED;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noCar(NoCarEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = MSG_NO_CAR;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = MSG_COUNTRY_GUEST_CAR_FAIL;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = MSG_COUNTRY_GUEST_CAR_SUCCESS;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancel(OrderCanceledEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = MSG_ORDER_CANCELED;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent event) {
        // This event is handled directly, not through the handler. Events for other orders are
        // ignored, and the toast appears only when the event's flag is set.
        if (!orderId.equals(event.getOrderId())) {
            return;
        }

        if (event.isFlag()) {
            ToastUtils.showShortToast("订单已取消");
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeout(OrderTimeoutEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = MSG_ORDER_TIMEOUT;
        sendToHandler(message);
    }

    public void sendToHandler(Message message) {
        // Messages are dropped while the screen is finishing, or before the handler exists.
        if (getActivity() != null && !getActivity().isFinishing() && handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * 静态内部类处理 订单响应
     */
    static class SearchCarHandler extends Handler {
        /**
         * The order id is copied when the handler is created and compared with every message's id.
         */
        String orderId;
        EPSearchCarActivity activity;
        /**
         * The activity is held through a weak reference, so queued messages do not keep it alive.
         * The activity field is refreshed from it on each message.
         */
        WeakReference<EPSearchCarActivity> activityRef;
        String messageOrderId;

        public SearchCarHandler(String orderId, EPSearchCarActivity searchCar) {
            this.orderId = orderId;
            activityRef = new WeakReference<>(searchCar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The referent may already be collected, so each branch checks activity for null
            // before using it.
            activity = activityRef.get();
            switch (msg.what) {
                case MSG_COUNTRY_GUEST_CAR_SUCCESS:
                    messageOrderId = (String) msg.obj;
                    // Only a non-empty id equal to this order's id opens the order page.
                    if (!TextUtils.isEmpty(messageOrderId) && TextUtils.equals(orderId, messageOrderId)) {
                        if (activity != null) {
                            EPRouter.openOrder(activity, orderId);
                            activity.finish();
                        }
                    }
                    break;
                case MSG_ORDER_CANCELED:
                    messageOrderId = (String) msg.obj;
                    // A matching cancel shows its toast even when the activity is gone, but it
                    // finishes only when the activity is present.
                    if (!TextUtils.isEmpty(orderId)) {
                        if (orderId.equals(messageOrderId)) {
                            ToastUtils.showShortToast("订单已被取消");
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                    break;
                case MSG_NO_CAR:
                    messageOrderId = (String) msg.obj;
                    if (!TextUtils.isEmpty(messageOrderId) && TextUtils.equals(orderId, messageOrderId)) {
                        if (activity != null) {
                            // A no-car event for this order asks for the driver status with code
                            // 1, which is then handled by showPickupStatus.
                            activity.presenter.queryDriverStatus(messageOrderId, 1);
                        }
                    }
                    break;

                case MSG_COUNTRY_GUEST_CAR_FAIL:
                    messageOrderId = (String) msg.obj;
                    // This case does not compare order ids. Any fail message shows the toast and
                    // closes the screen.
                    ToastUtils.showShortToast("暂无运力为您服务");
                    if (activity != null) {
                        activity.finish();
                    }
                    break;

                case MSG_ORDER_TIMEOUT:
                    if (!TextUtils.isEmpty(messageOrderId = (String) msg.obj)
                            && TextUtils.equals(orderId, messageOrderId)) {
                        ToastUtils.showShortToast("订单暂无司机应答");
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    break;

                // A matching id opens the order page. A different or empty id closes the screen
                // with a toast, unless the order is a charter, in which case nothing happens.
                case MSG_ORDER_ACCEPTED:
                    if (!TextUtils.isEmpty(messageOrderId = (String) msg.obj)
                            && TextUtils.equals(orderId, messageOrderId)) {
                        if (activity != null) {
                            EPRouter.openOrder(activity, orderId);
                            activity.finish();
                        }
                    } else {
                        if (activity != null) {
                            if (!activity.isCharter) {
                                ToastUtils.showShortToast("司机已接单");
                                activity.finish();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It starts the same status query as the cancel
        // button, and super is not called.
        cancelOrder();
    }
}
