/*
 * Shows a waiting screen while an order looks for a driver. onCreate reads the order id from the
 * intent, sets up a map the user cannot move, and asks the bound presenter for the order's status.
 * The presenter answers through the MapContract callbacks, and setData then starts a one-second
 * countdown and schedules a camera move to the pickup point. EventBus order-status events become
 * handler messages that are checked against the order id. Each path ends by opening
 * MovingCarActivity or by finishing. The handler, countdownRunnable and remainingSeconds are
 * shared by the countdown, back handling and onDestroy cleanup.
 */
package com.torretro.brarolin.suzhou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.suzhou.R;
import com.torretro.brarolin.suzhou.bean.CarGpsInfo;
import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.presenter.order.contract.MapContract;
import com.torretro.brarolin.suzhou.presenter.order.CarGpsPresenter;
import com.torretro.brarolin.suzhou.event.OrderStatus;
import com.torretro.brarolin.suzhou.widget.SuZhouMapMarkerView;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.MarkerConfig;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerSet;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.RadarView;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCarActivity extends BaseTitleBarActivity implements MapContract.Presenter {

    /**
     * Set only through setBinder. initViews, onCreate and every lifecycle method call it, so it
     * must be bound before initViews runs in onCreate.
     */
    private MapContract.View2 presenter;

    private OrderDetailBean orderDetail;

    private SuZhouMapMarkerView markerView;

    private String orderId;

    /**
     * Loaded from the order detail in setData and lowered by one on each countdown tick.
     * isBackHandled posts its event only while this is above zero.
     */
    private int remainingSeconds;

    private RadarView radarView;

    private DZMap map;

    /**
     * Counts down once per second. Starting from 3, the ticks display 2 and 1, then reach 0. At 0,
     * updateCountdown hides the marker and reports status 1, and the runnable stops rescheduling
     * itself.
     */
    private final Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            remainingSeconds--;
            updateCountdown(remainingSeconds);
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Runs both the countdown runnable and the status messages built in onOrderStatusCallback on
     * the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String orderId = (String) msg.obj;

            // A message is dropped if this screen has no order id or if the message carries a
            // different order's id, so events for other orders never act here.
            if (TextUtils.isEmpty(SearchCarActivity.this.orderId) || !SearchCarActivity.this.orderId.equals(orderId)) {
                return;
            }

            switch (msg.what) {
                // The codes come from onOrderStatusCallback: 48 for ORDER_RECEIVED, 50 for
                // ORDER_CANCELED, 49 for any other status.
                case 48:
                    navigateToMovingCar();
                    break;
                case 49:
                    ToastUtils.showShortToast("暂无司机接单");
                    finish();
                    break;
                case 50:
                    ToastUtils.showShortToast("订单已取消");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved map state comes back through the bundle that initViews hands to createMap.
        map.saveState(outState);
    }

    @Override
    protected boolean isBackHandled() {
        // Returning false leaves back handling to the default path. The event is posted only while
        // the countdown is still running.
        if (remainingSeconds > 0) {
            EventBus.getDefault().post("not_intent_suzhou_searchcar_view");
        }
        return false;
    }

    @Override
    protected void onHeaderRightAction() {
        // The header's cancel button opens the cancel-confirm dialog instead of cancelling at
        // once.
        onCommonUsedSaved();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key alone never closes the screen; it opens the same
        // cancel dialog.
        onCommonUsedSaved();
    }

    /**
     * Receives the error codes from onProgressChanged other than 1 and passes them on with this
     * order's id.
     */
    private void handleStatusCode(int status) {
        presenter.showMarkerDesc(orderId, status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(this).inflate(R.layout.suzhou_activity_search_car, null);
        setContentView(contentView);

        setEnableEvent(true);

        // Built with this activity for both constructor arguments and bound to the inflated
        // content view.
        CarGpsPresenter gpsTracker = new CarGpsPresenter(this, this);
        gpsTracker.bindView(contentView);

        setHeaderLeftTitle("正在叫车");
        setHeaderRightText("取消订单");

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        initViews(savedInstanceState);

        // Without an order id nothing can be queried, so the screen closes. initViews has already
        // created the map by then, and the create log is recorded on both paths.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }

        presenter.showOrderStatus(orderId);
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews(Bundle savedInstanceState) {

        map = (DZMap) findViewById(R.id.search_car_map);
        radarView = (RadarView) findViewById(R.id.radarView);
        markerView = (SuZhouMapMarkerView) findViewById(R.id.markerView);

        // Receives the bundle written by onSaveInstanceState so the map can restore its state.
        map.createMap(savedInstanceState);
        radarView = (RadarView) findViewById(R.id.radarView);
        markerView.setLocationIcon(R.mipmap.amap_start);
        markerView.setLocationDesc("");
        // Stays hidden until updateCountdown shows it on a tick with seconds above zero.
        markerView.setVisibility(View.GONE);

        MapConfig mapConfig = new MapConfig.Builder().setTiltEnabled(false).setRotateEnabled(false)
                .setZoomGesturesEnabled(false).build();

        presenter.getDZMap().initMap(map, mapConfig);

        // Gestures are turned off both in MapConfig and on the view itself, so the user cannot pan
        // or zoom away from the camera position that showLocation sets.
        map.setScrollGesturesEnabled(false);
        map.setZoomGesturesEnabled(false);
    }

    private void setData(OrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
        // The first tick runs one second from now, so the first value shown is getSeconds() minus
        // one.
        remainingSeconds = orderDetail.getSeconds();

        handler.postDelayed(countdownRunnable, 1000);

        int orderType = this.orderDetail.getOrderType();

        // Any failure here, such as a null or malformed startGps or date, shows a toast and closes
        // the screen.
        try {
            String startGps = this.orderDetail.getStartGps();
            // startGps is read as "lon,lat": index 0 is longitude and index 1 is latitude. For
            // example, "120.6,31.3" gives lat 31.3 and lon 120.6.
            String[] startLocations = startGps.split(",");
            Double startLat = Double.parseDouble(startLocations[1]);
            Double startLon = Double.parseDouble(startLocations[0]);

            DZLatLon latLng = new DZLatLon(startLat, startLon);

            // Order types 2, 3 and 5 take their zoom from the gap between call date and book date.
            // Every other type also places the start place as the driver location and uses zoom
            // 14.
            if (orderType == 2 || orderType == 3 || orderType == 5) {
                Date startDate = DateUtils.parseDateDefault(this.orderDetail.getCallDate());
                Date endDate = DateUtils.parseDateDefault(this.orderDetail.getBookDate());
                // zoom out further the more hours lie between call and booking time
                int diff = (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60));
                if (diff < 1) {
                    showLocationDelayed(latLng, 13);
                } else if (diff >= 1 && diff < 4) {
                    showLocationDelayed(latLng, 12);
                } else {
                    showLocationDelayed(latLng, 10);
                }
            } else {
                presenter.showDriverLocation(startLon, startLat, this.orderDetail.getStartPlace());
                showLocationDelayed(latLng, 14);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("数据异常!");
            finish();
        }
    }

    private void showLocationDelayed(final DZLatLon point, final int zoomLevel) {
        // The camera move runs 3000 ms later on the map view's queue. The callback can still fire
        // after the activity has finished, so showLocation returns early in that case.
        map.postDelayed(() -> showLocation(point, zoomLevel), 3000);
    }

    private void showLocation(DZLatLon point, int zoomLevel) {
        if (DeviceUtils.isActivityFinishedOrDestroyed(SearchCarActivity.this)) {
            return;
        }
        map.clearCache();
        map.reloadMap3();
        presenter.getDZMap().zoomToPosition(point, zoomLevel);
    }

    /**
     * Returns without touching views once the screen is finishing or destroyed, because ticks can
     * still arrive after that.
     */
    private void updateCountdown(int seconds) {
        if (DeviceUtils.isActivityFinishedOrDestroyed(SearchCarActivity.this)) {
            return;
        }

        if (seconds > 0) {
            if (markerView.getVisibility() == View.GONE) {
                markerView.setVisibility(View.VISIBLE);
            }

            // Type 0 shows the remaining seconds in orange. Other types show the deadline, so for
            // them the count only decides when the marker hides.
            if (orderDetail.getOrderType() == 0) {
                markerView.getMarkerDescView().setText(Html.fromHtml("请耐心等待" + "<font color=#f0824c>" + seconds + "s</font>"));
            } else {
                markerView.getMarkerDescView().setText(Html.fromHtml("将为您派车至" + "<font color=#f0824c>" +
                        orderDetail.getDeadline() + "</font>"));
            }
        } else {
            markerView.setVisibility(View.GONE);
            // At zero the marker is hidden and status 1 is reported to the presenter for this
            // order.
            presenter.showLocationMarker(orderId, 1);
        }
    }

    @Override
    public void setBinder(MapContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public DZLatLon getLatLng() {
        // Always returns null; this screen supplies no location of its own.
        return null;
    }

    @Override
    public void onOrderDetail(OrderDetailBean orderDetail) {
        setData(orderDetail);
    }

    @Override
    public void onMessage(String msg) {
        // The message text is ignored, and any message is treated as a failed order fetch.
        ToastUtils.showShortToast("获取订单失败！");
        finish();
    }

    @Override
    public void onCancelResult(OrderCancelResultBean cancelResult) {
        finish();
    }

    @Override
    public void onError(Object error, int taskId) {
        // Only errors from task id 1 close the screen; all others are ignored.
        if (1 == taskId) {
            finish();
        }
    }

    @Override
    public void onGpsInfoLoaded(List<CarGpsInfo> gpsInfoList) {
        // A null or empty list leaves the markers untouched.
        if (gpsInfoList != null && gpsInfoList.size() > 0) {
            List<MarkerConfig> configList = new ArrayList<>();
            for (CarGpsInfo gpsInfo : gpsInfoList) {
                MarkerConfig config = new MarkerConfig();
                config.setIcon(BitmapFactory.decodeResource(AppContextHolder.getAppContext().getResources(), brarolin.dz.base.R.drawable.icon_car_taxi));
                config.setPosition(new DZLatLon(gpsInfo.getLat(), gpsInfo.getLon()));
                config.setTitle(gpsInfo.getCarNum());
                config.setMarkerId(gpsInfo.getCompanyId());
                // A missing or non-numeric orientation leaves that config's rotation unset, but
                // the car is still added.
                try {
                    config.setRotateAngle(Float.parseFloat(gpsInfo.getOrientation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                configList.add(config);
            }

            MarkerSet markerOption = new MarkerSet.Builder().setOptions(configList).setType(MarkerHelper.MarkerType
                    .CAR).build();
            // All cars go to the map helper in one set of type CAR.
            presenter.getDZMap().setMarkerClickListener(markerOption);
        }
    }

    @Override
    public void onProgressChanged(int locationStatus, int errorCode) {
        // Status 1 opens the jump dialog. Statuses 2, 3 and 6 each show their own toast and
        // finish. Statuses 0 and 4 finish when errorCode is 1 and otherwise pass errorCode on. Any
        // other status is ignored.
        if (locationStatus == 1) {
            onRetry();
        } else if (locationStatus == 2 || locationStatus == 3 || locationStatus == 6) {
            ToastUtils.showShortToast(locationStatus == 2 ? "该订单已完成" : (locationStatus == 3 ? "该订单已取消" : "该订单已超时"));
            finish();
        } else if (locationStatus == 0 || locationStatus == 4) {
            if (errorCode == 1) {
                ToastUtils.showShortToast("暂无司机接单!");
                finish();
            } else {
                handleStatusCode(errorCode);
            }
        }
    }

    private void onRetry() {
        // The dialog's only button dismisses it and moves on to the moving-car screen.
        new CommonDialog.MessageDialogBuilder(this).setTitle("跳转订单").setMessage("司机已接单").setNeutralButton
                ("确认", (dialog, which) -> onConfirmJump(dialog, which)).create().show();
    }

    private void onConfirmJump(DialogInterface dialog, int which) {
        dialog.dismiss();
        navigateToMovingCar();
    }

    private void onCommonUsedSaved() {
        // The positive button only dismisses the dialog and keeps the order. The negative button
        // goes through cancelOrder.
        new CommonDialog.MessageDialogBuilder(this).setMessage(getString(R.string.suzhou_dialog_message_cancle))
                .setPositiveButton(getString(R.string.suzhou_dialog_button_momentcancle), (dialog, which) -> dismissDialog(dialog, which))
                .setNegativeButton(getString(R.string.suzhou_dialog_button_cancle), (dialog, which) -> cancelOrder
                        (dialog, which)).show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void cancelOrder(DialogInterface dialog, int which) {
        // Sends status -1 for this order to the presenter. The screen does not finish here;
        // onCancelResult and onStatusChanged with status 1 are the callbacks that close it.
        presenter.showLocationMarker(orderId, -1);
        dialog.dismiss();
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 1 closes the screen; other values are ignored.
        if (1 == status) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates and the radar animation run while the screen is in the foreground, and
        // onPause stops the radar again.
        presenter.getDZMap().startLocation();
        radarView.start();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.getDZMap().pauseMap();
        radarView.stop();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.getDZMap().resumeMap();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and destroys its map, then drops the pending countdown tick and
        // queued status messages 48 and 49 so they cannot run on a destroyed screen.
        presenter.release();
        presenter.getDZMap().destroyMap();
        handler.removeCallbacks(countdownRunnable);
        handler.removeMessages(48);
        handler.removeMessages(49);
        LogAutoHelper.onActivityDestroy(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusCallback(OrderStatus event) {
        // Delivered on the main thread. Null events and events that arrive while the screen is
        // finishing or destroyed are ignored.
        if (event != null) {
            if (!DeviceUtils.isActivityFinishedOrDestroyed(SearchCarActivity.this)) {
                Message msg = null;
                if (event.status == OrderStatus.ORDER_RECEIVED) {
                    msg = handler.obtainMessage(48);
                } else if (event.status == OrderStatus.ORDER_CANCELED) {
                    msg = handler.obtainMessage(50);
                } else {
                    msg = handler.obtainMessage(49);
                }

                // Carries the order id so that handleMessage can compare it with this screen's
                // order.
                msg.obj = event.orderId;

                if (null != msg) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    private void navigateToMovingCar() {
        // Passes the same order id on and finishes, so going back does not return to the search
        // screen.
        Intent intent = new Intent(this, MovingCarActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }
}
