/*
 * Resets an account password through an SMS code: the user enters an 11-digit phone number,
 * requests a code, then submits the code and a new password as JSON to the reset URL. Tapping the
 * code button posts the phone number to the code URL along with the shared handler. A message with
 * what 2 on that handler disables the button and starts a background countdown, and its what 1
 * ticks relabel the button each second. The phone number captured at the code request, or loaded
 * from preferences, is held in phone, and goRegister refuses to submit unless the field still
 * matches it.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;

/**
 * 修改密码
 */
public class RevisePasswordActivity extends BaseActivity {

	private static final String TAG = RevisePasswordActivity.class.getSimpleName();

	private TextView getCodeButton;
	private EditText phoneInput, passwordInput, codeInput, confirmPasswordInput;
	private int smsCode;
	private SharedPreferences preferences;
	private String code, password, confirmPassword, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title extra overrides the default title; getExtras() is dereferenced directly, so
		// the launching intent must carry extras.
		String t = getIntent().getExtras().getString("title");
		if (TextUtils.isEmpty(t)) {
			initTitleBar(0, "找回密码");
		} else {
			initTitleBar(0, t);
		}
		setContentView(R.layout.update_password);

		findViews();
		setupGetCodeListener();
		loadSavedPhone();
	}

	/**
	 * Prefills the phone field from the saved userPhone preference; a non-empty value also becomes
	 * phone, so that number can be submitted without requesting a new code first.
	 */
	private void loadSavedPhone() {
		String lastPhone = preferences.getString("userPhone", "");
		Log.v(TAG, lastPhone + "================");
		if (TextUtils.isEmpty(lastPhone)) {
			phoneInput.setText(lastPhone);
		} else {
			phoneInput.setText(lastPhone);
			phone = lastPhone;
		}
		// Puts the cursor after the prefilled digits.
		phoneInput.setSelection(phoneInput.length());
	}

	private void setupGetCodeListener() {
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "正在获取验证码按钮");
					String ph = phoneInput.getText().toString().trim();
					// phone is overwritten before the format check, so even a rejected entry
					// replaces the number goRegister compares against.
					phone = ph;
					if (ph.length() == 11 && ph.matches("[0-9]+")) {
						Log.v(TAG, "正在获取验证码");
						GetUrlPostData.fetchDataWithContext(RevisePasswordActivity.this,
								handler, Constant.sCodeUrl,
								buildPhoneJson(), 2);
					} else {
						showToast("请输入正确的手机号码");
					}
			}
		});
	}

	/**
	 * Body for the code request, e.g. {"phone":"13800000000"}; it reads the phone field value set
	 * just before the call.
	 */
	public String buildPhoneJson() {

		JSONObject jsonObject = new JSONObject();

		jsonObject.put("phone", phone);

		return jsonObject.toJSONString();
	}

	private void findViews() {
		// Preferences are obtained here, so findViews must run before loadSavedPhone.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		phoneInput = (EditText) findViewById(R.id.up_phone);
		codeInput = (EditText) findViewById(R.id.up_code);
		passwordInput = (EditText) findViewById(R.id.up_password);
		confirmPasswordInput = (EditText) findViewById(R.id.affirm_password);
		getCodeButton = (TextView) findViewById(R.id.get_code);

	}

	private void readInputs() {
		code = codeInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();

	}

	private WaitingDataFromRemote request = null;

	/**
	 * Validates in order: phone entered, phone known, field unchanged and 11 digits, numeric
	 * non-zero code, trimmed password of at least 6 characters, and matching confirmation. The
	 * first failing check shows its toast and nothing is sent.
	 */
	public void goRegister(View view) {
		Log.v(TAG, "正在进行修改密码...");

		String str = phoneInput.getText().toString().trim();
		readInputs();
		try {
			// A non-numeric code such as "12a4" becomes 0 and is reported as missing; "0000" also
			// parses to 0 and is rejected the same way.
			smsCode = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			smsCode = 0;
		}
		Log.v(TAG, str + "," + phone);
		if (TextUtils.isEmpty(str)) {
			showToast("请输入手机号码");
		} else if (TextUtils.isEmpty(phone)) {
			showToast("请获取验证码");
		} else if (!(str.length() == 11 && str.matches("[0-9]+") && phone
				.equals(str))) {
			// Cancelling makes the countdown emit 0, which re-enables the code button for the new
			// number.
			stopCountdown();
			showToast("你已更换注册手机号码,请重新获取验证码...");
		} else if (smsCode == 0) {
			showToast("请输入验证码");
		} else if (password.length() < 6) {
			showToast("请输入6位以上的密码...");
		} else if (!password.equals(confirmPassword)) {
			showToast("两次输入的密码不同");
		}
		else {
			Log.v(TAG, "正在提交信息");
			request = new WaitingDataFromRemote(this,
					new OnResponseResultListener() {

						@Override
						public void onResponseReceived(String response) {
							Log.v(TAG, response);
							JSONObject resultJsonObject = JSONObject
									.parseObject(response);
							// success 0 finishes the screen, 1 shows the server's msg text, and
							// any other value shows a generic connection error.
							int num = resultJsonObject.getIntValue("success");
							if (num == 0) {
								stopCountdown();
								AppActivityManager.getInstance().popActivity();
								Log.v(TAG, "提交修改信息成功");
								showToast("修改密码成功");
							} else if (num == 1) {
								String msg = resultJsonObject.getString("msg");
								showToast(msg);
							} else {
								showToast("服务器链接错误");
							}

						}
					});
			// The code goes out as the parsed integer, so leading zeros are dropped, e.g. "0123"
			// is sent as 123.
			JSONObject j = new JSONObject();

			j.put("phone", phone);
			j.put("code", smsCode);
			j.put("password", password);
			request.execute(Constant.forgetPasswordUrl, j.toJSONString());
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is a countdown tick: a value of 0 restores the button, and any other value is
			// shown as the seconds left.
			if (msg.what == 1) {
				if (msg.obj.toString().equals("0")) {
					getCodeButton.setEnabled(true);
					getCodeButton.setText("重新获取");
					getCodeButton
							.setBackgroundResource(R.drawable.btn_achieve_code);
				} else {
					getCodeButton.setText(msg.obj.toString());
				}
			} else if (msg.what == 2) {
				getCodeButton.setEnabled(false);
				getCodeButton
						.setBackgroundResource(R.drawable.btn_achieve_code_select);
				startCountdown();
				showToast("获取验证码成功");
			}
		};
	};
	TimeThread timeThread;

	public void startCountdown() {
		timeThread = new TimeThread();
		new Thread(timeThread).start();
	}

	public void stopCountdown() {
		if (timeThread != null)
			timeThread.cancel();
	}

	/**
	 * Counts from 60 down to 0, sleeping one second before each tick, so a full run posts 61 ticks
	 * over about 61 seconds and exits at -1.
	 */
	class TimeThread implements Runnable {

		int timeCount = 60;

		@Override
		public void run() {
			while (timeCount >= 0) {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Holds the same lock as cancel, so a reset cannot land between sending a value
				// and decrementing it.
				synchronized (this) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = timeCount;
					handler.sendMessage(msg);
					timeCount--;
				}
			}
		}

		/**
		 * Setting 0 makes the next tick, after the current sleep, send 0 and end the loop, which
		 * re-enables the button within about a second.
		 */
		public synchronized void cancel() {
			timeCount = 0;
		}
	}

}
