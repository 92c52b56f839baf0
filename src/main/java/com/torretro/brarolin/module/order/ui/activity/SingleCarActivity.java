/*
 * Shows the screen a rider waits on after placing an order: a map with the rider's position, how
 * many cars were notified, and a running wait timer. A worker TimeThread posts one tick per second
 * to the main-thread handler. The handler formats the wait until 90 seconds pass. Then
 * updateWaitTime stops the ticks and, once for each arming of autoCancelPending, opens a prompt
 * whose five-second countDownTimer ends by cancelling the order, showing the accepted dialog, or
 * closing the screen. Push broadcasts caught by MsgReceiver and status replies requested by
 * queryOrderStatus become handler messages, so the handler changes the views and orderStatus on
 * the main thread.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import brarolin.dz.business.common.model.GetCarGps2;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.widget.dailog.PromptDialog;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own LocationSource: the map calls activate and deactivate, and fixes received as an
 * AMapLocationListener are passed on to the map's listener.
 */
public class SingleCarActivity extends BaseActivity implements AMapLocationListener,
                                                               LocationSource {

    private static final String logTag = SingleCarActivity.class.getSimpleName();


    /**
     * Handed over by the map in activate and cleared in deactivate. While it is null,
     * onLocationChanged drops every fix.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;


    private RelativeLayout displayLayout;
    private MapView mapView;
    /**
     * aMap stays null until initView takes it from mapView. locationClient exists only between
     * activate and deactivate.
     */
    private AMap aMap;    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;    public ImageView carImage;
    public TextView carNumText;
    /**
     * Last camera target recorded by onLocationChanged, updated only while followCamera is true.
     */
    public TextView outTimeText;    private double lastLatitude;
    private double lastLongitude;    MyLocationStyle locationStyle = new MyLocationStyle();
    private List<GetCarGps2> carGpsList = null;
    /**
     * Cleared by message 16 when a nonzero car count arrives, after which onLocationChanged stops
     * recording the camera target.
     */
    private boolean followCamera = true;    private DApplication app;
    /**
     * nowType comes from the "now" extra: 900 picks the zero-count text at start, and 90 enables
     * car-count pushes and makes message 64 close the order in place instead of leaving the
     * screen.
     */
    private SharedPreferences preferences;    private MsgReceiver msgReceiver;    private int orderType;
    private int businessType;
    private int nowType;    private String orderId;
    private String useTime;
    private String startAddress;
    /**
     * Each coordinate is -1 when its extra is absent, and all of them are passed back unchanged in
     * the switch-service result.
     */
    private Double startLon;
    private Double startLat;
    private String stopAddress;
    private Double stopLon;
    private Double stopLat;
    /**
     * Set only for orderType 2, as the booked time minus now; a time 30 minutes ahead gives
     * 1,800,000.
     */
    private long remainingMillis;

    /**
     * Rebuilt every time the cancel dialog is requested, so each request shows a fresh dialog.
     */
    private AlertDialog.Builder alertBuilder = null;

    /**
     * Set by message 64, after which car-count updates from message 16 are ignored.
     */
    private boolean orderClosed = false;
    /**
     * promptDialog exists only after updateWaitTime has built it, and message 80 and
     * countDownTimer read it. orderStatus starts at 10000, which matches neither 0 nor 1, so until
     * a status reply arrives the cancel dialog's continue button does nothing and the countdown
     * closes the screen without sending a cancel.
     */
    private PromptDialog promptDialog;    private Integer orderStatus = 10000;
    /**
     * timeThread is non-null only while a worker is meant to run, which lets startTimeThread
     * refuse to start a second one. elapsedSeconds is written by the worker thread.
     */
    TimeThread timeThread;    private int elapsedSeconds;
    /**
     * autoCancelPending gates the timeout prompt: it is cleared when the prompt opens, and it is
     * set again by "don't cancel", by resending, or by a failed cancel. onCreate lays out the
     * screen, then starts the wait timer, then binds the cancel button.
     */
    private boolean autoCancelPending = true;    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar("取消订单", "等待应答");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_car_activity);
        initView(savedInstanceState);
        // The 90-second limit counts from here, when the screen is created.
        startTimeThread();
        bindCancelClick();
    }

    private void initView(Bundle savedInstanceState) {

        // Missing int extras default to 0, so without them the order is treated as orderType 0 and
        // businessType 0, the taxi texts.
        orderType = getIntent().getIntExtra("orderType", 0);
        orderId = getIntent().getStringExtra("orderId");
        businessType = getIntent().getIntExtra("businessType", 0);
        nowType = getIntent().getIntExtra("now", 0);

        useTime = getIntent().getStringExtra("time");
        startAddress = getIntent().getStringExtra("startaddress");
        startLon = getIntent().getDoubleExtra("start_lon", -1);
        startLat = getIntent().getDoubleExtra("start_lat", -1);
        stopAddress = getIntent().getStringExtra("stopaddress");
        stopLon = getIntent().getDoubleExtra("stop_lon", -1);
        stopLat = getIntent().getDoubleExtra("stop_lat", -1);

        app = DApplication.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        msgReceiver = new MsgReceiver();
        // The receiver is registered before the views exist; onDestroy unregisters it.
        registerMsgReceiver();        displayLayout = (RelativeLayout) findViewById(R.id.sc_display);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs the saved state passed to onCreate before its map is used. Only
        // orderType 2 carries a booked time to compare against now.
        mapView.onCreate(savedInstanceState);        if (orderType == 2) {
            DLog.d(logTag, "usetime" + useTime);
            remainingMillis = MyDateUtils.parseToMillis(useTime) - System.currentTimeMillis();
        }        carImage = (ImageView) findViewById(R.id.sc_img);
        carNumText = (TextView) findViewById(R.id.sc_carNum);
        // nowType 900 starts with an explicit zero count. Any other value shows a generic notified
        // text until a count push arrives.
        outTimeText = (TextView) findViewById(R.id.sc_outTime);        if (nowType == 900) {
            if (businessType == 0) {
                carNumText.setText("已通知0辆出租车");
            } else {
                carNumText.setText("已通知0辆专车");
            }
        } else {
            if (businessType == 0) {
                carNumText.setText("已通知出租车");
            } else {
                carNumText.setText("已通知专车");
            }
        }        if (aMap == null) {
            aMap = mapView.getMap();
            configureLocation();

        }        locationStyle.radiusFillColor(0);
        locationStyle.strokeColor(Color.WHITE);
        locationStyle.strokeWidth(0f);
        // Zero fill colour and zero stroke width hide the accuracy circle around the position
        // marker.
        aMap.setMyLocationStyle(locationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.direction));
        aMap.setMyLocationEnabled(true);
        // The camera starts at this fixed point at zoom 16.
        LatLng mll = new LatLng(31.209851, 121.430636);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mll, 16));    }

    // 消息: 16 已通知车辆数, 32 计时, 48 司机接单, 64 订单结束, 80 自动取消倒计时, 96 订单状态
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created during construction on the main thread, so these cases run
            // there even when the message comes from the worker or the receiver.
            switch (msg.what){
                case 16:
                    // A count of 0 first writes the count text, then replaces it with the "no cars
                    // notified" text and stops the timer. Case 32 checks for that text and ignores
                    // later ticks.
                    if (!orderClosed){
                        int gpsCarNum = (int) msg.obj;
                        if (gpsCarNum != 0){
                            followCamera = false;
                        }
                        if (businessType == 0){
                            carNumText.setText("已通知"+gpsCarNum+"辆出租车");
                        }else {
                            carNumText.setText("已通知"+gpsCarNum+"辆专车");
                        }
                        if (gpsCarNum == 0){
                            carNumText.setText("未通知车辆");
                            stopTimeThread();
                        }
                    }
                    break;

                case 32:
                    if (!carNumText.getText().equals("未通知车辆")){
                        int elapsedSeconds = (int) msg.obj;
                        // Only orderTypes 0 and 2 drive the wait display; for any other type the
                        // ticks change nothing. Both orderType 2 paths use the same 90-second
                        // limit.
                        if (orderType == 0) {
                            updateWaitTime(elapsedSeconds, 90);
                        } else if (orderType == 2) {
                            if (remainingMillis <= 1 * 60 * 60 * 1000) {
                                updateWaitTime(elapsedSeconds, 90);
                            } else {
                                updateWaitTime(elapsedSeconds, 90);
                            }
                        }
                    }

                    break;

                case 96:
                    String result = (String) msg.obj;
                    DLog.d(logTag, result);

                    // Reply to queryOrderStatus, which posts with code 96. Later status checks in
                    // dialogs and the countdown read the value stored here.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    orderStatus = jsonObject.getInteger("status");
                    break;

                case 80:
                    // updateWaitTime sends 80 just after showing the prompt, so the countdown
                    // normally starts. If the prompt is already gone, any running countdown is
                    // stopped.
                    if (promptDialog.isShowing()) {
                        countDownTimer.start();
                    } else {
                        countDownTimer.cancel();
                    }
                    break;

                case 64:
                    // With nowType 90 the screen stays open but stops counting, closes the order
                    // and blocks the timeout prompt. Otherwise the screen is popped.
                    if (nowType == 90) {
                        stopTimeThread();
                        if (autoCancelPending) {
                            autoCancelPending = false;
                        }
                        orderClosed = true;
                    } else {
                        AppActivityManager.getInstance().popActivity();
                    }
                    break;

                case 48:
                    String startOrderId = (String) msg.obj;
                    // Acceptance pushes for other orders are ignored. A match replaces this screen
                    // with the details screen.
                    if (startOrderId.equals(orderId)) {
                        Intent intent = new Intent(SingleCarActivity.this, SingleCarDetailsActivity.class);
                        intent.putExtra("orderId", startOrderId);
                        intent.putExtra("businessType", businessType);
                        startActivity(intent);
                        AppActivityManager.getInstance().popActivity();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Runs for five seconds with a tick every second, driving the timeout prompt's visible
     * countdown.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            TextView autoCancelText = (TextView) promptDialog.findViewById(R.id.dialog_conteant_time);
            // Integer division turns the remaining milliseconds into whole seconds, so 3400 ms
            // shows "3s".
            autoCancelText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // The reply to this query reaches the handler as message 96 only after this callback
            // returns, so the branch below reads the status stored by an earlier reply.
            queryOrderStatus();
            // Only status 0 sends the cancel, and status 1 shows the "driver accepted" dialog. The
            // screen is closed in every other case.
            if (orderStatus == 0) {
                cancelOrder();
            } else if (orderStatus == 1) {
                showOrderTakenDialog();
                return;
            }
            AppActivityManager.getInstance().popActivity();
        }
    };
    /**
     * Sends {"orderId": id}. The handler stores the returned status in orderStatus when message 96
     * arrives.
     */
    public void queryOrderStatus() {
        GetUrlPostData.fetchDataWithContext(this, handler, Constant.orderStatusUrl, buildOrderIdParams(), 96);
    }

    public String buildOrderIdParams(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",orderId);
        return jsonObject.toJSONString();
    }

    /**
     * Makes this activity the map's location source and asks for a single locate mode. activate
     * starts the actual location client.
     */
    private void configureLocation(){
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Sends a cancel for this one order, using the stored phone number. Success codes "0" and "4"
     * close the screen; any other code re-arms the timeout prompt and shows the server's message.
     */
    public void cancelOrder(){
        WaitingDataFromRemote waitingDataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                DLog.d(logTag, "cancle--result==" + result);                String success = jsonObject.getString("success");
                if (success.equals("0") || success.equals("4")) {
                    AppActivityManager.getInstance().popActivity();
                } else {
                    autoCancelPending = true;
                    showToast(jsonObject.getString("msg"));                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        List<String> orderIdsList = new ArrayList<String>();
        orderIdsList.add(orderId);
        DLog.d(logTag, "cancle--orderId--" + orderId);
        jsonObject.put("orderIds", orderIdsList);
        // Reads the phone number saved under "userPhone", or sends an empty string when none is
        // stored.
        jsonObject.put("phone", preferences.getString("userPhone", ""));
        jsonObject.put("type", 1);
        jsonObject.put("description", "接单前，app取消");
        jsonObject.put("sourceType", 0);
        DLog.d(logTag, jsonObject.toJSONString());
        waitingDataFromRemote.execute(Constant.cancelOrderUrl, jsonObject.toJSONString());
    }

    private void bindCancelClick() {
        // rightButton comes from BaseActivity. The status query is sent first so the dialog's
        // continue button can act on a fresh status.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrderStatus();
                showCancelDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        queryOrderStatus();
        showCancelDialog();
    }

    public void showCancelDialog() {
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("正在努力为您寻车，是否取消订单？");

        // "Don't cancel" re-arms the timeout prompt so a later timeout can offer it again.
        alertBuilder.setPositiveButton("暂不取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                autoCancelPending = true;            }
        });

        alertBuilder.setNegativeButton("继续取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Status 0 sends the cancel and status 1 shows the accepted dialog. For any other
                // status the button only closes the dialog, as AlertDialog buttons do by default.
                if (orderStatus == 0) {
                    cancelOrder();
                } else if (orderStatus == 1) {
                    dialog.dismiss();
                    showOrderTakenDialog();
                }
            }
        });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
    }

    /**
     * Asks the server to send the same order out again, by id.
     */
    public void resendOrder() {
        WaitingDataFromRemote waitingDataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                DLog.d(logTag, "re--" + result);
                int success = jsonObject.getIntValue("success");
                // A new worker can start because stopTimeThread cleared timeThread, and its run
                // resets elapsedSeconds to 0, so the 90-second limit starts over.
                if (success == 0) {
                    startTimeThread();
                } else {
                    showToast(jsonObject.getString("msg"));                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", orderId);
        waitingDataFromRemote.execute(Constant.repeatOrderUrl, jsonObject.toJSONString());
    }

    public void showOrderTakenDialog() {
        // Stops the countdown so onFinish cannot cancel the order or close the screen under this
        // dialog.
        countDownTimer.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("司机已接单");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SingleCarActivity.this, SingleCarDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("businessType", businessType);
                startActivity(intent);
                AppActivityManager.getInstance().popActivity();
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker and any pending or running countdown before the map and location client
        // are torn down, so no late tick or timeout touches released views.
        stopTimeThread();
        handler.removeMessages(80);
        countDownTimer.cancel();
        mapView.onDestroy();
        deactivate();
        unregisterMsgReceiver();
    }

    public void startTimeThread() {
        // Starts at most one worker; a second call does nothing until stopTimeThread has cleared
        // the field.
        if (timeThread == null) {
            timeThread = new TimeThread();
            new Thread(timeThread).start();
        }
    }

    public void stopTimeThread() {
        if (timeThread != null) {
            // This only clears the flag. The worker sees it when its current one-second sleep
            // ends and posts no further tick.
            timeThread.stop();
            timeThread = null;
        }
    }

    /**
     * The second parameter is the limit in seconds. Past it, the method shows the "sold out" state
     * and may open the timeout prompt; below it, it shows the elapsed time.
     */
    public void updateWaitTime(int elapsedSeconds,int nowtype) {
        // The worker posts only ticks 1 to 91, so 91 is the only tick that passes the limit of 90.
        if (elapsedSeconds > nowtype) {
            // A status query is sent here so that the prompt's buttons, and the countdown's end,
            // have a recent status to act on.
            queryOrderStatus();            if (businessType == 0) {
                carNumText.setVisibility(View.GONE);
                outTimeText.setText("出租车已经被抢光啦");
            } else if (businessType == 1) {
                carNumText.setVisibility(View.GONE);
                outTimeText.setText("专车已经被抢光啦");
            }
            stopTimeThread();
            // autoCancelPending keeps the prompt from opening twice for one timeout. Each branch
            // clears it after showing the prompt.
            if (autoCancelPending) {                if (businessType == 0) {
                    if (isFinishing()) return;                    promptDialog = new PromptDialog.Builder(this).setTitle("")
                            .setMessage("暂无司机接单，订单将自动取消")
                            .setCountdownText(" (5s)")
                            .setPositiveButton("试试专车", new PromptDialog.OnPromptDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    // Status 0 hands the trip back to the caller so it can retry
                                    // with private cars; status 1 means a driver took the order
                                    // meanwhile.
                                    if (orderStatus == 0) {
                                        countDownTimer.cancel();
                                        Intent intent = new Intent();
                                        intent.putExtra("usetime", useTime);
                                        intent.putExtra("upaddress", startAddress);
                                        intent.putExtra("start_lon", startLon);
                                        intent.putExtra("start_lat", startLat);
                                        intent.putExtra("downaddress", stopAddress);
                                        intent.putExtra("stop_lon", stopLon);
                                        intent.putExtra("stop_lat", stopLat);
                                        // Result code 200 carries the trip fields back. setResult
                                        // only reaches the caller if it is set before this
                                        // activity finishes.
                                        setResult(200, intent);
                                        AppActivityManager.getInstance().removeActivityByClass(SingleCarActivity.class);
                                        dialog.dismiss();
                                    } else if (orderStatus == 1) {
                                        dialog.dismiss();
                                        showOrderTakenDialog();
                                    }
                                }
                            }).setNegativeButton("重新下单", new PromptDialog.OnPromptDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    if (orderStatus == 0) {
                                        countDownTimer.cancel();
                                        resendOrder();
                                        // Re-arms the prompt so that, if the resent order also
                                        // times out, the prompt appears again.
                                        autoCancelPending = true;
                                        dialog.dismiss();
                                    } else if (orderStatus == 1) {
                                        dialog.dismiss();
                                        showOrderTakenDialog();
                                    }
                                }
                            }).create();
                    promptDialog.show();
                    // Message 80 starts the countdown, because the prompt is showing by the time
                    // the handler runs it.
                    handler.sendEmptyMessage(80);
                    autoCancelPending = false;
                } else if (businessType == 1) {
                    promptDialog = new PromptDialog.Builder(this).setTitle("")
                            .setMessage("暂无司机接单，订单将自动取消")
                            .setCountdownText(" (5s)")
                            .setPositiveButton("试试出租车", new PromptDialog.OnPromptDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    if (orderStatus == 0) {
                                        countDownTimer.cancel();
                                        Intent intent = new Intent();
                                        intent.putExtra("usetime", useTime);
                                        intent.putExtra("upaddress", startAddress);
                                        intent.putExtra("start_lon", startLon);
                                        intent.putExtra("start_lat", startLat);
                                        intent.putExtra("downaddress", stopAddress);
                                        intent.putExtra("stop_lon", stopLon);
                                        intent.putExtra("stop_lat", stopLat);
                                        // Result code 210 carries the same trip fields back so the
                                        // caller can retry with a taxi.
                                        setResult(210, intent);
                                        AppActivityManager.getInstance().removeActivityByClass(SingleCarActivity.class);
                                        dialog.dismiss();
                                    } else if (orderStatus == 1) {
                                        dialog.dismiss();
                                        showOrderTakenDialog();
                                    }
                                }
                            }).setNegativeButton("重新下单", new PromptDialog.OnPromptDialogListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    if (orderStatus == 0) {
                                        countDownTimer.cancel();
                                        resendOrder();
                                        autoCancelPending = true;
                                        dialog.dismiss();
                                    } else if (orderStatus == 1) {
                                        dialog.dismiss();
                                        showOrderTakenDialog();
                                    }
                                }
                            }).create();
                    promptDialog.show();
                    handler.sendEmptyMessage(80);
                    autoCancelPending = false;
                }            }
        } else {
            // Formats as two-digit minutes and seconds: 75 seconds gives "01:15", and the limit of
            // 90 gives "01:30".
            int redInt = elapsedSeconds / 60;
            int toInt = elapsedSeconds % 60;
            String red = redInt + "";
            String to = toInt + "";
            if (redInt < 10) {
                red = "0" + redInt;
            }
            if (toInt < 10) {
                to = "0" + toInt;
            }
            outTimeText.setText("正在为您安排附近车辆   计时:" + red + ":" + to);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are dropped when the map has not activated this source or when the fix reports an
        // error code.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // The fix goes to the map first. The camera target is then recorded only when it
                // has moved since the last record and followCamera is still true.
                locationChangedListener.onLocationChanged(amapLocation);                if (lastLatitude != aMap.getCameraPosition().target.latitude || lastLongitude != aMap.getCameraPosition().target.longitude) {
                    if (followCamera) {
                        lastLatitude = aMap.getCameraPosition().target.latitude;
                        lastLongitude = aMap.getCameraPosition().target.longitude;
                    }
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on each call, but the client is built only once until
        // deactivate clears it.
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            // High accuracy with a one-second interval and GPS first.
            locationOption = new AMapLocationClientOption();            locationClient.setLocationListener(this);            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);            locationOption.setInterval(1000);
            locationOption.setGpsFirst(true);            locationClient.setLocationOption(locationOption);            locationClient.startLocation();
        }
    }    @Override
    public void deactivate() {
        // Also called from onDestroy. It clears the listener first, so a late fix is dropped by
        // onLocationChanged.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    public void registerMsgReceiver() {
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION");
        // From API 33 the overload with flags is used, and RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, intentFilter);
        }
    }

    public void unregisterMsgReceiver() {
        // 注销广播
        unregisterReceiver(msgReceiver);
    }
    class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The push payload is a JSON string under the "extras" key, and its "type" field picks
            // the action.
            if (intent.getAction().equals("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION")) {
                try {
                    JSONObject jsonObject = JSON.parseObject(intent.getExtras().getString("extras"));
                    String messageType = jsonObject.getString("type");
                    String orderId = jsonObject.getString("orderId");
                    Message msg = new Message();
                    // A driver cancel only shows a toast. An acceptance is passed to the handler
                    // as message 48, with the order id it names.
                    if (jsonObject.getString("type").equals("canceledOrder")) {
                        showToast("司机已取消订单");
                    } else if (messageType.equals("ok")) {
                        msg.obj = orderId;
                        msg.what = 48;
                        handler.sendMessage(msg);
                    } else if (messageType.equals("sendNum")) {
                        // Car counts are forwarded only when nowType is 90.
                        if (nowType == 90) {
                            msg.what = 16;
                            msg.obj = jsonObject.getInteger("num");
                            handler.sendMessage(msg);
                        }
                    } else if (messageType.equals("noCarService")) {

                    } else if (messageType.equals("finishedOrder")) {

                    } else if (messageType.equals("needPay")) {

                    } else if (messageType.equals("orderEnd")) {

                    } else if (messageType.equals("no_car")) {

                    } else if (messageType.equals("startTaximeter")) {

                    }
                } catch (Exception e) {
                    // A missing extras bundle, bad JSON or missing type lands here, and that push
                    // is dropped.
                    e.printStackTrace();
                }
            }
        }
    }
    class TimeThread implements Runnable {
        /**
         * volatile so a flag cleared by stopTimeThread on the main thread is seen by the worker.
         */
        volatile boolean active = true;

        @Override
        public void run() {
            // Writes the activity's elapsedSeconds field, so every new worker starts counting from
            // zero.
            elapsedSeconds = 0;
            while (active) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked after the sleep so a worker stopped during its sleep posts no further
                // tick.
                if (!active) {
                    break;
                }
                elapsedSeconds++;
                Message msg = new Message();
                msg.what = 32;
                msg.obj = elapsedSeconds;
                // Ticks are posted only for counts 1 to 91. If the worker is not stopped, it keeps
                // counting without posting anything.
                if (elapsedSeconds != 0 && elapsedSeconds < 92) {
                    handler.sendMessage(msg);
                }
            }
        }

        public void stop() {
            active = false;
        }
    }
}
