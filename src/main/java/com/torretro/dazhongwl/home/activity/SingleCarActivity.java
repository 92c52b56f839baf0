/*
 * Runs the waiting screen shown after a ride order is placed. It puts a map with the user's live
 * location on screen, runs a once-per-second counter, and listens for push broadcasts. The counter
 * thread and the broadcast receiver never touch views directly. They post messages to one
 * main-thread Handler, which updates the count and timer text, stores the order status from the
 * server, or moves on to the order details screen when a driver accepts. When the time limit
 * passes, the order status is requested and a popup offers to resend, switch between taxi and
 * private car, or cancel. The later button handlers branch on the stored status field, and the
 * b_showpop flag keeps that popup from appearing more than once.
 */
package com.torretro.dazhongwl.home.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import brarolin.dz.business.common.model.GetCarGps2;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.mobileanalytics.VmaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's location source, so the map calls activate and deactivate, and location fixes
 * flow through onLocationChanged.
 */
public class SingleCarActivity extends BaseActivity implements
		LocationSource, AMapLocationListener {

	private final static String LTAG = SingleCarActivity.class.getSimpleName();

	/**
	 * Message codes for the shared handler. Each message type has its own distinct value so the
	 * switch in handleMessage can tell them apart.
	 */
	private static final int CARNUM = 0x10;
	private static final int CARTIME = 0x20;
	private MyApplication myApp;
	private SharedPreferences sp;// 存用户手机号

	private MapView mapView;
	private AMap aMap;
	public ImageView sc_cancel;// 头部的取消按钮
	private Button sc_resend;// 重新发单
	private Button sc_tallphone;// 切换车型
	private Button sc_exit;// 取消订单，退出
	public ImageView sc_img;
	public TextView sc_carNum;// 已通知车辆数量
	public TextView sc_outTime;// 计时与超时提示
	private RelativeLayout sc_display;

	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	MyLocationStyle myLocationStyle = new MyLocationStyle();

	private List<GetCarGps2> cars = null;
	private Marker marker;

	/**
	 * Cleared once a push reports a nonzero car count. While it stays true, onLocationChanged
	 * keeps copying the camera target into lat and lon.
	 */
	private boolean b_getGps = true;// 是否需要拿GPS 默认需要
	/**
	 * Guards the timeout popup so it is shown only once. The dialog's negative button, a failed
	 * cancel and a resend set it back to true.
	 */
	private boolean b_showpop = true;// 是否弹窗

	private int businessType;// 业务类型：0 出租车，1 专车

	private AlertDialog.Builder dialog = null;

	/**
	 * Read from the intent extra "now". The value 900 selects the "0 cars" starting text, and the
	 * value 90 enables push count updates and the popup branch of CANCEL.
	 */
	private int now;
	// 是否取消呼叫
	private boolean iscancel = false;

	/**
	 * Starts at 10000, which matches neither 0 nor 1. Until a status reply arrives, the dialog and
	 * popup buttons that branch on this field do nothing beyond closing.
	 */
	private Integer get_OrdersStatus = 10000;

	private static final int GetOrdersStatus = 1;

	private static final int CANCEL = 0x40;
	private static final int DINGDAN = 0x30;
	/**
	 * 0 marks a real-time order and 2 marks an appointment. These values choose the time limit and
	 * the target screen when switching car type.
	 */
	private int orderType;
	private String orderId;

	/**
	 * Milliseconds from now until the booked use time, set only for appointments. It picks the
	 * 180- or 270-second limit.
	 */
	private long poortime;

	/**
	 * Tick count written by the timer thread. Each new run of the thread resets it to 0.
	 */
	private int i;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		initActionBar(R.drawable.left_arrow, "", "约车");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.single_car_activity);

		// init looks up the text views that the handler writes to, so it has to run before the
		// timer thread starts posting ticks.
		init(savedInstanceState);

		toStartTimeThread();

		listener();
	}

	TimeThread threadTime;

	/**
	 * tt is elapsed seconds and miao is the limit. Example: tt=75, miao=120 shows "01:15". tt=121
	 * is past the limit, so it stops the timer, requests the status and shows the popup. tt equal
	 * to miao still shows the counter.
	 */
	public void timeclick(int tt, int miao) {
		if (tt > miao) {
			if (businessType == 0) {
				sc_carNum.setVisibility(View.GONE);
				sc_outTime.setText("出租车已经被抢光啦");
			} else if (businessType == 1) {
				sc_carNum.setVisibility(View.GONE);
				sc_outTime.setText("专车已经被抢光啦");
			}
			// Stops the ticks so this timeout branch is not entered again on the next second.
			stoptimethread();
			
			if (b_showpop) {
				// The status request is asynchronous, so the popup appears before get_OrdersStatus
				// is updated. Its buttons read the field only when clicked.
				GetOrdersStatus();
				showAnnexPopwindow();
				b_showpop = false;
			}
		} else {
			// Splits seconds into minutes and seconds, zero-padded to two digits each.
			int ttmin = tt / 60;
			int ttse = tt % 60;
			String ttmins = ttmin + "";
			String ttses = ttse + "";
			if (ttmin < 10) {
				ttmins = "0" + ttmins;
			}
			if (ttse < 10) {
				ttses = "0" + ttses;
			}
			sc_outTime.setText("正在为您安排附近车辆" + "   " + "计时:" + ttmins + ":"
					+ ttses);
		}

	}

	@SuppressWarnings("deprecation")
	private void init(Bundle savedInstanceState) {
		myApp = (MyApplication) getApplication();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		receiver = new MsgReceiver();

		registerBoradcastReceiver();
		
		sc_display = (RelativeLayout) findViewById(R.id.sc_display);

		mapView = (MapView) findViewById(R.id.map);
		// The map view needs the saved state here. The lifecycle methods below forward resume,
		// pause and destroy to it in the same way.
		mapView.onCreate(savedInstanceState);

		orderType = getIntent().getIntExtra("orderType", 0);
		orderId = getIntent().getStringExtra("orderId");

		// Only appointments carry a "time" extra. Example: a booking two hours ahead gives
		// poortime of about 7,200,000 ms, which is above one hour, so the limit becomes 270
		// seconds.
		if (orderType == 2) {
			String usetime = getIntent().getStringExtra("time");
			Log.i(LTAG, "usetime" + usetime);
			long l = MyDateUtils.parseToMillis(usetime);
			Log.i(LTAG, "l" + l);
			poortime = l - System.currentTimeMillis();
		}

		sc_cancel = (ImageView) findViewById(R.id.sc_cancel);
		sc_img = (ImageView) findViewById(R.id.sc_img);
		sc_carNum = (TextView) findViewById(R.id.sc_carNum);
		sc_outTime = (TextView) findViewById(R.id.sc_outTime);

		businessType = getIntent().getIntExtra("businessType", 0);

		now = getIntent().getIntExtra("now", 0);
		if (now == 900) {
			if (businessType == 0) {
				sc_carNum.setText("已通知0辆出租车");
			} else {
				sc_carNum.setText("已通知0辆专车");
			}
		} else {
			if (businessType == 0) {
				sc_carNum.setText("已通知出租车");
			} else {
				sc_carNum.setText("已通知专车");
			}
		}

		// On first creation the map is fetched and given the locate mode in setUpMap.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		// Hides the accuracy circle with a transparent fill and a zero-width stroke.
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);
		myLocationStyle.strokeColor(Color.WHITE);
		myLocationStyle.strokeWidth(0.0f);
		aMap.setMyLocationStyle(myLocationStyle);

		// Registering this activity makes the map call activate, which starts the location client.
		aMap.setLocationSource(this);

		aMap.getUiSettings().setMyLocationButtonEnabled(true);

		aMap.getUiSettings().setScaleControlsEnabled(true);

		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.direction));

		aMap.setMyLocationEnabled(true);

		// Fixed starting view at zoom 16, used until the first location fix arrives.
		LatLng center = new LatLng(31.209851, 121.430636);

		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
	}

	private void setUpMap() {
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true); // 可触发定位并显示当前位置
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

	}


	/**
	 * Handles the header cancel icon and the cancel-order view. It suppresses the timeout popup,
	 * fires a status query, then asks for confirmation.
	 */
	public void single(View v) {
		switch (v.getId()) {
		case R.id.sc_cancel:
		case R.id.sc_cancelOrder:
			// The analytics event is sent only when the application flag getIsbb is true.
			if (myApp.getIsbb()) {
				// 统计：点击取消订单
				VmaAgent.onEvent(this, "searchcar_cancel");
			}
			b_showpop = false;
			GetOrdersStatus();
			isCancel();
			break;
		}
	}

	/**
	 * Sends a cancel request holding a one-element orderIds list, the stored user phone (empty
	 * string if none) and type 1. A reply with success "0" or "4" returns result 200 and closes
	 * the screen. Any other reply re-arms the popup and shows the server's msg.
	 */
	public void cancelData() {
		WaitingDataFromRemote post = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						Log.i(LTAG, "cancle--result==" + result);
						String success = json.getString("success");
						if (success.equals("0") || success.equals("4")) {
							Intent d = new Intent();
							d.putExtra("single", 200);
							setResult(200, d);
							finish();
						} else {
							b_showpop = true;
							toast(json.getString("msg"));
						}
					}
				});
		JSONObject json = new JSONObject();
		List<String> orderIds = new ArrayList<String>();
		orderIds.add(orderId);
		Log.i(LTAG, "cancle--orderId--" + getIntent().getStringExtra("orderId"));
		json.put("orderIds", orderIds);
		json.put("phone", sp.getString("userPhone", ""));
		json.put("type", 1);
		Log.i(LTAG, json.toJSONString());
		post.execute("http://api.example:12015/ck/m/order/cancel", json.toJSONString());
	}
	

	/**
	 * Asynchronous. The reply reaches the handler under the GetOrdersStatus code, where the status
	 * field is stored.
	 */
	public void GetOrdersStatus() {
		GetUrlPostData.getUrlData(this, handler,
				"http://api.example:12015/ck/m/order/getOrderStatus", GetOrdersStatusParam(), GetOrdersStatus);
	}

	public String GetOrdersStatusParam() {
		JSONObject param = new JSONObject();
		param.put("orderId", orderId);
		return param.toJSONString();
	}

	/**
	 * The inherited left view behaves the same as the back key.
	 */
	private void listener() {
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetOrdersStatus();
				isCancel();
			}
		});

	}


	/**
	 * Does not call super, so back never leaves the screen directly. It goes through the status
	 * query and the confirmation dialog instead.
	 */
	@Override
	public void onBackPressed() {
		GetOrdersStatus();
		isCancel();
	}

	/**
	 * On confirm, status 0 cancels the order and status 1 shows the driver-accepted dialog. Any
	 * other value, including the initial 10000 when no reply has arrived yet, does nothing.
	 */
	public void isCancel() {
		dialog = new AlertDialog.Builder(this);
		dialog.setMessage("正在努力为您寻车，现在返回将会导致此订单被取消，是否确认？");
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (get_OrdersStatus == 0) {
					Log.i(LTAG, "确认取消订单");
					cancelData();
				} else if (get_OrdersStatus == 1) {
					dialog.dismiss();
					showyetOrder();
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				b_showpop = true;
			}
		});
		dialog.create().show();
	}

	/**
	 * Asks the server to resend the order with the intent's orderId. On success 0 it starts a new
	 * timer thread, whose run resets the tick count to 0. This only happens if the old thread was
	 * already stopped, which the timeout path does.
	 */
	public void postAgain() {
		WaitingDataFromRemote post = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						Log.i(LTAG, "re--" + result);
						int success = json.getIntValue("success");
						if (success == 0) {
							toStartTimeThread();
						} else {
							toast(json.getString("msg"));
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("id", getIntent().getStringExtra("orderId"));
		post.execute("http://api.example:12015/ck/m/order/repeat", json.toJSONString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer, releases the map and location client, and unregisters the receiver that
		// init registered.
		super.onDestroy();
		stoptimethread();
		mapView.onDestroy();
		deactivate();
		unregisterBoradcastReceiver();
	}

	/**
	 * 开启计时线程
	 */
	// 叫车线程
	public void toStartTimeThread() {
		// The null check keeps a second counter thread from starting while one is running.
		if (threadTime == null) {
			threadTime = new TimeThread();
			Thread thread = new Thread(threadTime);
			thread.start();
		}
	}

	// 叫车【停止】线程
	public void stoptimethread() {
		// The thread sees the cleared flag after its current sleep and exits without posting.
		// Nulling the field lets toStartTimeThread create a new one.
		if (threadTime != null) {
			threadTime.stopThread();
			threadTime = null;
		}
	}

	/**
	 * Camera target coordinates, sent by getCarGps as the search centre.
	 */
	private double lat, lon;

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only fixes with error code 0 are passed to the map's listener. After that, the camera
		// target is copied while b_getGps is still true.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);
				if (lat != aMap.getCameraPosition().target.latitude
						|| lon != aMap.getCameraPosition().target.longitude) {
					if (b_getGps) {
						lat = aMap.getCameraPosition().target.latitude;
						lon = aMap.getCameraPosition().target.longitude;
					}
				}
			}
		}

	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(1000);// 定位间隔1秒
			mLocationOption.setGpsFirst(true);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// Stopping and destroying the client, then nulling it, lets a later activate build a fresh
		// one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * Inflates the bottom popup. Each of its buttons first dismisses it and then branches on the
	 * status last stored by the handler.
	 */
	private void showAnnexPopwindow() {// 超时或无车时的弹窗
		View view = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.photo_choose_dialog, null); // 显示指定布局
		final PopupWindow window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		sc_resend = (Button) view.findViewById(R.id.sc_resend);
		sc_tallphone = (Button) view.findViewById(R.id.sc_tallphone);
		sc_exit = (Button) view.findViewById(R.id.sc_exit);

		TextView tv_visi = (TextView) view.findViewById(R.id.textview_visi);
		// For a taxi order, the switch button is relabelled to offer a private car and the extra
		// text view is shown. Otherwise the layout's own label is kept.
		if (businessType == 0) {
			sc_tallphone.setText("选择专车");
			tv_visi.setVisibility(View.VISIBLE);
		} else {
			sc_tallphone.setVisibility(View.VISIBLE);
			tv_visi.setVisibility(View.GONE);
		}

		sc_resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 需求描述：向后台发起发单请求
				if (myApp.getIsbb()) {
					// 统计：订单重发
					VmaAgent.onEvent(SingleCarActivity.this, "postagain");
				}
				window.dismiss();
				if (get_OrdersStatus == 0) {
					postAgain();
				} else if (get_OrdersStatus == 1) {
					showyetOrder();
				}
				// Re-arms the popup so the next timeout can show it again.
				b_showpop = true;
			}
		});
		sc_tallphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					window.dismiss();
					Log.i("---SingleCarActivity--", "--intent---businessType---"
							+ businessType);
					// Covers the four pairings of businessType 0/1 with orderType 0/2. Each one
					// flips the application-wide business type and copies the addresses and
					// coordinates from this intent, with coordinates defaulting to 0. It then
					// opens the real-time or appointment screen. Other pairings do nothing after
					// the popup closes.
					if (get_OrdersStatus == 0) {
						if (businessType == 0 && orderType == 0) {// 当前实时出租车
							// 需求描述：点击进入实时专车页面,将以前的一些参数传进来(businessType-->0&&1)
							// --------实时出租车-->实时专车----
							Log.i("---SingleCarActivity--",
									"businessType赋值1--跳转专车实时");
							myApp.setbusType(1);
							businessType = 1;
							String city = getIntent().getStringExtra("city");
							String startaddress = getIntent().getStringExtra(
									"startaddress");
							Double start_lon = getIntent().getDoubleExtra(
									"start_lon", 0);
							Double start_lat = getIntent().getDoubleExtra(
									"start_lat", 0);
							String stopaddress = getIntent().getStringExtra(
									"stopaddress");
							Double stop_lon = getIntent().getDoubleExtra(
									"stop_lon", 0);
							Double stop_lat = getIntent().getDoubleExtra(
									"stop_lat", 0);
							Intent intent = new Intent(SingleCarActivity.this,
									NowCarActivity.class);
							intent.putExtra("businessType", businessType);
							intent.putExtra("city", city);
							intent.putExtra("startaddress", startaddress);
							intent.putExtra("start_lon", start_lon);
							intent.putExtra("start_lat", start_lat);
							intent.putExtra("stopaddress", stopaddress);
							intent.putExtra("stop_lon", stop_lon);
							intent.putExtra("stop_lat", stop_lat);
							startActivity(intent);
							AppActivityManager.getAppManager().finishActivity();
						} else if (businessType == 0 && orderType == 2) {// 当前出租车预约
							// 需求描述：点击进入专车预约页面,将以前的一些参数传进来(businessType-->0&&1)
							// --------出租车预约-->转为专车预约----
							Log.i("---SingleCarActivity--",
									"businessType赋值1--跳转专车预约");
							myApp.setbusType(1);
							businessType = 1;
							String city = getIntent().getStringExtra("city");
							String time = getIntent().getStringExtra("time");
							String startaddress = getIntent().getStringExtra(
									"startaddress");
							Double start_lon = getIntent().getDoubleExtra(
									"start_lon", 0);
							Double start_lat = getIntent().getDoubleExtra(
									"start_lat", 0);
							String stopaddress = getIntent().getStringExtra(
									"stopaddress");
							Double stop_lon = getIntent().getDoubleExtra(
									"stop_lon", 0);
							Double stop_lat = getIntent().getDoubleExtra(
									"stop_lat", 0);
							Intent intent = new Intent(SingleCarActivity.this,
									AppointmentActivity.class);
							intent.putExtra("businessType", businessType);
							intent.putExtra("city", city);
							intent.putExtra("time", time);
							intent.putExtra("startaddress", startaddress);
							intent.putExtra("start_lon", start_lon);
							intent.putExtra("start_lat", start_lat);
							intent.putExtra("stopaddress", stopaddress);
							intent.putExtra("stop_lon", stop_lon);
							intent.putExtra("stop_lat", stop_lat);
							startActivity(intent);
							AppActivityManager.getAppManager().finishActivity();
						} else if (businessType == 1 && orderType == 0) {// 当前【实时】专车
							// 需求描述：点击进入实时出租车页面,将以前的一些参数传进来(businessType-->0和1)
							// --------实时专车-->实时出租车----
							Log.i("---SingleCarActivity--",
									"businessType赋值0--跳转出租实时");
							myApp.setbusType(0);
							businessType = 0;
							String city = getIntent().getStringExtra("city");
							String startaddress = getIntent().getStringExtra(
									"startaddress");
							Double start_lon = getIntent().getDoubleExtra(
									"start_lon", 0);
							Double start_lat = getIntent().getDoubleExtra(
									"start_lat", 0);
							String stopaddress = getIntent().getStringExtra(
									"stopaddress");
							Double stop_lon = getIntent().getDoubleExtra(
									"stop_lon", 0);
							Double stop_lat = getIntent().getDoubleExtra(
									"stop_lat", 0);
							Intent intent = new Intent(SingleCarActivity.this,
									NowCarActivity.class);
							intent.putExtra("businessType", businessType);
							intent.putExtra("city", city);
							intent.putExtra("startaddress", startaddress);
							intent.putExtra("start_lon", start_lon);
							intent.putExtra("start_lat", start_lat);
							intent.putExtra("stopaddress", stopaddress);
							intent.putExtra("stop_lon", stop_lon);
							intent.putExtra("stop_lat", stop_lat);
							startActivity(intent);
							AppActivityManager.getAppManager().finishActivity();
						} else if (businessType == 1 && orderType == 2) {// 当前专车【预约】
							// 需求描述：点击进入预约出租车页面,将以前的一些参数传进来(businessType-->0和1)
							// --------专车预约-->转为出租车预约----
							Log.i("---SingleCarActivity--",
									"businessType赋值0--跳转出租预约");
							myApp.setbusType(0);
							businessType = 0;
							String city = getIntent().getStringExtra("city");
							String time = getIntent().getStringExtra("time");
							String startaddress = getIntent().getStringExtra(
									"startaddress");
							Double start_lon = getIntent().getDoubleExtra(
									"start_lon", 0);
							Double start_lat = getIntent().getDoubleExtra(
									"start_lat", 0);
							String stopaddress = getIntent().getStringExtra(
									"stopaddress");
							Double stop_lon = getIntent().getDoubleExtra(
									"stop_lon", 0);
							Double stop_lat = getIntent().getDoubleExtra(
									"stop_lat", 0);
							Intent intent = new Intent(SingleCarActivity.this,
									AppointmentActivity.class);
							intent.putExtra("businessType", businessType);
							intent.putExtra("city", city);
							intent.putExtra("time", time);
							intent.putExtra("startaddress", startaddress);
							intent.putExtra("start_lon", start_lon);
							intent.putExtra("start_lat", start_lat);
							intent.putExtra("stopaddress", stopaddress);
							intent.putExtra("stop_lon", stop_lon);
							intent.putExtra("stop_lat", stop_lat);
							startActivity(intent);
							AppActivityManager.getAppManager().finishActivity();
						}
					} else if (get_OrdersStatus == 1) {
						showyetOrder();
					}
				} catch (Exception e) {
					// Any exception here is only printed. The popup has already been dismissed.
					e.printStackTrace();
				}
			}
		});
		sc_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				if (get_OrdersStatus == 0) {
					cancelData();
				} else if (get_OrdersStatus == 1) {
					showyetOrder();
				}
			}
		});

		// Makes the popup focusable and anchors it to the bottom of the window.
		window.setFocusable(true);
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置显示位置
	}

	/**
	 * Opens order details with the order id and current business type and returns result 200, the
	 * same as the DINGDAN push path.
	 */
	public void showyetOrder() {
		AlertDialog.Builder dialog1 = null;
		dialog1 = new AlertDialog.Builder(this);
		dialog1.setMessage("司机已接单");
		dialog1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(SingleCarActivity.this,
						SingleCarDetailsActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("businessType", businessType);
				startActivity(intent);
				Intent d = new Intent();
				d.putExtra("single", 200);
				setResult(200, d);
				AppActivityManager.getAppManager().finishActivity();
			}
		});
		dialog1.show();
	}

	/**
	 * The businessType parameter shadows the field. The request asks for cars within a radius of
	 * 3000 around lat and lon. Taxi orders send carType 0, and other orders send "0;1;2".
	 */
	public void getCarGps(final int businessType) {
		WaitingDataFromRemote car = new WaitingDataFromRemote(
				new OnResponseResultListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onResponseReceived(String result) {
						Log.i(LTAG, "=======gps=======" + result);

						JSONObject ob = JSONObject.parseObject(result);
						int success = ob.getIntValue("success");
						if (success == 0) {
							GetCarGps car = JSONObject.parseObject(result,
									GetCarGps.class);
							// A new list is built for each reply. A null car list gives an empty
							// list, so no markers are added.
							cars = new ArrayList<GetCarGps2>();
							if (car.getCars() != null) {
								cars.addAll(car.getCars());
							}

							// Removes the marker held in the field, which is the one added last by
							// the previous reply.
							if (marker != null) {
								marker.remove();
							}

							for (int i = 0; i < cars.size(); i++) {
								MarkerOptions mOptions = new MarkerOptions();
								// Marker平贴地图
								mOptions.setFlat(true);
								// 设置Marker的锚点
								mOptions.anchor(0.5f, 0.5f);
								// 设置Marker的位置
								mOptions.position(new LatLng(cars.get(i)
										.getLat(), cars.get(i).getLon()));

								// The icon depends on the business type: a taxi image for 0 and a
								// car image otherwise. The title is the car number.
								if (businessType == 0) {
									mOptions.icon(BitmapDescriptorFactory
											.fromBitmap(BitmapFactory
													.decodeResource(
															getResources(),
															R.drawable.taxi)));
								} else {
									mOptions.icon(BitmapDescriptorFactory
											.fromBitmap(BitmapFactory
													.decodeResource(
															getResources(),
															R.drawable.car_app)));
								}
								// 设置Marker的标题（不设置就没窗口）
								mOptions.title(cars.get(i).getCarNum());

								// 将Marker添加到地图上
								marker = aMap.addMarker(mOptions);

							}

						}

					}
				});

		JSONObject json = new JSONObject();
		json.put("businessType", businessType);
		if (businessType == 0) {// 出租车
			json.put("carType", 0);
		} else {// 专车，发0;1;2
			json.put("carType", "0;1;2");
		}
		json.put("lat", lat);
		json.put("lon", lon);
		json.put("userType", "0,1,2");
		json.put("radius", 3000);
		// Uses the in-use city when it is set and non-empty. Otherwise it falls back to the
		// registered city and its id.
		if (myApp.getUse_cityName() == null
				|| myApp.getUse_cityName().equals("")) {
			json.put("city", myApp.getRegister_cityName());
			json.put("cityId", myApp.getRegister_cityId());
		} else {
			json.put("city", myApp.getUse_cityName());
			json.put("cityId", myApp.getUse_cityId());
		}

		Log.i(LTAG, "josn--" + json);
		car.execute("http://api.example:12015/ck/m/cargps/getCarGps", json.toJSONString());
	}

	private MsgReceiver receiver;

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The filter matches exactly this one action string, which onReceive checks again.
		myIntentFilter.addAction("com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION");
		// 注册广播
		registerReceiver(receiver, myIntentFilter);
	}

	// 取消注册广播
	public void unregisterBoradcastReceiver() {
		unregisterReceiver(receiver);
	}

	/**
	 * 自定义消息接收广播器
	 */
	class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION")) {
				try {
					String message = intent.getExtras().getString("extras");
					JSONObject data = JSON.parseObject(message);
					String type, orderId;

					type = data.getString("type");
					orderId = data.getString("orderId");
					// Built for every broadcast but sent only in the "ok" and "sendNum" branches.
					Message msg = new Message();
					if (data.getString("type").equals("canceledOrder")) {
						// 订单被取消
						toast("司机已取消订单");
					} else if (type.equals("ok")) {
						// 司机已接单
						msg.obj = orderId;
						msg.what = DINGDAN;
						handler.sendMessage(msg);
					} else if (type.equals("sendNum")) {
						// 当前数量
						if (now == 90) {
							msg.what = CARNUM;
							msg.obj = data.getInteger("num");
							handler.sendMessage(msg);
						}
					} else if (type.equals("noCarService")) {
						// 无车服务
					} else if (type.equals("finishedOrder")) {
						// 订单已结束
					} else if (type.equals("needPay")) {
						// 需要支付
					} else if (type.equals("orderEnd")) {
						// 订单完成
					} else if (type.equals("no_car")) {
						// 无车
					} else if (type.equals("startTaximeter")) {
						// 开始计费
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 计时线程，每秒发送一次计时消息
	 */
	class TimeThread implements Runnable {
		/**
		 * volatile so that a stop written on the main thread is seen by the timer thread.
		 */
		volatile boolean flag = true;

		@Override
		public void run() {
			i = 0;
			while (flag) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!flag) {
					break;
				}
				i++;
				Message msg = new Message();
				msg.what = CARTIME;
				msg.obj = i;
				if (!(i == 0) && i < 272) {// 272秒内发送计时
					handler.sendMessage(msg);
				}
				
			}
		}

		/**
		 * Sets the flag back to true. This only matters if run's loop has not yet ended.
		 */
		public void adapterThread() {
			Log.v(LTAG, "继续线程");
			flag = true;
		}

		public void stopThread() {
			flag = false;
		}
	}

	/**
	 * Created without a looper argument while the activity is being constructed, so it runs on the
	 * main thread. That is why the timer thread and the receiver post here instead of touching
	 * views themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CARNUM:
				// Count messages are ignored once iscancel is set. A nonzero count freezes the
				// coordinates used for car search.
				if (!iscancel) {
					int num = (Integer) msg.obj;
					if (num != 0) {
						b_getGps = false;
					}
					if (businessType == 0) {
						sc_carNum.setText("已通知" + num + "辆出租车");
					} else {
						sc_carNum.setText("已通知" + num + "辆专车");
					}
					// 通知数为0时显示无车
					if (num == 0) {
						// A zero count shows this text and stops the timer. The CARTIME case
						// checks for this same text and skips its updates.
						sc_carNum.setText("未通知车辆");
						stoptimethread();
					}
				}
				;
				break;
			case CARTIME:
				// Limits are 120 seconds for real-time orders. Appointments get 180 seconds when
				// poortime is at most 3,600,000 ms (one hour) and 270 seconds otherwise. Example:
				// a booking 30 minutes ahead gets 180.
				if (!sc_carNum.getText().equals("未通知车辆")) {
					int tt = (Integer) msg.obj;
					if (orderType == 0) {
						timeclick(tt, 120);
					} else if (orderType == 2) {
						if (poortime <= 3600000) {
							timeclick(tt, 180);
						} else {
							timeclick(tt, 270);
						}
					}
				}
				;
				break;
			case GetOrdersStatus:
				String json = (String) msg.obj;
				Log.i(LTAG, json);
				JSONObject ob = JSONObject.parseObject(json);
				// Stores the server's status. The values 0 and 1 are the ones the buttons act on.
				get_OrdersStatus = ob.getInteger("status");
				break;
			case DINGDAN:
				String orderId = (String) msg.obj;
				String intentOrderId = getIntent()
						.getStringExtra("orderId");
				// Pushes for other orders are ignored. Only a match with this screen's orderId
				// opens the details.
				if (orderId.equals(intentOrderId)) {
					Intent intent = new Intent(SingleCarActivity.this,
							SingleCarDetailsActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("businessType", businessType);
					startActivity(intent);
					Intent d = new Intent();
					d.putExtra("single", 200);
					setResult(200, d);
					AppActivityManager.getAppManager().finishActivity();
				}
				break;
			case CANCEL:
				/** now为90时停止计时并弹出无车选项，否则直接返回 */
				if (now == 90) {
					stoptimethread();
					if (b_showpop) {
						showAnnexPopwindow();
						b_showpop = false;
					}
					iscancel = true;
				} else {
					// 直接返回
					Intent in = new Intent();
					in.putExtra("single", 200);
					setResult(200, in);
					AppActivityManager.getAppManager().finishActivity();
				}
				break;
			}
		}
	};

}
