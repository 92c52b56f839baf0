/*
 * Runs the SMS-code login screen. The user types a phone number and a locally generated four-digit
 * picture code, requests an SMS code, then submits the phone and code to log in. Network replies
 * come back through one Handler keyed by msg.what values, which update the shared flags
 * is_register, codeSent and is_time and the code button. A TimeThread counts the button down once
 * a second through the same Handler, and reRegister cuts it short. On login success the user data
 * goes to the default SharedPreferences, an ad request is made, and a one-second timer then opens
 * the next screen.
 */
package com.torretro.dazhongwl.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.home.MainActivity;
import com.torretro.dazhongwl.home.activity.SelectCityActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.utils.AsyncLoadPic;
import com.ixdevan.utils.DeviceIdHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MessageLoginActivity extends BaseActivity {
	/**
	 * Shared by every instance; it stores each bitmap loaded for the ad reply in the static
	 * MyApplication.bitmap.
	 */
	private static AsyncLoadPic.Callback callback = new AsyncLoadPic.Callback() {
		@Override
		public void response(Bitmap bitmap) {
			MyApplication.bitmap = bitmap;
		}
	};
	private final static String LTAG = MessageLoginActivity.class
			.getSimpleName();
	/**
	 * Request code for the city picker; onActivityResult matches it as the literal 4.
	 */
	private final static int REQUEST4 = 4;
	private TextView rgcityET, btnCode, rg_getFreightProtocol,
			register_agreement;
	private LinearLayout rgcity;
	private EditText rgCode, et_ima;
	private EditText rgPhone;
	private TextView tv_ima;
	private Button goRegister;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String location_city = "";
	private int location_cityId;
	/**
	 * is_register mirrors the last registration check, is_time is true from when a countdown
	 * starts until reRegister stops it, and codeSent turns true once a code request succeeds and
	 * is not reset in this class.
	 */
	private boolean is_register = false, is_time = false, codeSent = false;
	private String href;
	private String phone;
	private String uuid;
	private WaitingDataFromRemote dataFromRemote = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(0, "账号密码登录", "    登录");
		setContentView(R.layout.activity_message_login);
		init();
		initView();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		// reRegister makes the countdown's next tick its last, and the queue is then emptied of
		// pending ticks and replies.
		reRegister();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		editor = sp.edit();
		href = getIntent().getStringExtra("href");
		location_city = getIntent().getStringExtra("location_city");
		// The city id is looked up only when a city was passed and the city map knows it;
		// otherwise location_cityId stays 0 and is sent as 0 by registerParam.
		if (!TextUtils.isEmpty(location_city)
				&& MyApplication.getInstance().getCity_list().get(location_city) != null) {
			location_cityId = (Integer) MyApplication.getInstance().getCity_list()
					.get(location_city);
		}
		rg_getFreightProtocol = (TextView) findViewById(R.id.rg_getFreightProtocol);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 is a cancelled pick and is ignored, as is a missing Intent; super is
		// called only for accepted results.
		if (resultCode != 0 && data != null) {
			switch (requestCode) {
			case 4:
				// An empty _city extra leaves the previous city, id and label unchanged.
				if (!data.getStringExtra("_city").equals("")) {
					location_city = data.getStringExtra("_city");
					location_cityId = (Integer) MyApplication.getInstance()
							.getCity_list().get(location_city);
					Log.v("adergggg221----", ""
							+ MyApplication.getInstance().getCity_list()
									.get(location_city));
					rgcityET.setText(location_city);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initView() {
		rgcityET = (TextView) findViewById(R.id.rgcityET);
		rgcity = (LinearLayout) findViewById(R.id.rgcity);
		rgCode = (EditText) findViewById(R.id.rgCode);
		rgPhone = (EditText) findViewById(R.id.rgPhone);
		btnCode = (TextView) findViewById(R.id.get_code);
		register_agreement = (TextView) findViewById(R.id.register_xieyi);
		et_ima = (EditText) findViewById(R.id.ra_et_ima);
		tv_ima = (TextView) findViewById(R.id.ra_tv_code);
		goRegister = (Button) findViewById(R.id.goRegister);

		Random random = new Random();

		// Draws from 0 to 9998 until the value has at least four digits, so the picture code
		// always lies between 1000 and 9998; for example a draw of 742 is discarded and a draw of
		// 5310 is shown.
		int ran = 0;
		while (ran < 1000) {
			ran = random.nextInt(9999);
		}
		tv_ima.setText(ran + "");
	}

	/**
	 * 
	 * handler统一管理区
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// All network replies and countdown ticks land here on the main thread, told apart by
		// msg.what: 1 is a countdown tick, 0 the registration check, 4 the code request, 2 the
		// login, and 2457 a reply that resets the code button and shows its msg text.
		@Override
		public void handleMessage(Message msg) {
			String result;
			if (msg.what == 1) {

				// 倒计时
				if (msg.obj.toString().equals("0")) {
					btnCode.setEnabled(true);
					btnCode.setText("重新获取");
					btnCode.setBackgroundResource(R.drawable.btn_achieve_code);
				} else {
					btnCode.setText(msg.obj.toString());
				}
			} else if (msg.what == 2) {
				// 调登录接口
				result = (String) msg.obj;
				JSONObject json = JSONObject.parseObject(result);
				// A success value of "0" means the login worked; any other value shows the
				// server's msg.
				if (json.getString("success").equals("0")) {
					JSONObject data = JSONObject.parseObject(msg.obj.toString());
					uuid = data.getString("uuid");
					String name = json.getString("name");
					editor.putString("name", name);
					editor.putBoolean("isLogin", true); // 已经登录过了

					editor.putString("headPic", json.getString("headPic"));
					editor.putString("city", json.getString("city"));
					editor.putString("userPhone", phone);
					editor.putString("uuid", uuid);
					// Saved with commit before getAd, because adparam reads userPhone back from
					// these preferences.
					editor.commit();

					MyApplication.getInstance().setRegister_cityId(
							location_cityId);
					MyApplication.getInstance().setRegister_cityName(
							location_city);
					getAd();
					AppActivityManager.getAppManager().finishActivity();
				} else {
					toast(json.getString("msg"));
				}
			} else if (msg.what == 0) {
				// 查询手机号是否注册
				JSONObject json = (JSONObject) msg.obj;
				String success = json.getString("success");
				Log.i(LTAG, "0x000" + json);
				if (success.equals("0")) {
					is_register = true;
				} else {
					is_register = false;
				}
				// The check and the code request are sent together and may return in either order;
				// the city row is updated here only if the code reply has already come, and
				// message 4 does the same with is_register in the other case.
				if (codeSent) {
					rgcity.setVisibility(is_register ? View.VISIBLE : View.GONE);
					if (is_register) rgcityET.setText(location_city);
				}
			} else if (msg.what == 4) {
				// 获取验证码
				result = (String) msg.obj;
				String success = JSONObject.parseObject(result).getString(
						"success");
				Log.i(LTAG, "0x004" + result);
				if (success.equals("0")) {
					codeSent = true;
					if (is_register) {
						rgcity.setVisibility(View.VISIBLE);
						rgcityET.setText(location_city);
						Log.i(LTAG, "0x004"
								+ MyApplication.getInstance().getCity_list()
										.get(location_city));
					} else {
						rgcity.setVisibility(View.GONE);
					}

				} else {
					// On failure the countdown started by the click is stopped and the button
					// reset, so the user can ask again.
					btnCode.setEnabled(true);
					btnCode.setText("重新获取");
					btnCode.setBackgroundResource(R.drawable.btn_achieve_code);
					reRegister();
				}
			} else if (msg.what == 2457) {
				result = (String) msg.obj;
				Log.i(LTAG, "0x009" + result);
				JSONObject json = JSONObject.parseObject(result);
				btnCode.setEnabled(true);
				btnCode.setText("重新获取");
				btnCode.setBackgroundResource(R.drawable.btn_achieve_code);
				reRegister();
				toast(json.getString("msg"));
			}
		}
	};

	/**
	 * 
	 * 控件点击事件
	 */
	private void initEvent() {
		rgcityET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageLoginActivity.this,
						SelectCityActivity.class);
				startActivityForResult(
						intent,
						MessageLoginActivity.this.REQUEST4);
			}
		});

		rgPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the phone while a countdown runs stops it and re-enables the button,
				// so a code can be requested for the new number.
				if (is_time) {
					btnCode.setEnabled(true);
					btnCode.setText("重新获取");
					btnCode.setBackgroundResource(R.drawable.btn_achieve_code);
					reRegister();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MessageLoginActivity.this,
						LoginActivity.class);
				intent.putExtra("href", href);
				startActivity(intent);

			}
		});

		// 获取验证码按钮点击事件
		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 获取图形验证码
				String code1 = et_ima.getText().toString(); // 填的
				String code2 = (String) tv_ima.getText(); // 计算
				Log.v(LTAG, "正在获取验证码按钮");
				String edPhone = rgPhone.getText().toString().trim();
				// phone is set before the requests because phoeIsReaisterParam reads this field,
				// and goRegister later compares it with the current input.
				phone = edPhone;
				// Accepts exactly 11 digits; for example "12345678901" passes and "1234567890" (10
				// digits) does not.
				if (edPhone.length() == 11 && edPhone.matches("[0-9]+")) {

					if (!code1.equals(code2)) {
						toast("请输入正确的图形验证码");
					} else {

						// 调查询手机号是否注册接口
						GetUrlPostData
								.getUrlData(
										handler,
										"http://server.example:12015/dzcx_ck/nm/user/isValid",
										phoeIsReaisterParam(), 0);
						// 调获取验证码接口
						GetUrlPostData
								.getUrlData(
										MessageLoginActivity.this,
										handler,
										"http://server.example:12015/dzcx_ck/nm/sCode/get",
										phoeIsReaisterParam(), 4);
						// The button is disabled at once, before either reply, so it cannot be
						// pressed again while the countdown runs.
						btnCode.setEnabled(false);
						btnCode.setBackgroundResource(R.drawable.btn_achieve_code_select);
						// 验证码变长
						toStartTimeThread();
					}
				} else {
					toast("请输入正确的手机号码");
				}

			}
		});
		tv_ima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Random random = new Random();
				int ran = 0;
				while (ran < 1000) {
					ran = random.nextInt(9999);
				}
				tv_ima.setText(ran + "");

			}

		});
		rg_getFreightProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MessageLoginActivity.this,
						RegisterAgreementActivity.class);
				startActivity(intent);
			}
		});

		register_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.getInstance().getBd() != null) {
					Intent intent = new Intent();
					intent.setClass(MessageLoginActivity.this,
							RegisterAgreementActivity.class);
					startActivity(intent);
				}
			}
		});

		goRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRegister();
			}
		});
	}

	/**
	 * 
	 * 验证输入项
	 */
	public void goRegister() {
		Log.v(LTAG, "正在进行注册验证...");
		String edPhone, edCode;
		edPhone = rgPhone.getText().toString().trim();
		edCode = rgCode.getText().toString().trim();
		String code1 = et_ima.getText().toString(); // 填的
		String code2 = tv_ima.getText().toString(); // 计算的
		// Checks run in a fixed order and stop at the first failure: a city when registered, the
		// picture code, a phone present, a code requested, the phone unchanged and valid, and an
		// SMS code present; only then is the login request sent as message 2.
		if ((is_register == true) && TextUtils.isEmpty(location_city)) {
			toast("请选择注册城市");
		} else {
			if (!code1.equals(code2)) {
				toast("图形验证码错误");
			} else {

				if (TextUtils.isEmpty(edPhone)) {
					toast("请输入手机号码");
				} else if (TextUtils.isEmpty(phone)) {
					toast("请获取验证码");
				} else if (!(edPhone.length() == 11 && edPhone
						.matches("[0-9]+"))
						|| !phone.equals(edPhone)) {
					// A number that differs from the one the code was sent to stops the countdown,
					// so the user must request a new code.
					reRegister();
					toast("你已更换注册手机号码,请重新获取验证码...");
				} else {
					if (edCode.equals("")) {
						toast("请输入验证码");
					} else {
						Log.v(LTAG, "正在提交信息");
						// 调验证验证码接口
						GetUrlPostData
								.getUrlData(
										MessageLoginActivity.this,
										handler,
										"http://server.example:12015/dzcx_ck/nm/login/loginSMSNew",
										registerParam(), 2);
					}

				}
			}
		}
	}

	/**
	 * Builds the body for both the registration check and the code request from the phone field
	 * set in the code button's click.
	 */
	public String phoeIsReaisterParam() {
		JSONObject param = new JSONObject();
		param.put("phone", phone);
		return param.toJSONString();
	}

	public String registerParam() {
		String edPhone, edCode;
		edPhone = rgPhone.getText().toString().trim();
		edCode = rgCode.getText().toString().trim();
		JSONObject param = new JSONObject();
		param.put("phone", edPhone);
		param.put("code", edCode);
		// cityId is 0 when no known city was chosen.
		param.put("cityId", location_cityId);
		param.put("city", location_city);
		param.put("imei", DeviceIdHelper.getDeviceId());
		Log.i("===", "param--" + param.keySet());
		return param.toJSONString();
	}

	/**
	 * 获取ad
	 */
	private void getAd() {
		// The reply sets href, starts loading the picture when a path is given, and always ends in
		// waitad, even when parsing fails, so the next screen opens either way.
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, "-----splash获取----" + result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							if (success == 0) {
								String uri = json.getString("path");
								href = json.getString("href");
								if (!TextUtils.isEmpty(uri)) {
									AsyncLoadPic.loadPic(uri, callback);

								}
								Log.v(LTAG, "---------------------uri----------------"
										+ uri);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						waitad();

					}
				});
		dataFromRemote
				.execute("http://server.example:12015/dzcx_ck/nm/sys/getAd",
						adparam());
	}

	public String adparam() {
		JSONObject param = new JSONObject();
		// Reads the phone saved in the login handler, so it must run after that commit; with no
		// saved phone it sends an empty string.
		param.put("phone", sp.getString("userPhone", ""));
		return param.toJSONString();
	}

	private void waitad() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's thread one second later: it opens ad with the href from the
				// ad reply when MyApplication reports not logged in, or MainActivity when logged
				// in, and finishes this screen in both cases.
				if (!MyApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(MessageLoginActivity.this,
							ad.class);
					intent.putExtra("href", href);
					startActivity(intent);
					finish();
				} else if (MyApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(MessageLoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
		timer.schedule(task, 1000);
	}

	// 验证码变长对象
	volatile TimeThread threadTime;

	// 启用验证码变长
	public void toStartTimeThread() {
		// The new TimeThread replaces threadTime before it starts, so an older thread still
		// sleeping sees that it is no longer current and exits without posting.
		threadTime = new TimeThread();
		Thread thread = new Thread(threadTime);
		thread.start();
		is_time = true;
	}

	// 打印验证码变长
	class TimeThread implements Runnable {
		/**
		 * Seconds left; ticks are posted from 60 down to 0, one per second, so a full countdown
		 * lasts about 61 seconds.
		 */
		volatile int i = 60;

		@Override
		public void run() {

			while (i >= 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked after each sleep so that a replaced thread stops without touching the
				// button.
				if (threadTime != this) {
					break;
				}
				Message msg = new Message();
				msg.what = 1;
				// Reading and decrementing under the lock keeps stopThread from landing between
				// them; once stopThread sets 0, the next tick posts 0 and the loop ends at -1.
				synchronized (this) {
					msg.obj = i;
					i--;
				}
				handler.sendMessage(msg);

			}
		}

		public synchronized void stopThread() {
			this.i = 0;
		}
	}

	// 中断验证码变长
	public void reRegister() {
		// Acts only while a countdown is marked running; the countdown then ends after its next
		// tick, which posts 0 and resets the button.
		if (is_time) {
			threadTime.stopThread();
			is_time = false;
		}
	}
}
