/*
 * Screen for an enterprise order awaiting payment. It reads orderId from the intent and asks the
 * presenter for the pay status, and the showPayOrderDetail callback then draws the route and picks
 * a dialog. For an enterprise pay method it calls initPay, and the balance dialog opens from
 * showBagInfo or showApiError. Otherwise EPPayDialog opens, and its confirm calls selectBag.
 * Choosing a channel in the balance dialog stores payChannel and calls preparePayOrder, whose
 * result in showPayResult either completes at once or starts a third-party payment. Success
 * callbacks and EventBus events for the same order lead to completePay, and payment or
 * price-change events re-query the status.
 */
package brarolin.dz.ep.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPPayInfo;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderPayResultBean;
import brarolin.dz.ep.bean.user.UserBagInfoBean;
import brarolin.dz.ep.component.event.OrderPayedEvent;
import brarolin.dz.ep.component.event.OrderFinishEvent;
import brarolin.dz.ep.component.event.ChangePriceEvent;
import brarolin.dz.ep.component.event.BackEndCancelEvent;
import brarolin.dz.ep.component.event.TailordPayEvent;
import brarolin.dz.ep.component.event.TaxiPayEvent;
import brarolin.dz.ep.contract.order.PayContract;
import brarolin.dz.ep.order.presenter.OrderPayPresenter;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.EPPayBottomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:企业待支付界面
 */
public class EPWaitingPayActivity extends BaseMVPActivity<PayContract.PayView, PayContract.PayPresenter> implements View.OnClickListener, PayContract.PayView {

    /**
     * Overwritten from the intent in initView; every event handler ignores events whose order id
     * differs from it.
     */
    private String orderId = "";
    private DZMap map;

    private ImageView alarmIcon;
    private ImageView locationIcon;

    private EPOrderDetailResultBean orderDetail;

    private MapMarkerManager routeHelper;

    /**
     * Fragment tag used for both dialogs.
     */
    private String tag = "EPWaintingPayActivity";


    /**
     * Both dialogs are kept so that repeated requests update the showing dialog instead of
     * stacking new ones.
     */
    EPPayDialog payDialog;
    PersonalPayDialog balanceDialog = null;
    private EPPayBottomView payBottomView;

    /**
     * Set by preparePay and read in showPayResult, so it must be assigned before the pay result
     * arrives.
     */
    private EPPayInfo payChannel;
    /**
     * Null until showBagInfo runs, in which case the balance shown is 0.
     */
    private UserBagInfoBean userBag;

    @Override
    protected PayContract.PayPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.ep_activity_waiting_pay);
        // Must come before the route helper is bound, because the map is created inside initView.
        initView(savedInstanceState);

        routeHelper = new MapMarkerManager();
        routeHelper.bindMap(map.getAMap());
        routeHelper.setIsEnterprise(true);
        LogAutoHelper.onActivityCreate(this);
    }

    private void initView(Bundle savedInstanceState) {

        map = (DZMap) findViewById(R.id.dzMap);
        map.createMap(savedInstanceState);
        MapOptions mapOptions = new MapOptions.MapOptionsBuilder()
                .setZoomLevel(16).setRotateEnabled(false).setTiltEnabled(false)
                .build();
        // The presenter receives the map and the zoom, rotate and tilt options before any status
        // query.
        presenter.init(this, map, mapOptions);
        map.getAMap().setMyLocationEnabled(false);

        findViewById(R.id.iv_back).setOnClickListener(this);
        alarmIcon = findViewById(R.id.iv_alarm);
        locationIcon = findViewById(R.id.iv_location);
        alarmIcon.setOnClickListener(this);
        locationIcon.setOnClickListener(this);

        orderId = getIntent().getStringExtra("orderId");
        // Without an order id the screen closes immediately and nothing is queried.
        if (!TextUtils.isEmpty(orderId)) {
            presenter.queryPayStatus(orderId);
        } else {
            finish();
        }

        payBottomView = (EPPayBottomView) this.findViewById(R.id.ebv_pay_bottom);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_alarm) {
            RouteNavigator.openHelper(true);
        } else if (i == R.id.iv_location) {
            // Needs both addresses. If the destination has neither an address nor a detail, only
            // the start point is framed; otherwise both points are.
            if (orderDetail != null && orderDetail.getStartAddr() != null && orderDetail.getEndAddr() != null) {
                try {
                    if (TextUtils.isEmpty(orderDetail.getEndAddr().getAddr()) && TextUtils.isEmpty(orderDetail.getEndAddr().getAddrDetail())) {
                        showStartPoint(orderDetail.getStartAddr());
                    } else {
                        drawRoute(orderDetail.getStartAddr(), orderDetail.getEndAddr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected PayContract.PayPresenter buildPresenter() {
        return new OrderPayPresenter(this);
    }

    @Override
    public void showPayOrderDetail(EPOrderDetailResultBean orderDetail) {

        this.orderDetail = orderDetail;

        if (orderDetail != null && orderDetail.isEditPrice()) {
            ToastUtils.showShortToast("订单金额有变更，请确认");
        }

        if (orderDetail.getStartAddr() != null && orderDetail.getEndAddr() != null) {
            showRouteOnMap(orderDetail.getStartAddr(), orderDetail.getEndAddr());
        }

        payBottomView.setOrderDetail(orderDetail);
        // Reads the field rather than the parameter, so a click after a refresh uses the newest
        // order.
        payBottomView.setOnPayBottomCLickListener(new EPPayBottomView.PayBottomClickListener() {
            @Override
            public void onPayClick() {
                if (EPWaitingPayActivity.this.orderDetail.isEntPayMethod()) {
                    showBalanceDialog(EPWaitingPayActivity.this.orderDetail);
                } else {
                    showPayDialog(EPWaitingPayActivity.this.orderDetail);
                }
            }
        });

        // For the enterprise method the balance dialog waits for initPay's result; otherwise the
        // pay dialog opens immediately.
        if (orderDetail.isEntPayMethod()) {
            presenter.initPay();
        } else {
            //展示订单支付弹窗
            showPayDialog(orderDetail);
        }
    }

    @Override
    public void showBagInfo(UserBagInfoBean bag) {
        this.userBag = bag;

        showBalanceDialog(orderDetail);
    }

    @Override
    public void showApiError(ApiException apiException) {
        // On error the balance dialog still opens, using the last known bag or a balance of 0.
        showBalanceDialog(orderDetail);
    }

    @Override
    public void showPayResult(EPOrderPayResultBean result) {
        // A third type of -1 completes the payment directly; any other value is passed to
        // startPayment along with the result.
        if (payChannel.getCurrentThirdType() == -1) {
            onPaySuccess();
        } else {
            presenter.startPayment(this, result, payChannel.getCurrentThirdType());
        }

    }

    @Override
    public void onPaySuccess() {
        completePay();
    }

    @Override
    public void hidePayLoading() {
        // Re-queries the status instead of hiding anything, so the view is refreshed from the
        // server.
        presenter.queryPayStatus(orderId);
    }

    /**
     * Finishes first, then the one-second guard stops a second call, for example from an event and
     * a success callback together, from repeating the toast and the navigation.
     */
    private void completePay() {
        if (!isFinishing()) {
            finish();
        }
        if (!isNotFastClick()) // 防止重复点击确定
        {
            return;

        }
        ToastUtils.showShortToast("订单已支付完成");
        EPRouter.openOrderDetailFromPay(this, orderId, true);
    }

    private void showPayDialog(EPOrderDetailResultBean orderDetail) {
        // A dialog that is still added is refreshed in place rather than shown again.
        if (payDialog != null && payDialog.isAdded()) {
            payDialog.updateOrder(orderDetail);
            return;
        }
        payDialog = EPPayDialog.getInstance();
        payDialog.setOrderDetail(orderDetail);
        payDialog.show(getSupportFragmentManager(), tag);
        // Confirming in the pay dialog requests the user's bag for this order.
        payDialog.setOnPayDialogClickListener(new EPPayDialog.PayDialogClickListener() {
            @Override
            public void onConfirm() {
                presenter.selectBag(orderId);
            }
        });
    }

    private void showBalanceDialog(EPOrderDetailResultBean orderDetail) {
        // The bag's balance as a double, or 0 before bag info has arrived.
        double balance = userBag != null ? userBag.getBalance().doubleValue() : 0;
        if (balanceDialog != null && balanceDialog.isAdded()) {
            balanceDialog.showOrder(orderDetail, balance);
        } else {
            balanceDialog = PersonalPayDialog.getInstance();
            balanceDialog.setOrderAndBalance(orderDetail, balance);
            balanceDialog.show(getSupportFragmentManager(), tag);
        }
        // Set again on every call so that the lambda captures the current order.
        balanceDialog.setOnPayDialogClickListener(payInfo -> preparePay(orderDetail, payInfo));
    }

    private void preparePay(EPOrderDetailResultBean orderDetail,EPPayInfo payInfo) {
        payChannel = payInfo;
        presenter.preparePayOrder(payChannel, orderDetail);
    }

    @Override
    public void showPayMessage(String message) {
        // The message is not shown; the screen just closes.
        finish();
    }

    private void showRouteOnMap(EPOrderDetailResultBean.StartAddrBean startAddr, EPOrderDetailResultBean.EndAddrBean endAddr) {
        try {
            // A marker is placed only for positive coordinates, and the label falls back to the
            // detail when the address is empty.
            if (startAddr != null && startAddr.getLat() > 0 && startAddr.getLon() > 0) {
                String startFullAddress = TextUtils.isEmpty(startAddr.getAddr()) ? startAddr.getAddrDetail() : startAddr.getAddr();
                routeHelper.showStartMarker(startFullAddress, new DZLatLon(startAddr.getLat(), startAddr.getLon()), false);
            }
            if (endAddr != null && endAddr.getLat() > 0 && endAddr.getLon() > 0) {
                String endFullAddress = TextUtils.isEmpty(endAddr.getAddr()) ? endAddr.getAddrDetail() : endAddr.getAddr();
                routeHelper.showEndMarkerWithArrow(endFullAddress, new DZLatLon(endAddr.getLat(), endAddr.getLon()), false);
            }

            // The route is framed even when a marker was skipped, and failures such as a null
            // address are caught here.
            drawRoute(startAddr, endAddr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawRoute(EPOrderDetailResultBean.StartAddrBean startAddr, EPOrderDetailResultBean.EndAddrBean endAddr) {
        try {
            // Bounds use this package's coordinate type, which differs from the DZLatLon type used
            // for the markers.
            com.ixdevan.module.base.bean.DZLatLon startPoint = new com.ixdevan.module.base.bean.DZLatLon(startAddr.getLat(), startAddr.getLon());
            com.ixdevan.module.base.bean.DZLatLon endPoint = new com.ixdevan.module.base.bean.DZLatLon(endAddr.getLat(), endAddr.getLon());
            List<com.ixdevan.module.base.bean.DZLatLon> dzLatLonList = new ArrayList<>();
            dzLatLonList.add(startPoint);
            dzLatLonList.add(endPoint);
            fitMapToPoints(dzLatLonList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Throws on a null start; the click handler's try block catches it.
     */
    private void showStartPoint(EPOrderDetailResultBean.StartAddrBean startAddr) throws Exception {
        com.ixdevan.module.base.bean.DZLatLon startPoint = new com.ixdevan.module.base.bean.DZLatLon(startAddr.getLat(), startAddr.getLon());
        List<com.ixdevan.module.base.bean.DZLatLon> dzLatLonList = new ArrayList<>();
        dzLatLonList.add(startPoint);
        fitMapToPoints(dzLatLonList);
    }

    private void fitMapToPoints(List<com.ixdevan.module.base.bean.DZLatLon> dzLatLonList) {
        // The 450dp bottom padding against 130dp on the other sides keeps the framed points in the
        // upper part of the screen.
        int left = DeviceUtils.dpToPx(130);
        int top = DeviceUtils.dpToPx(130);
        int right = DeviceUtils.dpToPx(130);
        int bottom = DeviceUtils.dpToPx(450);
        map.animateBounds(dzLatLonList, left, top, right, bottom);
    }

    @Override
    public void showPayLoading() {

        // A loading signal is treated as a successful payment.
        onPaySuccess();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the presenter after the superclass has handled it.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayed(OrderPayedEvent event) {
        if (!orderId.equals(event.getOrderId())) {
            return;
        }
        completePay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(OrderFinishEvent orderRef) {
        if (!orderId.equals(orderRef.getOrderId())) {
            return;
        }
        completePay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTailordPay(TailordPayEvent e) {
        if (!orderId.equals(e.getOrderId())) {
            return;
        }
        presenter.queryPayStatus(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTaxiPay(TaxiPayEvent e) {
        if (!orderId.equals(e.getOrderId())) {
            return;
        }
        presenter.queryPayStatus(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangePrice(ChangePriceEvent changePriceRef) {//改价
        if (!orderId.equals(changePriceRef.getOrderId())) {
            return;
        }
        presenter.queryPayStatus(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent cancelRef) {
        if (!orderId.equals(cancelRef.getOrderId())) {
            return;
        }
        // Cancellation from the server closes the screen after a toast.
        ToastUtils.showShortToast("订单已取消");
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();

        // Unregistered in onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        LogAutoHelper.onActivityDestroy(this);
    }

    // 快速点击判断
    private static long lastClickTime;

    /**
     * Every call updates lastClickTime, even one that is rejected. With a last time of 0, a call
     * at 5000 returns true, a call at 5600 returns false, and a call at 6500 also returns false,
     * because only 900 ms have passed.
     */
    public static boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        boolean result = false;
        if (time - lastClickTime >= 1000) {
            result = true;
        }
        lastClickTime = time;
        return result;
    }

    /**
     * The map callbacks required by the view interface do nothing, and the info-window methods
     * return null.
     */
    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition position) {

    }

    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onMarkerClicked(MarkerWrapper marker) {

    }

    @Override
    public void onCameraChange(DZCameraPosition position) {

    }
}
