/*
 * Shows the waiting-for-pickup screen for one order, named by the "orderId" intent extra; without
 * that extra the screen closes at once. onCreate inflates the layout, creates an
 * OrderDetailPresenter, sets up the map and asks the binder for the order. Results arrive through
 * onOrderDetail, onError, onCancelResult and onRetry. A detail is stored, fills the driver panel,
 * starts a countdown that hands over to OrderDetailActivity, and adds labelled start and end
 * markers. Cancel events from the event bus reach a Handler, which closes the screen only if the
 * order id matches.
 */
package com.torretro.brarolin.suzhou.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.suzhou.R;
import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.event.OrderStatus;
import com.torretro.brarolin.suzhou.presenter.order.OrderDetailPresenter;
import com.torretro.brarolin.suzhou.presenter.order.contract.OrderCancelContract;
import com.torretro.brarolin.suzhou.widget.SuZhouDriverInfoView;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 等待接驾
 */
public class MovingCarActivity extends BaseTitleBarActivity implements OrderCancelContract.Presenter {

    private SuZhouDriverInfoView driverInfoView;
    private DZMap mapView;
    /**
     * Assigned in onOrderDetail and null until the first detail arrives; the call and locate
     * clicks check it before use.
     */
    private OrderDetailBean orderDetail;
    private String orderId;
    /**
     * Parsed in onOrderDetail from GPS strings that hold longitude first and latitude second.
     */
    private LatLng startLatLng, endLatLng;
    /**
     * Assigned only in setBinder and used without a null check, so it must be set before onCreate
     * reaches initMap.
     */
    private OrderCancelContract.View2 presenter;
    /**
     * Created in startWaitingCountdown and cancelled in onDestroy, so onFinish cannot open another
     * screen after this one is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created with the no-argument constructor during field initialisation, so it handles messages
     * on the thread that built the activity. Each message carries an order id in obj and is
     * dropped unless it equals this screen's orderId, which ignores other orders and any event
     * that arrives before orderId is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String orderId = (String) msg.obj;
            if ( TextUtils.isEmpty(MovingCarActivity.this.orderId)
                 || !MovingCarActivity.this.orderId.equals(orderId)) {
                return;
            }
            switch (msg.what) {
                // Posted by onOrderStatusCallback for ORDER_CANCELED: show the cancelled notice and
                // close.
                case 50: {
                    ToastUtils.showShortToast("订单已取消");
                    finish();
                    break;
                }
            }
        }
    };

    /**
     * The header's right text is set to cancel-order in onCreate; this passes the current id to
     * the binder's showMessage and does nothing when no id was supplied.
     */
    @Override
    protected void onHeaderRightAction() {
        if ( TextUtils.isEmpty(orderId)) {
            return;
        }
        presenter.showMessage(orderId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Stores the map's state in the same bundle that createMap reads back in initMap.
        mapView.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflated as a separate view so the same root can be handed to the presenter's bindView.
        View view = LayoutInflater.from(this).inflate(R.layout.suzhou_activity_moving_car, null);
        setContentView(view);

        OrderDetailPresenter presenter = new OrderDetailPresenter(this, this);
        presenter.bindView(view);

        setEnableEvent(true);
        setHeaderLeftTitle("等待接驾");
        setHeaderRightText("取消订单");

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        // Nothing can be loaded without an id, so the screen closes; the creation log is still
        // written before returning.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }

        // Runs before showOrderId so mapView and driverInfoView are bound before the order query
        // can call back into onOrderDetail.
        initMap(savedInstanceState);
        this.presenter.showOrderId(orderId);

        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Binds the driver panel and map, restores the map from the saved state and configures it at
     * zoom 14 with tilt and rotation off, then wires the panel clicks and the locate button.
     */
    private void initMap(Bundle savedInstanceState)
    {
        driverInfoView = (SuZhouDriverInfoView) findViewById(R.id.mDriverInfoView);
        mapView = (DZMap) findViewById(R.id.map);
        mapView.createMap(savedInstanceState);

        //地图的配置
        MapConfig config = new MapConfig.Builder()
                .setZoomLevel(14)
                .setTiltEnabled(false)
                .setRotateEnabled(false)
                .build();
        presenter.initMap(mapView, config);

        driverInfoView.setDriverInfoViewClickListener(this::onHeaderRightTextClick);

        findViewById(R.id.iv_location).setOnClickListener(this::onHeaderRightIconClick);
    }

    /**
     * The call button dials the driver only after a detail with a non-empty phone number has
     * arrived; the reward button only shows a not-available toast.
     */
    private void onHeaderRightTextClick(View view)
    {
        if (view.getId() == R.id.iv_Call)
        {
           if (orderDetail==null)return;
            if ( !TextUtils.isEmpty( orderDetail.getDriverPhone() )) {
                callPhone(orderDetail.getDriverPhone());
            }
        }else if (view.getId() == R.id.iv_Reward){
            ToastUtils.showShortToast("该城市暂未开通打赏");
        }
    }

    private void onHeaderRightIconClick(View view)
    {
        // The locate button does nothing until a detail has arrived.
        if (orderDetail == null) return;
        presenter.showLoading();
    }

    @Override
    public void setBinder(OrderCancelContract.View2 binder) {

        this.presenter = binder;
    }

    /**
     * Called only from onOrderDetail after orderDetail is set, so the place names can be read. A
     * marker is added for each coordinate that was parsed, and 2000 ms later fitMapToMarkers
     * clears and reloads the map.
     */
    private void onCommonUsedSaved()
    {
        if (startLatLng!=null){
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.amap_start);
            String orderStartText = orderDetail.getStartPlace();
            Bitmap bitmap2 = createPlaceBitmap(orderStartText, bitmap1);
            presenter.getDZMap().setMarkerClickListener(MarkerHelper.createStartMarker(new DZLatLon(startLatLng.latitude,startLatLng.longitude), bitmap2));
        }
        if (endLatLng != null) {
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.amap_end);
            String orderEndText = orderDetail.getEndPlace();
            Bitmap bitmap2 = createPlaceBitmap(orderEndText, bitmap1);
            presenter.getDZMap().setMarkerClickListener(MarkerHelper.createEndMarker(new DZLatLon(endLatLng.latitude,endLatLng.longitude), bitmap2));
        }
        mapView.postDelayed(this::fitMapToMarkers, 2000);
    }

    private void fitMapToMarkers()
    {
        mapView.clearCache();
        mapView.reloadMap3();
        presenter.showLoading();
    }

    /**
     * Widens the icon into a strip of placeName.length()*fontSize blank pixels, then the icon,
     * then an equally wide text area. Example: a 40×60 icon, a 5-character name and fontSize 42
     * give width 40+420=460; the icon is drawn at x=210, and the text starts at x=250 on baseline
     * y=50. The icon stays centred in the bitmap.
     */
    private Bitmap createPlaceBitmap(String placeName, Bitmap mapMarkerBitmap) {

        // With no name there is nothing to draw, so the plain icon is returned unchanged.
        if (TextUtils.isEmpty(placeName)) return mapMarkerBitmap;
        int fontSize = (int) getResources().getDimension(R.dimen.text_14sp);
        int width = mapMarkerBitmap.getWidth() + placeName.length() * fontSize * 2;
        int height = mapMarkerBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bitmapPaint = new Paint();
        canvas.drawBitmap(mapMarkerBitmap, placeName.length() * fontSize, 0, bitmapPaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#4A4A4A"));
        textPaint.setTextSize(fontSize);
        canvas.drawText(placeName, mapMarkerBitmap.getWidth() + placeName.length() * fontSize, height - 10,
                textPaint);
        return bitmap;
    }

    /**
     * 查询订单的回调
     */
    @Override
    public void onOrderDetail(OrderDetailBean orderDetail) {

       this.orderDetail = orderDetail;
       driverInfoView.setViewData(orderDetail);

       // Started before the GPS parse, so it also runs when parsing fails; the screen then
       // finishes, and onDestroy cancels the timer.
       startWaitingCountdown(orderDetail.getWaitingSeconds());

         String start_Gps = "";
         String end_Gps="";
        try{
           start_Gps = orderDetail.getStartGps();
           end_Gps = orderDetail.getEndGps();
            String[] siteTokens =  start_Gps.split(",");
            String[] eiteTokens =  end_Gps.split(",");
             // Index 1 is latitude and index 0 is longitude, so "120.6,31.3" becomes LatLng(31.3,
             // 120.6). A null string, a missing comma or a non-number throws into the catch, which
             // shows a toast and closes the screen without adding markers.
             startLatLng = new LatLng(Double.parseDouble(  siteTokens[1] )  , Double.parseDouble(  siteTokens[0] ));
            endLatLng = new com.amap.api.maps.model.LatLng( Double.parseDouble(eiteTokens[1]) , Double.parseDouble(eiteTokens[0]));
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortToast("数据异常!");
            finish();
            return;
        }
        onCommonUsedSaved();
    }

    /**
     * Counts down waitingSeconds with one-second ticks that do nothing. When it ends, it opens
     * OrderDetailActivity for the same order and closes this screen. A value of zero or less
     * finishes straight away when start is called.
     */
    private void startWaitingCountdown(int waitingSeconds) {

        countDownTimer = new CountDownTimer(waitingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { }
            @Override
            public void onFinish() {
                Intent intent = new Intent();
                intent.setClass(MovingCarActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * 订单接口回调错误
     */
    @Override
    public void onError(Object e)
    {
        ToastUtils.showShortToast("获取订单信息失败！");
        finish();
    }

    /**
     * 取消订单
     */
    @Override
    public void onCancelResult(OrderCancelResultBean bean) {

        if (bean.isOk()) {
            ToastUtils.showShortToast("取消成功");
            finish();
        } else {
            // When the server gives no number, the call button only closes the dialog.
            String phone = bean.getTelephone();
            // Uses the built-in cancel-failure text when the server sends no dialog or an empty
            // one.
            String message = bean.getDialog() == null
                    || TextUtils.isEmpty(bean.getDialog().getText())
                    ? getString(R.string.suzhou_dialog_message_cancel_fail)
                    : bean.getDialog().getText();
            new CommonDialog.MessageDialogBuilder(this)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.suzhou_dialog_button_cancle_default),
                            (dialog, which) -> dismissDialog(dialog, which))
                    .setNegativeButton(getString(R.string.suzhou_dialog_button_callphone),
                            (dialog, which) -> callPhoneAndDismiss(phone, dialog, which))
                    .show();
        }
    }

    private static  void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
    }

    private void callPhoneAndDismiss(String phone, DialogInterface dialog, int which) {

        callPhone(phone);
        dialog.dismiss();
    }

    @Override
    public void onRetry() {
        ToastUtils.showShortToast("取消失败!");
    }

    private void callPhone(final String phone) {

        // An empty number is ignored. Otherwise CALL_PHONE is requested at runtime, and the grant
        // result goes to makeCall.
        if (TextUtils.isEmpty(phone)) return;
        new RxPermissions(MovingCarActivity.this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> makeCall(phone, granted));
    }

    /**
     * 拨打电话
     */
    private void makeCall(final String phone, Boolean granted) throws Exception {

        if (granted) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            // ACTION_CALL needs this permission, so it is checked again just before dialling; if
            // it is not held, the call is skipped without a message.
            if (ActivityCompat.checkSelfPermission(MovingCarActivity.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            ToastUtils.showShortToast("您的应用已被禁止使用拨打电话权限，请到 设置->应用权限 中开启");
        }
    }

    /**
     * Delivered on the main thread and ignored once this screen is finishing or destroyed. Only
     * ORDER_CANCELED produces a message, and the handler then checks the order id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusCallback(OrderStatus status) {

        if (status == null || DeviceUtils.isActivityFinishedOrDestroyed(this)) return;
        Message msg = null;
        if (status.status == OrderStatus.ORDER_CANCELED) {
            msg = handler.obtainMessage(50);
        }
        if (msg != null) {
            // The order id rides in obj so the handler can match it against this screen's id.
            msg.obj = status.orderId;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        presenter.hideLoading();
        // Null when no order detail ever arrived, since the timer is only created in
        // onOrderDetail.
        if (countDownTimer != null) countDownTimer.cancel();
        LogAutoHelper.onActivityDestroy(this);
    }
}
