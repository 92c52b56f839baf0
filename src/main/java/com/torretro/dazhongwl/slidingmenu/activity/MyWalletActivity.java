/*
 * Wallet home screen. It shows balance, coupon count, points and virtual currency, and opens the
 * detail screen for each, plus invoices and top-up. Each resume posts the stored user phone to a
 * summary endpoint. A successful reply goes through the handler to setData, which fills the labels
 * and keeps the balance and addDescribe for the top-up button. msgNotice separately asks for the
 * notice count and shows the red dot only when couponsCount is non-zero. Both requests reuse the
 * dataFromRemote field, which holds whichever request was started last.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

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
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.invoice.activity.MyInvoiceActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

public class MyWalletActivity extends BaseActivity {
	private static final String LTAG = MyWalletActivity.class.getSimpleName();
	private RelativeLayout wallet_invoice;
	private SharedPreferences sp;
	private RelativeLayout wallet_remain, wallet_integral, wallet_excellent_cost, wallet_virtual;
	private TextView remain, excellent_cost, integral, virtual;
	private Button btn_insert;
	/**
	 * Balance truncated to whole units by setData and passed to InsertActivity as the remain
	 * extra. It is 0 until the first summary reply.
	 */
	private int remainn;
	/**
	 * Taken from the summary reply and forwarded to InsertActivity. It is null until then.
	 */
	private String addDescribe;
	private WaitingDataFromRemote dataFromRemote;
	private ImageView adimg, new_voucher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "我的钱包");
		setContentView(R.layout.my_wallet_activity);
		init();
		initEvent();
		msgNotice();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the figures refresh after returning from a top-up or detail
		// screen.
		initData();
		msgNotice();
		super.onResume();
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		wallet_invoice = (RelativeLayout) findViewById(R.id.wallet_invoice);//我的发票
		wallet_remain = (RelativeLayout) findViewById(R.id.wallet_remain);//钱包余额
		wallet_excellent_cost = (RelativeLayout) findViewById(R.id.wallet_excellent_cost);//我的专车卷
		wallet_integral = (RelativeLayout) findViewById(R.id.wallet_integral);//我的积分
		wallet_virtual = (RelativeLayout) findViewById(R.id.wallet_virtual);//我的专车币
		remain = (TextView) findViewById(R.id.wallet_tv_remainn);//钱包余额
		virtual = (TextView) findViewById(R.id.wallet_tv_virtual);//我的专车币
		excellent_cost = (TextView) findViewById(R.id.excellent_cost);//我的专车卷
		integral = (TextView) findViewById(R.id.integral);//我的积分
		btn_insert = (Button) findViewById(R.id.mw_insert);//充值
		new_voucher = (ImageView) findViewById(R.id.new_voucher);//最新小红点
	}

	private void initEvent() {
		wallet_invoice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(MyWalletActivity.this,
						MyInvoiceActivity.class);
				startActivity(intent);
			}
		});

		wallet_excellent_cost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The coupon screen receives data=1 in its extras.
				bundle.putInt("data", 1);
				intent.putExtras(bundle);
				intent.setClass(MyWalletActivity.this,
						MyExcellentCost_newActivity.class);
				startActivity(intent);
			}
		});

		wallet_integral.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MyWalletActivity.this,
						MyIntegralActivity_two.class);
				startActivity(intent);
			}
		});

		wallet_remain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyWalletActivity.this,
						MyRemainActivity.class);
				startActivity(intent);
			}
		});

		wallet_virtual.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyWalletActivity.this,
						MyVirtualActivity.class);
				startActivity(intent);
			}
		});

		btn_insert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyWalletActivity.this, InsertActivity.class);
				intent.putExtra("remain", remainn);
				intent.putExtra("addDescribe", addDescribe);
				startActivity(intent);
			}
		});
	}

	public void msgNotice() {
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if (success == 0) {
							int couponsCount = json.getIntValue("couponsCount");
							// Only a success reply changes the dot. On failure it keeps its
							// current visibility.
							if (couponsCount == 0) {
								new_voucher.setVisibility(View.GONE);
							} else {
								new_voucher.setVisibility(View.VISIBLE);
							}
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", sp.getString("userPhone", ""));
		dataFromRemote.execute("http://app-server.example:12015/dzcx_ck/m/notice/msgCount", json.toJSONString());
	}

	int couponsNum = 0;

	// 接口后赋值
	public void setData(JSONObject data) {
		// Labels are filled in order. If a field is missing or unparseable, the exception stops
		// the remaining updates, and labels already set keep their new text. Balance is parsed
		// from a string and truncated, so "12.80" shows as 12元.
		try {
			couponsNum = data.getIntValue("couponsNum");
			excellent_cost.setText(couponsNum + "张");
			JSONObject myBagOtherRet = data.getJSONObject("myBagOtherRet");
			Log.v(LTAG, myBagOtherRet + "");
			float balance=Float.parseFloat(myBagOtherRet.getString("balance"));
			remainn=(int) balance;
			addDescribe = data.getString("addDescribe");
			remain.setText(remainn + "元");
			integral.setText(myBagOtherRet.getString("pointsAvailable")+"积分");
			// Read as a double and truncated, so 7.5 shows as 7.
			int virtuall=(int) myBagOtherRet.getDoubleValue("virtualCurrenvyAvial");
			virtual.setText(virtuall + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the summary JSON to setData on the thread that created the activity. what == 1 is the
	 * only message it handles.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setData((JSONObject) msg.obj);
			}
		}
	};

	private void initData() {
		try {
			dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
				@Override
				public void onResponseReceived(String result) {
					Log.v(LTAG, result);
					JSONObject data = JSON.parseObject(result);
					int success = data.getIntValue("success");
					if (success == 0) {
						Log.v(LTAG, "请求成功");
						// Hands the parsed object to the handler instead of calling setData
						// directly.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = data;
						handler.sendMessage(msg);
					} else {
						toast(data.getString("msg"));
					}
				}
			});
			JSONObject object = new JSONObject();
			object.put("customerPhone", sp.getString("userPhone", ""));
			object.put("businessType", 2);
			object.put("cityId", 0);
			dataFromRemote.execute("http://app-server.example:12015/dzcx_ck/m/bag/selectCount", object.toJSONString());
		} catch (Exception e) {
			Log.v(LTAG, "数据解析错误");
		}

	}
}
