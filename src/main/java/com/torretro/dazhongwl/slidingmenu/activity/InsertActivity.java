/*
 * Runs a top-up screen. It shows the balance and note passed in the intent extras, lets the user
 * toggle one of six preset amounts (100 by default) and pick a pay channel (Alipay by default)
 * from a bottom popup, and then posts the amount to the server. On the Alipay path the server's
 * signed order string goes into the field sign, and the handler runs PayTask on a worker thread.
 * The worker posts the raw result back to the handler, and a 9000 status returns RESULT_OK to the
 * caller. On the WeChat path the server's sign fields fill the shared PayReq, which is sent
 * through IWXAPI.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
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
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.mobileanalytics.VmaAgent;

public class InsertActivity extends BaseActivity {
	private ImageView ai100, ai300, ai500, ai1000, ai3000, ai5000;
	private TextView my_remain, ai_beizhu, ai_agreement;// 备注信息
	private int remain;
	private String addDescribe;
	private RelativeLayout choosepayway;
	private Button btn_pay;
	/**
	 * Handler message code sent once the signed Alipay order string is stored in sign; it starts
	 * the pay thread.
	 */
	private static final int SIGN = 16;
	private SharedPreferences sp;
	/**
	 * Written by the Alipay response callback and then read by the pay thread, so it must be set
	 * before SIGN is sent.
	 */
	private String sign = "";
	/**
	 * Created during field initialisation, with the activity itself as the context, before
	 * onCreate runs.
	 */
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private ImageView paypicture;
	/**
	 * A single request object reused across WeChat attempts; each successful server response
	 * overwrites every field before it is sent.
	 */
	private PayReq req = new PayReq();
	private EditText et_money;
	/**
	 * The currently chosen amount; 0 means nothing is selected, and the default of 100 matches
	 * selected100 starting as true.
	 */
	private int moneyy = 100;
	/**
	 * The popup handlers always set zfb and wx as a pair, so at most one channel request is made
	 * per tap; the selected flags record which amount image is highlighted.
	 */
	private boolean selected50 = false, selected100 = true, selected300 = false, selected500 = false,
			selected1000 = false, selected3000 = false, selected5000 = false, zfb = true, wx = false;
	private ImageView choosezfbpic;
	private ImageView choosewxpic;
	private RelativeLayout choose_wx;
	private RelativeLayout choose_zfb;
	private MyApplication myapp = MyApplication.getInstance();
	private static final String LTAG = InsertActivity.class.getSimpleName();
	/**
	 * Handler message code carrying the raw string returned by PayTask.pay.
	 */
	private static final int SDK_PAY_FLAG = 32;
	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the activity, so
	 * handleMessage runs on the UI thread, where toasts and finishing are allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SIGN: // 拿到签名后调起支付宝支付
				final Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// PayTask.pay blocks until the payment flow returns, which is why it runs
						// on its own thread and hands its result back through the handler instead
						// of touching the UI.
						PayTask alipay = new PayTask(InsertActivity.this);
						String result = alipay.pay(sign);
						// This new Message shadows the outer msg; it carries the result string as
						// obj.
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				};
				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
				break;
			case SDK_PAY_FLAG:
				// The raw result string is wrapped in PayResult, and its status code alone picks
				// the branch below.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Intent i = new Intent();
					// The caller receives RESULT_OK with complete=200 only on status 9000; the
					// 8000 and failure branches leave the activity open with no result set.
					i.putExtra("complete", 200);
					InsertActivity.this.setResult(RESULT_OK, i);
					AppActivityManager.getAppManager()
							.finishActivity(InsertActivity.this);
					toast("支付成功");
				} else if (TextUtils.equals(resultStatus, "8000")) {
					toast("支付结果确认中");
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					toast("支付失败");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "充值");// 标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insert);
		// init must run before listener, because listener dereferences the views that init looks
		// up; reversing the two would throw a NullPointerException.
		init();
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking is reported only when the application flag is on; onPause
		// applies the same check, so the resume and pause calls stay paired.
		if (myapp.getIsbb()) {
			VmaAgent.onResume(this, "充值");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (myapp.getIsbb()) {
			VmaAgent.onPause(this);
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, since getExtras returns null when there are none; a
		// missing "remain" key reads as 0.
		remain = bundle.getInt("remain");// 剩余余额
		addDescribe = bundle.getString("addDescribe");// 备注信息
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		ai100 = (ImageView) findViewById(R.id.ai_100);
		ai300 = (ImageView) findViewById(R.id.ai_300);
		ai500 = (ImageView) findViewById(R.id.ai_500);
		ai1000 = (ImageView) findViewById(R.id.ai_1000);
		ai3000 = (ImageView) findViewById(R.id.ai_3000);
		ai5000 = (ImageView) findViewById(R.id.ai_5000);
		my_remain = (TextView) findViewById(R.id.my_remain);
		// Appending "" makes this the String overload; setText(int) would treat the balance as a
		// string resource id.
		my_remain.setText(remain + "");
		ai_beizhu = (TextView) findViewById(R.id.ai_beizhu);
		ai_beizhu.setText(addDescribe);
		ai_agreement = (TextView) findViewById(R.id.insert_xieyi);
		btn_pay = (Button) findViewById(R.id.ai_pay);
		paypicture = (ImageView) findViewById(R.id.pay_picture);
		choosepayway = (RelativeLayout) findViewById(R.id.choosepayway);

	}

	public void listener() {
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// moneyy is 0 only after the user deselects the current amount, so tapping pay
				// with nothing highlighted shows a prompt instead of sending a request.
				if (moneyy == 0) {
					toast("请选择充值金额");
				} else {
					if (zfb) {
						reCharge(moneyy);
					}
					if (wx) {
						reCharge2(moneyy);
					}
				}
			}
		});
		// 点击选择支付方式
		choosepayway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPupWindow();
			}

			// Each tap inflates a fresh popup and rebinds the choose_* fields to its views;
			// choosing a channel updates zfb, wx and the pay icon on the main screen, then
			// dismisses.
			private void showPupWindow() {
				// 格式化窗口
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				final View view = inflater
						.inflate(R.layout.insert_choosepayway, null);
				final PopupWindow window = new PopupWindow(view,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				choose_wx = (RelativeLayout) view.findViewById(R.id.choose_wx);
				choose_zfb = (RelativeLayout) view
						.findViewById(R.id.choose_zfb);
				choosewxpic = (ImageView) view.findViewById(R.id.choose_wxpic);
				choosezfbpic = (ImageView) view
						.findViewById(R.id.choose_zfbpic);
				choose_zfb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						zfb = true;
						choosezfbpic.setVisibility(View.VISIBLE);
						wx = false;
						choosewxpic.setVisibility(View.GONE);
						paypicture.setImageResource(R.drawable.alipay);
						Log.v(LTAG, "===zfb===" + zfb + "===wx===" + wx);
						window.dismiss();
					}
				});
				choose_wx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						wx = true;
						choosewxpic.setVisibility(View.VISIBLE);
						zfb = false;
						choosezfbpic.setVisibility(View.GONE);
						paypicture.setImageResource(R.drawable.insert_weixin);
						Log.v(LTAG, "===zfb===" + zfb + "===wx===" + wx);
						window.dismiss();
					}
				});

				// 设置外面可点击
				window.setFocusable(true);
				window.setOutsideTouchable(true);
				// 设置点击窗外边窗口消失
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The popup fills the screen, so the area above ly_popup's top edge counts
						// as outside; for example, with the top at 1200 px, a release at y=800
						// dismisses and one at y=1300 does not. Returning false lets normal touch
						// handling continue.
						int height = view.findViewById(R.id.ly_popup).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								window.dismiss();
							}
						}
						return false;
					}
				});
				// 设置布局显示到屏幕底部
				window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		});
		// 点击跳转到查看协议的页面
		ai_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent jintent = new Intent();
				jintent.setClass(InsertActivity.this,
						InsertAgreementActivity.class);
				startActivity(jintent);
			}
		});
		// Every amount image uses the same toggle: tapping the selected image clears the flags,
		// restores its plain drawable and sets moneyy to 0, while tapping another selects it and
		// lets setimg repaint all six; for example, with 300 selected, tapping 1000 sets moneyy to
		// 1000 and leaves 300 plain.
		ai100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected100) {
					ai100.setImageResource(R.drawable.m100);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					moneyy = 0;
				} else {
					ai100.setImageResource(R.drawable.m100s);
					moneyy = 100;
					Log.v(LTAG, "======" + moneyy);
					selected100 = true;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					setimg();
				}
			}
		});
		// Same toggle as the 100 image, with the value 300.
		ai300.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected300) {
					ai300.setImageResource(R.drawable.m300);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					moneyy = 0;
				} else {
					ai300.setImageResource(R.drawable.m300s);
					moneyy = 300;
					Log.v(LTAG, "======" + moneyy);
					selected100 = false;
					selected300 = true;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					setimg();
				}
			}
		});

		ai500.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected500) {
					ai500.setImageResource(R.drawable.m500);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					moneyy = 0;
				} else {
					ai500.setImageResource(R.drawable.m500s);
					moneyy = 500;
					Log.v(LTAG, "======" + moneyy);
					selected100 = false;
					selected300 = false;
					selected500 = true;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					setimg();
				}

			}
		});
		ai1000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected1000) {
					ai1000.setImageResource(R.drawable.m1000);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					moneyy = 0;
				} else {
					ai1000.setImageResource(R.drawable.m1000s);
					moneyy = 1000;
					Log.v(LTAG, "======" + moneyy);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = true;
					selected3000 = false;
					selected5000 = false;
					setimg();
				}

			}
		});
		ai3000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected3000) {
					ai3000.setImageResource(R.drawable.m3000);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					moneyy = 0;
				} else {
					ai3000.setImageResource(R.drawable.m3000s);
					moneyy = 3000;
					Log.v(LTAG, "======" + moneyy);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = true;
					selected5000 = false;
					setimg();
				}

			}
		});
		// Same toggle, with the value 5000, the largest preset.
		ai5000.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected5000) {
					ai5000.setImageResource(R.drawable.m5000);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = false;
					moneyy = 0;
				} else {
					ai5000.setImageResource(R.drawable.m5000s);
					moneyy = 5000;
					Log.v(LTAG, "======" + moneyy);
					selected100 = false;
					selected300 = false;
					selected500 = false;
					selected1000 = false;
					selected3000 = false;
					selected5000 = true;
					setimg();
				}

			}
		});

	}

	/**
	 * 按钮状态判断
	 */
	public void setimg() {
		if (!selected100) {
			ai100.setImageResource(R.drawable.m100);
		} else {
			ai100.setImageResource(R.drawable.m100s);
		}
		if (!selected300) {
			ai300.setImageResource(R.drawable.m300);
		} else {
			ai300.setImageResource(R.drawable.m300s);
		}
		if (!selected500) {
			ai500.setImageResource(R.drawable.m500);
		} else {
			ai500.setImageResource(R.drawable.m500s);
		}
		if (!selected1000) {
			ai1000.setImageResource(R.drawable.m1000);
		} else {
			ai1000.setImageResource(R.drawable.m1000s);
		}
		if (!selected3000) {
			ai3000.setImageResource(R.drawable.m3000);
		} else {
			ai3000.setImageResource(R.drawable.m3000s);
		}
		if (!selected5000) {
			ai5000.setImageResource(R.drawable.m5000);
		} else {
			ai5000.setImageResource(R.drawable.m5000s);
		}
	}

	/**
	 * 支付宝充值
	 * 
	 * @param money
	 */
	private void reCharge(final int money) {
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, "=======充值回调=======" + result);
						JSONObject data = JSON.parseObject(result);
						// fastjson's getIntValue returns 0 for a missing key, so a response
						// without "success" takes the success branch; any other value shows the
						// server's msg.
						int success = data.getIntValue("success");

						if (success == 0) {
							JSONObject jj;
							if (data.getJSONObject("alipaySignRet") != null) {
								jj = data.getJSONObject("alipaySignRet");
								sign = jj.getString("sign");
								// SIGN is sent only for a non-empty sign, so an empty signature
								// ends the flow with no pay thread and no message.
								if (!sign.equals("")) {
									handler.sendEmptyMessage(SIGN);
								}
								Log.i(LTAG, "sign--" + sign);

							}
						} else {
							toast(data.getString("msg"));
						}
					}
				});
		JSONObject object = new JSONObject();
		object.put("customerPhone", sp.getString("userPhone", ""));
		object.put("money", money);
		object.put("type", 2);
		object.put("weChatopenid", "");
		dataFromRemote.execute("http://server.example:12015/dzcx_ck/m/bag/reCharge", object.toJSONString());
	}

	/**
	 * 微信充值接口实现
	 * 
	 * @param money
	 */
	private void reCharge2(final int money) {
		// Sends the WeChat recharge request. It uses the same body as the Alipay one but with type
		// 0 and a different endpoint; on success the response's wechatPaySignRet fields are copied
		// into req.
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, "=======wx充值回调=======" + result);
						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						if (success == 0) {
							JSONObject jj;
							if (data.getJSONObject("wechatPaySignRet") != null) {
								jj = data.getJSONObject("wechatPaySignRet");
								req.appId = jj.getString("appId");
								Log.v(LTAG, "--------appid----"
										+ jj.getString("appId"));
								req.partnerId = jj.getString("partnerId");
								Log.v(LTAG, "--------partnerId----"
										+ jj.getString("partnerId"));
								req.prepayId = jj.getString("prepayId");
								Log.v(LTAG, "--------prepayId----"
										+ jj.getString("prepayId"));
								// packageValue is fixed rather than read from the response; the
								// other six fields come from the server.
								req.packageValue = "Sign=WXPay";
								req.nonceStr = jj.getString("nonceStr");
								Log.v(LTAG, "--------nonceStr----"
										+ jj.getString("nonceStr"));
								req.timeStamp = jj.getString("timeStamp");
								Log.v(LTAG, "--------timeStamp----"
										+ jj.getString("timeStamp"));
								req.sign = jj.getString("sign");
								Log.v(LTAG, "--------sign----"
										+ jj.getString("sign"));
								// The app id is registered with the server-supplied value before
								// sendReq; no activity result is set on this path.
								msgApi.registerApp(req.appId);
								msgApi.sendReq(req);
							}
						} else {
							toast(data.getString("msg"));
						}
					}
				});
		JSONObject object = new JSONObject();
		object.put("customerPhone", sp.getString("userPhone", ""));
		object.put("money", money);
		object.put("type", 0);
		object.put("weChatopenid", "");
		dataFromRemote.execute("http://server.example:12015/dzcx_ck/m/bag/reChargeAndroid", object.toJSONString());
	}

	/**
	 * Fills req the same way the WeChat response does, from explicit arguments, but does not send
	 * it.
	 */
	public void getPayReq(String app_id, String partnerId, String prepayId,
			String nonceStr, String timeStamp, String sign) {
		req.appId = app_id;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
	}
}
