/*
 * Drives the waiting screen for a taxi order that has been placed but not yet taken by a driver.
 * onCreate reads the order id, dispatch types and pricing setting from the intent and asks the
 * bound DispatchPriceView for the order detail. The detail comes back through onOrderDetail, where
 * setData picks a path by dispatch type and then starts a one-second countdown, the search
 * animation and a ten-second assignment check. Order status queries return to onOrderStatusResult,
 * whose type argument tells which flow asked: 1 for the search deadline, 8 for the assignment
 * check, -1 for a user cancel. EventBus events are turned into Messages on uiHandler and acted on
 * only when their order id matches the current one.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.amap.frames.CarMarkerFactory;
import com.torretro.brarolin.component.order.CountryGuestCarSuccessEvent;
import com.torretro.brarolin.component.order.NoCarEvent;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.OrderTimeoutEvent;
import com.torretro.brarolin.component.order.CountryGuestCarFailEvent;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.DISPATCH_TYPE;
import com.torretro.brarolin.model.vo.requestbody.SearchDispatchPriceRequestV2Body;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.OrderAssignResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.module.order.ui.view.taxisearch.TaxiSearchView;
import com.torretro.brarolin.binder.order.OrderDetailPresenter;
import com.torretro.brarolin.presenter.order.contract.DispatchPriceContract;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.widget.map.MapMarkerView;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.map.config.MapConfigBuilder;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.SearchCarView;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter side of DispatchPriceContract: the view stored by setBinder does the
 * loading, and results come back through the overridden callbacks below. dispatchPriceView must
 * already be set when initViews runs, since initViews uses it straight away.
 */
public class SearchTaxiCarActivity extends BaseEventActivity implements DispatchPriceContract.DispatchPricePresenter {

    /**
     * Null until onOrderDetail delivers the order. onHeaderRightAction, cancelOrderRequest,
     * updateMapForOrder, getLatLng and uiHandler check for null before using it.
     */
    private OrderDetailRequestBean orderDetail;
    private MapMarkerView markerView;
    private DZMap dzMap;
    private SearchCarView searchCarView;

    private ImageView backButton;
    private ImageView moreButton;

    // 订单的计费设置
    private SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean dispatchPriceSetting;

    /**
     * One of 1 (normal dispatch), 2 (grab order) or 3 (smart dispatch), as returned by
     * resolveDispatchType; setData switches on it.
     */
    private int dispatchType;
    private ArrayList<Integer> dispatchTypes;
    /**
     * Starts as the intent value. It is replaced by the loaded detail's id, and again by any id
     * that assignOrder returns.
     */
    private String orderId;

    /**
     * Pattern used to parse the booking date string before it is reformatted with the two patterns
     * below.
     */
    private String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    private String hourMinuteFormat = "HH:mm";
    private String monthDayFormat = "MM月dd日";

    private TaxiSearchView taxiSearchView;
    private DispatchPriceContract.DispatchPriceView dispatchPriceView;
    /**
     * Issues the assignOrder calls in requestOrderAssign and checkAssignedDriver; onDestroy calls
     * its dispose.
     */
    private OrderApi orderApi = new OrderApi();
    /**
     * Seconds counted by countdownRunnable since this screen started its countdown. It is added to
     * passSeconds for both the displayed wait and the deadline check.
     */
    private volatile int elapsedSeconds;
    /**
     * Search deadline in seconds: the sum of the order's secondsList plus five, built up in
     * setData.
     */
    private int totalSeconds;
    /**
     * 已派单阶段的时间
     */
    private int passSeconds;

    /**
     * 是否是预约订单
     */
    private boolean isBusinessOrder = false;

    /**
     * The first onResume skips the animation because setData starts it once the order arrives;
     * later resumes restart the animation that onStop stopped.
     */
    boolean hasResumed = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view state; initViews passes the restored bundle back to createMap.
        dzMap.saveState(outState);
    }

    @Override
    protected void onHeaderRightAction() {// 取消订单

        // Nothing can be cancelled before the order detail has loaded.
        if (orderDetail == null) {
            return;
        }

        cancelOrderRequest();

    }

    @Override
    public void setBinder(DispatchPriceContract.DispatchPriceView binder) {
        // Every later call goes through this view, from map setup in initViews to the release in
        // onDestroy.
        this.dispatchPriceView = binder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view1 = LayoutInflater.from(this).inflate(R.layout.activity_search_taxi_car,null);
        setContentView(view1);
        // The presenter attaches its click handling to the inflated root view before the intent is
        // checked.
        new OrderDetailPresenter(this,this).handleClick(view1);

        setEnableTitleBar(false);
        setEnableBackBtn(false);
        setEnableEvent(true);
        setHeaderLeftTitle(getString(R.string.title_order_waiting));
        setHeaderRightText(getString(R.string.title_order_canal));

        Intent extras = getIntent();

        // Without a launching intent there is no order id to work with, so the screen closes; the
        // create event is still logged before returning.
        if(extras == null){
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }

        // initViews runs before the extras are read, so the map is created whatever the extras
        // hold.
        initViews(savedInstanceState);

        orderId = extras.getStringExtra("orderId");

        dispatchPriceSetting = (SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean) extras.getSerializableExtra("dispatchPriceSettingDtoBean");

        dispatchTypes = extras.getIntegerArrayListExtra("dispatchTypes");
        // For example, a list holding both SEND_ORDER and ACCEPT_ORDER gives 3, and a null list
        // gives 1.
        dispatchType = resolveDispatchType(dispatchTypes);
        // The detail arrives later through onOrderDetail, which hands it to setData.
        dispatchPriceView.loadOrderDetail(orderId);
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Location is restarted on each resume.
        dispatchPriceView.getDZMap().startLocation();

        // 更新地图信息
        updateMapForOrder();
        if (hasResumed) {
            startSearchAnimation();
        }
        hasResumed = true;
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        dispatchPriceView.getDZMap().pauseMap();

        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        dispatchPriceView.getDZMap().resumeMap();

        // Stops the search animation whenever the screen is hidden; onResume restarts it.
        stopSearchAnimation();

        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the bound view, then destroys the map reached through it.
        dispatchPriceView.release();
        dispatchPriceView.getDZMap().destroyMap();

        // Stops the once-per-second countdown so it can no longer query status or touch views
        // after destruction.
        uiHandler.removeCallbacks(countdownRunnable);

        if(cancelDialog != null){
            cancelDialog.cancel();
            cancelDialog = null;
        }

        stopSearchAnimation();

        // Disposes the pending ten-second assignment check if it has not fired yet.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        if (orderApi != null) {
            orderApi.dispose();
        }
        LogAutoHelper.onActivityDestroy(this);
    }

    /**
     * 初始化组件
     * @param savedInstanceState
     */
    private void initViews(Bundle savedInstanceState){

        dzMap = (DZMap) findViewById(R.id.search_car_map);
        // Restores map state from the bundle saved in onSaveInstanceState, or starts fresh when
        // the bundle is null.
        dzMap.createMap(savedInstanceState);

        markerView = (MapMarkerView) findViewById(R.id.markerView);
        // The marker overlay and its description start hidden, with empty text.
        markerView.getMarkerDescView().setVisibility(View.GONE);
        markerView.setLocationDesc("");
        markerView.setVisibility(View.GONE);

        dispatchPriceView.getDZMap().initMap(dzMap,new MapConfigBuilder()
                .setRotateEnabled(false)
                .setTiltEnabled(false)
                .setZoomGesturesEnabled(false)
                .build());

        // Scrolling and zooming are also blocked on the view itself, so the user cannot move the
        // map while searching. setupMapCenter turns zoom back on after a zoom animation finishes.
        dzMap.setScrollGesturesEnabled(false);
        dzMap.setZoomGesturesEnabled(false);

        searchCarView = (SearchCarView) findViewById(R.id.scv_search_view);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClick);

        moreButton = (ImageView) findViewById(R.id.iv_suspend_more);
        moreButton.setOnClickListener(this::onMoreClick);

        // Both the search-stage and the appointment-stage cancel buttons go through the same
        // status check in cancelOrderRequest.
        findViewById(R.id.tv_taxi_search_cancel).setOnClickListener(this::onCancelSearchClick);
        findViewById(R.id.tv_taxi_search_cancel_appointment).setOnClickListener(this::onCancelAppointmentClick);

        taxiSearchView = (TaxiSearchView) findViewById(R.id.view_taxi_search);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onMoreClick(View v) {
        showCancelMenu();
    }

    private void onCancelSearchClick(View v) {
        cancelOrderRequest();
    }

    private void onCancelAppointmentClick(View v) {
        cancelOrderRequest();
    }

    private void setupMapCenter() {
        // Only called once the zoom animation in zoomToLocationAndMark has finished, so zoom
        // gestures stay off until the camera has arrived.
        dzMap.setZoomGesturesEnabled(true);
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels; // 屏幕高（像素，如：800p）

        //设置中心点
        dzMap.getAMap().setPointToCenter(width / 2, height / 2);
        // Pins the map's centre point to the middle of the screen, for example (540, 960) on a
        // 1080 x 1920 display, so pinch zoom scales around that centre.
        dzMap.getAMap().getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * 解析派单方式
     */
    private int resolveDispatchType(ArrayList<Integer> dispatchTypes) {

        // 如果为空，则为普通派单
        if (dispatchTypes == null || dispatchTypes.isEmpty()) {
            // A null or empty list is treated as normal dispatch.
            return 1;
        }

        // 如果即包含抢单，也包含派单。则为智能单
        if (dispatchTypes.contains(DISPATCH_TYPE.SEND_ORDER.getType()) && dispatchTypes.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
            return 3;
        }

        // 如果包含派单，不包含抢单。则为普通单
        if (dispatchTypes.contains(DISPATCH_TYPE.SEND_ORDER.getType()) && !dispatchTypes.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
            return 1;
        }

        // 否则为抢单
        return 2;
    }

    @Override
    public void onError(String msg) {
        // Shows the message when there is one, and closes the screen in every case.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(msg);
        }

        finish();
    }



    @Override
    public void onOrderDetail(OrderDetailRequestBean body) {
        setData(body);
    }



    /**
     * Ticks once per second on the main handler. When elapsedSeconds plus passSeconds passes
     * totalSeconds, it stops rescheduling and asks for the order status with type 1, which
     * onOrderStatus treats as the search timing out.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // Example: secondsList {30, 30} gives totalSeconds 65. With passSeconds 20, the tick
            // that brings elapsedSeconds to 46 makes 66 > 65 and ends the search.
            if (elapsedSeconds + passSeconds > totalSeconds) {
                LogUtil.logDebug("SearchTaxiCarActivity", "----寻车时间结束----");
                // setData assigns orderDetail before scheduleCountdown, so it is non-null here.
                // This run does not reschedule itself, so removeCallbacks only clears a copy that
                // may already be posted.
                dispatchPriceView.loadOrderStatus(orderDetail.getOrderId(), 1);
                uiHandler.removeCallbacks(this);
            } else {
                refreshWaitTime();
                uiHandler.postDelayed(this, 1000);
            }
        }
    };

    private void setData(OrderDetailRequestBean data) {
        this.orderDetail = data;

        // Takes the order id from the loaded detail, replacing the one from the intent.
        orderId = data.getOrderId();

        // 按派单方式处理
        switch (dispatchType) {
            case 1:
                break; // 普通派单

            // Grab-order orders leave this screen: after 200 ms they open the monitor seat page
            // for the order and close, returning before any timer or animation starts.
            case 2: // 抢单
                // 直接返回到监控席位
                Flowable.timer(200L, TimeUnit.MILLISECONDS).subscribe((io.reactivex.functions.Consumer<Long>) tick -> {
                    AppNavigator.openMonitorSeatPage((Context) this, orderId);

                    finish();
                });
                return;

            case 3: // 智能派单
                // Smart dispatch stays here only when secondsList has a positive first entry.
                // Otherwise it leaves for the monitor seat page the same way as case 2.
                if(data.getSecondsList() != null
                        && data.getSecondsList().length > 0
                        && data.getSecondsList()[0] > 0
                ){

                }else{
                    Flowable.timer(200L, TimeUnit.MILLISECONDS).subscribe((io.reactivex.functions.Consumer<Long>) tick -> {
                        AppNavigator.openMonitorSeatPage((Context) this, orderId);

                        finish();
                    });

                    return;
                }
                break;
        }

        // Reached for type 1, or for a type-3 order that passed the check above; the loop expects
        // a non-null secondsList. Example: {60, 30} sums to 90, and becomes 95 after the extra
        // five seconds.
        for (int mTime : data.getSecondsList()) {
            totalSeconds += mTime;
        }

        // 加5秒延时
        totalSeconds += 5;

        // passSeconds is time already spent in dispatch before this screen opened. It is added to
        // the displayed wait and to the timeout check so the clock does not restart from zero.
        passSeconds = data.getPassSeconds() != null ? data.getPassSeconds() : 0;

        // 开始计时
        scheduleCountdown();

        // 开启动画
        startSearchAnimation();

        // 如果是预约单
        if (data.getBusinessType() == 0) {
            // Business type 0 marks the order as an appointment; isBusinessOrder is later passed
            // to cancelOrder.
            isBusinessOrder = true;

            // Asks for the city's dispatch price setting, which comes back through
            // onDispatchPriceSetting. The order date falls back to the call date when no booking
            // date is set, and the start GPS is sent as "lon,lat".
            SearchDispatchPriceRequestV2Body request = new SearchDispatchPriceRequestV2Body();
            request.setCityId(orderDetail.getStartAddr().getCityId());
            request.setOrderSource("0");
            request.setOrderDate(!TextUtils.isEmpty(orderDetail.getBookDate()) ? orderDetail.getBookDate() : orderDetail.getCallDate());
            request.setStartGps(orderDetail.getStartAddr().getLon() + "," + orderDetail.getStartAddr().getLat());
            dispatchPriceView.loadDispatchPrice(request);
        }

        // 开启10秒计时
        startAssignTimeout();

    }



    private void startSearchAnimation() {

        // The null check covers calls that arrive before initViews has found the view.
        if (searchCarView != null) {
            searchCarView.startAnimation();
        }
    }

    private void stopSearchAnimation() {

        if (searchCarView != null) {
            searchCarView.stopAnimation();
        }
    }

    /** 更新地图 */
    private synchronized void updateMapForOrder() {

        // Before the detail loads there is nothing to draw.
        if (orderDetail == null) {
            return;
        }

        // 订单的类型
        int type = orderDetail.getOrderType();


        DZLatLon latLon = new DZLatLon(this.orderDetail.getStartAddr().getLat(),
                this.orderDetail.getStartAddr().getLon());

        // Order types 2, 3 and 5 get the appointment layout and a zoom level chosen from the gap
        // between call time and booking time. All other types get the live-search layout, a
        // nearby-driver lookup and zoom 14.
        if (type == 2 || type == 3 || type == 5) {

            showSearchState(true, false);

            Date nowTime = DateUtils.parseDateDefault(orderDetail.getCallDate());
            Date yuyueTime = DateUtils.parseDateDefault(orderDetail.getBookDate());
            long time = yuyueTime.getTime() - nowTime.getTime();
            // Whole hours between the call and the booking, truncated. 30 minutes gives 0 and zoom
            // 13, 90 minutes gives 1 and zoom 12, and five hours gives 5 and zoom 10.
            int hourtime = (int) (time / 1000 / 60 / 60);

            if (hourtime < 1) {
                // 显示 zoom = 13
                scheduleMapZoom(latLon, 13);
            } else if (hourtime >= 1 && hourtime < 4) {
                // 显示 zoom = 12
                scheduleMapZoom(latLon, 12);
            } else {
                // 显示 zoom = 10
                scheduleMapZoom(latLon, 10);
            }
        } else {
            showSearchState(false, false);

            // Copies the start address into an AddrInfoBean, with lat and lon turned into strings,
            // for the nearby-driver lookup.
            AddrInfoBean startAddr = new AddrInfoBean();

            startAddr.setAddr(orderDetail.getStartAddr().getAddr());
            startAddr.setAddrCityId(orderDetail.getStartAddr().getCityId());
            startAddr.setAddrCityName(orderDetail.getStartAddr().getCity());
            startAddr.setAddrLat("" + orderDetail.getStartAddr().getLat());
            startAddr.setAddrLot("" + orderDetail.getStartAddr().getLon());

            // 获取附近司机列表
            dispatchPriceView.loadNearbyCars(startAddr, orderDetail.getBusinessType());

            scheduleMapZoom(latLon, 14);
        }
    }

    private void showSearchState(boolean showAppointment, boolean cancelAble) {

        // Both callers in this class pass false for cancelAble, so the back button stays hidden
        // and the wait-time display stays on. showAppointment picks between the booking-time
        // layout and the live-search layout.
        backButton.setVisibility(cancelAble ? View.VISIBLE : View.GONE);

        taxiSearchView.setEnableWaitTime(!cancelAble);

        if (orderDetail.getDocument() != null) {
            taxiSearchView.setWaitDes(orderDetail.getDocument().getH3());
        }

        // 预约单
        if (showAppointment) {

            try {
                String bookDate = orderDetail.getBookDate();

                // Day difference between now and the booking. Example: a bookDay of 1 with a
                // booking at 08:30 gives "预约 明天08:30". Any count beyond ±1 uses month-day, weekday
                // and time instead.
                int bookDay = DateUtils.daysBetween(new Date(), DateUtils.parseDate(bookDate, dateTimeFormat));

                String time;

                if (Math.abs(bookDay) <= 1) {
                    time = "预约 " + relativeDayName(bookDay) + DateUtils.formatDate(DateUtils.parseDate(bookDate, dateTimeFormat), hourMinuteFormat);
                } else {
                    time = "预约 " + DateUtils.formatDate(DateUtils.parseDate(bookDate, dateTimeFormat), monthDayFormat) + " " + DateUtils.getWeekdayName(DateUtils.parseDate(bookDate, dateTimeFormat)) + "  " + DateUtils.formatDate(DateUtils
                            .parseDate(bookDate, dateTimeFormat), hourMinuteFormat);
                }

                // The label goes through Html.fromHtml with FontTagHandler. If parsing above
                // throws, the error is only printed and the label keeps its previous text.
                taxiSearchView.setAppointmentReservationTime(Html.fromHtml(time, null, new FontTagHandler()));


            } catch (Exception e) {
                e.printStackTrace();
            }

            // 有调度费，显示调度费。否则不显示
            if (BigDecimal.ZERO.compareTo(orderDetail.getDispatchPrice()) == -1) {
                taxiSearchView.setDispatchPrice("" + orderDetail.getDispatchPrice().intValue());
                taxiSearchView.setEnableDispatchPrice(true);
            } else {
                taxiSearchView.setEnableDispatchPrice(false);
            }

            taxiSearchView.showSearchState(false, 0);
        }
        // 其他情况
        else {
            // 计价设置为空。有调度费，显示调度费。否则不显示
            if (dispatchPriceSetting == null) {
                // 有调度费，显示调度费。否则不显示
                if (BigDecimal.ZERO.compareTo(orderDetail.getDispatchPrice()) == -1) {
                    taxiSearchView.setDispatchPrice("" + orderDetail.getDispatchPrice().intValue());
                    taxiSearchView.setEnableDispatchPrice(true);
                } else {
                    taxiSearchView.setEnableDispatchPrice(false);
                }

            }
            // 计价设置不为空，有调度费显示调度费。否则不显示
            else {
                // With a setting loaded, the setting's price decides visibility, while the figure
                // shown is still the order's own dispatch price.
                if (BigDecimal.ZERO.compareTo(dispatchPriceSetting.getDispatchPrice()) == -1) {
                    taxiSearchView.setDispatchPrice("" + orderDetail.getDispatchPrice().intValue());
                    taxiSearchView.setEnableDispatchPrice(true);
                } else {
                    taxiSearchView.setEnableDispatchPrice(false);
                }
            }

            taxiSearchView.showSearchState(true, 0);
        }
    }



    private void scheduleMapZoom(DZLatLon latLon, int zoom) {

        // 延时3秒
        dzMap.postDelayed(() -> zoomToLocationAndMark(latLon, zoom), 3000);
    }

    private void zoomToLocationAndMark(DZLatLon latLon, int zoom) {

        // 清除地图
        dzMap.clearCache();
        dzMap.reloadMap3();

        dispatchPriceView.getDZMap().animateToPosition(latLon, zoom, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // Once the camera arrives, the screen centre is fixed and zoom gestures come back.
                setupMapCenter();
            }

            @Override
            public void onCancel() {
                // An interrupted animation starts the whole update again, which schedules a new
                // zoom three seconds later.
                updateMapForOrder();
            }
        });

        // The start-point marker uses the search start icon with no text.
        Bitmap marker = MarkerUtil.createMarkerBitmap(this, "", R.mipmap.icon_individual_search_amap_start);
        dispatchPriceView.getDZMap().setMarkerClickListener(MarkerHelper.createStartMarker(latLon,marker));
    }

    @Override
    public void onDispatchPriceSetting(SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean setting) {
        // Stores the setting that showSearchState reads, then redraws so the dispatch price
        // visibility follows it.
        this.dispatchPriceSetting = setting;
        updateMapForOrder();
    }

    @Override
    public void onRefresh() {
        updateMapForOrder();
    }

    private Dialog cancelDialog;

    private void showCancelMenu() {

        // A new dialog is built on every tap and replaces the field, so onDestroy only cancels the
        // latest one.
        cancelDialog = new Dialog(this, R.style.dialog);
        cancelDialog.setContentView(R.layout.pop_menu_taxi_sc);

        cancelDialog.setTitle("取消订单");
        Window win = cancelDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        win.setGravity(Gravity.TOP | Gravity.RIGHT);

        cancelDialog.findViewById(R.id.tv_order_cancel).setOnClickListener(this::onCancelMenuClick);

        // Places the menu just below the more button: the button's height plus 4 dp converted to
        // pixels, measured from the top of the window.
        lp.y = moreButton.getHeight() + DisplayUtil.dpToPx(this, 4.0F);

        win.setAttributes(lp);

        cancelDialog.show();
    }

    private void onCancelMenuClick(View view) {

        // Closes the menu before starting the cancel check.
        cancelDialog.dismiss();
        cancelOrderRequest();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It goes through the same cancel check as the
        // cancel buttons and does nothing until the order has loaded.
        cancelOrderRequest();
    }

    private void scheduleCountdown() {
        // The first tick arrives one second after setData; countdownRunnable keeps rescheduling
        // itself from there.
        uiHandler.postDelayed(countdownRunnable, 1000);
    }

    private void refreshWaitTime() {

        // Ticks may still arrive while the activity is finishing; views are not touched then.
        if (DeviceUtils.isActivityFinishedOrDestroyed(this)) {
            return;
        }

        // Includes time already spent in dispatch: for example, 20 seconds passed plus 15 counted
        // here shows a 35-second wait.
        int currentSeconds = elapsedSeconds + passSeconds;
        taxiSearchView.setWaitTime(DateUtils.formatDuration(currentSeconds));
    }


    /** 取消订单请求 */
    private void cancelOrderRequest() {

        if (orderDetail == null) {
            return;
        }

        // Type -1 lands in the last branch of onOrderStatusResult. That branch checks whether a
        // driver has already taken the order before asking the user to confirm.
        dispatchPriceView.loadOrderStatus(orderDetail.getOrderId(),-1);

    }

    private void requestOrderAssign() {

        // The assign call may return a different order id, which replaces both the field and the
        // detail's id. The cancel then goes out with whichever id is current, whether the call
        // succeeded or failed.
        orderApi.assignOrder(orderId, new BaseStateSubscriber<DZBaseResponse<OrderAssignResultBean>>() {
            @Override
            public void onSuccess(DZBaseResponse<OrderAssignResultBean> o) {

                OrderAssignResultBean model = o.getData();
                if (model != null && !TextUtils.isEmpty(model.getOrderId())) {

                    orderId = model.getOrderId();
                    orderDetail.setOrderId(model.getOrderId());
                }

                dispatchPriceView.cancelOrder(0,orderDetail.getOrderId(),0,isBusinessOrder);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);

                dispatchPriceView.cancelOrder(0,orderDetail.getOrderId(),0,isBusinessOrder);
            }
        });
    }

    private void showOrderReceivedDialog() {
        // Single-button dialog; confirming opens the trip page for the current order id and closes
        // this screen.
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setTitle("跳转订单")
                .setMessage("司机已接单")
                .setSingleButton("确认", this::onJumpToOrder)
                .create().show();
    }

    private void onJumpToOrder(DialogInterface dialog, int which) {
        dialog.dismiss();

        AppNavigator.openMovingCarPage(getActivity(), orderDetail.getOrderId());

        finish();
    }

    @Override
    public DZLatLon getLatLng() {

        // Returns null until the order and its start address are loaded. Each coordinate goes
        // through a string and is parsed back, falling back to 0.0 if parsing fails.
        DZLatLon latLon = null;
        if (orderDetail != null && orderDetail.getStartAddr() != null) {

            String lat = orderDetail.getStartAddr().getLat() + "";
            String lng = orderDetail.getStartAddr().getLon() + "";
            latLon = new DZLatLon(DecimalUtil.toDoubleSafe(lat, 0.0), DecimalUtil.toDoubleSafe(lng, 0.0));
        }

        return latLon;
    }

    @Override
    public void onCarGps(List<GetCarGps2> data, int minute) {
        // Sets car markers built from the GPS list and the minute value.
        dispatchPriceView.getDZMap().setMarkerClickListener(CarMarkerFactory.buildCarMarkers(data,minute,null));
    }

    @Override
    public void onOrderStatusResult(int type, GetOrderStatusResultBean body) {

        // 寻车时间结束
        if (1 == type) {

                // Type 1 comes from countdownRunnable when the deadline passes. A driver found by
                // then leads to the jump dialog; otherwise the screen closes.
                if (body.isReceiving()) {
                    showOrderReceivedDialog();
                } else {
                    ToastUtils.showShortToast("订单暂无司机应答");

                    finish();
                }

        }
        //接派结果
        else if (8 == type) {


            // 司机已接单
            if (body.isReceiving()) {
                // Type 8 comes from the ten-second check in onAssignTimeout. An accepted order
                // goes straight to the trip page; any status that is neither accepted nor
                // cancelled leaves the screen as it is.
                ToastUtils.showShortToast("司机已接单");

                AppNavigator.openMovingCarPage(getActivity(), orderDetail.getOrderId());

                finish();
            }
            //重新派单
            else if (body.isCanceled()) {
                // A cancelled dispatch is re-checked with assignOrder after three seconds, on the
                // main thread.
                Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::reassignAfterDelay);
            }

        }
        //取消订单
        else {


            // Every other type, including -1 from cancelOrderRequest, ends here. An accepted order
            // shows the jump dialog instead of the cancel confirmation.
            if (body.isReceiving()) {
                showOrderReceivedDialog();
            } else {
                showCancelConfirm(body);

            }
        }
    }

    /** 重新派单 */
    private void reassignAfterDelay(Long time) throws Exception {
        // Uses the orderId field as it stands when the timer fires; checkAssignedDriver may update
        // it again.
        checkAssignedDriver(orderId);
    }

    @Override
    public void onDataUpdated(int action, Object data) {
        // Action 1 closes the screen; other actions are ignored.
        if(action == 1){
            finish();
        }
    }

    private void showCancelConfirm(GetOrderStatusResultBean o) {

        // The left button keeps waiting. The right button proceeds with the status fetched before
        // the dialog was shown, not a fresh one.
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(getString(R.string.dialog_message_cancle))
                .setLeftButton(getString(R.string.go_on_call), SearchTaxiCarActivity::dismissOnClick)
                .setRightButton(getString(R.string.dialog_button_cancle2), (dialog, which) -> onCancelConfirmed(o, dialog, which))
                .show();
    }

    private static void dismissOnClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onCancelConfirmed(GetOrderStatusResultBean o, DialogInterface dialog, int which) {

        dialog.dismiss();

        // 未接单，则直接调用取消订单
        if (!o.isReceiving()) {
            // showCancelConfirm is only reached when isReceiving was false, so this branch
            // normally runs. requestOrderAssign then sends the cancel.
            requestOrderAssign();
        }
        // 已接单，则跳转到行程
        else if (o.isReceiving()) {
            showOrderReceivedDialog();
        }
    }

    @Override
    public void onDispatchPriceResult(int status, DZBaseResponse re) {
        // 取消成功
        if ("0".equals(re.getSuccess()) || "4".equals(re.getSuccess())) {
            // Success codes "0" and "4" both count as cancelled. The screen finishes, and the
            // toast wording depends on whether the order was prepaid.
            finish();

            ToastUtils.showShortToast(getOrderCancelToastMsg());
        }
        // 取消订单失败
        else {
            // Any other code leaves the screen open and shows the server message.
            ToastUtils.showShortToast(re.getMessage());
        }
    }




    @Override
    public void onData(Object o) {

    }

    @Override
    public void onDispatchPriceData(int event, Object data) {

    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * are handled there. Nothing is handled until the order detail has loaded.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            if (orderDetail == null) {
                return;
            }

            // Each case acts only when msg.obj matches the current order id, so events for other
            // orders are dropped; what values without a case are ignored.
            switch (msg.what) {

                case 112: {
                    // 暂无车辆
                    String currentOrderId = (String) msg.obj;
                    // 112 comes from noCar: no vehicle is available, so the screen closes.
                    if ((!TextUtils.isEmpty(orderDetail.getOrderId())) && orderDetail.getOrderId().equals(currentOrderId)) {
                        ToastUtils.showShortToast("暂无车辆");
                        finish();
                    }
                }
                break;

                case 48: {
                    // 司机已接单
                    String currentOrderId = (String) msg.obj;
                    // 48 comes from onOk and 80 from GBSuccess; both open the trip page for that
                    // order.
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(currentOrderId)) {
                        AppNavigator.openMovingCarPage(getActivity(), currentOrderId);

                        finish();
                    }

                    break;
                }

                case 80: {

                    String currentOrderId = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(currentOrderId)) {

                        AppNavigator.openMovingCarPage(getActivity(), currentOrderId);

                        finish();
                    }

                    break;
                }

                case 96: {
                    // 后台取消
                    String currentOrderId = (String) msg.obj;

                    // 96 comes from both cancel events. Rather than closing, it asks assignOrder
                    // again after three seconds, skipping the check if the screen is already
                    // finishing.
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(currentOrderId)){

                        Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
                            if (isFinishing()) {
                                return;
                            }
                            checkAssignedDriver(currentOrderId);
                        });
                    }

                    break;
                }

                case 128: {

                    String currentOrderId = (String) msg.obj;

                    // 128 comes from the timeout event and closes the screen.
                    if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(currentOrderId)){
                        ToastUtils.showShortToast("订单暂无司机应答");

                        finish();
                    }

                    break;
                }
            }
        }
    };


    public void sendToHandler(Message msg) {
        // Drops messages once the screen is finishing, so late events are not acted on.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }



    /**
     * These subscribers run on the main thread. Each only forwards the event's order id with a
     * code to uiHandler, which does the id check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent event) {


        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 64;
        sendToHandler(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent event) {

        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 80;
        sendToHandler(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent event) {

        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 48;
        sendToHandler(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderCancel(OrderCanceledEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 96;
        sendToHandler(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent event) {
        // Shares code 96 with orderCancel, so both cancel events follow the same delayed re-check.
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 96;
        sendToHandler(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeout(OrderTimeoutEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 128;
        sendToHandler(msg);
    }

    private String getOrderCancelToastMsg() {
        // Prepaid orders get the dedicated string resource; others get the plain cancelled
        // message.
        return orderDetail.isPrePayOrder() ? getString(R.string.pre_pay_order_cancel) : "订单已取消";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noCar(NoCarEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = 112;
        sendToHandler(message);
    }

    private int retryCount = 0;

    private void checkAssignedDriver(String orderId) {

        orderApi.assignOrder(orderId, new BaseStateSubscriber<DZBaseResponse<OrderAssignResultBean>>() {
            @Override
            public void onSuccess(DZBaseResponse<OrderAssignResultBean> o) {

                // The result is ignored unless DeviceUtils reports this activity class on top, so
                // a response arriving after the user moved on does nothing.
                if (!DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), SearchTaxiCarActivity.class)) {
                    return;
                }

                OrderAssignResultBean orderAssignResultBean = o.getData();

                // No order id back is treated as a cancelled order: the screen shows the cancel
                // message and closes.
                if (orderAssignResultBean == null || TextUtils.isEmpty(orderAssignResultBean.getOrderId())) {
                    ToastUtils.showShortToast(getOrderCancelToastMsg());
                    finish();
                    return;
                }

                // Keeps the returned order id so later status queries and uiHandler's id checks
                // match it.
                SearchTaxiCarActivity.this.orderId = orderAssignResultBean.getOrderId();
                orderDetail.setOrderId(SearchTaxiCarActivity.this.orderId);

                // 已经被司机接单。直接跳转到运营中
                if (orderAssignResultBean.getStatus() != 0) {
                    // A non-zero status means a driver has the order. Status 0 leaves the screen
                    // waiting, with no further action here.
                    ToastUtils.showShortToast("司机已接单");

                    AppNavigator.openMovingCarPage(getActivity(), orderDetail.getOrderId());

                    finish();
                    return;
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // A failed request is treated like a cancelled order and closes the screen.
                ToastUtils.showShortToast(getOrderCancelToastMsg());
                finish();
            }
        });


    }




    /**
     * Holds the ten-second assignment check so onDestroy can dispose it.
     */
    Disposable timerDisposable;

    private void startAssignTimeout() {

        // interval followed by firstElement emits once, after ten seconds. Observing on the io
        // scheduler means onAssignTimeout runs off the main thread.
        timerDisposable = Observable.interval(10L, TimeUnit.SECONDS)
                .firstElement()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onAssignTimeout);
    }

    /** 10秒后查询派单结果 */
    private void onAssignTimeout(Long time) throws Exception {

        // Type 8 routes the result to the assignment branch of onOrderStatusResult. orderDetail is
        // already set, because setData starts this timer.
        dispatchPriceView.loadOrderStatus(orderDetail.getOrderId(),8);
    }

    /** 获取时间差，如 昨天，今天，明天 */
    private String relativeDayName(int relativeDay) {
        // Only called with values from -1 to 1; any other value returns an empty string.
        switch (relativeDay) {
            case -1:
                return "昨天";

            case 0:
                return "今天";

            case 1:
                return "明天";
        }

        return "";
    }


}
