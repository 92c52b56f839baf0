/*
 * Shows one enterprise ride order over a map and moves it through waiting, pickup, trip, payment
 * and completion. The presenter from newPresenter is handed the map in initViews and calls back
 * into this view through showDestOrderDetail, showCancelCount, showModifiedPrice and the other
 * contract methods. showDestOrderDetail maps the server status to an internal state code.
 * handleOrderState turns that code into map, polling, title and driver-card updates, or closes the
 * screen. EventBus handlers filtered by orderId either set the code directly or ask the presenter
 * to query again. orderDetail is filled only by showDestOrderDetail, and several helpers use it
 * without a null check.
 */
package brarolin.dz.ep.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerType;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.NumberUtils;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.dialog.BottomDialog;
import brarolin.dz.base.ui.activity.BaseTitleBarMVPActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV3;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.HighlightUtils;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.helper.ShareLinkHelper;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.EnterpriseTextConfigBean;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.widget.ShareDialog;
import brarolin.dz.business.common.ui.widget.cancel.CancelReasonDialog;
import brarolin.dz.business.common.widget.CommonMovingCarInfoView;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPDestModifyEstimatePriceBean;
import brarolin.dz.ep.bean.order.EPOrderCancelCountResultBean;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.requestbody.EPDestModifyEstimatePriceRequestBody;
import brarolin.dz.ep.component.EPActivityComponent;
import brarolin.dz.ep.component.event.OrderPayedEvent;
import brarolin.dz.ep.component.event.OrderFinishEvent;
import brarolin.dz.ep.component.event.PickPassengerEvent;
import brarolin.dz.ep.component.event.BackEndCancelEvent;
import brarolin.dz.ep.component.event.PickpiEvent;
import brarolin.dz.ep.component.event.CarUserToStartPlaceEvent;
import brarolin.dz.ep.component.event.TailordPayEvent;
import brarolin.dz.ep.component.event.ToSendEvent;
import brarolin.dz.ep.component.event.TaxiPayEvent;
import brarolin.dz.ep.component.event.ToDestinationEvent;
import brarolin.dz.ep.component.event.OrderCanceledEvent;
import brarolin.dz.ep.contract.order.DestModifyContract;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.enums.EP_CAR_TYPE;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.order.presenter.OrderDetailPresenter2;
import brarolin.dz.ep.util.EPRouter;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's DestModifyView; getState and getOrderStatus both expose orderState,
 * the code that an event or handleOrderState last stored.
 */
public class EPOrderActivity
  extends BaseTitleBarMVPActivity
  implements DestModifyContract.DestModifyView
{
  /**
   * Created in showDestLoading; while it is showing, a cancelled status reaching
   * showDestOrderDetail does not close the screen.
   */
  private CancelReasonDialog orderCancelDialog;
  private CommonMovingCarInfoView driverInfoView;
  private BottomDialog modifyDestDialog;
  private ShareDialog shareDialog;
  private DZMap mapView;
  /**
   * Null until the first showDestOrderDetail call, then replaced by each later one.
   */
  private EPOrderDetailResultBean orderDetail;
  /**
   * Built in initTitleBar; the drop-off address the user picks is forwarded to the presenter's
   * setDestination.
   */
  private EPActivityComponent addressPicker;
  /**
   * When true, handleOrderState skips the marker and polling block, and every trip state shows the
   * service-processing title.
   */
  private boolean isCharterOrder;
  /**
   * Starts at the waiting code, so getState has a value before any detail arrives.
   */
  private int orderState = 4098;
  /**
   * 12dp converted to pixels once, when the activity is constructed; added to the bottom padding
   * in fitMapToRoute.
   */
  private final int titleMargin = DeviceUtils.dpToPx(12.0F);
  /**
   * Replaced in initViews from the intent or the saved state; used to filter events and for every
   * queryCancelCount call.
   */
  private String orderId = "";
  /**
   * 0 for the TaxiFive and TaxiSeven car types, 1 otherwise; selects which boarding check
   * showDestOrderDetail applies.
   */
  private int carTypeIndex = 1;
  /**
   * Set by handleOrderState from the enterprise text config; read by setDriverInfo through
   * buildSubTitle.
   */
  private String subTitleText = "";
  /**
   * Ensures startPolling in scheduleLocationRefresh runs at most once per activity instance, the
   * first time state 4099 is handled.
   */
  private boolean pickupTipShown = false;
  private DZLatLon endLatLon;
  private DZLatLon startLatLon;
  
  @Override
  protected BasePresenter createPresenter()
  {
    // Defers to the protected newPresenter, so a subclass can supply a different presenter.
    return newPresenter();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // The map keeps its own state; createMap in initViews receives the same bundle to restore it.
    this.mapView.saveState(outState);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registration happens before initViews reads orderId, and EventBus delivers already-posted
    // sticky events during register, so those deliveries compare against the initial orderId.
    EventBus.getDefault().register(this);
    setContentView(LayoutInflater.from(this).inflate(R.layout.ep_activity_order, null));
    setCustomerTitleBar(new TitleBarV3(this));
    setEnableBackBtn(true);
    // Must run before queryCancelCount below, because it is where orderId is read.
    initViews(savedInstanceState);
    initTitleBar();
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
    // The layout has its own back, alarm and location buttons, wired in initViews, so the base
    // title bar is disabled.
    setEnableTitleBar(false);
    LogAutoHelper.onActivityCreate(this);
  }
  
  private void initTitleBar()
  {
    // Only the address picker is set up here; its flight and service callbacks are left empty.
    this.addressPicker = new EPActivityComponent(this);
    this.addressPicker.setCallback(new CallCarServiceListener()
    {
      @Override
      public void onServiceAddressChanged(EPService service, int type, AddrInfoBean bean)
      {
        // A null address is ignored; any other address goes to the presenter as the new
        // destination.
        if (bean == null) {
          return;
        }
        ((DestModifyContract.DestModifyPresenter)EPOrderActivity.this.presenter).setDestination(bean);
      }
      
      @Override
      public void onFlightChanged(EPService service, AirInfoBean airInfo, Date time, boolean toAirport) {}
      
      @Override
      public void onServiceChanged(int clickPos, EPService service) {}
    });
  }
  
  private void initViews(Bundle savedInstanceState)
  {
    // The layout's back icon just finishes the activity.
    findViewById(R.id.iv_back).setOnClickListener(v -> onDefaultBack(v));
    
    this.mapView = ((DZMap)findViewById(R.id.map));
    // Asks the parent views not to intercept touches, so pan and zoom gestures reach the map.
    this.mapView.requestDisallowInterceptTouchEvent(true);
    // The map is created before getAMap is read and before the presenter is bound to it.
    this.mapView.createMap(savedInstanceState);
    
    ((DestModifyContract.DestModifyPresenter)this.presenter).init(this, this.mapView, new MapOptions.MapOptionsBuilder().setZoomLevel(14).setLocationButtonEnabled(false).setCompassEnabled(false).setCompassIcon(R.mipmap.ep_icon_compass_pointer).setLocationIcon(R.mipmap.ep_icon_map_loc_point).build());
    ((DestModifyContract.DestModifyPresenter)this.presenter).bindMap(this.mapView.getAMap());
    // The location button and compass are off in the options, and the own-location layer is
    // switched off here.
    this.mapView.getAMap().setMyLocationEnabled(false);
    
    this.driverInfoView = ((CommonMovingCarInfoView)findViewById(R.id.mDriverInfoView));
    this.driverInfoView.setOnMovingFunctionClickListener(new CommonMovingCarInfoView.MovingFunctionListener()
    {
      @Override
      public void onCancel()
      {
        // Does nothing until an order id is known; otherwise it passes the id to the presenter's
        // confirmDestination.
        if (!TextUtils.isEmpty(EPOrderActivity.this.orderId)) {
          ((DestModifyContract.DestModifyPresenter)EPOrderActivity.this.presenter).confirmDestination(EPOrderActivity.this.orderId);
        }
      }
      
      @Override
      public void onModifyAddress()
      {
        // Follows the same path as a failed destination change: open the picker if the order
        // allows it, else show the server message.
        EPOrderActivity.this.onDestChangeFailed();
      }
      
      @Override
      public void onShare()
      {
        // With no detail yet the tap is ignored; any earlier share dialog is closed first, so at
        // most one is open.
        if (EPOrderActivity.this.orderDetail == null) {
          return;
        }
        if (EPOrderActivity.this.shareDialog != null) {
          EPOrderActivity.this.shareDialog.dismiss();
        }
        // Non-sharable orders only toast the server's share tips; otherwise the link is fetched
        // and then handed to shareTrip.
        if (!EPOrderActivity.this.orderDetail.isSharable())
        {
          ToastUtils.showShortToast(EPOrderActivity.this.orderDetail.getShareTips());
          return;
        }
        new ShareLinkHelper().fetchShareLink(EPOrderActivity.this.orderDetail.getOrderId(), new ShareLinkHelper.ShareListener()
        {
          public void onShare(String shareUrl)
          {
            EPOrderActivity.this.shareTrip(shareUrl);
          }
        });
      }
      
      @Override
      public void onContactService()
      {
        // The fixed service number goes through the same permission request as the driver's phone.
        EPOrderActivity.this.callPhone("99999");
      }
      
      @Override
      public void onContactDriver()
      {
        // Dials only when the detail, the driver and a non-empty number are all present.
        if ((EPOrderActivity.this.orderDetail == null) || (EPOrderActivity.this.orderDetail.getDriver() == null)) {
          return;
        }
        String phone = EPOrderActivity.this.orderDetail.getDriver().getPhone();
        if (!TextUtils.isEmpty(phone)) {
          EPOrderActivity.this.callPhone(phone);
        }
      }
    });
    // The intent extra wins; the saved bundle is read only when the extra is null or empty. If
    // neither has a value, orderId keeps what getStringExtra returned.
    if (TextUtils.isEmpty(this.orderId = getIntent().getStringExtra("orderId")))
    {
      if (savedInstanceState != null) {
        this.orderId = savedInstanceState.getString("orderId");
      }
    }
    // The alarm icon opens the helper page; the location icon re-centres the map.
    findViewById(R.id.iv_alarm).setOnClickListener(v -> onHeaderRightTextClick(v));
    findViewById(R.id.iv_location).setOnClickListener(v -> onHeaderRightIconClick(v));
  }
  
  private void onDefaultBack(View v)
  {
    finish();
  }
  
  private static void onHeaderRightTextClick(View v)
  {
    RouteNavigator.openHelper(true);
  }
  
  private void onHeaderRightIconClick(View v)
  {
    // Charter orders frame the map around the current location; other orders pass 400 to the
    // presenter's changeState, the same call handleOrderState makes for the payment states.
    if (this.isCharterOrder) {
      fitMapToRoute(600);
    } else {
      ((DestModifyContract.DestModifyPresenter)this.presenter).changeState(400);
    }
  }
  
  private void shareTrip(String shareUrl)
  {
    // Only the text field of ShareData is filled; the dialog is set to share plain text.
    ShareData data = new ShareData("", buildShareText(shareUrl), "", "");
    this.shareDialog = new ShareDialog.Builder(this).setData(data).setShowMsg(true).build();
    this.shareDialog.setIsShareForText(true);
    this.shareDialog.show();
  }
  
  private void callPhone(String driverphone)
  {
    // The dial happens in onCallPermissionResult once RxPermissions emits the user's answer.
    new RxPermissions(this).request("android.permission.CALL_PHONE").subscribe((Consumer<Boolean>) granted -> onCallPermissionResult(driverphone, granted));
  }
  
  private void onCallPermissionResult(String driverphone, Boolean granted)
    throws Exception
  {
    // A denial shows the permission hint toast instead of dialing.
    if (granted.booleanValue())
    {
      Intent intent = new Intent("android.intent.action.CALL");
      intent.setData(Uri.parse("tel:" + driverphone));
      // ACTION_CALL needs CALL_PHONE, so the grant is checked again right before the call starts.
      if (ActivityCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
        return;
      }
      startActivity(intent);
    }
    else
    {
      ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.permissions_call_phone));
    }
  }
  
  @Override
  public void onDestChangeFailed()
  {
    // orderDetail must be non-null here. The picker opens with request code 1010 for a drop-off
    // address, in the city that showDestOrderDetail stored in ConfigCache.
    if (this.orderDetail.isCanModifyDest()) {
      this.addressPicker.openAddressPicker((Activity)getContext(), 1010, AddrInfoBean.Type.DROP, ConfigCache.getInstance().getUse_cityName(), "");
    } else {
      ToastUtils.showShortToast(this.orderDetail.getDestModifyMessage());
    }
  }
  
  private String buildShareText(String shareUrl)
  {
    // For example, company "A", type "B", plate "P1", driver "Lee" and link U give
    // "我正在使用AB，车牌号：P1，司机：L师傅，这是我的行程信息：U".
    try
    {
      StringBuilder sb = new StringBuilder();
      sb.append("我正在使用");
      sb.append(getCarCompany());
      sb.append(getTransportTypeName());
      sb.append("，");
      sb.append("车牌号：" + this.orderDetail.getCar().getNumber() + "，");
      String driverName = this.orderDetail.getDriver().getName();
      // Null or empty names fall back to the generic form; only the first character of a real name
      // is kept.
      if ((driverName == null) || (driverName.length() == 0)) {
        sb.append("司机：师傅，");
      } else {
        try
        {
          sb.append("司机：" + driverName.charAt(0) + "师傅，");
        }
        catch (Exception e)
        {
          sb.append("司机：师傅，");
        }
      }
      sb.append("这是我的行程信息：" + shareUrl);
      return sb.toString();
    }
    catch (Exception e)
    {
      e.printStackTrace(); }
    return "";
  }
  
  private String getCarCompany()
  {
    // Premier ride info takes priority over the car record; with neither, the result is "".
    if (this.orderDetail.getPremierRideInfo() != null) {
      return this.orderDetail.getPremierRideInfo().getPremierOrderBrandName();
    }
    if (this.orderDetail.getCar() != null) {
      return this.orderDetail.getCar().getCompany();
    }
    return "";
  }
  
  private String getTransportTypeName()
  {
    if (this.orderDetail.getPremierRideInfo() != null) {
      return this.orderDetail.getPremierRideInfo().getPremierOrderRideTypeName();
    }
    if (this.orderDetail.getCar() != null) {
      return this.orderDetail.getCar().getName();
    }
    return "";
  }
  
  @Override
  public void showDestOrderDetail(EPOrderDetailResultBean orderDetail)
  {
    this.orderDetail = orderDetail;
    // The ternary gives 0 only when a car exists and its type equals TaxiFive's or TaxiSeven's; a
    // null car yields 1.
    this.carTypeIndex = ((this.orderDetail.getCar() != null) && ((EP_CAR_TYPE.TaxiFive.getType() == this.orderDetail.getCar().getType()) || (EP_CAR_TYPE.TaxiSeven.getType() == this.orderDetail.getCar().getType())) ? 0 : 1);
    // A coordinate counts only when both latitude and longitude are above zero; otherwise the
    // previous value is kept.
    if ((orderDetail.getStartAddr() != null) && (orderDetail.getStartAddr().getLat() > 0.0D) && (orderDetail.getStartAddr().getLon() > 0.0D)) {
      this.startLatLon = new DZLatLon(orderDetail.getStartAddr().getLat(), orderDetail.getStartAddr().getLon());
    }
    if ((orderDetail.getEndAddr() != null) && (orderDetail.getEndAddr().getLat() > 0.0D) && (orderDetail.getEndAddr().getLon() > 0.0D)) {
      this.endLatLon = new DZLatLon(orderDetail.getEndAddr().getLat(), orderDetail.getEndAddr().getLon());
    }
    // A cancelled order closes the screen unless the cancel-reason dialog is up; in that case the
    // status still goes through the mapping below.
    if (OrderStatusEnum.isCancel(orderDetail.getStatus())) {
      if ((this.orderCancelDialog == null) || (!this.orderCancelDialog.isShowing())) {
        finish();
        return;
      }
    }
    // Checks run in order and the first match wins. For example, a taxi order that passes
    // isTaxiUserGetOn gets 4100, which handleOrderState then turns into 4101.
    if (OrderStatusEnum.isOrderReceiving(orderDetail.getStatus())) {
      this.orderState = 4098;
    } else if (OrderStatusEnum.isOffTheStocks(orderDetail.getStatus())) {
      this.orderState = 4105;
    } else if (OrderStatusEnum.epStayPay(orderDetail.getStatus())) {
      this.orderState = 4103;
    } else if (this.carTypeIndex == 0 ? OrderStatusEnum.isTaxiUserGetOn(orderDetail.getStatus()) : OrderStatusEnum.isUserGetOn(orderDetail.getStatus())) {
      this.orderState = 4100;
    } else if (OrderStatusEnum.isArriveDepart(orderDetail.getStatus())) {
      this.orderState = 4099;
    } else {
      this.orderState = 4101;
    }
    // getStartAddr must be non-null here; the city stored is the one the address picker later
    // opens in.
    ConfigCache.getInstance().setUse_cityName(orderDetail.getStartAddr().getCity());
    ConfigCache.getInstance().setUse_cityId(orderDetail.getStartAddr().getCityId());
    // isCharterOrder is only ever set to true, so once an update marks the order as charter it
    // stays charter for this screen. The alarm button is hidden.
    if ((!TextUtils.isEmpty(orderDetail.getScenario())) && (orderDetail.getScenario().equals(EPService.CHARTER.title)))
    {
      this.isCharterOrder = true;
      findViewById(R.id.iv_alarm).setVisibility(View.GONE);
    }
    // The code is stored in orderState first, because handlers and getState read the field rather
    // than the argument.
    handleOrderState(this.orderState);
  }
  
  // States: 4098 waiting for the driver, 4099 driver at the pickup point, 4100/4101 on the trip,
  // 4102/4103 waiting for payment, 4104 paid, 4105 order completed
  private void handleOrderState(int state)
  {
    // getWaitingText and getMovingText call methods on this config, so it must be non-null.
    EnterpriseTextConfigBean textConfigBean = AppConfigManager.getInstance().getEnterpriseTextConfig();
    // Charter orders skip marker updates, payment handling and polling completely.
    if (!this.isCharterOrder)
    {
      updateMapMarkers(state);
      // In 4102 and 4103 polling stops and the presenter receives changeState(400); all other
      // states go through scheduleLocationRefresh.
      if (isPaidState(state)) {
        ((DestModifyContract.DestModifyPresenter)this.presenter).changeState(400);
        ((DestModifyContract.DestModifyPresenter)this.presenter).stopPolling();
      } else {
        scheduleLocationRefresh(state);
      }
    }
    switch (state)
    {
    case 4098: 
      if (this.isCharterOrder) {
        showServiceProcessing();
      } else {
        this.subTitleText = getWaitingText(textConfigBean);
        setHeadCenterTitle(getString(R.string.title_order_waitmeet));
        enableMapFollow();
      }
      break;
    case 4099: 
      if (this.isCharterOrder) {
        showServiceProcessing();
      } else {
        this.subTitleText = getWaitingText(textConfigBean);
        setHeadCenterTitle(getString(R.string.title_order_waitmeet));
        disableMapFollow();
      }
      break;
    case 4100: 
      if (this.isCharterOrder) {
        showServiceProcessing();
      } else {
        // Trace for 4100: the subtitle is set, orderState becomes 4101 and the method recurses.
        // That inner call runs the marker, polling, title and driver-card steps for 4101. Back
        // here, the title is set again, following is disabled, and setDriverInfo runs a second
        // time.
        this.subTitleText = getMovingText(textConfigBean);
        this.orderState = 4101;
        handleOrderState(this.orderState);
        setHeadCenterTitle(getString(R.string.title_order_ing));
        disableMapFollow();
      }
      break;
    case 4101: 
      if (this.isCharterOrder) {
        showServiceProcessing();
      } else {
        this.subTitleText = getMovingText(textConfigBean);
        setHeadCenterTitle(getString(R.string.title_order_ing));
        disableMapFollow();
      }
      break;
    // Both payment codes hand over to the waiting-for-payment screen and close this one.
    case 4102: 
    case 4103: 
      EPRouter.openWaitingPay(this, this.orderId);
      finish();
      break;
    // Stops polling and closes without a message.
    case 4104: 
      ((DestModifyContract.DestModifyPresenter)this.presenter).stopPolling();
      finish();
      break;
    // Stops polling and closes with a completion toast.
    case 4105: 
      ((DestModifyContract.DestModifyPresenter)this.presenter).stopPolling();
      ToastUtils.showShortToast("订单已完成");
      finish();
    }
    // Runs after every case, including those that just called finish, since finish does not return
    // from this method.
    setDriverInfo(this.orderDetail);
  }
  
  private String getWaitingText(EnterpriseTextConfigBean textConfigBean)
  {
    String waitingForCar = textConfigBean.getWaitingForCar();
    // An empty config value falls back to the built-in prompt; getMovingText below follows the
    // same rule.
    return TextUtils.isEmpty(waitingForCar) ? "请您尽快前往上车地" : waitingForCar;
  }
  
  private String getMovingText(EnterpriseTextConfigBean textConfigBean)
  {
    String movingForCar = textConfigBean.getMovingForCar();
    return TextUtils.isEmpty(movingForCar) ? "感谢您选择示例约车，如有问题请联系客服" : movingForCar;
  }
  
  private void showServiceProcessing()
  {
    // Sets the service-in-progress title, turns gestures back on and frames the map with a padding
    // value of 600.
    setHeadCenterTitle(getString(R.string.ep_process_service));
    enableMapFollow();
    fitMapToRoute(600);
  }
  
  private void enableMapFollow()
  {
    // Sets fields on the options object the presenter returns; nothing here reapplies them to the
    // map.
    MapOptions config = ((DestModifyContract.DestModifyPresenter)this.presenter).getDZMapConfig();
    config.zoomGesturesEnabled = true;
    config.tiltEnabled = true;
    config.rotateEnabled = true;
  }
  
  private void disableMapFollow()
  {
    MapOptions config = ((DestModifyContract.DestModifyPresenter)this.presenter).getDZMapConfig();
    config.zoomGesturesEnabled = false;
    config.tiltEnabled = false;
    config.rotateEnabled = false;
    ((DestModifyContract.DestModifyPresenter)this.presenter).removeMarkers(MarkerType.ME);
  }
  
  private void updateMapMarkers(int state)
  {
    // With a valid start point in states 4098 or 4099, modifyDestination is called with "0", "0".
    // With a valid end point in 4100 to 4103, submitDestChange is called with the same arguments.
    if ((hasStartLocation()) && ((state == 4098) || (state == 4099))) {
      ((DestModifyContract.DestModifyPresenter)this.presenter).modifyDestination("0", "0");
    }
    if ((hasEndLocation()) && ((state == 4100) || (state == 4101) || (state == 4102) || (state == 4103))) {
      ((DestModifyContract.DestModifyPresenter)this.presenter).submitDestChange("0", "0");
    }
    // Every state except 4098 and 4099 also asks the presenter to refresh the order state.
    if ((state != 4098) && (state != 4099)) {
      ((DestModifyContract.DestModifyPresenter)this.presenter).refreshOrderState();
    }
  }
  
  private boolean hasStartLocation()
  {
    // Uses the same positive-coordinate rule as showDestOrderDetail; both checks need orderDetail
    // to be non-null.
    return (this.orderDetail.getStartAddr() != null) && (this.orderDetail.getStartAddr().getLat() > 0.0D) && (this.orderDetail.getStartAddr().getLon() > 0.0D);
  }
  
  private boolean hasEndLocation()
  {
    return (this.orderDetail.getEndAddr() != null) && (this.orderDetail.getEndAddr().getLat() > 0.0D) && (this.orderDetail.getEndAddr().getLon() > 0.0D);
  }
  
  private void scheduleLocationRefresh(int state)
  {
    try
    {
      // Booked orders: 4098 gives a wait time of 0, the first 4099 starts polling with 0, and
      // other states get 1000. Realtime orders: the first 4099 starts polling, and every other
      // state, 4098 included, gets 1000.
      if (!this.orderDetail.isRealtime())
      {
        if (state == 4098) {
          ((DestModifyContract.DestModifyPresenter)this.presenter).setWaitTime(0L);
        } else if (state == 4099) {
          if (!this.pickupTipShown)
          {
            this.pickupTipShown = true;
            ((DestModifyContract.DestModifyPresenter)this.presenter).startPolling();
            ((DestModifyContract.DestModifyPresenter)this.presenter).setWaitTime(0L);
          }
        } else {
          ((DestModifyContract.DestModifyPresenter)this.presenter).setWaitTime(1000L);
        }
      }
      else if (state == 4099)
      {
        if (!this.pickupTipShown)
        {
          this.pickupTipShown = true;
          ((DestModifyContract.DestModifyPresenter)this.presenter).startPolling();
          ((DestModifyContract.DestModifyPresenter)this.presenter).setWaitTime(0L);
        }
      }
      else {
        ((DestModifyContract.DestModifyPresenter)this.presenter).setWaitTime(1000L);
      }
    }
    catch (Exception e)
    {
      // Exceptions are only printed, so a failure here leaves the polling setup unchanged.
      e.printStackTrace();
    }
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onFinish(OrderFinishEvent event)
  {
    // Events for other orders are ignored; a match moves the screen to the completed code, which
    // stops polling and closes it.
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    this.orderState = 4105;
    handleOrderState(this.orderState);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onDriverCancel(OrderCanceledEvent event)
  {
    // A driver-side cancel stops polling and re-queries through queryCancelCount instead of
    // closing directly.
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    ((DestModifyContract.DestModifyPresenter)this.presenter).stopPolling();
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onBackEndCancel(BackEndCancelEvent event)
  {
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    // A back-end cancel closes the screen straight away after the toast.
    ToastUtils.showShortToast("订单已取消");
    
    finish();
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
  public void onTailordPay(TailordPayEvent event)
  {
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    // While the modify dialog is open the sticky event is left in the bus, so a subscriber
    // registering later still receives it.
    if (isModifyDialogShowingInternal()) {
      return;
    }
    // Removed before handling, so it is not delivered again on a later registration.
    EventBus.getDefault().removeStickyEvent(event);
    this.orderState = 4103;
    handleOrderState(this.orderState);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
  public void onTaxiPay(TaxiPayEvent event)
  {
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    if (isModifyDialogShowingInternal()) {
      return;
    }
    EventBus.getDefault().removeStickyEvent(event);
    this.orderState = 4103;
    handleOrderState(this.orderState);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onOrderPayed(OrderPayedEvent event)
  {
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    // The paid code stops polling and closes the screen.
    this.orderState = 4104;
    handleOrderState(this.orderState);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onPickpi(PickpiEvent event)
  {
    // Unlike most handlers this one has no order-id check, so it reacts to any PickpiEvent, unless
    // the modify dialog is showing.
    if (isModifyDialogShowing()) {
      return;
    }
    // The value set here is what getState reports until the next showDestOrderDetail recomputes it
    // from the status.
    this.orderState = 4100;
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onPickPassenger(PickPassengerEvent event)
  {
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    // Sets the pickup code and then re-queries; carUserToStartPlace below does the same.
    this.orderState = 4099;
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onToSend(ToSendEvent event)
  {
    // ToSendEvent is not filtered by order id either.
    ToastUtils.showShortToast("司机信息已更新，请留意");
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void carUserToStartPlace(CarUserToStartPlaceEvent event)
  {
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    this.orderState = 4099;
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void toDestination(ToDestinationEvent event)
  {
    if (!this.orderId.equals(event.getOrderId())) {
      return;
    }
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  protected DestModifyContract.DestModifyPresenter newPresenter()
  {
    // The presenter is an OrderDetailPresenter2 created with this view.
    return new OrderDetailPresenter2(this);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    ((DestModifyContract.DestModifyPresenter)this.presenter).onResume();
    LogAutoHelper.onActivityResume(this);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    ((DestModifyContract.DestModifyPresenter)this.presenter).onPause();
    LogAutoHelper.onActivityPause(this);
  }
  
  @Override
  public void onStop()
  {
    ((DestModifyContract.DestModifyPresenter)this.presenter).onStop();
    // The presenter stops before the base class, the reverse of the order used in onResume and
    // onPause.
    super.onStop();
    LogAutoHelper.onActivityStop(this);
  }
  
  @Override
  public void onDestroy()
  {
    // After the presenter is destroyed, the bus is left, the modify dialog is closed and polling
    // is stopped.
    super.onDestroy();
    ((DestModifyContract.DestModifyPresenter)this.presenter).onDestroy();
    EventBus.getDefault().unregister(this);
    dismissModifyDialog();
    ((DestModifyContract.DestModifyPresenter)this.presenter).stopPolling();
    LogAutoHelper.onActivityDestroy(this);
  }
  
  private boolean isModifyDialogShowingInternal()
  {
    // Same check as isModifyDialogShowing; true only while the dialog exists and is on screen.
    return (this.modifyDestDialog != null) && (this.modifyDestDialog.isShowing());
  }
  
  @Override
  public int getState()
  {
    return this.orderState;
  }
  
  @Override
  public void showCancelCount(EPOrderCancelCountResultBean countResultBean)
  {
    // Cancellable orders get a two-button dialog whose message has its price suffix highlighted;
    // otherwise a single-button notice is shown. getDialog must be non-null in both branches.
    if (countResultBean.isCancellable()) {
      HighlightUtils.highlightPriceSuffix(new CommonDialog.MessageDialogBuilder(this)
        .setTitle(countResultBean.getDialog().getTitle())
        .setMessage(countResultBean.getDialog().getText())
        .setSubMessage(countResultBean.getDialog().getPrompt())
        .setPositiveButton("暂不取消", (dialog, which) -> onKeepOrderClick(dialog, which))
        .setNegativeButton("继续取消", (dialog, which) -> onCancelOrderClick(dialog, which))
        
        .show().getMessage());
    } else {
      new CommonDialog.MessageDialogBuilder(this).setTitle(countResultBean.getDialog().getTitle())
        .setMessage(countResultBean.getDialog().getText())
        .setNeutralButton("知道了", (dialog, which) -> onNoticeConfirm(dialog, which))
        .show();
    }
  }
  
  private static void onKeepOrderClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
  
  private void onCancelOrderClick(DialogInterface dialog, int which)
  {
    ((DestModifyContract.DestModifyPresenter)this.presenter).cancelOrderRequest(this.orderDetail.getOrderId());
    // The cancel request uses the id from orderDetail, not the orderId field, so a detail must
    // have arrived.
    dialog.dismiss();
  }
  
  private static void onNoticeConfirm(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
  
  @Override
  public void showDestLoading()
  {
    // Builds the cancel-reason dialog without showing it. It cannot be closed by tapping outside
    // and slides up from the bottom.
    this.orderCancelDialog = new CancelReasonDialog(this, true);
    this.orderCancelDialog.setOrderId(this.orderId);
    this.orderCancelDialog.setOutsideCancelable(false);
    this.orderCancelDialog.setOnDismissListener(result -> onCancelDialogResult(result));
    this.orderCancelDialog.setAnimStyle(R.style.BottomToTopAnim);
  }
  
  private void onCancelDialogResult(Object result)
  {
    // On any dismiss result, the main screen is opened and this one closed, unless it is already
    // finishing.
    if (!isFinishing())
    {
      EPRouter.openMain(this);
      finish();
    }
  }
  
  @Override
  public void showModifiedPrice(EPDestModifyEstimatePriceBean estimatePriceBean, EPDestModifyEstimatePriceRequestBody requestBody)
  {
    // The estimate and the request body are shown together in the confirmation dialog.
    showModifyDialog(estimatePriceBean, requestBody);
  }
  
  @Override
  public void hideDestLoading()
  {
    // Closes the modify dialog, confirms success and refreshes through queryCancelCount.
    dismissModifyDialog();
    ToastUtils.showShortToast(getString(R.string.modify_dest_address_success));
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  @Override
  public void onDestChanged()
  {
    // Same as hideDestLoading but without the success toast.
    dismissModifyDialog();
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  @Override
  public int getOrderStatus()
  {
    return this.orderState;
  }
  
  private void showModifyDialog(EPDestModifyEstimatePriceBean orderBean, EPDestModifyEstimatePriceRequestBody requestBody)
  {
    // Without both the estimate and the request body no dialog is built.
    if ((orderBean == null) || (requestBody == null)) {
      return;
    }
    // Back and outside taps cannot close the dialog; only its cancel and OK buttons act.
    this.modifyDestDialog = new BottomDialog(this).addClickListener(R.id.bt_cancel, (dialog, which) -> onModifyCancelClick(dialog, which)).addClickListener(R.id.bt_ok, (dialog, which) -> onModifyConfirmClick(orderBean, requestBody, dialog, which)).setCustomView(R.layout.dialog_modify_address).setCancelableFlag(false).setOutsideTouchCancelable(false);
    
    this.modifyDestDialog.show();
    ((TextView)this.modifyDestDialog.findViewById(R.id.tv_modify_address_desc)).setText(orderBean.getDestModifyText());
    ((TextView)this.modifyDestDialog.findViewById(R.id.tv_modify_address_new_end)).setText(requestBody.getNewEndName());
    // The estimate is passed with 100.0 to NumberUtils.divide2 and the result is formatted into
    // the price string; any exception shows "0" instead.
    try
    {
      ((TextView)this.modifyDestDialog.findViewById(R.id.tv_modify_address_price)).setText(String.format(getString(R.string.ep_modify_address_price), NumberUtils.divide2(orderBean.getEstimatePrice(), 100.0D) + ""));
    }
    catch (Exception e)
    {
      ((TextView)this.modifyDestDialog.findViewById(R.id.tv_modify_address_price)).setText(String.format(getString(R.string.ep_modify_address_price), "0"));
    }
  }
  
  private void onModifyCancelClick(DialogInterface dialog, int which)
  {
    // Cancelling closes the dialog and re-queries, so the state is fetched again.
    dismissModifyDialog();
    ((DestModifyContract.DestModifyPresenter)this.presenter).queryCancelCount(this.orderId);
  }
  
  private void onModifyConfirmClick(EPDestModifyEstimatePriceBean orderBean, EPDestModifyEstimatePriceRequestBody requestBody, DialogInterface dialog, int which)
  {
    ((DestModifyContract.DestModifyPresenter)this.presenter).estimateModifiedPrice(orderBean, requestBody);
  }
  
  private boolean isModifyDialogShowing()
  {
    return (this.modifyDestDialog != null) && (this.modifyDestDialog.isShowing());
  }
  
  private void dismissModifyDialog()
  {
    if (this.modifyDestDialog != null)
    {
      // The field is cleared so that the showing checks return false and a new dialog can be
      // built.
      this.modifyDestDialog.dismiss();
      this.modifyDestDialog = null;
    }
  }
  
  private void fitMapToRoute(int duration)
  {
    // The bounds hold a single point, the device's current location, so the map centres on it.
    List<DZLatLon> coordinates = new ArrayList();
    coordinates.add(LocationManager.getInstance().getDZLocation().latLon);
    
    ((DestModifyContract.DestModifyPresenter)this.presenter).getDZMapConfig().zoomGesturesEnabled = true;
    
    // For example, with 600 and 12dp at 3x density (36px), the bottom padding is 150 + 600 + 36 =
    // 786; the other three sides use 200.
    int bottom = 150 + duration + this.titleMargin;
    this.mapView.animateBounds(coordinates, 200, 200, 200, bottom);
  }
  
  private void setDriverInfo(EPOrderDetailResultBean orderBean)
  {
    // Called after every handleOrderState run; a null detail leaves the card as it was.
    if (orderBean == null) {
      return;
    }
    EPOrderDetailResultBean.DriverBean driver = orderBean.getDriver();
    EPOrderDetailResultBean.CarBean car = orderBean.getCar();
    EPOrderDetailResultBean.PremierRideInfo premierRide = orderBean.getPremierRideInfo();
    
    CommonMovingCarInfoView.MovingCarInfo movingCarInfo = new CommonMovingCarInfoView.MovingCarInfo();
    
    movingCarInfo.setTitle(buildStatusText(orderBean));
    movingCarInfo.setSubTitle(buildSubTitle(this.subTitleText));
    if (car != null)
    {
      movingCarInfo.setCarNum(car.getNumber());
      movingCarInfo.setCarColor(car.getColor());
      movingCarInfo.setLogoUrl(car.getBrandIconUrl());
      movingCarInfo.setCarBrand(car.getBrand());
      movingCarInfo.setCarModel(car.getModel());
    }
    if (driver != null)
    {
      movingCarInfo.setHeadPic(driver.getAvatar());
      movingCarInfo.setDriverName(driver.getName());
      movingCarInfo.setDriverStar(driver.getDriverStar());
    }
    // Premier ride names take priority over the car's company and name, as in the share text.
    if (premierRide != null)
    {
      movingCarInfo.setCarCompanyName(premierRide.getPremierOrderBrandName());
      movingCarInfo.setCarTypeName(premierRide.getPremierOrderRideTypeName());
    }
    else if (car != null)
    {
      movingCarInfo.setCarCompanyName(car.getCompany());
      movingCarInfo.setCarTypeName(car.getName());
    }
    // The modify-address button appears only when the raw status is 11.
    movingCarInfo.setShowModifyButtom(orderBean.getStatus() == 11);
    
    // Cancel is offered only in 4098 and 4099, and never for charter orders.
    movingCarInfo.setShowCancelButtom(((this.orderState == 4098) || (this.orderState == 4099)) && !this.isCharterOrder);
    // Reads the scenario directly instead of the isCharterOrder field.
    movingCarInfo.setCharter(isCharterScenario());
    this.driverInfoView.setDriverInfoConfig(movingCarInfo);
  }
  
  private boolean isCharterScenario()
  {
    return (!TextUtils.isEmpty(this.orderDetail.getScenario())) && (this.orderDetail.getScenario().equals(EPService.CHARTER.title));
  }
  
  private String buildStatusText(EPOrderDetailResultBean orderBean)
  {
    // Holds the title for every branch; states not listed in the switch keep "".
    String charterInfo = "";
    try
    {
      if ((!TextUtils.isEmpty(this.orderDetail.getScenario())) && (this.orderDetail.getScenario().equals(EPService.CHARTER.title)))
      {
        // Duration is divided by 60 and rounded half-up to one decimal. For
        // example, 150 gives 2.5 and 125 gives 2.1. Mileage is divided by 1000.
        charterInfo = String.valueOf(BigDecimal.valueOf(orderBean.getPricingPackage().getDuration() / 60.0D).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        String charterDistance = String.valueOf(orderBean.getPricingPackage().getMileage() / 1000);
        return getContext().getString(R.string.ep_charter_car_info, new Object[] { charterInfo, charterDistance });
      }
      switch (this.orderState)
      {
      case 4098: 
        // Realtime orders, and booked orders within the hour, say the driver is coming; others
        // show the formatted booking time.
        if (orderBean.isRealtime())
        {
          charterInfo = getString(R.string.driver_is_coming);
        }
        else if (isBookingSoon())
        {
          charterInfo = getString(R.string.driver_is_coming);
        }
        else
        {
          String showDate = com.ixdevan.utils.DateUtils.formatDate(
            com.ixdevan.utils.DateUtils.parseDateDefault(orderBean.getBookDate()), 
            com.ixdevan.utils.DateUtils.FORMAT_CN_MONTH_DAY_TIME);
          charterInfo = String.format(getContext().getString(R.string.appointment_time), new Object[] { showDate });
        }
        break;
      
      case 4099: 
        charterInfo = getString(R.string.driver_arrive_start_point);
        break;
      case 4100: 
      case 4101: 
        // On the trip, the destination flag chooses between the heading-to-destination and
        // confirm-destination texts.
        charterInfo = getString(orderBean.getDestinationFlag() ? R.string.heading_to_destination : R.string.confirm_destination);
        break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, such as a missing pricing package or an unparsable booking date, yields an
      // empty title.
      return "";
    }
    return charterInfo;
  }
  
  private String buildSubTitle(String subTitle)
  {
    // Charter orders never get a subtitle.
    if (this.isCharterOrder) {
      return "";
    }
    // Booked orders more than an hour away show the config's waiting text, or a built-in fallback
    // when it is empty.
    if ((this.orderState == 4098) && (!this.orderDetail.isRealtime()) && (!isBookingSoon()))
    {
      String text = AppConfigManager.getInstance().getEnterpriseTextConfig().getWaitingForCar();
      
      return TextUtils.isEmpty(text) ? "预约成功，等待行程开始…" : text;
    }
    if ((this.orderState == 4100) || (this.orderState == 4101)) {
      // On the trip without a destination flag, the route-negotiation hint replaces the stored
      // subtitle.
      return this.orderDetail.getDestinationFlag() ? subTitle : getString(R.string.can_negotiate_route);
    }
    return subTitle;
  }
  
  private boolean isBookingSoon()
  {
    boolean isBookingSoon = false;
    try
    {
      EPOrderDetailResultBean orderDetail = this.orderDetail;
      String bookingTime = orderDetail.getBookDate();
      if ((!orderDetail.isRealtime()) && (!TextUtils.isEmpty(bookingTime)))
      {
        long bookingDateTime = com.ixdevan.utils.DateUtils.parseDateDefault(bookingTime).getTime();
        // Anything at or under one hour ahead counts, and so do past times. For example, a booking
        // 30 minutes ahead gives 1800000 ≤ 3600000, so true. Realtime orders, empty dates and
        // parse errors give false.
        isBookingSoon = bookingDateTime - System.currentTimeMillis() <= 3600000L;
      }
    }
    catch (Exception e) {}
    return isBookingSoon;
  }
  
  private boolean isPaidState(int orderState)
  {
    // Used in handleOrderState to stop polling for the two payment codes.
    return (orderState == 4102) || (orderState == 4103);
  }
  
  @Override
  public View getInfoContents(MarkerWrapper markerWrapper)
  {
    // Both info-window callbacks return null, and the camera and marker callbacks below do
    // nothing, so this view adds no behavior for those map events.
    return null;
  }
  
  @Override
  public void onCameraChangeFinish(DZCameraPosition dzCameraPosition) {}
  
  @Override
  public View getInfoWindow(MarkerWrapper markerWrapper)
  {
    return null;
  }
  
  @Override
  public void onCameraChange(DZCameraPosition dzCameraPosition) {}
  
  @Override
  public void onMarkerClicked(MarkerWrapper markerWrapper) {}
}
