/*
 * Screen where a rider pays one order's fare by splitting it across a voucher, virtual currency,
 * account balance, and at most one of Alipay or WeChat Pay. The split lives in a map with five
 * fixed keys. Click handlers, priorarrange and setView refill that map, and setViewMoney copies it
 * onto the labels. On create it fetches the wallet balances, the first usable voucher and the
 * invoiceable balance. Replies arrive in the handler, keyed by message code. Submitting posts the
 * split as JSON, and the reply then starts an Alipay task, sends a WeChat PayReq, or opens the
 * paid order's detail. For external channels, a dialog polls the order's pay status.
 */
package com.torretro.dazhongwl.home.activity;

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
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.slidingmenu.activity.MyExcellentCostActivty;
import com.torretro.dazhongwl.slidingmenu.activity.OrderDetailActivity;
import com.torretro.dazhongwl.slidingmenu.activity.PayResult;
import com.torretro.dazhongwl.utils.YXUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfirmPaymentActivity extends BaseActivity{

    private static final String LTAG = ConfirmPaymentActivity.class.getSimpleName();

    /**
     * Rows for the two external channels; init makes both visible.
     */
    private RelativeLayout cp_alipay, cp_weixin;

    private TextView tk_svirtual, tv_svoucher, tv_sremain, tv_svirtual, tv_salipay, tv_sweixin, tv_voucher_num,
            ci1, ci2, ci3, ci4, ci5, ci6,
            cit1, cit2, cit3, cit4, cit5, cit6, line2, line3,line4;

    /**
     * Tick icons, switched between the circle and autherized drawables as each slot is toggled.
     */
    private ImageView iv_alipay, iv_weixin, iv_remain, iv_virtual;
    /**
     * tv_money shows the fare; tv_remain and tk_virtual show the wallet's available amounts, not
     * the amounts assigned.
     */
    private TextView tv_money, tv_remain, tk_virtual, cp_invoice;

    /**
     * Popup parts, rebuilt from scratch on every invoice tap.
     */
    private LayoutInflater inflater;
    private View layout;
    private PopupWindow menu;

    /**
     * At most one of these stays true: choosing one is refused while the other is set, and each
     * row's click clears the other flag at its end.
     */
    private boolean b_weixin, b_alipay;// 支付宝 微信支付选择标示

    /**
     * Used only by getpayresult; getinvoiceMoney builds its own local instance.
     */
    private WaitingDataFromRemote dataFromRemote;// 请求远程数据

    /**
     * Whole-yuan amounts: totalprice is the fare from the intent, vouchers is the chosen voucher's
     * value, virtual is the spendable virtual currency, and remain is balance plus virtual.
     */
    private int pst1, totalprice = 0, type, remain, vouchers, virtual;

    /**
     * DAIJINQUANJson holds the chosen voucher as JSON, and the empty string means no voucher. sign
     * is the Alipay order string taken from the combined-pay reply.
     */
    private String DAIJINQUANJson = "", orderId, sign = "";
    /**
     * Replaced by a fresh object holding only orderId each time a combined-pay reply arrives.
     */
    public static JSONObject cc = null;
    /**
     * WeChat signing fields from the combined-pay reply's wechatPaySignRet, read when WEIXINSIGN
     * is handled.
     */
    private JSONObject weixin_json=new JSONObject();

    /**
     * Whether the account balance and the virtual currency are ticked; they decide which slots
     * priorarrange and setView fill.
     */
    private boolean b_remain = false, b_virtual = false;

    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    private DetailsReceiver receiver;

    /**
     * Request code for the voucher picker; onActivityResult acts only on this code.
     */
    private static final int YOUHUIQUAN = 16;

    /**
     * Codes for messages the handler posts to itself: the Alipay result and a check result shown
     * as a toast.
     */
    private static final int SDK_PAY_FLAG = 3;
    private static final int SDK_CHECK_FLAG = 4;

    /**
     * Self-posted codes that move from the combined-pay reply to the Alipay or WeChat launch step.
     */
    private static final int ALIPAYSIGN = 17;
    private static final int WEIXINSIGN = 18;

    private static final int CALLBACKPAY = 20;
    private static final int CALLBACKPAY2 = 21;
    /**
     * Upper limit on how much of the balance part can be invoiced. It stays 0 until the
     * invoiceMoney reply arrives.
     */
    private int invoiceBalance;
    /**
     * Default preferences, read only for the stored userPhone.
     */
    private SharedPreferences sp;

    /**
     * Account balance from the wallet reply, truncated to whole yuan.
     */
    private int balance;

    /**
     * Codes handed to GetUrlPostData so that replies come back to the handler under these message
     * numbers.
     */
    private static final int YUEZU_PAY = 8;
    private static final int MYWALLET = 9;

    /**
     * -1 means no voucher is chosen; submit then sends an empty couponsPay.
     */
    private int vouchers_id = -1, businessType1;

    /**
     * Keys are voucher, alipay, weixin, re and virtual. Every reader unboxes map.get, so all five
     * keys must stay present, with 0 rather than removal.
     */
    private Map<String, Integer> map = null;

    /*微信支付*/
    private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Created in init and filled by genPayReq just before it is sent.
     */
    private PayReq req;
    private static final int WEIXIN_PAY = 6;
    /**
     * Code for the voucher-list reply sent from onCreate.
     */
    private static final int MYWALLET1 = 145;
    private static final int MYWALLET2 = 146;
    /**
     * A new builder is made on every dialogListener call.
     */
    private AlertDialog.Builder dialog = null;

    /**
     * Last pay status read from the server. It starts at 3, so it is non-zero until a reply
     * reports otherwise; getpayresult treats 0 as paid.
     */
    private int statuss = 3;

    /**
     * Only logged; it is never changed from 0.
     */
    private int voucher_num = 0;

    /**
     * Created with the activity on the main thread, so every case below runs on the UI thread and
     * may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Shows the check result text as a toast.
                case SDK_CHECK_FLAG:
                    Toast.makeText(ConfirmPaymentActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                // Voucher list reply: only the first entry of data is applied. An empty list
                // leaves the voucher slot at 0 and DAIJINQUANJson empty.
                case MYWALLET1:
                    /**
                     *  获取代金券
                     */
                    JSONObject jj = JSONObject.parseObject((String) msg.obj);
                    JSONArray ja = jj.getJSONArray("data");
                    // A missing data array would throw here before this check.
                    if (ja.size() > 0) {
                        JSONObject order = (JSONObject) ja.get(0);
                        DAIJINQUANJson = order.toString();
                        if (DAIJINQUANJson.equals("")) {
                            vouchers_id = -1;
                            setView();
                            map.put("voucher", 0);
                            setViewMoney();
                            tv_voucher_num.setVisibility(View.VISIBLE);
                            tv_svoucher.setVisibility(View.GONE);
                            break;
                        }
                        JSONObject DaiJinQuanJson = JSON.parseObject(DAIJINQUANJson);
                        // getIntValue yields 0 for a missing field, so a voucher without
                        // valiableMoney counts as worth nothing and its label is hidden.
                        vouchers = DaiJinQuanJson.getIntValue("valiableMoney");
                        vouchers_id = DaiJinQuanJson.getIntValue("id");
                        if (vouchers != 0)
                            tv_svoucher.setVisibility(View.VISIBLE);
                        else
                            tv_svoucher.setVisibility(View.GONE);
                        Log.v(LTAG, DaiJinQuanJson.toJSONString());
                        tv_svoucher.setText(vouchers + "元");
                        // Store the voucher first, because setView reads it to size the remaining
                        // slots. For example, a fare of 30 with a 10 voucher and only the balance
                        // ticked (balance 50) gives re = 20.
                        map.put("voucher", vouchers);
                        setView();
                        setViewMoney();
                    }
                    break;
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (!TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(resultStatus, "8000");
                    }
                    break;
                // Reply to submit. Alipay is checked before WeChat, but only one of the two flags
                // can be set.
                case YUEZU_PAY:
                    /**
                     * 合并支付
                     */
                    String result = (String) msg.obj;
                    Log.i(LTAG, "--youzu_pay--" + result);
                    JSONObject json = JSONObject.parseObject(result);
                    cc = new JSONObject();
                    cc.put("orderId", orderId);
                    if (b_alipay) {
                        // The Alipay order string is kept in a field because the ALIPAYSIGN case,
                        // run on a later pass of the loop, reads it.
                        JSONObject data = json.getJSONObject("alipaySignRet");
                        sign = data.getString("sign");
                        handler.sendEmptyMessage(ALIPAYSIGN);
                    } else if (b_weixin) {
                        // Stored for the WEIXINSIGN case, which builds the PayReq from these
                        // fields.
                        weixin_json=json.getJSONObject("wechatPaySignRet");
                        handler.sendEmptyMessage(WEIXINSIGN);
                    } else {
                        // With no external channel chosen, submit was allowed only once voucher,
                        // virtual currency and balance reached the fare, so this reply leads
                        // straight to the detail screen.
                        openPaidOrderDetail();
                    }
                    break;
                case ALIPAYSIGN:
                    /**
                     * 支付宝 sign
                     */
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ConfirmPaymentActivity.this);
                            String result = alipay.pay(sign);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    new Thread(payRunnable).start();
                    break;
                case WEIXINSIGN:
                	// The flag is computed in onCreate from the installed WeChat app and its
                	// supported API level.
                	if(!sIsWXAppInstalledAndSupported){
                		toast("请先安装微信客户端");
					}else{
						Log.i(LTAG,"--sign2--"+String.valueOf(weixin_json));
						// Any field absent from wechatPaySignRet reaches the request as null.
						genPayReq(weixin_json.getString("appId")
								,weixin_json.getString("partnerId")
								,weixin_json.getString("prepayId")
								,weixin_json.getString("nonceStr")
								,weixin_json.getString("timeStamp")
								,weixin_json.getString("sign"));
						// Registers the app id from the server reply before sending, then hands
						// the request to the WeChat app.
						msgApi.registerApp(req.appId);
						msgApi.sendReq(req);
					}
                    break;
                // When the reply's success is 0, it stores the reported status and shows the
                // failure toast only for status 2.
                case CALLBACKPAY:
                    JSONObject object = JSONObject.parseObject((String)msg.obj);
                    int success = object.getIntValue("success");
                    if(0==success){
                    	statuss=object.getIntValue("status");
                        if(statuss==2){
                            toast("支付失败");
                        }
                    }
                    break;
                // Here a success value of 0 itself triggers the failure toast.
                case CALLBACKPAY2:
                    JSONObject obje = JSONObject.parseObject((String)msg.obj);
                    int succ = obje.getIntValue("success");
                    if(0==succ){
                        toast("支付失败");
                    }
                    break;
                // Replies with this code only carry a msg text, which is shown as a toast.
                case 2457:
                    JSONObject json2 = JSONObject.parseObject((String) msg.obj);
                    toast(json2.getString("msg"));
                    break;
                // Wallet reply: both amounts arrive as doubles and are cast down, so 12.8 becomes
                // 12. For example, balance 20 and virtual 15 give remain = 35.
                case MYWALLET:
                    JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
                    JSONObject json4 = jsonObject.getJSONObject("myBagOtherRet");
                    balance = (int) json4.getDoubleValue("balance");
                    virtual = (int) json4.getDoubleValue("virtualCurrenvyAvial");
                    remain = balance + virtual;
                    System.out.println(balance + "--" + virtual + "--" + remain + "----233333333333");
                    tv_remain.setText(balance + "元");
                    tk_virtual.setText(virtual + "元");
                    Log.i("MYWALLET", "--" + voucher_num);
                    tv_voucher_num.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付方法
     */

	public void genPayReq(String app_id,String partnerId,String prepayId,String nonceStr,String timeStamp,String sign) {
		// req must already exist (init creates it); this only copies the server-signed values into
		// it.
		req.appId = app_id;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		// Fixed package value for WeChat app payment; it is not taken from the server reply.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
	}
	//微信是否已安装并支持支付
	private boolean sIsWXAppInstalledAndSupported = false;
    /**
     * Finishes through AppActivityManager so that its activity stack stays in step.
     */
    public void close() {
        AppActivityManager.getAppManager().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, 0, "确认支付");
        setContentView(R.layout.confirm_payment_activity);
        // init must run first: the request builders below read sp, type and totalprice, which init
        // sets.
        init();
        // Asynchronous; until its reply arrives, invoiceBalance stays 0.
        getinvoiceMoney();
        System.out.println(b_remain + "----" + b_virtual);
        // Wallet balances arrive later under MYWALLET; until then balance and virtual are 0, so
        // ticking a wallet slot assigns 0.
        getResult(getwallet(), MYWALLET, "http://server.example:12015/app/m/bag/selectCount");
        // On a new screen DAIJINQUANJson is still empty, so the first usable voucher is requested
        // every time.
        if (TextUtils.isEmpty(DAIJINQUANJson)) {
            getResult(OrderlistParam(), MYWALLET1, "http://server.example:12015/app/m/coupons/selectCouponsCanUseList");
        }
        //检查微信安装状态
        sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()&&msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT ? true:false;

    }

    /**
     * Binds the views, reads the fare, type and orderId from the intent, and sets up the zeroed
     * split map.
     */
    private void init() {
        receiver = new DetailsReceiver();
        req = new PayReq();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        tv_remain = (TextView) findViewById(R.id.cp_tv_remain);
        tk_virtual = (TextView) findViewById(R.id.ck_tv_virtual);
        cp_invoice = (TextView) findViewById(R.id.cp_invoice);
        tv_money = (TextView) findViewById(R.id.cp_tv_money);
        // A missing extra gives a fare of 0; every slot then counts as already enough, and each
        // selection is refused.
        totalprice = getIntent().getIntExtra("totalprice", 0);
        // Business type defaults to 1. It is sent with the wallet and voucher queries and passed
        // to the voucher picker.
        type = getIntent().getIntExtra("type", 1);
        tv_money.setText("" + totalprice);
        iv_alipay = (ImageView) findViewById(R.id.cp_iv_alipay);
        iv_remain = (ImageView) findViewById(R.id.cp_iv_remain);
        iv_virtual = (ImageView) findViewById(R.id.ck_iv_virtual);
        iv_weixin = (ImageView) findViewById(R.id.cp_iv_weixin);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        line4 = (TextView) findViewById(R.id.line4);
        cp_alipay = (RelativeLayout) findViewById(R.id.cp_alipay);
        cp_weixin = (RelativeLayout) findViewById(R.id.cp_weixinpay);
        tv_svoucher = (TextView) findViewById(R.id.cp_tv_select_voucher);
        tv_sremain = (TextView) findViewById(R.id.cp_tv_select_remain);
        tk_svirtual = (TextView) findViewById(R.id.ck_tv_select_virtual);
        tv_salipay = (TextView) findViewById(R.id.cp_tv_select_alipay);
        tv_sweixin = (TextView) findViewById(R.id.cp_tv_select_weixin);
        tv_voucher_num = (TextView) findViewById(R.id.cp_vouchers_num);
        orderId = getIntent().getStringExtra("orderId");
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        cp_alipay.setVisibility(View.VISIBLE);
        cp_weixin.setVisibility(View.VISIBLE);
        tv_money.setVisibility(View.VISIBLE);


        // All five slots start at 0, so getMapRemain is 0 until something is assigned.
        map = new HashMap<>();
        map.put("voucher", 0);
        map.put("alipay", 0);
        map.put("weixin", 0);
        map.put("re", 0);
        map.put("virtual", 0);
    }

    /**
     * Inflates the invoice breakdown into a full-screen popup from the current split and
     * invoiceBalance.
     */
    private void initMenu() {
        try {

            Log.i("231", "123");
            inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.invoice_details, null);
            ci1 = (TextView) layout.findViewById(R.id.cp_invoice1);
            ci2 = (TextView) layout.findViewById(R.id.cp_invoice2);
            ci3 = (TextView) layout.findViewById(R.id.cp_invoice3);
            ci4 = (TextView) layout.findViewById(R.id.cp_invoice4);
            ci5 = (TextView) layout.findViewById(R.id.cp_invoice5);
            ci6 = (TextView) layout.findViewById(R.id.cp_invoice6);
            cit1 = (TextView) layout.findViewById(R.id.cp_invoice_detail1);
            cit2 = (TextView) layout.findViewById(R.id.cp_invoice_detail2);
            cit3 = (TextView) layout.findViewById(R.id.cp_invoice_detail3);
            cit4 = (TextView) layout.findViewById(R.id.cp_invoice_detail4);
            cit5 = (TextView) layout.findViewById(R.id.cp_invoice_detail5);
            cit6 = (TextView) layout.findViewById(R.id.cp_invoice_detail6);
            Log.i("---ceshi--", "" + String.valueOf(map.get("voucher")));
            // Shows the voucher capped at the fare; for example, a voucher of 50 on a fare of 30
            // shows 30.
            if(map.get("voucher")>totalprice){
                ci1.setText(totalprice+"元");
            }else{
                ci1.setText(String.valueOf(map.get("voucher")) + "元");
            }
            ci2.setText(String.valueOf(map.get("virtual")) + "元");
            ci3.setText(String.valueOf(map.get("re")) + "元");
            ci4.setText(String.valueOf(map.get("alipay")) + "元");
            ci5.setText(String.valueOf(map.get("weixin")) + "元");
            ci6.setText("车费" + totalprice + "元");
            // The balance part can be invoiced only up to invoiceBalance; for example, re = 40
            // with invoiceBalance 25 shows 25.
            if(map.get("re")>invoiceBalance){
                cit3.setText("可开票" + invoiceBalance + "元");
            }else{
                cit3.setText("可开票" + String.valueOf(map.get("re")) + "元");
            }
            cit4.setText("可开票" + String.valueOf(map.get("alipay")) + "元");
            cit5.setText("可开票" + String.valueOf(map.get("weixin")) + "元");
            // The invoice total adds the capped balance part to Alipay and WeChat; voucher and
            // virtual currency are left out. For example, re 40, invoiceBalance 25 and Alipay 10
            // give 35.
            if(map.get("re")>invoiceBalance){
                cit6.setText("开票额" + (invoiceBalance+map.get("alipay") + map.get("weixin")) + "元");
            }else{
                cit6.setText("开票额" + (map.get("re")+map.get("alipay")+ map.get("weixin")) + "元");
            }
            menu = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            menu.setFocusable(true);
            menu.setOutsideTouchable(true);
            // A background drawable is set so that outside touches can dismiss the popup; the
            // translucent black dims the screen.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            menu.setBackgroundDrawable(dw);
            menu.showAtLocation((View) findViewById(R.id.cp_invoice), Gravity.CENTER_VERTICAL,
                    0, 0);

            // Any touch on the popup dismisses it; returning false lets the touch continue to the
            // views beneath.
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    menu.dismiss();
                    return false;
                }
            });

        } catch (Exception e) {
            // Any exception while building only prints its trace, and no popup appears.
            e.printStackTrace();
        }

    }

    /**
     * One click handler for the screen, dispatching on the view id; each payment row toggles its
     * slot and recomputes the split.
     */
    public void confirm(View v) {
        YXUtils.packUp(this, tv_remain);
        switch (v.getId()) {
            /**
             * 提交
             */
            case R.id.cp_submit:
                // The sum includes the voucher slot; for example, a fare of 30 with a voucher of
                // 10 and a balance of 20 passes.
                if (getMapRemain() < totalprice) {
                    toast("金额不足，请选择支付方式");
                } else {
                    // The dialog is shown before the request is sent, so it is waiting when the
                    // user comes back from the external app.
                    if (b_alipay || b_weixin) {
                        dialogListener();
                    }
                    // Without a voucher, couponsPay is sent empty. Each branch below picks which
                    // wallet amounts to send from the ticked flags.
                    if (vouchers_id == -1) {
                        if (b_remain && !b_virtual) {
                            System.out.println("23338----");
                            pay(getYuezu("", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")), "" + String.valueOf(map.get("re")),
                                    "0"), YUEZU_PAY);
                        } else if (b_virtual && !b_remain) {
                            System.out.println("------------------------23333" + String.valueOf(map.get("virtual")));
                            pay(getYuezu("", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                    "0", "" + String.valueOf(map.get("virtual"))), YUEZU_PAY);
                        } else if (b_remain && b_virtual) {
                            System.out.println("---------24444445" + totalprice);
                            // Both wallet slots are ticked and the virtual currency alone covers
                            // the fare, so the full fare goes as virtual currency and the account
                            // part is 0. For example, virtual 50 on a fare of 30 sends 30.
                            if (virtual >= totalprice) {
                                System.out.println("---------2444444" + totalprice);
                                pay(getYuezu("", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                        "0", totalprice + ""), YUEZU_PAY);
                            } else {
                                System.out.println("---------24444446" + totalprice);
                                pay(getYuezu("", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                        "" + String.valueOf(map.get("re")), "" + String.valueOf(map.get("virtual"))), YUEZU_PAY);
                            }
                        } else {
                            System.out.println("---------24444447" + totalprice);
                            pay(getYuezu("", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                    "0", "0"), YUEZU_PAY);
                        }
                    } else {
                        if (b_remain && !b_virtual) {
                            System.out.println("-----44444");
                            pay(getYuezu(vouchers_id + "", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                    "" + String.valueOf(map.get("re")), "0"), YUEZU_PAY);
                        } else if (b_virtual && !b_remain) {
                            System.out.println("-----5555");
                            pay(getYuezu(vouchers_id + "", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                    "0", "" + String.valueOf(map.get("virtual"))), YUEZU_PAY);
                        } else if (b_remain && b_virtual) {
                            // With a voucher, the virtual part sent is the fare minus the voucher
                            // value; for example, a fare of 30 with a 10 voucher sends 20.
                            if (virtual >= totalprice) {
                                System.out.println("-----6666");
                                pay(getYuezu(vouchers_id + "", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                        "0", (totalprice - vouchers) + ""), YUEZU_PAY);
                            } else {
                                System.out.println("-----7777" + (totalprice - vouchers_id - virtual));
                                pay(getYuezu(vouchers_id + "", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                        "" + String.valueOf(map.get("re")), "" + String.valueOf(map.get("virtual"))), YUEZU_PAY);
                            }
                        } else {
                            System.out.println("-----88888");
                            pay(getYuezu(vouchers_id + "", "" + String.valueOf(map.get("weixin")), "" + String.valueOf(map.get("alipay")),
                                    "0", "0"), YUEZU_PAY);
                        }
                    }
                }

                break;
            // Opens the voucher picker with the current voucher JSON and the fare as a string; the
            // choice returns through onActivityResult under YOUHUIQUAN.
            case R.id.cp_vouchers:
                Intent intent = new Intent(this, MyExcellentCostActivty.class);
                intent.putExtra("data", DAIJINQUANJson);
                intent.putExtra("businessType", type);
                intent.putExtra("orderId", orderId);
                intent.putExtra("type", 0);
                intent.putExtra("pst1", pst1);
                intent.putExtra("totalprice", totalprice + "");
                startActivityForResult(intent, YOUHUIQUAN);
                break;
            // Tapping a ticked Alipay row zeroes its slot, and priorarrange refills the others.
            case R.id.cp_alipay:
                if(b_alipay) {
                    b_alipay=false;
                    iv_alipay.setImageResource(R.drawable.circle);
                    map.put("alipay", 0);
                    priorarrange();
                    tv_salipay.setText("0元");
                    setViewMoney();
                }else {
                    // Selection is refused once the assigned slots already reach the fare.
                    if (getMapRemain() >= totalprice) {
                    	toast("支付金额已足够");
                    }else{
                        if(b_weixin) {
                            toast("支付宝微信不能同时使用");
                        }else {
                            iv_alipay.setImageResource(R.drawable.autherized);
                            iv_weixin.setImageResource(R.drawable.circle);
                            b_alipay = true;
                            // Nothing assigned yet puts the whole fare on Alipay; otherwise it
                            // takes the gap, so a fare of 30 with 20 assigned gives 10.
                            // priorarrange then recomputes every ticked slot.
                            if (getMapRemain() == 0) {
                                map.put("alipay", totalprice);
                                priorarrange();
                                tv_salipay.setText(map.get("alipay") + "元");
                            } else {
                                map.put("alipay", totalprice - getMapRemain());
                                priorarrange();
                                tv_salipay.setText(map.get("alipay") + "元");
                            }
                        }
                    }
                }
                // Cleared after any tap on this row, keeping the two external channels exclusive.
                b_weixin = false;
                break;
            // This id toggles the virtual-currency slot.
            case R.id.ck_remain:
                if (b_virtual) {
                    b_virtual = false;
                    System.out.println(b_virtual);
                    System.out.println(b_remain);
                    iv_virtual.setImageResource(R.drawable.circle);
                    map.put("virtual", 0);
                    priorarrange();
                    tk_svirtual.setText("0元");
                    setViewMoney();
                } else {
                    if (getMapRemain() >= totalprice) {
                        toast("支付金额已足够");
                    } else {
                        iv_virtual.setImageResource(R.drawable.autherized);
                        b_virtual = true;
                        System.out.println(b_virtual);
                        System.out.println(b_remain);
                        if (getMapRemain() == 0) {
                            // With nothing assigned, the virtual part is the smaller of fare and
                            // virtual; for example, virtual 50 on a fare of 30 gives 30.
                            if (virtual > totalprice) {
                                System.out.println("233333--------" + getMapRemain());
                                map.put("virtual", totalprice);
                                priorarrange();
                                tk_svirtual.setText(totalprice + "元");
                                System.out.println("233333--------" + getMapRemain());
                            } else {
                                map.put("virtual", virtual);
                                priorarrange();
                                tk_svirtual.setText(virtual + "元");
                            }
                        } else {
                            System.out.println("233333--------" + getMapRemain());
                            // The gap is the fare minus what is already assigned. For example,
                            // with a fare of 30, a voucher of 10 and virtual 15, the gap of 20
                            // exceeds 15, so 15 is used.
                            if (virtual > totalprice - getMapRemain()) {
                                map.put("virtual", totalprice - getMapRemain());
                                priorarrange();
                                tk_svirtual.setText(map.get("virtual") + "元");
                                System.out.println("233333--------" + (totalprice - getMapRemain()));
                            } else {
                                map.put("virtual", virtual);
                                priorarrange();
                                tk_svirtual.setText(virtual + "元");
                            }
                        }
                    }

                }
                break;
            // Account balance toggle, following the same rules as the virtual-currency branch but
            // capped by balance.
            case R.id.cp_remain:
                if (b_remain) {
                    b_remain = false;
                    iv_remain.setImageResource(R.drawable.circle);
                    map.put("re", 0);
                    priorarrange();
                    Log.v("--------", "--------");
                    tv_sremain.setText("0元");
                    setViewMoney();
                } else {
                    if (getMapRemain() >= totalprice) {
                        toast("支付金额已足够");
                    } else {
                        iv_remain.setImageResource(R.drawable.autherized);
                        b_remain = true;
                        if (getMapRemain() == 0) {
                            if (balance > totalprice) {
                                map.put("re", totalprice);
                                priorarrange();
                                tv_sremain.setText(totalprice + "元");
                            } else {
                                // The balance is smaller than the fare, so all of it is assigned
                                // and the label shows that amount.
                                map.put("re", balance);
                                tv_sremain.setText(balance + "元");
                            }
                        } else {
                            if (balance > totalprice - getMapRemain()) {
                                map.put("re", totalprice - getMapRemain());
                                priorarrange();
                                tv_sremain.setText(map.get("re") + "元");
                            } else {
                                map.put("re", balance);
                                tv_sremain.setText(balance + "元");
                            }
                        }
                    }
                }
                break;
            // WeChat Pay toggle, mirroring the Alipay branch with the channels swapped.
            case R.id.cp_weixinpay:
                if (b_weixin) {
                    b_weixin = false;
                    iv_weixin.setImageResource(R.drawable.circle);
                    map.put("weixin", 0);
                    priorarrange();
                    tv_sweixin.setText("0元");
                    setViewMoney();
                } else {
                    if (getMapRemain() >= totalprice) {
                        toast("支付金额已足够");
                    } else {
                        if(b_alipay) {
                            toast("支付宝微信不能同时使用");
                        }else {
                            b_weixin = true;
                            iv_alipay.setImageResource(R.drawable.circle);
                            iv_weixin.setImageResource(R.drawable.autherized);
                            if (getMapRemain() == 0) {
                                map.put("weixin", totalprice);
                                priorarrange();
                                tv_sweixin.setText(totalprice + "元");
                            } else {
                                map.put("weixin", totalprice - getMapRemain());
                                priorarrange();
                                tv_sweixin.setText(map.get("weixin") + "元");
                            }
                        }
                    }
                }
                // Cleared after any tap on this row, keeping the two external channels exclusive.
                b_alipay = false;

                break;

            // Builds and shows the invoice breakdown popup.
            case R.id.cp_invoice:
                Log.i("2222222222","455555555544444");
                initMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 依次用代金券、虚拟币、余额抵扣，剩余金额记入支付宝或微信
     */
    private void priorarrange() {
        // i tracks the part of the fare still uncovered as each ticked slot takes its share.
        int i = totalprice;
        // The voucher is capped at the fare; for example, a fare of 30 with a voucher of 50 stores
        // 30 and leaves i at 0.
        if(map.get("voucher") > 0) {
            if (i > map.get("voucher")) {
                i = i - map.get("voucher");
                map.put("voucher", map.get("voucher"));
            } else {
                map.put("voucher", i);
                i = 0;
            }
        }
        // Virtual currency takes the smaller of i and virtual; once i reaches 0, later ticked
        // slots are set to 0.
        if (b_virtual) {
            if (i > virtual) {
                i = i - virtual;
                map.put("virtual", virtual);
            } else {
                map.put("virtual", i);
                i = 0;
            }
        }
        // For example, a fare of 30, voucher 10, virtual 5 and a ticked balance of 100 give re =
        // 15, leaving i at 0.
        if (b_remain) {
            if (i > balance) {
                i = i - balance;
                map.put("re", balance);
            } else {
                map.put("re", i);
                i = 0;
            }
        }
        // Whatever is still uncovered goes to the chosen external channel; if neither is chosen,
        // the leftover is not stored in any slot.
        if (b_alipay) {
            map.put("alipay", i);
        }
        if (b_weixin) {
            map.put("weixin", i);
        }
    }

    /**
     * Asks whether payment is done. "Done" polls the server, which may show this dialog again, and
     * "Not paid" only dismisses it.
     */
    private void dialogListener() {
        Log.v(LTAG,"BBBBBBBBBBBBB");
        dialog = new AlertDialog.Builder(this);
        dialog.setMessage("您是否已经完成了支付");
        dialog.setPositiveButton("已完成", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Queries the order's pay status; a non-zero status brings this dialog back.
                getpayresult();


            }
        });
        dialog.setNegativeButton("未支付", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /** Says the trip is paid, opens its detail and closes this screen. */
    private void openPaidOrderDetail() {
        // Announces success, opens the order detail with orderId, and finishes this screen through
        // the activity manager.
        toast("支付成功");
        Intent intent2 = new Intent(ConfirmPaymentActivity.this, OrderDetailActivity.class);
        Bundle bundle3 = new Bundle();
        bundle3.putString("orderId", orderId);
        intent2.putExtras(bundle3);
        startActivity(intent2);
        AppActivityManager.getAppManager().finishActivity(ConfirmPaymentActivity.this);
        AppActivityManager.getAppManager().finishActivity();
    }

    /**
     * Asks the server for the order's pay status. A non-zero status shows the dialog again, and 0
     * opens the detail screen.
     */
    private void getpayresult() {
        dataFromRemote = new WaitingDataFromRemote(this,
                new OnResponseResultListener() {
                    public void onResponseReceived(String result) {
                        JSONObject json = JSONObject.parseObject(result);
                        int success =  json.getIntValue("success");
                        // If the reply's success is not 0, statuss keeps its earlier value (3 at
                        // first), so the dialog is shown again.
                        if(0==success){
                            statuss=json.getIntValue("status");
                        }
                        if(statuss!=0){
                            dialogListener();
                        }else{
                            openPaidOrderDetail();
                        }
                    }

                });
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        dataFromRemote.execute(new String[]{"http://server.example:12015/app/m/order/payStatus",
                json.toJSONString()});
    }

    /**
     * Returns the sum of all five slots; for example, voucher 10, re 15 and alipay 5 give 30.
     */
    public int getMapRemain() {
        Set<String> set = map.keySet();
        int t = 0;
        for (String s : set) {
            t += map.get(s);
        }
        return t;
    }

    /**
     * Copies every slot onto its label; it writes the labels only and leaves the map unchanged.
     */
    public void setViewMoney() {
        tv_svoucher.setText(map.get("voucher") + "元");
        tv_sremain.setText(map.get("re") + "元");
        tk_svirtual.setText(map.get("virtual") + "元");
        tv_salipay.setText(map.get("alipay") + "元");
        tv_sweixin.setText(map.get("weixin") + "元");
    }

    /**
     * Re-sizes the split after the voucher changes. Unlike priorarrange, it fills only the slot of
     * the one chosen case.
     */
    public void setView() {
        tv_svoucher.setText(map.get("voucher") + "元");
        // A voucher at or above the fare zeroes every other slot but leaves the tick flags as they
        // were.
        if (totalprice <= map.get("voucher")) {
            map.put("re", 0);
            map.put("virtual", 0);
            map.put("alipay", 0);
            map.put("weixin", 0);
        } else {
            int i = totalprice - map.get("voucher");
            if (b_remain && !b_virtual) {
                if (i <= balance) {
                    map.put("re", i);
                } else {
                    map.put("re", balance);
                }
            } else if (b_virtual && !b_remain) {
                if (i <= virtual) {
                    map.put("virtual", i);
                } else {
                    map.put("virtual", virtual);
                }
            } else if (b_remain && b_virtual) {
                Log.i("------测试------", "-B_R-" + b_remain);
                Log.i("------测试------", "-B_V-" + b_virtual);
                Log.i("----数值----",virtual+"---i---"+i);
                // Both wallet slots are ticked. If the virtual currency covers the gap, the
                // balance is unticked; for example, a fare of 30, voucher 10 and virtual 25 give
                // virtual 20 and re 0. With virtual 15, it gives virtual 15 and re 5, not checked
                // against balance.
                if(i<=virtual){
                    map.put("virtual",i);
                    map.put("re", 0);
                    b_remain=false;
                    iv_remain.setImageResource(R.drawable.circle);
                }else{
                    map.put("virtual", virtual);
                    map.put("re",i-virtual);
                }
            } else if (b_alipay)
                map.put("alipay", i);
            else if (b_weixin)
                map.put("weixin", i);
        }
        setViewMoney();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled picker leaves the voucher unchanged.
        if (resultCode != 0) {
            if (requestCode == YOUHUIQUAN) {

                Log.v(LTAG, "返回数据成功");
                    if (data != null)
                    {
                        // The picker returns the chosen voucher as JSON under "data"; an empty
                        // string means it was cleared.
                        String Pitch_On_YOUHUIQUAN = data.getExtras().getString("data"); //返回的json 字符串

                        DAIJINQUANJson = Pitch_On_YOUHUIQUAN;
                        // Clearing the voucher zeroes its slot and lets priorarrange spread the
                        // fare over the ticked slots again.
                        if (DAIJINQUANJson.equals("")) {
                            vouchers_id = -1;
                            map.put("voucher", 0);
                            priorarrange();
                            setViewMoney();
                            tv_voucher_num.setVisibility(View.VISIBLE);
                            tv_svoucher.setVisibility(View.GONE);
                        } else {
                            tv_voucher_num.setVisibility(View.GONE);
                            JSONObject json = JSON.parseObject(Pitch_On_YOUHUIQUAN);
                            vouchers = json.getIntValue("valiableMoney");
                            vouchers_id = json.getIntValue("id");
                            if (vouchers != 0)
                                tv_svoucher.setVisibility(View.VISIBLE);
                            else
                                tv_svoucher.setVisibility(View.GONE);
                            Log.v(LTAG, json.toJSONString());
                            tv_svoucher.setText(vouchers + "元");
                            // Store the voucher before setView, because setView sizes the other
                            // slots from it.
                            map.put("voucher", vouchers);
                            setView();
                            setViewMoney();
                        }

                }
            }
        }
    }

    /**
     * Posts the payment body to the order-pay endpoint; the reply reaches the handler under code.
     */
    public void pay(String params, int code) {
        GetUrlPostData.getUrlData(this, handler, "http://server.example:12015/app/m/order/orderPayAndroid", params, code);
    }


    /**
     * Posts params to url; the reply reaches the handler under code.
     */
    public void getResult(String params, int code, String url) {
        GetUrlPostData.getUrlData(this, handler, url, params, code);
    }

    /**
     * Builds a JSON body holding orderId.
     */
    public String callBackPay(boolean success){
        JSONObject param = new JSONObject();
        if (success) {
            param.put("orderId", orderId);
        }else{
            param.put("orderId", orderId);
        }
        return param.toJSONString();

    }

    /**
     * Builds the submit body from decimal-integer strings taken from the split. When neither
     * wallet slot is ticked, both wallet amounts are forced to "0" whatever was passed.
     * wechatPagePay is always empty and businessType is fixed at 1, while totalPrice is the full
     * fare.
     */
    public String getYuezu(String vouchers_id, String wechatAppPay,String aliPay,String accountPay,
                           String virtualCurrenvyPay){
        JSONObject param = new JSONObject();
        param.put("orderId",orderId);
        param.put("couponsPay",vouchers_id);
        param.put("wechatPagePay","");
        param.put("wechatAppPay",wechatAppPay);//微信支付
        param.put("aliPay",aliPay);
        if(!b_remain&&!b_virtual){
            param.put("accountPay","0");
            param.put("virtualCurrenvyPay","0");
        }else {
            param.put("accountPay",accountPay);
            param.put("virtualCurrenvyPay",virtualCurrenvyPay);
        }
        param.put("totalPrice", totalprice);
        param.put("businessType", 1);
        return param.toJSONString();
    }

    /**
     * Wallet query body: the stored phone, business type, city and the fare as lowestMoney.
     */
    public String getwallet() {
        JSONObject param = new JSONObject();
        param.put("customerPhone", sp.getString("userPhone", ""));
        param.put("businessType", type);
        param.put("cityId", MyApplication.getInstance().getUse_cityId());
        param.put("lowestMoney", totalprice);
        return param.toJSONString();
    }

    /**
     * Voucher query body for the first page of up to 10 entries; the MYWALLET1 case applies only
     * the first entry.
     */
    public String OrderlistParam() {
        JSONObject param = new JSONObject();
        param.put("customerPhone", sp.getString("userPhone", ""));
        param.put("businessType", type);
        param.put("lowestMoney", totalprice);
        param.put("pageNum", 1);
        param.put("pageSum", 10);
        param.put("cityId", MyApplication.getInstance().getUse_cityId());
        return param.toJSONString();
    }

    /**
     * Fetches how much can be invoiced. On success 0 it stores invoiceBalance, and otherwise it
     * shows the server's msg as a toast.
     */
    public void getinvoiceMoney() {
        Log.i("----------22222--------", "---");
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
                new OnResponseResultListener() {
                    public void onResponseReceived(String result) {
                        Log.v(LTAG, result);
                        JSONObject sdata = JSON.parseObject(result);
                        int success = sdata.getIntValue("success");
                        if (success == 0) {
                            invoiceBalance=sdata.getIntValue("invoiceBalance");
                        } else {
                            toast(sdata.getString("msg"));
                        }

                    }
                });
        JSONObject param = new JSONObject();
        Log.v(LTAG, "----type----" + type);
        Log.i("----------22222--------", "---");
        // The phone comes from preferences; if none is stored, it is sent as an empty string.
        param.put("phone", sp.getString("userPhone", ""));
        dataFromRemote.execute(new String[]{"http://server.example:12015/app/m/bag/invoiceMoney",
                param.toJSONString()});
    }

    /**
     * Listens for the broadcast action given to the filter below, using the receiver made in init.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION");
        registerReceiver(receiver, myIntentFilter);
    }

    public void unregisterBoradcastReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * The receiver is registered on every resume but unregistered only in onDestroy.
     */
    @Override
    protected void onResume() {
        registerBoradcastReceiver();
        System.out.println(b_remain + "----" + b_virtual);
        super.onResume();
    }

    /**
     * Unregisters the receiver before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }

    class DetailsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(
                    "com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION")) {

            }
        }

    }
}
