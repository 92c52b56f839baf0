/*
 * Runs phone-number registration. The displayed four-digit check code gates the phone check, and
 * the shared handler chains the SMS-code request after it. A 60-second countdown on the code
 * button runs on a background thread that posts its ticks back to that handler. phone keeps the
 * number that asked for the code, and goRegister only submits while the typed number still matches
 * it. After a successful registration the number is saved in default shared preferences under
 * userPhone, which RevisePasswordActivity reads, and MainActivity is started.
 */
package com.torretro.dazhongwl.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.torretro.dazhongwl.home.MainActivity;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;

import java.util.Random;

public class RegisterActivity extends BaseActivity {
	private static final String LTAG = RegisterActivity.class.getSimpleName();
	/**
	 * Set from the phone field on every tap of the code button, before the number is checked;
	 * goRegister compares the typed number against it.
	 */
	private String phone;
	private EditText rgCode, rgPassword, rgPhone, rgagain, rgInvite,et_ima;
	private TextView btnCode,tv_ima;
	private SharedPreferences.Editor editor;
	private TextView rg_getFreightProtocol, register_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "注册");
		setContentView(R.layout.register);
		// init must run before initEvent, because it finds rg_getFreightProtocol, whose listener
		// initEvent attaches; initView likewise fills the other views initEvent uses.
		init();
		initView();
		initEvent();

	}

	private void init() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		editor = sp.edit();
		rg_getFreightProtocol = (TextView) findViewById(R.id.rg_getFreightProtocol);
	}

	// 事件处理
	private void initEvent() {
		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed code is compared untrimmed and as a string with the text shown in
				// tv_ima, so any extra space fails the match.
				String code=et_ima.getText().toString();
		    	String ima_code=(String) tv_ima.getText();
				Log.v(LTAG, "正在获取验证码按钮");
				String edPhone = rgPhone.getText().toString().trim();
				phone = edPhone;
				if (edPhone.length() == 11 && edPhone.matches("[0-9]+")) {
					if(!code.equals(ima_code)){
						toast("请输入正确的图形验证码");
					}else{
					// Only the phone check is sent here; handler code 3 then sends the SMS-code
					// request with code 4, and both requests carry the stored phone.
					GetUrlPostData.getUrlData(RegisterActivity.this, handler,
							"http://app.example:12015/dzcx_ck/nm/user/isValid", phoeIsReaisterParam(), 3);
					}
				} else {
					toast("请输入正确的手机号码");
				}
			}
		});
		
		tv_ima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting at 0 forces at least one draw; nextInt(9999) yields 0 to 9998, and the
				// loop redraws until the value is at least 1000, so 437 is redrawn and 5821 is
				// kept.
				int a = 0;
	    		Random rd = new Random();
	    		 while(a<1000){  
	    			 a = rd.nextInt(9999);  
	         	}
	    		 tv_ima.setText(a+"");	
			}
		});
		
		rg_getFreightProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, RegisterAgreementActivity.class);
				startActivity(intent);
			}
		});
		
		register_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, RegisterAgreementActivity.class);
				startActivity(intent);				
			}
		});
	}

	// 获取内容
	private void initView() {
		rgCode = (EditText) findViewById(R.id.rgCode);
		rgPassword = (EditText) findViewById(R.id.rgPassword);
		rgInvite = (EditText) findViewById(R.id.rg_invite);
		rgPhone = (EditText) findViewById(R.id.rgPhone);
		btnCode = (TextView) findViewById(R.id.get_code);
		rgagain = (EditText) findViewById(R.id.rgagain);
		register_agreement = (TextView) findViewById(R.id.register_xieyi);
		et_ima = (EditText) findViewById(R.id.ra_et_ima);
		tv_ima = (TextView) findViewById(R.id.ra_tv_code);
		
		// Same draw as the tv_ima click handler, so a four-digit code is already shown when the
		// screen opens.
		int a = 0;
		Random rd = new Random();
		 while(a<1000){  
			 a = rd.nextInt(9999);  
     	}
		tv_ima.setText(a+"");	
	}

	// 注册按钮
	public void goRegister(View view) {
		Log.v(LTAG, "正在进行注册验证...");
		String edPhone = rgPhone.getText().toString().trim();
		String edCode = rgCode.getText().toString().trim();
		String edPassword = rgPassword.getText().toString().trim();
		String edAgain = rgagain.getText().toString().trim();
		String edInviteCode = rgInvite.getText().toString().trim();
		// Checks run in order and stop at the first failure; a code must have been requested, and
		// the number must still be the same 11 digits.
		if (TextUtils.isEmpty(edPhone)) {
			toast("请输入手机号码");
		} else if (TextUtils.isEmpty(phone)) {
			toast("请获取验证码");
		} else if (edPhone.length() == 11 && edPhone.matches("[0-9]+") && phone.equals(edPhone)) {
			if (edCode.equals("")) {
				toast("请输入验证码");
			} else if (edPassword.length() < 6) {
				toast("请输入6位以上的密码...");

			} else if (!edPassword.equals(edAgain)) {
				toast("两次输入的密码不同");
			} else {

				Log.v(LTAG, "正在提交信息");
				GetUrlPostData.getUrlData(RegisterActivity.this, handler,
						"http://app.example:12015/dzcx_ck/nm/user/register", registerParam(), 2);
			}
		} else {
			// Stopping the countdown makes its last tick send 0, which re-enables the code button
			// for the new number.
			reRegister();
			toast("你已更换注册手机号码,请重新获取验证码...");
		}
	}

	public String phoeIsReaisterParam() {
		JSONObject param = new JSONObject();
		param.put("phone", phone);
		return param.toJSONString();
	}

	// 注册验证
	public String registerParam() {
		String edPhone = rgPhone.getText().toString().trim();
		String edCode = rgCode.getText().toString().trim();
		String edPassword = rgPassword.getText().toString().trim();
		String edAgain = rgagain.getText().toString().trim();
		String edInviteCode = rgInvite.getText().toString().trim();
		JSONObject param = new JSONObject();
		param.put("phone", edPhone);
		param.put("code", edCode);
		param.put("password", edPassword);
		param.put("inviteCode", edInviteCode);
		return param.toJSONString();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Code 1 carries a TimeThread value; 0 is its final tick and restores the button, any
			// other value is shown as the seconds left.
			if (msg.what == 1) {
				if (msg.obj.toString().equals("0")) {
					btnCode.setEnabled(true);
					btnCode.setText("重新获取");
					btnCode.setBackgroundResource(R.drawable.btn_achieve_code);
				} else {
					btnCode.setText(msg.obj.toString());
				}
			} else if (msg.what == 2) {

				// Code 2 follows the registration request; RevisePasswordActivity prefills its
				// phone field from the number stored here.
				editor.putString("userPhone", phone);
				editor.commit();
				Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
				startActivity(intent);
				AppActivityManager.getAppManager().finishActivity();
			} else if (msg.what == 3) {
				GetUrlPostData.getUrlData(RegisterActivity.this, handler,
						"http://app.example:12015/dzcx_ck/nm/sCode/get", phoeIsReaisterParam(), 4);
			} else if (msg.what == 4) {
				btnCode.setEnabled(false);
				btnCode.setBackgroundResource(R.drawable.btn_achieve_code_select);
				toStartTimeThread();
				toast("获取验证码成功");
			} else if (msg.what == 2457) {
				// Code 2457 carries a JSON string whose msg field is shown.
				String result = (String) msg.obj;
				JSONObject json = JSONObject.parseObject(result);
				toast(json.getString("msg"));
			}
		};
	};

	TimeThread threadTime;

	/**
	 * Each call replaces threadTime, so reRegister can stop only the newest countdown.
	 */
	public void toStartTimeThread() {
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
		 * run sends 60 down to 0 inclusive, one value per second, 61 messages in all.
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
				// Holding the same lock as stopThread keeps a stop from landing between the send
				// and the decrement.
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
			// Setting 0 instead of breaking the loop makes the next tick send 0, which the handler
			// takes as the end.
			i = 0;
		}
	}
}
