/*
 * Runs the screen shown while an order waits for a driver. It loads the order detail through the
 * presenter, shows the pickup point on a map, and runs a one-second tick that counts waiting time.
 * Each time a stage in the order's seconds list runs out, the tick resubmits the order. When the
 * last stage ends, it queries the order status and then opens the moving-car page, shows a timeout
 * dialog with a five-second auto-cancel countdown, or finishes. Bus events become handler messages
 * keyed by order id, so only events for this order move or close the screen. Presenter callbacks
 * set or reset the flags and counters that the tick reads.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.galvalor.core.component.analytics.Analytics;
import com.ixdevan.util.ToastUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.amap.frames.CarMarkerFactory;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.CountryGuestCarFailEvent;
import com.torretro.brarolin.component.order.CountryGuestCarSuccessEvent;
import com.torretro.brarolin.component.order.NoCarEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.event.SwitchBusinessEvent;
import com.torretro.brarolin.model.constants.cenum.DISPATCH_TYPE;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.module.order.ui.view.taxisearch.TaxiSearchView;
import com.torretro.brarolin.mvp.presenter.SearchCarPresenter;
import com.torretro.brarolin.mvp.presenter.contract.SearchCarContract;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.widget.map.MapMarkerView;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.map.config.MapConfigBuilder;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.RadarView;
import brarolin.dz.base.ui.widget.SearchCarView;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 雷达式寻车界面
 */
public class SearchOtherCarActivity extends BaseEventActivity implements SearchCarContract.View {

    /**
     * Created in initViews from the saved bundle; its state is written back in
     * onSaveInstanceState.
     */
    DZMap              mapView;
    private RadarView          radarView;
    private MapMarkerView    markerView;
    /**
     * Search animation: started one second after each resume and again from onOrderDetail, stopped
     * in onStop, released in onDestroy.
     */
    SearchCarView    searchCarView;
    private ImageView        mIvBack;
    private ImageView        mIvSuspendMore;

    /**
     * Shows the wait time, the wait description, the appointment time and the dispatch fee.
     */
    private TaxiSearchView taxiSearchView;

    /**
     * Top-right menu dialog, built anew on each showCancelMenu call, then cancelled and cleared in
     * onDestroy.
     */
    Dialog                   cancelDialog;
    /**
     * Null until onOrderDetail runs; the handler, header action, cancelOrder, showStartAddress and
     * getPageMessage return early while it is null, but resubmitOrder and showTimeoutDialog read
     * it unchecked and are reached only after the tick starts.
     */
    OrderDetailRequestBean   orderDetail;
    /**
     * Status from a query made by the cancel path (extra neither 1 nor 2); handed to
     * showReceivingDialog.
     */
    private GetOrderStatusResultBean orderStatus;
    /**
     * One of 1, 2 or 3 from resolveDispatchType; it decides whether the waiting screen is skipped,
     * what a search timeout does, and whether the no-car message is acted on.
     */
    private int dispatchType;
    /**
     * First read from the intent, then replaced by the loaded detail's id; onBackEndCancel and the
     * reloads use it.
     */
    private String          orderId;
    /**
     * Copied from the query that ends the search (extra 1) before the timeout dialog is shown; the
     * dialog's buttons act only when it is 0 or 1.
     */
    Integer        status                = 10000;
    /**
     * Seconds already waited before this screen, taken from the detail; used only to display the
     * wait time.
     */
    private int                    passSeconds;     //已等待时间
    /**
     * Seconds counted by mRadarAction since polling started; compared with the stage boundaries
     * and with totalSeconds.
     */
    private volatile int           elapsedSeconds;  //计数变量
    /**
     * Sum of the seconds list, built with += in onOrderDetail, so it must be zeroed before a
     * reload, which onPollFailed does.
     */
    private int                    totalSeconds;    //派单总等待时间
    /**
     * Format used to parse the booking date in updateTimeInfo; the next two fields format the
     * shown time and day.
     */
    private String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    private String timeFormat     = "HH:mm";
    private String dateFormat     = "MM月dd日";
    /**
     * Dialog shown when the search ends with no driver; countDownTimer rewrites its message every
     * second.
     */
    private CommonDialog     timeoutDialog;
    /**
     * Gate for showTimeoutDialog: cleared when the dialog appears, set again by onSuccess, a
     * failed onResponse, onActionResult and the continue or resubmit buttons.
     */
    boolean         timeoutDialogEnabled = true;
    /**
     * Set only through setBinder; onCreate uses it right after creating SearchCarPresenter.
     */
    SearchCarContract.Presenter presenter;

    //轮询相关
    private int     mPollIndex   = 0;
    /**
     * True while a timer-driven resubmit is pending; the tick still counts and shows time but
     * skips stage checks until onSuccess or onPollFailed clears it. mPollIndex marks the current
     * stage in the seconds list.
     */
    private boolean mPollPaused  = false;
    /**
     * Tick that reposts itself every second. With a seconds list of {30, 60}, the total is 90: at
     * 30 the index moves to 1 and the order is resubmitted, and at 90 the index reaches 2, which
     * equals the length, so the loop stops and the status is queried with extra 1.
     */
    private final Runnable mRadarAction = new Runnable() {
        @Override
        public void run() {
            // Counted before any check, so the first tick, one second after startPolling, reads as
            // 1.
            elapsedSeconds++;
            // Backstop past the total: query once with extra 1, which onStatusResult treats as the
            // end of the search, and stop ticking.
            if (elapsedSeconds > totalSeconds) {
                LogUtil.logDebug("SearchOtherCarActivity", "----寻车时间结束----");
                presenter.queryOrderStatus(orderDetail.getOrderId(), 1);
                handler.removeCallbacks(this);
                return;
            }

            if (!mPollPaused) {
                int totalTime = 0;
                try {
                    // Sums stages 0 through mPollIndex to get the second at which the current
                    // stage ends; with {30, 60} and index 1 that gives 90.
                    for (int i = 0; i <= mPollIndex; i++) {//取出当前轮询及之前的总时间
                        totalTime += orderDetail.getSecondsList()[i];
                    }

                    LogUtil.logDebug("SearchOtherCarActivity", "currentPollTotalSeconds:" + totalTime);
                    if (elapsedSeconds >= totalTime) {
                        mPollIndex++; //取next
                        LogUtil.logDebug("SearchOtherCarActivity", " mPollPointer :" + mPollIndex);

                        // No stage is left, so stop the tick and let the status query with extra 1
                        // decide the outcome.
                        if (mPollIndex >= orderDetail.getSecondsList().length) {
                            LogUtil.logDebug("SearchOtherCarActivity", "----mPollPointer >= secondsLength----");
                            handler.removeCallbacks(this);
                            presenter.queryOrderStatus(orderDetail.getOrderId(), 1);
                            return;
                        } else {

                            // Set before resubmitting so the next tick cannot resubmit again. The
                            // resubmit's answer, onSuccess or onPollFailed, clears this flag.
                            mPollPaused = true;
                            // Type 0 marks a timer resubmit; onPollFailed only unpauses for type 0
                            // and reloads the detail for other types.
                            resubmitOrder(0); //timer触发服务请求
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null detail or seconds list throws here and closes the screen.
                    finish();
                    return;
                }

            }
            // Runs on every tick, paused or not, then schedules the next tick.
            updateWaitTime();//更新等待时间
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Main-thread handler for the messages built by the bus subscribers; every case first checks
     * that the message's order id matches the loaded detail, and it drops everything until the
     * detail exists.
     */
    private Handler handler           = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (orderDetail == null) {
                return;
            }
            switch (msg.what) {
                // Sent for OrderAcceptedEvent: records analytics with the TAXI prefix for business
                // type 0 or SPECIAL_CAR for 1, then opens the moving-car page.
                case 0x30:
                    String orderId3 = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId())
                      && orderDetail.getOrderId().equals(orderId3)) {
                        if (orderDetail.getBusinessType() == 0) {
                            Analytics.onEvent(AnalyticsConstants.TAXI + "司机已接单弹框");
                        } else if (orderDetail.getBusinessType() == 1) {
                            Analytics.onEvent(AnalyticsConstants.SPECIAL_CAR + "司机已接单弹框");
                        }
                        AppNavigator.openMovingCarPage(getActivity(), orderId3);
                        finish();
                    }
                    break;
                // Sent for CountryGuestCarFailEvent; the dialog it shows closes the screen on
                // every path.
                case 0x40:
                    String orderId4 = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId())
                      && orderDetail.getOrderId().equals(orderId4)) {
                        showNoPremiumCarDialog();
                    }
                    break;
                // Sent for CountryGuestCarSuccessEvent and handled the same way as 0x30.
                case 0x50:
                    String orderId5 = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId())
                      && orderDetail.getOrderId().equals(orderId5)) {
                        if (orderDetail.getBusinessType() == 0) {
                            Analytics.onEvent(AnalyticsConstants.TAXI + "司机已接单弹框");
                        } else if (orderDetail.getBusinessType() == 1) {
                            Analytics.onEvent(AnalyticsConstants.SPECIAL_CAR + "司机已接单弹框");
                        }
                        AppNavigator.openMovingCarPage(getActivity(), orderId5);
                        finish();
                    }
                    break;
                // Sent for OrderCanceledEvent.
                case 0x60:  //订单已取消
                    String orderId6 = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId())
                      && orderDetail.getOrderId().equals(orderId6)) {
                        ToastUtil.show("订单已取消");
                        finish();
                    }
                    break;
                // Sent for NoCarEvent; ignored when dispatchType is 1, so that case ends only
                // through the timer and the timeout dialog.
                case 0x70://暂无车辆
                    String orderId7 = (String) msg.obj;
                    if (!TextUtils.isEmpty(orderDetail.getOrderId())
                      && orderDetail.getOrderId().equals(orderId7) && dispatchType != 1) {
                        AppNavigator.openMovingCarPage(getActivity(), orderId7);
                        finish();
                    }
                    break;
            }

        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written to the same bundle that initViews passes to createMap.
        mapView.saveState(outState);
    }

    @Override
    protected void onHeaderRightAction() {
        if (orderDetail == null) {
            return;
        }
        if (orderDetail.getBusinessType() == 0) {
            Analytics.onEvent(AnalyticsConstants.TAXI + "派单页取消订单");
        } else if (orderDetail.getBusinessType() == 1) {
            Analytics.onEvent(AnalyticsConstants.SPECIAL_CAR + "派单页取消订单");
        }
        cancelOrder();
    }

    @Override
    public void setBinder(SearchCarContract.Presenter binder) {
        this.presenter = binder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_search_other_car,
                null);
        setContentView(contentView);
        // The presenter has to exist before initViews, which calls presenter.getDZMap() to set up
        // the map.
        new SearchCarPresenter(this,this).init(contentView);

        setEnableTitleBar(false);
        setEnableBackBtn(false);
        setEnableEvent(true);
        setHeaderLeftTitle(getString(R.string.title_order_waiting));
        setHeaderRightText(getString(R.string.title_order_canal));

        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent the screen closes, but the creation is still logged.
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }

        initViews(savedInstanceState);

        orderId = intent.getStringExtra("orderId");
        ArrayList<Integer> dispatchTypes = intent.getIntegerArrayListExtra("dispatchTypes");
        // The list can be missing; resolveDispatchType then falls back to 1.
        dispatchType = resolveDispatchType(dispatchTypes);

        // Type 0 marks the first load, which makes onOrderDetail record the page start; the answer
        // arrives in onOrderDetail or onError.
        presenter.getOrderDetail(0, orderId);
        centerMap();

        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.getDZMap().startLocation();

        // Restarts on the main thread, one second after the screen returns, the animation that
        // onStop halted.
        Flowable.timer(1L, TimeUnit.SECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(AndroidSchedulers.mainThread())
          .subscribe(aLong -> searchCarView.startSearch());

        // Returns early until the detail has loaded; onOrderDetail calls it again, and each call
        // that gets through posts a delayed marker.
        showStartAddress();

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
        // Stopped here and restarted by the timer in onResume.
        searchCarView.stopSearch();

        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter.getDZMap().destroyMap();
        // Stops the tick, the countdown and the dialogs, so none of their callbacks query the
        // presenter or touch views after destruction.
        handler.removeCallbacks(mRadarAction);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
        if (cancelDialog != null) {
            cancelDialog.cancel();
            cancelDialog = null;
        }

        searchCarView.release();
        // Pairs with onPageStart in onOrderDetail under the same name from getPageMessage, or the
        // class name when that is empty.
        Analytics.onPageEnd(this,
          TextUtils.isEmpty(getPageMessage()) ? getClass().getName() : getPageMessage());
        LogAutoHelper.onActivityDestroy(this);
    }

    private void initViews(Bundle savedInstanceState) {
        mapView = (DZMap) findViewById(R.id.search_car_map);
        mapView.createMap(savedInstanceState);

        radarView = (RadarView) findViewById(R.id.radarView);
        markerView = (MapMarkerView) findViewById(R.id.markerView);
        // The marker overlay starts hidden with no description; the pickup point is drawn later as
        // a map marker instead.
        markerView.getMarkerDescView().setVisibility(View.GONE);
        markerView.setLocationDesc("");
        markerView.setVisibility(View.GONE);

        presenter.getDZMap().initMap(mapView, new MapConfigBuilder().setRotateEnabled(false)
          .setTiltEnabled(false).build());

        // Panning is off and zooming stays on; centerMap makes pinch zoom scale around the screen
        // centre.
        mapView.setScrollGesturesEnabled(false);
        mapView.setZoomGesturesEnabled(true);

        searchCarView = (SearchCarView) findViewById(R.id.scv_search_view);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // The back icon closes the screen directly, while the system back key goes through
        // cancelOrder.
        mIvBack.setOnClickListener(v -> finish());
        mIvSuspendMore = (ImageView) findViewById(R.id.iv_suspend_more);
        // Opens the top-right menu, whose only visible item cancels the order.
        mIvSuspendMore.setOnClickListener(v -> showCancelMenu());

        taxiSearchView = (TaxiSearchView) findViewById(R.id.view_other_search);
    }

    /**
     * Puts the map's centre point at the middle of the display in pixels; for example, 1080 by
     * 1920 gives (540, 960).
     */
    private void centerMap() {
        int screenWidthPix = 0;
        int screenHeightPix = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPix = dm.widthPixels;
        screenHeightPix = dm.heightPixels;
        int center_x = screenWidthPix / 2;
        int center_y = screenHeightPix / 2;
        mapView
          .getAMap()
          .setPointToCenter(center_x, center_y);
        mapView.getAMap().getUiSettings().setGestureScaleByMapCenter(true);
    }

    /**
     * <p>调度类型。
     * <p>1是下单，2是抢单见{@link DISPATCH_TYPE}，3是下单 & 抢单。
     */
    private int resolveDispatchType(ArrayList<Integer> dispatchTypes) {
        // A missing or empty list counts as order-only dispatch.
        if (dispatchTypes == null || dispatchTypes.isEmpty()) {
            return 1;
        }

        // 3
        if (dispatchTypes.contains(DISPATCH_TYPE.SEND_ORDER.getType())
          && dispatchTypes.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
            // Examples: both types gives 3, only SEND_ORDER gives 1, and any list without
            // SEND_ORDER, including one holding neither type, gives 2.
            return 3;
        } else if (dispatchTypes.contains(DISPATCH_TYPE.SEND_ORDER.getType())
          && !dispatchTypes.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {//只有下单
            return 1;
        } else {//只有抢单
            return 2;
        }
    }

    @Override
    public void onProgress(int type) {

    }

    @Override
    public void onError(int type, String errorReason) {
        if (!TextUtils.isEmpty(errorReason)) {
            ToastUtil.show(errorReason);
        }

        finish();
    }


    /**
     * @param type             为0时表示首次加载订单详情
     * @param orderDetail
     */
    @Override
    public void onOrderDetail(int type, OrderDetailRequestBean orderDetail) {
        // Reached with type 0 on the first load and with type 1 on the reload from onPollFailed.
        this.orderDetail = orderDetail;
        orderId = this.orderDetail.getOrderId();
        // Dispatch type 2, or type 3 without a positive first stage, skips waiting: after 200 ms
        // the moving-car page opens and this screen closes.
        if (dispatchType == 2 || (dispatchType == 3
          && (orderDetail.getSecondsList() == null || orderDetail.getSecondsList().length <= 0
          || orderDetail.getSecondsList()[0] <= 0))) {    //跳转订单详情

            Flowable.timer(200L, TimeUnit.MILLISECONDS)
              .subscribe(new Consumer<Long>() {
                  @Override
                  public void accept(Long aLong) throws Exception {
                      AppNavigator.openMovingCarPage(SearchOtherCarActivity.this, orderId);
                      finish();
                  }
              });
            return;
        }
        LogUtil.logDebug("SearchOtherCarActivity", "searchCar type: " + type + "    OrderDetailRequestBean : " + orderDetail.toString());
        //计算总等待时间--
        for (int aSecondsList : this.orderDetail.getSecondsList()) {
            // Adds to totalSeconds rather than assigning it, so a reload needs the reset done in
            // onPollFailed; for example, {30, 60} gives 90.
            totalSeconds += aSecondsList;
        }

        // A list that sums to zero or less cannot be polled, so the screen closes.
        if (totalSeconds <= 0) {
            ToastUtil.show("派单时间为0");
            finish();
            return;
        }

        //计算已等待时间--
        passSeconds = this.orderDetail.getPassSeconds() != null ? this.orderDetail.getPassSeconds() : 0;

        // The page start is recorded only on the first load, so reloads do not record it again.
        if (type == 0) {
            //大数据埋点--begin
            Analytics.onPageStart(this,
              TextUtils.isEmpty(getPageMessage()) ? getClass().getName() : getPageMessage());
            if (orderDetail.getBusinessType() == 0) {
                Analytics.onEvent(AnalyticsConstants.TAXI + "等待叫车页");
            } else if (orderDetail.getBusinessType() == 1) {
                Analytics.onEvent(AnalyticsConstants.SPECIAL_CAR + "等待叫车页");
            }
            //大数据埋点--end
        }

        // The tick starts one second later, then the animation and the pickup marker follow.
        startPolling();
        startSearchAnimation();
        showStartAddress();
    }

    private void startSearchAnimation() {
        if (searchCarView != null) {
            searchCarView.startSearch();
        }
    }

    /**
     * Appointment orders (types 2, 3 and 5) show booking details and pick a zoom from the booking
     * lead time; other orders search for nearby cars and zoom to 14.
     */
    private synchronized void showStartAddress() {
        if (orderDetail == null) {
            return;
        }
        int orderType = orderDetail.getOrderType();

                DZLatLon latLng = new DZLatLon(orderDetail.getStartAddr().getLat(),
                        orderDetail.getStartAddr().getLon());

        if (orderType == 2  //预约单展示方式
                || orderType == 3
                || orderType == 5) {



            updateTimeInfo(true);

            Date bookDate = DateUtils.parseDateDefault(orderDetail.getCallDate());
            Date intBookDate = DateUtils.parseDateDefault(orderDetail.getBookDate());
            // Integer division truncates: a call at 10:00 and a booking at 12:30 give 9,000,000
            // ms, which is 2 hours, so the zoom is 12. Under one hour, including a negative gap,
            // gives 13, and four hours or more gives 10.
            int hours = (int) ((intBookDate.getTime() - bookDate.getTime()) / 3600000L);
            if (hours < 1) {
                showStartMarkerDelayed(latLng, 13);
            } else if (hours >= 1 && hours < 4) {
                showStartMarkerDelayed(latLng, 12);
            } else {
                showStartMarkerDelayed(latLng, 10);
            }
        } else {    //非预约单

            updateTimeInfo(false);

            // Copies the pickup into an address bean with the coordinates as strings; the nearby
            // cars come back through showCars.
            AddrInfoBean addrInfoBean = new AddrInfoBean();
            addrInfoBean.setAddr(orderDetail.getStartAddr().getAddr());
            addrInfoBean.setAddrCityId(orderDetail.getStartAddr().getCityId());
            addrInfoBean.setAddrCityName(orderDetail.getStartAddr().getCity());
            addrInfoBean.setAddrLat("" + orderDetail.getStartAddr().getLat());
            addrInfoBean.setAddrLot("" + orderDetail.getStartAddr().getLon());

            presenter.searchNearbyCars(addrInfoBean, orderDetail.getBusinessType());

            showStartMarkerDelayed(latLng, 14);
        }

    }

    /**
     * 更新时间信息，包括预约用车时间，预约调度费信息
     */
    private void updateTimeInfo(boolean isAppointment) {

        // The wait description is set only when the detail carries a document.
        if (orderDetail.getDocument() != null) {
            taxiSearchView.setWaitDes(orderDetail.getDocument().getH3());
        }

        if (!isAppointment) {

            taxiSearchView.showSearchState(true, 0);
        } else {

            try {
                String bookDate_s = orderDetail.getBookDate();
                String time_display = "";
                //与今天相差一天以内时用昨天/今天/明天代替日期
                int day = DateUtils.daysBetween(new Date(),
                        DateUtils.parseDate(bookDate_s, dateTimeFormat));
                // Within one day of today, the label from getDayLabel comes before HH:mm;
                // otherwise it shows the MM月dd日 date, the weekday and HH:mm. A parse failure is
                // caught below and leaves the text unchanged.
                if (Math.abs(day) <= 1) {
                    time_display = "预约时间 "
                            + getDayLabel(day)
                            + DateUtils.formatDate(
                            DateUtils.parseDate(bookDate_s, dateTimeFormat),
                            timeFormat);
                } else {
                    time_display = "预约时间 "
                            + DateUtils.formatDate(
                            DateUtils.parseDate(bookDate_s, dateTimeFormat),
                            dateFormat)
                            + " "
                            + DateUtils
                            .getWeekdayName(DateUtils.parseDate(bookDate_s, dateTimeFormat))
                            + "  "
                            + DateUtils.formatDate(
                            DateUtils.parseDate(bookDate_s, dateTimeFormat),
                            timeFormat);
                }
                taxiSearchView.setAppointmentReservationTime(Html.fromHtml(time_display, null, new FontTagHandler()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // compareTo returning -1 means the price is above zero; only the integer part is
            // shown, so 12.80 shows as 12.
            if (BigDecimal.ZERO.compareTo(orderDetail.getDispatchPrice()) == -1) {
                taxiSearchView.setDispatchPrice("调度费"+orderDetail.getDispatchPrice().intValue()+"元");
                taxiSearchView.setEnableDispatchPrice(true);
            } else {
                taxiSearchView.setEnableDispatchPrice(false);
            }

            taxiSearchView.showSearchState(false, 0);
        }
    }

    /**
     * After three seconds the map cache is cleared, the map is reloaded, the view zooms to the
     * point and the start marker is placed; every call posts its own delayed run.
     */
    private void showStartMarkerDelayed(final DZLatLon lat, final int zoom) {
        mapView.postDelayed(() -> {
            mapView.clearCache();
            mapView.reloadMap3();
            presenter.getDZMap().zoomToPosition(lat, zoom);
            Bitmap bitmap = MarkerUtil.createMarkerBitmap(this, "", R.mipmap.amap_start);
            presenter.getDZMap().setMarkerClickListener(MarkerHelper.createStartMarker(lat, bitmap));
        }, 3000);
    }


    /**
     * 显示右上角的菜单
     */
    final void showCancelMenu() {
        // Positioned below the top-right icon: y is the icon height plus 4 dp. Two menu entries
        // are hidden, leaving only cancel.
        cancelDialog = new Dialog(this, R.style.dialog);
        cancelDialog.setContentView(R.layout.pop_menu_taxi_sc);
        cancelDialog.setTitle("取消订单");
        Window window = cancelDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        View tvOrderTryGb = cancelDialog.findViewById(R.id.tv_order_try_gb);
        View vMenuTaxi = cancelDialog.findViewById(R.id.v_menu_taxi);
        tvOrderTryGb.setVisibility(View.GONE);
        vMenuTaxi.setVisibility(View.GONE);
        cancelDialog.findViewById(R.id.tv_order_cancel)
          .setOnClickListener(v -> {
              cancelDialog.dismiss();
              cancelOrder();
              Analytics.onEventWithClick(AnalyticsConstants.SPECIAL_CAR + "派单-点击取消按钮");
          });
        params.y = mIvSuspendMore.getHeight() + DisplayUtil.dpToPx
          (this, 4.0F);
        window.setAttributes(params);
        cancelDialog.show();
    }


    /**
     * Shown when the cancel query finds no driver yet: the positive button keeps waiting and
     * re-allows the timeout dialog, and the negative button cancels the order, or shows the jump
     * dialog if the captured status says a driver has taken it.
     */
    private void showReceivingDialog(final GetOrderStatusResultBean orderStatus) {
        new CommonDialog.Builder(getActivity())
          .setMessage(getString(R.string.dialog_message_cancle))
          .setPositiveButton(getString(R.string.go_on_call), (dialog, which) -> {
              dialog.dismiss();
              timeoutDialogEnabled = true;
          })
          .setNegativeButton(getString(R.string.dialog_button_cancle2),
            (dialog, which) -> {
                if (!orderStatus.isReceiving()) {
                    cancelCarOrder();
                } else if (orderStatus.isReceiving()) {
                    showJumpOrderDialog();
                }
                dialog.dismiss();
            })
          .show();
    }

    @Override
    public void onBackPressed() {
        cancelOrder();
    }


    private void startPolling() {
        // The first tick runs one second later and counts as second 1.
        handler.postDelayed(mRadarAction, 1000);
    }

    private void updateWaitTime() {
        //添加防护
        if (DeviceUtils.isActivityFinishedOrDestroyed(this)) {
            return;
        }
        // The shown time is local plus earlier waiting; 20 seconds already passed plus 15 counted
        // here gives 35 seconds.
        taxiSearchView.setWaitTime(DateUtils.formatDuration(elapsedSeconds + passSeconds));
    }

    /**
     * Name used for page start and end analytics; it is empty before the detail loads or for other
     * business types.
     */
    public String getPageMessage() {
        if (orderDetail == null) {
            return "";
        } else if (orderDetail.getBusinessType() == 0) {
            return AnalyticsConstants.TAXI + "派单页";
        } else if (orderDetail.getBusinessType() == 1) {
            return AnalyticsConstants.SPECIAL_CAR + "派单页";
        } else {
            return "";
        }
    }

    /**
     * Does not cancel yet: it queries the status with extra -1, so onStatusResult takes its last
     * branch and either asks the user or jumps to the accepted order.
     */
    final void cancelOrder() {
        if (orderDetail == null) {
            return;
        }

        presenter.queryOrderStatus(orderDetail.getOrderId(), -1);
    }

    /**
     * The actual cancel request; business type 0 is sent as a taxi order.
     */
    final void cancelCarOrder() {
        boolean isTaxi = orderDetail.getBusinessType() == 0;
        if (isTaxi) {
            Analytics.onEvent(AnalyticsConstants.TAXI + "出租取消订单");
        } else if (orderDetail.getBusinessType() == 1) {
            Analytics.onEvent(AnalyticsConstants.SPECIAL_CAR + "专车取消订单");
        }

        presenter.cancelOrder(1,orderDetail.getOrderId(), 0,isTaxi);
    }

    final void showJumpOrderDialog() {
        // Its single button opens the moving-car page for this order and closes the screen.
        new CommonDialog.Builder(getActivity())
          .setTitle("跳转订单")
          .setMessage("司机已接单")
          .setSingleButton("确认", (dialog, which) -> {
              dialog.dismiss();
              AppNavigator.openMovingCarPage(getActivity(), orderDetail.getOrderId());
              finish();
          })
          .create()
          .show();
    }

    /**
     * 重新下单
     */
    private void resubmitOrder(int type) {
        // Type 0 comes from the tick and type 1 from the timeout dialog's resubmit button; the
        // dispatch price is sent as its string form.
        if (orderDetail.getBusinessType() == 0) {
            Analytics.onEvent(AnalyticsConstants.TAXI + "订单超时重新提交订单");
        } else if (orderDetail.getBusinessType() == 1) {
            Analytics.onEvent(AnalyticsConstants.SPECIAL_CAR + "订单超时重新提交订单");
        }

        presenter.resubmitOrder(type, orderDetail.getOrderId(), orderDetail.getDispatchPrice().toString());
    }

    /**
     * Five-second countdown for timeoutDialog, reused by each start(); a tick with 4000 ms left
     * shows (4s).
     */
    CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            ((TextView) timeoutDialog.findViewById(R.id.tv_message))
              .setText(Html.fromHtml(
                "暂无司机接单,订单将自动取消  <font color='#ff7d44'>(" + (millisUntilFinished / 1000) + "s)</font>"));
        }

        @Override
        public void onFinish() {
            Analytics.onEventWithClick(AnalyticsConstants.ORDER_TIMEOUT + "自动取消");
            if (timeoutDialog != null && timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
            }

            // Extra 2 makes onStatusResult jump to the order if a driver has taken it, or
            // otherwise close the screen.
            presenter.queryOrderStatus(orderDetail.getOrderId(), 2);
        }
    };

    private void showTimeoutDialog() {
        // Blocked until a presenter reply or a button re-allows it; the analytics event below is
        // logged even when the dialog is already showing.
        if (!timeoutDialogEnabled) {
            return;
        }

        if (orderDetail.getBusinessType() == 0) {
            Analytics.onEvent(AnalyticsConstants.TAXI + "订单超时弹框");
        } else if (orderDetail.getBusinessType() == 1) {
            Analytics.onEvent(AnalyticsConstants.SPECIAL_CAR + "订单超时弹框");
        }

        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            return;
        }

        timeoutDialog =
          new CommonDialog.Builder(getActivity())
            .setTitle(getString(R.string.dialog_title_normol))
            .setMessage(Html.fromHtml("暂无司机接单,订单将自动取消  <font color='#ff7d44'>(5s)</font>"))
            .setCancelable(false)
            .setNegativeButton(orderDetail.getBusinessType() == 0 ? "试试专车" : "试试出租车",
              (dialog, which) -> {
                  int statusValue = status;
                  // Status 0 stops the countdown, posts SwitchBusinessEvent with 2 for taxi orders
                  // and 1 otherwise, and cancels this order; status 1 shows the jump dialog.
                  if (statusValue == 0) {
                      dialog.dismiss();
                      countDownTimer.cancel();
                      EventBus.getDefault()
                        .post(new SwitchBusinessEvent(orderDetail.getBusinessType() == 0 ? 2 : 1));
                      cancelCarOrder();
                      if (orderDetail.getBusinessType() == 0) {
                          Analytics.onEventWithClick(AnalyticsConstants.ORDER_TIMEOUT + "试试专车");
                      }
                  } else if (status.intValue() == 1) {
                      dialog.dismiss();
                      showJumpOrderDialog();
                  }
              })
            .setPositiveButton("重新下单",
              (dialog, which) -> {
                  // Status 0 stops the countdown and resubmits with type 1, so a failure resets
                  // the counters and reloads the detail in onPollFailed.
                  if (status.intValue() == 0) {
                      countDownTimer.cancel();
                      resubmitOrder(1);
                      timeoutDialogEnabled = true;
                      dialog.dismiss();
                  } else if (status.intValue() == 1) {
                      dialog.dismiss();
                      showJumpOrderDialog();
                  }
                  Analytics.onEventWithClick(AnalyticsConstants.ORDER_TIMEOUT + "重新下单");
              })
            .create();
        timeoutDialog.show();

        countDownTimer.start();

        // Cleared after showing, so later timeouts stay silent until something sets it back.
        timeoutDialogEnabled = false;
    }

    @Override
    public DZLatLon getLatLng() {
        if (orderDetail == null || orderDetail.getStartAddr() == null) {
            return null;
        }
        String addrLat = "" + orderDetail.getStartAddr().getLat();
        String addrLot = "" + orderDetail.getStartAddr().getLon();
        DZLatLon dzLatLng = new DZLatLon(DecimalUtil.toDoubleSafe(addrLat, 0.0), DecimalUtil.toDoubleSafe(addrLot, 0.0));
        return null;
    }

    @Override
    public void showCars(List<GetCarGps2> list, int facilityTag) {
        // Turns the nearby cars found by searchNearbyCars into map markers.
        presenter
          .getDZMap()
          .setMarkerClickListener(CarMarkerFactory.buildCarMarkers(list, facilityTag, null));
    }

    public void postMessage(Message msg) {
        // Messages are dropped once the screen is finishing, so no navigation starts from a
        // closing screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    //国标失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent event) {
        // Each subscriber wraps the event's order id in a message with its own code; the handler
        // then checks the id against the detail.
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 0x40;
        postMessage(msg);
    }

    //国标成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 0x50;
        postMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 0x30;
        postMessage(msg);
    }

    //取消订单
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderCancel(OrderCanceledEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 0x60;
        postMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent event) {
        // Handled directly rather than through the handler, and compared with the orderId field
        // instead of the detail's id.
        String orderId = event.getOrderId();
        if (!this.orderId.equals(orderId)) {
            return;
        } else {
            ToastUtil.show("订单已取消");
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noCar(NoCarEvent event) {
        Message msg = new Message();
        msg.obj = event.getOrderId();
        msg.what = 0x70;
        postMessage(msg);
    }

    private String getDayLabel(int day) {
        // 1, 0 and -1 map to the tomorrow, today and yesterday labels; any other value gives an
        // empty string.
        String dayString = "";
        switch (day) {
            case 1:
                dayString = "明天";
                break;
            case 0:
                dayString = "今天";
                break;
            case -1:
                dayString = "昨天";
                break;

            default:
                break;
        }
        return dayString;
    }

    @Override
    public void onSuccess(int type, Object extra) {
        // Lets the timeout dialog show again and lets the tick resume stage checks.
        timeoutDialogEnabled = true;
        mPollPaused = false;
    }

    private void showNoPremiumCarDialog() {
            // Every button and a cancel of this dialog close the screen.
            new CommonDialog.Builder(getActivity())
                .setTitle("暂无国宾型专车")
                .setMessage("很抱歉，由于当前用车高峰，暂无国宾型专车提供。请选择舒适型或商务型专车。")
                .setPositiveButton("更换车型", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setNegativeButton("取消订单", (dialog, which) -> {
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

    @Override
    public void onPriceSetting(int actionType, SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean priceSettingDto) {

    }

    @Override
    public void onResponse(int actionType, DZBaseResponse response) {
        // Success codes "0" and "4" close the screen; any other code re-allows the timeout dialog
        // and shows the message.
        if("0".equals(response.getSuccess()) || "4".equals(response.getSuccess())){
            finish();
        } else {
            timeoutDialogEnabled = true;
            ToastUtil.show(response.getMessage());
        }
    }

    @Override
    public void onPollFailed(int actionType, String errorReason) {
        // Always unpauses the tick; a non-timer failure also zeroes every counter, because
        // totalSeconds accumulates, and then reloads the detail with type 1 so the page start is
        // not recorded again.
        mPollPaused = false;
        if(actionType != 0) {

            mPollIndex = 0;
            totalSeconds = 0;
            elapsedSeconds = 0;
            passSeconds = 0;

            if (!TextUtils.isEmpty(errorReason)) {
                ToastUtil.show(errorReason);
            }
            presenter.getOrderDetail(1, orderId);
        }
    }

    @Override
    public void onCancelFailed(int actionType, String errorReason) {

        // Stops the tick before closing, so it queries no more.
        handler.removeCallbacks(mRadarAction);

        if (!TextUtils.isEmpty(errorReason)) {
            ToastUtil.show(errorReason);
        }

        finish();
    }

    @Override
    public void onExtra(Object extra) {

    }


    @Override
    public void onStatusResult(Object extra, final GetOrderStatusResultBean orderStatus) {
        // Extra tells who asked: 1 is the end of the search from the tick, 2 is the finished
        // countdown, and any other value, -1 in cancelOrder, is the user's cancel request.
        if (extra != null && 1 == (Integer) extra) {
            this.status = orderStatus.getStatus();
            if (orderStatus.isReceiving()) {
                showJumpOrderDialog();
            } else {
                handleSearchTimeout();
            }
        } else if (extra != null && 2 == (Integer) extra) {
            if (orderStatus.isReceiving()) {
                showJumpOrderDialog();
            } else {
                finish();
            }
        } else {
            this.orderStatus = orderStatus;
            if (!this.orderStatus.isReceiving()) {
                showReceivingDialog(this.orderStatus);
            } else if (this.orderStatus.isReceiving()) {
                showJumpOrderDialog();
            }
        }
    }

    @Override
    public void onActionResult(Object extra, Object extra1) {
        // Extra 1 closes the screen; any other value only re-allows the timeout dialog.
        if (extra != null && 1 == (int) extra) {
            finish();
        } else {
            timeoutDialogEnabled = true;
        }
    }

    private void handleSearchTimeout() {
        // Type 1 shows the timeout dialog, types 2 and 3 open the moving-car page, and any other
        // value does nothing.
        switch (dispatchType) {
            case 1:
                showTimeoutDialog();
                break;
            case 2://跳转订单详情
            case 3:
                AppNavigator.openMovingCarPage(this, orderId);
                finish();
                break;
        }
    }

}
