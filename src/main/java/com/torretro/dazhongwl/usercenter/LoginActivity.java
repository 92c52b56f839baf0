/*
 * Signs a user in by phone number and password. goLogin checks the input, posts a JSON body built
 * by getLoginParam, and the handler receives the server reply as a message. On a LOGIN reply the
 * handler saves the profile in default shared preferences, MyApplication and Constant, then waitad
 * switches screens one second later. A 2457 reply shows the server's "msg" text as a toast.
 * getLoginParam must run before the reply arrives, because the handler stores the hashed password
 * it leaves in userPassword.
 */
package com.torretro.dazhongwl.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.database.AddressDBManager;
import com.torretro.dazhongwl.home.MainActivity;
import com.torretro.brarolin.model.vo.oldBean.AddressBean;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.dazhongwl.utils.Constant;
import com.torretro.dazhongwl.utils.PasswordUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {
	private static final String LTAG = LoginActivity.class.getSimpleName();
	private TextView updatePassword;
	private EditText login_phone, login_pass;
	private static final int LOGIN = 0x10;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String phone;
	/**
	 * userPassword holds the hashed form of password; getLoginParam sets it, and the LOGIN handler
	 * writes it to preferences and Constant.
	 */
	private String password, userPassword;
	private String uuid;
	private String href;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "登录");
		setContentView(R.layout.login);
		initView();
		initEvent();
	}

	private void initEvent() {
		updatePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this,
						RevisePasswordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("key", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		phone = login_phone.getText().toString().trim();
		password = login_pass.getText().toString().trim();
	}

	private void initView() {
		// 初始化sp存储
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		editor = sp.edit();
		// href is read only by waitad, which forwards it to the ad page.
		href = getIntent().getStringExtra("href");
		updatePassword = (TextView) findViewById(R.id.updatePassword);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_pass = (EditText) findViewById(R.id.login_pass);
	}

	/**
	 * 登录请求回调
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录成功，保存用户信息
			case LOGIN:
				MyApplication myapp = MyApplication.getInstance();
				String result;
				result = (String) msg.obj;
				JSONObject json;
				json = JSONObject.parseObject(result);
				String name = json.getString("name");
					phone = json.getString("phone");
					uuid = json.getString("uuid");
				myapp.setRegister_cityId(json.getInteger("cityId"));
				myapp.setRegister_cityName(json.getString("city"));
					Log.i("MyGestureListener", "naem-" + name);
					// The characters from index 7 to the end name the per-user address database,
					// so "12345678901" gives "8901.db". This needs a reply phone of at least seven
					// characters.
					String addName = phone.substring(7, phone.length());
					myapp.setAddressDb(addName + ".db");
					// "abced" is the fallback when no phone was ever saved, so LogAsync runs only
					// when userPhone was absent before this login.
					if (sp.getString("userPhone", "abced").equals("abced"))
						new LogAsync().execute();
					editor.putString("name", name);
					editor.putBoolean("isLogin", true);
					editor.putString("headPic", json.getString("headPic"));
					editor.putString("userPhone", phone);
					editor.putString("uuid", uuid);
					editor.putString("userPassword", userPassword);
					editor.commit();
					Constant.phone = phone;
					Constant.password = userPassword;
					Log.v(LTAG, "登录成功");
					// waitad only schedules work, so the finishActivity calls below run right away
					// and the screen switch follows about a second later.
					waitad();
					AppActivityManager.getAppManager().finishActivity();
					// 需要关闭登陆首页
					AppActivityManager.getAppManager().finishActivity(
							MessageLoginActivity.class);
				break;
			// 请求失败，加载错误信息弹窗
			case 2457:
				result = (String) msg.obj;
				String mess = JSONObject.parseObject(result).getString("msg");
				toast(mess);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 登录json参数生成
	 */
	public String getLoginParam() {
		// 加密密码
		userPassword = PasswordUtil.Md5Enerate(password, true);
		// The password was passed through PasswordUtil.Md5Enerate just above. The body carries
		// that result, kept in userPassword, together with the phone and the device ID under
		// "imei".
		JSONObject param = new JSONObject();
		param.put("phone", phone);
		param.put("password", userPassword);
		param.put("imei", DeviceIdHelper.getDeviceId());

		Log.v("===", param.keySet() + "");
		return param.toJSONString();
	}

	/**
	 * 登录按键动作
	 */
	public void goLogin(View ob) {
		initData();
		Log.v(LTAG, "正在登录...");
		// Only exactly 11 ASCII digits pass. A 10-digit entry or any letter gets the phone toast,
		// and an empty password gets the password toast, both before any request is sent.
		if (phone.length() == 11 && phone.matches("[0-9]+")) {
			//判断密码是否为空
			if (password.equals("")) {
				toast("请输入密码...");
			} else {
				// The reply reaches handler with what set to LOGIN, and the handler's 2457 case
				// shows the message from a failed reply.
				GetUrlPostData.getUrlData(this, handler,
						"http://api.example:12015/app/nm/login/loginNew", getLoginParam(),
						LOGIN);
			}
		} else {
			toast("请输入正确的手机号码.");
		}

	}

	/**
	 * 异步存储DB操作测试
	 * 
	 */
	class LogAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread: inserts one sample address, logs the row count, deletes
			// every row and logs the count again, so the table ends up empty.
			AddressDBManager db = new AddressDBManager(LoginActivity.this);
			AddressBean add = new AddressBean("city1", "address1", "name1",
					"lat1", "lon1", "date1");
			db.insert(add);
			Log.i(LTAG, "asynctask" + db.queryAll().size());
			db.deleteAll();
			Log.i(LTAG, "asynctask" + db.queryAll().size());
			return null;
		}
	}

	/**
	 * Runs once after 1000 ms on a Timer thread. If MyApplication.bitmap was filled by the ad
	 * image loader, the ad page opens with href; otherwise MainActivity opens. Both paths finish
	 * this activity.
	 */
	private void waitad() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// 广告图已加载时，跳转广告页面
				if (MyApplication.bitmap != null) {
					Intent intent = new Intent(LoginActivity.this,
							ad.class);
					intent.putExtra("href", href);
					startActivity(intent);
					finish();
				}
				// 当广告未成功加载时，跳转主页
				else if (MyApplication.bitmap == null) {
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
		timer.schedule(task, 1000);
	}
}
