/*
 * Shows a wallet screen with the user's coupon count, balance, points and virtual currency, and
 * opens the matching detail screen when a row is tapped. Two remote requests feed it.
 * loadWalletData posts the phone number stored under "userPhone" to the wallet-count URL and
 * passes a successful reply through the handler to showWalletInfo. refreshCouponState posts to the
 * message-count URL and toggles the new-voucher marker. onResume runs both requests, so the
 * summary reloads each time the screen returns, and the top-up button hands on the remain and
 * addDescribe values cached by the last successful load.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.module.invoice.ui.activity.MyInvoiceActivity;
import com.torretro.brarolin.module.order.ui.activity.InsertActivity;
import com.torretro.brarolin.module.user.ui.activity.MyIntegralActivity_two;
import com.torretro.brarolin.module.user.ui.activity.MyRemainActivity;
import com.torretro.brarolin.module.user.ui.activity.MyVirtualActivity;
import com.torretro.brarolin.util.Constant;

import java.text.DecimalFormat;

public class MyWalletActivity extends BaseActivity {
    private WaitingDataFromRemote dataRequest; // 异步数据请求变量
    private static final String TAG = MyWalletActivity.class.getSimpleName(); // 日志标识
    private SharedPreferences prefs;
    /**
     * Coupon count from the last wallet reply; it stays 0 until showWalletInfo gets past its first
     * line.
     */
    int couponsNum = 0;//金券总数
    /**
     * Balance truncated toward zero to whole units, e.g. 12.75 becomes 12. It is passed to the
     * top-up screen as the "remain" extra and is 0 before the first successful load.
     */
    private int remain;
    /**
     * Text from the reply's "addDescribe" key, forwarded to the top-up screen; null until a load
     * succeeds.
     */
    private String addDescribe;
    private RelativeLayout invoiceLayout; //发票
    private RelativeLayout remainLayout; //余额
    private RelativeLayout excellentCostLayout;//金券
    private RelativeLayout integralLayout; //积分
    private RelativeLayout virtualLayout; //虚拟币
    private Button insertButton; //充值
    private TextView balanceText;//余额
    private TextView virtualText;//虚拟币
    private TextView couponsText; //优享券
    private TextView integralText; //积分
    /**
     * Shown when the message-count reply reports a non-zero couponsCount and hidden when it
     * reports 0.
     */
    private ImageView newVoucherImage; // 新优惠券提醒


    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * showWalletInfo runs there. Only what == 1 is handled, and msg.obj must then be the parsed
     * reply JSONObject.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject jo2 = (JSONObject) msg.obj;
                    showWalletInfo(jo2);
            }
        }
    };

    /**
     * Reads couponsNum and addDescribe from the top level, and balance, pointsAvailable and
     * virtualCurrenvyAvial from the nested myBagOtherRet object. Any exception, such as a missing
     * myBagOtherRet or a non-numeric balance, is caught and printed. Views and fields already
     * updated before the failing step keep their new values.
     */
    public void showWalletInfo(JSONObject jo) {
        try {
            couponsNum = jo.getIntValue("couponsNum");
            couponsText.setText(couponsNum + "张");

            JSONObject bag = jo.getJSONObject("myBagOtherRet");
            Log.v(TAG, bag + "");

            // balance arrives as a string and is parsed, so a non-numeric value throws
            // NumberFormatException into the catch before remain and addDescribe are touched.
            Double balance = Double.parseDouble(bag.getString("balance"));

            remain = balance.intValue();
            addDescribe = jo.getString("addDescribe");

            balanceText.setText(formatMoney(balance) + "元");
            integralText.setText(bag.getString("pointsAvailable") + "积分");

            // getDoubleValue yields 0 when the key is absent, so the row then shows "0.00个".
            Double virtualCurrency = bag.getDoubleValue("virtualCurrenvyAvial");
            virtualText.setText(formatMoney(virtualCurrency) + "个");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar("", "我的钱包");

        setContentView(R.layout.my_wallet_activity);
        // initViews must run before refreshCouponState, which reads prefs and whose callback
        // writes to newVoucherImage.
        initViews();
        initListeners();

        // 页面初始化后，向页面加载请求的数据
        refreshCouponState();
    }

    /**
     * Always two decimals and at least one integer digit, e.g. 3 gives "3.00", 0.5 gives "0.50"
     * and 12.5 gives "12.50".
     */
    public static String formatMoney(double d) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(d);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate as well as on every return to the screen, so coming back from the
        // top-up or detail screens shows fresh numbers.
        loadWalletData();
        refreshCouponState(); // 刷新是否有新优惠券
        super.onResume();
    }

    private void initViews() {
        // 获取持久化数据
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        invoiceLayout = (RelativeLayout) findViewById(R.id.wallet_invoice);
        remainLayout = (RelativeLayout) findViewById(R.id.wallet_remain);
        excellentCostLayout = (RelativeLayout) findViewById(R.id.wallet_excellent_cost);
        integralLayout = (RelativeLayout) findViewById(R.id.wallet_integral);
        virtualLayout = (RelativeLayout) findViewById(R.id.wallet_virtual);
        balanceText = (TextView) findViewById(R.id.wallet_tv_remainn);
        virtualText = (TextView) findViewById(R.id.wallet_tv_virtual);
        couponsText = (TextView) findViewById(R.id.excellent_cost);
        integralText = (TextView) findViewById(R.id.integral);
        insertButton = (Button) findViewById(R.id.mw_insert);
        newVoucherImage = (ImageView) findViewById(R.id.new_voucher);
    }

    /**
     * 为页面控件绑定事件监听器
     */
    private void initListeners() {
        // 发票按钮
        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyWalletActivity.this,
                        MyInvoiceActivity.class);
                startActivity(i);
            }
        });
        // 优惠券
        excellentCostLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this,
                        NewVoucherActivity.class);
                startActivity(intent);
            }
        });
        //积分
        integralLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyWalletActivity.this, MyIntegralActivity_two.class);
                startActivity(intent);
            }
        });

        // 打开余额页面
        remainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyWalletActivity.this, MyRemainActivity.class);
                startActivity(intent);
            }
        });

        // 虚拟币页面
        virtualLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyWalletActivity.this, MyVirtualActivity.class);
                startActivity(intent);
            }
        });

        // 充值页面
        insertButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this,
                        InsertActivity.class);
                // remain and addDescribe come from the latest successful showWalletInfo; before
                // that they are 0 and null.
                intent.putExtra("remain", remain);
                intent.putExtra("addDescribe", addDescribe);
                startActivity(intent);
            }
        });
    }


    /**
     * 刷新新优惠券数量
     */
    public void refreshCouponState() {
        // The field is shared with loadWalletData, so after onResume it holds whichever request
        // was created last.
        dataRequest = new WaitingDataFromRemote(
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject
                                .parseObject(result);
                        int success = jo.getIntValue("success");
                        // A success value of 0 means the request succeeded; any other value leaves
                        // the marker's visibility as it was.
                        if (success == 0) {
                            int couponsCount = jo.getIntValue("couponsCount");
                            if (couponsCount == 0) {
                                newVoucherImage.setVisibility(View.GONE);
                            } else {
                                newVoucherImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                });

        JSONObject jo = new JSONObject();
        // The request body is a JSON object carrying only the stored phone number.
        jo.put("phone", prefs.getString("userPhone", ""));
        // execute receives the endpoint URL first and the JSON body second.
        dataRequest.execute(new String[]{Constant.msgCountUrl, jo.toJSONString()});
    }

    /**
     * 加载钱包账户余额信息
     */
    private void loadWalletData() {
        try {
            // Unlike refreshCouponState, this request is given the activity as its first argument.
            dataRequest = new WaitingDataFromRemote(this,
                    new OnResponseResultListener() {

                        @Override
                        public void onResponseReceived(String result) {
                            Log.v(TAG, result);
                            JSONObject jsonObject = JSON.parseObject(result);
                            int success = jsonObject.getIntValue("success");
                            // On success the parsed object goes to the handler, which calls
                            // showWalletInfo; otherwise the reply's msg text is shown as a toast.
                            if (0 == success)// 请求成功
                            {
                                Log.v(TAG, "请求成功");

                                // The message is queued on the handler, so showWalletInfo runs
                                // later from the handler's message loop instead of directly inside
                                // this callback.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = jsonObject;
                                handler.sendMessage(msg);
                            } else {
                                String message = jsonObject.getString("msg");
                                showToast(message);
                            }
                        }
                    });

            JSONObject jo = new JSONObject();
            jo.put("customerPhone", prefs.getString("userPhone", ""));
            jo.put("businessType", 2);
            jo.put("cityId", 0);
            dataRequest.execute(new String[]{Constant.bagCountUrl, jo.toJSONString()});
        } catch (Exception e) {
            // Exceptions thrown while creating or starting the request are logged here and
            // otherwise ignored.
            Log.v(TAG, "数据解析错误");
        }
    }

}
