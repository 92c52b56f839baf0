/*
 * Runs a top-up screen: the user picks one of six fixed amounts and Alipay or WeChat as the
 * payment channel, then the pay button posts a recharge request and hands the returned signature
 * to that channel's SDK. The amount choice lives in six select flags plus selectedAmount. The
 * channel lives in alipaySelected and wechatSelected, which both the popup rows and the two check
 * boxes write. For Alipay, the server reply goes through messageHandler as message 16, the
 * blocking PayTask runs on a worker thread, and message 100 brings the order id back to the main
 * thread. Both channels end in showPayDialog, whose confirm action calls verifyRecharge, and a
 * failed status query reopens the dialog.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.PayStatusApi;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.dialog.OrderDialogs;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.component.pay.PayUtil;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.model.vo.result.CBBean;
import com.torretro.brarolin.module.common.activity.InsertAgreementActivity;
import com.torretro.brarolin.util.Constant;
import com.torretro.mobileanalytics.VmaAgent;
import com.visiont.dzcore.component.log.DLog;

import brarolin.dz.business.core.http.exception.ApiException;

/**
 * Call order matters here: onCreate creates the WeChat API and runs initViews before
 * initListeners, because the listeners use the views that initViews looks up.
 */
public class InsertActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout alipayLayout, wechatLayout;
    private ImageView wechatPic, alipayPic;
    private ImageView payPicture;// 支付方式图标
    private TextView remainText;// 余额
    private TextView describeText;// 说明
    private ImageView image100, image300, image500, image1000, image3000, image5000;// 充值金额选项
    private TextView agreementText;// 支付协议
    private CheckBox wechatCheck, alipayCheck;// 微信和支付宝选择
    private RelativeLayout payWayLayout;// 支付方式选择
    private Button payButton;// 支付按钮
    /**
     * Balance taken from the "remain" extra; it is only displayed in remainText.
     */
    private int remainAmount;// 余额
    /**
     * Amount to charge. It starts at 100 to match select100 starting true, and 0 means no amount
     * is chosen, which the pay button rejects.
     */
    private int selectedAmount = 100;// 选择充值金额
    private String describe;// 说明
    private SharedPreferences preferences;
    /**
     * Written by the Alipay recharge reply and read later on the worker thread started for message
     * 16; an empty sign means no payment is started.
     */
    private String alipaySign = ""; // 支付宝签名订单串
    private IWXAPI wxApi; // created in onCreate: the WeChat SDK reads the application context, too early for a field initializer // 微信
    /**
     * One request object reused for every WeChat payment; each successful reply overwrites all its
     * fields before sendReq.
     */
    private PayReq payReq = new PayReq();
    private boolean payInProgress = false;
    private static final String TAG = InsertActivity.class.getSimpleName();

    /**
     * At most one of these is true at a time, and all are false after the highlighted image is
     * tapped again; refreshAmountImages turns them into highlighted (s-suffixed) or plain
     * drawables.
     */
    private boolean select100 = true, select300 = false, select500 = false,
            select1000 = false, select3000 = false, select5000 = false;
    /**
     * Channel flags, with Alipay as the default. Every writer sets the two flags opposite each
     * other, so exactly one is true.
     */
    private boolean alipaySelected = true;
    private boolean wechatSelected = false;
    /**
     * Application singleton, read only for the analytics switch in onResume and onPause.
     */
    private DApplication app = DApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar(0, "充值");
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_insert);
        // initViews must run before initListeners, because initListeners attaches handlers to the
        // views it finds.
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page tracking runs only when the application enables analytics; onPause applies the same
        // check, so the resume and pause calls stay paired.
        if (app.isAnalyticsEnabled()) {
            VmaAgent.onResume(this, "充值");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (app.isAnalyticsEnabled()) {
            VmaAgent.onPause(this);
        }
    }

    public void initViews() {
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle. A missing "remain" key yields 0 and a missing "addDescribe" key yields
        // null.
        Bundle bundle = this.getIntent().getExtras();
        remainAmount = bundle.getInt("remain");
        describe = bundle.getString("addDescribe");

        // Default preferences hold the "userPhone" value that both recharge requests send as
        // customerPhone.
        preferences = PreferenceManager.getDefaultSharedPreferences(InsertActivity.this);

        image100 = (ImageView) findViewById(R.id.ai_100);
        image300 = (ImageView) findViewById(R.id.ai_300);
        image500 = (ImageView) findViewById(R.id.ai_500);
        image1000 = (ImageView) findViewById(R.id.ai_1000);
        image3000 = (ImageView) findViewById(R.id.ai_3000);
        image5000 = (ImageView) findViewById(R.id.ai_5000);

        remainText = (TextView) findViewById(R.id.my_remain);
        // Appending the empty string turns the int into text; passing the int alone would be
        // treated as a string resource id.
        remainText.setText(remainAmount + "");
        describeText = (TextView) findViewById(R.id.ai_beizhu);
        describeText.setText(describe);
        agreementText = (TextView) findViewById(R.id.insert_xieyi);
        payButton = (Button) findViewById(R.id.ai_pay);
        payPicture = (ImageView) findViewById(R.id.pay_picture);
        payWayLayout = (RelativeLayout) findViewById(R.id.choosepayway);

        // Both check boxes route to this activity's onClick, which keeps the boxes and the channel
        // flags in step.
        wechatCheck = (CheckBox) findViewById(R.id.cb_wechat);
        wechatCheck.setOnClickListener(this);
        alipayCheck = (CheckBox) findViewById(R.id.cb_alipapy);
        alipayCheck.setOnClickListener(this);
    }

    public void initListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // selectedAmount is 0 only after the user taps the highlighted amount again to
                // clear it.
                if (selectedAmount == 0) {
                    showToast("请选择充值金额");
                    return;
                }

                // Both flags are tested separately, but because they are always opposite, only one
                // request goes out per tap.
                if (alipaySelected) {
                    requestAlipayRecharge(selectedAmount);
                }

                if (wechatSelected) {
                    // When the WeChat availability check fails, no request is sent from this
                    // branch.
                    if (PayUtil.checkWeChatAvailable()) {
                        requestWechatRecharge(selectedAmount);
                    }
                }
            }
        });

        payWayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPayWayPopup();
            }

            // Builds a fresh full-screen popup on every tap, so wechatLayout, alipayLayout and
            // their tick images always refer to the latest popup.
            private void showPayWayPopup() {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View contentView = layoutInflater.inflate(R.layout.insert_choosepayway, null);
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                wechatLayout = (RelativeLayout) contentView.findViewById(R.id.choose_wx);
                alipayLayout = (RelativeLayout) contentView.findViewById(R.id.choose_zfb);
                wechatPic = (ImageView) contentView.findViewById(R.id.choose_wxpic);
                alipayPic = (ImageView) contentView.findViewById(R.id.choose_zfbpic);
                alipayLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking a row flips both flags, shows its own tick, hides the other
                        // tick, swaps the pay-way icon and closes the popup; the check boxes are
                        // not updated here.
                        alipaySelected = true;
                        alipayPic.setVisibility(View.VISIBLE);
                        wechatSelected = false;
                        wechatPic.setVisibility(View.GONE);
                        payPicture.setImageResource(R.drawable.alipay);
                        Log.v(TAG, "===zfb===" + alipaySelected + "===wx===" + wechatSelected);
                        popupWindow.dismiss();
                    }
                });
                wechatLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        wechatSelected = true;
                        wechatPic.setVisibility(View.VISIBLE);
                        alipaySelected = false;
                        alipayPic.setVisibility(View.GONE);
                        payPicture.setImageResource(R.drawable.insert_weixin);
                        Log.v(TAG, "===zfb===" + alipaySelected + "===wx===" + wechatSelected);
                        popupWindow.dismiss();
                    }
                });
                // Focusable together with outside-touchable lets the back key or a touch outside
                // the popup dismiss it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                contentView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The popup fills the screen, so a release above the top of ly_popup
                        // counts as a tap on the empty area. For example, with that top at 900 px,
                        // lifting the finger at y 400 dismisses the popup, and lifting it at y
                        // 1000 does not.
                        int height = contentView.findViewById(R.id.ly_popup).getTop();
                        int y = (int) event.getY();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < height) {
                                popupWindow.dismiss();
                            }
                        }
                        // Returning false leaves the touch unconsumed.
                        return false;
                    }
                });
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(InsertActivity.this, InsertAgreementActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the highlighted amount clears every flag and sets selectedAmount to 0. Tapping
        // any other amount selects it, then refreshAmountImages redraws all six images so the
        // previous highlight turns off. For example, with 100 chosen, tapping 300 gives
        // selectedAmount 300, select300 true, and image100 back to m100.
        image100.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (select100 == true) {
                    image100.setImageResource(R.drawable.m100);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    selectedAmount = 0;
                } else {
                    image100.setImageResource(R.drawable.m100s);
                    selectedAmount = 100;
                    Log.v(TAG, "======" + selectedAmount);
                    select100 = true;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    refreshAmountImages();
                }
            }
        });

        // Same toggle as the 100 option, applied to 300.
        image300.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (select300 == true) {
                    image300.setImageResource(R.drawable.m300);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    selectedAmount = 0;
                } else {
                    image300.setImageResource(R.drawable.m300s);
                    selectedAmount = 300;
                    Log.v(TAG, "======" + selectedAmount);
                    select100 = false;
                    select300 = true;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    refreshAmountImages();
                }
            }
        });

        // Same toggle as the 100 option, applied to 500.
        image500.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (select500 == true) {
                    image500.setImageResource(R.drawable.m500);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    selectedAmount = 0;
                } else {
                    image500.setImageResource(R.drawable.m500s);
                    selectedAmount = 500;
                    Log.v(TAG, "======" + selectedAmount);
                    select100 = false;
                    select300 = false;
                    select500 = true;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    refreshAmountImages();
                }
            }
        });

        // Same toggle as the 100 option, applied to 1000.
        image1000.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (select1000 == true) {
                    image1000.setImageResource(R.drawable.m1000);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    selectedAmount = 0;
                } else {
                    image1000.setImageResource(R.drawable.m1000s);
                    selectedAmount = 1000;
                    Log.v(TAG, "======" + selectedAmount);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = true;
                    select3000 = false;
                    select5000 = false;
                    refreshAmountImages();
                }
            }
        });

        // Same toggle as the 100 option, applied to 3000.
        image3000.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (select3000 == true) {
                    image3000.setImageResource(R.drawable.m3000);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    selectedAmount = 0;
                } else {
                    image3000.setImageResource(R.drawable.m3000s);
                    selectedAmount = 3000;
                    Log.v(TAG, "======" + selectedAmount);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = true;
                    select5000 = false;
                    refreshAmountImages();
                }
            }
        });

        // Same toggle as the 100 option, applied to 5000.
        image5000.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (select5000 == true) {
                    image5000.setImageResource(R.drawable.m5000);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = false;
                    selectedAmount = 0;
                } else {
                    image5000.setImageResource(R.drawable.m5000s);
                    selectedAmount = 5000;
                    Log.v(TAG, "======" + selectedAmount);
                    select100 = false;
                    select300 = false;
                    select500 = false;
                    select1000 = false;
                    select3000 = false;
                    select5000 = true;
                    refreshAmountImages();
                }
            }
        });
    }

    /**
     * Derives every image only from the flags, which makes this the one place that lines up all
     * six drawables with the current selection; it does not change selectedAmount.
     */
    public void refreshAmountImages() {
        if (select100 == false) {
            image100.setImageResource(R.drawable.m100);
        } else {
            image100.setImageResource(R.drawable.m100s);
        }
        if (select300 == false) {
            image300.setImageResource(R.drawable.m300);
        } else {
            image300.setImageResource(R.drawable.m300s);
        }
        if (select500 == false) {
            image500.setImageResource(R.drawable.m500);
        } else {
            image500.setImageResource(R.drawable.m500s);
        }
        if (select1000 == false) {
            image1000.setImageResource(R.drawable.m1000);
        } else {
            image1000.setImageResource(R.drawable.m1000s);
        }
        if (select3000 == false) {
            image3000.setImageResource(R.drawable.m3000);
        } else {
            image3000.setImageResource(R.drawable.m3000s);
        }
        if (select5000 == false) {
            image5000.setImageResource(R.drawable.m5000);
        } else {
            image5000.setImageResource(R.drawable.m5000s);
        }

    }

    /**
     * Posts a recharge order of type 2. On a success code of 0 with a non-empty sign, it forwards
     * the order id to messageHandler as message 16 instead of paying directly from the response
     * callback.
     */
    private void requestAlipayRecharge(int money) {
        WaitingDataFromRemote waitingDataFromRemote = new WaitingDataFromRemote(InsertActivity.this,
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        Log.v(TAG, "=======充值回调=======" + result);
                        final JSONObject resultObject = JSON.parseObject(result);
                        // The server reports success with 0; any other value shows the reply's msg
                        // text instead.
                        if (resultObject.getIntValue("success") == 0) {
                            if (resultObject.getJSONObject("alipaySignRet") != null) {
                                JSONObject object = resultObject.getJSONObject("alipaySignRet");
                                // The sign is kept in a field because the worker thread started
                                // for message 16 reads it later.
                                alipaySign = object.getString("sign");
                                if (!alipaySign.equals("")) {
                                    String orderId = resultObject.getString("id");
                                    Message msg = new Message();
                                    msg.what = 16;
                                    Bundle bundle = new Bundle();// 存放数据
                                    bundle.putString("id", orderId);
                                    msg.setData(bundle);
                                    messageHandler.sendMessage(msg);
                                }
                                DLog.debug(TAG, "sign--" + alipaySign);
                            }
                        } else {
                            showToast(resultObject.getString("msg"));
                        }
                    }
                });
        // Body fields are the customer phone from preferences (empty when never stored), the
        // chosen amount, the channel type and an empty openid.
        JSONObject object = new JSONObject();
        object.put("customerPhone", preferences.getString("userPhone", ""));
        object.put("money", money);
        // 0.微信充值 2.支付宝充值
        object.put("type", 2);
        object.put("weChatopenid", "");
        // The URL and the JSON body are passed as the two execute arguments; the listener above
        // receives the reply.
        waitingDataFromRemote.execute(new String[]{Constant.reChargeAndroidUrl,
                object.toJSONString()});
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread, and both steps of the Alipay flow are dispatched there.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16: {
                    // 耗时的支付操作放到子线程
                    final String orderId = msg.getData() == null ? "" : msg.getData() // 获取Bundle数据
                            .getString("id");
                    // The order id is copied into a final local so the runnable can send it back
                    // with message 100.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // PayTask.pay blocks until the Alipay flow ends, which is why it runs
                            // off the main thread. Its return value is not read, and the flow
                            // continues to the confirm dialog either way.
                            PayTask alipay = new PayTask(InsertActivity.this);
                            alipay.pay(alipaySign);

                            // Posts back through the handler because showPayDialog must show UI on
                            // the main thread.
                            Message msg = new Message();
                            msg.what = 100;
                            Bundle bundle = new Bundle();
                            bundle.putString("id", orderId);
                            msg.setData(bundle);
                            messageHandler.sendMessage(msg);
                        }
                    };

                    new Thread(payRunnable).start();
                }
                break;
                case 100: {
                    if (msg.getData() == null && TextUtils.isEmpty(msg.getData().getString("id"))) {
                        ToastUtil.show("error");
                        return;
                    }

                    // Runs on the main thread once the Alipay SDK has returned, and opens the
                    // confirm dialog for this order.
                    showPayDialog(msg.getData().getString("id"));
                }
            }

        }
    };

    /**
     * Sends the same request as the Alipay path but with type 0. On success it first opens the
     * confirm dialog, then fills payReq from wechatPaySignRet and launches WeChat, so the dialog
     * is already shown when the user comes back.
     */
    private void requestWechatRecharge(int money) {
        WaitingDataFromRemote waitingDataFromRemote = new WaitingDataFromRemote(InsertActivity.this,
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        Log.v(TAG, "=======wx充值回调=======" + result);
                        final JSONObject resultObject = JSON.parseObject(result);
                        if (resultObject.getIntValue("success") == 0) {
                            if (resultObject.getJSONObject("wechatPaySignRet") != null) {
                                String orderId = resultObject.getString("id");
                                showPayDialog(orderId);
                                JSONObject object = resultObject.getJSONObject("wechatPaySignRet");
                                payReq.appId = object.getString("appId");
                                Log.v(TAG, "--------appid----" + object.getString("appId"));
                                payReq.partnerId = object.getString("partnerId");
                                Log.v(TAG, "--------partnerId----" + object.getString("partnerId"));
                                payReq.prepayId = object.getString("prepayId");
                                Log.v(TAG, "--------prepayId----" + object.getString("prepayId"));
                                // packageValue is the fixed "Sign=WXPay" value the WeChat SDK
                                // expects for app payments; every other field is copied from the
                                // server's signed reply.
                                payReq.packageValue = "Sign=WXPay";
                                payReq.nonceStr = object.getString("nonceStr");
                                Log.v(TAG, "--------nonceStr----" + object.getString("nonceStr"));
                                payReq.timeStamp = object.getString("timeStamp");
                                Log.v(TAG, "--------timeStamp----" + object.getString("timeStamp"));
                                payReq.sign = object.getString("sign");
                                Log.v(TAG, "--------sign----" + object.getString("sign"));
                                // The app is registered with the appId from the reply just before
                                // sending, so the request goes out under the id the server signed
                                // for.
                                wxApi.registerApp(payReq.appId);
                                wxApi.sendReq(payReq);
                            }
                        } else {
                            showToast(resultObject.getString("msg"));
                        }
                    }
                });
        JSONObject object = new JSONObject();
        object.put("customerPhone", preferences.getString("userPhone", ""));
        object.put("money", money);
        // 0.微信充值 2.支付宝充值
        object.put("type", 0);
        object.put("weChatopenid", "");
        waitingDataFromRemote.execute(new String[]{Constant.reChargeAndroidUrl,
                object.toJSONString()});
    }


    /**
     * 弹出确认充值对话框
     * <p>
     * 确认后查询订单状态
     */
    public void showPayDialog(final String orderId) {
        // The order id is passed unchanged to verifyRecharge when the user confirms, including a
        // null id if the reply lacked one.
        OrderDialogs.showPaymentConfirm(this, new OrderDialogs.PayClickListener() {
            @Override
            public void onPaid() {
                verifyRecharge(orderId);
            }
        });
    }

    /**
     * Queries the server for this order's status. Success only shows a toast, while any error
     * reopens the confirm dialog, so each failed check gives the user another chance to confirm.
     */
    public void verifyRecharge(final String orderId) {
        new PayStatusApi().queryRechargePayStatus(orderId, new BaseStateSubscriber<CBBean>(this, true) {
            @Override
            public void onSuccess(CBBean rechargeCBBean) {
                DLog.debugObject(rechargeCBBean);
                ToastUtil.show("充值成功");

            }

            @Override
            public void dispatchError(ApiException e) {
                // The base error handling runs first, and then the dialog is shown again for the
                // same order id.
                super.dispatchError(e);

                showPayDialog(orderId);
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Handles only the two check boxes. Each click forces its own box on and the other off, so
        // tapping an already-checked box leaves it checked instead of clearing it.
        switch (view.getId()) {
            case R.id.cb_wechat:
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
                wechatSelected = true;
                alipaySelected = false;
                break;
            case R.id.cb_alipapy:
                alipayCheck.setChecked(true);
                wechatCheck.setChecked(false);
                wechatSelected = false;
                alipaySelected = true;
                break;
        }
    }

}
