/*
 * Screen for placing a tailored-car order. onCreate hands the launch intent to the presenter,
 * which fills the shared CallCarCommonBean; it then builds the map and views, and starts the price
 * estimate, the park-fee query and the forbidden-area check. The estimate result chooses the
 * single- or multiple-capacity view, sets the bottom sheet heights and zooms the map to fit above
 * the sheet. The order is submitted through the presenter, and showNewOrder routes on the result
 * code to a prepay dialog, the order page, a re-estimate or one of several dialogs. While the
 * prepay dialog is up, each onResume asks the server whether the order was cancelled.
 */
package com.torretro.brarolin.module.tailoredtaxi.callcar;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.model.vo.result.OrderPrePayConfirmBean;
import com.torretro.brarolin.model.vo.result.ParkFeeNoticeBean;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.prepay.PrePayDialog;
import com.torretro.brarolin.module.prepay.PrePayInfo;
import com.torretro.brarolin.module.prepay.PrePayManager;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCapacityBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCompanyBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.TailoredEstimatePriceResponseBean;
import com.torretro.brarolin.module.tailoredtaxi.behavior.TailoredBottomSheetBehavior;
import com.torretro.brarolin.module.tailoredtaxi.callback.MultipleTransportCompanyCallback;
import com.torretro.brarolin.module.tailoredtaxi.view.AloneTransportCapacityView;
import com.torretro.brarolin.module.tailoredtaxi.view.MultipleTransportCapacityView;
import com.torretro.brarolin.module.tailoredtaxi.view.TailoredCallCarBottomView;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.ForbidChecker;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.ui.activity.SelectPassengerNewActivity;
import brarolin.dz.business.core.dialog.ForbidOrderDialog;
import brarolin.dz.business.core.http.exception.ApiException;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @描述 定制车叫车页面
 */

public class TailoredCarCallCarActivity extends BaseMVPActivity implements CallCarContract.View2 {
    /**
     * 地图容器
     */
    private DZMap map;
    /**
     * 香蕉皮部分 起点和终点控件
     **/
    private TextView startAddressView, endAddressView;
    /**
     * 底部发叫车部分布局
     **/
    private NestedScrollView scrollView;
    /**
     * 底部可拖动部分；记录底部高度，用于地图缩放
     **/
    private int peekHeight;
    /**
     * 底部折叠状态和中间状态的高度比例
     **/
    private double peekRatio = 0.3, middleRatio = 0.8;
    /**
     * 叫车信息构造类
     */
    private CallCarCommonBean callCarBean;
    /**
     * 单一运力
     */
    private AloneTransportCapacityView aloneCapacityView;
    /**
     * 多运力
     */
    private MultipleTransportCapacityView multipleCapacityView;
    /**
     * 呼叫运力选择
     */
    private MultipleTransportCompanyCallback capacitySelectListener = new MultipleTransportCompanyCallback() {
        // Both capacity views share this listener. The loaded companies go to the bottom view's
        // price display and are stored on callCarBean, so later steps that read the bean see the
        // same list.
        @Override
        public void onCompaniesLoaded(List<MultipleTransportCompanyBean> list) {
            //加载运力选择
            bottomView.updateEstimatePrice(list);
            callCarBean.setTransportCompanyBeanList(list);
        }
    };
    /**
     * 底部可拖动视图behavior
     **/
    private TailoredBottomSheetBehavior bottomSheetBehavior;

    /**
     * Every presenter call in this class casts to CallCarContract.Presenter, so this must return
     * an instance of that contract.
     */
    protected CallCarContract.Presenter newPresenter() {
        return new TailoredCallCarPresenter(this);
    }

    private TailoredCallCarBottomView bottomView;
    private LinearLayout couponLayout;

    private PrePayManager payHandler;
    private PrePayDialog prepayDialog;
    /**
     * Set by showNewOrder; read by goToOrderDetail and by the cancellation check in onResume.
     */
    NewOrderV2ResultBean.DataBean createdOrder;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with map.createMap(savedInstanceState) in initMap, so that the map state survives
        // recreation.
        map.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty click listener consumes taps on the shadow, so they do not reach the views
        // beneath it.
        setContentView(R.layout.activity_tailored_callcar);
        //拦截阴影区域的点击
        findViewById(R.id.iv_tailored_call_car_shadow)
                .setOnClickListener(v -> {
                });
        Intent intent = getIntent();
        // Without an intent there is no order data, so the screen closes. The order of steps
        // matters: the bean must be filled before initMap, because initMap calls onAddrChanging,
        // which reads the start and end addresses. The map must exist before the presenter's
        // initMap and route-marker calls.
        if (intent != null) {
            callCarBean = new CallCarCommonBean();
            //解析数据放到bean中
            ((CallCarContract.Presenter) presenter).initFromIntent(intent, callCarBean);
            initMap(savedInstanceState);
            ((CallCarContract.Presenter) presenter).initMap();
            ((CallCarContract.Presenter) presenter).showRouteMarkers(callCarBean.getStartAddr(), callCarBean.getEndAddr(), callCarBean.getServiceCarType());
            ((CallCarContract.Presenter) presenter).estimatePrice(this);
            ((CallCarContract.Presenter) presenter).queryParkFeeNotice(callCarBean.getStartAddr().getAddr());
            // The checker is created only here, which is why onAddrChanged guards against null for
            // any call that comes before this point.
            forbidChecker = new ForbidChecker();
            forbidChecker.setOnCheckForbidListener(new ForbidChecker.OnForbidListener() {
                @Override
                public void onForbid(ApiException e) {
                    showError(e);
                }
            });
            // Runs the first forbidden-area check for the addresses and time that came from the
            // intent.
            onAddrChanged();

        } else {
            finish();
        }
    }

    private void showError(ApiException e) {
        showErrorDialog(e.message);
    }

    @Override
    public void onAddrChanged() {
        if (forbidChecker != null) {
            // The book date is part of the check, so onTimeChanged calls this again after the user
            // changes the time.
            forbidChecker.checkForbidFence(String.valueOf(callCarBean.getBusinessType()), callCarBean.getBookDate(), callCarBean.getStartAddr(), callCarBean.getEndAddr());
        }
    }

    /**
     * 初始化地图数据
     *
     * @param savedInstanceState 包含有上次地图状态的Bundle
     */
    private void initMap(Bundle savedInstanceState) {
        map = findViewById(R.id.tailored_car_map);
        // Passing the saved bundle lets the map restore the state written in onSaveInstanceState.
        map.createMap(savedInstanceState);

        ((CallCarContract.Presenter) presenter).init(this, map,
                new MapOptions.MapOptionsBuilder()
                        .setZoomLevel(14)
                        .setStyleName(MapStyleFiles.getGaoDeMapPath())
                        .setZoomGesturesEnabled(true)
                        .setTiltEnabled(false)
                        .build());
        map.getAMap().setMyLocationEnabled(false);

        /*香蕉皮头部的起点和终点控件*/
        startAddressView = findViewById(R.id.tv_tailored_call_car_start_address);
        endAddressView = findViewById(R.id.tv_tailored_call_car_end_address);
        // Fills the two address labels at once; the bean must already hold non-null start and end
        // addresses.
        onAddrChanging();

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_open_banner).setOnClickListener(this::onBannerClick);
        findViewById(R.id.iv_tailored_alarm).setOnClickListener(v -> RouteNavigator.openHelper(false));
        findViewById(R.id.iv_tailored_location).setOnClickListener(this::onLocationClick);

        scrollView = findViewById(R.id.nested_scroll_view);
        bottomView = findViewById(R.id.bottom_layout);
        bottomView.setOnTailoredCallCarBottomClickListente(bottomClickListener);
        bottomView.setCallCarData(callCarBean);
        couponLayout = findViewById(R.id.ll_coupon);
        RelativeLayout fadeView = findViewById(R.id.rl_address_info);
        View topPlaceholderView = findViewById(R.id.v_top_placeholder);
        //底部布局拖动behavior
        bottomSheetBehavior = TailoredBottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        //单运力区
        aloneCapacityView = findViewById(R.id.alone_transport_capacity_view);
        //多运力区
        multipleCapacityView = findViewById(R.id.multiple_transport_capacity_view);
        aloneCapacityView.setTransportCapacitySelectListener(capacitySelectListener);
        multipleCapacityView.setTransportCapacitySelectListener(capacitySelectListener);
        // Only state 3 shows the address header and the top placeholder. States 6 and 4 recompute
        // peekHeight from middleRatio and peekRatio and rezoom the map to fit above that height;
        // any other state leaves peekHeight unchanged. For example, with a content height of
        // 1425px, state 6 gives 1140 and state 4 gives 427.
        bottomSheetBehavior.setBottomSheetCallback(new TailoredBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                fadeView.setVisibility(newState == 3 ? View.VISIBLE : View.GONE);
                topPlaceholderView.setVisibility(newState == 3 ? View.VISIBLE : View.GONE);

                //底部列表高度改变 地图缩放到可见区域
                if (newState != 3) {
                    if (newState == 6) {
                        peekHeight = (int) (getContentHeightPx() * middleRatio);
                        ((CallCarContract.Presenter) presenter).zoomToPoints(peekHeight);
                    } else if (newState == 4) {
                        peekHeight = (int) (getContentHeightPx() * peekRatio);
                        ((CallCarContract.Presenter) presenter).zoomToPoints(peekHeight);
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

    }

    /**
     * Back and the banner button both just close the screen.
     */
    private void onBackClick(View v) {
        finish();
    }


    private void onBannerClick(View v) {
        finish();
    }

    /**
     * Rezooms to the start and end markers, using the peekHeight from the last sheet state change
     * or the last estimate.
     */
    private void onLocationClick(View v) {
        //起点和终点的标注
        ((CallCarContract.Presenter) presenter).zoomToPoints(peekHeight);
    }

    /**
     * Neither the info window nor its contents supplies a custom view; both return null.
     */
    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        return null;
    }

    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onMarkerClicked(MarkerWrapper marker) {

    }

    @Override
    public void onCameraChange(DZCameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition position) {

    }

    @Override
    public void onAddrChanging() {
        startAddressView.setText(callCarBean.getStartAddr().getAddr());
        endAddressView.setText(callCarBean.getEndAddr().getAddr());

    }

    @Override
    public void showParkFeeNotice(ParkFeeNoticeBean parkFeeNoticeBean) {
        // The notice text and link are handed to the bottom view; hideParkFeeNotice removes the
        // tip again.
        bottomView.setParkFeeTip(parkFeeNoticeBean.getText(), parkFeeNoticeBean.getLink());
    }

    @Override
    public void hideParkFeeNotice() {
        bottomView.hideParkFeeTip();
    }


    /**
     * 切换单运力/多运力视图
     */
    private void setMultipleMode(boolean isMultiple) {
        aloneCapacityView.setVisibility(isMultiple ? View.GONE : View.VISIBLE);
        multipleCapacityView.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((CallCarContract.Presenter) presenter).onResume();
        // Heights are applied and the map zoomed only on the first resume. Later resumes keep
        // whatever heights the estimate or the sheet state set.
        if (!initialized) {
            applyBottomSheetHeights();
            ((CallCarContract.Presenter) presenter).zoomToPoints(peekHeight);
            initialized = true;
        }
        // Runs on every resume, but acts only while the prepay dialog is visible.
        checkCancelledOrder();
    }


    private void checkCancelledOrder() {
        //预支付弹窗显示时，检查订单是否已被取消
        if (isPrepayShowing()) {

            // The query needs an order id. It runs with finalConfirm and payType both 0, and only
            // a cancelled result acts: the dialog is dismissed, a toast is shown and the screen
            // finishes one second later on the main thread. Request errors are ignored.
            if (createdOrder != null && !TextUtils.isEmpty(createdOrder.getOrderId())) {

                JSONObject object = new JSONObject();
                object.put("finalConfirm", 0);
                object.put("payType", 0);
                object.put("orderId", createdOrder.getOrderId());
                new OrderApi().confirmPrePay(object, new BaseStateSubscriber<OrderPrePayConfirmBean>() {
                    @Override
                    public void onSuccess(OrderPrePayConfirmBean data) {
                        if (data.isOrderCancelled()) {
                            dismissPrepayDialog();
                            ToastUtils.showShortToast("订单已取消");
                            Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::finishActivity);
                        }
                    }

                    private void finishActivity(Long aLong) throws Exception {
                        getActivity().finish();
                    }

                    @Override
                    protected void showError(ApiException error) {

                    }
                });
            }

        }

    }


    /**
     * False until the first onResume has applied the bottom sheet heights.
     */
    boolean initialized;

    /**
     * 应用底部列表的高度
     */
    private void applyBottomSheetHeights() {
        // Heights are fractions of getContentHeightPx, truncated by the int cast. For example, a
        // content height of 1425 with peekRatio 0.3 gives a peek height of 427 (from 427.5), and
        // middleRatio 0.8 gives 1140.
        peekHeight = (int) (getContentHeightPx() * peekRatio);
        bottomSheetBehavior.setPeekHeight((int) (getContentHeightPx() * peekRatio));
        bottomSheetBehavior.setMiddleHeight((int) (getContentHeightPx() * middleRatio));
    }


    /**
     * 打开乘客临时选择
     */
    private void openPassengerSelect() {
        // The previously chosen passenger is passed along only if one is set. Request code 4128 is
        // matched in onActivityResult to read the selection back.
        Intent passengerIntent = new Intent();
        passengerIntent.setClass(getContext(), SelectPassengerNewActivity.class);
        //传入的乘客信息 改变选中状态
        if (callCarBean.getRideMan() != null) {
            passengerIntent.putExtra("beforeContact", callCarBean.getRideMan());
        }

        startActivityForResult(passengerIntent, 4128);
        overridePendingTransition(com.torretro.brarolin.R.anim.activity_up_open, 0);
    }

    /**
     * 获取内容区域的高度：屏幕高度减去固定的头部和底部高度
     */
    private int getContentHeightPx() {
        // Subtracts 50dp and 115dp from the screen height; every sheet height and zoom offset in
        // this class is a fraction of this value.
        return DeviceUtils.getScreenY() - DeviceUtils.dpToPx(50.0F) - DeviceUtils.dpToPx(115.0F);
    }

    /**
     * 底部叫车区的点击回调
     */
    private TailoredCallCarBottomView.TailoredCallCarBottomClickListener bottomClickListener = new TailoredCallCarBottomView.TailoredCallCarBottomClickListener() {
        @Override
        public void onSelectPassenger() {

            openPassengerSelect();
        }

        @Override
        public void onCallClick() {
            //确定后，提交订单

            ((CallCarContract.Presenter) presenter).submitOrder();
        }

        @Override
        public void onTimeChanged() {
            ((CallCarContract.Presenter) presenter).estimatePrice(TailoredCarCallCarActivity.this);
            onAddrChanged();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        ((CallCarContract.Presenter) presenter).onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter, closes the prepay dialog, cancels any pending forbidden-area
        // check and closes the last error dialog.
        super.onDestroy();
        ((CallCarContract.Presenter) presenter).onDestroy();
        dismissPrepayDialog();
        if (forbidChecker != null) {
            forbidChecker.cancel();
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and code 4128 are needed. The contact-passenger-first flag defaults
        // to true when the extra is absent, and the passenger is stored on the bean and shown in
        // the bottom view.
        if (resultCode == RESULT_OK && requestCode == 4128) {
            if (data != null) {
                ContactBean contactBean = data.getParcelableExtra("EXTRA_DATA");
                boolean shouldSave = data.getBooleanExtra("EXTRA_CONTACT_PASSENGER_FIRST", true);
                callCarBean.setRideMan(contactBean);
                callCarBean.setContactPassengerFirst(shouldSave);
                bottomView.setPassenger(contactBean);
            }
        }
        // Code 1010 is not gated on the result code; it is forwarded only if a pay request has
        // created payHandler.
        if (requestCode == 1010) {
            if (payHandler != null) {
                payHandler.handlePayResult(resultCode, data, this, callCarBean.getStartAddr().getAddr());
            }
        }
    }

    @Override//估价之后返回预估数据
    public void showEstimatePrice(TailoredEstimatePriceResponseBean response) {
        // Multiple capacity raises peekRatio to 0.45 and passes the list on only when it is
        // non-empty; single capacity uses 0.3 and passes the list as it is. The heights are then
        // reapplied, so with a content height of 1425, multiple mode peeks at 641 and single mode
        // at 427.
        boolean multiple = response.isMultipleTransportCapacity();
        //是否走多运力
        setMultipleMode(multiple);
        //预估车型列表
        List<MultipleTransportCapacityBean> capacityBeanList = response.getMultipleEstimateRideList();
        if (multiple) {
            peekRatio = 0.45;
            if (capacityBeanList != null && !capacityBeanList.isEmpty()) {
                multipleCapacityView.setData((ArrayList<MultipleTransportCapacityBean>) capacityBeanList);
            }
        } else {
            peekRatio = 0.3;
            aloneCapacityView.setData((ArrayList<MultipleTransportCapacityBean>) capacityBeanList);
        }

        applyBottomSheetHeights();
        ((CallCarContract.Presenter) presenter).zoomToPoints(peekHeight);
        //显示优惠券文案
        setCouponInfo(response);
    }

    @Override
    public void getEstimatePriceError() {
        finish();
    }

    @Override
    public void showNewOrder(NewOrderV2ResultBean.DataBean orderNetBean) {
        // Stored before the switch, so the prepay flow and goToOrderDetail can use it.
        this.createdOrder = orderNetBean;


        int code = orderNetBean.getCode();
        // Code 0 is success and leads to prepay or the search page. Code 3 re-estimates and shows
        // the server message. Code 6 offers customer service. Code 5 shows the isolation or order
        // dialog. Code 1 and any unlisted code show the order dialog.
        switch (code) {
            case 0:
                //下单成功
                if (orderNetBean.isPrePayOrder()) {
                    //是否显示预支付弹窗
                    showPrepay(orderNetBean);
                } else {
                    goToOrderDetail();
                }

                break;
            case 3:
                //重新估价
                ((CallCarContract.Presenter) presenter).estimatePrice(this);
                ToastUtils.showShortToast(orderNetBean.getMessage());
                break;
            case 6:
                //禁止下单弹出框
                showContactDialog(orderNetBean.getDialog().getText());
                break;

            case 5:
                /*隔离订单 -- 弹窗提示 dialog.text，按钮为“知道了”*/
                if (orderNetBean.isIsolate()) {
                    showIsolateDialog(orderNetBean);
                } else {
                    showOrderDialog(orderNetBean);
                }
                break;
            case 1:
            default:
                showOrderDialog(orderNetBean);
                break;

        }
    }

    @Override
    public void showOrderError(ApiException e) {
        // Only status 10 is shown to the user; other order errors pass silently here.
        if (e.status == 10) {

            showErrorDialog(e.message);
        }
    }


    /**
     * orderDialog 隔离订单 显示我知道了dialog
     */
    private void showIsolateDialog(NewOrderV2ResultBean.DataBean orderNetBean) {
        // Isolated orders get a single dismiss button and no link to the order.
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(orderNetBean.getDialog().getText())
                .setNegativeButton("知道了", this::onIsolateDismiss)
                .show();
    }


    private void onIsolateDismiss(DialogInterface d, int which) {
        d.dismiss();
    }


    /**
     * 普通下单弹窗  去查看
     */
    private void showOrderDialog(NewOrderV2ResultBean.DataBean orderNetBean) {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(orderNetBean.getDialog().getText())
                .setPositiveButton("去查看", (d, which) -> onOrderDialogGo(orderNetBean, d, which))
                .setNegativeButton("知道了", this::onOrderDismiss)
                .show();
    }

    private void onOrderDialogGo(NewOrderV2ResultBean.DataBean orderNetBean, DialogInterface d, int which) {
        // The order page opens only for codes 1 and 5; for other codes that reach this dialog, the
        // button just dismisses it.
        if (orderNetBean.getCode() == 1 || orderNetBean.getCode() == 5) {
            //打开对应的订单页面
            AppNavigator.openOrderFallback(getActivity(), orderNetBean.getOrderType(), orderNetBean.getStatus(), orderNetBean.getOrderId());
        }

        d.dismiss();
    }


    private void onOrderDismiss(DialogInterface d, int which) {
        d.dismiss();
    }

    /**
     * 下单被禁止 联系客服的dialog
     */
    public void showContactDialog(String text) {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(text)
                .setPositiveButton("联系客服", (d, which) -> callService(d, which))
                .setNegativeButton("取消", this::onCancelDismiss)
                .show();
    }

    private void callService(DialogInterface d, int which) {
        // The dialog is dismissed right away; makeCall runs once the permission request emits its
        // result.
        new RxPermissions(this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(this::makeCall);
        d.dismiss();
    }

    private void makeCall(Boolean granted) throws Exception {
        CallUtil.call(getContext(), "55501");
    }


    private void onCancelDismiss(DialogInterface d, int which) {
        d.dismiss();
    }

    private void goToOrderDetail() {
        // Does nothing if no order was created. Otherwise it opens the car-search page with the
        // order id and dispatch types, and closes this screen.
        if (createdOrder != null) {

            ArrayList<Integer> dispatchTypes = (ArrayList<Integer>) createdOrder.getDispatchTypes();

            AppNavigator.openTailoredSearchCarPage(this, createdOrder.getOrderId(), dispatchTypes);
            finish();
        }
    }


    private void setCouponInfo(TailoredEstimatePriceResponseBean response) {
        // When a coupon is available, the scroll view is pushed down 40dp to make room for the
        // coupon bar; otherwise its margin is reset to 0. For example, 2 coupons worth up to 15
        // give "你有2张券  最多可减15元", with 15 styled white at 17px by FontTagHandler. The catch falls
        // back to the same text without the dzfont tag.
        boolean show = response.isHaveAvailableCoupon();
        couponLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        params.topMargin = show ? DeviceUtils.dpToPx(40.0F) : 0;
        scrollView.setLayoutParams(params);
        if (show) {
            TextView couponText = findViewById(R.id.tv_tailored_coupon_info);
            String text;
            try {
                text = "你有" + response.getAvailableCouponQuantity() + "张券  最多可减<dzfont color=#FFFFFF size=17px>" + response.getAvailableCouponMaxValue() + "</dzfont>元";
            } catch (Exception e) {
                text = "你有" + response.getAvailableCouponQuantity() + "张券  最多可减" + response.getAvailableCouponMaxValue() + "元";
                e.printStackTrace();

            }
            couponText.setText(Html.fromHtml(text, null, new FontTagHandler()));
        }
    }

    /**
     * A missing or non-positive prepay price, or an empty order id, stops here with a toast and no
     * dialog. The dialog cannot be dismissed by the user. Confirming creates the PrePayManager
     * that onActivityResult forwards to, and abandoning cancels the order on the server.
     */
    private void showPrepay(NewOrderV2ResultBean.DataBean orderNetBean) {
        //支持先付费
        if (orderNetBean.getPrepayPrice() == null || orderNetBean.getPrepayPrice() <= 0.0) {
            ToastUtils.showShortToast("预支付金额有误!!!");
            return;
        }
        if (TextUtils.isEmpty(orderNetBean.getOrderId())) {
            ToastUtils.showShortToast("订单有误!!");
            return;
        }
        prepayDialog = PrePayDialog.getInstance();
        prepayDialog.setOrderDetail(orderNetBean);
        prepayDialog.setOnPayDialogClickListener(new PrePayDialog.PayDialogListener() {
            @Override
            public void onPayConfirmed(PrePayInfo orderInfo) {
                payHandler = new PrePayManager();
                payHandler.requestPay(getActivity(), orderInfo);
                payHandler.setOnPayResultListener(payResultListener);
            }

            @Override
            public void onPayAbandoned(PrePayInfo orderInfo) {
                cancelOrder(orderInfo.getOrderId());
            }
        });
        prepayDialog.show(getSupportFragmentManager(), "prepay");
        prepayDialog.setCancelable(false);
    }

    /**
     * Successful payment goes on to the car-search page. A failed payment opens the order in
     * progress and closes this screen.
     */
    private PrePayManager.PayResultListener payResultListener = new PrePayManager.PayResultListener() {
        @Override
        public void onSuccess(String orderId) {
            dismissPrepayDialog();
            goToOrderDetail();
        }

        @Override
        public void onFailure(String orderId) {
            AppNavigator.openUnderWayOrder(getActivity(), orderId);
            getActivity().finish();
        }
    };


    /**
     * Used by checkCancelledOrder to limit the cancellation query to the time the prepay dialog is
     * on screen.
     */
    private boolean isPrepayShowing() {
        return prepayDialog != null && prepayDialog.isVisible();
    }

    private void cancelOrder(String orderId) {
        // The cancel result is ignored; nothing on this screen changes after the request.
        new OrderApi().cancelOrderV4(orderId, 0, new BaseStateSubscriber() {
            @Override
            public void onSuccess(Object data) {

            }
        });
    }

    private void dismissPrepayDialog() {
        // The dialog is dismissed only while the activity is alive and the dialog is still
        // attached to a fragment manager. The field is cleared only after a dismiss, and any
        // exception is just logged.
        try {
            if (prepayDialog != null
                    && !getActivity().isDestroyed()
                    && prepayDialog.getFragmentManager() != null) {
                prepayDialog.dismiss();
                prepayDialog = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ForbidChecker forbidChecker;
    private Dialog errorDialog;

    /**
     * No dialog is shown once the activity is finishing. The reference is kept so onDestroy can
     * close it; a newer dialog replaces the reference.
     */
    private void showErrorDialog(String text) {
        if (isFinishing()) {
            return;
        }
        errorDialog = new ForbidOrderDialog().showForbidOrderDialog(this, text);
    }
}
