/*
 * Shows a live screen for one booked ride. It loads order and driver details from the server and
 * tracks the user's own position through the AMap location client. Every 15 seconds it polls the
 * car's GPS position, draws a car marker and estimates the distance and time between user and car.
 * Network replies, timer ticks and push broadcasts end up as Handler messages or callbacks on the
 * main thread, where they update views, stop the polling Timer and open payment, cancel-reason or
 * order-detail screens. The Timer lives between onStart and onStop, and the broadcast receiver
 * between init and onDestroy. A share button fetches an AMap location share URL and sends it to
 * WeChat.
 */
package com.torretro.dazhongwl.home.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonSharePoint;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.share.ShareSearch;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.slidingmenu.activity.OrderDetailActivity;
import com.torretro.dazhongwl.slidingmenu.activity.driverImformationActivity;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.mobileanalytics.VmaAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class SingleCarDetailsActivity extends BaseActivity implements LocationSource,AMapLocationListener{
	/**
	 * stop_lat/stop_lon hold the car's last reported position from the GPS poll, and
	 * start_lat/start_lon hold the user's own fix from onLocationChanged; each stays 0.0 until its
	 * first update.
	 */
	private double stop_lat=0.0;
	private double stop_lon=0.0;
	private double start_lat=0.0;
	private double  start_lon=0.0;
	/**
	 * distance is in metres from AMapUtils, duration is minutes derived from it, and distanceKm
	 * and durationMin are those values rounded to one decimal.
	 */
	private float distance;
	private float duration;
	private float distanceKm;
	private float durationMin;
	private LocationSource.OnLocationChangedListener mListener;
	private MapView mapView;
	private AMap aMap;
	private TextView tv_name,tv_num,yysj;
	private RoundImageView drivericon;
	/**
	 * Driver phone from the getInfo reply; it is sent in each GPS poll and dialled by the call
	 * button, which does nothing while it is null or empty.
	 */
	private	String carUserPhone=null;
	private 	 WaitingDataFromRemote dataFromRemote;
	private RelativeLayout reward;
	private DriveRouteResult driveRouteResult;
	private ShareSearch mShareSearch;
	private String mylocation;
	private SharedPreferences sp;
	
	
	private IWXAPI wxApi;
	private boolean sIsWXAppInstalledAndSupported;
	private DetailsReceiver receiver;
	private Button sd_cancelOrder;
	private String endPlace;
	private String startPlace;
	/**
	 * Read from the launching intent with default 0; it selects the marker icon, the car picture
	 * path, the payment reply code and whether the cancel button gets hidden.
	 */
	private 	int businessType;
	/**
	 * Order status from the last getInfo reply, stored even when that reply is not successful;
	 * values above 7 make each timer tick clear the map.
	 */
	private 	int  status1;
	private Bitmap bitmap;
	/**
	 * Codes for handler messages: GetUrlPostData is given TAXIPAY or GETTOTAL as the code for its
	 * reply, DetailsReceiver sends CANCEL, FINISH and ORDERNEEDPAY, and the Timer sends getCarGps.
	 */
	private final static int CARNUM = 16; 
	private 	final static int CARTIME = 32; 
	private 	final static int CANCEL = 48; 
	private 	final static int FINISH = 64; 
	private 	final static int GETTOTAL = 80; 
	private 	final static int TAXIPAY = 96; 
	private 	final static int ORDERNEEDPAY = 112; 
	private 	final static int getCarGps = 128; 
	/**
	 * Order id from the launching intent; push messages are matched against it before they act.
	 */
	private  String orderId="";
	private static final String LTAG=SingleCarDetailsActivity.class.getSimpleName();
	private String info;
	private boolean needConfirm;
	private MyApplication myapp;
	private AlertDialog.Builder dialog = null;
	/**
	 * Runs on the main thread, so replies and timer ticks delivered here may touch views and start
	 * activities. Each path that leaves for payment cancels mTimer first, so no more GPS polls
	 * fire after this screen is left.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int status = -1;
			JSONObject json;
			switch (msg.what) {
				
			
			// Reply to getTotalPrice when businessType is not 0. With status 0, only businessType
			// 1 moves on to payment, and totalPrice is truncated to int, e.g. 23.8 becomes 23.
			case GETTOTAL:
				String result = (String) msg.obj;
				json = JSONObject.parseObject(result);
				status = json.getIntValue("status");
				Log.i("===GETTOTAL===","status"+status+"busniessType"+businessType);
				if(status==0){
					if(businessType==1){
						mTimer.cancel();
						Log.i("===GETTOTAL===", "2222222222");
						Intent intent = new Intent(SingleCarDetailsActivity.this,ConfirmPaymentActivity.class);
						intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
						intent.putExtra("totalprice",(int) (json.getDoubleValue("totalPrice")));
						intent.putExtra("type",type);
						Log.i(LTAG, "type=="+type+"--businessType"+businessType);
						startActivity(intent);
					}
				}else{
					toast("未到目的地或司机未确认支付金额");
				}
				break;
			// CANCEL and FINISH both stop polling, finish this activity and also ask
			// AppActivityManager to finish its current activity.
			case CANCEL:
				mTimer.cancel();
				finish();
				AppActivityManager.getAppManager().finishActivity();
				break;
			case FINISH:
				mTimer.cancel();
				finish();
				AppActivityManager.getAppManager().finishActivity();
				break;
			// Reply to getTotalPrice for businessType 0. The string field success must be "0"
			// before status is read: status 0 opens payment, 2 means the order is already done and
			// closes this screen, and any other value keeps the user here with a toast.
			case TAXIPAY:
				String str = (String) msg.obj;
				json = JSONObject.parseObject(str);
				status = json.getIntValue("status");
				if(json.getString("success").equals("0")){
					if(status==0){
						mTimer.cancel();
						Intent intent = new Intent(SingleCarDetailsActivity.this,ConfirmPaymentActivity.class);
						intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
						intent.putExtra("businessType",businessType);
						intent.putExtra("type",type);
						Log.i(LTAG, "type=="+type+"--businessType"+businessType);
						startActivity(intent);
					}else if(status==2){
						toast("该订单已完成");
						AppActivityManager.getAppManager().finishActivity(SingleCarDetailsActivity.this);
					}else{
						toast("未到目的地或司机未确认支付金额");
					}
				}else{
					
					toast(json.getString("msg"));
				}
				
				break;
			// Timer tick: refreshes the car position. When status1 exceeds 7, sethide then clears
			// the map and calls getCarGps once more, so in that state each tick sends two GPS
			// requests.
			case getCarGps:
				getCarGps();
				if(status1>7){
				sethide();
				if(businessType==1){
							sd_cancelOrder.setVisibility(View.GONE);
						}
				}else{
					Log.i(LTAG, "进去status小于等于7"+status);
				}
				break;
			
			// Shows the msg field of the JSON string carried in msg.obj.
			case 2457:
				String resu = (String) msg.obj;
			    json = JSONObject.parseObject(resu);
				toast(json.getString("msg"));
				break;
				
			// Sent by DetailsReceiver for an orderNeedPay push. msg.obj holds the boxed money
			// value, which is turned back into an int through its string form, with 0 when it is
			// absent. Both branches open payment with that total and the type from getData, then
			// close this screen.
			case ORDERNEEDPAY:
				mTimer.cancel();
				if (businessType == 1) {

					Intent intent = new Intent(SingleCarDetailsActivity.this,ConfirmPaymentActivity.class);
					intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
					intent.putExtra("totalprice",msg.obj != null ? Integer.parseInt(msg.obj.toString()) : 0);
					intent.putExtra("type", type);
					startActivity(intent);
					AppActivityManager.getAppManager().finishActivity(SingleCarDetailsActivity.this);
				} else {

					Intent intent = new Intent(SingleCarDetailsActivity.this,ConfirmPaymentActivity.class);
					intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
					intent.putExtra("totalprice",msg.obj != null ? Integer.parseInt(msg.obj.toString()) : 0);
					intent.putExtra("type", type);
					startActivity(intent);
					AppActivityManager.getAppManager().finishActivity(SingleCarDetailsActivity.this);
				}
				break;

			default:
				break;
			}
		}
	};
	MyLocationStyle myLocationStyle = new MyLocationStyle();
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Recreated in every onStart because a cancelled java.util.Timer cannot schedule new tasks.
	 */
	public Timer mTimer;
	/**
	 * Payment type 3 to 6, worked out in getData from businessType and orderType; it stays 0 until
	 * that reply arrives.
	 */
	private int type;
	/**
	 * Schedules a repeating task after a 1000 ms delay with a period of timersecond milliseconds.
	 * The task only posts getCarGps, so the real work runs on the main thread. mTimer must already
	 * exist when this is called.
	 */
	private void timerTask(final int timersecond){
		mTimer.schedule(new TimerTask() {
			@Override

			public void run() {
				handler.sendEmptyMessage(getCarGps);
				Log.i(LTAG, "进入TIMER"+timersecond);
			}
				},1000,timersecond);
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 initActionBar(R.drawable.left_arrow, "分享","示例应用");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_car_details);
		init(savedInstanceState);
		listener();
		initEvent();
	}
	
	/**
	 * Refreshes the car picture paths and starts a background download of the picture for this
	 * businessType, then requests the car's position. The reply sets stop_lat/stop_lon, recomputes
	 * the straight-line distance to the user and replaces the single car marker. The marker uses
	 * the downloaded bitmap when there is one and a bundled icon otherwise.
	 */
	public void getCarGps(){
		Log.v(LTAG, "进入获取司机位置方法");
		getCarGpsPicturepath();
		// The paths are read right after their request is sent, so they may still hold values from
		// an earlier reply, or null.
		if(car0_pic_path != null && car0_pic_path != "" || car1_pic_Path != null && car1_pic_Path != ""){
			if(businessType == 0){
				returnBitmapAsync(car0_pic_path);
			}else if(businessType == 1){
				returnBitmapAsync(car1_pic_Path);
			}
		}
		WaitingDataFromRemote car = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String result) {
				Log.i(LTAG, "======gps====="+result);
				JSONObject json = JSONObject.parseObject(result);
				int success = json.getIntValue("success");
				if(success ==0){
					stop_lat = json.getDoubleValue("lat");
					stop_lon = json.getDoubleValue("lon");
					Log.v(LTAG, "-----起始点坐标------"+start_lat+","+start_lon);
					Log.v(LTAG, "-----终点坐标------"+stop_lat+","+stop_lon);
					LatLng start = new LatLng(start_lat, start_lon);
					LatLng end = new LatLng(stop_lat, stop_lon);
					// Straight-line distance in metres from the user's last fix to the car.
					distance = AMapUtils.calculateLineDistance(start, end);
					// Converts metres to minutes at 11 m/s: 3300 m gives 3300/11 = 300 s, then
					// 300/60 = 5 minutes.
					duration = ((distance / 11) / 60);
					if(distance != 0 ){
						// Rounds half-up to one decimal of a kilometre: 1234 m gives 1.234 and
						// then 1.2.
						BigDecimal bg = new BigDecimal(distance/1000);
						distanceKm = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();//四舍五入，保留1位小数
						Log.v(LTAG, "-----里程------"+distanceKm);
					}
					if(duration != 0){
						BigDecimal bg = new BigDecimal(duration);
						durationMin = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
						Log.v(LTAG, "-----耗时------"+durationMin);
						// Keeps the values above zero for a very close car: 30 m gives 0.03 km,
						// rounded to 0.0, and about 0.045 min, rounded to 0.0, so they become 0.1
						// km and 1 minute. The km floor applies only inside this block, that is,
						// when duration is non-zero.
						if(durationMin == 0) durationMin=1;
						if(distanceKm == 0) distanceKm=(float) 0.1;
					}
					// Removes the previous car marker so that only one stays on the map.
					if(marker!=null){
						marker.remove();
					}
					MarkerOptions mOptions = new MarkerOptions();
					mOptions.setFlat(true);
					// A centred anchor places the icon's middle on the car's point, and setFlat
					// makes it lie on the map plane.
					mOptions.anchor(0.5f, 0.5f);
					mOptions.position(new LatLng(stop_lat, stop_lon));
					if(businessType==0){
						if(bitmap == null){
							mOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
									getResources(),R.drawable.taxi)));
						}else{
							mOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
						}
					}else{
						if(bitmap == null){
							mOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
									getResources(),R.drawable.car_app)));
						}else{
							mOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
						}
					}				
					marker = aMap.addMarker(mOptions);
				}
			}
		});
		// Poll body: businessType, driver phone and orderId. carUserPhone is null until getInfo
		// has answered.
		JSONObject json = new JSONObject();
		json.put("businessType", businessType);
		json.put("phone", carUserPhone);
		json.put("orderId", orderId);
		car.execute("http://api.example:12015/dzcx_ck/m/cargps/getCarGpsOne",json.toJSONString());
	}
	
	@Override
	protected void onStop() {
		 // Stops polling while the screen is hidden; onStart creates a fresh Timer.
		 mTimer.cancel();
		super.onStop();
	}
	@Override
	protected void onStart() {
		super.onStart();
		mTimer = new Timer();
		// First poll after 1 s, then one every 15 s.
		timerTask(15000);
	}
	/**
	 * Binds views, registers the push receiver, sets up the WeChat API and the map, and sends the
	 * first order-details request. mapView.onCreate runs before getMap, as AMap's MapView needs
	 * its lifecycle calls forwarded.
	 */
	private void init(Bundle savedInstanceState) {
		myapp=MyApplication.getInstance();
		receiver= new DetailsReceiver();
		registerBoradcastReceiver();
		sd_cancelOrder=(Button) findViewById(R.id.sd_cancelOrder);
		reward = (RelativeLayout) findViewById(R.id.sd_reward);
		yysj = (TextView) findViewById(R.id.yysj);
		mapView = (MapView) findViewById(R.id.map);
		tv_name = (TextView) findViewById(R.id.sd_tv_name);
		tv_num = (TextView) findViewById(R.id.sd_tv_num);
		drivericon = (RoundImageView) findViewById(R.id.scd_icon);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		orderId=getIntent().getStringExtra("orderId");
		wxApi= WXAPIFactory.createWXAPI(this,
		"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Sharing is allowed only when WeChat is installed and its API level supports timeline
		// sharing; sharedskip checks this flag.
		sIsWXAppInstalledAndSupported= wxApi .isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
		
		 businessType=getIntent().getIntExtra("businessType",0);
		 getInfo();
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// Fixed camera position at zoom 16, shown before any location fix.
		LatLng latLng = new LatLng(31.209851,121.430636);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Custom arrow icon with a transparent fill and a zero-width stroke, so no accuracy circle
		// is drawn. Registering this activity as LocationSource makes AMap call activate and
		// deactivate.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.direction));
		myLocationStyle.strokeColor(Color.WHITE);
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setScaleControlsEnabled(true); 
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	/**
	 * Transaction tag for the WeChat request: the type followed by the current milliseconds, or
	 * only the milliseconds when type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
		}
	/**
	 * PNG encoding for the WeChat thumbnail; PNG is lossless, so the quality value 100 has no
	 * effect.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
				}
	/**
	 * Builds a WeChat webpage message for the share url, described by the trip's start and end
	 * places and the current time. flag 0 sends it to a chat and any other value to the timeline.
	 */
	public void textShared(int flag,String url){
		long time = System.currentTimeMillis();
		String times = time+"";
		String timeymd = MyDateUtils.formatDateMinute(times);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		Log.i("-----",url);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "行程位置分享";
		msg.description = "从"+startPlace+"到"+endPlace+" 当前时间"+timeymd;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.letsgo);
		msg.thumbData = Bitmap2Bytes(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = flag==0?SendMessageToWX.Req.WXSceneSession
		:SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	/**
	 * Sends only when WeChat support was confirmed in init; type 0 goes to a chat, 1 goes to the
	 * timeline, and other values are ignored.
	 */
	public void sharedskip(int sharedtype,String url){
		switch (sharedtype) {
		case 0://分享给微信朋友
			if (!sIsWXAppInstalledAndSupported) {
			toast("请先安装微信客户端");
				return;
				}
				textShared(0, url);
			break;
		case 1://分享到微信朋友圈
			if (!sIsWXAppInstalledAndSupported) {
				toast("请先安装微信客户端");
				return;
			}
				textShared(1, url);
			break;
		default:
			break;
		}
	}
	/**
	 * The driver icon opens driver information for this order, and the action bar's right text
	 * starts a location share.
	 */
	private void listener() {
		drivericon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SingleCarDetailsActivity.this
						,driverImformationActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().getIsbb())VmaAgent.onEvent(
						SingleCarDetailsActivity.this, "share");
				Log.i(LTAG, "点击分享");
				// Asks AMap for a share URL of the user's own position, labelled with the address
				// from the last fix. Only the location callback acts, and it always shares to a
				// chat.
				mShareSearch = new ShareSearch(getApplicationContext());
				LatLonSharePoint point= new LatLonSharePoint(
						start_lat,start_lon, mylocation);
				mShareSearch.setOnShareSearchListener(new ShareSearch.OnShareSearchListener() {
					@Override
					public void onWalkRouteShareUrlSearched(String walkShareUrl,
					int walkErrorCode) {}
					@Override
					public void onPoiShareUrlSearched(String poiShareUrl, int
					poiErrorCode) {
				}
				@Override
				public void onNaviShareUrlSearched(String naviShareUrl, int
				naviErrorCode) {
				}
				@Override
				public void onLocationShareUrlSearched(String url, int rCode) {
					Log.i(LTAG, url+"----dasqw----"+rCode);
					sharedskip(0, url);
				}
					
					@Override
					public void onDrivingRouteShareUrlSearched(String
					drivingShareUrl, int drivingErrorCode) {}
					@Override
					public void onBusRouteShareUrlSearched(String busShareUrl, int
					busErrorCode) {}
				});
				mShareSearch.searchLocationShareUrlAsyn(point);
				
			}
		});
	}
	
	
	
	/**
	 * Both adapter methods inflate the same layout and fill its text with the title only when the
	 * tapped marker is the current car marker.
	 */
	private void initEvent(){
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter(){

			@Override
			public View getInfoWindow(Marker arg0) {
				View v = View.inflate(getApplicationContext(), R.layout.marker_info_window, null);
				TextView tv = (TextView) v.findViewById(R.id.car_info);
				tv.setText("");
				if(marker.equals(arg0)){
					tv.setText(marker.getTitle());
					tv.setTextColor(R.color.black);
				}
				return v;
			}

			@Override
			public View getInfoContents(Marker arg0) {
				View v = View.inflate(getApplicationContext(), R.layout.marker_info_window, null);
				TextView tv = (TextView) v.findViewById(R.id.car_info);
				tv.setText("");
				if(marker.equals(arg0)){
					tv.setText(marker.getTitle());
					tv.setTextColor(R.color.black);
				}
				return v;
			}
			
		});
	}
	/**
	 * Dispatches clicks by view id.
	 */
	public void details(View v){
		switch (v.getId()) {
		
		// Reward entry: passes businessType and orderId on to the reward payment screen.
		case R.id.sd_reward:
			if(myapp.getIsbb())VmaAgent.onEvent(this, "nowcar_reward");
			Intent intentt = new Intent(this,rewardPaymentActivity.class);
			intentt.putExtra("123", 123);
			intentt.putExtra("businessType", businessType);
			intentt.putExtra("orderId", orderId);
			startActivity(intentt);
			break;
		case R.id.sd_call:
			if(carUserPhone != null && !carUserPhone.equals("")){
				// ACTION_CALL dials at once and needs the CALL_PHONE permission.
				Intent intent2 = new Intent(Intent.ACTION_CALL);  
				Uri data = Uri.parse("tel:" + carUserPhone);
				intent2.setData(data);   
				startActivity(intent2);
			}
			break;
		// Asks for the total price; the reply reaches handler as TAXIPAY for businessType 0 and as
		// GETTOTAL otherwise.
		case R.id.sd_pay:
			if (businessType == 0) {
				JSONObject params = new JSONObject();
				params.put("orderId", getIntent().getStringExtra("orderId"));
			    GetUrlPostData.getUrlData(this,handler,"http://api.example:12015/dzcx_ck/m/order/getTotalPrice",params.toJSONString(),TAXIPAY);
			}else{
				JSONObject params = new JSONObject();
				params.put("orderId", getIntent().getStringExtra("orderId"));
			    GetUrlPostData.getUrlData(this,handler,"http://api.example:12015/dzcx_ck/m/order/getTotalPrice",params.toJSONString(),GETTOTAL);
			}
			break;
		case R.id.sd_cancelOrder:
			if (myapp.getIsbb())VmaAgent.onEvent(this, "nowcar_cancel");
			// The builder is kept in a field so that cancelDataCount can set its message and
			// buttons and show it once the server replies; nothing is shown here.
			dialog = new AlertDialog.Builder(this);
			dialog.setMessage("");
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			    Intent intent = new Intent(SingleCarDetailsActivity.this,CancelReasonActivity.class);
				intent.putExtra("orderId", orderId);
			    startActivity(intent);
			    dialog.dismiss();
				}
			});
			dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			      dialog.dismiss();}
			});
			cancelDataCount();
			Log.i(LTAG, info+"");
			break;

		default:
			break;
		}
		}
	@Override
	protected void onResume() {
	  super.onResume();
	System.out.println(orderId);
	mapView.onResume();

	// Order info is fetched again on every resume to refresh type and the reward entry.
	getData();
	 if (myapp.getIsbb()) VmaAgent.onResume(this, "正在用车");
	}
	@Override
	protected void onPause() {
	  super.onPause();
	mapView.onPause();
	 if (myapp.getIsbb()) VmaAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// deactivate stops and destroys the location client, and the receiver registered in init
		// is removed here.
		super.onDestroy();
		 mapView.onDestroy();
		deactivate();
		unregisterBoradcastReceiver();
		}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null &&amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
            	mListener.onLocationChanged(amapLocation);
            	
            	start_lat = amapLocation.getLatitude();
            	start_lon = amapLocation.getLongitude();
            	mylocation=amapLocation.getAddress();
            }
        }
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(1000);
			mLocationOption.setGpsFirst(true);
			mLocationOption.setNeedAddress(true);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
	/**
	 * 请求服务端订单详细信息的方法
	 */
	public void getInfo(){
		// status1 is stored before success is checked. Driver fields are filled only when
		// carUserName is present, and the name view shows its first character followed by a fixed
		// suffix.
		WaitingDataFromRemote car = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String result) {
				JSONObject json = JSONObject.parseObject(result);
				Log.i(LTAG, "result===="+result);
				int success = json.getIntValue("success");
				  status1 = json.getIntValue("status");
				if(success == 0){
					String city = json.getString("city");
					    myapp.setUse_cityName(city);
						// The city id is looked up in the app's city list by city name.
						myapp.setUse_cityId((Integer) myapp.getCity_list().get(city));
					String carUserName = json.getString("carUserName");
					if(carUserName != null){
					Log.i(LTAG, "city===="+city+"----name--"+carUserName);
					yysj.setText("预约时间："+MyDateUtils.formatDateTime(json.getLongValue("bookDate")+""));
					if(carUserName != null && carUserName.length()!=0){
						char c = carUserName.charAt(0);
						tv_name.setText(c+"师傅");
					}
					String carNumbers = json.getString("carNumbers");
					tv_num.setText(carNumbers);
					carUserPhone = json.getString("carUserPhone");
					startPlace = json.getString("startPlace");
					endPlace = json.getString("endPlace");
					String carUserheadPic = json.getString("carUserheadPic");

						if(carUserheadPic != null && !carUserheadPic.equals("")){
							ImageUtils.displayImageWithPlaceholder(carUserheadPic, drivericon,R.drawable.user);
						}
					}
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("orderId", orderId);
		Log.i(LTAG, "orderId===>"+orderId);
		// The user's phone comes from default SharedPreferences under userPhone, and is empty when
		// unset.
		json.put("phone", sp.getString("userPhone", ""));
		car.execute("http://api.example:12015/dzcx_ck/m/order/orderInfo",json.toJSONString());
	}
	
	/**
	 * 取消订单统计方法
	**/
	public void cancelDataCount(){
		// The reply decides the dialog. success 0 or 4 shows the server's info text: when b is
		// true the dialog gets yes and no buttons, and otherwise a single confirm button, and both
		// lead to the cancel-reason screen. Other codes only show a toast with msg.
		WaitingDataFromRemote post = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String result) {
		
				JSONObject json = JSONObject.parseObject(result);
				int success = json.getIntValue("success");
				if(success == 0 || success == 4){
					info=json.getString("info");
					needConfirm = json.getBooleanValue("b");
					if(needConfirm){
						dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
						    Intent intent = new Intent(SingleCarDetailsActivity.this,CancelReasonActivity.class);
							intent.putExtra("orderId", orderId);
						    startActivity(intent);
						    dialog.dismiss();
							}
						});
						dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
						      dialog.dismiss();}
						});
						dialog.setMessage(info).create().show();
					}else{
						dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
						    Intent intent = new Intent(SingleCarDetailsActivity.this,CancelReasonActivity.class);
							intent.putExtra("orderId", orderId);
						    startActivity(intent);
						    dialog.dismiss();
							}
						});
						dialog.setMessage(info).create().show();
					}
				}else{
					toast(json.getString("msg"));
					return;
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("phone", sp.getString("userPhone", ""));
		post.execute("http://api.example:12015/dzcx_ck/m/order/orderCancelCount",json.toJSONString());
	}
	/**
	 * Clears every overlay on the map, including the car marker, then fetches the position again
	 * so that a new marker is drawn.
	 */
	public void sethide(){
		Log.i("----", "23333333-----"+status1);
		aMap.clear();
		  getCarGps();
	}
	/**
	 * Listens for the push action handled by DetailsReceiver; unregisterBoradcastReceiver in
	 * onDestroy removes it.
	 */
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION");
		registerReceiver(receiver, myIntentFilter);
		}
	//注销广播
	public void unregisterBoradcastReceiver(){
		unregisterReceiver(receiver);
		}
	/**
	 * 请求订单信息，刷新城市、预约时间、订单类型与打赏入口
	 */
	public void getData(){
		// An exception inside the try only skips the rest of the city and type mapping; the reward
		// entry below is still updated.
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String result) {
				JSONObject json = JSONObject.parseObject(result);
				int success = json.getIntValue("success");
				if(success == 0){
					try {
						myapp.setUse_cityName(json.getString("city"));
						myapp.setUse_cityId((Integer) myapp.getCity_list().get(json.getString("city")));
						int ordertype = json.getIntValue("orderType");
						if(ordertype == 2 || ordertype == 3){
							yysj.setVisibility(View.VISIBLE);
							MyDateUtils.formatDateTime(json.getLongValue("bookDate")+"");
						}
						int businessTypeValue = json.getIntValue("businessType");
						Log.v(LTAG, "-----------a----------"+businessTypeValue);
						int orderTypeValue = json.getIntValue("orderType");
						// businessType 0 with orderType 0 or 1 gives 3, and 0 with 2 or 3 gives 4.
						// businessType 1 with 0 or 1 gives 5, and 1 with 2 or 3 gives 6; e.g.
						// businessType 1 with orderType 2 gives 6. Other combinations keep the
						// previous type.
						if(businessTypeValue == 0 && (orderTypeValue == 0 || orderTypeValue == 1)){
							type = 3;
						}
						if(businessTypeValue == 0 && (orderTypeValue == 2 || orderTypeValue == 3)){
							type = 4;
						}
						if(businessTypeValue == 1 && (orderTypeValue == 0 || orderTypeValue == 1)){
							type = 5;
						}
						if(businessTypeValue == 1 && (orderTypeValue == 2 || orderTypeValue == 3)){
							type = 6;
						}
						Log.v(LTAG, "---------type----------"+type);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The reward entry shows only when the reply has no tips value.
					if(json.getString("tips") == null){
						reward.setVisibility(View.VISIBLE);
						Log.v(LTAG, "显示打赏");
					}else{
						reward.setVisibility(View.GONE);
						Log.v(LTAG, "隐藏打赏");
					}
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("phone", sp.getString("userPhone", ""));
		json.put("orderId", orderId);
		dataFromRemote.execute("http://api.example:12015/dzcx_ck/m/order/orderInfo",json.toJSONString());
	}
	/**
	 * Reacts to push messages whose extras field holds JSON with a type and an orderId. Every type
	 * except pickpi also needs orderId to match this screen's order, and any exception while
	 * parsing or acting is caught and printed.
	 */
	class DetailsReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION")){
		try {
			String message = intent.getExtras().getString("extras");
			JSONObject data = JSON.parseObject(message);
			String type= data.getString("type");

		    String orderid = data.getString("orderId");
			if(type.equals("orderFinish")&&orderId.equals(orderid)){
				handler.sendEmptyMessage(FINISH);
			}else if(type.equals("orderCancel")&&orderId.equals(orderid)){
		    	   handler.sendEmptyMessage(CANCEL);
		    	   toast("司机已取消订单");
		       }else if (type.equals("orderNeedPay") && orderId.equals(orderid)) {
					// money is read with getIntValue, so a missing value becomes 0.
					Message msg = new Message();
					msg.what = ORDERNEEDPAY;
					msg.obj = data.getIntValue("money");
					handler.sendMessage(msg);
					toast("请支付");
				} else if (type.equals("ordedPayed") && orderId.equals(orderid)) {
					toast("订单已完成");
					Intent intent1 = new Intent(SingleCarDetailsActivity.this,OrderDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", orderId);
					intent1.putExtras(bundle);
					startActivity(intent1);
					AppActivityManager.getAppManager().finishActivity(SingleCarDetailsActivity.this);
				}else if(type.equals("pickpi")){
					Log.i("-------", "--------");
					sethide();
					if(businessType==1){
					sd_cancelOrder.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {

			e.printStackTrace();
			}
		}
	}
}
	/**
	 * The single car marker, replaced on each successful GPS reply.
	 */
	private Marker marker;
	/**
	 * Picture URLs from getImgs: car0 serves businessType 0 and car1 serves businessType 1.
	 */
	private String car0_pic_path;
	private String car1_pic_Path;
	/**
	 * Requests the car picture paths with no body; the fields change only on a reply with success
	 * 0.
	 */
	public void getCarGpsPicturepath(){
		WaitingDataFromRemote car = new WaitingDataFromRemote(
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.i(LTAG, "Picture"+result);
						JSONObject json = 
								JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if(success ==0){
							car0_pic_path =  json.getString("carIconPath");
							car1_pic_Path = json.getString("yzcarIconPath");
						}
					}
				});
		car.execute("http://api.example:12015/dzcx_ck/nm/sys/getImgs");
	}
	/**
	 * Blocking download, run off the main thread by returnBitmapAsync. It returns null on any
	 * failure: a malformed URL leaves fileUrl null, so openConnection throws and that exception is
	 * caught as well. The stream and the connection are closed in finally.
	 */
	private Bitmap returnBitmap(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
		e.printStackTrace();
	}
	InputStream is = null;
	HttpURLConnection conn = null;
	try {
			conn = (HttpURLConnection) fileUrl
			.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	return bitmap;
	}
	/**
	 * Downloads on a new thread and posts the assignment to handler, so bitmap is written on the
	 * main thread where GPS replies read it. A failed download sets it to null, and the bundled
	 * icon is used again.
	 */
	private void returnBitmapAsync(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = returnBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						bitmap = b;
					}
				});
			}
		}).start();
	}
}
