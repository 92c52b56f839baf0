/*
 * Lets the user split an order's price across a voucher, wallet cash, virtual currency and one of
 * Alipay or WeChat, then submits that split and follows the payment to the end. onCreate reads the
 * price and order id from the intent and starts three requests: wallet balances, usable vouchers
 * and the invoice balance. Network replies come back to the handler by message code and fill the
 * balance fields and views. Every tap goes through confirm, which toggles a method, calls
 * redistributePayment to rebuild paymentAmounts in a fixed order and, on submit, posts the
 * amounts. The reply, code 8, starts Alipay or WeChat or opens the order detail, and for either of
 * those two a dialog polls the order status until it reads 0.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.model.vo.oldBean.PayResult;
import com.torretro.brarolin.suzhou.activity.OrderDetailActivity;
import com.torretro.brarolin.module.wallet.ui.activity.MyExcellentCostActivty;
import com.torretro.brarolin.util.Constant;
import com.ixdevan.utils.KeyboardUtil;
import com.visiont.dzcore.component.log.DLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the price split in paymentAmounts under the keys voucher, re, virtual, alipay and weixin.
 * totalPaid compares the sum of all five with totalPrice to decide whether submitting or adding
 * another method is allowed. The flags alipaySelected, weixinSelected, remainSelected and
 * virtualSelected record which rows are on and steer every recalculation.
 */
public class ConfirmPaymentActivity extends BaseActivity {
	private static final String TAG = ConfirmPaymentActivity.class.getSimpleName();
    private TextView remainBalanceView;
    private TextView virtualBalanceView;
    private TextView invoiceTextView;
    private TextView totalPriceView;
    private SharedPreferences prefs;
    private ImageView alipayIcon;
    private ImageView weixinIcon;
    private ImageView remainIcon;
    private ImageView virtualIcon;
    private TextView voucherView;
    private TextView remainView;
    private TextView virtualView;
    private TextView divider2;
    private TextView divider3;
    private TextView divider4;
    private TextView alipayView;
    private TextView weixinView;
    private TextView voucherCountView;
    private LayoutInflater inflater;
    private View invoiceView;
    //Views in Dialog
    private TextView invoiceVoucherView;
    private TextView invoiceVirtualView;
    private TextView invoiceRemainView;
    private TextView invoiceAlipayView;
    private TextView invoiceWeixinView;
    private TextView fareView;
    private TextView invoiceDetailLabel1;
    private TextView invoiceDetailLabel2;
    private TextView invoiceRemainLabel;
    private TextView invoiceAlipayLabel;
    private TextView invoiceWeixinLabel;
    private TextView invoiceAmountView;
    private RelativeLayout alipayLayout;
    private RelativeLayout weixinLayout;

    /**
     * 订单号
     */
    private String orderId;
    /**
     * 查询订单是否支付接口
     */
    private WaitingDataFromRemote orderStatusRequest;

    private PopupWindow invoicePopup;
    private DetailsReceiver messageReceiver;
    private PayReq payReq;
    /**
     * Serialized JSON of the chosen voucher, or empty when none is chosen. It is passed to the
     * voucher picker as the extra data, and the picker's result string replaces it.
     */
    private String voucherData = "";
    //WeixinPayApi
    // Created in onCreate: the WeChat SDK reads the application context, which a field initializer
    // runs too early for.
    private IWXAPI wxApi;
    /**
     * 订单金额
     */
    private int totalPrice = 0;
    /**
     * 余额与虚拟币合计
     */
    private int totalBalance;
    /**
     * 虚拟币可用金额
     */
    private int virtualBalance;

    /**
     * Wallet cash balance in whole yuan, cut from the decimal in the balance reply. It caps the re
     * amount in confirm, redistributePayment and recalcPayments.
     */
    private int remainBalance;
    /*=============Voucher Begin======================*/
    private int voucherMoney;
    /**
     * alipaySelected and weixinSelected are kept exclusive by confirm. Turning one on resets the
     * other's icon, and trying to turn one on while the other is on only shows a toast.
     */
    private boolean alipaySelected;
    private boolean weixinSelected;
    private boolean remainSelected = false;
    private boolean virtualSelected = false;
    /**
     * -1 means no voucher. confirm then sends an empty couponsPay, and otherwise sends this id as
     * text.
     */
    private int voucherId = -1;
    private int pst1Value;
    /**
     * 业务类型
     */
    private int businessType;
    /**
     * 支付金额明细
     */
    private Map<String, Integer> paymentAmounts = null;

    /**
     * 支付宝支付sign
     */
    private String alipaySign = "";
    /**
     * 微信支付参数
     */
    private JSONObject wechatPayParams = new JSONObject();

    /**
     * Rebuilt on each showPaidConfirm call, so every repeat of the prompt gets a fresh dialog.
     */
    private AlertDialog.Builder confirmDialogBuilder = null;
    /**
     * Last order status read from the server. It starts at 3, so checkPaidStatus treats the order
     * as unpaid until a reply sets 0.
     */
    private int payStatus = 3;
    /**
     * 检查是否安装微信客户端
     */
    private boolean wxInstalled = false;
    private int walletValue = 0;

    /**
     * Runs on the main thread and receives each network reply under the message code given to
     * postRequest or postToUrl, with the response body as a String in msg.obj. It also receives
     * the internal codes 17, 18 and 3, which drive the Alipay and WeChat steps.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            JSONObject jsonObject = null;
            switch (msg.what) {
                // 优惠券列表
                case 145:
                    // Reply to the voucher query that onCreate sends with code 145. Only the first
                    // voucher in data is taken as the default choice.
                    JSONArray voucherList = JSONObject.parseObject((String) msg.obj).getJSONArray("data");
                    // An empty list leaves voucherId at -1 and does not change the split.
                    if (voucherList.size() > 0) {
                        JSONObject firstVoucher = (JSONObject) voucherList.get(0);
                        voucherData = firstVoucher.toString();
                        if (voucherData.equals("")) {
                            voucherId = -1;
                            recalcPayments();
                            paymentAmounts.put("voucher", 0);
                            refreshPaymentViews(  );
                            voucherCountView.setVisibility(View.VISIBLE);
                            voucherView.setVisibility(View.GONE);
                        } else {
                            // The voucher's valiableMoney becomes the voucher amount, and
                            // recalcPayments then gives the rest of the price to the selected
                            // source. For a price of 30 and a voucher of 10, with only cash
                            // selected and a balance of 50, re becomes 20.
                            JSONObject voucherJson = JSON.parseObject(voucherData);
                            voucherMoney = voucherJson.getIntValue("valiableMoney");
                            voucherId = voucherJson.getIntValue("id");
                            // A voucher worth zero hides its amount view but still sets voucherId.
                            if (voucherMoney != 0) {
                                voucherView.setVisibility(View.VISIBLE);
                            } else {
                                voucherView.setVisibility(View.GONE);
                            }
                            Log.v(TAG, voucherJson.toJSONString());
                            voucherView.setText(voucherMoney + "元");
                            paymentAmounts.put("voucher", voucherMoney);
                            recalcPayments();
                            refreshPaymentViews();
                        }
                    }
                    break;
                // 钱包余额
                case 9:
                    // Reply to buildBalanceQuery, code 9. myBagOtherRet carries balance and
                    // virtualCurrenvyAvial as decimals, and the cast to int drops the fraction, so
                    // 12.8 becomes 12.
                    jsonObject = JSONObject.parseObject((String) msg.obj)
                            .getJSONObject("myBagOtherRet");
                    remainBalance = (int) jsonObject
                            .getDoubleValue("balance");
                    virtualBalance = (int) jsonObject.getDoubleValue("virtualCurrenvyAvial");
                    totalBalance = remainBalance + virtualBalance;
                    System.out.println(remainBalance + "--" + virtualBalance + "--" + totalBalance + "----233333333333");
                    // Only the balance labels change here; no amounts in paymentAmounts are
                    // touched until a row is tapped.
                    remainBalanceView.setText(remainBalance + "元");
                    virtualBalanceView.setText(virtualBalance + "元");
                    DLog.d("MYWALLET", "--" + walletValue);
                    voucherCountView.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    // A success value of 0 means status is present. The stored payStatus then
                    // feeds the next checkPaidStatus.
                    jsonObject = JSONObject.parseObject((String) msg.obj);
                    if (jsonObject.getIntValue("success") == 0) {
                        int status = jsonObject.getIntValue("status");
                        // The stored status is the one checkPaidStatus checks, where only 0 counts
                        // as paid.
                        payStatus = status;
                        // Checked case by case, this condition breaks for every status except 2.
                        // For status 2, status == 0 and status == 1 are false, and status != 2 is
                        // false too, so only status 2 reaches the failure toast.
                        if (status == 0 && (!alipaySelected || !weixinSelected) || status == 1 || status != 2) {
                            break;
                        }
                        showToast("支付失败");
                    }
                    break;
                case 2457:
                    jsonObject = JSONObject.parseObject((String) msg.obj);
                    // Shows the server's msg text as it arrives.
                    showToast(jsonObject.getString("msg"));
                    break;
                // 提交支付的结果
                case 8:
                    // Reply to the payment submission that confirm posts with code 8. orderInfo is
                    // replaced by a new object holding just the order id. Then the selected
                    // third-party method picks the next step: Alipay takes the sign from
                    // alipaySignRet and posts 17, and WeChat keeps wechatPaySignRet and posts 18.
                    String orderInfoString = (String) msg.obj;
                    DLog.d(TAG, "--youzu_pay--" + orderInfoString);
                    JSONObject resultJson = JSONObject.parseObject(orderInfoString);
                    orderInfo = new JSONObject();
                    orderInfo.put("orderId", orderId);
                    // 支付宝
                    if (alipaySelected) {
                        JSONObject tempJson = resultJson.getJSONObject("alipaySignRet");
                        alipaySign = tempJson.getString("sign");
                        handler.sendEmptyMessage(17);
                        // 微信
                    } else if (weixinSelected) {
                        wechatPayParams = resultJson.getJSONObject("wechatPaySignRet");
                        handler.sendEmptyMessage(18);
                    } else {
                        // When neither Alipay nor WeChat is selected, no status query is made. The
                        // success toast and the detail screen follow directly from this reply.
                        openPaidOrderDetail();
                    }
                    break;
                case 17:
                    // 支付宝支付
                    final Runnable payRunnalbe = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ConfirmPaymentActivity.this);
                            String result = alipay.pay(alipaySign);
                            android.os.Message msg = new android.os.Message();
                            msg.what = 3;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnalbe);
                    payThread.start();
                    break;
                case 18:
                    // 微信支付
                    if (!wxInstalled) {
                        showToast("请先安装微信客户端");
                        return;
                    }
                    DLog.d(TAG, "--sign2--" + String.valueOf(wechatPayParams));
                    // The six values come from wechatPaySignRet. fillPayRequest writes them into
                    // the single payReq created in initViews, which is reused for every WeChat
                    // attempt.
                    fillPayRequest(wechatPayParams.getString("appId"), wechatPayParams.getString("partnerId"), wechatPayParams.getString("prepayId"), wechatPayParams.getString("nonceStr"),
                            wechatPayParams.getString("timeStamp"), wechatPayParams.getString("sign"));
                    // 将该app注册到微信
                    wxApi.registerApp(payReq.appId);
                    // sendReq hands the request to the WeChat app and returns; no payment result
                    // is read in this handler.
                    wxApi.sendReq(payReq);
                    break;
                // 支付宝支付结果
                case 3:
                    // Parses the result string passed from the Alipay thread into its
                    // resultStatus.
                    String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                        }
                    }
                    break;
                case 21:
                    if (JSONObject.parseObject((String) msg.obj).getIntValue("success") == 0) {
                        showToast("支付失败");
                    }
                    break;
                case 4:
                    Toast.makeText(ConfirmPaymentActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the server-signed fields into payReq, which initViews must already have created.
     * packageValue is the constant that the WeChat SDK expects for app payments.
     */
    public void fillPayRequest(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;

    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        initTitleBar(0, "确认支付");
        setContentView(R.layout.confirm_payment_activity);
        initViews();
        // Fills invoiceBalance only for the invoice popup. Its reply arrives later, so opening the
        // popup before then uses 0.
        loadInvoiceBalance();

        System.out.println(remainSelected + "----" + virtualSelected);
        // The balance reply comes back to the handler as message 9 and the voucher list as 145.
        // The two replies may arrive in either order.
        postToUrl(buildBalanceQuery(), 9, Constant.bagRemainUrl);
        if (TextUtils.isEmpty(voucherData)) {
            postToUrl(buildVoucherQuery(), 145, Constant.couponsCanUseListUrl);
        }
        // WeChat pay is enabled only when the app is installed and reports an API level at least
        // the SDK's pay-support constant. The flag is read when message 18 arrives.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            wxInstalled = true;
        }
    }

    /**
     * Binds the views and reads totalprice (default 0), type (default 1) and orderId from the
     * intent. It seeds all five paymentAmounts keys with 0 so that every later get and unboxing
     * finds a number. The push receiver and payReq are created here, before onResume registers the
     * receiver and before any WeChat step fills the request.
     */
    private void initViews() {
        messageReceiver = new DetailsReceiver();
        payReq = new PayReq();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        remainBalanceView = (TextView) findViewById(R.id.cp_tv_remain);
        virtualBalanceView = (TextView) findViewById(R.id.ck_tv_virtual);
        invoiceTextView = (TextView) findViewById(R.id.cp_invoice);
        totalPriceView = (TextView) findViewById(R.id.cp_tv_money);
        totalPrice = getIntent().getIntExtra("totalprice", 0);
        businessType = getIntent().getIntExtra("type", 1);

        totalPriceView.setText(totalPrice + "");
        alipayIcon = (ImageView) findViewById(R.id.cp_iv_alipay);
        remainIcon = (ImageView) findViewById(R.id.cp_iv_remain);
        virtualIcon = (ImageView) findViewById(R.id.ck_iv_virtual);
        weixinIcon = (ImageView) findViewById(R.id.cp_iv_weixin);
        divider2 = (TextView) findViewById(R.id.line2);
        divider3 = (TextView) findViewById(R.id.line3);
        divider4 = (TextView) findViewById(R.id.line4);
        alipayLayout = (RelativeLayout) findViewById(R.id.cp_alipay);
        weixinLayout = (RelativeLayout) findViewById(R.id.cp_weixinpay);
        voucherView = (TextView) findViewById(R.id.cp_tv_select_voucher);
		remainView = (TextView) findViewById(R.id.cp_tv_select_remain);
        virtualView = (TextView) findViewById(R.id.ck_tv_select_virtual);
        alipayView = (TextView) findViewById(R.id.cp_tv_select_alipay);
        weixinView = (TextView) findViewById(R.id.cp_tv_select_weixin);
        voucherCountView = (TextView) findViewById(R.id.cp_vouchers_num);
        orderId = getIntent().getStringExtra("orderId");
        divider2.setVisibility(View.VISIBLE);
        divider3.setVisibility(View.VISIBLE);
        alipayLayout.setVisibility(View.VISIBLE);
        weixinLayout.setVisibility(View.VISIBLE);
        totalPriceView.setVisibility(View.VISIBLE);
        paymentAmounts = new HashMap<>();
        paymentAmounts.put("voucher", 0);
        paymentAmounts.put("alipay", 0);
        paymentAmounts.put("weixin", 0);
        paymentAmounts.put("re" , 0);
        paymentAmounts.put("virtual", 0);
    }

    /**
     * Inflates the invoice popup again on each call and fills it from paymentAmounts, totalPrice
     * and invoiceBalance. Any exception while building it is printed, and the popup is then not
     * shown.
     */
    private void showInvoiceDialog() {
        try {
            DLog.d("231", "123");
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            invoiceView = inflater.inflate(R.layout.invoice_details, null);
            invoiceVoucherView = (TextView) invoiceView.findViewById(R.id.cp_invoice1);
            invoiceVirtualView = (TextView) invoiceView.findViewById(R.id.cp_invoice2);
            invoiceRemainView = (TextView) invoiceView.findViewById(R.id.cp_invoice3);
            invoiceAlipayView = (TextView) invoiceView.findViewById(R.id.cp_invoice4);
            invoiceWeixinView = (TextView) invoiceView.findViewById(R.id.cp_invoice5);
            fareView = (TextView) invoiceView.findViewById(R.id.cp_invoice6);
            invoiceDetailLabel1 = (TextView) invoiceView.findViewById(R.id.cp_invoice_detail1);
            invoiceDetailLabel2 = (TextView) invoiceView.findViewById(R.id.cp_invoice_detail2);
            invoiceRemainLabel = (TextView) invoiceView.findViewById(R.id.cp_invoice_detail3);
            invoiceAlipayLabel = (TextView) invoiceView.findViewById(R.id.cp_invoice_detail4);
            invoiceWeixinLabel = (TextView) invoiceView.findViewById(R.id.cp_invoice_detail5);
            invoiceAmountView = (TextView) invoiceView.findViewById(R.id.cp_invoice_detail6);
            DLog.d("---ceshi--", ""+String.valueOf(paymentAmounts.get("voucher")));
            // The voucher line is capped at the fare, so a voucher of 50 on a fare of 30 reads 30.
            if (paymentAmounts.get("voucher")>totalPrice) {
                invoiceVoucherView.setText(totalPrice+"元");
            }else {
                invoiceVoucherView.setText(String.valueOf(paymentAmounts.get("voucher"))+"元");
            }
            invoiceVirtualView.setText(String.valueOf(paymentAmounts.get("virtual")) + "元");
            invoiceRemainView.setText(String.valueOf(paymentAmounts.get("re")) + "元");
            invoiceAlipayView.setText(String.valueOf(paymentAmounts.get("alipay")) + "元");
            invoiceWeixinView.setText(String.valueOf(paymentAmounts.get("weixin")) + "元");
            fareView.setText("车费" + totalPrice + "元");
            // Wallet cash counts toward the invoice only up to invoiceBalance. Voucher and virtual
            // amounts are listed but are never added to the invoice amount.
            if (paymentAmounts.get("re")>invoiceBalance){
                invoiceRemainLabel.setText("可开票"+invoiceBalance + "元");
            }else {
                invoiceRemainLabel.setText("可开票"+String.valueOf(paymentAmounts.get("re")) + "元");
            }
            invoiceAlipayLabel.setText("可开票"+String.valueOf(paymentAmounts.get("alipay")) + "元");
            invoiceWeixinLabel.setText("可开票"+String.valueOf(paymentAmounts.get("weixin")) + "元");

            // The invoice amount is alipay plus weixin plus the capped wallet cash. For re 40,
            // invoiceBalance 25, alipay 10 and weixin 0, it reads 35.
            if (paymentAmounts.get("re")>invoiceBalance){
                invoiceAmountView.setText("开票额"+
                        (paymentAmounts.get("alipay")+invoiceBalance+paymentAmounts.get("weixin"))+"元");
            }else {
                invoiceAmountView.setText("开票额"+
                        (paymentAmounts.get("alipay")+paymentAmounts.get("re")+paymentAmounts.get("weixin"))+"元");
            }



            // The popup is full-screen, focusable and touchable outside. A background drawable is
            // set so that outside touches can dismiss it, and its translucent dark color dims the
            // screen behind.
            invoicePopup = new PopupWindow(invoiceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            invoicePopup.setFocusable(true);
            invoicePopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            invoicePopup.setBackgroundDrawable(dw);
            invoicePopup.showAtLocation((View) findViewById(R.id.cp_invoice), Gravity.CENTER_VERTICAL, 0, 0);
            // Any touch on the popup content also dismisses it. Returning false lets the touch go
            // on to the content views.
            invoiceView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    invoicePopup.dismiss();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Static, so it outlives this activity. Each payment reply, code 8, replaces it with an object
	 * holding only orderId.
	 */
	public static JSONObject orderInfo = null;

	/**
	 * One click handler for the submit button, the voucher row, each payment method row and the
	 * invoice row, told apart by view id. The keyboard is hidden before any branch runs.
	 */
	public void confirm(View view) {
        KeyboardUtil.hideKeyboard(remainBalanceView);
        switch (view.getId()) {
            case R.id.cp_submit:
                // Submission is blocked while the amounts sum below the price. totalPaid includes
                // the voucher, so a voucher that covers the price allows submitting with no other
                // method.
                if (totalPaid() < totalPrice) {
                    showToast("金额不足，请选择支付方式");
                    return;
                }
                // 使用支付宝或者微信支付的需要判断是否已付款
                // 弹出对话框提醒付款(提示已经完成了支付)
                if (alipaySelected || weixinSelected) {
                    // The dialog does not block. The request below is posted at once, and the user
                    // answers the dialog after paying in the other app.
                    showPaidConfirm();
                }
                // Without a voucher, couponsPay is empty. Each branch picks which wallet amounts
                // to send, and buildPayJson still writes zeros for both wallet fields when neither
                // source is selected.
                if(voucherId == -1){
                    if (remainSelected && !virtualSelected){
                        System.out.println("23338----");
                        postRequest(
                                buildPayJson("", ""+String.valueOf(paymentAmounts.get("weixin")),
                                ""+String.valueOf(paymentAmounts.get("alipay")),
                                        ""+String.valueOf(paymentAmounts.get("re")),"0"),
                                        8);
                    } else if (virtualSelected && !remainSelected){
                        System.out.println("------------------------23333"+ String.valueOf(paymentAmounts.get("virtual")));
                        postRequest(
                                buildPayJson("", ""+String.valueOf(paymentAmounts.get("weixin")),
                                        ""+String.valueOf(paymentAmounts.get("alipay")),
                                        "0",""+String.valueOf(paymentAmounts.get("virtual"))),
                                8);
                    } else if (remainSelected && virtualSelected){
                        System.out.println("---------24444445"+totalPrice);
                        // When virtual currency alone covers the price, the whole price is sent as
                        // virtual and 0 as cash, whatever paymentAmounts holds.
                        if (virtualBalance>=totalPrice) {
                            System.out.println("---------2444444"+totalPrice);
                            postRequest(
                                    buildPayJson("", ""+String.valueOf(paymentAmounts.get("weixin")),
                                            ""+String.valueOf(paymentAmounts.get("alipay")),
                                            "0",""+totalPrice),
                                    8);
                        } else {
                            System.out.println("---------24444446"+totalPrice);
                            postRequest(
                                    buildPayJson("", ""+String.valueOf(paymentAmounts.get("weixin")),
                                            ""+String.valueOf(paymentAmounts.get("alipay")),
                                            ""+String.valueOf(paymentAmounts.get("re")),""+String.valueOf(paymentAmounts.get("virtual"))),
                                    8);
                        }
                    }else {
                        System.out.println("---------24444447"+totalPrice);
                        postRequest(
                                buildPayJson("", ""+String.valueOf(paymentAmounts.get("weixin")),
                                        ""+String.valueOf(paymentAmounts.get("alipay")),
                                        "0","0"),
                                8);
                    }
                } else {
                    // With a voucher, its id goes in couponsPay, and the same four-way choice on
                    // the wallet sources follows.
                    if (remainSelected && !virtualSelected){
                        System.out.println("-----44444");
                        postRequest(
                                buildPayJson(""+voucherId, ""+String.valueOf(paymentAmounts.get("weixin")),
                                        ""+String.valueOf(paymentAmounts.get("alipay")),
                                        ""+String.valueOf(paymentAmounts.get("re")),"0"),
                                8);
                    } else if (virtualSelected && !remainSelected){
                        System.out.println("-----5555");
                        postRequest(
                                buildPayJson(""+voucherId, ""+String.valueOf(paymentAmounts.get("weixin")),
                                        ""+String.valueOf(paymentAmounts.get("alipay")),
                                        "0",""+String.valueOf(paymentAmounts.get("virtual"))),
                                8);
                    } else if (remainSelected && virtualSelected){
                        // Here the virtual amount is the price less the voucher. A fare of 30 with
                        // a voucher of 10 and a virtual balance of 40 sends 20.
                        if(virtualBalance>=totalPrice) {
                            System.out.println("-----6666");
                            postRequest(
                                    buildPayJson("" + voucherId, "" + String.valueOf(paymentAmounts.get("weixin")),
                                            "" + String.valueOf(paymentAmounts.get("alipay")),
                                            "0" , "" + (totalPrice - voucherMoney)),
                                    8);
                        } else {
                            System.out.println("-----7777"+(totalPrice-voucherId-virtualBalance));
                            postRequest(
                                    buildPayJson("" + voucherId, "" + String.valueOf(paymentAmounts.get("weixin")),
                                            "" + String.valueOf(paymentAmounts.get("alipay")),
                                            ""+String.valueOf(paymentAmounts.get("re")) , "" + String.valueOf(paymentAmounts.get("virtual"))),
                                    8);
                        }
                    } else {
                        System.out.println("-----88888");
                        postRequest(
                                buildPayJson(""+voucherId, ""+String.valueOf(paymentAmounts.get("weixin")),
                                        ""+String.valueOf(paymentAmounts.get("alipay")),
                                        "0", "0"),
                                8);
                    }
                }
                break;
            case R.id.cp_vouchers:
                // Opens the voucher picker with the current voucher, order and price. Its choice
                // returns through onActivityResult with request code 16.
                Intent intent = new Intent(this, MyExcellentCostActivty.class);
                intent.putExtra("data", voucherData);
                intent.putExtra("businessType", businessType);
                intent.putExtra("orderId", orderId);
                intent.putExtra("type", 0);
                intent.putExtra("pst1", pst1Value);
                intent.putExtra("totalprice", totalPrice + "");
                startActivityForResult(intent, 16);
                break;
            case R.id.cp_alipay:
                // Turning Alipay off clears its amount and reruns redistributePayment. Since the
                // flag is now false, that run leaves alipay at 0.
                if( alipaySelected){
                    alipaySelected=false;
                    alipayIcon.setImageResource(R.drawable.circle);
                    paymentAmounts.put("alipay", 0);
                    redistributePayment();
                    alipayView.setText("0元");
                    refreshPaymentViews();

                } else {
                    // A method can be added only while part of the price is unpaid. Alipay and
                    // WeChat are never on together.
                    if(totalPaid()>=totalPrice){
                        showToast("支付金额已足够");
                        return;
                    }
                    if(weixinSelected){
                        showToast("支付宝微信不能同时使用");
                        return;
                    }
                    alipayIcon.setImageResource(R.drawable.autherized);
                    weixinIcon.setImageResource(R.drawable.circle);
                    alipaySelected = true;
                    // The method first takes what is unpaid, and redistributePayment then rebuilds
                    // every amount from the price. For price 30, voucher 10 and cash 15 selected,
                    // Alipay ends at 5.
                    if(totalPaid()==0){
                        paymentAmounts.put("alipay",totalPrice);
                        redistributePayment();
                         alipayView.setText(String.valueOf(paymentAmounts.get("alipay"))+"元");
                    } else {
                        paymentAmounts.put("alipay", totalPrice - totalPaid());
                        redistributePayment();
                         alipayView.setText(String.valueOf(paymentAmounts.get("alipay"))+"元");
                    }
                }
                weixinSelected = false;
                break;
            // The ck_remain row toggles virtual currency; wallet cash is the cp_remain row.
            case R.id.ck_remain:

                if(virtualSelected){
                    virtualSelected=false;
                    System.out.println(virtualSelected);
                    System.out.println(remainSelected);
                    virtualIcon.setImageResource(R.drawable.circle);
                    paymentAmounts.put("virtual", 0);
                    redistributePayment();
                    virtualView.setText("0元");
                    refreshPaymentViews();

                } else {
                    if(totalPaid()>=totalPrice){
                        showToast("支付金额已足够");
                        return;
                    }
                    virtualIcon.setImageResource(R.drawable.autherized);
                    virtualSelected = true;
                    System.out.println(virtualSelected);
                    System.out.println(remainSelected);
                    // Virtual currency is capped by both its balance and the unpaid part. With
                    // price 30 and 12 already covered, a balance of 50 gives 18 and a balance of 8
                    // gives 8.
                    if(totalPaid()==0){
                        if(virtualBalance>totalPrice){
                            System.out.println("233333--------"+totalPaid());
                            paymentAmounts.put("virtual",totalPrice);
                            redistributePayment();
                            virtualView.setText(totalPrice+"元");
                            System.out.println("233333--------"+totalPaid());
                        } else {
                            paymentAmounts.put("virtual",virtualBalance);
                            redistributePayment();
                            virtualView.setText(virtualBalance+"元");
                        }
                    } else {
                        System.out.println("233333--------"+totalPaid());
                        if(virtualBalance>totalPrice-totalPaid()){
                            paymentAmounts.put("virtual",totalPrice-totalPaid());
                            redistributePayment();
                            virtualView.setText(String.valueOf(paymentAmounts.get("virtual"))+"元");
                            System.out.println("233333--------"+(totalPrice-totalPaid()));
                        } else {
                            paymentAmounts.put("virtual",virtualBalance);
                            redistributePayment();
                            virtualView.setText(virtualBalance+"元");

                        }
                    }
                }
                break;
            // Toggles wallet cash, capped by remainBalance and by the unpaid part, like virtual
            // currency.
            case R.id.cp_remain:
                if(remainSelected){
                    remainSelected=false;
                    remainIcon.setImageResource(R.drawable.circle);
                    paymentAmounts.put("re",0);
                    redistributePayment();
                    Log.v("--------","--------");
                    remainView.setText("0元");
                    refreshPaymentViews();

                } else {
                    if(totalPaid()>=totalPrice){
                        showToast("支付金额已足够");
                        return;
                    }
                    remainIcon.setImageResource(R.drawable.autherized);
                    remainSelected = true;
                    if(totalPaid()==0){
                        if(remainBalance>totalPrice){
                            paymentAmounts.put("re",totalPrice);
                            redistributePayment();
                            remainView.setText(totalPrice+"元");
                        } else {
                            paymentAmounts.put("re",remainBalance);
                            remainView.setText(remainBalance+"元");
                        }
                    } else {
                        if(remainBalance>totalPrice-totalPaid()){
                            paymentAmounts.put("re",totalPrice-totalPaid());
                            redistributePayment();
                            remainView.setText(String.valueOf(paymentAmounts.get("re"))+"元");
                        } else {
                            paymentAmounts.put("re", remainBalance);
                            remainView.setText(remainBalance + "元");

                        }
                    }

                }
                break;
            // Works like the Alipay row: exclusive with Alipay, it takes whatever is unpaid, and
            // turning it off clears its amount.
            case R.id.cp_weixinpay:

                if( weixinSelected){
                    weixinSelected=false;
                    weixinIcon.setImageResource(R.drawable.circle);
                    paymentAmounts.put("weixin", 0);
                    redistributePayment();
                    weixinView.setText("0元");
                    refreshPaymentViews();

                } else {
                    if(totalPaid()>=totalPrice){
                        showToast("支付金额已足够");
                        return;
                    }
                    if(alipaySelected){
                        showToast("支付宝微信不能同时使用");
                        return;
                    }
                    weixinSelected = true;
                    alipayIcon.setImageResource(R.drawable.circle);
                    weixinIcon.setImageResource(R.drawable.autherized);
                    if(totalPaid()==0){
                        paymentAmounts.put("weixin",totalPrice);
                        redistributePayment();
                        weixinView.setText(totalPrice+"元");
                    } else {
                        paymentAmounts.put("weixin",totalPrice-totalPaid());
                        redistributePayment();
                        weixinView.setText(String.valueOf(paymentAmounts.get("weixin"))+"元");
                    }
                }
                alipaySelected = false;
                break;
            case R.id.cp_invoice:
                DLog.d("2222222222", "455555555544444");
                showInvoiceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the split from totalPrice by filling sources in a fixed order: voucher, then
     * virtual currency, then wallet cash, each capped by its balance. What remains goes to the
     * selected third-party method. Unselected wallet sources keep their stored amounts. For price
     * 30, voucher 10, virtual 15 and cash selected with 50, the result is voucher 10, virtual 15
     * and re 5, with a selected Alipay at 0.
     */
    private void redistributePayment() {
        int i = totalPrice;
        if(paymentAmounts.get("voucher") >0) {
            // A voucher worth more than the price is cut down to the price in the map. A voucher
            // of 50 on 30 is stored as 30, and nothing is left for the other sources; voucherMoney
            // keeps 50.
            if(i > paymentAmounts.get("voucher")){
                i -= paymentAmounts.get("voucher");
                paymentAmounts.put("voucher", paymentAmounts.get("voucher"));
            } else {
                paymentAmounts.put("voucher", i);
                i = 0;
            }
        }
        if (virtualSelected){
            if (i>virtualBalance){
                i -= virtualBalance;
                paymentAmounts.put("virtual",virtualBalance);
            }else {
                paymentAmounts.put("virtual",i);
                i = 0;
            }
        }
        if(remainSelected){
            if(i>remainBalance){
                i -= remainBalance;
                paymentAmounts.put("re", remainBalance);
            }else {
                paymentAmounts.put("re", i);
                i = 0;
            }
        }
        // The third-party method gets what remains, which is zero when earlier sources cover the
        // price.
        if(alipaySelected) {
            paymentAmounts.put("alipay", i);
        }
        if( weixinSelected) {
            paymentAmounts.put("weixin", i);
        }
    }

    /**
     * Asks whether the third-party payment is finished. Confirming queries the order status, and
     * checkPaidStatus shows this dialog again while the status is not 0. The prompt repeats until
     * the server reports payment or the user picks not paid.
     */
    private void showPaidConfirm() {
        Log.v(TAG, "BBBBBBBBBBBBB");
        confirmDialogBuilder = new AlertDialog.Builder(this);
        confirmDialogBuilder.setMessage("您是否已经完成了支付");
        confirmDialogBuilder.setPositiveButton("已完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // payStatus changes only inside the response listener, which then checks it.
                queryOrderStatus();
            }
        });
        confirmDialogBuilder.setNegativeButton("未支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        confirmDialogBuilder.show();
    }

    /**
     * Posts the order id to the pay status endpoint. A reply with success 0 stores its status, and
     * any other reply leaves payStatus as it was before the check runs.
     */
    private void queryOrderStatus() {
        orderStatusRequest = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                JSONObject resultJson = JSONObject.parseObject(result);
                if (resultJson.getIntValue("success") == 0) {
                    payStatus = resultJson.getIntValue("status");
                }
                checkPaidStatus();
            }
        });

        JSONObject params = new JSONObject();
        params.put("orderId", orderId);

        orderStatusRequest.execute(Constant.payStatusUrl, params.toJSONString());
    }

    /**
     * Status 0 ends the flow at the order detail. Any other value, including the starting 3, shows
     * the prompt again.
     */
    private void checkPaidStatus() {
        if (payStatus != 0) {
            showPaidConfirm();
        } else {
            openPaidOrderDetail();
        }
    }

    /** Says the trip is paid, opens its detail and closes this screen. */
    private void openPaidOrderDetail() {
        showToast("支付成功");

        Intent intent = new Intent(ConfirmPaymentActivity.this, OrderDetailActivity.class);
        Bundle detailBundle = new Bundle();
        detailBundle.putString("orderId", orderId);
        intent.putExtras(detailBundle);
        startActivity(intent);

        AppActivityManager.getInstance().removeActivity(ConfirmPaymentActivity.this);
        AppActivityManager.getInstance().popActivity();
    }

    /**
     * Sums every amount in paymentAmounts, the voucher included. confirm compares the sum with
     * totalPrice both to block submission and to refuse more methods.
     */
    public int totalPaid(){
        int tot = 0;
        Iterator<String> it = paymentAmounts.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            tot += paymentAmounts.get(key);
        }
        return tot;
    }

    /**
     * Copies each amount from the map into its row label. It changes no amounts and no flags.
     */
    public void refreshPaymentViews() {
        voucherView.setText(String.valueOf(paymentAmounts.get("voucher")) + "元");
		remainView.setText(String.valueOf(paymentAmounts.get("re")) + "元");
        virtualView.setText(String.valueOf(paymentAmounts.get("virtual") + "元"));
        alipayView.setText(String.valueOf(paymentAmounts.get("alipay")) + "元");
        weixinView.setText(String.valueOf(paymentAmounts.get("weixin")) + "元");
    }


    /**
     * Recomputes after a voucher change. If the voucher covers the price, every other amount is
     * zeroed. Otherwise the rest goes to the one selected wallet source; when both are on, virtual
     * currency fills first. Only when no wallet source is on does the rest go to the selected
     * third-party method, so with a wallet source on, the alipay and weixin amounts stay as they
     * were.
     */
    public void recalcPayments(){
        voucherView.setText(String.valueOf(paymentAmounts.get("voucher")) + "元");
        if(totalPrice<=paymentAmounts.get("voucher")) {
            paymentAmounts.put("re", 0);
            paymentAmounts.put("virtual",0);
            paymentAmounts.put("alipay",0);
            paymentAmounts.put("weixin",0);
        } else {
            int i = totalPrice - paymentAmounts.get("voucher");
            if(remainSelected && !virtualSelected){
                if(i<=remainBalance) {
                    paymentAmounts.put("re", i);
                }else {
                    paymentAmounts.put("re", remainBalance);
                }
            } else if(virtualSelected && !remainSelected){
                if(i<=virtualBalance) {
                    paymentAmounts.put("virtual", i);
                }else {
                    paymentAmounts.put("virtual", virtualBalance);
                }
            }else if(remainSelected && virtualSelected){
                DLog.d("------测试------", "-B_R-"+remainSelected);
                DLog.d("------测试------", "-B_V-"+virtualSelected);
                DLog.d("----数值----", virtualBalance+"---i---"+i);
                // If virtual currency alone covers the rest, cash is turned off and its icon
                // reset. For a rest of 20 and virtual 25, virtual gets 20 and cash 0. If not,
                // virtual takes its whole balance and cash gets the difference, so a virtual
                // balance of 15 gives cash 5.
                if(i<=virtualBalance){
                    paymentAmounts.put("virtual",i);
                    paymentAmounts.put("re",0);
                    remainSelected=false;
                    remainIcon.setImageResource(R.drawable.circle);
                }else {
                    paymentAmounts.put("virtual",virtualBalance);
                    paymentAmounts.put("re",i-virtualBalance);
                }
            }else if( alipaySelected) {
                paymentAmounts.put("alipay", i);
            }else if( weixinSelected) {
                paymentAmounts.put("weixin", i);
            }
        }
        refreshPaymentViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cancelled result keeps the current voucher.
        if (resultCode == RESULT_CANCELED) {
        } else {
            if (requestCode == 16) {
                Log.v(TAG, "返回数据成功");
                if (data != null) {
                    // A null data intent leaves the current voucher and split as they were.
                    voucherData = data.getExtras().getString("data");
                    if (voucherData.equals("")) {
                        voucherId = -1;
                        paymentAmounts.put("voucher",0);
                        redistributePayment();
                        refreshPaymentViews();
                        voucherCountView.setVisibility(View.VISIBLE);
                        voucherView.setVisibility(View.GONE);
                    } else {
                        // The voucher count view is hidden once a voucher is chosen, and shown
                        // again when the voucher is cleared.
                        voucherCountView.setVisibility(View.GONE);
                        JSONObject voucherJson = JSON.parseObject(voucherData);
                        voucherMoney = voucherJson.getIntValue("valiableMoney");
                        voucherId = voucherJson.getIntValue("id");
                        if (voucherMoney != 0) {
                            voucherView.setVisibility(View.VISIBLE);
                        } else {
                            voucherView.setVisibility(View.GONE);
                        }
                        Log.v(TAG, voucherJson.toJSONString());
                        voucherView.setText(voucherMoney + "元");
                        paymentAmounts.put("voucher",voucherMoney);
                        recalcPayments( );
                        refreshPaymentViews( );
                    }
                }
            }
        }
    }

    /**
     * Posts to the order payment endpoint. The reply reaches the handler under jsonMessage, which
     * each call in confirm sets to 8.
     */
    public void postRequest(String jsonString, int jsonMessage) {
        GetUrlPostData.fetchDataWithContext(this, handler, Constant.orderPayAndroidUrl, jsonString, jsonMessage);
    }

    /**
     * Like postRequest but with the URL given by the caller; onCreate uses it for the balance and
     * voucher queries.
     */
    public void postToUrl(String jsonString, int jsonMessage, String url) {
        GetUrlPostData.fetchDataWithContext(this, handler, url, jsonString, jsonMessage);
    }

    /**
     * Builds the submission body with each amount as a string; wechatPagePay is always empty. The
     * wallet amounts are sent only when a wallet source is selected, and otherwise both are "0".
     * businessType is sent as the constant 1.
     */
    public String buildPayJson(String couponsPay,String wechatAppPay,String aliPay,String accountPay,String virtualPay) {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("couponsPay",couponsPay);
        json.put("wechatPagePay","");
        json.put("wechatAppPay",wechatAppPay);
        json.put("aliPay",aliPay);
        if(remainSelected || virtualSelected){
            json.put("accountPay",accountPay);
            json.put("virtualCurrenvyPay",virtualPay);
        }else {
            json.put("accountPay","0");
            json.put("virtualCurrenvyPay","0");
        }

        json.put("totalPrice", totalPrice);
        json.put("businessType",1);
        return json.toJSONString();
    }

    /**
     * Identifies the user by the phone stored under userPhone in the default preferences, or an
     * empty string if none is stored. The price is sent as lowestMoney.
     */
    public String buildBalanceQuery() {
        JSONObject json = new JSONObject();
        json.put("customerPhone", prefs.getString("userPhone", ""));
        json.put("businessType", businessType);
        json.put("cityId", DApplication.getInstance().getCityId());
        json.put("lowestMoney", totalPrice);
        return json.toJSONString();
    }

    /**
     * Requests page 1 with pageSum 10 for the user, business type, price and city. The handler
     * keeps only the first voucher returned.
     */
    public String buildVoucherQuery() {
        JSONObject json = new JSONObject();
        json.put("customerPhone", prefs.getString("userPhone", ""));
        json.put("businessType", businessType);
        json.put("lowestMoney", totalPrice);
        json.put("pageNum", 1);
        json.put("pageSum", 10);
        json.put("cityId", DApplication.getInstance().getCityId());
        return json.toJSONString();
    }
    /**
     * Amount of wallet cash that may be invoiced. loadInvoiceBalance's reply sets it, and it stays
     * 0 until then.
     */
    private int invoiceBalance;
	/**
	 * Posts the user's phone to the invoice money endpoint. A success of 0 stores invoiceBalance,
	 * and any other value shows the server's msg as a toast.
	 */
	public void loadInvoiceBalance() {
        DLog.d("----------22222--------","---"+prefs.getString("userPhone", ""));
        WaitingDataFromRemote invBalRetV = new WaitingDataFromRemote(new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                Log.v(TAG, result);
                JSONObject respJson = JSON.parseObject(result);
                if (respJson.getIntValue("success") == 0) {
                    invoiceBalance = respJson.getIntValue("invoiceBalance");
                } else {
                    showToast(respJson.getString("msg"));
                }
            }
        });
        JSONObject json = new JSONObject();
        Log.v(TAG, "----type----" + businessType);
        DLog.d("----------22222--------","---"+prefs.getString("userPhone", ""));
        json.put("phone", prefs.getString("userPhone", ""));
        invBalRetV.execute(new String[]{Constant.invoiceMoneyUrl, json.toJSONString()});
    }

    /**
     * Register JPush Receiver
     */
    public void registerMessageReceiver() {
        // Listens for the push message action broadcast within the app. onResume calls this.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION");
        registerReceiver(messageReceiver, filter);
    }

    /**
     * Unregister JPush Receiver
     */
    public void unregisterMessageReceiver() {
        // Called from onDestroy to detach the receiver that registerMessageReceiver attached.
        unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        registerMessageReceiver();
        System.out.println(remainSelected + "----" + virtualSelected);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterMessageReceiver();
        super.onDestroy();
    }

    class DetailsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.torretro.brarolin.component.jpush.MESSAGE_RECEIVED_ACTION")) {

            }
        }
    }
}
