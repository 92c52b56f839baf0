/*
 * Drives the in-trip screen for one ride order, from the driver heading to the pickup point
 * through payment. The order id comes from the launching intent or saved state, and each presenter
 * load arrives in onOrderDetailLoaded. That method maps the server status onto the integer
 * orderState and hands it to updateOrderState, which sets the route, the polling, the titles, the
 * map gestures and the driver card. EventBus pushes and activity results mostly trigger another
 * loadOrder or a direct state change, so the screen re-derives itself from fresh order data.
 * Payment uses either a full-price payment page (request codes 4103 and 4104) or a prepay flow
 * that combines wallet balance and coupons in a FillingMoneyDialog.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.MathUtils;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.api.wallet.WalletApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.dialog.OrderDialogs;
import com.torretro.brarolin.component.order.ChangePriceEvent;
import com.torretro.brarolin.component.order.ToSendEvent;
import com.torretro.brarolin.component.order.CarUserToStartPlaceEvent;
import com.torretro.brarolin.component.order.PickPassengerEvent;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.OrderPayedEvent;
import com.torretro.brarolin.component.order.TailordPayEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.PersonalOrderFinishEvent;
import com.torretro.brarolin.component.order.TaxiPayEvent;
import com.torretro.brarolin.component.order.ToDestinationEvent;
import com.torretro.brarolin.component.order.PickpiEvent;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.CouponBean;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.DestModifyEstimatePriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.model.vo.result.DestModifyEstimatePriceBean;
import com.torretro.brarolin.model.vo.result.GetTotalPriceResultBean;
import com.torretro.brarolin.model.vo.result.OrderCancelCountResultBean;
import com.torretro.brarolin.model.vo.result.UserBagInfoBean;
import com.torretro.brarolin.module.prepay.PrePayInfo;
import com.torretro.brarolin.module.prepay.fillingmoney.FillingMoneyBottomView;
import com.torretro.brarolin.module.prepay.fillingmoney.FillingMoneyDialog;
import com.torretro.brarolin.module.prepay.fillingmoney.OrderDetail;
import com.torretro.brarolin.module.prepay.fillingmoney.PayManager;
import com.torretro.brarolin.binder.order.OrderTrackingPresenter;
import com.torretro.brarolin.presenter.order.contract.MovingCarContract;
import com.torretro.brarolin.share.ShareTextHelper;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.ServerOrderEnum;

import brarolin.dz.base.dialog.BottomDialog;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV3;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.HighlightUtils;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.PayTypeEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.helper.ShareLinkHelper;
import brarolin.dz.business.common.model.AddressBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.model.PersonalTextConfigBean;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.ShareDialog;
import brarolin.dz.business.common.ui.widget.cancel.CancelReasonDialog;
import brarolin.dz.business.common.widget.CommonMovingCarInfoView;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovingCarActivity extends BaseEventActivity implements MovingCarContract.View {
    /**
     * Current screen state. It starts at 4098, is overwritten by onOrderDetailLoaded and by some
     * push events, and is read by setDriverInfo, the title helpers and getState.
     */
    private int orderState = 4098;
    
    /**
     * Saves the map state and the order id so that initMapView can restore the id when the
     * recreated intent has none.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.saveState(outState);
        outState.putString("orderId", orderId);
    }

    /**
     * Order shown by this screen. Every push handler compares it against the event's order id
     * before acting.
     */
    private String orderId = "";

    /**
     * The order of steps matters: initMapView fills orderId from the intent or the bundle, so
     * loadOrder has to run after it. presenter is dereferenced from initMapView onwards, so
     * setBinder must have been called by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_moving_car, null);
        setContentView(view);
        setCustomerTitleBar(new TitleBarV3(this));
        new OrderTrackingPresenter(this, this).bind(view);
        setEnableBackBtn(true);
        setEnableEvent(true);
        initMapView(savedInstanceState);
        initViews();
        presenter.loadOrder(orderId);

        setEnableTitleBar(false);
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Looks up the pay views and hides the pay bar. It also reads the "showPay" extra, which makes
     * onOrderDetailLoaded open payment on its own once the order reaches state 4103.
     */
    private void initViews() {
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        fillingMoneyBottomView = (FillingMoneyBottomView) findViewById(R.id.filling_money_bottom);
        payMoneyText = (TextView) findViewById(R.id.tv_PayMoney);
        findViewById(R.id.btnPay).setOnClickListener(this::onPayClick);
        payLayout.setVisibility(View.GONE);
        showPayOnStart = getIntent().getBooleanExtra("showPay", false);
    }

    /**
     * Manual pay button. Business type 0 is sent as 0 and any other type as 1, always with autoPay
     * true.
     */
    private void onPayClick(View view) {
        presenter.payOrder(orderId, orderDetail.getBusinessType() == 0 ? 0 : 1, true);
    }

    /**
     * Swaps the driver card for the pay bar. The amount is formatted to two decimals, and the
     * helper's name says negative values are clamped.
     */
    private void showPayLayout(double price) {
        payLayout.setVisibility(View.VISIBLE);
        payMoneyText.setText(NumberUtils.formatDoubleClampNegative(price, 2, false));
        driverInfoView.setVisibility(View.GONE);
    }

    /**
     * Bottom card with driver details and the cancel, modify, share and contact actions.
     * setDriverInfo refreshes it after every state update.
     */
    private CommonMovingCarInfoView driverInfoView;

    /**
     * Creates the map, passing the saved bundle so it can restore itself, and sets up zoom 14 with
     * rotation and tilt off. It also wires the driver card's callbacks and resolves orderId.
     */
    private void initMapView(Bundle savedInstanceState) {
        (map = (DZMap) findViewById(R.id.map)).createMap(savedInstanceState);
        presenter.setupMap(map, new MapConfig.Builder().setZoomLevel(14).setRotateEnabled(false).setTiltEnabled(false).build());
        driverInfoView = (CommonMovingCarInfoView) findViewById(R.id.mDriverInfoView);
        findViewById(R.id.iv_back).setOnClickListener(this::onDefaultBack);
        // Each callback returns early while orderDetail is still null, meaning before the first
        // load has finished.
        driverInfoView.setOnMovingFunctionClickListener(new CommonMovingCarInfoView.MovingFunctionListener() {
            @Override
            public void onCancel() {
                // 取消行程
                if (orderDetail == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // Cancelling starts by asking the presenter for the cancel count. The answer comes
                // back in onCancelCountResult, which decides which confirmation dialog to show.
                presenter.getCancelCount(orderDetail.getOrderId());
            }

            @Override
            public void onModifyAddress() {
                // 修改目的地
                onModifyDest();
            }

            @Override
            public void onShare() {
                // 分享行程单
                if (orderDetail == null) {
                    return;
                }
                // Closes a share dialog left open from an earlier tap before a new one can be
                // built.
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }

                // An order that cannot be shared only shows the server's tip text. Otherwise the
                // share link is fetched asynchronously and passed to shareOrder.
                if (!orderDetail.isSharable()) {
                    ToastUtils.showShortToast(orderDetail.getShareTips());
                    return;
                }
                // 获取分享链接
                new ShareLinkHelper().fetchShareLink(orderDetail.getOrderId(), this::share);
            }

            private void share(String shareLink) {
                shareOrder(shareLink);
            }

            // Both contact actions go through the CALL_PHONE permission request before dialling.
            @Override
            public void onContactService() {
                // 联系客服
                requestCallPermission("5550100");
            }

            @Override
            public void onContactDriver() {
                // 联系司机
                if (orderDetail == null) {
                    return;
                }
                // A driver with an empty phone number makes the button do nothing.
                if (!TextUtils.isEmpty(orderDetail.getCarUserPhone())) {
                    requestCallPermission(orderDetail.getCarUserPhone());
                }
            }
        });
        // The intent extra takes priority. The saved bundle is used only when the extra is empty
        // and the activity is being recreated.
        orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            if (savedInstanceState != null) {
                orderId = savedInstanceState.getString("orderId");
            }
        }
        findViewById(R.id.iv_location).setOnClickListener(this::onLocationClick);
        findViewById(R.id.iv_alarm).setOnClickListener(MovingCarActivity::onAlarmClick);
        rootView2 = (RelativeLayout) findViewById(R.id.rl_rootView);
    }

    private void onDefaultBack(View view) {
        finish();
    }

    private void onLocationClick(View view) {
        presenter.refreshLocation();
    }

    private static void onAlarmClick(View view) {
        RouteNavigator.openHelper(true);
    }

    private ShareDialog shareDialog;
    private void shareOrder(String link) {
        ShareData shareData = new ShareData("", ShareTextHelper.buildShareText(orderDetail, link), "", "");
        shareDialog = new ShareDialog.Builder(this).setData(shareData).setShowMsg(true).build();
        shareDialog.setIsShareForText(true);
        shareDialog.show();
    }

    /**
     * Requests CALL_PHONE through RxPermissions. The granted flag goes to dialPhone, which dials
     * on true and shows a permission toast on false.
     */
    private void requestCallPermission(String phone) {
        new RxPermissions(this).request("android.permission.CALL_PHONE").subscribe((Consumer<Boolean>) aBoolean -> dialPhone(phone, aBoolean));
    }

    private void dialPhone(String phone, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            CallUtil.call(this, phone);
        } else {
            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.permissions_call_phone));
        }
    }

    /**
     * Asks the presenter for a price estimate, which comes back in onModifyDestEstimated, only
     * when the order allows a destination change. Otherwise the server's reason is shown as a
     * toast.
     */
    @Override
    public void onModifyDest() {
        if (orderDetail.isCanModifyDest()) {
            presenter.requestModifyDest();
        } else {
            ToastUtils.showShortToast(orderDetail.getDestModifyMessage());
        }
    }

    /**
     * Central state handler. It first updates the route, then either refreshes the location
     * (states 4102 and 4103) or adjusts polling (all other states), then applies the per-state
     * title, subtitle, map and payment actions, and last rebuilds the driver card. orderType is
     * dereferenced only in the 4102/4103 non-prepay branch. Within this class those states are
     * reached only from onOrderDetailLoaded, which passes a non-null PaymentParams.
     */
    private void updateOrderState(int newState, PaymentParams orderType) {
        PersonalTextConfigBean dateText = AppConfigManager.getInstance().getPersonalTextConfig();
        updateMapRoute(newState);
        // In the two payment states polling is left untouched and only the location is refreshed.
        if (isPayingState(newState)) {
            presenter.refreshLocation();
        } else {
            handleOrderPolling(newState);
        }
        switch (newState) {
            case 4098:
                setHeadCenterTitle(getString(R.string.title_order_waitmeet));
                subTitleText = getWaitingText(dateText);
                enableMapFeatures();
                break;
            case 4099:
                setHeadCenterTitle(getString(R.string.title_order_waitmeet));
                subTitleText = getWaitingText(dateText);
                disableMapFeatures();
                break;
            // 4100 is turned into 4101 by recursing. The recursive call runs the full 4101 path,
            // including a driver card refresh, and then this branch resets the title and map
            // features, after which the card is refreshed a second time.
            case 4100:
                orderState = 4101;
                subTitleText = getMovingText(dateText);
                // Passing null is fine here, because state 4101 never reads the payment
                // parameters.
                updateOrderState(orderState, null);
                setHeadCenterTitle(getString(R.string.title_order_ing));
                disableMapFeatures();
                break;
            case 4101:
                subTitleText = getMovingText(dateText);
                setHeadCenterTitle(getString(R.string.title_order_ing));
                disableMapFeatures();
                if (!isValidAddress(orderDetail.getEndAddr())) {
                    presenter.stopTracking();
                }
                break;
            // Both payment states stop tracking. A prepay order then builds the balance-and-coupon
            // detail, and any other order asks the presenter for the total price, whose answer
            // arrives in onTotalPrice.
            case 4102:
            case 4103:
            	setHeadCenterTitle(getString(R.string.title_waiting_pay));
            	presenter.stopTracking();
                if (orderDetail.isPrePayOrder()){
                    requestPrePay(orderDetail);
                }else{
                    presenter.payOrder(orderId, orderType.businessType, orderType.autoPay);
                }
                disableMapFeatures();
                break;
            // 4104 opens the details page and closes this screen. 4105 does the same, but stops
            // tracking first.
            case 4104:
                notifyOrderFinished();
                finish();
                break;
            case 4105:
                presenter.stopTracking();
                notifyOrderFinished();
                finish();
                break;
            default:
                break;
        }
        setDriverInfo(orderDetail);
    }

    /**
     * Picks the in-trip subtitle from the remote text config: the taxi text for business type 0
     * and the other text for every other type. The fixed default is used when the configured text
     * is empty.
     */
    private String getMovingText(PersonalTextConfigBean textConfigBean) {
        int bizType = orderDetail.getBusinessType();
        String defaultString = "感谢您选择示例平台，如有问题请联系客服";
        if (bizType == 0) {
            String movingForTaxi = textConfigBean.getMovingForTaxi();
            return !TextUtils.isEmpty(movingForTaxi) ? movingForTaxi : defaultString;
        } else {
            String movingForTailore = textConfigBean.getMovingForTailore();
            return !TextUtils.isEmpty(movingForTailore) ? movingForTailore : defaultString;
        }
    }

    /**
     * Same choice as getMovingText, applied to the waiting-for-pickup subtitle.
     */
    private String getWaitingText(PersonalTextConfigBean textConfigBean) {
        int bizType = orderDetail.getBusinessType();
        String defaultString = "请您尽快前往上车地";
        if (bizType == 0) {
            String waitingForTaxi = textConfigBean.getWaitingForTaxi();
            return !TextUtils.isEmpty(waitingForTaxi) ? waitingForTaxi : defaultString;
        } else {
            String waitingForTailore = textConfigBean.getWaitingForTailore();
            return !TextUtils.isEmpty(waitingForTailore) ? waitingForTailore : defaultString;
        }
    }

    /**
     * Prepay path: fetches the wallet balance for the account's phone number and the usable
     * coupons in parallel. zipWith waits for both results before merging them. The merged
     * OrderDetail is stored in fillingOrderDetail so that later coupon changes can edit it, and is
     * then shown.
     */
    private void requestPrePay(OrderDetailRequestBean orderDetail) {
        JSONObject params = new JSONObject();
        params.put("customerPhone", AccountManager.getInstance().getPhone());
        ServiceCreator.create(WalletApi.class)
                .getUserBagInfo(new DZBaseRequestBody<>(params).toRequestBody())
                .zipWith(ServiceCreator.create(CouponApi.CouponService.class).selectCouponsCanUseList(new DZBaseRequestBody<>(buildCouponsRequest(orderDetail)).toRequestBody()), (dzBaseResponse1, dzBaseResponse2) -> {
                    return buildPrePayDetail(orderDetail, dzBaseResponse1, dzBaseResponse2);
                })
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.transformResult())
                .subscribe(new BaseStateSubscriber<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail o) {
                        MovingCarActivity.this.fillingOrderDetail = o;
                        MovingCarActivity.this.showFillingMoney(o);
                    }
                });
    }

    /**
     * Copies the total, prepay amount and id from the loaded order. The balance is set only when
     * the wallet response has data. The first coupon in the list becomes the default choice, and a
     * missing or empty list marks the order as having no coupons. computeFinalPrice must run last
     * because it depends on every amount set above it.
     */
    private static OrderDetail buildPrePayDetail(OrderDetailRequestBean orderDetail, DZBaseResponse<UserBagInfoBean> dzBaseResponse1, DZBaseResponse<CouponBean<PayCanUserCouponsBean>> dzBaseResponse2) throws Exception {
        OrderDetail orderInfo = new OrderDetail();
        orderInfo.setTotalPrice(new BigDecimal(orderDetail.getTotalPrice().doubleValue()));
        orderInfo.setPrePayPrice(orderDetail.getPrePrice());
        orderInfo.setOrderId(orderDetail.getOrderId());
        if (dzBaseResponse1.getData() != null) {
            orderInfo.setBalance(dzBaseResponse1.getData().getBalance().doubleValue());
        }
        List<PayCanUserCouponsBean> couponsBean = dzBaseResponse2.getData().getData();
        if (couponsBean != null && couponsBean.size() > 0) {
            PayCanUserCouponsBean bean = couponsBean.get(0);
            orderInfo.setCoupons(bean.getMoney());
            orderInfo.setCouponsId(String.valueOf(bean.getId()));
            orderInfo.setHaveCoupons(true);
        } else {
            orderInfo.setHaveCoupons(false);
        }
        orderInfo.computeFinalPrice();
        return orderInfo;
    }

    /**
     * Builds the coupon query shared by prepay loading and the coupon picker. It asks for page 1
     * with the order total as the minimum amount. The real-time flag is 1 for appointment orders
     * and 0 otherwise, and the airport flag is 1 for airport orders and 2 otherwise.
     */
    private PayCouponsListRequesBody buildCouponsRequest(OrderDetailRequestBean orderDetail) {
        PayCouponsListRequesBody request = new PayCouponsListRequesBody();
        request.setPageNum(1);
        request.setUseBusinessType(orderDetail.getBusinessType());
        request.setLowestMoney(String.valueOf(orderDetail.getTotalPrice()));
        request.setUseCarType(orderDetail.getCarType());
        request.setUseRealFlag(OrderTypeEnum.isAppointment(orderDetail.getOrderType()) ? 1 : 0);
        request.setUseTransferPlane(OrderTypeEnum.isAirport(orderDetail.getOrderType().intValue()) ? 1 : 2);
        return request;
    }

    /**
     * Handles a coupon picked on the coupon page (request code 9). A null coupon means no coupon:
     * the amount becomes zero and the id is cleared. After recomputing the final price, the same
     * object is pushed to both the bottom bar and the open dialog so they stay in step.
     */
    private void onCouponSelected(PayCanUserCouponsBean coupon) {
        if (fillingOrderDetail != null) {
            if (coupon != null) {
                fillingOrderDetail.setCoupons(coupon.getMoney());
                fillingOrderDetail.setCouponsId(String.valueOf(coupon.getId()));
            } else {
                fillingOrderDetail.setCoupons(BigDecimal.ZERO);
                fillingOrderDetail.setCouponsId(null);
                ToastUtils.showShortToast("暂不使用优惠券");
            }
            fillingOrderDetail.computeFinalPrice();
            if (fillingMoneyBottomView != null) {
                fillingMoneyBottomView.setOrderDetail(fillingOrderDetail);
            }
            if (payDialog != null) {
                payDialog.showOrder(fillingOrderDetail);
            }
        }
    }

    /**
     * Changes the map's shared config object in place. Only state 4098 allows zoom, tilt and
     * rotate gestures.
     */
    private void enableMapFeatures() {
        MapConfig mapConfig = presenter.getDZMap().getDZMapConfig();
        mapConfig.zoomGesturesEnabled = true;
        mapConfig.tiltEnabled = true;
        mapConfig.rotateEnabled = true;
    }

    /**
     * Locks the map gestures and switches the marker display to the user's own marker. Every state
     * in updateOrderState except 4098 calls this.
     */
    private void disableMapFeatures() {
        MapConfig mapConfig = presenter.getDZMap().getDZMapConfig();
        mapConfig.zoomGesturesEnabled = false;
        mapConfig.tiltEnabled = false;
        mapConfig.rotateEnabled = false;
        presenter.getDZMap().switchMarkerType(MarkerHelper.MarkerType.ME);
    }

    /**
     * One-time latch for state 4099. The first time 4099 is seen, any pending poll is cancelled
     * and an immediate one is scheduled. Later 4099 updates leave polling alone, and the latch is
     * never reset.
     */
    private boolean pollingStarted = false;

    /**
     * Picks the poll delay for non-payment states. Appointment orders in 4098 poll immediately.
     * State 4099 polls immediately only on its first arrival. Every other case, including 4098 for
     * non-appointment orders, polls after 1000 ms. Exceptions, such as a null order type, are
     * printed and ignored.
     */
    private void handleOrderPolling(int newState) {
        try {
            int orderType = orderDetail.getOrderType();
            if (orderType == OrderTypeEnum.UseCarWithappAppointment.type || orderType == OrderTypeEnum.UseCarWithAllcenterAppointment.type ||
                    orderType == OrderTypeEnum.AirportTransportationAppointment.type) {
                if (newState == 4098) {
                    presenter.schedulePoll(0L);
                } else if (newState == 4099) {
                    if (!pollingStarted) {
                        pollingStarted = true;
                        presenter.cancelPoll();
                        presenter.schedulePoll(0L);
                    }
                } else {
                    presenter.schedulePoll(1000L);
                }
            } else {
                if (newState == 4099) {
                    if (!pollingStarted) {
                        pollingStarted = true;
                        presenter.cancelPoll();
                        presenter.schedulePoll(0L);
                    }
                } else {
                    presenter.schedulePoll(1000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false before any order is loaded. Otherwise it matches the same three appointment
     * order types that handleOrderPolling checks.
     */
    private boolean isAppointmentType() {
        if (orderDetail == null) {
            return false;
        }
        Integer type = orderDetail.getOrderType();
        return type.intValue() == OrderTypeEnum.UseCarWithappAppointment.type || type.intValue() == OrderTypeEnum.UseCarWithAllcenterAppointment.type ||
                type.intValue() == OrderTypeEnum.AirportTransportationAppointment.type;
    }

    /**
     * Latest order from the presenter. Most methods dereference it directly, so they assume a load
     * has already finished.
     */
    private OrderDetailRequestBean orderDetail;

    /**
     * Draws the route toward the pickup point in states 4098 and 4099, and toward the destination
     * in states 4100 to 4103. Whenever the state is not 4098 or 4099, clearRoute is also called
     * after any trackEnd call.
     */
    private void updateMapRoute(int newState) {
        // 起点有效且处于等待上车阶段
        if (isValidAddress(orderDetail.getStartAddr()) &&
                (newState == 4098 || newState == 4099)) {
            presenter.trackStart(orderDetail, "0", "0");
        }
        // 终点有效且处于行程中或待支付阶段
        if (isValidAddress(orderDetail.getEndAddr())
                && (newState == 4100 || newState == 4101
                || newState == 4102 || newState == 4103)) {
            presenter.trackEnd(orderDetail, "0", "0");
        }
        if (newState != 4098 && newState != 4099) {
            presenter.clearRoute();
        }
    }

    /**
     * An address counts as valid only when it is non-null and both its latitude and longitude are
     * strictly positive, so a coordinate of 0 or below fails.
     */
    private boolean isValidAddress(AddressBean addressBean) {
        return addressBean != null && addressBean.getLat() > 0.0 && addressBean.getLon() > 0.0;
    }

    /**
     * Returns without finishing when the activity is already finishing or destroyed. Otherwise it
     * opens the order details page and then finishes. An exception from that check or that
     * navigation is printed, and finish still runs.
     */
    private void finishIfNotSafe() {
        try {
            if (DeviceUtils.isActivityFinishedOrDestroyed(this)) {
                return;
            }
            notifyOrderFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * A true flag from the server gets a custom dialog with a countdown, and any other value falls
     * back to the shared cancel dialog. A missing dialog payload shows nothing.
     */
    @Override
    public void onCancelCountResult(OrderCancelCountResultBean cancelCountResult) {
        if (cancelCountResult.getData().isB()) {
            OrderCancelCountResultBean.DataBean.DialogBean dialog = cancelCountResult.getData().getDialog();
            if (dialog == null) {
                return;
            }
            CommonDialog cancelDialog = new CommonDialog.MessageDialogBuilder(getActivity()).setTitle(dialog.getTitle())
                    .setMessage(dialog.getText())
                    .setSubMessage(dialog.getPrompt())
                    .setPositiveButton(getActivity().getString(R.string.dialog_button_momentcancle), this::onKeepOrderClick)
                    .setNegativeButton(getActivity().getString(R.string.dialog_button_cancle), (dialog1, which) ->
                            onConfirmCancelClick(cancelCountResult, dialog1, which))
                    .show();
            Button btnCancel = (Button) cancelDialog.findViewById(R.id.positiveButton);
            // Emits 0 through 5 at one-second intervals with no initial delay. The keep-order
            // button shows 5 - tick, so tick 2 reads 3S. On tick 5 the dialog closes by itself if
            // the activity is still alive.
            countdownDisposable = Observable.intervalRange(0L, 6L, 0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            btnCancel.setText("暂不取消（" + (5L - aLong) + "S）");
                            if (aLong == 5L) {
                                if (!isDestroyed()) {
                                    cancelDialog.dismiss();
                                }
                            }
                        }
                    });
            HighlightUtils.highlightPriceSuffix(cancelDialog.getMessage());
        } else {
            OrderDialogs.showCancelDialog(getActivity(), cancelCountResult.getData());
        }
    }

    /**
     * Keeping the order closes the dialog and stops the countdown so it cannot change a button in
     * a closed dialog.
     */
    private void onKeepOrderClick(DialogInterface dialog, int which) {
        if (!isDestroyed()) {
            dialog.dismiss();
        }
        disposeCountdown();
    }

    /**
     * Confirms the cancellation. It is skipped only when the order has a service order id other
     * than "0", the service status calls for a retain pop, and the order is an airport order.
     */
    private void onConfirmCancelClick(OrderCancelCountResultBean cancelCountResult, DialogInterface dialog, int which) {
        if (!isDestroyed()) {
            dialog.dismiss();
        }
        disposeCountdown();
        boolean showRetainPop = false;
        if (!orderDetail.getServiceOrderId().equals("0") && ServerOrderEnum.isShowRetainPop(orderDetail.getServiceOrderStatus())) {
            showRetainPop = OrderTypeEnum.isAirport(orderDetail.getOrderType().intValue());
        }
        if (!showRetainPop) {
            presenter.cancelOrder(orderId, taxiOrder, cancelCountResult.getData().getCancelMoney());
        }
    }

    /**
     * Disposes the countdown only when it exists and is still running, so repeated calls are
     * harmless.
     */
    private void disposeCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Subscription that updates the cancel dialog's countdown label. It is disposed when either
     * dialog button is clicked.
     */
    Disposable countdownDisposable = null;

    /**
     * Also checked by onOrderDetailLoaded: a cancelled-order status does not close the screen
     * while this dialog is showing.
     */
    private CancelReasonDialog cancelDialog;

    /**
     * Configures the cancel-reason dialog for this order, with refund wording for prepay orders
     * and outside taps disabled. When it is dismissed, onCancelFinished runs.
     */
    @Override
    public void showCancelReasonDialog() {
        cancelDialog = new CancelReasonDialog(this, false);
        cancelDialog.setRefundNotice(orderDetail.isPrePayOrder());
        cancelDialog.setOrderId(orderId);
        cancelDialog.setOutsideCancelable(false);
        cancelDialog.setOnDismissListener(o -> onCancelFinished(o));
        cancelDialog.setAnimStyle(R.style.BottomToTopAnim);
    }

    /**
     * Returns to the main page and closes this screen, unless it is already finishing.
     */
    private void onCancelFinished(Object o) {
        if (!isFinishing()) {
            AppNavigator.openMainPage(this);
            finish();
        }
    }

    /**
     * Every handler below runs on the main thread and ignores events for other orders, except
     * onPickpi and onToSend, which react to any event of their type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(PersonalOrderFinishEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        presenter.loadOrder(orderId);
    }

    /**
     * Driver-side cancel: stops tracking, shows the cancel message and closes without opening the
     * main page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverCancel(OrderCanceledEvent cancel) {
        if (!orderId.equals(cancel.getOrderId())) {
            return;
        }
        presenter.stopTracking();
        ToastUtils.showShortToast(getOrderCancelToastMsg());
        finish();
    }

    /**
     * Server-side cancel: shows the same message but also returns to the main page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent cancel) {
        if (!orderId.equals(cancel.getOrderId())) {
            return;
        }
        ToastUtils.showShortToast(getOrderCancelToastMsg());
        AppNavigator.openMainPage(this);
        finish();
    }

    /**
     * Sticky subscription, so a payment push posted before this screen registered is still
     * delivered. While the destination dialog is open, the event is left in the sticky cache
     * rather than consumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTailordPay(TailordPayEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        // 修改目的地弹窗显示时，不处理支付推送
        if (isModifyDestShowing()) {
            return;
        }
        // Removing the sticky event keeps it from being delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        presenter.loadOrder(orderId);
    }

    /**
     * Non-sticky taxi payment push. It is dropped while the destination dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaxiPay(TaxiPayEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        // 修改目的地弹窗显示时，不处理支付推送
        if (isModifyDestShowing()) {
            return;
        }
        presenter.loadOrder(orderId);
    }

    /**
     * Reloads on a price change only when this screen is on top and no payment page is pending.
     * waitingPayResult is set when a payment page is launched and cleared in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePrice(ChangePriceEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        if (DeviceUtils.isTopActivity(this, MovingCarActivity.class) && !waitingPayResult) {
            presenter.loadOrder(orderId);
        }
    }

    /**
     * Goes straight to state 4104 without reloading, which opens the details page and closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayed(OrderPayedEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        orderState = 4104;
        updateOrderState(4104, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickpi(PickpiEvent event) {
        presenter.loadOrder(orderId);
    }

    /**
     * Sets state 4099 locally and applies it at once, so the screen changes without waiting for a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickPassenger(PickPassengerEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        orderState = 4099;
        updateOrderState(4099, null);
    }

    /**
     * Resets the state to 4098 before reloading. If the loaded status matches none of the branches
     * in onOrderDetailLoaded, the screen stays in 4098.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToSend(ToSendEvent event) {
        orderState = 4098;
        ToastUtils.showShortToast("司机信息已更新，请留意");
        presenter.loadOrder(orderId);
    }

    /**
     * Sets 4099 ahead of the reload so it becomes the fallback state if the loaded status matches
     * no branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void carUserToStartPlace(CarUserToStartPlaceEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        orderState = 4099;
        presenter.loadOrder(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDestination(ToDestinationEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        presenter.loadOrder(orderId);
    }

    /**
     * 是否已经显示过价格
     */
    private boolean priceShown;

    /**
     * Restarts location updates. Coming back from a payment page clears waitingPayResult, so
     * price-change pushes reload the order again.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.getDZMap().startLocation();
        if (waitingPayResult) {
            waitingPayResult = false;
        }
        if (priceShown) {
            LogAutoHelper.onActivityResume(this);
        } else {
            LogAutoHelper.onActivityResume(this);
        }
    }

    /**
     * Pauses the map together with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.getDZMap().pauseMap();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        presenter.getDZMap().resumeMap();
        super.onStop();
        LogAutoHelper.onActivityStop(this);
    }

    /**
     * Lets the presenter release its resources and closes the pay dialog before the activity is
     * torn down.
     */
    @Override
    public void onDestroy() {
        presenter.onViewDestroy();
        dismissPayDialog();
        super.onDestroy();
        LogAutoHelper.onActivityDestroy(this);
    }

    /**
     * Routes results by request code. 1010 is a payment-cancel notice, 4103 is the taxi payment
     * page, 4104 is the tailored payment page, 4102 is a cancel confirmation, 1011 goes to
     * PayManager, and 9 is the coupon picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "payment cancelled" toast needs both returned data and RESULT_CANCELED.
        if (requestCode == 1010 && data != null) {
            // A cancelled result with no data falls through the whole chain and shows nothing.
            if (resultCode == RESULT_CANCELED) {
                ToastUtils.showShortToast("您已经取消了支付");
            }
        } else if (requestCode == 4103 && resultCode == RESULT_OK) {
            // 订单支付成功
            finishIfNotSafe();
        } else if (requestCode == 4104 && resultCode == RESULT_OK) {
            // 订单支付成功
            if (data == null){
                return;
            }
            // A tailored pay type of 0 opens the details page before closing, and any other type
            // only closes.
            int type = data.getIntExtra("extra_tailored_pay_type", 0);
            if (type == 0) {
                finishIfNotSafe();
            }else{
                finish();
            }
        } else if (requestCode == 4102 && resultCode == RESULT_OK) {
            // Passes a null cancel fee, unlike the dialog path, which passes the fee from the
            // cancel-count result.
            presenter.cancelOrder(orderDetail.getOrderId(), taxiOrder, null);
        } else if (requestCode == 1011) {
            // Prepay channel results go to the PayManager created in showPayDialog. Before any
            // dialog has been shown there is nothing to notify.
            if (payResultHandler != null) {
                payResultHandler.handlePayResult(resultCode, data);
            }
        } else if (requestCode == 9) {
            // Result from the coupon page opened in onCouponsSelect. Its "extra_data" is the
            // chosen coupon, or null for none.
            onCouponSelected((PayCanUserCouponsBean) data.getSerializableExtra("extra_data"));
        }
    }

    private DZMap map;

    private TextView payMoneyText;

    /**
     * Destination-change confirmation dialog. While it is showing, payment pushes are ignored.
     */
    private BottomDialog modifyDestDialog;

    /**
     * Taken from the intent and cleared once the automatic payment has been started, so it fires
     * at most once.
     */
    private boolean showPayOnStart = false;

    /**
     * Set to true for business type 0 and passed to the presenter's cancelOrder calls.
     */
    private boolean taxiOrder = false;

    private RelativeLayout payLayout;

    private FillingMoneyBottomView fillingMoneyBottomView;

    /**
     * Prepay amounts shared by the bottom bar, the pay dialog and coupon changes.
     */
    private OrderDetail fillingOrderDetail;

    /**
     * Rebuilt each time showPayDialog runs. It receives channel results through onActivityResult
     * code 1011 and reports success or failure through its listener.
     */
    private PayManager payResultHandler;

    private FillingMoneyDialog payDialog;

    private RelativeLayout rootView2;

    /**
     * True while a payment page launched by this screen is pending. It suppresses price-change
     * reloads.
     */
    private boolean waitingPayResult = false;

    /**
     * Subtitle computed in updateOrderState. setDriverInfo may replace it through
     * getDriverSubTitle.
     */
    private String subTitleText = "";

    private MovingCarContract.Presenter presenter;

    @Override
    public void setBinder(MovingCarContract.Presenter binder) {
        presenter = binder;
    }

    /**
     * Maps the loaded status onto orderState in a fixed order: off the stocks gives 4105, stay pay
     * gives 4103, user on board gives 4100 (using the taxi check for business type 0), and arrived
     * at the start gives 4099. When no check matches, the previous state is kept. A cancelled
     * status closes the screen, unless the cancel-reason dialog is showing.
     */
    @Override
    public void onOrderDetailLoaded(OrderDetailRequestBean orderDetail) {
        this.orderDetail = orderDetail;
        if (orderDetail != null && orderDetail.isEditPrice()) {
            ToastUtils.showShortToast("订单金额有变更，请确认");
        }
        if (OrderStatusEnum.isCancel(this.orderDetail.getStatus())) {
            if (cancelDialog == null || !cancelDialog.isShowing()) {
                finish();
                return;
            }
        }
        // Example: a stay-pay order with business type 2 gives state 4103 and businessType 1, so
        // updateOrderState calls payOrder(orderId, 1, false).
        int businessType = 0;
        if (OrderStatusEnum.isOffTheStocks(this.orderDetail.getStatus())) {
            this.orderState = 4105;
        } else if (OrderStatusEnum.stayPay(this.orderDetail.getStatus())) {
            this.orderState = 4103;
            if (this.orderDetail.getBusinessType() != 0) {
                businessType = 1;
            }
        } else if (this.orderDetail.getBusinessType() == 0 ?
                OrderStatusEnum.isTaxiUserGetOn(this.orderDetail.getStatus()) : OrderStatusEnum.isUserGetOn(this.orderDetail.getStatus())) {
            this.orderState = 4100;
        } else if (OrderStatusEnum.isArriveDepart(this.orderDetail.getStatus())) {
            this.orderState = 4099;
        }
        // Stores the order's start city in the shared config cache, then applies the state.
        ConfigCache.getInstance().setUse_cityName(this.orderDetail.getStartAddr().getCity());
        ConfigCache.getInstance().setUse_cityId(this.orderDetail.getStartAddr().getCityId());
        updateOrderState(this.orderState, new PaymentParams(false, businessType));
        presenter.getDZMap().refreshMap();
        // Automatic payment requested by the intent: only for non-prepay orders in 4103, and it
        // runs after the state update has already asked for the price.
        if (showPayOnStart && this.orderState == 4103 && !this.orderDetail.isPrePayOrder()) {
            presenter.payOrder(orderId, this.orderDetail.getBusinessType(), true);
            showPayOnStart = false;
        }
        if (this.orderDetail.getBusinessType() == 0) {
            taxiOrder = true;
        }
    }

    @Override
    public void onMessage(Object message) {
        ToastUtils.showShortToast((String) message);
    }

    /**
     * Answer to payOrder. Type 0 goes to the taxi payment page and any other type goes to the
     * tailored one. autoPay is passed through, but neither display method reads it.
     */
    @Override
    public void onTotalPrice(int orderType, GetTotalPriceResultBean totalPriceResultBean, boolean autoPay) {
        if (orderType == 0) {
            showTaxiPrice(totalPriceResultBean, autoPay);
        } else {
            showTailoredPrice(totalPriceResultBean, autoPay);
        }
    }

    /**
     * Lets the presenter read the current screen state.
     */
    @Override
    public int getState() {
        return orderState;
    }

    /**
     * Status 0 shows the price and opens the taxi payment page with request code 4103, but only
     * when this screen is on top. Status 2 means the order is already done and closes the screen.
     * Any other status hides the pay bar.
     */
    private void showTaxiPrice(GetTotalPriceResultBean totalPriceResultBean, boolean autoPay) {
        presenter.stopTracking();
        if (totalPriceResultBean.getStatus() == 0) {
            showPayLayout(DecimalUtil.toDoubleSafe(totalPriceResultBean.getTotalPrice(), 0));
            priceShown = true;
            // When another activity is on top, the pay bar stays visible and no payment page is
            // launched, so waitingPayResult stays false.
            if (!DeviceUtils.isTopActivity(this, MovingCarActivity.class)) return;
            waitingPayResult = true;
            AppNavigator.startPaymentWithExtras(this, orderId,
                    "" + totalPriceResultBean.getTotalPrice(), "" + totalPriceResultBean.getCouponPrice(),
                    PayTypeEnum.TaxiPay, 4103,
                    totalPriceResultBean.getCmbDescription(), "" + totalPriceResultBean.getCmbPayTimes(), "" + totalPriceResultBean.getReduceMoney());
        } else if (totalPriceResultBean.getStatus() == 2) {
            ToastUtils.showShortToast("该订单已完成");
            finish();
        } else {
            payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showTaxiPrice but for the tailored payment page with request code 4104. It does not
     * set priceShown.
     */
    private void showTailoredPrice(GetTotalPriceResultBean totalPriceResultBean, boolean autoPay) {
        presenter.stopTracking();
        if (totalPriceResultBean.getStatus() == 0) {
            showPayLayout(DecimalUtil.toDoubleSafe(totalPriceResultBean.getTotalPrice(), 0));
            if (!DeviceUtils.isTopActivity(this, MovingCarActivity.class)) return;
            waitingPayResult = true;
            AppNavigator.startPaymentWithRequest(getActivity(), orderId,
                    "" + totalPriceResultBean.getTotalPrice(), PayTypeEnum.TailoredPay,
                    4104,
                    totalPriceResultBean.getCmbDescription(), "" + totalPriceResultBean.getCmbPayTimes(), "" + totalPriceResultBean.getReduceMoney());
        } else if (totalPriceResultBean.getStatus() == 2) {
            ToastUtils.showShortToast("该订单已完成");
            finish();
        } else {
            payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the driver card with the prepay bottom bar. Tapping the bar reopens the pay dialog
     * for the same OrderDetail.
     */
    private void showFillingMoney(OrderDetail orderDetail) {
        fillingMoneyBottomView.setVisibility(View.VISIBLE);
        driverInfoView.setVisibility(View.GONE);
        fillingMoneyBottomView.setOrderDetail(orderDetail);
        fillingMoneyBottomView.setOnPayBottomCLickListener(this::reshowPayDialog);
        showPayDialog(orderDetail);
    }

    private void reshowPayDialog(OrderDetail orderDetail) {
        showPayDialog(orderDetail);
    }

    /**
     * Any earlier dialog is closed first so that only one stays attached. The dialog cannot be
     * cancelled by the user.
     */
    private void showPayDialog(OrderDetail orderDetail) {
        dismissPayDialog();
        payDialog = new FillingMoneyDialog();
        payDialog.setOrderDetail(orderDetail);
        payDialog.show(getSupportFragmentManager(), "FILLING_MONEY");
        payDialog.setCancelable(false);
        payDialog.setOnPayDialogClickListener(new FillingMoneyDialog.PayDialogListener() {

            @Override
            public void onCouponsSelect(String currentCouponsId) {
                try {
                    int couponId;
                    // An empty coupon id is sent as -1. A non-numeric id throws, which is caught
                    // here and the coupon page is not opened.
                    couponId = TextUtils.isEmpty(currentCouponsId) ? -1 : Integer.parseInt(currentCouponsId);
                    AppNavigator.openCouponCostPage(MovingCarActivity.this, Integer.valueOf(couponId),
                            buildCouponsRequest(MovingCarActivity.this.orderDetail), 9);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConfirm(PrePayInfo prePayInfo) {
                if (payResultHandler != null) {
                    orderDetail.setPayChannel(prePayInfo.getCurrentPayChannel());
                    // Saves the chosen channel on the order. A final price of zero or less goes
                    // through PayManager.refund, and any positive amount goes through
                    // payByChannel.
                    if (orderDetail.getFinalPrice().doubleValue() <= 0.0) {
                        payResultHandler.refund(MovingCarActivity.this, orderDetail);
                    } else {
                        payResultHandler.payByChannel(MovingCarActivity.this, orderDetail);
                    }
                }
            }

            @Override
            public void onDetailClosed(PrePayInfo prePayInfo) {

            }
        });
        // A new PayManager is created for each dialog. Success opens the details page, closes the
        // dialog and closes the screen. Failure only shows a toast, so the user can retry.
        payResultHandler = new PayManager();
        payResultHandler.setOnPayResultListener(new PayManager.PayResultListener() {
            @Override
            public void onPaySuccess(String outTradeNo) {
                notifyOrderFinished();
                dismissPayDialog();
                finish();
            }

            @Override
            public void onPayFailure(String outTradeNo) {
                ToastUtils.showShortToast("支付失败，请重新支付");
            }
        });
    }

    /**
     * Opens the tailored order details page for this order. Every path that closes the screen
     * after payment or completion calls it.
     */
    private void notifyOrderFinished() {
        AppNavigator.openTailoredDetailsFromPay(this, orderId);
    }

    /**
     * The dialog is dismissed and the reference dropped only while it is still attached and the
     * activity is alive. Failures are printed and ignored.
     */
    private void dismissPayDialog() {
        try {
            if (payDialog == null) {
                return;
            }
            if (payDialog.getFragmentManager() != null && !isDestroyed()) {
                payDialog.dismiss();
                payDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepay orders use the refund-aware cancel message.
     */
    private String getOrderCancelToastMsg() {
        return orderDetail.isPrePayOrder() ? getString(R.string.pre_pay_order_cancel) : "订单已取消";
    }

    /**
     * Presenter result for requestModifyDest: shows the estimate for the user to confirm.
     */
    @Override
    public void onModifyDestEstimated(DestModifyEstimatePriceBean estimatePrice, DestModifyEstimatePriceRequestBody request) {
        showModifyDestDialog(estimatePrice, request);
    }

    /**
     * Success and failure both close the dialog and reload, so the screen reflects the server's
     * destination either way.
     */
    @Override
    public void onModifySuccess() {
        dismissModifyDestDialog();
        ToastUtils.showShortToast(getString(R.string.modify_dest_address_success));
        presenter.loadOrder(orderId);
    }

    @Override
    public void onModifyFailed() {
        dismissModifyDestDialog();
        presenter.loadOrder(orderId);
    }

    /**
     * Reuses a single dialog: any earlier one is dismissed before the new one is built. Back and
     * outside taps are disabled, so the user must press a button.
     */
    private void showModifyDestDialog(DestModifyEstimatePriceBean estimatePriceBean, DestModifyEstimatePriceRequestBody request) {
        dismissModifyDestDialog();
        modifyDestDialog = new BottomDialog(this).addClickListener(R.id.bt_cancel, (dialog, id) -> {
            onModifyDestCancel(dialog, id);
        }).addClickListener(R.id.bt_ok, (dialog, id) -> {
            onModifyDestConfirm(estimatePriceBean, request, dialog, id);
        }).setCustomView(R.layout.dialog_modify_address).setCancelableFlag(false).setOutsideTouchCancelable(false);
        modifyDestDialog.show();
        ((TextView) modifyDestDialog.findViewById(R.id.tv_modify_address_desc)).setText(estimatePriceBean.getDestModifyText());
        ((TextView) modifyDestDialog.findViewById(R.id.tv_modify_address_new_end)).setText(request.getNewEndName());
        // The estimate is divided by 100 before display, so 2350 shows as 23.5. If that step
        // throws, "0" is shown.
        try {
            ((TextView) modifyDestDialog.findViewById(R.id.tv_modify_address_price)).setText(String.format(getString(R.string.modify_address_price),
                    "" + MathUtils.divide(estimatePriceBean.getEstimatePrice(), 100.0)));
        } catch (Exception e) {
            ((TextView) modifyDestDialog.findViewById(R.id.tv_modify_address_price)).setText(String.format(getString(R.string.modify_address_price), "0"));
        }
    }

    /**
     * Cancelling the change closes the dialog and reloads the order.
     */
    private void onModifyDestCancel(DialogInterface dialog, int id) {
        dismissModifyDestDialog();
        presenter.loadOrder(orderId);
    }

    /**
     * Stays open until the presenter reports success or failure, and both outcomes close it.
     */
    private void onModifyDestConfirm(DestModifyEstimatePriceBean estimatePriceBean, DestModifyEstimatePriceRequestBody request, DialogInterface dialog, int id) {
        presenter.modifyDest(estimatePriceBean, request);
    }

    /**
     * Used by the payment push handlers to hold off reloads while the user is deciding.
     */
    private boolean isModifyDestShowing() {
        return modifyDestDialog != null && modifyDestDialog.isShowing();
    }

    private void dismissModifyDestDialog() {
        if (modifyDestDialog != null && !isDestroyed()) {
            modifyDestDialog.dismiss();
            modifyDestDialog = null;
        }
    }

    /**
     * 设置司机信息
     */
    private void setDriverInfo(OrderDetailRequestBean orderDetail) {
        // Builds a fresh card model from the order on every call. The modify button appears only
        // for order status 11, and the cancel button only in states 4098 and 4099. Exceptions are
        // printed, and the card keeps its previous content.
        if (orderDetail == null) {
            return;
        }
        try {
            CommonMovingCarInfoView.MovingCarInfo movingCarInfo = new CommonMovingCarInfoView.MovingCarInfo();
            movingCarInfo.setTitle(getDriverStatusTitle(orderDetail));
            movingCarInfo.setSubTitle(getDriverSubTitle(subTitleText));
            movingCarInfo.setCarNum(orderDetail.getCarNumber());
            movingCarInfo.setHeadPic(orderDetail.getHeadPic());
            movingCarInfo.setDriverName(orderDetail.getCarUserName());
            movingCarInfo.setCarCompanyName(orderDetail.getCarCompany());
            movingCarInfo.setCarTypeName(orderDetail.getTransportTypeName());
            movingCarInfo.setCarColor(orderDetail.getCarColor());
            movingCarInfo.setLogoUrl(orderDetail.getBrandIconUrl());
            movingCarInfo.setShowModifyButtom(orderDetail.getStatus() == 11);
            movingCarInfo.setShowCancelButtom(orderState == 4098 || orderState == 4099);
            movingCarInfo.setCarBrand(orderDetail.getCarBrand());
            movingCarInfo.setCarModel(orderDetail.getCarModel());
            movingCarInfo.setDriverStar(orderDetail.getDriverStar());
            driverInfoView.setDriverInfoConfig(movingCarInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取司机状态提示
     */
    private String getDriverStatusTitle(OrderDetailRequestBean orderDetail) {
        String statusText = "";
        try {
            // State 4098 shows "driver coming", except for an appointment more than an hour away,
            // which shows its booked date. States 4100 and 4101 depend on whether a destination is
            // set. Any other state gives an empty title.
            switch (orderState) {
                case 4098:
                    if (!isAppointmentType()) {
                        statusText = getString(R.string.driver_is_coming);
                    } else {
                        if (isAppointmentSoon()) {
                            statusText = getString(R.string.driver_is_coming);
                        } else {
                            String dateText = DateUtils.formatDate(DateUtils.parseDateDefault(orderDetail.getBookDate()), DateUtils.FORMAT_CN_MONTH_DAY_TIME);
                            statusText = String.format(getString(R.string.appointment_time), dateText);
                        }
                    }
                    break;
                case 4099:
                    statusText = getString(R.string.driver_arrive_start_point);
                    break;
                case 4100:
                case 4101:
                    statusText = getString(orderDetail.getDestinationFlag() ? R.string.heading_to_destination : R.string.confirm_destination);
                    break;
            }
            return statusText;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An appointment in 4098 that is more than an hour away uses the configured waiting text, or a
     * default, in place of subTitleText. In 4100 and 4101 an order without a destination shows the
     * route-negotiation text.
     */
    private String getDriverSubTitle(String subTitle) {
        if (orderState == 4098 && isAppointmentType() && !isAppointmentSoon()) {
            PersonalTextConfigBean textConfigBean = AppConfigManager.getInstance().getPersonalTextConfig();
            int bizType = orderDetail.getBusinessType();
            String defaultString = "预约成功，等待行程开始…";
            if (bizType == 0) {
                String waitingForTaxi = textConfigBean.getWaitingForTaxi();
                return !TextUtils.isEmpty(waitingForTaxi) ? waitingForTaxi : defaultString;
            } else {
                String waitingForTailore = textConfigBean.getWaitingForTailore();
                return !TextUtils.isEmpty(waitingForTailore) ? waitingForTailore : defaultString;
            }
        }
        if (orderState == 4100 || orderState == 4101) {
            return !orderDetail.getDestinationFlag() ? getString(R.string.can_negotiate_route) : subTitle;
        }
        return subTitle;
    }

    /**
     * True when an appointment order has a book date that parses to at most one hour (3,600,000
     * ms) from now, past dates included. A booking 45 minutes away gives 2,700,000 and returns
     * true. Parse errors or a missing order return false.
     */
    private boolean isAppointmentSoon() {
        try {
            OrderDetailRequestBean orderDetail = this.orderDetail;
            String bookDate = orderDetail.getBookDate();
            boolean timeSoon = orderDetail.isAppointmentOrder() && !TextUtils.isEmpty(bookDate) &&
                    DateUtils.parseDateDefault(bookDate).getTime() - System.currentTimeMillis() <= 60 * 60 * 1000;
            return timeSoon;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The two states in which updateOrderState refreshes the location and skips polling.
     */
    private boolean isPayingState(int state) {
        return state == 4102 || state == 4103;
    }

    /**
     * Carries the payment arguments into updateOrderState for the 4102/4103 non-prepay path, which
     * calls payOrder with both fields.
     */
    class PaymentParams {
        /**
         * Passed as payOrder's autoPay flag. onOrderDetailLoaded always sets it to false.
         */
        boolean autoPay;
        int businessType;

        PaymentParams(boolean autoPay, int businessType) {
            this.autoPay = autoPay;
            this.businessType = businessType;
        }
    }
}
