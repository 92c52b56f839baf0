/*
 * Runs the screen a passenger sees while an order waits for a driver: it loads the order, shows
 * the start point and a search animation, and counts the dispatch time. onCreate asks the
 * presenter for the order detail, and onOrderDetailLoaded passes it to startSearchCar. That method
 * either opens the order detail page at once or starts pollRunnable, which ticks every second,
 * resubmits the order at each stage of the seconds list, and queries the order status when the
 * stages run out. Bus events and presenter callbacks are matched against the loaded order id; they
 * then navigate away, close the page, or show the timeout, receiving or cancel panels.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ToastHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.business.order.SearchCarBinding;
import com.torretro.brarolin.business.order.contract.searchcar.SearchCarPresenter;
import com.torretro.brarolin.business.order.contract.searchcar.SearchCarViewContract;
import com.torretro.brarolin.component.amap.marker.CarMarkerFactory;
import com.torretro.brarolin.component.event.BackendCancelEvent;
import com.torretro.brarolin.component.event.CancelOrderFailEvent;
import com.torretro.brarolin.component.event.DriverAcceptEvent;
import com.torretro.brarolin.component.event.NoCarEvent;
import com.torretro.brarolin.component.event.OrderAcceptedEvent;
import com.torretro.brarolin.component.event.OrderCanceledEvent;
import com.torretro.brarolin.component.event.TryOtherCarEvent;
import com.torretro.brarolin.model.constants.cenum.DISPATCH_TYPE;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps2;
import com.torretro.brarolin.model.vo.requestbody.SearchDispatchPriceRequestBody;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultBean;
import com.torretro.brarolin.util.NavigationUtils;
import com.torretro.brarolin.widget.CancelOrderView;
import com.torretro.brarolin.widget.map.MapMarkerView;

import brarolin.dz.base.analytics.Analytics;
import brarolin.dz.base.analytics.AnalyticsEvents;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapIconFactory;
import brarolin.dz.base.map.MapSetting;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.RadarView;
import brarolin.dz.base.ui.widget.SearchCarView;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DateUtils;
import brarolin.dz.base.util.LogUtils;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.base.util.ToastUtils;
import brarolin.dz.base.util.UiUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.b_2;

/**
 * 等待接单
 */
public class SearchCarActivity extends BaseEventActivity implements SearchCarViewContract {

    /**
     * Assigned only in setBinder; initViews and onCreate call it straight away, so it must already
     * be set when they run.
     */
    SearchCarPresenter presenter;

    /**
     * Null until onOrderDetailLoaded runs. The handler, cancelOrder, updateMapForOrder and
     * getPageMessage return early while it is null; cancelOrderRequest, retryDispatch and
     * getLatLng read it without checking.
     */
    OrderDetailRequestBean orderDetail;

    private TextView waitTimeText;
    private TextView waitDescText;

    SearchCarView searchCarView;
    private String orderId;

    /**
     * Sum of the order's seconds list, built up in startSearchCar; onDispatchRetry sets it back to
     * zero before reloading, because startSearchCar adds to it rather than assigning it.
     */
    private int totalSeconds;
    /**
     * Advanced by pollRunnable once per second on the main handler and compared with totalSeconds
     * and the cumulative stage sums.
     */
    private volatile int elapsedSeconds;
    /**
     * Seconds the server reports as already passed; they are only added to the displayed wait time
     * and are never used in the stage arithmetic.
     */
    private int passSeconds;
    /**
     * 1 for push only, 2 for grab only, 3 for both, as worked out by getDispatchType; it decides
     * whether the page is skipped and what happens when the timer ends.
     */
    private int dispatchType;
    /**
     * True when the car type string is exactly "4". It turns off polling, hides the wait time and
     * try-other button, and lets an order with zero total seconds stay open.
     */
    private boolean isSpecialCar;

    private ImageView backImage;
    private TextView tryOtherButton;
    private RadarView radarView;
    private MapMarkerView markerView;
    private LinearLayout reservationLayout;  // 预约单提示
    private TextView reservationTimeText;
    private LinearLayout bottomCallInfoLayout;
    private CancelOrderView cancelOrderView;    // 单子状态
    DZMap mapView;

    private TextView dispatchPriceText;     //调度费文字
    RelativeLayout dispatchPriceLayout;     //调度费layout

    /**
     * Set by a status reply that has neither role 1 nor role 2 (the cancel flow);
     * cancelOrderListener reads it once the cancel panel that this reply opens is in use.
     */
    private GetOrderStatusResultBean orderStatus;
    /**
     * The initial 10000 matches neither 0 nor 1, so the timeout dialog buttons do nothing until a
     * role-1 status reply stores the server's code here.
     */
    Integer orderStatusCode = 10000;
    /**
     * Book date strings are parsed with this pattern; the two patterns below format the
     * reservation label.
     */
    private String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    private String timePattern = "HH:mm";
    private String monthDayPattern = "MM月dd日";


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map saves its own state so that mapView.create in initViews can restore it from the
        // same bundle.
        mapView.saveState(outState);
    }

    @Override
    protected void onCancelOrder() {
        // A cancel before the order detail has arrived is ignored.
        if (orderDetail == null) return;
        //事件统计
        if (orderDetail.getBusinessType() == 0) {
            //出租车
            Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "派单页取消订单");
        } else if (orderDetail.getBusinessType() == 1) {
            //专车
            Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "派单页取消订单");
        }
        // This does not cancel directly; it first asks for the order status, and the reply opens
        // the cancel panel.
        cancelOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_search_car, null);
        setContentView(view);
        // initViews below calls presenter.getDZMap(), so presenter has to be assigned through
        // setBinder before initViews runs.
        new SearchCarBinding(this, this).bind(view);
        setEnableTitleBar(false);
        setEnableBackBtn(false);
        setEnableEvent(true);
        setHeaderLeftTitle(getString(R.string.title_order_waiting));
        setHeaderRightText(getString(R.string.title_order_canal));
        Intent intent = getIntent();
        // Without an intent there is no order id, so the page closes but still logs its creation.
        if (intent == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        // Views and the map are set up before the extras are read, because the map needs
        // savedInstanceState.
        initViews(savedInstanceState);
        orderId = intent.getStringExtra("orderId");
        // Reads the list of dispatch modes and reduces it to 1, 2 or 3.
        dispatchType = getDispatchType(intent.getIntegerArrayListExtra("dispatchTypes"));

        // Role 0 marks the first load; only that role records the page start and updates the map
        // in startSearchCar, while reloads after a retry use role 1.
        presenter.loadOrderDetail(0, orderId);  // 获取订单详情

        setupMapCenter();
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * A null or empty list gives 1. A list with both SEND_ORDER and ACCEPT_ORDER gives 3, and one
     * with only SEND_ORDER gives 1. Any other list, including one with only ACCEPT_ORDER or only
     * unrelated values, gives 2.
     */
    private int getDispatchType(ArrayList<Integer> list) {
        if (list == null || list.isEmpty()) return 1;

        if (list.contains(DISPATCH_TYPE.SEND_ORDER.getType()) && list.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
            // 推送+抢单
            return 3;
        } else if (list.contains(DISPATCH_TYPE.SEND_ORDER.getType()) && !list.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
            // 只有推送
            return 1;
        } else {
            // 只有抢单
            return 2;
        }
    }

    /**
     * Pins the map's center point to the middle of the screen and scales gestures around it.
     * Scrolling is turned off in initViews, so the start marker stays at that point.
     */
    private void setupMapCenter() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        mapView.getAMap().setPointToCenter(width / 2, height / 2);
        mapView.getAMap().getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * The role comes from the loadOrderDetail call: 0 for the first load, 1 for the reload after a
     * user retry.
     */
    private void startSearchCar(int role, OrderDetailRequestBean orderDetailRequestBean) {
        this.orderDetail = orderDetailRequestBean;

        // 只有抢单，或抢单时没有派单时间：0.2秒后跳转订单页并关闭等待页
        if (dispatchType == 2 || (dispatchType == 3 && (orderDetailRequestBean.getSecondsList() == null || orderDetailRequestBean.getSecondsList().length <= 0 || orderDetailRequestBean.getSecondsList()[0] <= 0))) {
            // Grab-only orders skip the waiting screen. So do mixed orders whose seconds list is
            // null, empty or has a first stage of zero or less, for example mode 3 with [0, 30].
            // The callback opens the order detail and closes this page, and no timer, map update
            // or price request starts.
            b_2.a(200L, TimeUnit.MILLISECONDS).b(new rx.a.b<Long>() {
                @Override
                public void call(Long aLong) {
                    NavigationUtils.toOrderDetail(SearchCarActivity.this, orderId);
                    finish();
                }
            });
            return;
        }

        // Car type "4" is treated as a special car.
        isSpecialCar = TextUtils.equals("4", orderDetailRequestBean.getCarType());
        LogUtils.log("SearchCarActivity", "searchCar type: " + role + "    OrderDetailRequestBean : " + orderDetailRequestBean.toString());

        // 计算派单时间
        for (int second : orderDetail.getSecondsList()) {
            totalSeconds = totalSeconds + second;
        }

        // A zero total is only allowed for special cars, because they never start the timer.
        if (totalSeconds <= 0 && !isSpecialCar) {
            ToastUtils.show("派单时间为0");
            finish();
            return;
        }

        // A null pass time counts as zero.
        passSeconds = orderDetail.getPassSeconds() == null ? 0 : orderDetail.getPassSeconds();

        if (0 == role) {
            Analytics.onPageStart(this, TextUtils.isEmpty(getPageMessage()) ? getClass().getName() : getPageMessage());
            //事件统计
            if (orderDetailRequestBean.getBusinessType() == 0){
                Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "等待叫车页");
            } else if (orderDetailRequestBean.getBusinessType() == 1){
                Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "等待叫车页");
            }

            // Centers the map on the start address. onResume calls this again, which has no effect
            // before the detail has loaded.
            updateMapForOrder();
        }

        // 设置搜索动画
        startSearchAnimation();

        // 开始派单计时
        if (!isSpecialCar) {
            // The first tick runs one second from now.
            startPolling();
        }
        //查询派单价
        if (orderDetailRequestBean.getBusinessType() == 0) {
            SearchDispatchPriceRequestBody requestBody = new SearchDispatchPriceRequestBody();
            requestBody.setCityId(orderDetail.getStartAddr().getCityId());
            requestBody.setCarType(orderDetail.getCarType());
            requestBody.setOrderSource("0");
            requestBody.setOrderDate(!TextUtils.isEmpty(orderDetail.getBookDate()) ? orderDetail.getBookDate() : orderDetail.getCallDate());
            requestBody.setStartGps(orderDetail.getStartAddr().getLon() + "," + orderDetail.getStartAddr().getLat());
            presenter.searchDispatchPrice(role, requestBody);
        }
    }

    private void startSearchAnimation() {
        if (searchCarView != null) {
            searchCarView.start();
        }
    }

    /**
     * Order types 2, 3 and 5 are treated as reservations. Their zoom comes from the whole hours
     * between call date and book date: under 1 gives 13, 1 to 3 gives 12, and 4 or more gives 10.
     * Other orders load nearby cars and use zoom 14.
     */
    private synchronized void updateMapForOrder() {
        if (orderDetail == null) return;
        int orderType = orderDetail.getOrderType();
        DZLatLon myLocation = new DZLatLon(orderDetail.getStartAddr().getLat(), orderDetail.getStartAddr().getLon());
        if (orderType == 2 || orderType == 3 || orderType == 5) {
            updateViewVisibility(true, isSpecialCar);
            Date bookingDate = DateUtils.parseDate(orderDetail.getCallDate());
            Date cancelDate = DateUtils.parseDate(orderDetail.getBookDate());
            // Integer division cuts off the fraction, so a call at 10:00 and a booking at 12:30
            // give 2 hours and zoom 12. A book date earlier than the call date gives a negative
            // value, which falls into the under-1 case.
            int hours = (int) ((cancelDate.getTime() - bookingDate.getTime()) / (60 * 60 * 1000));
            // 预约时间与下单时间相差 < 1小时
            if (hours < 1) {
                showStartMarkerDelayed(myLocation, 13);
            }
            // 相差 1~4 小时
            else if (hours >= 1 && hours < 4) {
                showStartMarkerDelayed(myLocation, 12);
            } else {
                // 相差超过4个小时
                showStartMarkerDelayed(myLocation, 10);
            }
        } else {
            updateViewVisibility(false, isSpecialCar);
            // The nearby-car query needs an address bean with latitude and longitude as strings.
            AddrInfoBean startAddrInfo = new AddrInfoBean();
            startAddrInfo.setAddr(orderDetail.getStartAddr().getAddr());
            startAddrInfo.setAddrCityId(orderDetail.getStartAddr().getCityId());
            startAddrInfo.setAddrCityName(orderDetail.getStartAddr().getCity());
            startAddrInfo.setAddrLat(orderDetail.getStartAddr().getLat() + "");
            startAddrInfo.setAddrLot(orderDetail.getStartAddr().getLon() + "");
            presenter.loadNearbyCars(startAddrInfo, orderDetail.getBusinessType());
            // 延迟3s
            showStartMarkerDelayed(myLocation, 14);
        }
    }

    /**
     * Special cars hide the wait time and show a back arrow. The try-other button appears only for
     * non-special reservations, and the reservation row only for reservations.
     */
    private void updateViewVisibility(boolean isReservation, boolean isSpecialCars) {
        waitTimeText.setVisibility(isSpecialCars ? View.GONE : View.VISIBLE);
        backImage.setVisibility(isSpecialCars ? View.VISIBLE : View.GONE);
        tryOtherButton.setVisibility(isSpecialCars || !isReservation ? View.GONE : View.VISIBLE);
        if (orderDetail.getDocument() != null) {
            waitDescText.setText(orderDetail.getDocument().getH3());
        }
        reservationLayout.setVisibility(!isReservation ? View.GONE : View.VISIBLE);

        if (isReservation) {
            try {
                String startTimeStr = orderDetail.getBookDate();
                // When the book date is within one day of now, it shows as today, tomorrow or
                // yesterday plus HH:mm. Otherwise it shows as month and day, weekday and time. If
                // parsing fails, the exception is caught and the label keeps its previous text.
                int days = DateUtils.daysBetween(new Date(), DateUtils.parse(startTimeStr, dateTimePattern));
                String dateTimeStr = "";
                if (Math.abs(days) <= 1) {
                    //显示今天，明天，昨天
                    dateTimeStr = getDayLabel(days) + DateUtils.format(DateUtils.parse(startTimeStr, dateTimePattern), timePattern);
                } else {
                    dateTimeStr = DateUtils.format(DateUtils.parse(startTimeStr, dateTimePattern), monthDayPattern) + " " + DateUtils.getWeekDay(DateUtils.parse(startTimeStr, dateTimePattern)) + "  " + DateUtils.format(DateUtils.parse(startTimeStr, dateTimePattern), timePattern);
                }
                reservationTimeText.setText(dateTimeStr);
            } catch (Exception e) {       // 预约时间异常
                e.printStackTrace();
            }
        }
    }

    /**
     * The camera move and start marker wait three seconds. Each call posts a separate runnable on
     * the map view.
     */
    private void showStartMarkerDelayed(DZLatLon myLocation, int zoom) {
        mapView.postDelayed(() -> updateStartMarker(myLocation, zoom), 3000L);
    }

    // 更新地图起点图标
    private void updateStartMarker(DZLatLon myLocation, int zoom) {
        // The map is cleared and reset before the camera moves to the start address and the start
        // marker is added.
        mapView.clear();
        mapView.reset();
        presenter.getDZMap().moveCamera(myLocation, zoom);
        Bitmap bitmap = MapIconFactory.createMarkerBitmap(this, "", R.mipmap.amap_start);
        presenter.getDZMap().addMarker(MarkerHelper.createMarker(myLocation, 1, bitmap));
    }

    private void initViews(Bundle savedInstanceState) {
        dispatchPriceLayout = (RelativeLayout) findViewById(R.id.rl_taxi_dispatchPrice);
        dispatchPriceText = (TextView) findViewById(R.id.tv_taxi_dispatchPrice);

        mapView = (DZMap) findViewById(R.id.search_car_map);
        // Restores any map state saved in onSaveInstanceState.
        mapView.create(savedInstanceState);

        radarView = (RadarView) findViewById(R.id.radarView);
        markerView = (MapMarkerView) findViewById(R.id.markerView);
        markerView.getMarkerDescView().setVisibility(View.GONE);
        markerView.setLocationDesc("");
        markerView.setVisibility(View.GONE);

        // 设置地图选项，不可滑动，可缩放
        presenter.getDZMap().init(mapView, new MapSetting.Builder()
                .setZoomControlsEnabled(false)
                .setCompassEnabled(false)
                .setMyLocationButtonEnabled(false)
                .build());
        // Together with the fixed center point, this keeps the view on the start address while
        // still allowing pinch zoom.
        mapView.setScrollGesturesEnabled(false);
        mapView.setZoomGesturesEnabled(true);

        searchCarView = (SearchCarView) findViewById(R.id.scv_search_view);
        waitTimeText = (TextView) findViewById(R.id.tv_wait_time);
        waitDescText = (TextView) findViewById(R.id.tv_wait_desc);
        findViewById(R.id.tv_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                cancelOrder();
            }
        });
        tryOtherButton = (TextView) findViewById(R.id.tv_try_gb);
        // Sends the try-other-car event with type 3, then sends the cancel request without the
        // status check that cancelOrder performs.
        tryOtherButton.setOnClickListener(v -> {
            EventBus.getDefault().c(new TryOtherCarEvent(3));
            cancelOrderRequest();
        });
        backImage = (ImageView) findViewById(R.id.iv_back);
        // Shown only for special cars; it closes the page without cancelling the order.
        backImage.setOnClickListener(v -> {
            finish();
        });
        reservationLayout = (LinearLayout) findViewById(R.id.ll_reservation);
        reservationTimeText = (TextView) findViewById(R.id.tv_reservation_time);
        bottomCallInfoLayout = (LinearLayout) findViewById(R.id.ll_bottom_call_info);
        cancelOrderView = (CancelOrderView) findViewById(R.id.view_cancel_order);
        cancelOrderView.setOnOrderStatusListener(cancelOrderListener);
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the page; it starts the same status-checked cancel flow as the
        // cancel button.
        cancelOrder();
    }

    // 开始派单计时
    private void startPolling() {
        messageHandler.postDelayed(pollRunnable, 1000L);
    }

    /**
     * Created on the main thread, so messages and pollRunnable run there. Each case handles only a
     * message whose order id matches the loaded order, and every message is dropped while the
     * detail is still null. The codes come from the bus subscribers: 80 driver accepted, 112 no
     * car, 64 cancel failed, 96 order canceled, 48 order accepted.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (orderDetail == null) return;

            switch (message.what) {
                case 80:
                    String orderId = (String) message.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(orderId)) {
                        //事件统计
                        {
                            if (orderDetail.getBusinessType() == 0){
                                Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "司机已接单弹框");
                            } else if (orderDetail.getBusinessType() == 1){
                                Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "司机已接单弹框");
                            }
                        }
                        NavigationUtils.toOrderDetail(getActivity(), orderId);
                        finish();
                    }
                    break;
                case 112:
                    orderId = (String) message.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(orderId)) {
                        // For push-only orders a no-car event is ignored; the timer and timeout
                        // dialog handle that case instead.
                        if (dispatchType != 1) {
                            NavigationUtils.toOrderDetail(getActivity(), orderId);
                            finish();
                        }
                    }
                    break;
                case 64:
                    orderId = (String) message.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(orderId)) {
                        showNoPremiumCarDialog();
                    }
                    break;
                case 96:    // 订单已取消，关闭等待接单页
                    orderId = (String) message.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(orderId)) {
                        ToastHelper.show("订单已取消");
                        finish();
                    }
                    break;
                case 48:
                    orderId = (String) message.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(orderId)) {
                        //事件统计
                        {
                            if (orderDetail.getBusinessType() == 0){
                                Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "司机已接单弹框");
                            } else if (orderDetail.getBusinessType() == 1){
                                Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "司机已接单弹框");
                            }
                        }
                        NavigationUtils.toOrderDetail(getActivity(), orderId);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        presenter.getDZMap().onResume();

        // Restarts the search animation one second after the page resumes, because onStop stops
        // it.
        b_2.a(1L, TimeUnit.SECONDS).a(rx.android.b.a.a()).b(rx.android.b.a.a()).b(aLong -> searchCarView.start());

        updateMapForOrder();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.getDZMap().onPause();

        Analytics.onPageEnd(this, TextUtils.isEmpty(getPageMessage())
                ? getClass().getName() : getPageMessage());
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.getDZMap().onStop();
        // Stopped here and restarted by the delayed start in onResume.
        searchCarView.stop();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        presenter.getDZMap().onDestroy();
        // Stops the per-second loop. It also cancels the countdown and closes its dialog, so ticks
        // and the final status query do not run against a destroyed page.
        messageHandler.removeCallbacks(pollRunnable);
        if (timeoutCountDown != null) {
            timeoutCountDown.cancel();
        }
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
        searchCarView.release();
        LogAutoHelper.onActivityDestroy(this);
    }

    /**
     * Index of the current dispatch stage in the seconds list. It moves forward when the elapsed
     * time reaches the cumulative sum up to and including that stage.
     */
    private int pollPointer = 0;

    /**
     * Type 8 continues the cancel. If the stored status shows a driver is already receiving, the
     * page shows the jump dialog instead of cancelling. Any other type closes the cancel panel,
     * brings back the bottom panel and allows the timeout dialog again.
     */
    private CancelOrderView.OrderStatusListener cancelOrderListener = new CancelOrderView.OrderStatusListener() {

        @Override
        public void onStatusSelected(int type) {
            if (type == 8) {
                //事件统计
                if (orderDetail.getBusinessType() == 0){
                    Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "派单页取消订单弹框-继续取消");
                } else if (orderDetail.getBusinessType() == 1){
                    Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "派单页取消订单弹框-继续取消");
                }
                if (!orderStatus.isReceiving()) {
                    cancelOrderRequest();
                } else if (orderStatus.isReceiving()) {
                    showReceivingDialog();
                }
            } else {
                canShowTimeoutDialog = true;
                updateBottomPanel(false);
            }
        }

    };

    /**
     * Set after a stage triggers a resubmit. It blocks further stage checks until onDispatchRetry
     * clears it, and the wait-time count keeps running meanwhile.
     */
    private boolean pollStepReached = false;

    /**
     * Take [30, 60], a total of 90. At elapsed 30, stage 0's sum of 30 is reached, so the pointer
     * moves to 1 and the order is resubmitted. After onDispatchRetry clears the flag, elapsed 90
     * reaches 30+60. The pointer becomes 2, which equals the length, so the status is queried with
     * role 1 and the loop stops.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // Backstop: if stage checks stay blocked because no retry reply arrived, this still
            // ends the search after totalSeconds.
            if (elapsedSeconds > totalSeconds) {
                LogUtils.log("SearchCarActivity", "----寻车时间结束----");
                presenter.queryOrderStatus(orderDetail.getOrderId(), 1);

                messageHandler.removeCallbacks(this);
                return;
            }
            if (!pollStepReached) {
                try {
                    int currentPollTotalSeconds = 0;
                    // The cumulative sum is worked out again on every tick instead of being
                    // cached.
                    for (int i = 0; i <= pollPointer; i++) {
                        currentPollTotalSeconds += orderDetail.getSecondsList()[i];
                    }
                    LogUtils.log("SearchCarActivity", "currentPollTotalSeconds:" + currentPollTotalSeconds);
                    if (elapsedSeconds >= currentPollTotalSeconds) {
                        pollPointer++;
                        LogUtils.log("SearchCarActivity", " mPollPointer :" + pollPointer);
                        if (pollPointer >= orderDetail.getSecondsList().length) {
                            LogUtils.log("SearchCarActivity", "----mPollPointer >= secondsLength----");
                            messageHandler.removeCallbacks(this);
                            presenter.queryOrderStatus(orderDetail.getOrderId(), 1);
                            return;
                        }
                        pollStepReached = true;
                        retryDispatch(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
            }
            // 显示寻车时间
            updateWaitTimeText();
            // 循环
            messageHandler.postDelayed(this, 1000L);
        }
    };

    /**
     * Callers use the class name when this returns empty, which happens before the detail loads or
     * for business types other than 0 and 1.
     */
    public String getPageMessage() {
        if (orderDetail == null)
            return "";
        //事件统计
        if (orderDetail.getBusinessType() == 0){
            return AnalyticsEvents.TAXI_PREFIX + "派单页";
        } else if (orderDetail.getBusinessType() == 1){
            return AnalyticsEvents.SPECIAL_CAR_PREFIX + "派单页";
        }
        return  "";
    }

    /**
     * One shared five-second countdown whose ticks rewrite the dialog message. Integer division
     * means about 4999 ms shows as 4s. When it finishes, it queries the status with role 2, which
     * either shows the receiving dialog or closes the page.
     */
    CountDownTimer timeoutCountDown = new CountDownTimer(5000L, 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            ((TextView) timeoutDialog.findViewById(R.id.tv_message))
                    .setText(Html.fromHtml("暂无司机接单,订单将自动取消<font color='#ff7d44'>("
                            + millisUntilFinished / 1000L + "s)</font>"));
        }

        @Override
        public void onFinish() {
            if (timeoutDialog != null && timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
            }
            presenter.queryOrderStatus(orderDetail.getOrderId(), 2);
        }
    };


    // 取消订单
    private void cancelOrder() {
        if (orderDetail == null) return;
        // Role -1 sends the reply to the last branch of onOrderStatusLoaded, which stores the
        // status and opens the cancel panel.
        presenter.queryOrderStatus(orderDetail.getOrderId(), -1);
    }

    final void cancelOrderRequest() {
        //事件统计
        {
            if (orderDetail.getBusinessType() == 0){
                Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "出租取消订单");
            } else if (orderDetail.getBusinessType() == 1){
                Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "专车取消订单");
            }
        }
        // With role 0, onCancelResult only allows the timeout dialog again; it closes the page
        // only when the role is 1.
        this.presenter.cancelOrder(0, orderDetail.getOrderId(), 0);
    }

    /**
     * The single button opens the order detail page and closes this one.
     */
    final void showReceivingDialog() {
        new CommonDialog.Builder(getActivity())
                .setTitle("跳转订单")
                .setMessage("司机已接单")
                .setSingleButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    NavigationUtils.toOrderDetail(getActivity(), orderDetail.getOrderId());
                    finish();
                })
                .create().show();
    }

    /**
     * Role 0 comes from a timer stage and only clears pollStepReached when the reply arrives. Role
     * 1 comes from the timeout dialog; it resets all counters and reloads the order detail with
     * role 1, which starts the search and timer over.
     */
    private void retryDispatch(int role) {
        //事件统计
        {
            if (orderDetail.getBusinessType() == 0){
                Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "订单超时重新提交订单");
            } else if (orderDetail.getBusinessType() == 1){
                Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "订单超时重新提交订单");
            }
        }
        this.presenter.resubmitOrder(role, orderDetail.getOrderId());
    }


    /**
     * 更新等待时间
     */
    private void updateWaitTimeText() {
        if (UiUtils.isActivityFinished(this)) return;
        // For example, 45 elapsed plus 120 passed shows 165 seconds, formatted by DateUtils.
        int seconds = elapsedSeconds + passSeconds;
        waitTimeText.setText(DateUtils.formatSeconds(seconds));
    }


    private CommonDialog timeoutDialog;
    /**
     * Stops a second timeout dialog from opening while one is shown. Cancel panel dismissal,
     * cancel results, request completion and errors set it back to true.
     */
    boolean canShowTimeoutDialog = true;

    /**
     * The buttons act only on status code 0 (not yet taken) or 1 (receiving). With any other code
     * a tap does nothing, and the dialog cannot be cancelled. Try-other sends type 2 for taxi
     * orders and type 1 otherwise, and then cancels the order.
     */
    private void showTimeoutDialog() {
        if (canShowTimeoutDialog) {
            //事件统计
            {
                if (orderDetail.getBusinessType() == 0){
                    Analytics.onEvent(AnalyticsEvents.TAXI_PREFIX + "订单超时弹框");
                } else if (orderDetail.getBusinessType() == 1){
                    Analytics.onEvent(AnalyticsEvents.SPECIAL_CAR_PREFIX + "订单超时弹框");
                }
            }
            timeoutDialog = new CommonDialog.Builder(getActivity())
                    .setTitle(getString(R.string.dialog_title_normol))
                    .setMessage(Html.fromHtml("暂无司机接单,订单将自动取消<font color='#ff7d44'>5s</font>"))
                    .setCancelable(false)
                    .setNegativeButton(orderDetail.getBusinessType() == 0 ? "试试专车" : "试试出租车", (dialog, which) -> {
                        if (orderStatusCode.intValue() == 0) {
                            dialog.dismiss();
                            timeoutCountDown.cancel();
                            EventBus.getDefault().c(new TryOtherCarEvent(orderDetail.getBusinessType() == 0 ? 2 : 1));
                            cancelOrderRequest();
                        } else if (orderStatusCode.intValue() == 1) {
                            dialog.dismiss();
                            showReceivingDialog();
                        }
                    })
                    .setPositiveButton("重新下单", (dialog, which) -> {
                        if (orderStatusCode.intValue() == 0) {
                            timeoutCountDown.cancel();
                            retryDispatch(1);
                            canShowTimeoutDialog = true;
                            dialog.dismiss();
                        } else if (orderStatusCode.intValue() == 1) {
                            dialog.dismiss();
                            showReceivingDialog();
                        }
                    }).create();
            timeoutDialog.show();
            timeoutCountDown.start();
            canShowTimeoutDialog = false;
        }
    }

    /**
     * Messages arriving while the page is finishing are dropped, so no navigation starts from a
     * closing page.
     */
    public void sendToHandler(Message message) {
        if (getActivity() == null || getActivity().isFinishing() || messageHandler == null) {

            return;
        }
        messageHandler.sendMessage(message);
    }


    /**
     * The coordinates are turned into strings and parsed back, with 0.0 as the fallback. The
     * method returns null when there is no start address, but it reads orderDetail without a null
     * check.
     */
    @Override
    public DZLatLon getLatLng() {
        if (orderDetail.getStartAddr() != null) {
            String topLeftLat = orderDetail.getStartAddr().getLat() + "";
            String topLeftLng = orderDetail.getStartAddr().getLon() + "";
            return new DZLatLon(NumberUtils.parseDouble(topLeftLat, 0.0), NumberUtils.parseDouble(topLeftLng, 0.0));
        }
        return null;
    }

    @Override
    public void showCarMarkers(List<GetCarGps2> markCars, int cityId) {
        // The city id goes to the marker factory together with the car positions.
        presenter.getDZMap().addMarkers(CarMarkerFactory.create(markCars, cityId, null));
    }


    @Override
    public void setBinder(SearchCarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOrderDetailLoaded(int role, OrderDetailRequestBean order) {
        startSearchCar(role, order);
    }

    @Override
    public void onEmptyResult(Object role) {

    }

    /**
     * A reply with role 0 (a timer-stage resubmit) only lets the stage checks continue. Any other
     * role resets every counter so the reload starts the search over.
     */
    @Override
    public void onDispatchRetry(int role, String message) {
        pollStepReached = false;
        if (role != 0) {
            passSeconds = 0;
            pollPointer = 0;
            totalSeconds = 0;
            elapsedSeconds = 0;
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(message);
            }

            //获取订单详情
            presenter.loadOrderDetail(1, orderId);
        }
    }

    @Override
    public void onSearchFailed(int role, String message) {
        // Stops the timer before closing, so no tick runs after the page is gone.
        messageHandler.removeCallbacks(pollRunnable);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
        finish();
    }


    /**
     * Reads the prices for car types "5" and "7"; if either appears more than once, the last entry
     * wins. When the order's car type contains both, the "7" price is shown, so prices 8 and 12
     * give "调度费12元". A price of zero or less hides the row; an order containing neither leaves its
     * visibility as it is.
     */
    @Override
    public void onDispatchPriceLoaded(int role, SearchDispatchPriceResultBean values) {
        //显示调度费
        int dadaoDispatchPrice = 0;
        int premium_SzieXing = 0;
        for (SearchDispatchPriceResultBean.DispatchPriceSettingDtoListBean listBean : values.getDispatchPriceSettingDtoList()) {
            if ("5".equals(listBean.getCarType())) {     //舒适型
                premium_SzieXing = listBean.getDispatchPrice();

            } else if ("7".equals(listBean.getCarType())) { //商务型
                dadaoDispatchPrice = listBean.getDispatchPrice();

            }
        }
        if (orderDetail.getCarType().contains("5") && orderDetail.getCarType().contains("7")) {
            if (dadaoDispatchPrice > 0) {
                dispatchPriceText.setText("调度费" + dadaoDispatchPrice + "元");
                dispatchPriceLayout.setVisibility(View.VISIBLE);
            } else dispatchPriceLayout.setVisibility(View.GONE);
        } else if (orderDetail.getCarType().contains("5")) {
            if (premium_SzieXing > 0) {
                dispatchPriceText.setText("调度费" + premium_SzieXing + "元");
                dispatchPriceLayout.setVisibility(View.VISIBLE);
            } else dispatchPriceLayout.setVisibility(View.GONE);
        } else if (orderDetail.getCarType().contains("7")) {
            if (dadaoDispatchPrice > 0) {
                dispatchPriceText.setText("调度费" + dadaoDispatchPrice + "元");
                dispatchPriceLayout.setVisibility(View.VISIBLE);
            } else dispatchPriceLayout.setVisibility(View.GONE);
        }
        // Moves the price row up above the bottom call panel.
        animateBottomMargin(bottomCallInfoLayout.getHeight());

    }

    @Override
    public void hideDispatchPrice() {
        dispatchPriceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onOrderFailed(int role, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
        finish();
    }

    @Override
    public void onOrderStatusLoaded(Object role, GetOrderStatusResultBean orderStatus) {

        // Role 1 comes from the end of the timer. A receiving order shows the jump dialog.
        // Otherwise, push-only orders show the timeout dialog, and grab or mixed orders go to the
        // order detail page.
        if (role != null && 1 == (int) role) {
            orderStatusCode = orderStatus.getStatus();
            if (orderStatus.isReceiving()) {
                showReceivingDialog();
            } else {
                switch (dispatchType) {
                    case 1:
                        // 显示派单失败弹窗
                        showTimeoutDialog();
                        break;
                    case 2:
                    case 3:
                        NavigationUtils.toOrderDetail(this, orderId);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        } else if (role != null && 2 == (int) role) {
            if (orderStatus.isReceiving()) {
                showReceivingDialog();
            } else {
                finish();
            }
        } else {
            this.orderStatus = orderStatus;

            updateBottomPanel(true);
        }
    }

    @Override
    public void onCancelResult(Object role, Object result) {
        if (role != null && 1 == (int) role) {
            finish();
        } else {
            canShowTimeoutDialog = true;
        }
    }

    @Override
    public void onResponseError(int role, DZBaseResponse baseResponse) {
        // A success code of "0" or "4" closes the page. Any other code shows the message and
        // allows the timeout dialog again.
        if ("0".equals(baseResponse.getSuccess())
                || "4".equals(baseResponse.getSuccess())) {
            finish();
        } else {
            canShowTimeoutDialog = true;
            ToastUtils.show(baseResponse.getMessage());
        }
    }

    @Override
    public void onRequestDone(int role, Object obj) {
        canShowTimeoutDialog = true;
    }

    /**
     * Swaps the bottom call panel and the cancel panel, then animates the price row to sit above
     * whichever one is visible.
     */
    private void updateBottomPanel(boolean showCancelPanel) {
        // 切换底部面板与取消订单面板
        bottomCallInfoLayout.setVisibility(showCancelPanel ? View.GONE : View.VISIBLE);
        cancelOrderView.setVisibility(showCancelPanel ? View.VISIBLE : View.GONE);

        if (showCancelPanel) {
            // 监听PreDraw事件，获取到 view 的高度
            cancelOrderView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            cancelOrderView.getViewTreeObserver().removeOnPreDrawListener(this);
                            int height = cancelOrderView.getHeight();
                            animateBottomMargin(height);
                            return true;
                        }
                    });
        } else {
            animateBottomMargin(bottomCallInfoLayout.getHeight());
        }
    }

    /**
     * Animates the price row's bottom margin over 200 ms from its current value to the offset
     * minus 10 dp. With a margin of 100, an offset of 300 and -10 dp equal to -30 px, the change
     * is 170 and the final margin is 270.
     */
    private void animateBottomMargin(int offset) {
        // 获取布局参数
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dispatchPriceLayout.getLayoutParams();
        final int margin = params.bottomMargin;

        // 动画变换下边距的值
        ValueAnimator animator = ValueAnimator.ofInt(0, offset + UiUtils.dp2px(-10.0F) - margin);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            params.bottomMargin = margin + value;
            dispatchPriceLayout.setLayoutParams(params);
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.play(animator);
        set.start();
    }

    // 暂无国宾型专车提示
    private void showNoPremiumCarDialog() {

        new CommonDialog.Builder(getActivity())
                .setTitle("暂无国宾型专车").setMessage("很抱歉，由于当前用车高峰，暂无国宾型专车提供。请选择舒适型或商务型专车。")
                .setPositiveButton("更换车型", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                }).setNegativeButton("取消订单", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finish();
        }).setOnCancelListener(dialogInterface -> {
            dialogInterface.dismiss();
            finish();
        }).create().show();
    }

    /**
     * Only -1, 0 and 1 get a label; any other value returns an empty string.
     */
    private String getDayLabel(int days) {
        String label = "";
        switch (days) {
            case -1:
                label = "昨天";
                break;
            case 0:
                label = "今天";
                break;

            case 1:
                label = "明天";
                break;
        }
        return label;

    }

    /**
     * Each subscriber below wraps the event's order id in a message and passes it to the handler,
     * which checks that the id matches the loaded order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CancelOrderFailEvent cancel) {
        Message msg = new Message();
        msg.obj = cancel.getOrderId();
        msg.what = 64;
        sendToHandler(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(DriverAcceptEvent success) {
        Message msg = new Message();
        msg.obj = success.getOrderId();
        msg.what = 80;
        sendToHandler(msg);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent orderAccept) {
        Message msg = new Message();
        msg.obj = orderAccept.getOrderId();
        msg.what = 48;
        sendToHandler(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderCancel(OrderCanceledEvent orderCancel) {
        Message msg = new Message();
        msg.obj = orderCancel.getOrderId();
        msg.what = 96;
        sendToHandler(msg);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackendCancelEvent cancelOrderBackEndEvent) {
        // Unlike the other subscribers, this one compares against the order id from the intent, so
        // it works before the detail has loaded.
        if (!orderId.equals(cancelOrderBackEndEvent.getOrderId())) {
            return;
        }
        ToastUtils.show("订单已取消");
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noCar(NoCarEvent noCar) {
        Message msg = new Message();
        msg.obj = noCar.getOrderId();
        msg.what = 112;
        sendToHandler(msg);
    }
}
