/*
 * Drives the screen for one accepted order: it shows the driver's details and live position on an
 * AMap map, and runs the fare payment, tipping and cancellation flows for that order. Every
 * GetUrlPostData reply lands on mainHandler as a message whose what is the request code, and many
 * cases chain the next request: a push of type orderNeedPay posts 112, which asks for the total
 * price as 96 (taxi sheet, businessType 0) or 80 (ride-hailing sheet otherwise). A java.util.Timer
 * posts 128 every 15 seconds to redraw the driver marker; the price and pay messages and onStop
 * cancel it, and onRestart builds a new one. For ride-hailing payment, balanceMap holds what each
 * wallet source can give and payMap what it gives, and distributePayment rebuilds payMap in the
 * fixed Pay_Type order whenever a coupon or tick changes. DetailsReceiver turns broadcast pushes
 * into close, pay, refresh and reload steps.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.tandong.bottomview.view.BottomView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.component.pay.PayUtil;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.model.vo.oldBean.PayResult;
import com.torretro.brarolin.module.wallet.ui.activity.MyExcellentCostActivty;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.brarolin.util.WXUtils;
import com.ixdevan.utils.KeyboardUtil;
import com.torretro.brarolin.widget.dailog.PromptDialog;
import com.torretro.mobileanalytics.VmaAgent;
import com.visiont.dzcore.component.log.DLog;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives location fixes from its own AMapLocationClient (AMapLocationListener) and serves them
 * to the map's my-location layer (LocationSource). Most state below is shared between the message
 * handlers and the bottom sheets built at run time, so a sheet's click handlers read whatever
 * values the latest replies stored.
 */
public class SingleCarDetailsActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    private static final String tag = SingleCarDetailsActivity.class.getSimpleName();

    /**
     * Created and registered in initViews, unregistered in onDestroy. Android's unregisterReceiver
     * throws for a receiver that is not registered, so the registration in initViews must stay
     * unconditional while onDestroy unregisters.
     */
    private DetailsReceiver detailsReceiver;
    private MapView mapView;
    private AMap aMap;
    /**
     * Taken from the launching Intent's orderId extra in initViews; it keys every order request
     * and is compared with the orderId of each push, so the order-specific push types for other
     * orders are ignored.
     */
    private String orderId = "";
    /**
     * Set by loadDriverInfo from carUserPhone. details places a call only when it is non-null and
     * non-empty, and refreshDriverLocation sends it as phone in the GPS query, so until the order
     * reply arrives that query goes out with an empty phone.
     */
    private String driverPhone = "";

    private RoundImageView driverAvatar;

    private DApplication app;
    private TextView tvDriverName, tvCarNumber;
    private SharedPreferences prefs;
    private LinearLayout rewardLayout, payLayout;
    private TextView rewardText;
    /**
     * Bottom sheets built on demand. rewardDialog, taxiPayDialog, orderPayDialog, invoiceDialog
     * and paySuccessDialog are dismissed, when set, before a new one replaces them, so reopening a
     * sheet never stacks a second copy of it.
     */
    private BottomView rewardDialog, taxiPayDialog, orderPayDialog, rewardSuccessDialog, invoiceDialog, paySuccessDialog;
    /**
     * Holds the task of the latest loadOrderState or queryPayStatus call; each call overwrites it
     * with a new task.
     */
    private WaitingDataFromRemote waitingRequest;
    /**
     * The map layer's callback, set by activate and cleared by deactivate; onLocationChanged
     * forwards good fixes to it so the map draws the user's own position.
     */
    private OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Order status from each loadDriverInfo reply; it is copied before the success check, so a
     * failed reply also sets it. The 15-second tick reads it: above 7 and not 14 means the map is
     * cleared and the cancel button hidden.
     */
    private int orderStatus;
    /**
     * Icon URLs from loadCarIcons; refreshDriverLocation downloads carIconPath when businessType
     * is 0 and yzCarIconPath when it is 1.
     */
    private String carIconPath, yzCarIconPath;
    /**
     * Marker icon written only on the main thread by loadIconAsync; while null, the marker uses
     * the bundled taxi or car_app drawable chosen by businessType.
     */
    private Bitmap carIconBitmap;
    private String cancelMessage;
    /**
     * From the b field of the cancel-notice reply: true shows a dialog with a keep-order button
     * and a continue button, false shows a single button; both go on to CancelReasonActivity.
     */
    private boolean cancelAllowed;

    /**
     * Tip method ticks. rewardRemainFlag starts true so the account balance is preselected each
     * time the tip sheet opens; choosing any method calls resetRewardChoices first, so at most one
     * method is chosen at a time.
     */
    private boolean rewardRemainFlag = true, rewardVirtualChosen, rewardAlipayChosen, rewardWechatChosen;
    /**
     * Tip amount, 5 or 10 from the two amount buttons; showRewardSuccessDialog displays it.
     */
    private int rewardAmount;

    private String currentAddress, startPlace, endPlace;
    private IWXAPI wxApi;

    /**
     * taxiTotal is the fare typed in the taxi sheet, taxiCouponValue the applied coupon and
     * taxiWaitPay the amount sent as accountPay. totalPrice is the ride-hailing fare from the
     * price reply; it stays null until a status-0 reply, which sets it before showOrderPayDialog
     * runs, and every payMap split and due line reads it.
     */
    private Double taxiTotal, taxiCouponValue, taxiWaitPay, totalPrice;
    /**
     * Whether the account balance is ticked in the taxi sheet; showTaxiPayDialog resets it to
     * true, and the confirm handler refuses payment while it is false, since the balance is that
     * sheet's only method.
     */
    private boolean taxiRemainFlag = true;
    private EditText etTaxiPrice;
    private TextView tvTaxiTicket, tvTaxiWaitPay, tvTaxiRemain, tvWaitPay, tvTicketPay;
    /**
     * From the launching Intent, default 0. 0 takes the taxi path (price code 96, taxi sheet, taxi
     * icon, carIconPath); any other value takes the ride-hailing path (code 80, order pay sheet,
     * car_app icon).
     */
    private int businessType;
    /**
     * Set by loadOrderState from the reply's businessType and orderType to a value from 3 to 7,
     * and sent as businessType in coupon queries and to the coupon picker; it stays 0 until that
     * reply is handled.
     */
    private int orderBusinessType;
    private ImageView ivTaxiPayRemain, ivRewardAlipay, ivRewardWechat, ivRewardVirtual, ivRewardRemain, ivPayAlipay, ivPayWechat, ivPayVirtual, ivPayRemain;
    private LinearLayout llSureReward;

    /**
     * JSON of the coupon applied to the ride-hailing payment: the first entry of the coupon list
     * reply or what the picker returns. It is passed back to the picker so the current choice can
     * be shown; an empty string means no coupon.
     */
    private String voucherJson = "";
    private double voucherValue;
    /**
     * -1 means no coupon is applied; the confirm handler then takes its no-coupon branch and sends
     * an empty couponsPay, otherwise this id.
     */
    private int voucherId = -1;
    /**
     * carUserChannel comes from loadOrderState; 1 turns on the driver-pays path and the
     * third-party availability query. pstType is forwarded to the coupon picker as pst1.
     */
    private int carUserChannel, pstType;
    /**
     * Wallet balances rounded to two decimals by each 144 reply and mirrored into balanceMap.
     * Sheets copy them into their text when built, so a later reply updates the fields but not
     * text already shown.
     */
    private double remainBalance, virtualBalance;
    /**
     * Share each wallet source pays for the current ride-hailing payment. A missing key means the
     * source pays nothing; distributePayment returns a fresh map holding only the sources it
     * placed, which is why the readers below check for null before unboxing.
     */
    Map<Pay_Type, Double> payMap = new HashMap<>();
    /**
     * Most each source can pay: virtual and remain from the 144 reply, vouchers from the applied
     * coupon. distributePayment caps each share by these values and unboxes them, so every source
     * it is asked to place needs an entry here.
     */
    Map<Pay_Type, Double> balanceMap = new HashMap<>();
    /**
     * Ticks in the order pay sheet; showOrderPayDialog clears all four. alipayEnabled and
     * wechatEnabled start true and only the 272 reply sets them false, after which they stay false
     * for this activity.
     */
    private boolean payRemainChosen, payVirtualChosen, payAlipayChosen, payWechatChosen,
            alipayEnabled = true, wechatEnabled = true;
    /**
     * Third-party shares worked out by the confirm handler; each tap resets both to 0 first. The
     * 263 reply starts a third-party payment only when the ticked method's share is nonzero.
     */
    private Double alipayPayAmount = 0.0, wechatPayAmount = 0.0;
    /**
     * Invoiceable amount from requestInvoiceBalance, read as a whole number; showInvoiceDialog
     * caps the balance share by it.
     */
    private int invoiceBalance;
    private TextView tvConfirmPay;
    /**
     * Only used when carUserChannel is 1. true: the next confirm tap checks the shares. After a
     * shortfall it turns false and the button reads driver-pays, so the next tap goes to
     * showPayShortDialog(true). Any change of tick or coupon sets it back to true.
     */
    private boolean needDriverConfirm = true;
    /**
     * Tip amount per method under the keys remain, alipay, weixin and virtual; the chosen method
     * holds rewardAmount and the rest 0, and buildRewardParams sends all four.
     */
    private Map<String, Integer> rewardAmounts = new HashMap<>();
    /**
     * Signing data from the latest tip or payment reply; the 257 and 258 cases read these to start
     * the Alipay or WeChat payment.
     */
    private String alipaySign = "";
    private JSONObject wechatPaySign = new JSONObject();
    private IWXAPI wxApiLocal; // created in onCreate: the WeChat SDK reads the application context, too early for a field initializer
    /**
     * Rebuilt for each WeChat payment in case 258; setWxPayParams fills the instance, so it must
     * be created first.
     */
    private PayReq payReq;
    /**
     * startLat and startLng are the user's latest good fix, endLat and endLng the driver position
     * from the last GPS reply; all stay 0 until the first fix or reply arrives.
     */
    private double startLat = 0.00;
    private double startLng = 0.00;
    private double endLat = 0.00;
    private double endLng = 0.00;
    /**
     * Straight-line metres to the driver, the raw minutes at 11 m/s, and both rounded to one
     * decimal; all are recomputed on each GPS reply.
     */
    private float distanceMeters;
    private float durationRaw;
    private float distanceKm, durationMinutes;
    /**
     * Only one driver marker exists: each GPS reply removes the old one before adding the new, and
     * aMap.clear also removes it. The info window adapter compares markers against it.
     */
    private Marker driverMarker;  //司机Marker
    MyLocationStyle locationStyle = new MyLocationStyle();
    boolean active = true;

    /**
     * Its thread only posts message 128, so the tick's work runs on the main thread. onRestart
     * assigns a new instance, so code must read the field each time rather than keep a reference
     * to an older timer.
     */
    public Timer pollTimer = new Timer();
    /**
     * Set by showTaxiPayDialog. The fare watcher calls it on each edit and taxiPayHandler calls
     * clearPayment when a coupon query fails; both check for null, since the taxi sheet may not
     * have been opened.
     */
    PayListener payListener;
    /**
     * True while a coupon preview is in flight. requestPayPreview drops new queries while it is
     * set, and taxiPayHandler clears it on any reply, so at most one preview runs at a time.
     */
    boolean requesting = false;
    /**
     * Taxi coupon JSON and id; an id of -1 makes buildPaySubmitJson send an empty couponsPay.
     */
    private String taxiVoucherJson = "";
    private int taxiCouponId;

    /**
     * Created on the main thread with the activity, so every case runs there. GetUrlPostData
     * replies arrive with what set to the request code and obj holding the response text; codes
     * 48, 64, 112, 128, 257, 258 and 259 are posted by this class itself.
     */
    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by DetailsReceiver for an orderCancel push of this order: stop polling,
                // then finish and pop this activity.
                case 48:
                    pollTimer.cancel();
                    finish();
                    AppActivityManager.getInstance().popActivity();
                    break;

                // Sent for an orderFinish push of this order; same teardown as 48.
                case 64:
                    pollTimer.cancel();
                    finish();
                    AppActivityManager.getInstance().popActivity();
                    break;

                case 80: // 网约车TOTALPRICE
                    // Location polling stops once the payment flow starts; onRestart starts it
                    // again after the activity has been stopped.
                    pollTimer.cancel();
                    String data80 = (String) msg.obj;
                    DLog.debug("GETTOTAL", data80);
                    JSONObject allRet80 = JSONObject.parseObject(data80);
                    int status = allRet80.getIntValue("status");
                    if (status == 0) {
                        // totalPrice keeps the unrounded value; the sheet gets a copy rounded to
                        // two decimals by roundMoney as its amount.
                        totalPrice = allRet80.getDoubleValue("totalPrice");
                        // Balance (144) and coupon list (262) requests go out before the sheet is
                        // built, but their replies come back later through this handler, after
                        // showOrderPayDialog has created the text views they fill.
                        GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.bagCountUrl, buildOrderParams(), 144); // 获取余额
                        GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.couponsCanUseListUrl, buildCouponQuery(totalPrice), 262); // 拖尾优惠券
                        showOrderPayDialog(roundMoney(totalPrice));
                    } else if (status == 2) {
                        showToast("该订单已完成");
                        AppActivityManager.getInstance().removeActivity(SingleCarDetailsActivity.this);
                    } else {
                        // Other status: details disabled the pay button before asking, so it is
                        // re-enabled for a retry.
                        payLayout.setClickable(true);
                        showToast("未到目的地或司机未确认支付金额");
                    }
                    break;

                // Taxi price reply: success must be "0" first; then status 0 opens the taxi sheet,
                // which asks for its own balance, status 2 removes the screen, and any other
                // status or a failed reply re-enables the pay button.
                case 96: //出租车TOTALPRICE
                    pollTimer.cancel();
                    String data96 = (String) msg.obj;
                    DLog.debug("TAXIPAY", data96);
                    JSONObject allRet96 = JSONObject.parseObject(data96);
                    int type = allRet96.getIntValue("status");
                    if (allRet96.getString("success").equals("0")) {
                        if (type == 0) {
                            showTaxiPayDialog();
                        } else if (type == 2) {
                            showToast("该订单已完成");
                            AppActivityManager.getInstance().removeActivity(SingleCarDetailsActivity.this);
                        } else {
                            payLayout.setClickable(true);
                            showToast("未到目的地或司机未确认支付金额");
                        }
                    } else {
                        payLayout.setClickable(true);
                        showToast(allRet96.getString("msg"));
                    }
                    break;

                // Sent for an orderNeedPay push: asks for the total price with the same code
                // choice as the pay button in details, so the matching sheet opens without a tap.
                case 112: // 去支付
                    pollTimer.cancel();
                    if (businessType == 0) {
                        JSONObject object = new JSONObject();
                        object.put("orderId", orderId);
                        GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.totalPriceUrl, object.toJSONString(), 96);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("orderId", orderId);
                        GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.totalPriceUrl, object.toJSONString(), 80);
                    }
                    break;

                // Each tick redraws the driver marker. Past status 7, except 14, it also clears
                // the whole map and hides and disables the cancel button; resetMapAndRefresh
                // redraws the marker again after the clear.
                case 128: // 每15秒刷新一次，定时刷新司机位置
                    refreshDriverLocation();
                    if (orderStatus > 7 && orderStatus != 14) {
                        resetMapAndRefresh();
                        rightButton.setVisibility(View.INVISIBLE);
                        rightButton.setEnabled(false);
                    } else {
                        DLog.info(tag, "进去status小于等于7或者等于14" + -1);
                    }
                    break;

                // Wallet balance reply: both values are rounded to two decimals, stored, and
                // copied into balanceMap as the caps distributePayment reads. Sent on screen
                // start, before each pay sheet and after a finished tip.
                case 144: // 获取钱包余额
                    String data = (String) msg.obj;
                    DLog.debug("MYWALLET", data);
                    JSONObject allRet = JSONObject.parseObject(data);
                    JSONObject myBagOtherRet = allRet.getJSONObject("myBagOtherRet");
                    // Example: a balance of 12.3467 is stored as 12.35.
                    remainBalance = roundMoney(myBagOtherRet.getDoubleValue("balance"));
                    virtualBalance = roundMoney(myBagOtherRet.getDoubleValue("virtualCurrenvyAvial"));
                    DLog.info(remainBalance, virtualBalance);
                    balanceMap.put(Pay_Type.virtual, virtualBalance);
                    balanceMap.put(Pay_Type.remain, remainBalance);
                    break;

                // Tip order reply. Alipay: keep the sign, post 257 to run the Alipay SDK, and open
                // the paid prompt that checks the tip callback with the returned id. WeChat: keep
                // the signing object, post 258 and do the same. Balance or virtual currency: no
                // third-party step, so the success sheet shows at once.
                case 256: // 打赏下单
                    String reward_pay = (String) msg.obj;
                    DLog.debug("REWARD_PAY", reward_pay);
                    JSONObject reward_pay1 = JSONObject.parseObject(reward_pay);
                    String id = reward_pay1.getString("id");
                    if (rewardAlipayChosen) {
                        JSONObject aliPayRet = reward_pay1.getJSONObject("alipaySignRet");
                        alipaySign = aliPayRet.getString("sign");
                        mainHandler.sendEmptyMessage(257);
                        showPayConfirm(id, false, aliPayRet);
                    } else if (rewardWechatChosen) {
                        wechatPaySign = reward_pay1.getJSONObject("wechatPaySignRet");
                        mainHandler.sendEmptyMessage(258);
                        showPayConfirm(id, false, reward_pay1);
                    } else {
                        showRewardSuccessDialog();
                    }
                    break;

                // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread;
                // the result string is posted back to this handler as 259.
                case 257: // 有支付宝时
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(SingleCarDetailsActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(alipaySign);
                            Message msg = new Message();
                            msg.what = 259;
                            msg.obj = result;
                            mainHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;

                // Builds the WeChat request from wechatPaySign and sends it through wxApiLocal,
                // only when PayUtil reports WeChat usable.
                case 258: // 微信的签名

                    if (PayUtil.checkWeChatAvailable()) {
                        payReq = new PayReq();
                        DLog.info(tag, "--sign2--" + wechatPaySign);
                        setWxPayParams(wechatPaySign.getString("appId"), wechatPaySign.getString("partnerId"), wechatPaySign.getString("prepayId"),
                                wechatPaySign.getString("nonceStr"), wechatPaySign.getString("timeStamp"), wechatPaySign.getString("sign"));
                        // registerApp uses the appId from the signing reply before the request is
                        // sent.
                        wxApiLocal.registerApp(payReq.appId);
                        wxApiLocal.sendReq(payReq);
                    }

                    break;

                case 259: // 支付宝支付结果
                    PayResult rewardResult = new PayResult((String) msg.obj);
                    String resultStatus = rewardResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {

                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                        }
                    }
                    break;

                // Taxi coupon list, relayed by taxiPayHandler only when the fare has not changed
                // since the query. The first coupon is applied. Example: fare 30, coupon 5,
                // balance 20, balance ticked: 20 > 25 fails, so 30 - 20 - 5 = 5 shows as due, and
                // taxiWaitPay becomes 25.
                case 260: // 出租车优惠券
                    String dataTicket = (String) msg.obj;
                    DLog.debug("TICKET", dataTicket);
                    JSONObject dataTicket1 = JSONObject.parseObject(dataTicket);
                    JSONArray couponArray = dataTicket1.getJSONArray("data");
                    if (couponArray.size() > 0) {
                        JSONObject bestJson = (JSONObject) couponArray.get(0);
                        taxiVoucherJson = bestJson.toString();
                        DLog.debug(taxiVoucherJson);
                        if (!taxiVoucherJson.equals("")) {
                            JSONObject json = JSON.parseObject(taxiVoucherJson);
                            taxiCouponValue = (double) json.getIntValue("valiableMoney");
                            tvTaxiTicket.setText(formatMoney(taxiCouponValue) + "元");
                            tvTaxiTicket.setTextColor(getResources().getColor(R.color.estimate_price_number));
                            taxiCouponId = json.getIntValue("id");
                            if (taxiRemainFlag) {
                                if (remainBalance > (taxiTotal - taxiCouponValue)) {
                                    tvTaxiWaitPay.setText("0元");
                                } else {
                                    tvTaxiWaitPay.setText(formatMoney(taxiTotal - remainBalance - taxiCouponValue) + "元");
                                }
                            } else {
                                tvTaxiWaitPay.setText(formatMoney(taxiTotal - taxiCouponValue) + "元");
                            }

                            // taxiWaitPay, the account share sent on confirm, is fare less coupon,
                            // floored at 0; confirm refuses when it exceeds the balance.
                            if (taxiCouponValue >= taxiTotal) {
                                taxiWaitPay = 0.0;
                            } else {
                                taxiWaitPay = taxiTotal - taxiCouponValue;
                            }
                        } else {
                            taxiCouponId = -1;
                            taxiCouponValue = 0.0;
                            tvTaxiTicket.setText("暂无可用优惠券");
                            tvTaxiTicket.setTextColor(getResources().getColor(R.color.font_gray));
                            if (taxiRemainFlag) {
                                if (remainBalance > taxiTotal) {
                                    tvTaxiWaitPay.setText("0元");
                                } else {
                                    tvTaxiWaitPay.setText(formatMoney(taxiTotal - remainBalance) + "元");
                                }
                            } else {
                                tvTaxiWaitPay.setText(formatMoney(taxiTotal) + "元");
                            }
                            taxiWaitPay = taxiTotal;
                        }
                    } else {
                        // Empty list: no coupon, and the full fare is both shown and charged to
                        // the balance.
                        taxiCouponValue = 0.0;
                        taxiCouponId = -1;
                        tvTaxiTicket.setText("暂无可用优惠券");
                        tvTaxiTicket.setTextColor(getResources().getColor(R.color.font_gray));
                        if (taxiRemainFlag) {
                            if (remainBalance > taxiTotal) {
                                tvTaxiWaitPay.setText("0元");
                            } else {
                                tvTaxiWaitPay.setText(formatMoney(taxiTotal - remainBalance) + "元");
                            }
                        } else {
                            tvTaxiWaitPay.setText(formatMoney(taxiTotal) + "元");
                        }
                        taxiWaitPay = taxiTotal;
                    }
                    break;

                // Taxi payment reply: closes the taxi sheet and shows the breakdown the server
                // returns.
                case 261: // 最终支付的返回 -- 出租
                    String BIE2 = (String) msg.obj;
                    DLog.debug("SUREPAY", BIE2);
                    JSONObject BIE21 = JSONObject.parseObject(BIE2);
                    showPaySuccessDialog(BIE21, taxiPayDialog);
                    break;

                // Ride-hailing coupon list (asked by case 80 for totalPrice). The first coupon
                // becomes the vouchers cap and distributePayment places it first in payMap;
                // updateVoucherPayState then respreads ticked wallet sources over the rest.
                // Example: totalPrice 50, coupon 10, nothing ticked: payMap {vouchers=10}, due
                // shows 40.
                case 262: // 拖尾优惠券选择
                    String couponData = (String) msg.obj;
                    DLog.debug("TAILORETICKET", couponData);
                    JSONObject couponData1 = JSONObject.parseObject(couponData);
                    JSONArray data1 = couponData1.getJSONArray("data");
                    if (data1.size() > 0) {
                        JSONObject bestJson = (JSONObject) data1.get(0);
                        voucherJson = bestJson.toString();
                        if (!voucherJson.equals("")) {
                            JSONObject json = JSON.parseObject(voucherJson);
                            voucherValue = json.getIntValue("valiableMoney");
                            voucherId = json.getIntValue("id");
                            DLog.debug(tag, json.toJSONString());
                            balanceMap.put(Pay_Type.vouchers, voucherValue);
                            // With the coupon as key, distributePayment keeps only sources already
                            // in payMap after the coupon's share.
                            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.vouchers);
                            tvTicketPay.setText(formatMoney(voucherValue) + "元");
                            tvTicketPay.setTextColor(getResources().getColor(R.color.estimate_price_number));
                            tvConfirmPay.setText("确认支付");
                            needDriverConfirm = true;
                            updateVoucherPayState();
                        } else {
                            // No usable coupon: the vouchers cap is 0, so distributePayment places
                            // a 0 share for it, and wallet ticks are respread over the full fare.
                            voucherId = -1;
                            balanceMap.put(Pay_Type.vouchers, 0.0);
                            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.vouchers);
                            tvTicketPay.setText("暂无可用优惠券");
                            tvTicketPay.setTextColor(getResources().getColor(R.color.font_gray));
                            tvConfirmPay.setText("确认支付");
                            needDriverConfirm = true;
                            updateOrderPayState();
                        }
                    } else {
                        voucherId = -1;
                        balanceMap.put(Pay_Type.vouchers, 0.0);
                        payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.vouchers);
                        tvTicketPay.setText("暂无可用优惠券");
                        tvTicketPay.setTextColor(getResources().getColor(R.color.font_gray));
                        tvConfirmPay.setText("确认支付");
                        needDriverConfirm = true;
                        updateOrderPayState();
                    }
                    break;

                // Ride-hailing payment reply. A third-party step starts only for the ticked method
                // with a nonzero share; otherwise wallet and coupon covered the fare and the
                // success sheet shows now.
                case 263: // 拖尾最终支付
                    String orderPay = (String) msg.obj;
                    DLog.debug("YUEZU_PAY", orderPay);
                    JSONObject orderPayInfo = JSONObject.parseObject(orderPay);
                    String payId = orderPayInfo.getString("id");
                    // alipayPayAmount was set by the confirm branch that sent this payment.
                    if (payAlipayChosen && alipayPayAmount != 0.0) {
                        JSONObject aliPayRet = orderPayInfo.getJSONObject("alipaySignRet");
                        alipaySign = aliPayRet.getString("sign");
                        mainHandler.sendEmptyMessage(257);
                        showPayConfirm(payId, true, orderPayInfo);
                    } else if (payWechatChosen && wechatPayAmount != 0.0) {
                        wechatPaySign = orderPayInfo.getJSONObject("wechatPaySignRet");
                        mainHandler.sendEmptyMessage(258);
                        showPayConfirm(payId, true, orderPayInfo);
                    } else {
                        showPaySuccessDialog(orderPayInfo, orderPayDialog);
                    }
                    break;

                // Third-party availability, asked only for carUserChannel 1. A 0 switches a method
                // off; showOrderPayDialog hides its row from then on.
                case 272: // 是否可用支付宝微信的返回
                    String methodData = (String) msg.obj;
                    JSONObject dataJson = JSONObject.parseObject(methodData);
                    int aliEnable = dataJson.getIntValue("alipay");
                    int weEnable = dataJson.getIntValue("weChat");
                    // fastjson's getIntValue reads a missing field as 0, so a missing field also
                    // switches the method off.
                    if (aliEnable == 0) {
                        alipayEnabled = false;
                    }
                    if (weEnable == 0) {
                        wechatEnabled = false;
                    }
                    break;

                // Shows the msg field of the reply as a toast.
                case 2457:
                    String taxiFail = (String) msg.obj;
                    DLog.debug("0x999", taxiFail);
                    JSONObject taxiFailJson = JSONObject.parseObject(taxiFail);
                    showToast(taxiFailJson.getString("msg"));
                    break;
            }
        }
    };
    /**
     * Handles only coupon preview replies from requestPayPreview. Any reply clears requesting
     * first, so the next fare edit can query again.
     */
    private Handler taxiPayHandler = new Handler() { // 此处处理出租车优惠券选择
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requesting = false;
            if (msg.what == 2457) {
                if (payListener != null) {
                    payListener.clearPayment();
                }
            } else if (msg.what == 260) {
                Bundle bundle = msg.getData();
                // paynum is the fare the query was sent for (-1 if absent); replies for 0 or less
                // are dropped, as are replies when the field is empty or unparsable.
                double money = bundle.getDouble("paynum", -1.0);
                if (!(money <= 0)) {
                    String moneyStr = etTaxiPrice.getText().toString();
                    double newMoney;
                    if (!TextUtils.isEmpty(moneyStr)) {
                        try {
                            newMoney = Double.parseDouble(moneyStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Fare changed while the query ran: query again for the new fare and
                        // discard this list. Example: query for 3, field now 35, so a new query
                        // goes out for 35. Same fare: the reply goes on to mainHandler's 260 case.
                        if (money != newMoney) {
                            requestPayPreview(newMoney);
                        } else {
                            // A new Message is built because Android recycles msg after this
                            // method returns, and a message being dispatched can't be sent again.
                            Message message = new Message();
                            message.what = msg.what;
                            message.obj = msg.obj;
                            mainHandler.sendMessage(message);
                        }
                    }

                }
            }
        }
    };

    /**
     * Builds the ride-hailing pay sheet for amount, the fare rounded to two decimals. Wallet
     * shares and all four ticks reset, but a vouchers share in payMap stays, so an applied coupon
     * still counts. Tick handlers keep payMap consistent through distributePayment; the confirm
     * handler turns the ticks into one payment request with code 263.
     */
    private void showOrderPayDialog(final Double amount) {
        payMap.remove(Pay_Type.remain);
        payMap.remove(Pay_Type.virtual);
        payRemainChosen = false;
        payVirtualChosen = false;
        payAlipayChosen = false;
        payWechatChosen = false;

        if (orderPayDialog != null) {
            orderPayDialog.dismissBottomView();
        }
        // The sheet is rebuilt from the layout each time, so its tick icons start unticked,
        // matching the flags reset above.
        orderPayDialog = WXUtils.getInstance().createBottomView(SingleCarDetailsActivity.this, R.layout.activity_new_already_order_pay);
        orderPayDialog.showBottomView(false);
        View payDetail = orderPayDialog.getView();
        RelativeLayout tailore_rl_alipay = (RelativeLayout) payDetail.findViewById(R.id.tailore_rl_alipay);

        RelativeLayout tailore_rl_weixin = (RelativeLayout) payDetail.findViewById(R.id.tailore_rl_weixin);
        LinearLayout tailore_ll_none = (LinearLayout) payDetail.findViewById(R.id.tailore_ll_none);
        View tailore_weixinandalipay_view = payDetail.findViewById(R.id.tailore_weixinandalipay_view);
        // Rows of methods the server switched off are hidden; with both off, the whole third-party
        // block and its divider go.
        if (!alipayEnabled) {
            tailore_weixinandalipay_view.setVisibility(View.GONE);
            tailore_rl_alipay.setVisibility(View.GONE);
        }
        if (!wechatEnabled) {
            tailore_weixinandalipay_view.setVisibility(View.GONE);
            tailore_rl_weixin.setVisibility(View.GONE);
        }
        if (!alipayEnabled && !wechatEnabled) {
            tailore_weixinandalipay_view.setVisibility(View.GONE);
            tailore_ll_none.setVisibility(View.GONE);
        }
        EditText Et_Tailored_paymoney = (EditText) payDetail.findViewById(R.id.Et_Tailored_paymoney);
        Et_Tailored_paymoney.setText("" + formatMoney(amount));
        // 我的钱包
        TextView Tailored_tv_pay_appointment = (TextView) payDetail.findViewById(R.id.Tailored_tv_pay_appointment);
        Tailored_tv_pay_appointment.setText(formatMoney(virtualBalance) + "元");
        TextView Tailored_tv_pay_remain = (TextView) payDetail.findViewById(R.id.Tailored_tv_pay_remain);
        Tailored_tv_pay_remain.setText(formatMoney(remainBalance) + "元");
        tvWaitPay = (TextView) payDetail.findViewById(R.id.Tailored_tv_wait_pay);
        tvTicketPay = (TextView) payDetail.findViewById(R.id.tv_Tailored_pay_ticket);

        ivPayRemain = (ImageView) payDetail.findViewById(R.id.tailore_iv_pay_remain);
        // Balance tick. Unticking drops remain and, if virtual currency is ticked, respreads so it
        // covers what it can. Ticking is refused once ticked sources already cover amount;
        // otherwise remain takes its share after vouchers and virtual. Example: amount 30, coupon
        // 10, virtual 5, balance 100, both ticked: {vouchers=10, virtual=5, remain=15}.
        ivPayRemain.setOnClickListener(new View.OnClickListener() { // 账户余额支付
            @Override
            public void onClick(View view) {
                if (payRemainChosen) {
                    payRemainChosen = false;
                    ivPayRemain.setImageResource(R.drawable.new_unchoosed);
                    if (payVirtualChosen) {
                        payMap.remove(Pay_Type.remain);
                        payMap = distributePayment(amount, balanceMap, payMap, Pay_Type.virtual);
                    } else {
                        payMap.remove(Pay_Type.remain);
                    }
                    DLog.info("Singlecardetail",payMap);
                } else {
                    // Refused when ticked sources already cover amount, so a source is never added
                    // with nothing left to pay.
                    if (sumPayments(payMap) >= amount) {
                        showToast("支付金额已足够");
                    } else {
                        payMap = distributePayment(amount, balanceMap, payMap, Pay_Type.remain);
                        ivPayRemain.setImageResource(R.drawable.new_choosed);
                        payRemainChosen = true;
                    }
                }
                tvConfirmPay.setText("确认支付");
                needDriverConfirm = true;

                // The due line subtracts from totalPrice, not the rounded amount; formatMoney
                // shows a negative as 0.00.
                tvWaitPay.setText(formatMoney(totalPrice - sumPayments(payMap)) + "元");
                DLog.info("Singlecardetail",payMap);
            }
        });
        ivPayVirtual = (ImageView) payDetail.findViewById(R.id.tailore_iv_pay_appointment);
        // Virtual currency tick, mirroring the balance tick. distributePayment fills virtual
        // before remain, so ticking it second can shrink the balance share. Example: amount 30,
        // balance 20, virtual 15: after the balance tick payMap is {remain=20}; ticking virtual
        // gives {virtual=15, remain=15}.
        ivPayVirtual.setOnClickListener(new View.OnClickListener() { // 专车币支付
            @Override
            public void onClick(View view) {
                if (payVirtualChosen) {
                    payVirtualChosen = false;
                    ivPayVirtual.setImageResource(R.drawable.new_unchoosed);
                    if (payRemainChosen) {
                        payMap.remove(Pay_Type.virtual);
                        payMap = distributePayment(amount, balanceMap, payMap, Pay_Type.remain);
                    } else {
                        payMap.remove(Pay_Type.virtual);
                    }
                    DLog.info("Singlecardetail",payMap);
                } else {
                    if (sumPayments(payMap) >= amount) {
                        showToast("支付金额已足够");
                    } else {
                        payMap = distributePayment(amount, balanceMap, payMap, Pay_Type.virtual);
                        ivPayVirtual.setImageResource(R.drawable.new_choosed);
                        payVirtualChosen = true;
                    }
                }
                tvConfirmPay.setText("确认支付");
                needDriverConfirm = true;

                tvWaitPay.setText(formatMoney(totalPrice - sumPayments(payMap)) + "元");
                DLog.info("Singlecardetail",payMap);
            }
        });
        ivPayWechat = (ImageView) payDetail.findViewById(R.id.tailore_iv_pay_weixin);
        // WeChat tick. WeChat and Alipay exclude each other, and ticking is refused once wallet
        // and coupon cover amount. Third-party shares are not kept in payMap; the confirm handler
        // computes them as whatever the other shares leave.
        ivPayWechat.setOnClickListener(new View.OnClickListener() { // 微信支付
            @Override
            public void onClick(View view) {
                if (payAlipayChosen) {
                    showToast("支付宝微信不能同时使用");
                } else {
                    tvConfirmPay.setText("确认支付");
                    needDriverConfirm = true;
                    if (payWechatChosen) {
                        payWechatChosen = false;
                        ivPayWechat.setImageResource(R.drawable.new_unchoosed);
                    } else {
                        // Same coverage test as the wallet ticks: the tick is refused and the
                        // flags stay as they were.
                        if (sumPayments(payMap) >= amount) {
                            showToast("支付金额已足够");
                            return;
                        }
                        payWechatChosen = true;
                        ivPayAlipay.setImageResource(R.drawable.new_unchoosed);
                        ivPayWechat.setImageResource(R.drawable.new_choosed);
                    }
                    payAlipayChosen = false;
                }
            }
        });
        // Alipay tick, same rules as the WeChat tick with the roles swapped.
        ivPayAlipay = (ImageView) payDetail.findViewById(R.id.tailore_iv_pay_alipay);
        ivPayAlipay.setOnClickListener(new View.OnClickListener() { // 支付宝支付
            @Override
            public void onClick(View view) {
                if (payWechatChosen) {
                    showToast("支付宝微信不能同时使用");
                } else {
                    tvConfirmPay.setText("确认支付");
                    needDriverConfirm = true;
                    if (payAlipayChosen) {
                        payAlipayChosen = false;
                        ivPayAlipay.setImageResource(R.drawable.new_unchoosed);
                    } else {
                        if (sumPayments(payMap) >= amount) {
                            showToast("支付金额已足够");
                            return;
                        }
                        ivPayAlipay.setImageResource(R.drawable.new_choosed);
                        ivPayWechat.setImageResource(R.drawable.new_unchoosed);
                        payAlipayChosen = true;
                    }
                    payWechatChosen = false;
                }
            }
        });
        // Confirm. Runs the carUserChannel 1 checks, then the general shortfall and method checks,
        // then one branch per tick combination, each sending one payment body with code 263.
        tvConfirmPay = (TextView) payDetail.findViewById(R.id.order_unsure);
        tvConfirmPay.setOnClickListener(new View.OnClickListener() { // 确认支付
            @Override
            public void onClick(View view) {
                // Shares reset each tap, so a branch that sets neither leaves both at 0.
                alipayPayAmount = 0.0;
                wechatPayAmount = 0.0;
                // initPayMap adds a 0 share for any missing source so the get calls below can
                // unbox; distributePayment drops those 0 entries again on its next run.
                initPayMap();
                // Driver-pays path. Wallet able to cover amount but too little ticked: ask for a
                // method. Otherwise a shortfall shows a notice, renames the button to driver-pays
                // and clears needDriverConfirm; the next tap shows the notice that the driver was
                // told, whose OK sends sendDriverCollection.
                if (carUserChannel == 1) {
                    if (!needDriverConfirm && carUserChannel == 1) {
                        showPayShortDialog(true);
                        return;
                    }
                    // balanceMap's sum includes the coupon cap, so wallet and coupon together are
                    // compared with amount.
                    if (sumPayments(payMap) < amount && amount < sumPayments(balanceMap)) {
                        showToast("请选择支付方式");
                        return;
                    }
                    if (sumPayments(payMap) < amount) {
                        showPayShortDialog(false);
                        tvConfirmPay.setText("司机代付");
                        needDriverConfirm = false;
                        return;
                    }
                }
                // A shortfall must be covered by a ticked third-party method; both ticked together
                // are refused.
                if (sumPayments(payMap) < amount && !payAlipayChosen && !payWechatChosen) {
                    showToast("金额不足，请选择支付方式");
                    return;
                } else if (payAlipayChosen && payWechatChosen) {
                    showToast("不支持支付宝微信同时支付");
                    return;
                }
                // WeChat ticked but PayUtil reports it unusable: stop without a request.
                if (payWechatChosen && !PayUtil.checkWeChatAvailable()) {
                    return;
                }
                // No coupon: empty couponsPay; a third-party share is amount minus the wallet
                // shares, floored at 0.
                if (voucherId == -1) { // 未使用优惠券
                    if (payRemainChosen && !payVirtualChosen && !payAlipayChosen && !payWechatChosen) {
                        //账户余额支付
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", "0.00"), 263);
                    } else if (payVirtualChosen && !payRemainChosen && !payAlipayChosen && !payWechatChosen) {
                        //专车币支付
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", "0.00", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (payRemainChosen && payVirtualChosen && !payAlipayChosen && !payWechatChosen) {
                        //账户余额支付+专车币支付
                        if (virtualBalance >= amount) {
                            // Virtual currency alone covers amount, so only its share is sent and
                            // the balance share goes as 0.00.
                            postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", "0.00", payMap.get(Pay_Type.virtual) + ""), 263);
                        } else {
                            postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", payMap.get(Pay_Type.virtual) + ""), 263);
                        }
                    } else if (payRemainChosen && payVirtualChosen && payWechatChosen && !payAlipayChosen) {
                        //账户余额支付+专车币支付+微信支付
                        if (amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain) > 0) {
                            // Example: amount 40, virtual 15, balance 10, WeChat ticked: 40 - 15 -
                            // 10 = 15 goes to WeChat.
                            wechatPayAmount = amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain);
                        } else {
                            wechatPayAmount = 0.0;
                        }
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (payRemainChosen && payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //账户余额支付+专车币支付+支付宝支付
                        if (amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain) > 0) {
                            // Example: amount 40, virtual 15, balance 10, Alipay ticked: Alipay
                            // pays 15.
                            alipayPayAmount = (amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain));
                        } else {
                            alipayPayAmount = 0.0;
                        }
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", payMap.get(Pay_Type.virtual) + ""), 263);

                    } else if (!payRemainChosen && !payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //支付宝支付
                        alipayPayAmount = amount;
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", "0.00", "0.00"), 263);

                    } else if (!payRemainChosen && !payVirtualChosen && !payAlipayChosen && payWechatChosen) {
                        //微信支付
                        wechatPayAmount = amount;
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", "0.00", "0.00"), 263);
                    } else if (payRemainChosen && !payVirtualChosen && !payAlipayChosen && payWechatChosen) {
                        //账户余额支付+微信支付
                        if (amount - payMap.get(Pay_Type.remain) > 0) {
                            // Balance plus WeChat: WeChat pays what the balance share leaves, e.g.
                            // amount 40 with a balance share of 25 leaves 15.
                            wechatPayAmount = (amount - payMap.get(Pay_Type.remain));
                        } else {
                            wechatPayAmount = 0.0;
                        }
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", "0.00"), 263);

                    } else if (payRemainChosen && !payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //账户余额支付+支付宝支付
                        if (amount - payMap.get(Pay_Type.remain) > 0) {
                            alipayPayAmount = (amount - payMap.get(Pay_Type.remain));
                        } else {
                            alipayPayAmount = 0.0;
                        }
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", "0.00"), 263);
                    } else if (!payRemainChosen && payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //专车币支付+支付宝支付
                        if (amount - payMap.get(Pay_Type.virtual) > 0) {
                            alipayPayAmount = (amount - payMap.get(Pay_Type.virtual));
                        } else {
                            alipayPayAmount = 0.0;
                        }
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", "0.00", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (!payRemainChosen && payVirtualChosen && !payAlipayChosen && payWechatChosen) {
                        //专车币支付+微信支付
                        if (amount - payMap.get(Pay_Type.virtual) > 0) {
                            wechatPayAmount = (amount - payMap.get(Pay_Type.virtual));
                        } else {
                            wechatPayAmount = 0.0;
                        }
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("", wechatPayAmount + "", alipayPayAmount + "", "0.00", payMap.get(Pay_Type.virtual) + ""), 263);
                    }
                } else {
                    // 已选择优惠券
                    if (payRemainChosen && !payVirtualChosen && !payAlipayChosen && !payWechatChosen) {
                        // With a coupon, its id is sent and every third-party share also subtracts
                        // the vouchers share. Wallet-only branches send the ticked shares as they
                        // are.
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", "0.00"), 263);
                    } else if (payVirtualChosen && !payRemainChosen && !payAlipayChosen && !payWechatChosen) {
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", "0.00", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (payRemainChosen && payVirtualChosen && !payAlipayChosen && !payWechatChosen) {
                        // As in the no-coupon branch, virtual currency covering amount alone sends
                        // only its share.
                        if (virtualBalance >= amount) {
                            postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", "0.00", payMap.get(Pay_Type.virtual) + ""), 263);
                        } else {
                            postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", payMap.get(Pay_Type.virtual) + ""), 263);
                        }
                    } else if (payRemainChosen && payVirtualChosen && payWechatChosen && !payAlipayChosen) {

                        //需往微信支付
                        if (amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers) > 0) {
                            // Example: amount 40, coupon 10, virtual 5, balance 15, WeChat: 40 - 5
                            // - 15 - 10 = 10 goes to WeChat.
                            wechatPayAmount = amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers);
                        } else {
                            wechatPayAmount = 0.0;
                        }
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (payRemainChosen && payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //需往支付宝支付
                        if (amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers) > 0) {
                            alipayPayAmount = amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers);
                        } else {
                            alipayPayAmount = 0.0;
                        }
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (!payRemainChosen && !payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //向支付宝支付
                        alipayPayAmount = amount - payMap.get(Pay_Type.vouchers);
                        // Alipay alone with a coupon pays amount less the coupon share, e.g. 40 -
                        // 10 = 30.
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", "0.00", "0.00"), 263);
                    } else if (!payRemainChosen && !payVirtualChosen && !payAlipayChosen && payWechatChosen) {
                        //向微信支付
                        wechatPayAmount = amount - payMap.get(Pay_Type.vouchers);
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", "0", "0"), 263);
                    } else if (payRemainChosen && !payVirtualChosen && !payAlipayChosen && payWechatChosen) {
                        //账户余额支付+微信支付
                        if (amount - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers) > 0) {
                            wechatPayAmount = amount - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers);
                        } else {
                            wechatPayAmount = 0.0;
                        }
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", "0"), 263);
                    } else if (payRemainChosen && !payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //账户余额支付+支付宝支付
                        if (amount - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers) > 0) {
                            alipayPayAmount = amount - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers);
                        } else {
                            alipayPayAmount = 0.0;
                        }
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", payMap.get(Pay_Type.remain) + "", "0"), 263);
                    } else if (!payRemainChosen && payVirtualChosen && payAlipayChosen && !payWechatChosen) {
                        //专车币支付+支付宝支付
                        if (amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers) > 0) {
                            alipayPayAmount = amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers);
                        } else {
                            alipayPayAmount = 0.0;
                        }
                        wechatPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", "0", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (!payRemainChosen && payVirtualChosen && !payAlipayChosen && payWechatChosen) {
                        //专车币支付+微信支付
                        if (amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers) > 0) {
                            wechatPayAmount = amount - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers);
                        } else {
                            wechatPayAmount = 0.0;
                        }
                        alipayPayAmount = 0.0;
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", "0", payMap.get(Pay_Type.virtual) + ""), 263);
                    } else if (!payRemainChosen && !payVirtualChosen && !payWechatChosen && !payAlipayChosen) {
                        // Coupon only, nothing ticked: every other share goes as 0.
                        postPayRequest(buildPayParams("" + voucherId, wechatPayAmount + "", alipayPayAmount + "", "0", "0"), 263);
                    }
                }
            }
        });
        // Opens the coupon picker with the current coupon, order, business type and amount; its
        // result comes back to onActivityResult as 264.
        RelativeLayout rl = (RelativeLayout) payDetail.findViewById(R.id.rl_Tailored_ticket);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleCarDetailsActivity.this, MyExcellentCostActivty.class);
                intent.putExtra("data", voucherJson); // 传递给优惠券activity
                intent.putExtra("businessType", orderBusinessType);
                intent.putExtra("orderId", orderId);
                intent.putExtra("type", 0);
                intent.putExtra("pst1", pstType);
                intent.putExtra("totalprice", "" + amount); // 总价
                startActivityForResult(intent, 264);
            }
        });
        TextView tv_invoice_detail = (TextView) payDetail.findViewById(R.id.tv_invoice_detail);
        tv_invoice_detail.setOnClickListener(new View.OnClickListener() { // 开票细节
            @Override
            public void onClick(View view) {
                // Fetches the invoiceable amount first; the breakdown sheet opens only once that
                // reply succeeds.
                requestInvoiceBalance(amount);
            }
        });
        ImageView window_detele = (ImageView) payDetail.findViewById(R.id.window_detele);
        window_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the sheet re-enables the pay button that details disabled.
                payLayout.setClickable(true);
                orderPayDialog.dismissBottomView();
            }
        });
    }

    /**
     * Adds a 0.0 share for each source missing from payMap, leaving existing shares as they are,
     * so the confirm branches can read all three sources.
     */
    private void initPayMap() {
        for (Pay_Type type : Pay_Type.listAll()) {
            if (!payMap.containsKey(type)) {
                payMap.put(type, 0.0);
            }
        }
        DLog.info(payMap);
    }

    /**
     * Tells the server, with carUserCollection 1, that the driver collects for this order. success
     * "0" pops the top activity; any other value shows msg.
     */
    private void sendDriverCollection() {
        WaitingDataFromRemote taxiPay = new WaitingDataFromRemote(new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                DLog.info("TAG", "HSOUQI_DRIVER_COLLECTION result: " + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String success = jsonObject.getString("success");
                if ("0".equals(success)) {
                    AppActivityManager.getInstance().popActivity();
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("carUserCollection", 1);
        DLog.info("TAG", "HSOUQI_DRIVER_COLLECTION params: " + jsonObject.toJSONString());
        taxiPay.execute(new String[]{Constant.carUserCollectionUrl, jsonObject.toJSONString()});
    }

    /**
     * needDriver true: the notice says the driver has been told, and OK sends
     * sendDriverCollection. false: the notice asks the driver to pay and OK only closes it.
     */
    private void showPayShortDialog(final boolean needDriver) {
        PromptDialog promptDialog = new PromptDialog(SingleCarDetailsActivity.this);
        String message;
        if (needDriver) {
            message = "余额不足,已通知司机代付";
        } else {
            message = "支付金额不足,请司机代付";
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (needDriver) {
                    dialog.dismiss();
                    sendDriverCollection();
                } else {
                    dialog.dismiss();
                }
            }
        }).create();
        alertDialog.show();
    }

    /**
     * Breakdown sheet: what each source pays and how much of it can be invoiced. With no
     * third-party method the invoice total is the balance share capped at invoiceBalance; with
     * one, the remainder left by payMap is added. Example: amount 50, balance share 30,
     * invoiceBalance 20, WeChat: remainder 20, total 20 + 20 = 40.
     */
    private void showInvoiceDialog(Double amount) {
        if (invoiceDialog != null) {
            invoiceDialog.dismissBottomView();
        }
        invoiceDialog = WXUtils.getInstance().createBottomView(SingleCarDetailsActivity.this, R.layout.activity_new_already_order_pay_invoicdetail);
        invoiceDialog.showBottomView(false);
        View payDetail = invoiceDialog.getView();
        TextView tv_car_money = (TextView) payDetail.findViewById(R.id.tv_car_money);
        TextView tv_make_invoice = (TextView) payDetail.findViewById(R.id.tv_make_invoice);
        TextView tv_pay_weixin_datail = (TextView) payDetail.findViewById(R.id.tv_pay_weixin_datail);
        TextView tv_invoice_weixin_datail = (TextView) payDetail.findViewById(R.id.tv_invoice_weixin_datail);
        TextView tv_invoice_alipay_datail = (TextView) payDetail.findViewById(R.id.tv_invoice_alipay_datail);
        TextView tv_pay_alipay_datail = (TextView) payDetail.findViewById(R.id.tv_pay_alipay_datail);
        TextView tv_invoice_remain_datail = (TextView) payDetail.findViewById(R.id.tv_invoice_remain_datail);
        TextView tv_pay_remain_datail = (TextView) payDetail.findViewById(R.id.tv_pay_remain_datail);
        TextView tv_pay_appointment_datail = (TextView) payDetail.findViewById(R.id.tv_pay_appointment_datail);
        TextView tv_pay_coupons_datail = (TextView) payDetail.findViewById(R.id.tv_pay_voucher_datail);
        tv_car_money.setText("车费" + formatMoney(amount) + "元");
        // No third-party tick: only the balance share counts toward the invoice total.
        if ((!payWechatChosen) && (!payAlipayChosen)) {
            if (payMap.get(Pay_Type.remain) != null) {
                if (payMap.get(Pay_Type.remain) > invoiceBalance) {
                    tv_make_invoice.setText("开票额" + formatMoney(invoiceBalance) + "元");
                } else {
                    tv_make_invoice.setText("开票额" + formatMoney(payMap.get(Pay_Type.remain)) + "元");
                }
            } else {
                if (invoiceBalance < 0) {
                    tv_make_invoice.setText("开票额" + formatMoney(invoiceBalance) + "元");
                } else {
                    tv_make_invoice.setText("开票额" + formatMoney(0) + "元");
                }
            }
        } else {
            // The remainder after all payMap shares, which the ticked third-party method pays.
            Double waitNum = amount - sumPayments(payMap);
            if (payMap.get(Pay_Type.remain) != null) {
                if (waitNum <= 0) {
                    if (payMap.get(Pay_Type.remain) > invoiceBalance) {
                        tv_make_invoice.setText("开票额" + formatMoney(invoiceBalance) + "元");
                    } else {
                        tv_make_invoice.setText("开票额" + formatMoney(payMap.get(Pay_Type.remain)) + "元");
                    }
                } else {
                    if (payMap.get(Pay_Type.remain) > invoiceBalance) {
                        tv_make_invoice.setText("开票额" + formatMoney(invoiceBalance + waitNum) + "元");
                    } else {
                        tv_make_invoice.setText("开票额" + formatMoney(payMap.get(Pay_Type.remain) + waitNum) + "元");
                    }
                }
            } else {
                if (waitNum <= 0) {
                    if (invoiceBalance < 0) {
                        tv_make_invoice.setText("开票额" + formatMoney(invoiceBalance) + "元");
                    } else {
                        tv_make_invoice.setText("开票额" + formatMoney(0) + "元");
                    }
                } else {
                    if (invoiceBalance < 0) {
                        tv_make_invoice.setText("开票额" + formatMoney(invoiceBalance + waitNum) + "元");
                    } else {
                        tv_make_invoice.setText("开票额" + formatMoney(0 + waitNum) + "元");
                    }
                }
            }
        }
        // Only the ticked third-party method shows the remainder as paid and invoiceable; the
        // other shows 0.
        if (payWechatChosen) {
            Double waitNum = amount - sumPayments(payMap);
            if (waitNum <= 0) {
                tv_pay_weixin_datail.setText("0元");
                tv_invoice_weixin_datail.setText("可开票0元");
            } else {
                tv_pay_weixin_datail.setText(formatMoney(waitNum) + "元");
                tv_invoice_weixin_datail.setText("可开票" + formatMoney(waitNum) + "元");
            }
        } else {
            tv_pay_weixin_datail.setText("0元");
            tv_invoice_weixin_datail.setText("可开票0元");
        }

        if (payAlipayChosen) {
            Double waitNum = amount - sumPayments(payMap);
            if (waitNum <= 0) {
                tv_pay_alipay_datail.setText("0元");
                tv_invoice_alipay_datail.setText("可开票0元");
            } else {
                tv_pay_alipay_datail.setText(formatMoney(waitNum) + "元");
                tv_invoice_alipay_datail.setText("可开票" + formatMoney(waitNum) + "元");
            }
        } else {
            tv_pay_alipay_datail.setText("0元");
            tv_invoice_alipay_datail.setText("可开票0元");
        }
        // Balance line: invoiceable is the lesser of the balance share and invoiceBalance.
        if (payMap.get(Pay_Type.remain) != null) {
            if (payMap.get(Pay_Type.remain) > invoiceBalance) {
                tv_invoice_remain_datail.setText("可开票" + invoiceBalance + "元");
            } else {
                tv_invoice_remain_datail.setText("可开票" + formatMoney(payMap.get(Pay_Type.remain)) + "元");
            }
        } else {
            if (invoiceBalance < 0) {
                tv_invoice_remain_datail.setText("可开票" + invoiceBalance + "元");
            } else {
                tv_invoice_remain_datail.setText("可开票" + formatMoney(0) + "元");
            }
        }
        if (payMap.get(Pay_Type.remain) != null) {
            tv_pay_remain_datail.setText(formatMoney(payMap.get(Pay_Type.remain)) + "元");
        } else {
            tv_pay_remain_datail.setText("0元");
        }
        if (payMap.get(Pay_Type.virtual) != null) {
            tv_pay_appointment_datail.setText(formatMoney(payMap.get(Pay_Type.virtual)) + "元");
        } else {
            tv_pay_appointment_datail.setText("0元");
        }

        if (payMap.get(Pay_Type.vouchers) != null) {
            tv_pay_coupons_datail.setText(formatMoney(payMap.get(Pay_Type.vouchers)) + "元");
        } else {
            tv_pay_coupons_datail.setText("0元");
        }
        // 返回
        ImageView window_back = (ImageView) payDetail.findViewById(R.id.window_back);
        window_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceDialog.dismissBottomView();
            }
        });
    }

    /**
     * Asks for the invoiceable amount of the phone saved under userPhone. success 0 stores it and
     * opens showInvoiceDialog(amount); anything else shows msg.
     */
    public void requestInvoiceBalance(final Double amount) {
        WaitingDataFromRemote task = new WaitingDataFromRemote(new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                Log.v(tag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                int success = jsonObject.getIntValue("success");
                if (success == 0) {
                    invoiceBalance = jsonObject.getIntValue("invoiceBalance");
                    showInvoiceDialog(amount);
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        // The phone saved under userPhone, or an empty string when none is saved.
        jsonObject.put("phone", prefs.getString("userPhone", ""));
        task.execute(new String[]{Constant.invoiceMoneyUrl, jsonObject.toJSONString()});
    }

    /**
     * Ride-hailing payment body. Shares arrive as strings built by concatenating doubles, so a
     * zero may read 0.0, 0.00 or 0; each becomes "0". Wallet shares go out only when a wallet
     * source is ticked. businessType is fixed at 1. Example: ("", "15.0", "0.0", "10.0", "0.00")
     * with balance ticked gives wechatAppPay 15.0, aliPay 0, accountPay 10.0, virtualCurrenvyPay
     * 0.
     */
    public String buildPayParams(String recouponsId, String wechatPay, String alipay, String accountPay, String virtualPay) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("couponsPay", recouponsId);
        jsonObject.put("wechatPagePay", "");
        if (wechatPay.equals("0.0") || wechatPay.equals("0.00") || wechatPay.equals("0")) {
            jsonObject.put("wechatAppPay", "0");
        } else {
            jsonObject.put("wechatAppPay", wechatPay + "");
        }
        if (alipay.equals("0.0") || alipay.equals("0.00") || alipay.equals("0")) {
            jsonObject.put("aliPay", "0");
        } else {
            jsonObject.put("aliPay", alipay);
        }

        if (payRemainChosen || payVirtualChosen) {
            if (accountPay.equals("0.00") || accountPay.equals("0.0") || accountPay.equals("0")) {
                jsonObject.put("accountPay", "0");
            } else {
                jsonObject.put("accountPay", accountPay);
            }

            if (virtualPay.equals("0.00") || virtualPay.equals("0.0") || virtualPay.equals("0")) {
                jsonObject.put("virtualCurrenvyPay", "0");
            } else {
                jsonObject.put("virtualCurrenvyPay", virtualPay);
            }
        } else {
            jsonObject.put("accountPay", "0");
            jsonObject.put("virtualCurrenvyPay", "0");
        }
        // totalPrice is the unrounded fare, while the shares were computed against the rounded
        // amount.
        jsonObject.put("totalPrice", totalPrice);
        jsonObject.put("businessType", 1);
        DLog.debug(jsonObject.toJSONString());
        String data = jsonObject.toJSONString();
        return data;
    }

    /**
     * Posts a payment body to the order payment endpoint; the reply comes back to mainHandler
     * under requestCode.
     */
    public void postPayRequest(String data, int requestCode) {
        GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.orderPayAndroidUrl, data, requestCode);
    }

    /**
     * Rounds to two decimals by formatting and parsing back. US symbols keep the decimal point a
     * dot so the Double parse works in any locale; DecimalFormat's default HALF_EVEN rounding
     * applies. Examples: 12.3467 gives 12.35, 0.125 gives 0.12.
     */
    public static double roundMoney(double money) {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return new Double(df.format(money).toString());
    }

    /**
     * Display form with exactly two decimals; negatives clamp to 0 so due amounts never show below
     * 0.00. It uses the default locale's symbols, unlike roundMoney. Examples: 7 gives 7.00, -3.2
     * gives 0.00.
     */
    public static String formatMoney(double money) {
        if (money < 0) {
            money = 0;
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(money);
    }

    /**
     * Order matters: setupInfoWindow needs aMap and bindListeners needs driverAvatar, both set by
     * initViews, which needs the layout set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar("取消订单", "已接单");
        super.onCreate(savedInstanceState);
        wxApiLocal = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_new_already_order);
        initViews(savedInstanceState);
        bindListeners();
        setupInfoWindow();
    }

    /**
     * Coupon picker result: 264 for the ride-hailing sheet, 265 for the taxi sheet. An empty data
     * string means the user picked no coupon; a null data Intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 优惠券选择返回
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the coupon screen (RESULT_CANCELED) keeps the current choice.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            // Only a result other than RESULT_CANCELED reaches here.
            if (requestCode == 264) {
                Log.v(tag, "返回数据成功");
                if (data != null) {
                    Bundle receivedBundle = data.getExtras();
                    String jsonRet = receivedBundle.getString("data");
                    voucherJson = jsonRet;
                    // No coupon: vouchers cap 0, then each ticked wallet source is respread over
                    // the whole fare.
                    if (voucherJson.equals("")) { // 此种情况不使用优惠券
                        voucherId = -1;
                        balanceMap.put(Pay_Type.vouchers, 0.0);
                        payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.vouchers);
                        if (payRemainChosen) {
                            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.remain);
                        }
                        if (payVirtualChosen) {
                            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.virtual);
                        }
                        if (tvTicketPay != null){
                            tvTicketPay.setText("未使用优惠券");
                            tvTicketPay.setTextColor(getResources().getColor(R.color.font_gray));
                        }
                        tvConfirmPay.setText("确认支付");
                        needDriverConfirm = true;
                        updateOrderPayState();
                        DLog.debug(payMap);
                    } else {
                        // Picked coupon: it takes the first share, and updateVoucherPayState
                        // respreads the wallet ticks over the rest.
                        JSONObject json = JSON.parseObject(voucherJson);
                        voucherValue = json.getIntValue("valiableMoney");
                        voucherId = json.getIntValue("id");
                        balanceMap.put(Pay_Type.vouchers, voucherValue);
                        payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.vouchers);
                        if (tvTicketPay != null){
                            tvTicketPay.setText(formatMoney(voucherValue) + "元");
                            tvTicketPay.setTextColor(getResources().getColor(R.color.estimate_price_number));
                        }
                        updateVoucherPayState();
                        DLog.debug(payMap);
                    }
                }
            }
            // Taxi coupon result, same arithmetic as mainHandler's 260 case. Example: fare 30,
            // coupon 40, balance ticked: due shows 0 and taxiWaitPay is 0.
            if (requestCode == 265) {
                if (data != null) {
                    Bundle receivedBundle = data.getExtras();
                    String jsonRet = receivedBundle.getString("data");
                    taxiVoucherJson = jsonRet;
                    if (jsonRet.equals("")) {
                        taxiCouponValue = 0.0;
                        taxiCouponId = -1;
                        tvTaxiTicket.setText("未使用优惠券");
                        tvTaxiTicket.setTextColor(getResources().getColor(R.color.font_gray));
                        if (taxiRemainFlag) {
                            if (remainBalance > taxiTotal) {
                                tvTaxiWaitPay.setText("0元");
                            } else {
                                tvTaxiWaitPay.setText(formatMoney(taxiTotal - remainBalance) + "元");
                            }
                        } else {
                            tvTaxiWaitPay.setText(formatMoney(taxiTotal) + "元");
                        }
                        taxiWaitPay = taxiTotal;
                    } else {
                        JSONObject json = JSON.parseObject(jsonRet);
                        taxiCouponValue = (double) json.getIntValue("valiableMoney");
                        tvTaxiTicket.setText(formatMoney(taxiCouponValue) + "元");
                        tvTaxiTicket.setTextColor(getResources().getColor(R.color.estimate_price_number));
                        taxiCouponId = json.getIntValue("id");
                        if (taxiRemainFlag) {
                            if (remainBalance > (taxiTotal - taxiCouponValue)) {
                                tvTaxiWaitPay.setText("0元");
                            } else {
                                tvTaxiWaitPay.setText(formatMoney(taxiTotal - remainBalance - taxiCouponValue) + "元");
                            }
                        } else {
                            tvTaxiWaitPay.setText(formatMoney(taxiTotal - taxiCouponValue) + "元");
                        }
                        if (taxiCouponValue >= taxiTotal) {
                            taxiWaitPay = 0.0;
                        } else {
                            taxiWaitPay = taxiTotal - taxiCouponValue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Respreads ticked wallet sources over totalPrice, then lines the ticks up with payMap: a
     * ticked source left out of payMap is unticked. The due line is totalPrice minus the shares, 0
     * when covered.
     */
    private void updateOrderPayState() {
        if (payRemainChosen) {
            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.remain);
        }
        if (payVirtualChosen) {
            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.virtual);
        }
        DLog.info(payMap);
        // Only the balance has a share: virtual currency is unticked.
        if (payMap.get(Pay_Type.remain) != null && payMap.get(Pay_Type.virtual) == null) {
            payVirtualChosen = false;
            payMap.remove(Pay_Type.virtual);
            ivPayVirtual.setImageResource(R.drawable.new_unchoosed);
            if ((totalPrice - payMap.get(Pay_Type.remain)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.remain)) + "元");
            }
        } else if (payMap.get(Pay_Type.virtual) != null && payMap.get(Pay_Type.remain) == null) {
            payRemainChosen = false;
            payMap.remove(Pay_Type.remain);
            ivPayRemain.setImageResource(R.drawable.new_unchoosed);
            if ((totalPrice - payMap.get(Pay_Type.virtual)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.virtual)) + "元");
            }
        } else if (payMap.get(Pay_Type.virtual) != null && payMap.get(Pay_Type.remain) != null) {
            if ((totalPrice - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.remain)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.virtual)) + "元");
            }
        } else if (payMap.get(Pay_Type.virtual) == null && payMap.get(Pay_Type.remain) == null) {
            // Neither wallet source has a share: both are unticked and due is the fare less the
            // coupon share.
            payVirtualChosen = false;
            payMap.remove(Pay_Type.virtual);
            ivPayVirtual.setImageResource(R.drawable.new_unchoosed);
            payRemainChosen = false;
            payMap.remove(Pay_Type.remain);
            ivPayRemain.setImageResource(R.drawable.new_unchoosed);
            if ((totalPrice - payMap.get(Pay_Type.vouchers)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.vouchers)) + "元");
            }
        }
    }

    /**
     * Same as updateOrderPayState, but each due line also subtracts the coupon share. Example:
     * totalPrice 50, coupon 10, balance ticked with 25 available: payMap {vouchers=10, remain=25},
     * due 15.
     */
    private void updateVoucherPayState() {
        if (payRemainChosen) {
            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.remain);
        }
        if (payVirtualChosen) {
            payMap = distributePayment(totalPrice, balanceMap, payMap, Pay_Type.virtual);
        }
        DLog.info(payMap);
        if (payMap.get(Pay_Type.remain) != null && payMap.get(Pay_Type.virtual) == null) {
            payVirtualChosen = false;
            payMap.remove(Pay_Type.virtual);
            ivPayVirtual.setImageResource(R.drawable.new_unchoosed);
            if ((totalPrice - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.vouchers)) + "元");
            }
        } else if (payMap.get(Pay_Type.virtual) != null && payMap.get(Pay_Type.remain) == null) {
            payRemainChosen = false;
            payMap.remove(Pay_Type.remain);
            ivPayRemain.setImageResource(R.drawable.new_unchoosed);
            if ((totalPrice - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers)) + "元");
            }
        } else if (payMap.get(Pay_Type.virtual) != null && payMap.get(Pay_Type.remain) != null) {
            if ((totalPrice - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers) - payMap.get(Pay_Type.remain)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.remain) - payMap.get(Pay_Type.virtual) - payMap.get(Pay_Type.vouchers)) + "元");
            }
        } else if (payMap.get(Pay_Type.virtual) == null && payMap.get(Pay_Type.remain) == null) {
            payVirtualChosen = false;
            payMap.remove(Pay_Type.virtual);
            ivPayVirtual.setImageResource(R.drawable.new_unchoosed);
            payRemainChosen = false;
            payMap.remove(Pay_Type.remain);
            ivPayRemain.setImageResource(R.drawable.new_unchoosed);
            if ((totalPrice - payMap.get(Pay_Type.vouchers)) <= 0) {
                tvWaitPay.setText("0元");
            } else {
                tvWaitPay.setText(formatMoney(totalPrice - payMap.get(Pay_Type.vouchers)) + "元");
            }
        }
    }

    // 显示出租车支付对话框
    private void showTaxiPayDialog() {
        // Taxi sheet: the user types the fare, the first coupon usable at that fare is applied,
        // and the account balance is the only method. Balances are asked again first, but the
        // balance line is filled from remainBalance as it stands, before that reply arrives.
        GetUrlPostData.fetchDataWithContext(this, mainHandler, Constant.bagCountUrl, buildOrderParams(), 144);
        taxiTotal = 0.0;
        taxiCouponValue = 0.0;
        taxiWaitPay = 0.0;
        // Amounts and the balance tick start over for each opening.
        taxiRemainFlag = true;

        if (taxiPayDialog != null) {
            taxiPayDialog.dismissBottomView();
        }

        taxiPayDialog = WXUtils.getInstance().createBottomView(SingleCarDetailsActivity.this, R.layout.activity_new_taxi_order_pay);
        taxiPayDialog.showBottomView(false);
        View payDetail = taxiPayDialog.getView();
        // Taps on the sheet outside the fare field hide the keyboard and the cursor; a touch on
        // the field shows the cursor again.
        payDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击金额输入框以外的地方时收起键盘
                if (v != etTaxiPrice) {
                    DLog.debug("点击弹框其他地方");
                    KeyboardUtil.hideKeyboard(v);
                    etTaxiPrice.setCursorVisible(false);
                }
            }

        });

        tvTaxiWaitPay = (TextView) payDetail.findViewById(R.id.tv_wait_pay);
        // taxiWaitPay is 0 here, so due starts at 0.00 until a fare is typed.
        tvTaxiWaitPay.setText(formatMoney(taxiWaitPay) + "元");
        tvTaxiRemain = (TextView) payDetail.findViewById(R.id.tv_pay_remain);
        tvTaxiRemain.setText(formatMoney(remainBalance) + "元");
        tvTaxiTicket = (TextView) payDetail.findViewById(R.id.tv_pay_ticket);

        etTaxiPrice = (EditText) payDetail.findViewById(R.id.et_taxi_pay_price);

        etTaxiPrice.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    etTaxiPrice.setCursorVisible(true);
                }
                return false;
            }
        });
        // Each fare edit resets the coupon through payListener and asks for a coupon preview at
        // the new fare.
        bindPriceWatcher(etTaxiPrice);
        setPayListener(new PayListener() {

            // A new fare drops the applied coupon; due and taxiWaitPay become the full fare until
            // a preview reply applies a coupon.
            @Override
            public void onAmountChanged(double num) {
                taxiCouponValue = 0.0;
                taxiCouponId = -1;
                tvTaxiTicket.setText( "0元");
                // taxiTotal follows the field text, so confirm's zero check catches an empty or
                // unparsable field.
                taxiTotal = num;
                taxiWaitPay = num;
                tvTaxiWaitPay.setText(num + "元");
            }

            // Called by taxiPayHandler when a coupon preview fails; only the coupon is cleared.
            @Override
            public void clearPayment() {
                taxiCouponValue = 0.0;
                taxiCouponId = -1;
                tvTaxiTicket.setText("0元");
            }
        });

        ivTaxiPayRemain = (ImageView) payDetail.findViewById(R.id.iv_pay_remain);
        ivTaxiPayRemain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unticking sets taxiWaitPay to 0 and shows fare less coupon as due; confirm then
                // asks for a method. Re-ticking restores taxiWaitPay to fare less coupon and shows
                // only what the balance can't cover.
                if (taxiRemainFlag) { // 点击后不使用账户余额
                    ivTaxiPayRemain.setImageResource(R.drawable.new_unchoosed);
                    taxiWaitPay = 0.0;

                    tvTaxiWaitPay.setText(formatMoney(taxiTotal - taxiCouponValue) + "元");
                    taxiRemainFlag = false;
                } else {
                    ivTaxiPayRemain.setImageResource(R.drawable.new_choosed);
                    if (taxiCouponValue >= taxiTotal) { // 全部由优惠券完成
                        taxiWaitPay = 0.0;
                        tvTaxiWaitPay.setText("0元");
                    } else {
                        taxiWaitPay = (taxiTotal - taxiCouponValue);
                        if (remainBalance >= taxiWaitPay) {
                            tvTaxiWaitPay.setText("0元");
                        } else {
                            tvTaxiWaitPay.setText(formatMoney(taxiWaitPay - remainBalance) + "元");
                        }

                    }
                    taxiRemainFlag = true;
                }
            }
        });
        RelativeLayout rl = (RelativeLayout) payDetail.findViewById(R.id.rl_taxi_ticket);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker needs a typed fare; its result comes back as 265.
                if (!TextUtils.isEmpty(etTaxiPrice.getText().toString())) {
                    DLog.info("----BUG(type)-----", orderBusinessType);
                    Intent intent = new Intent(SingleCarDetailsActivity.this, MyExcellentCostActivty.class);
                    intent.putExtra("data", taxiVoucherJson); // 传递给优惠券activity
                    intent.putExtra("businessType", orderBusinessType);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("type", 0);
                    intent.putExtra("pst1", pstType);
                    intent.putExtra("totalprice", "" + taxiTotal); // 总价
                    startActivityForResult(intent, 265);
                } else {
                    showToast("金额不能为空");
                }
            }
        });

        TextView tvSurePay = (TextView) payDetail.findViewById(R.id.tv_order_sure_pay);
        tvSurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: a fare was typed, the balance covers the account share, and the
                // balance is ticked; only then does the confirm prompt send buildPaySubmitJson
                // with code 261.
                if (taxiTotal==0.0){
                    showToast("请输入正确的金额");
                }else    if (taxiWaitPay > remainBalance) {
                    showToast("余额不足，请与司机商议后付款");
                } else if (!taxiRemainFlag) {
                    showToast("请选择支付方式");
                } else {
                    PromptDialog.Builder builder = new PromptDialog.Builder(SingleCarDetailsActivity.this);
                    builder.setTitle("").setMessage("是否确认支付?").setNegativeButton("取消", new PromptDialog.OnPromptDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, int witch) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new PromptDialog.OnPromptDialogListener() {

                        @Override
                        public void onClick(Dialog dialog, int witch) {
                            // The body is built at tap time, so it reflects the latest fare,
                            // coupon and account share.
                            GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.orderPayAndroidUrl,
                                    buildPaySubmitJson(), 261);
                            dialog.dismiss();
                        }
                    }).create().show();
                }

            }
        });

        ImageView iv = (ImageView) payDetail.findViewById(R.id.window_detele);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payLayout.setClickable(true);
                taxiPayDialog.dismissBottomView();
            }
        });
    }

    /**
     * Closes the given pay sheet and shows the amounts the reply reports for each source; a row is
     * hidden when its field is empty or one of the zero forms that row tests for. The done button
     * opens the driver rating screen for this order and pops the activity.
     */
    private void showPaySuccessDialog(JSONObject BIE3, BottomView dailog) {
        if (dailog != null) {
            dailog.dismissBottomView();
        }
        if (paySuccessDialog != null) {
            paySuccessDialog.dismissBottomView();
        }
        paySuccessDialog = WXUtils.getInstance().createBottomView(SingleCarDetailsActivity.this, R.layout.activity_new_already_order_success);
        paySuccessDialog.showBottomView(false);
        View paySucess = paySuccessDialog.getView();
        TextView tv_success_pay_money = (TextView) paySucess.findViewById(R.id.tv_success_pay_money);
        tv_success_pay_money.setText("成功支付  " + formatMoney(Double.valueOf(BIE3.getString("totalPrice"))) + "元");

        LinearLayout ll_ailipay_Details = (LinearLayout) paySucess.findViewById(R.id.ll_ailipay_Details);
        // aliPay counts as unused when empty or 0, 0.0 or 0.00.
        if (TextUtils.isEmpty(BIE3.getString("aliPay")) || "0".equals(BIE3.getString("aliPay")) || "0.00".equals(BIE3.getString("aliPay"))
                || "0.0".equals(BIE3.getString("aliPay"))) {
            ll_ailipay_Details.setVisibility(View.GONE);
        } else {
            TextView tv_ailipay_Details = (TextView) paySucess.findViewById(R.id.tv_ailipay_Details);
            tv_ailipay_Details.setText(BIE3.getString("aliPay") + "元");
        }
        LinearLayout ll_weixin_pay_Details = (LinearLayout) paySucess.findViewById(R.id.ll_weixin_pay_Details);
        if (TextUtils.isEmpty(BIE3.getString("wechatAppPay")) || "0".equals(BIE3.getString("wechatAppPay"))
                || "0.0".equals(BIE3.getString("wechatAppPay")) || "0.00".equals(BIE3.getString("wechatAppPay"))) {
            ll_weixin_pay_Details.setVisibility(View.GONE);
        } else {
            TextView tv_weixin_pay_Details = (TextView) paySucess.findViewById(R.id.tv_weixin_pay_Details);
            tv_weixin_pay_Details.setText(BIE3.getString("wechatAppPay") + "元");
        }
        LinearLayout ll_remain_pay_Details = (LinearLayout) paySucess.findViewById(R.id.ll_remain_pay_Details);
        if (TextUtils.isEmpty(BIE3.getString("accountPrice")) || "0".equals(BIE3.getString("accountPrice"))) {
            ll_remain_pay_Details.setVisibility(View.GONE);
        } else {
            // Parsing catches zeros such as 0.00 that the string test above lets through.
            double accountPrice = Double.parseDouble(BIE3.getString("accountPrice"));
            if (accountPrice == 0) {
                ll_remain_pay_Details.setVisibility(View.GONE);
            } else {
                TextView remain = (TextView) paySucess.findViewById(R.id.tv_remain_pay_Details);
                remain.setText(formatMoney(accountPrice) + "元");
            }
        }
        LinearLayout ll_tailoredtaxi_pay_tailored_Details = (LinearLayout) paySucess.findViewById(R.id.ll_tailoredtaxi_pay_tailored_Details);
        if (TextUtils.isEmpty(BIE3.getString("virtualCurrenvyPrice")) || "0".equals(BIE3.getString("virtualCurrenvyPrice"))) {
            ll_tailoredtaxi_pay_tailored_Details.setVisibility(View.GONE);
        } else {
            TextView tv_tailoredtaxi_pay_tailored_Details = (TextView) paySucess.findViewById(R.id.tv_tailoredtaxi_pay_tailored_Details);
            tv_tailoredtaxi_pay_tailored_Details.setText(BIE3.getString("virtualCurrenvyPrice") + "元");
        }
        LinearLayout ll_Ticket_deduction_Details = (LinearLayout) paySucess.findViewById(R.id.ll_Ticket_deduction_Details);
        TextView tv_Ticket_deduction_Details = (TextView) paySucess.findViewById(R.id.tv_Ticket_deduction_Details);
        // couponsPrice is parsed, so any zero form hides the coupon row.
        if (TextUtils.isEmpty(BIE3.getString("couponsPrice"))) {
            ll_Ticket_deduction_Details.setVisibility(View.GONE);
        } else {
            double accountPrice = Double.parseDouble(BIE3.getString("couponsPrice"));
            if (accountPrice == 0) {
                ll_Ticket_deduction_Details.setVisibility(View.GONE);
            } else {
                tv_Ticket_deduction_Details.setText(formatMoney(accountPrice) + "元");
            }
        }
        TextView tv_success = (TextView) paySucess.findViewById(R.id.tv_success);
        tv_success.setOnClickListener(new View.OnClickListener() { // 进入评价页面
            @Override
            public void onClick(View v) {
                paySuccessDialog.dismissBottomView();
                Intent intent = new Intent(SingleCarDetailsActivity.this, NewTaxiDriverEvalutionActivity.class);
                intent.putExtra("orderId", orderId); // 传递订单id
                startActivity(intent);
                AppActivityManager.getInstance().popActivity();
            }
        });
    }

    // 回调接口
    public interface PayListener {

        /**
         * Called after each fare edit with the parsed fare, or 0.0 when the field is empty or
         * unparsable.
         */
        void onAmountChanged(double num);

        /**
         * Called when a coupon preview fails, to drop the applied coupon.
         */
        void clearPayment();

    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    // 监听出租车支付金额输入
    private void bindPriceWatcher(EditText etPrice) {
        // Only afterTextChanged acts. An empty or unparsable fare reports 0 and sends no query; a
        // valid one reports the fare and asks for a preview. Example: typing 3 then 35 quickly
        // queries 3, drops the query for 35 while 3 runs, and taxiPayHandler re-queries 35 when
        // the reply for 3 arrives.
        etPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, set only by showTaxiPayDialog, edits are ignored.
                if (payListener != null) {
                    String moneyStr = s.toString();
                    if (TextUtils.isEmpty(moneyStr)) {
                        payListener.onAmountChanged(0.0);
                    } else {
                        double newMoney = 0.0;
                        try {
                            newMoney = Double.parseDouble(moneyStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            payListener.onAmountChanged(0.0);
                            return;
                        }
                        payListener.onAmountChanged(newMoney);
                        requestPayPreview(newMoney);
                    }
                }
            }
        });
    }

    // 如果输入改变，则需要重新查询该金额下的优惠券列表，默认选择第一个
    private void requestPayPreview(double num) {
        // The fare goes into the query and into a Bundle returned with the reply, so
        // taxiPayHandler can compare it with the field's current text.
        if (requesting) {
            return;
        }
        requesting = true;
        Bundle payBundle = new Bundle();
        payBundle.putDouble("paynum", num);
        GetUrlPostData.fetchDataWithBundle(SingleCarDetailsActivity.this, taxiPayHandler, Constant.couponsCanUseListUrl, buildCouponQuery(num),
                260, payBundle);
    }

    // 可用优惠券查询参数
    private String buildCouponQuery(Double money) {
        // Query for coupons usable at money for this order's business type, user phone and the
        // app's city; pageNum 1 and pageSum 10 ask for the first page, and callers apply its first
        // entry.
        JSONObject object = new JSONObject();
        object.put("customerPhone", prefs.getString("userPhone", ""));
        object.put("businessType", orderBusinessType);
        object.put("lowestMoney", money);
        object.put("pageNum", 1);
        object.put("pageSum", 10);
        // The app's city id, which loadDriverInfo and loadOrderState update from the order's city.
        object.put("cityId", DApplication.getInstance().getCityId());
        DLog.debug(object.toJSONString());
        String data = object.toJSONString();
        return data;
    }

    // 构造出租车支付的请求参数
    public String buildPaySubmitJson() {
        // Taxi payment body: the balance pays taxiWaitPay, third-party fields stay empty, and
        // businessType is this activity's own value.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);

        if (taxiCouponId == -1) {
            jsonObject.put("couponsPay", "");
        } else {
            jsonObject.put("couponsPay", taxiCouponId);
        }
        jsonObject.put("wechatPagePay", "");
        jsonObject.put("wechatAppPay","");
        jsonObject.put("aliPay","");
        // taxiWaitPay is fare less coupon, or 0 when the coupon covers the fare.
        jsonObject.put("accountPay", taxiWaitPay);
        jsonObject.put("virtualCurrenvyPay", "");

        jsonObject.put("totalPrice", taxiTotal);
        jsonObject.put("businessType", businessType);
        DLog.debug(jsonObject.toJSONString());
        String data = jsonObject.toJSONString();
        return data;
    }

    /**
     * Posts 128 to mainHandler after 1 second, then every period ms. Timer.schedule throws
     * IllegalStateException on a cancelled timer, so any caller after a cancel must assign a new
     * Timer first, as onRestart does.
     */
    private void startPollTimer(final int period) {
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.sendEmptyMessage(128);
                DLog.debug(tag, "进入TIMER" + period);
            }
        }, 1000, period);
    }

    // 获取司机位置信息
    public void refreshDriverLocation() {
        // Each call starts three independent steps: refetch the icon URLs, download an icon from
        // the URLs a previous call stored, and ask for the driver's position. The marker uses
        // carIconBitmap as it stands when the position reply arrives, so a new icon shows from a
        // later redraw on.
        Log.v(tag, "进入获取司机位置方法");
        loadCarIcons();
        if (carIconPath != null && carIconPath != "" || yzCarIconPath != null && yzCarIconPath != "") {
            if (businessType == 0) {
                loadIconAsync(carIconPath);
            } else if (businessType == 1) {
                loadIconAsync(yzCarIconPath);
            }
        }

        WaitingDataFromRemote task = new WaitingDataFromRemote(new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                DLog.debug(tag, "======gps=====" + result);
                JSONObject gpsData = JSONObject.parseObject(result);
                // success 0 means the reply carries the driver's lat and lon; any other value
                // leaves the old marker in place.
                int success = gpsData.getIntValue("success");
                if (success == 0) {
                    // The driver position becomes the end point of the distance estimate.
                    endLat = gpsData.getDoubleValue("lat");
                    endLng = gpsData.getDoubleValue("lon");
                    DLog.debug(tag, "-----起点坐标------" + startLat + "," + startLng);
                    DLog.debug(tag, "-----终点坐标------" + endLat + "," + endLng);
                    LatLng startLatlnt = new LatLng(startLat, startLng);
                    LatLng endLatlnt = new LatLng(endLat, endLng);
                    // distance
                    distanceMeters = AMapUtils.calculateLineDistance(startLatlnt, endLatlnt);
                    // 按每秒11米估算耗时（分钟）
                    durationRaw = distanceMeters / 11.0f / 60.0f;
                    // Example: 2200 m gives 2.2 km and 2200 / 11 / 60 ≈ 3.33 raw minutes, rounded
                    // to 3.3. A nonzero time that rounds to 0 becomes 1, and a 0 km distance then
                    // becomes 0.1.
                    if (distanceMeters != 0) {
                        BigDecimal bg = new BigDecimal(distanceMeters / 1000);
                        distanceKm = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        DLog.debug(tag, "-----里程------" + distanceKm);
                    }
                    if (durationRaw != 0) {
                        BigDecimal bg1 = new BigDecimal(durationRaw);
                        durationMinutes = bg1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        DLog.warn(tag, "-----耗时------" + durationMinutes);
                        if (durationMinutes == 0) {
                            durationMinutes = 1;
                        }
                        if (distanceKm == 0) {
                            distanceKm = (float) 0.1;
                        }
                    }

                    // The old marker goes before the new one is added, so only the latest position
                    // shows; the icon is flat with a centred anchor at the position.
                    if (driverMarker != null) {
                        driverMarker.remove();
                    }
                    MarkerOptions options = new MarkerOptions();
                    options.setFlat(true);
                    options.anchor(0.5f, 0.5f);
                    options.position(new LatLng(endLat, endLng));
                    // Fallback icons follow businessType: taxi for 0, car_app otherwise.
                    if (businessType == 0) {
                        if (carIconBitmap == null) {
                            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.taxi)));
                        } else {
                            options.icon(BitmapDescriptorFactory.fromBitmap(carIconBitmap));
                        }
                    } else {
                        if (carIconBitmap == null) {
                            options.icon(BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(), R.drawable.car_app))));
                        } else {
                            options.icon(BitmapDescriptorFactory.fromBitmap(carIconBitmap));
                        }
                    }
                    // The new marker becomes driverMarker, which the info window adapter matches
                    // against.
                    driverMarker = aMap.addMarker(options);
                }
            }
        });

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("businessType", businessType);
        jsonObject.put("phone", driverPhone);
        jsonObject.put("orderId", orderId);
        task.execute(new String[]{Constant.carGpsOneUrl, jsonObject.toJSONString()});
    }

    /**
     * Order matters: prefs is set before loadDriverInfo and buildOrderParams read the saved phone,
     * mapView.onCreate runs before getMap, and the timer starts last so the first tick finds aMap
     * ready. The map is set up only once per instance.
     */
    private void initViews(Bundle savedInstanceState) {
        app = DApplication.getInstance();
        // The receiver is created before registerPushReceiver, which registers this instance.
        detailsReceiver = new DetailsReceiver();
        registerPushReceiver();
        rewardLayout = (LinearLayout) (findViewById(R.id.sd_reward)); // 点击事件和样式的改变
        rewardText = (TextView) findViewById(R.id.reward_text);
        payLayout = (LinearLayout) findViewById(R.id.sd_pay);
        mapView = (MapView) findViewById(R.id.map);
        tvDriverName = (TextView) findViewById(R.id.sd_tv_name);
        tvCarNumber = (TextView) findViewById(R.id.sd_tv_num);
        driverAvatar = (RoundImageView) findViewById(R.id.scd_icon);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        orderId = getIntent().getStringExtra("orderId");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        loadDriverInfo();
        // First balance request; later ones follow each pay sheet and a finished tip.
        GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.bagCountUrl, buildOrderParams(), 144); // 获取余额

        // MapView needs its lifecycle calls: onCreate here, then onResume, onPause and onDestroy
        // from the matching activity methods.
        mapView.onCreate(savedInstanceState);
        businessType = getIntent().getIntExtra("businessType", 0);
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // Location refresh every 15 seconds, first tick after 1 second.
        startPollTimer(15 * 1000);

    }

    /**
     * Body of the wallet balance query: saved phone, businessType 2 and cityId 0, shared by every
     * balance request.
     */
    public String buildOrderParams() {
        JSONObject object = new JSONObject();
        object.put("customerPhone", prefs.getString("userPhone", ""));
        object.put("businessType", 2);
        object.put("cityId", 0);
        return object.toJSONString();
    }

    // 地图初始化
    private void setupMap() {
        // Makes this activity the map's LocationSource, so enabling the location layer calls
        // activate, which starts the location client.
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.direction));
        locationStyle.strokeColor(Color.WHITE);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        locationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setScaleControlsEnabled(false); // 控制比例尺控件是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(1);
    }

    // OnClickListener事件监听设置
    private void bindListeners() {
        // The title bar's right button starts the same cancel flow as the sd_cancelOrder button.
        driverAvatar.setOnClickListener(new View.OnClickListener() { // 点击用户头像事件
            @Override
            public void onClick(View view) {
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() { // 取消订单按钮
            @Override
            public void onClick(View v) {
                queryCancelReason();
            }
        });
    }

    private void setupInfoWindow() { // 设置Marker的信息窗口
        // Info windows for driverMarker show its title in black; other markers keep the fixed
        // text. Both methods compare against driverMarker, so it must be set before an info window
        // is asked for.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            // 显示自定义信息窗口
            @Override
            public View getInfoWindow(Marker marker) {
                View infoWindow = View.inflate(getApplicationContext(), R.layout.marker_info_window, null);
                TextView info = (TextView) infoWindow.findViewById(R.id.car_info);
                info.setText("什么鬼");
                if (driverMarker.equals(marker)) {
                    info.setText(driverMarker.getTitle());
                    info.setTextColor(getResources().getColor(R.color.black));
                }
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View infoWindow = View.inflate(getApplicationContext(), R.layout.marker_info_window, null);
                TextView info = (TextView) infoWindow.findViewById(R.id.car_info);
                info.setText("王八蛋");
                if (driverMarker.equals(marker)) {
                    info.setText(driverMarker.getTitle());
                    info.setTextColor(getResources().getColor(R.color.black));
                }
                return infoWindow;
            }
        });
    }

    // 添加点击事件
    public void details(View v) {
        // Click target by view id. Pay and tip disable their button first so a second tap can't
        // send a second request; closing the sheet, or a price reply that opens none, enables it
        // again. ACTION_CALL dials at once and needs the CALL_PHONE permission.
        switch (v.getId()) {
            case R.id.sd_call: // 点击联系司机按钮事件
                if (driverPhone != null && !driverPhone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + driverPhone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.sd_pay: // 支付
                // Stays disabled until a price reply that opens no sheet or the sheet's close
                // button re-enables it.
                payLayout.setClickable(false);// 按钮不可被点击
                if (businessType == 0) { // 出租车情况TOTAL_PRICE
                    JSONObject object = new JSONObject();
                    object.put("orderId", orderId);
                    GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.totalPriceUrl, object.toJSONString(), 96);

                } else { // 网约车车的TOTAL_PRICE
                    JSONObject object = new JSONObject();
                    object.put("orderId", orderId);
                    GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.totalPriceUrl, object.toJSONString(), 80);
                }
                break;
            case R.id.sd_reward: // 打赏
                rewardLayout.setClickable(false); // 按钮不可被点击
                showRewardDialog(); // 显示打赏对话框
                break;
            case R.id.sd_cancelOrder: // 取消订单
                queryCancelReason();
                DLog.info(tag, "" + cancelMessage);

                break;
        }
    }

    /**
     * Tip sheet with 5 and the account balance preselected. The amount buttons write the new
     * amount into the chosen method's entry; the method buttons keep at most one choice through
     * resetRewardChoices, and balance or virtual currency refuse a tick when their balance is
     * below the amount.
     */
    private void showRewardDialog() {
        rewardRemainFlag = true;
        rewardWechatChosen = false;
        rewardAlipayChosen = false;
        rewardVirtualChosen = false;
        // Each opening starts from 5 paid by balance, matching the preselected icon below.
        rewardAmount = 5; // 默认打赏金额
        rewardAmounts.put("remain",rewardAmount);
        rewardAmounts.put("alipay",0);
        rewardAmounts.put("weixin",0);
        rewardAmounts.put("virtual",0);

        if (rewardDialog != null) {
            rewardDialog.dismissBottomView();
        }
        rewardDialog = WXUtils.getInstance().createBottomView(SingleCarDetailsActivity.this, R.layout.activity_new_reward_driver_details);
        rewardDialog.showBottomView(false);
        View rewardDetail = rewardDialog.getView();
        final TextView tv_rewad_ten = (TextView) rewardDetail.findViewById(R.id.tv_rewad_ten);
        final TextView tv_rewad_five = (TextView) rewardDetail.findViewById(R.id.tv_rewad_five);

        TextView tv_remaining_number = (TextView) rewardDetail.findViewById(R.id.tv_remaining_number);
        tv_remaining_number.setText(formatMoney(remainBalance) + "元");
        TextView tv_appointment_number = (TextView) rewardDetail.findViewById(R.id.tv_appointment_number);
        tv_appointment_number.setText(formatMoney(virtualBalance) + "元");
        tv_rewad_five.setOnClickListener(new View.OnClickListener() { // 5元
            @Override
            public void onClick(View v) {
                rewardAmount = 5;
                // Only the chosen method takes the new amount; the others stay 0.
                if (rewardRemainFlag){
                    rewardAmounts.put("remain",rewardAmount);
                }
                if (rewardVirtualChosen){
                rewardAmounts.put("virtual",rewardAmount);
                }
                if (rewardAlipayChosen){
                    rewardAmounts.put("alipay",rewardAmount);
                }
                if (rewardWechatChosen){
                    rewardAmounts.put("weixin",rewardAmount);
                }
                tv_rewad_five.setBackground(getResources().getDrawable(R.drawable.bg_layout_shape2));
                tv_rewad_ten.setBackground(getResources().getDrawable(R.drawable.bg_layout_shape));
                tv_rewad_five.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_rewad_ten.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_rewad_five.setTextColor(getResources().getColor(R.color.white));
                tv_rewad_ten.setTextColor(getResources().getColor(R.color.black));
            }
        });
        tv_rewad_ten.setOnClickListener(new View.OnClickListener() { // 十元
            @Override
            public void onClick(View v) {
                rewardAmount = 10;
                if (rewardRemainFlag){
                    rewardAmounts.put("remain",rewardAmount);
                }
                if (rewardVirtualChosen){
                    rewardAmounts.put("virtual",rewardAmount);
                }
                if (rewardAlipayChosen){
                    rewardAmounts.put("alipay",rewardAmount);
                }
                if (rewardWechatChosen){
                    rewardAmounts.put("weixin",rewardAmount);
                }
                tv_rewad_five.setBackground(getResources().getDrawable(R.drawable.bg_layout_shape));
                tv_rewad_ten.setBackground(getResources().getDrawable(R.drawable.bg_layout_shape2));

                tv_rewad_five.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_rewad_ten.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tv_rewad_five.setTextColor(getResources().getColor(R.color.black));
                tv_rewad_ten.setTextColor(getResources().getColor(R.color.white));

            }
        });
        // resetRewardChoices touches all four method icons, so it is only called from click
        // handlers, after this method has assigned them all.
        ivRewardRemain = (ImageView) rewardDetail.findViewById(R.id.iv_remaining_number); // 余额支付
        ivRewardRemain.setImageResource(R.drawable.new_choosed);
        ivRewardRemain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rewardRemainFlag) {
                    rewardRemainFlag = false;
                    ivRewardRemain.setImageResource(R.drawable.new_unchoosed);
                    rewardAmounts.put("remain",0);

                } else {
                    // A balance tick is refused when the balance is below the current amount.
                    if (remainBalance < rewardAmount) {
                        showToast("账户余额不足,请选择其他支付方式");
                    } else {
                        resetRewardChoices();
                        ivRewardRemain.setImageResource(R.drawable.new_choosed);
                        rewardRemainFlag = true;
                        rewardAmounts.put("remain",rewardAmount);
                    }
                }
            }
        });
        ivRewardVirtual = (ImageView) rewardDetail.findViewById(R.id.iv_appointment_number); // 专车币支付
        ivRewardVirtual.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rewardVirtualChosen) {
                    rewardVirtualChosen = false;
                    ivRewardVirtual.setImageResource(R.drawable.new_unchoosed);
                    rewardAmounts.put("virtual",0);
                } else {
                    if (virtualBalance < rewardAmount) {
                        showToast("专车币不足,请选择其他支付方式");
                    } else {
                        resetRewardChoices();
                        ivRewardVirtual.setImageResource(R.drawable.new_choosed);
                        rewardVirtualChosen = true;
                        rewardAmounts.put("virtual",rewardAmount);
                    }
                }
            }
        });
        ImageView iv_wechat_pay = (ImageView) rewardDetail.findViewById(R.id.iv_wechat_pay); // 微信打赏
        ivRewardWechat = iv_wechat_pay;
        iv_wechat_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rewardWechatChosen) { // 已选中时取消选择
                    rewardWechatChosen = false;
                    ivRewardWechat.setImageResource(R.drawable.new_unchoosed);
                    rewardAmounts.put("weixin",0);
                } else {
                    // WeChat and Alipay have no balance check; the reply's signing data starts
                    // their payment.
                    resetRewardChoices();
                    ivRewardWechat.setImageResource(R.drawable.new_choosed);
                    rewardWechatChosen = true;
                    rewardAmounts.put("weixin",rewardAmount);
                }

            }
        });
        ImageView iv_ali_pay = (ImageView) rewardDetail.findViewById(R.id.iv_ali_pay); // 支付宝打赏
        ivRewardAlipay = iv_ali_pay;
        iv_ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardAlipayChosen) { // 已选中时取消选择
                    rewardAlipayChosen = false;
                    ivRewardAlipay.setImageResource(R.drawable.new_unchoosed);
                    rewardAmounts.put("alipay",0);
                } else {
                    resetRewardChoices();
                    ivRewardAlipay.setImageResource(R.drawable.new_choosed);
                    rewardAlipayChosen = true;
                    rewardAmounts.put("alipay",rewardAmount);
                }
            }
        });
        LinearLayout ll_sure_rward = (LinearLayout) rewardDetail.findViewById(R.id.ll_sure_rward); // 确认打赏
        llSureReward = ll_sure_rward;
        ll_sure_rward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one method must be chosen; confirming posts buildRewardParams to the
                // tip endpoint with code 256.
                if (rewardWechatChosen == false && rewardAlipayChosen == false && rewardVirtualChosen == false && rewardRemainFlag == false) { // 一种都没选
                    showToast("请选择打赏方式");
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SingleCarDetailsActivity.this);
                    alertBuilder.setMessage("确认打赏？");
                    alertBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // The reply comes back as 256, which starts any third-party step.
                                GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.rewardAndroidUrl,
                                        buildRewardParams(), 256);
                        }
                    });
                    alertBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    alertBuilder.show();
                }
            }
        });
        // 关闭对话框
        ImageView iv_closed_window = (ImageView) rewardDetail.findViewById(R.id.iv_closed_window);
        iv_closed_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardLayout.setClickable(true);
                rewardDialog.dismissBottomView();
            }
        });
    }

    /**
     * Swaps the tip sheet for the success sheet; done greys out and disables the tip button and
     * asks for the balances again, since the tip may have used them.
     */
    private void showRewardSuccessDialog() {
        if (rewardDialog != null) {
            rewardDialog.dismissBottomView();
        }
        rewardSuccessDialog = WXUtils.getInstance().createBottomView(SingleCarDetailsActivity.this, R.layout.activity_new_reward_driver_success);
        rewardSuccessDialog.showBottomView(false);
        View rewardDetail = rewardSuccessDialog.getView();
        TextView tv_reward_price = (TextView) rewardDetail.findViewById(R.id.tv_reward_price);
        tv_reward_price.setText(rewardAmount + "元");
        TextView tv_reward_finished = (TextView) rewardDetail.findViewById(R.id.tv_reward_finished);
        tv_reward_finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardSuccessDialog.dismissBottomView();
                // The tip button turns grey and disabled; loadOrderState sets its state again on
                // the next resume.
                rewardLayout.setBackground(getResources().getDrawable(R.drawable.rewardafter));
                rewardText.setTextColor(getResources().getColor(R.color.gray_light)); // 更改文字
                rewardLayout.setEnabled(false);
                GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.bagCountUrl, buildOrderParams(), 144); // 余额变换
            }
        });
    }

    /**
     * type is the number set for the chosen method, with balance and virtual currency sharing 3;
     * as at most one method is chosen, one of these ifs applies. All four amounts go out, only the
     * chosen one nonzero. Example: 10 by Alipay gives type 2, aliPay 10, the rest 0.
     */
    public String buildRewardParams() {
        JSONObject jsonObject = new JSONObject();
        if (rewardWechatChosen) {
            jsonObject.put("type", 0);
        }
        if (rewardRemainFlag){
            jsonObject.put("type", 3);
        }
        if (rewardVirtualChosen) {
            jsonObject.put("type", 3);
        }
        if (rewardAlipayChosen) {
            jsonObject.put("type", 2);
        }
        jsonObject.put("aliPay", rewardAmounts.get("alipay"));
        jsonObject.put("weChatopenid", "");
        jsonObject.put("wechatAppPay", rewardAmounts.get("weixin"));
        jsonObject.put("orderId", orderId);
        jsonObject.put("accountPay", rewardAmounts.get("remain"));
        jsonObject.put("virtualCurrenvyPay", rewardAmounts.get("virtual"));

        DLog.debug(tag, "----param----" + jsonObject.toJSONString());
        return jsonObject.toJSONString();
    }

    /**
     * Unticks every tip method and zeroes every amount; callers then tick the new method and set
     * its amount.
     */
    public void resetRewardChoices() {

        rewardAlipayChosen = false;
        rewardRemainFlag = false;
        rewardWechatChosen = false;
        rewardVirtualChosen = false;

        ivRewardAlipay.setImageResource(R.drawable.new_unchoosed);
        ivRewardWechat.setImageResource(R.drawable.new_unchoosed);
        ivRewardVirtual.setImageResource(R.drawable.new_unchoosed);
        ivRewardRemain.setImageResource(R.drawable.new_unchoosed);

        rewardAmounts.put("remain",0);
        rewardAmounts.put("alipay",0);
        rewardAmounts.put("weixin",0);
        rewardAmounts.put("virtual",0);
    }

    // 打赏或者订单支付确认
    public void showPayConfirm(final String id, final boolean orderPay, final JSONObject object) {
        // Asks whether the third-party payment went through. Paid checks the callback for id
        // through queryPayStatus; not paid only closes. orderPay picks the payment or tip
        // callback, and object is kept for the payment success sheet.
        PromptDialog.Builder builder = new PromptDialog.Builder(SingleCarDetailsActivity.this);
        builder.setTitle("").setMessage("是否已支付").setNegativeButton("未支付", new PromptDialog.OnPromptDialogListener() {
            @Override
            public void onClick(Dialog dialog, int witch) {
                dialog.dismiss();
            }
        }).setPositiveButton("已支付", new PromptDialog.OnPromptDialogListener() {

            @Override
            public void onClick(Dialog dialog, int witch) {
                if (orderPay) {
                    queryPayStatus(id, orderPay, object); // 查询是否支付成功
                } else {
                    queryPayStatus(id, orderPay, object);
                }
                dialog.dismiss();
            }
        }).create().show();
    }
    /**
     * SUCCESS shows the matching success sheet; any other status toasts PAYING or PAYFAILURE and
     * asks again, so the prompt returns until the server reports SUCCESS or the user taps not
     * paid. A reply with nonzero success does nothing.
     */
    private void queryPayStatus(final String id, final boolean orderPay, final JSONObject object){
        waitingRequest = new WaitingDataFromRemote(SingleCarDetailsActivity.this, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                JSONObject aJson = JSONObject.parseObject(result);
                int success = aJson.getIntValue("success");
                if (success == 0) {
                    String status=aJson.getString("status");
                       if ("SUCCESS".equals(status)) {

                           if (!orderPay) {
                               showRewardSuccessDialog();
                           } else {
                               showPaySuccessDialog(object, orderPayDialog);
                           }

                       }else {
                           if ("PAYING".equals(status)) {
                             ToastUtil.show("待支付");
                           }
                           if ("PAYFAILURE".equals(status)) {
                               ToastUtil.show("支付失败");
                           }
                           showPayConfirm(id, orderPay, object);
                       }
                }
            }
        }) ;
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("id", id);
        jsonRequest.put("orderId", orderId);
        // Payment and tip have separate callback endpoints; both take the payment id and this
        // order's id.
        if (orderPay) {
            waitingRequest.execute(new String[]{Constant.payCallbackUrl, jsonRequest.toJSONString()});// 获取支付的回调
        } else {
            waitingRequest.execute(new String[]{Constant.tipsCallbackUrl, jsonRequest.toJSONString()});// 获取支付的回调
        }
    }

    /**
     * Only fixes with error code 0 are used: forwarded to the map layer, and kept as the start
     * point of the driver distance estimate along with the address.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                locationListener.onLocationChanged(amapLocation);
                startLat = amapLocation.getLatitude();
                startLng = amapLocation.getLongitude();
                currentAddress = amapLocation.getAddress();
            }
        }
    }

    /**
     * Builds the client on the first call only: high accuracy, GPS first, with addresses, one fix
     * per second. deactivate destroys and nulls it, so a later activate builds a new one.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(1000);
            locationOption.setGpsFirst(true);
            locationOption.setNeedAddress(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * Clears the layer callback and stops and destroys the client; onDestroy calls it as well, and
     * the null check lets it run after the map already deactivated.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Loads order details for the saved phone. success 0 updates the app's city, and when
     * carUserName is present shows the first character of the driver's name with a suffix, the
     * plate, the rating and the avatar, and stores phone, start and end places.
     */
    public void loadDriverInfo() {
        WaitingDataFromRemote task = new WaitingDataFromRemote(new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                JSONObject dataJson = JSONObject.parseObject(result);
                DLog.info(tag, "result====" + result);
                int success = dataJson.getIntValue("success");
                orderStatus = dataJson.getIntValue("status");

                if (success == 0) {
                    // The city name also sets the app's city id through its name map, which the
                    // coupon query reads.
                    String city = dataJson.getString("city");
                    app.setCityName(city);
                    app.setCityId(app.getCityIdMap().get(city));
                    String driverName = dataJson.getString("carUserName");
                    if (driverName != null) {
                        DLog.info(tag, "city====" + city + "----name--" + driverName);
                        if (driverName != null && driverName.length() != 0) {
                            char firstChar = driverName.charAt(0);
                            tvDriverName.setText(firstChar + "师傅");
                        }


                        String carNumbers = dataJson.getString("carNumbers");
                        tvCarNumber.setText(carNumbers);
                        driverPhone = dataJson.getString("carUserPhone");
                        startPlace = dataJson.getString("startPlace");
                        endPlace = dataJson.getString("endPlace");
                        String carUserHeadPic = dataJson.getString("carUserheadPic");
                        double carUserGradeAvg = dataJson.getDoubleValue("carUserGradeAvg");
                        // 保留一位小数（向下取整）
                        carUserGradeAvg = (Math.floor(carUserGradeAvg * 10) / 10);
                        String carType = "";
                        // This local shadows the field; the field keeps the Intent value.
                        int businessType = dataJson.getIntValue("businessType");
                        if (businessType == 0) {
                            carType = "出租车";
                        } else {
                            carType = dataJson.getString("carType");
                        }
                        // Example: grade 4.79 is floored to 4.7 before display.
                        showDriverStars(carType, carUserGradeAvg);
                        // 展示头像
                        if (carUserHeadPic != null && !carUserHeadPic.equals("")) {
                            ImageUtils.displayImageWithPlaceholder(carUserHeadPic, driverAvatar, R.drawable.icon_avatar_boy);
                        }
                    }
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        DLog.info(tag, "orderId===>" + orderId);
        jsonObject.put("phone", prefs.getString("userPhone", ""));
        task.execute(new String[]{Constant.orderInfoUrl, jsonObject.toJSONString()});
    }

    /**
     * Shows the car class label and the rating. The taxi label is shown as it is, and codes 0, 1
     * and 2 map to three class labels. Stars: each whole point is a full star and a fraction adds
     * one partial star. Examples: 3.0 gives three full and two empty; 3.5 gives three full, one
     * partial, one empty; 0 gives all empty.
     */
    public void showDriverStars(String carType, double carUserGradeAvg) {
        ImageView star1 = (ImageView) findViewById(R.id.iv_star_head1);
        ImageView star2 = (ImageView) findViewById(R.id.iv_star_head2);
        ImageView star3 = (ImageView) findViewById(R.id.iv_star_head3);
        ImageView star4 = (ImageView) findViewById(R.id.iv_star_head4);
        ImageView star5 = (ImageView) findViewById(R.id.iv_star_head5);
        TextView tvRating = (TextView) findViewById(R.id.tv_head_star_rating);
        TextView tvCarType = (TextView) findViewById(R.id.tv_head_car_type);

        if (carType.equals("出租车")) {
            tvCarType.setText(carType);
        } else if (carType.equals("0")) {
            tvCarType.setText("舒适型");
        } else if (carType.equals("1")) {
            tvCarType.setText("商务型");
        } else if (carType.equals("2")) {
            tvCarType.setText("豪华型");
        }

        tvRating.setText(carUserGradeAvg + "");
        if (carUserGradeAvg <= 0) {
            star1.setImageResource(R.drawable.new_star_g);
            star2.setImageResource(R.drawable.new_star_g);
            star3.setImageResource(R.drawable.new_star_g);
            star4.setImageResource(R.drawable.new_star_g);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg == 1) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_g);
            star3.setImageResource(R.drawable.new_star_g);
            star4.setImageResource(R.drawable.new_star_g);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg == 2) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_s);
            star3.setImageResource(R.drawable.new_star_g);
            star4.setImageResource(R.drawable.new_star_g);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg == 3) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_s);
            star3.setImageResource(R.drawable.new_star_s);
            star4.setImageResource(R.drawable.new_star_g);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg == 4) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_s);
            star3.setImageResource(R.drawable.new_star_s);
            star4.setImageResource(R.drawable.new_star_s);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg >= 5) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_s);
            star3.setImageResource(R.drawable.new_star_s);
            star4.setImageResource(R.drawable.new_star_s);
            star5.setImageResource(R.drawable.new_star_s);
        } else if (carUserGradeAvg < 1 && carUserGradeAvg > 0) {
            star1.setImageResource(R.drawable.new_star_q);
            star2.setImageResource(R.drawable.new_star_g);
            star3.setImageResource(R.drawable.new_star_g);
            star4.setImageResource(R.drawable.new_star_g);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg < 2 && carUserGradeAvg > 1) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_q);
            star3.setImageResource(R.drawable.new_star_g);
            star4.setImageResource(R.drawable.new_star_g);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg < 3 && carUserGradeAvg > 2) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_s);
            star3.setImageResource(R.drawable.new_star_q);
            star4.setImageResource(R.drawable.new_star_g);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg < 4 && carUserGradeAvg > 3) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_s);
            star3.setImageResource(R.drawable.new_star_s);
            star4.setImageResource(R.drawable.new_star_q);
            star5.setImageResource(R.drawable.new_star_g);
        } else if (carUserGradeAvg < 5 && carUserGradeAvg > 4) {
            star1.setImageResource(R.drawable.new_star_s);
            star2.setImageResource(R.drawable.new_star_s);
            star3.setImageResource(R.drawable.new_star_s);
            star4.setImageResource(R.drawable.new_star_s);
            star5.setImageResource(R.drawable.new_star_q);
        }
    }

    // 发起取消订单，获取取消提示
    public void queryCancelReason() {
        // Asks for the cancel notice for the saved phone. success 0 or 4 shows info with keep and
        // continue buttons when b is true, or a single button otherwise; both paths open
        // CancelReasonActivity for this order. Other values show msg.
        WaitingDataFromRemote task = new WaitingDataFromRemote(this, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                JSONObject jsonData = JSONObject.parseObject(result);
                int success = jsonData.getIntValue("success");
                if (success == 0 || success == 4) {
                    cancelMessage = jsonData.getString("info");
                    cancelAllowed = jsonData.getBooleanValue("b");
                    if (cancelAllowed) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SingleCarDetailsActivity.this);
                        alertBuilder.setPositiveButton("暂不取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertBuilder.setNegativeButton("继续取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SingleCarDetailsActivity.this, CancelReasonActivity.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        alertBuilder.setMessage(cancelMessage).create().show();
                    } else {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SingleCarDetailsActivity.this);
                        alertBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(SingleCarDetailsActivity.this, CancelReasonActivity.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        alertBuilder.setMessage(cancelMessage).create().show();
                    }
                } else {
                    showToast(jsonData.getString("msg"));
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", prefs.getString("userPhone", ""));
        // The query sends only the phone, not the order id.
        task.execute(new String[]{Constant.cancelOrderUrl, jsonObject.toJSONString()});
    }

    // 重置地图，重载司机位置
    public void resetMapAndRefresh() {
        // aMap.clear removes every overlay, the driver marker included, before redrawing.
        aMap.clear();
        refreshDriverLocation();
    }

    /**
     * Listens for the push action DetailsReceiver handles; must run once before
     * unregisterPushReceiver.
     */
    public void registerPushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION");
        registerReceiver(detailsReceiver, intentFilter);
    }

    public void unregisterPushReceiver() {
        unregisterReceiver(detailsReceiver);
    }

    /**
     * Loads order state on each resume and each toSend push. It sets carUserChannel, the tip
     * button state, orderBusinessType and the app's city; any exception in handling is caught and
     * printed, leaving the fields set so far.
     */
    public void loadOrderState() {
        waitingRequest = new WaitingDataFromRemote(this, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                JSONObject aJson = JSONObject.parseObject(result);

                int success = aJson.getIntValue("success");
                try {
                    if (success == 0) {
                        app.setCityName(aJson.getString("city"));
                        app.setCityId(app.getCityIdMap().get(aJson.getString("city")));
                        int orderType = aJson.getIntValue("orderType");
                        carUserChannel = aJson.getIntValue("carUserChannel");
                        if (orderType == 2 || orderType == 3) {
                            MyDateUtils.formatDateTime("" + aJson.getLongValue("bookDate"));
                        }
                        String tips = aJson.getString("tips");
                        // A null tips field enables the tip button; any value greys it out and
                        // disables it.
                        if (tips == null) {
                            rewardLayout.setBackground(getResources().getDrawable(R.drawable.rewardbefore));
                            rewardLayout.setEnabled(true);
                            Log.v(tag, "显示打赏");
                        } else {
                            rewardLayout.setBackground(getResources().getDrawable(R.drawable.rewardafter));
                            rewardText.setTextColor(getResources().getColor(R.color.gray_light));
                            rewardLayout.setEnabled(false);
                            Log.v(tag, "隐藏打赏");
                        }
                        // carUserChannel 1 also disables tipping, whatever tips says, and asks
                        // which third-party methods are enabled.
                        if (aJson.getInteger("carUserChannel") == 1) {
                            queryPaymentMethods();
                            rewardLayout.setBackground(getResources().getDrawable(R.drawable.rewardafter));
                            rewardText.setTextColor(getResources().getColor(R.color.gray_light));
                            rewardLayout.setEnabled(false);
                            DLog.debug(tag, "隐藏打赏");
                        }
                        int businessType = aJson.getIntValue("businessType");
                        Log.v(tag, "-----------a----------" + businessType);
                        int type = aJson.getIntValue("orderType");
                        // orderBusinessType from businessType and orderType: 0 with 0 or 1 gives
                        // 3, 0 with 2 or 3 gives 4, 1 with 0 or 1 gives 5, 1 with 2 or 3 gives 6,
                        // and orderType 5 gives 7 whatever businessType. Other pairs keep the last
                        // value.
                        if (businessType == 0 && (type == 0 || type == 1)) {
                            orderBusinessType = 3;
                        }
                        if (businessType == 0 && (type == 2 || type == 3)) {
                            orderBusinessType = 4;
                        }
                        if (businessType == 1 && (type == 0 || type == 1)) {
                            orderBusinessType = 5;
                        }
                        if (businessType == 1 && (type == 2 || type == 3)) {
                            orderBusinessType = 6;
                        }
                        if (type == 5) {
                            orderBusinessType = 7;
                        }
                        Log.v(tag, "---------type----------" + orderBusinessType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", prefs.getString("userPhone", ""));
        jsonObject.put("orderId", orderId);
        waitingRequest.execute(new String[]{Constant.orderInfoUrl, jsonObject.toJSONString()});
    }

    /**
     * Fetches the icon URLs; success 0 stores them for the next refreshDriverLocation call.
     */
    public void loadCarIcons() {
        WaitingDataFromRemote task = new WaitingDataFromRemote(new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                DLog.info(tag, "Picture" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int success = jsonObject.getIntValue("success");
                if (success == 0) {
                    carIconPath = jsonObject.getString("carIconPath");
                    yzCarIconPath = jsonObject.getString("yzcarIconPath");
                }
            }
        });
        task.execute(new String[]{Constant.imgsUrl});
    }

    /**
     * Blocking HTTP download and decode, run off the main thread by loadIconAsync. Any failure
     * returns null, and the stream and connection are closed either way.
     */
    private Bitmap downloadBitmap(String url) {
        URL aURL = null;
        try {
            aURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Downloads on a new thread and assigns carIconBitmap through mainHandler.post, so the field
     * is only written on the main thread, where the marker code reads it. A failed download sets
     * it back to null, bringing back the bundled icon.
     */
    private void loadIconAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        carIconBitmap = bitmap;
                    }
                });
            }
        }).start();
    }

    /**
     * Registered for the push action in registerPushReceiver; the intent's extras string holds
     * JSON with type and orderId.
     */
    class DetailsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // orderFinish, orderCancel, orderNeedPay and ordedPayed only act on this order's id.
            // pickpi and toSend act whatever the id. A parse failure or missing field ends in the
            // catch, and the push is ignored.
            if (intent.getAction().equals("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION")) {
                try {
                    JSONObject receivedJson = JSON.parseObject(intent.getExtras().getString("extras"));
                    String type = receivedJson.getString("type");
                    String id = receivedJson.getString("orderId");
                    DLog.debug(id);
                    if (type.equals("orderFinish") && orderId.equals(id)) {
                        mainHandler.sendEmptyMessage(64);
                    } else if (type.equals("orderCancel") && orderId.equals(id)) {
                        // The toast shows after posting 48; the teardown runs when mainHandler
                        // handles that message.
                        mainHandler.sendEmptyMessage(48);
                        showToast("司机已取消订单");
                    } else if (type.equals("orderNeedPay") && orderId.equals(id)) {
                        // orderNeedPay: opens the matching pay sheet through case 112 without a
                        // tap.
                        Message message = new Message();
                        message.what = 112;
                        mainHandler.sendMessage(message);
                    } else if (type.equals("ordedPayed") && orderId.equals(id)) {
                        // 传递数据到评价页面
                        Intent intent1=new Intent(SingleCarDetailsActivity.this, NewTaxiDriverEvalutionActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("orderId", orderId);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                        AppActivityManager.getInstance().removeActivity(SingleCarDetailsActivity.this);
                    } else if (type.equals("pickpi")) {
                        DLog.info("-------", "--------");
                        // pickpi does what the late-status tick does: clear and redraw the map,
                        // then hide and disable the cancel button.
                        resetMapAndRefresh(); // 刷新地图,重载司机位置
                        rightButton.setVisibility(View.INVISIBLE); // 取消订单按钮不可见
                        rightButton.setEnabled(false); // 让此按钮无效
                    } else if (type.equals("toSend")) {
                        loadDriverInfo(); // 加载司机信息
                        loadOrderState(); // 加载订单信息
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * packageValue is the fixed Sign=WXPay that WeChat app payment expects; the other fields come
     * from the server's signing reply.
     */
    public void setWxPayParams(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
    }

    /**
     * Asks which third-party methods are enabled for this order; the reply comes back as 272.
     */
    public void queryPaymentMethods() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        GetUrlPostData.fetchDataWithContext(SingleCarDetailsActivity.this, mainHandler, Constant.thirdPartyPayWayUrl, jsonObject.toJSONString(), 272);
    }

    /**
     * Reloads order state on every resume, so returning from the coupon picker or cancel screens
     * refreshes channel, tip and business type.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println(orderId);
        mapView.onResume();
        // 加载订单状态
        loadOrderState();
        // Analytics run only when the app enables them; onPause mirrors this check.
        if (app.isAnalyticsEnabled()) {
            VmaAgent.onResume(SingleCarDetailsActivity.this, "正在用车");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (app.isAnalyticsEnabled()) {
            VmaAgent.onPause(SingleCarDetailsActivity.this);
        }
    }


    /**
     * Releases the map, stops location through deactivate and unregisters the push receiver
     * registered in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        deactivate();
        unregisterPushReceiver();
    }

    @Override
    protected void onStop() {
        // Cancelled before super.onStop. A cancelled Timer takes no new tasks, so onRestart
        // creates a new one and location polling starts again.
        pollTimer.cancel();
        super.onStop();
    }

    /**
     * onRestart only follows onStop, so each restart pairs with the cancel there, and polling
     * resumes even if a price or pay message had stopped it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pollTimer = new Timer();
        startPollTimer(15 * 1000);
    }

    // 支付方式类型，顺序即抵扣顺序
    enum Pay_Type {
        /**
         * The listAll order is the order distributePayment fills shares: coupon first, then
         * virtual currency, then account balance.
         */
        vouchers, virtual, remain;

        /**
         * Returns a new list each call, in declared order.
         */
        public static List<Pay_Type> listAll() {
            List<Pay_Type> types = new LinkedList<>();
            types.add(vouchers);
            types.add(virtual);
            types.add(remain);
            return types;
        }
    }

    // 按抵扣顺序把总价分摊到已选和新增的支付方式上
    public Map<Pay_Type, Double> distributePayment(Double total, Map<Pay_Type, Double> given, Map<Pay_Type, Double> result, Pay_Type key) {
        // Zero shares in result are removed first, so a source that got 0 earlier counts as
        // unused. Then, walking vouchers, virtual, remain, each source that is key or still in
        // result takes the lesser of its cap in given and what total leaves; the walk stops when
        // total is reached. Example: total 30, caps {vouchers=10, virtual=5, remain=100}, result
        // {vouchers=10}, key remain gives {vouchers=10, remain=20}.
        if (result != null && result.size() > 0) {
            for (Pay_Type type : Pay_Type.listAll()) {
                if (result.get(type) != null && result.get(type) == 0.0) {
                    result.remove(type);
                }
            }
        }
        // LinkedHashMap keeps the fill order vouchers, virtual, remain.
        Map<Pay_Type, Double> tmp = new LinkedHashMap<>();
        Double sum = 0.0;
        for (Pay_Type type : Pay_Type.listAll()) {
            // max is what is still unpaid before this source.
            Double max = total - sum;
            if (type == key) {
                Double sub = Math.min(given.get(type), max);
                sum += sub;
                tmp.put(type, sub);
            } else if (result != null && result.containsKey(type)) {
                Double sub = Math.min(given.get(type), max);
                sum += sub;
                tmp.put(type, sub);
            }
            // Sources after the point where total is covered are left out of the new map, which is
            // how callers learn a tick got no share.
            if (sum >= total) {
                break;
            }
        }
        return tmp;
    }

    /**
     * Adds every share in the map; 0 for an empty map. Entries must be non-null since each is
     * unboxed.
     */
    public Double sumPayments(Map<Pay_Type, Double> map) {
        Double sum = 0d;
        for (Map.Entry<Pay_Type, Double> entry : map.entrySet()) {
            sum += entry.getValue();
        }
        return sum;
    }

}
