/*
 * Shows the waiting screen while a placed ride order is matched with a car, with a radar
 * animation, a map camera move to the pickup point, a countdown and a bottom summary. onCreate
 * wires the views, reads the order id and dispatch types from the intent and asks the presenter
 * for the order detail; onOrderDetail then stores it and starts the countdown, radar, map move and
 * summary. EventBus events about orders become Handler messages, and each one is acted on only
 * when its order id matches the loaded order. Every cancel goes through an order status query
 * first, so an order a driver has already accepted leads to the trip page instead. The countdown
 * and the delayed camera moves share one handler, which onDestroy clears.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.binder.order.OrderDetailPresenter;
import com.torretro.brarolin.component.amap.frames.CarMarkerFactory;
import com.torretro.brarolin.component.order.CountryGuestCarSuccessEvent;
import com.torretro.brarolin.component.order.NoCarEvent;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.OrderTimeoutEvent;
import com.torretro.brarolin.component.order.CountryGuestCarFailEvent;
import com.torretro.brarolin.model.constants.cenum.DISPATCH_TYPE;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.presenter.order.contract.DispatchPriceContract;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.widget.TailoredSearchCarBottomView;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.RadarView;
import brarolin.dz.base.ui.widget.SearchCarView;
import brarolin.dz.base.ui.widget.dialog.CommonDialog.MessageDialogBuilder;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view side of the dispatch price contract: the presenter reports back through
 * onOrderDetail, onCarGps, onOrderStatusResult, onDispatchPriceResult and onDataUpdated.
 */
public class TailoredSearchCarActivity
    extends BaseEventActivity
    implements DispatchPriceContract.DispatchPricePresenter {

  // Handler message codes
  private static final int MSG_ORDER_ACCEPTED = 48;
  /**
   * Each code is posted by one EventBus subscriber below and handled in handler.handleMessage; the
   * values only need to be distinct.
   */
  private static final int MSG_GB_FAIL = 64;
  private static final int MSG_GB_SUCCESS = 80;
  private static final int MSG_ORDER_CANCEL = 96;
  private static final int MSG_NO_CAR = 112;
  private static final int MSG_TIMEOUT = 128;

  private ImageView backButton;
  private ImageView moreButton;
  private DZMap dzMap;
  private RadarView radarView;
  private String orderId;
  private OrderDetailRequestBean orderDetail;
  private SearchCarView searchCarView;
  private int dispatchType;
  private TailoredSearchCarBottomView bottomView;
  /**
   * Search budget in seconds: the sum of the order's secondsList plus 5, built in setData.
   */
  private int totalSeconds;
  /**
   * Seconds already spent searching before this screen opened; 0 when the order reports none.
   */
  private int passSeconds;
  /**
   * Countdown ticks since startCountdown, one per second.
   */
  private volatile int elapsedSeconds;

  private DispatchPriceContract.DispatchPriceView presenter;
  private Dialog cancelDialog;
  /**
   * The first onResume skips the radar, because setData starts it once the detail arrives; later
   * resumes restart it after onStop stopped it.
   */
  boolean hasResumed = false;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The saved map state feeds dzMap.createMap(savedInstanceState) in initViews when the activity
    // is recreated.
    dzMap.saveState(outState);
  }

  @Override
  protected void onHeaderRightAction() {
    // Until the order detail has loaded there is no order id to check, so the header action does
    // nothing.
    if (orderDetail == null) {
      return;
    }
    cancelOrder();
  }

  @Override
  public void setBinder(DispatchPriceContract.DispatchPriceView binder) {
    this.presenter = binder;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View dataBindingView = LayoutInflater.from(this).inflate(R.layout.activity_tailored_search_car, null);
    setContentView(dataBindingView);
    // initViews and the rest of onCreate call presenter at once, so presenter has to be set
    // through setBinder by this point.
    new OrderDetailPresenter(this, this).handleClick(dataBindingView);
    setEnableTitleBar(false);
    setEnableBackBtn(false);
    setEnableEvent(true);
    setHeaderLeftTitle(getString(R.string.title_order_waiting));
    setHeaderRightText(getString(R.string.title_order_canal));
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      // The create event is still logged on this early exit.
      LogAutoHelper.onActivityCreate(this);
      return;
    }

    initViews(savedInstanceState);
    orderId = intent.getStringExtra("orderId");
    ArrayList<Integer> dispatchTypes = intent.getIntegerArrayListExtra("dispatchTypes");
    // Maps the list to 1, 2 or 3; for example a list holding both the send and the accept types
    // gives 3.
    dispatchType = resolveDispatchType(dispatchTypes);
    // The detail arrives later through onOrderDetail; until then orderDetail is null, and most
    // handlers here return early.
    presenter.loadOrderDetail(orderId);
    LogAutoHelper.onActivityCreate(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.getDZMap().startLocation();
    // Returns at once while orderDetail is null, so on the first resume the map move comes from
    // setData instead.
    updateMapLocation();
    if (hasResumed) {
      startRadarAnimation();
    }
    hasResumed = true;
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
    stopRadarAnimation();
    LogAutoHelper.onActivityStop(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.release();
    presenter.getDZMap().destroyMap();
    // Stops the countdown and any pending camera move, so neither runs after the presenter is
    // released.
    handler.removeCallbacksAndMessages(null);
    // Cancelling the menu dialog keeps its window from outliving the activity.
    if (cancelDialog != null) {
      cancelDialog.cancel();
      cancelDialog = null;
    }
    stopRadarAnimation();
    LogAutoHelper.onActivityDestroy(this);
  }

  private void initViews(Bundle savedInstanceState) {
    dzMap = (DZMap) findViewById(R.id.search_car_map);
    // createMap must run before initMap, which configures the map that this call created.
    dzMap.createMap(savedInstanceState);

    radarView = (RadarView) findViewById(R.id.radarView);

    // Rotation, tilt and zoom gestures are off, and scrolling is switched off on the view below,
    // so the camera stays where moveMapToLocation puts it; zoom comes back in onCommonUsedSaved.
    MapConfig config = new MapConfig.Builder()
        .setRotateEnabled(false)
        .setTiltEnabled(false)
        .setZoomGesturesEnabled(false)
        .build();

    presenter.getDZMap().initMap(dzMap, config);
    dzMap.setScrollGesturesEnabled(false);
    dzMap.setZoomGesturesEnabled(false);

    searchCarView = (SearchCarView) findViewById(R.id.scv_search_view);

    backButton = (ImageView) findViewById(R.id.iv_back);
    backButton.setOnClickListener(this::onDefaultBack);

    moreButton = (ImageView) findViewById(R.id.iv_suspend_more);
    moreButton.setOnClickListener(this::onHeaderRightTextClick);

    bottomView = (TailoredSearchCarBottomView) findViewById(R.id.view_tailored_search_bottom);
    // The bottom view's button starts the same status-checked cancel flow as the header.
    bottomView.setOnBottomClickListener(this::cancelOrder);
  }

  private void onDefaultBack(View view) {
    finish();
  }

  private void onHeaderRightTextClick(View view) {
    showCancelDialog();
  }

  /**
   * Runs when the camera animation finishes: zoom gestures come back and pinch scaling is anchored
   * at the screen center, for example point (540, 1170) on a 1080 by 2340 display.
   */
  private void onCommonUsedSaved() {
    dzMap.setZoomGesturesEnabled(true);
    DisplayMetrics displaysMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
    int width = displaysMetrics.widthPixels;
    int height = displaysMetrics.heightPixels;
    dzMap.getAMap().setPointToCenter(width / 2, height / 2);
    dzMap.getAMap().getUiSettings().setGestureScaleByMapCenter(true);
  }

  /**
   * Null or empty gives 1; send plus accept gives 3; send without accept gives 1; any other list,
   * such as accept alone, gives 2.
   */
  private int resolveDispatchType(ArrayList<Integer> dispatchTypes) {
    if (dispatchTypes == null || dispatchTypes.isEmpty()) {
      return 1;
    }

    if (dispatchTypes.contains(DISPATCH_TYPE.SEND_ORDER.getType())
        && dispatchTypes.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
      return 3;
    } else if (dispatchTypes.contains(DISPATCH_TYPE.SEND_ORDER.getType())
        && !dispatchTypes.contains(DISPATCH_TYPE.ACCEPT_ORDER.getType())) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void onOrderDetail(OrderDetailRequestBean orderBean) {
    setData(orderBean);
  }

  @Override
  public void onDispatchPriceSetting(SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean dispatchPriceSetting) {

  }

  @Override
  public void onData(Object result) {
  }

  @Override
  public void onError(String message) {
    // An empty message shows no toast, but the screen still closes.
    if (!TextUtils.isEmpty(message)) {
      ToastUtils.showShortToast(message);
    }
    finish();
  }

  private void setData(OrderDetailRequestBean orderDetail) {
    this.orderDetail = orderDetail;
    // The detail's own id replaces the one from the intent, and every later order id check uses
    // it.
    orderId = this.orderDetail.getOrderId();
    int[] secondsList = this.orderDetail.getSecondsList();
    // The budget is added onto the current totalSeconds; for example secondsList [30, 30, 30]
    // gives 90, and the extra 5 makes 95.
    for (int second : secondsList) {
      totalSeconds += second;
    }
    totalSeconds += 5;
    // These are seconds already spent searching before this screen opened; they are added to the
    // displayed time and to the timeout.
    passSeconds = this.orderDetail.getPassSeconds() != null
        ? this.orderDetail.getPassSeconds() : 0;

    // Appointment orders get no countdown and no timeout query, but the radar and the map move
    // still run.
    if (!this.orderDetail.isAppointmentOrder()) {
      startCountdown();
    }
    startRadarAnimation();
    updateMapLocation();
    updateBottomView();
  }

  private void startRadarAnimation() {
    if (searchCarView != null) {
      searchCarView.startSearch();
    }
  }

  private void stopRadarAnimation() {
    if (searchCarView != null) {
      searchCarView.stopSearch();
    }
  }

  /**
   * Order types 2, 3 and 5 are treated as appointments, the same set that updateBottomView uses.
   * Other orders load nearby cars around the start point and zoom to 14. Appointments zoom by the
   * whole hours between call and booking time: 30 minutes truncates to 0 and gives 13, 90 minutes
   * gives 1 and zoom 12, 5 hours gives 10.
   */
  private synchronized void updateMapLocation() {
    if (null == orderDetail) {
      return;
    }
    int orderType = orderDetail.getOrderType();
    DZLatLon start = new DZLatLon(orderDetail.getStartAddr().getLat(),
        orderDetail.getStartAddr().getLon());
    if (2 != orderType && 3 != orderType && 5 != orderType) {
      AddrInfoBean info = new AddrInfoBean();
      info.setAddr(orderDetail.getStartAddr().getAddr());
      info.setAddrCityId(orderDetail.getStartAddr().getCityId());
      info.setAddrCityName(orderDetail.getStartAddr().getCity());
      // Coordinates are passed as strings built by concatenation.
      info.setAddrLat("" + orderDetail.getStartAddr().getLat());
      info.setAddrLot("" + orderDetail.getStartAddr().getLon());
      presenter.loadNearbyCars(info, orderDetail.getBusinessType());
      moveMapAfterDelay(start, 14);
    } else {
      Date callDate = DateUtils.parseDateDefault(orderDetail.getCallDate());
      int timeDiff = (int) ((DateUtils.parseDateDefault(orderDetail.getBookDate()).getTime()
          - callDate.getTime())
          / (1000 * 60 * 60));
      if (timeDiff < 1) {
        moveMapAfterDelay(start, 13);
      } else if (timeDiff >= 1 && timeDiff < 4) {
        moveMapAfterDelay(start, 12);
      } else {
        moveMapAfterDelay(start, 10);
      }
    }
  }

  /**
   * Without premier ride info the bottom view still gets a data object with default fields.
   */
  private void updateBottomView() {
    TailoredSearchCarBottomView.TailoredSearchData data =
        new TailoredSearchCarBottomView.TailoredSearchData();
    if (orderDetail != null) {
      OrderDetailRequestBean.PremierRideInfo premierRideInfo =
          orderDetail.getPremierRideInfo();
      if (premierRideInfo != null) {
        data.carTypeNum = premierRideInfo.getPremierSelectedCarTypeCount();
        data.appointmentDesc = premierRideInfo.getPremierDispatchNoticeTime();
        data.minPrice = premierRideInfo.getPremierMinEstimatePrice();
        data.maxPrice = premierRideInfo.getPremierMaxEstimatePrice();
        data.appointmentTime = orderDetail.getBookDate();
        Integer orderType = orderDetail.getOrderType();
        // isAppointment uses the same order types 2, 3 and 5 as updateMapLocation.
        data.isAppointment = orderType == 2 || orderType == 3 || orderType == 5;
      }
    }
    bottomView.setData(data);
  }

  private void moveMapAfterDelay(DZLatLon lon, int zoomLevel) {
    // The move waits 3000 ms and is posted on the shared handler, so onDestroy's
    // removeCallbacksAndMessages drops it if the screen closes first.
    handler.postDelayed(() -> moveMapToLocation(lon, zoomLevel), 3000);
  }

  /**
   * Clears the map cache and reloads the map before animating. A finished animation re-enables
   * zoom; a cancelled one reruns updateMapLocation, which schedules another delayed move and, for
   * immediate orders, reloads nearby cars.
   */
  private void moveMapToLocation(DZLatLon lon, int zoomLevel) {
    dzMap.clearCache();
    dzMap.reloadMap3();
    presenter.getDZMap().animateToPosition(lon, zoomLevel,
        new AMap.CancelableCallback() {
          @Override
          public void onFinish() {
            onCommonUsedSaved();
          }

          @Override
          public void onCancel() {
            updateMapLocation();
          }
        });

    // The start marker bitmap carries an empty label.
    Bitmap startBmp = MarkerUtil.createMarkerBitmap(this, "",
        R.mipmap.icon_individual_search_amap_start);
    presenter.getDZMap().setMarkerClickListener(MarkerHelper.createStartMarker(lon, startBmp));
  }

  /**
   * Builds a popup menu anchored at the top right, placed below the more button by its height plus
   * 4 dp; two entries are hidden, so only cancel stays visible.
   */
  private void showCancelDialog() {
    cancelDialog = new Dialog(this, R.style.dialog);
    cancelDialog.setContentView(R.layout.pop_menu_taxi_sc);
    cancelDialog.setTitle("取消订单");
    Window dialogWindow = cancelDialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
    View tvOrderTryGB = cancelDialog.findViewById(R.id.tv_order_try_gb);
    tvOrderTryGB.setVisibility(View.GONE);
    View vTaxi = cancelDialog.findViewById(R.id.v_menu_taxi);
    vTaxi.setVisibility(View.GONE);
    View tvOrderCancel = cancelDialog.findViewById(R.id.tv_order_cancel);
    tvOrderCancel.setOnClickListener(this::onHeaderRightIconClick);
    // lp was read from the window above and is written back here, after the y offset is set.
    lp.y = moreButton.getHeight() + DisplayUtil.dpToPx(this, 4.0F);
    dialogWindow.setAttributes(lp);
    cancelDialog.show();
  }

  private void onHeaderRightIconClick(View view) {
    // The menu closes before the status query starts, which may open another dialog.
    cancelDialog.dismiss();
    cancelOrder();
  }

  /**
   * The positive button just closes the dialog and keeps waiting. The negative button sends the
   * cancel unless the status in order already showed a driver receiving, in which case it offers
   * the trip page.
   */
  private void showCancelConfirmDialog(GetOrderStatusResultBean order) {
    new MessageDialogBuilder(
        getActivity())
        .setMessage(getString(R.string.dialog_message_cancle))
        .setPositiveButton(getString(R.string.go_on_call), (dialog, which) -> {
          dialog.dismiss();
        })
        .setNegativeButton(getString(R.string.dialog_button_cancle2), (dialog, which) -> {
          if (!order.isReceiving()) {
            sendCancelRequest();
          } else if (order.isReceiving()) {
            showDriverAcceptedDialog();
          }
          dialog.dismiss();
        }).show();
  }

  @Override
  public void onBackPressed() {
    // Back does not close the screen directly; it starts the cancel flow, so before the detail
    // loads back does nothing.
    cancelOrder();
  }

  /**
   * Created with the activity and bound to the looper of that thread. Every message is dropped
   * while orderDetail is null, and each case acts only when msg.obj equals the loaded order id.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (orderDetail == null) {
        return;
      }
      switch (msg.what) {
        case MSG_ORDER_ACCEPTED:
          // An accepted order opens the moving car page and closes this one.
          String order = (String) msg.obj;
          if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(order)) {
            AppNavigator.openMovingCarPage(getActivity(), order);
            finish();
          }
          break;
        case MSG_GB_FAIL:
          // A failed booking of this car type opens the no car dialog, whose every path closes the
          // screen.
          String noPremierCarOrderId = (String) msg.obj;
          if (!TextUtils.isEmpty(orderDetail.getOrderId())
              && orderDetail.getOrderId().equals(noPremierCarOrderId)) {
            showNoPremierCarDialog();
          }
          break;
        case MSG_GB_SUCCESS:
          String gbOrderId = (String) msg.obj;
          if (!TextUtils.isEmpty(orderDetail.getOrderId())
              && orderDetail.getOrderId().equals(gbOrderId)) {
            AppNavigator.openMovingCarPage(getActivity(), gbOrderId);
            finish();
          }
          break;
        case MSG_ORDER_CANCEL:
          // Shows the cancel text, which depends on whether the order is prepaid, then closes the
          // screen.
          String cancelOrderId = (String) msg.obj;
          if (!TextUtils.isEmpty(orderDetail.getOrderId())
              && orderDetail.getOrderId().equals(cancelOrderId)) {
            ToastUtils.showShortToast(getOrderCancelToastMsg());
            finish();
          }
          break;
        case MSG_NO_CAR:
          String noCarOrderId = (String) msg.obj;
          if (!TextUtils.isEmpty(orderDetail.getOrderId()) && orderDetail.getOrderId().equals(
              noCarOrderId)) {
            ToastUtils.showShortToast("暂无车辆");
            finish();
          }
          break;
        case MSG_TIMEOUT:
          String timeoutOrderId = (String) msg.obj;
          if (!TextUtils.isEmpty(orderDetail.getOrderId())
              && orderDetail.getOrderId().equals(timeoutOrderId)) {
            ToastUtils.showShortToast("订单暂无司机应答");
            finish();
          }
          break;
        default:
          break;
      }
    }
  };
  /**
   * Ticks once a second from startCountdown. With totalSeconds 95 and passSeconds 0, the 96th
   * tick stops the loop and asks for the status with service type 1, which onOrderStatusResult
   * treats as the timeout path.
   */
  private final Runnable runnable = new Runnable() {
    @Override
    public void run() {
      elapsedSeconds++;
      // Strictly greater, so the tick where the sum equals the budget still updates the display;
      // with passSeconds 20 and totalSeconds 95, the 76th tick stops.
      if (elapsedSeconds + passSeconds > totalSeconds) {
        LogUtil.logDebug("TailoredSearchCarActivity", "----寻车时间结束----");
        // Service type 1 marks this query as the timeout path in onOrderStatusResult.
        presenter.loadOrderStatus(orderDetail.getOrderId(), 1);
        // The runnable does not repost itself on this branch, so the loop ends here.
        handler.removeCallbacks(this);
      } else {
        updateCountdown();
        // Each tick schedules the next one second later.
        handler.postDelayed(this, 1000);
      }
    }
  };

  private void startCountdown() {
    // The first tick comes one second after the detail is set.
    handler.postDelayed(runnable, 1 * 1000);
  }

  private void updateCountdown() {
    // Skips the view update once the activity is finishing or destroyed.
    if (DeviceUtils.isActivityFinishedOrDestroyed(this)) {
      return;
    }
    // Shows the combined time, elapsed plus pre-existing seconds.
    bottomView.setRealTimeText(DateUtils.formatDuration(elapsedSeconds + passSeconds));
  }

  private void cancelOrder() {
    if (orderDetail == null) {
      return;
    }
    // Service type -1 sends onOrderStatusResult down the cancel path rather than the timeout path.
    presenter.loadOrderStatus(orderDetail.getOrderId(), -1);
  }

  private void sendCancelRequest() {
    // The flag is true only when the business type is 0.
    boolean tag = (0 == orderDetail.getBusinessType());
    presenter.cancelOrder(1, orderDetail.getOrderId(), 0, tag);
  }

  private void showDriverAcceptedDialog() {
    new MessageDialogBuilder(getActivity())
        .setTitle("跳转订单")
        .setMessage("司机已接单")
        .setNeutralButton("确认", (dialog, which) -> onJumpOrderConfirm(dialog, which))
        .create()
        .show();
  }

  /**
   * Closes the dialog, opens the moving car page for the loaded order and closes this screen.
   */
  private void onJumpOrderConfirm(DialogInterface dialog, int which) {
    dialog.dismiss();
    AppNavigator.openMovingCarPage(getActivity(), orderDetail.getOrderId());
    finish();
  }

  @Override
  public DZLatLon getLatLng() {
    if (null != orderDetail && null != orderDetail.getStartAddr()) {
      String strlat = "" + orderDetail.getStartAddr().getLat();
      String strlon = "" + orderDetail.getStartAddr().getLon();
      DZLatLon start =
          new DZLatLon(DecimalUtil.toDoubleSafe(strlat, 0.0), DecimalUtil.toDoubleSafe(strlon, 0.0));
      return start;
    }
    return null;
  }

  @Override
  public void onCarGps(List<GetCarGps2> markers, int type) {
    // Car positions from loadNearbyCars are drawn as markers built from the list and the given
    // type.
    presenter.getDZMap().setMarkerClickListener(CarMarkerFactory.buildCarMarkers(markers, type,
        null));
  }

  @Override
  public void onOrderStatusResult(int serviceType, GetOrderStatusResultBean obj) {
    if (1 == serviceType) {
      if (obj.isReceiving()) {
        showDriverAcceptedDialog();
      } else {
        ToastUtils.showShortToast("订单暂无司机应答");
        finish();
      }
    } else if (obj.isReceiving()) {
      showDriverAcceptedDialog();
    } else {
      showCancelConfirmDialog(obj);
    }
  }

  @Override
  public void onDataUpdated(int serviceId, Object params) {
    // Only service id 1 closes the screen; other ids are ignored.
    if (1 == serviceId) {
      finish();
    }
  }

  @Override
  public void onDispatchPriceData(int serviceType, Object params) {
  }

  @Override
  public void onDispatchPriceResult(int serviceType, DZBaseResponse resultBase) {
    // Success codes "0" and "4" close the screen and show the cancel text; any other code shows
    // the server message.
    String errcode = resultBase.getSuccess();
    if ("0".equals(errcode) || "4".equals(errcode)) {
      finish();
      ToastUtils.showShortToast(getOrderCancelToastMsg());
    } else {
      ToastUtils.showShortToast(resultBase.getMessage());
    }
  }

  /**
   * Both buttons and the dismiss listener close the screen, so every way out of this dialog ends
   * the activity.
   */
  private void showNoPremierCarDialog() {
    MessageDialogBuilder dialog = new MessageDialogBuilder(getActivity());
    dialog.setTitle("暂无国宾型专车");
    String message;
    message = "很抱歉，由于当前用车高峰，暂无国宾型专车提供。请选择舒适型或商务型专车。";
    dialog.setMessage(message);
    dialog.setPositiveButton("更换车型", (d, w) -> onChangeCarTypeClick(d, w));
    dialog.setNegativeButton("取消订单", (d, w) -> onCancelOrderClick(d, w));
    dialog.setOnDismissListener(d1 -> onDialogCancel(d1));
    dialog.create().show();
  }

  private void onChangeCarTypeClick(DialogInterface d, int w) {
    d.dismiss();
    finish();
  }

  private void onCancelOrderClick(DialogInterface d, int w) {
    d.dismiss();
    finish();
  }

  private void onDialogCancel(DialogInterface d1) {
    d1.dismiss();
    finish();
  }

  /**
   * Drops the message once the activity is gone or finishing; otherwise it is queued, so
   * handleMessage runs on a later turn of the looper.
   */
  public void dispatchMessage(Message msg) {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    if (handler != null) {
      handler.sendMessage(msg);
    }
  }

  /**
   * 接收事件：GB失败
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void GBFail(CountryGuestCarFailEvent verify) {
    // Each subscriber wraps the event's order id and a message code in a Message and routes it
    // through dispatchMessage.
    Message msg = new Message();
    msg.obj = verify.getOrderId();
    msg.what = MSG_GB_FAIL;
    dispatchMessage(msg);
  }

  /**
   * 接收事件：GB
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void GBSuccess(CountryGuestCarSuccessEvent verify) {
    Message msg = new Message();
    msg.obj = verify.getOrderId();
    msg.what = MSG_GB_SUCCESS;
    dispatchMessage(msg);
  }

  /**
   * 接收事件：已经接单
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOk(OrderAcceptedEvent now) {
    Message msg = new Message();
    msg.obj = now.getOrderId();
    msg.what = MSG_ORDER_ACCEPTED;
    dispatchMessage(msg);
  }

  /**
   * 接收事件：取消
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void orderCancel(OrderCanceledEvent event) {
    Message msg = new Message();
    msg.obj = event.getOrderId();
    msg.what = MSG_ORDER_CANCEL;
    dispatchMessage(msg);
  }

  /**
   * 接收事件：后台取消
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBackEndCancel(BackEndCancelEvent event) {
    // Handled at once instead of through the handler, and checked against the orderId field, which
    // is set from the intent before the detail loads.
    if (TextUtils.isEmpty(orderId) || !orderId.equals(event.getOrderId())) {
      return;
    }
    ToastUtils.showShortToast(getOrderCancelToastMsg());
    finish();
  }

  /**
   * 接收事件：无车
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void noCar(NoCarEvent stc) {
    Message msg = new Message();
    msg.obj = stc.getOrderId();
    msg.what = MSG_NO_CAR;
    dispatchMessage(msg);
  }

  /**
   * 接收事件：时间到
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void timeout(OrderTimeoutEvent stc) {
    Message msg = new Message();
    msg.obj = stc.getOrderId();
    msg.what = MSG_TIMEOUT;
    dispatchMessage(msg);
  }

  private String getOrderCancelToastMsg() {
    // Prepaid orders use a string resource; other orders use a fixed text.
    return orderDetail.isPrePayOrder() ? getString(R.string.pre_pay_order_cancel) : "订单已取消";
  }
}
