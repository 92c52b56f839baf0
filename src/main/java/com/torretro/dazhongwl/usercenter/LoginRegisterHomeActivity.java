/*
 * Launch screen that chooses between automatic login and the message-login screen. onCreate sets
 * MyApplication's login flag to false, fetches the city list, starts a location request and posts
 * for base data. The BASE_DATA reply stores that data, then either opens MessageLoginActivity when
 * no uuid is saved or posts the saved uuid for login. A LOGIN reply saves the profile; getAd then
 * fetches the ad, may start loading its image into MyApplication.bitmap, and waitad moves to the
 * ad page or MainActivity three seconds later. A 2457 reply clears the saved login flag and opens
 * MessageLoginActivity.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.home.MainActivity;
import brarolin.dz.business.common.model.BaseData;
import com.torretro.brarolin.model.vo.oldBean.CityBean;
import com.torretro.brarolin.model.vo.oldBean.CityBean2;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.utils.AsyncLoadPic;
import com.torretro.dazhongwl.utils.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class LoginRegisterHomeActivity extends InstrumentedActivity implements
		AMapLocationListener {
	private LinearLayout lr_login;
	private SharedPreferences sp;
	private WaitingDataFromRemote dataFromRemote;
	private static final int LOGIN = 1;
	private static final int BASE_DATA = 2;
	private static final int LOCAE_ERROR = 6;
	private static final String LTAG = LoginRegisterHomeActivity.class
			.getSimpleName();
	public AMapLocationClientOption mLocationOption = null;
	public AMapLocationClient mlocationClient = null;
	private String location_city;
	/**
	 * href is assigned only in getAd's response, so intents built before that response carry null.
	 */
	private String href;
	// 广告图加载完成后保存到MyApplication
	private static AsyncLoadPic.Callback callback = new AsyncLoadPic.Callback() {

		@Override
		public void response(Bitmap bitmap) {
			MyApplication.bitmap = bitmap;
		}
	};
	/**
	 * flag becomes true once the BASE_DATA reply is handled; LOCAE_ERROR opens the login screen
	 * only after that.
	 */
	private boolean flag = false;
	/**
	 * isfi is set true for every message and back to false while handling BASE_DATA.
	 */
	private boolean isfi = false;
	private Map<String, Integer> city_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.login_register_home);
		location_city = "";
		city_list = new HashMap<String, Integer>();
		MyApplication.getInstance().setIslogin(false);
		// The city request, the location request and the base data request run independently, so
		// their results can arrive in any order. location_city stays "" until a fix with a city
		// arrives.
		getCitys();
		locationcity();
		lr_login = (LinearLayout) findViewById(R.id.lr_login);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// 获取jpush注册ID
		JPushInterface.getRegistrationID(this);
		GetUrlPostData.getUrlData(LoginRegisterHomeActivity.this, handler,
				"http://api.example:12015/app/nm/sys/data", "", BASE_DATA);
	}

	private void locationcity() {
		// 初始化定位
		mlocationClient = new AMapLocationClient(this);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 means success. Any other code is logged, and the client keeps running
			// at its interval.
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息
				amapLocation.getLocationType();// 获取当前定位结果来源
				amapLocation.getLatitude();// 获取纬度
				amapLocation.getLongitude();// 获取经度
				amapLocation.getAccuracy();// 获取精度信息
				amapLocation.getCity();
				amapLocation.getProvince();
				// An empty city keeps the previous value, so once set, location_city never goes
				// back to "".
				if (!TextUtils.isEmpty(amapLocation.getCity()))
					location_city = amapLocation.getCity();
				Log.i(LTAG, "城市1" + location_city + "城市2"
						+ amapLocation.getProvince());
				// The client is released and nulled here, so onDestroy does not stop it a second
				// time.
				if (mlocationClient != null) {
					mlocationClient.stopLocation();
					mlocationClient.onDestroy();
					mlocationClient = null;
				}
			} else {
				// 显示错误信息
				Log.e("AmapError",
						"location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
			mlocationClient = null;
		}
		super.onDestroy();
	}

	/**
	 * 基础数据与自动登录请求回调
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Overriding dispatchMessage instead of handleMessage sends every message through this
		// switch and skips the default routing to posted Runnables and handleMessage.
		@Override
		public void dispatchMessage(android.os.Message msg) {
			isfi = true;
			switch (msg.what) {
			case LOGIN:
				String result = (String) msg.obj;
				JSONObject json = JSONObject.parseObject(result);
				// data parses the same reply text as json, so both give the same fields.
				JSONObject data = JSONObject.parseObject(msg.obj.toString());
				String uuid = data.getString("uuid");
				SharedPreferences.Editor e = sp.edit();
				e.putString("name", json.getString("name"));
				e.putString("headPic", json.getString("headPic"));
				e.putString("userPhone", json.getString("phone"));
				e.putString("city", json.getString("city"));
				e.putBoolean("isLogin", true);
				e.putString("uuid", uuid);
				e.commit();
				// The phone is read back from preferences after commit, so it is the value just
				// saved. The characters from index 7 name the address database, so "12345678901"
				// gives "8901.db".
				String phone = sp.getString("userPhone", "");
				String addName = phone.substring(7, phone.length());
				MyApplication myapp = MyApplication.getInstance();
				myapp.setAddressDb(addName + ".db");
				myapp.setRegister_cityId((data
						.getInteger("cityId")));
				myapp.setRegister_cityName(data
						.getString("city"));

				// 存储偏好中的数据
				Constant.phone = sp.getString("userPhone", "");
				// userPassword is not written here. It holds whatever an earlier manual login in
				// LoginActivity stored, or "" if there was none.
				Constant.password = sp.getString("userPassword", "");
				// If the activity is already finishing, getAd is skipped, so no ad request or
				// screen switch follows.
				if (!isFinishing())
					// 登陆成功加载广告页面
					getAd();
				break;
			case LOCAE_ERROR:
				Log.i("进入LOCAE_ERROR", "---------");
				// Before the base data has arrived, this case does nothing.
				if (flag) {
					Intent intent = new Intent(LoginRegisterHomeActivity.this,
							MessageLoginActivity.class);
					intent.putExtra("href", href);
					intent.putExtra("location_city", location_city);
					startActivity(intent);
				}
				break;
			case 2457:
				Log.i("进入0x009", "---------");
				SharedPreferences.Editor editor = sp.edit();
				// Only isLogin is reset and the saved uuid stays, so the next launch tries
				// automatic login again with the same uuid.
				editor.putBoolean("isLogin", false);
				editor.commit();
				Intent intent = new Intent(LoginRegisterHomeActivity.this,
						MessageLoginActivity.class);
				intent.putExtra("href", href);
				intent.putExtra("location_city", location_city);
				startActivity(intent);
				break;
			case BASE_DATA:
				isfi = false;
				flag = true;
				String datastring = (String) msg.obj;
				// An empty body shows a toast and leaves BaseData unset, but the login decision
				// below still runs.
				if (datastring.equals("") || datastring == null) {
					Log.i(LTAG, "数据加载失败，请检查网络");
					Toast.makeText(LoginRegisterHomeActivity.this,
							"基础数据加载失败，请检查网络", 0).show();
				} else {
					MyApplication.getInstance().setBd(
							JSONObject.parseObject(datastring, BaseData.class));
					Log.i(LTAG, datastring);
				}
				// A missing or empty uuid sends the user to MessageLoginActivity instead of trying
				// automatic login.
				if (sp.getString("uuid", "") == null
						|| sp.getString("uuid", "").equals("")) {
					Log.i("进入BASE_DATA", "---------");
					Intent intent1 = new Intent(LoginRegisterHomeActivity.this,
							MessageLoginActivity.class);
					intent1.putExtra("href", href);
					intent1.putExtra("location_city", location_city);
					startActivity(intent1);
				} else {
					// waitad reads this flag after the ad response: false opens the ad page, true
					// opens MainActivity.
					MyApplication.getInstance().setIslogin(false);
					GetUrlPostData.getUrlData(
							LoginRegisterHomeActivity.this, handler,
							"http://api.example:12015/app/nm/login/loginUT", loginParam(),
							LOGIN);
				}
				break;
			default:
				break;
			}
		}
	};

	public void getCitys(){
		WaitingDataFromRemote post = new WaitingDataFromRemote (this, new OnResponseResultListener() {

			@Override
			public void onResponseReceived(String result) {
				JSONObject json = JSONObject.parseObject(result);
				Log.i(LTAG, result);
				// success 0 fills the city map. Any other value shows the server's msg as a toast.
				int success = json.getIntValue("success");
				if(success == 0){
					CityBean cb = JSONObject.parseObject(result, CityBean.class);
					// Each area name maps to its id, and a repeated name keeps the id of its last
					// occurrence. The finished map is then handed to MyApplication.
					for(int i = 0; i < cb.getArea().size(); i++){
						city_list.put(((CityBean2) cb.getArea().get(i)).getArea(), ((CityBean2) cb.getArea().get(i)).getId());
					}
					MyApplication.getInstance().setCity_list(city_list);
				}else{
					Toast.makeText(LoginRegisterHomeActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		JSONObject param = new JSONObject();
		post.execute("http://api.example:12015/app/nm/sys/getCitys",param.toJSONString());
	}
	
	/**
	 * 生成登录需要的json数据包
	 */
	public String loginParam() {
		JSONObject param = new JSONObject();
		// The only login field is the saved uuid, "" if none. BASE_DATA posts this body only when
		// the uuid is non-empty.
		param.put("uuid", sp.getString("uuid", ""));
		Log.i("---------", sp.getString("uuid", ""));
		return param.toJSONString();
	}

	private void getAd() {
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG,
								"-----splash获取----" + result);
						// A reply that fails to parse is printed and ignored, and waitad still
						// runs, so the screen switch happens with or without an ad.
						try {
							JSONObject json;
							json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");

							if (success == 0) {
								String uri = json.getString("path");
								href = json.getString("href");
								// The image loads asynchronously, and the static callback stores
								// it in MyApplication.bitmap.
								if (!TextUtils.isEmpty(uri)) {
									AsyncLoadPic.loadPic(uri, callback);
								}
							    Log.v(LTAG, "---------------------uri----------------"+uri);
							}

						} catch (Exception e) {
							e.printStackTrace();

						}
						waitad();

					}
				});

		dataFromRemote.execute("http://api.example:12015/app/nm/sys/getAd", adparam());
	}

	/**
	 * 广告json参数生成
	 * 
	 * @return
	 */
	public String adparam() {

		JSONObject param = new JSONObject();
		// The ad request carries only the saved phone number, or "" if none is saved.
		param.put("phone", sp.getString("userPhone", ""));
		return param.toJSONString();

	}

	private void waitad() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// 未登录状态跳转广告页面
				if(!MyApplication.getInstance().getIslogin()){
					Intent intent = new Intent(LoginRegisterHomeActivity.this, ad.class);
					intent.putExtra("href", href);
					startActivity(intent);
					finish();
				}else if(MyApplication.getInstance().getIslogin()){
					// 已登录状态跳转主页
					Intent intent = new Intent(LoginRegisterHomeActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}

			}
		};
		// The task fires once after 3000 ms on a Timer thread, and both of its branches finish
		// this activity.
		timer.schedule(task, 1000 * 3);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push is stopped each time the activity resumes.
		JPushInterface.stopPush(this.getApplicationContext());
	}

}
