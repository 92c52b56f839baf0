/*
 * Resets a password with an SMS code. The number that RevisePasswordActivity's sibling
 * RegisterActivity saved under userPhone prefills the phone field. The code button requests an SMS
 * code, and a background thread then counts 60 seconds down on that button through handler.
 * goRegister checks the input and posts phone, numeric code and new password through
 * WaitingDataFromRemote. phone holds the number that requested the code, and a submission needs
 * the typed number to still match it.
 */
package com.torretro.dazhongwl.usercenter;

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
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

public class RevisePasswordActivity extends BaseActivity {
	private static final String LTAG = RevisePasswordActivity.class.getSimpleName();
	private String phone;
	private EditText up_password, affirm_password, up_code, up_phone;
	private TextView get_code;
	private int code;
	private String upCode, password, affirmPassword,oldpassword;
	private SharedPreferences sp;
	private WaitingDataFromRemote dataFromRemote = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "修改密码");
		setContentView(R.layout.update_password);
		// initview must run first, because it creates sp, which initData reads.
		initview();
		initEvent();
		initData();
	}

	private void initData() {
		String mPhone = sp.getString("userPhone", "");
		Log.v(LTAG, "================");
		// Both branches show the stored number, but phone is only seeded when one exists, so
		// without one the user must request a code before submitting.
		if (TextUtils.isEmpty(mPhone)) {
			up_phone.setText(mPhone);
		} else {
			up_phone.setText(mPhone);
			phone = mPhone;
		}
		up_phone.setSelection(up_phone.length());
	}

	private void initEvent() {
		get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(LTAG, "正在获取验证码按钮");
				String edPhone = up_phone.getText().toString().trim();
				// phone is overwritten before the number is checked, so even a rejected number
				// replaces the one goRegister compares against.
				phone = edPhone;
				if (edPhone.length() == 11 && edPhone.matches("[0-9]+")) {
					Log.v(LTAG, "正在获取验证码");
					GetUrlPostData.getUrlData(RevisePasswordActivity.this, handler,
							"http://app.example:12015/dzcx_ck/nm/sCode/get",
							phoeIsReaisterParam(), 2);
				} else {
					toast("请输入正确的手机号码");
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Code 1 comes from TimeThread; 0 is its last tick and re-enables the button.
			if (msg.what == 1) {
				if (msg.obj.toString().equals("0")) {
					get_code.setEnabled(true);
					get_code.setText("重新获取");
					get_code.setBackgroundResource(R.drawable.btn_achieve_code);
				} else {
					get_code.setText(msg.obj.toString());
				}
			} else if (msg.what == 2) {

				// Code 2 is the reply code given to the SMS-code request above.
				get_code.setEnabled(false);
				get_code.setBackgroundResource(R.drawable.btn_achieve_code_select);
				toStartTimeThread();
				toast("获取验证码成功");
			}
		};
	};

	public String phoeIsReaisterParam() {
		JSONObject param = new JSONObject();
		param.put("phone", phone);
		return param.toJSONString();
	}

	private void initview() {
		sp = PreferenceManager.getDefaultSharedPreferences(RevisePasswordActivity.this);
		up_phone = (EditText) findViewById(R.id.up_phone);
		up_code = (EditText) findViewById(R.id.up_code);
		up_password = (EditText) findViewById(R.id.up_password);
		affirm_password = (EditText) findViewById(R.id.affirm_password);
		get_code = (TextView) findViewById(R.id.get_code);
	}

	private void inData() {
		upCode = up_code.getText().toString().trim();
		password = up_password.getText().toString().trim();
		affirmPassword = affirm_password.getText().toString().trim();
	}

	// 修改密码按钮
	public void goRegister(View view) {
		Log.v(LTAG, "正在进行修改密码...");
		String mPhone = up_phone.getText().toString().trim();
		inData();

		// Non-numeric or empty input becomes 0, which the check below treats as no code; for
		// example abc, an empty field and 0000 all give 0.
		try {
			code = Integer.parseInt(upCode);
		} catch (NumberFormatException e) {
			code = 0;
		}
		Log.v(LTAG, mPhone.equals(phone) + "");
		if (TextUtils.isEmpty(mPhone)) {
			// 请求手机号码
			toast("请输入手机号码");
		} else if (TextUtils.isEmpty(phone)) {
			// 请获取验证码

			toast("请获取验证码");
		} else if (mPhone.length() == 11 && mPhone.matches("[0-9]+") && phone.equals(mPhone)) {
			// Only reached for an 11-digit number equal to the one that requested the code;
			// password length counts trimmed characters, so six is the minimum.
			if (code == 0) {
				// 请输入验证码
				toast("请输入验证码");
			} else if (password.length() < 6) {
				// 请输入6位以上的密码
				toast("请输入6位以上的密码...");

			} else if (!password.equals(affirmPassword)) {
				// 两次密码不一致
				toast("两次输入的密码不同");
			} else {
				Log.v(LTAG, "正在提交信息");
				// success 0 stops the countdown and closes through AppActivityManager, 1 shows the
				// server's msg, and any other value shows a generic connection error.
				dataFromRemote = new WaitingDataFromRemote(this,new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if (success == 0) {
							reRegister();
							AppActivityManager.getAppManager().finishActivity();
							Log.v(LTAG, "提交修改信息成功");
							toast("修改密码成功");
						} else if (success == 1) {
							toast(json.getString("msg"));
						} else {
							toast("服务器链接错误");
						}
					}
				});
				// code goes out as the parsed integer, not as the typed text.
				JSONObject json = new JSONObject();
				json.put("phone", phone);
				json.put("code", code);
				json.put("password", password);
				dataFromRemote.execute("http://app.example:12015/dzcx_ck/nm/user/forget", json.toJSONString());
			}
		} else {
			// Stopping the countdown makes its final tick of 0 re-enable the code button, so a
			// code can be requested for the new number.
			reRegister();
			toast("你已更换注册手机号码,请重新获取验证码...");
		}
	}

	TimeThread threadTime;

	public void toStartTimeThread() {
		// Each call replaces threadTime, so reRegister can stop only the newest countdown.
		threadTime = new TimeThread();
		Thread threads = new Thread(threadTime);
		threads.start();
	}

	public void reRegister() {
		if (threadTime != null) {
			threadTime.stopThread();
		}
	}

	class TimeThread implements Runnable {
		/**
		 * Counts 60 down to 0, sending each value before decrementing, one value per second.
		 */
		int i = 60;

		@Override
		public void run() {
			while (i >= 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Shares the lock with stopThread so a stop cannot fall between sending and
				// decrementing.
				synchronized (this) {
					Message message = new Message();
					message.what = 1;
					message.obj = i;
					handler.sendMessage(message);
					i--;
				}
			}
		}

		public synchronized void stopThread() {
			// The next tick then sends 0, which re-enables the code button, and the loop ends.
			i = 0;
		}
	}

}
