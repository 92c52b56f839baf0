/*
 * Runs the home-screen map, where the camera centre is the pickup point and nearby vehicles of the
 * selected business type are shown around it. When a camera move finishes, onCameraChangeFinish
 * stores the centre in lat/lon, requests vehicle positions and starts an async reverse geocode.
 * onRegeocodeSearched then fills city and address and requests vehicles again, so that request
 * also carries the city. getCarGps clears the markers list, posts a JSON query and rebuilds the
 * markers from the response, using the shared bitmap field as the icon once a background download
 * has filled it. The gesture callback, taps on the two car texts and the application-wide bus type
 * read in onResume switch businessType between 0 and 1. The two buttons pass lat, lon, address,
 * city and businessType on to the next activity.
 */
package com.torretro.dazhongwl.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.home.activity.AppointmentActivity;
import com.torretro.dazhongwl.home.activity.NowCarActivity;
import brarolin.dz.business.common.model.BaseData;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import brarolin.dz.business.common.model.GetCarGps2;
import com.torretro.dazhongwl.listener.OnCirleChange;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.listener.SlidListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides the map callbacks, the SlidListener methods swap the live map for a screenshot while a
 * sliding panel moves. onFinish and onCancel are the empty completions of the camera animation
 * started in init.
 */
public class ContentFragment extends Fragment implements SlidListener,
        AMap.CancelableCallback, LocationSource, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener {
    private static final String LTAG = ContentFragment.class.getSimpleName();

    private MapView mapView;
    private AMap aMap;
    private TextView nowCar;
    private TextView apppintment;

    /**
     * Shows the reverse-geocoded address of the camera centre, or a searching message while a
     * lookup is pending.
     */
    private TextView tv_marker;
    /**
     * Static overlay that holds a map screenshot between startOpen and endClose.
     */
    ImageView image;
    private ImageView imageView;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();

    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Rebuilt on every getCarGps call, and searched by the info window adapter to find a tapped
     * marker's title.
     */
    private ArrayList<Marker> markers = new ArrayList<>();// 地图上的车辆标记
    private MyApplication myApp;//程序运行的全局变量
    GeocodeSearch geocoderSearch;
    /**
     * Filled only by a successful reverse geocode, with the province used when the city is empty.
     * It is also the key for cityId in the vehicle query.
     */
    private String city;
    private String address;
    private double lat_s = 0;
    private double lon_s = 0;
    /**
     * Written only by onGeocodeSearched and read only by the log line in onResume.
     */
    private String city1 = "";
    /**
     * Camera centre at the last finished move; it stays 0 until the first onCameraChangeFinish.
     */
    private double lat;
    private double lon;
    /**
     * Shared by both retry branches in onRegeocodeSearched, so each camera move allows at most one
     * extra lookup.
     */
    private boolean regeocodeRetried;// 本次地图中心是否已重新逆地理编码过
    /**
     * Selects the request form in getCarGps: 0 sends carType 0, and any other value sends "0;1;2".
     * It also picks the default marker drawable.
     */
    private int businessType = 0;
    private RelativeLayout re_car1;
    private RelativeLayout re_car2;
    TextView tv_car1;
    TextView tv_car2;
    private GestureDetector gesture;
    private MyGestureListener myGesture;
    private ImageView iv_car1;
    private ImageView iv_car2;
    private List<GetCarGps2> cars = null;
    /**
     * Written on the main thread by returnBitmapAsync and null until a download succeeds. Every
     * marker uses it as its icon once it is set, whichever type it was downloaded for.
     */
    private Bitmap bitmap;
    /**
     * Set from the image-path response only when that response reports success 0; null before
     * that.
     */
    private String car0_pic_path;
    private String car1_pic_Path;

    /**
     * Read from the application after the views are set up. While it is null, both buttons refuse
     * to open the next screen for businessType 1.
     */
    private BaseData bd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before initEvent, because the listeners are attached to the views and to
        // aMap that init looks up.
        View v =inflater.inflate(R.layout.layout_content, container, false);
        init(v, savedInstanceState);
        initEvent(inflater);
        bd= MyApplication.getInstance().getBd();
        return v;
    }

    /**
     * Stores 12 as the application-wide bus type. 12 is neither 0 nor 1, so onResume switches
     * nothing until another screen stores one of those values.
     */
    public void init(View v, Bundle savedInstanceState) {

        myApp = MyApplication.getInstance();
        myApp.setbusType(12);
        Log.i(LTAG, "----------init" + myApp.getbusType() + "------");
        image = (ImageView) v.findViewById(R.id.image);
        mapView = (MapView) v.findViewById(R.id.map);
        tv_marker = (TextView) v.findViewById(R.id.marker);

        mapView.onCreate(savedInstanceState);// 此方法必须调用
        apppintment = (TextView) v.findViewById(R.id.apppintment);
        nowCar = (TextView) v.findViewById(R.id.nowCar);
        re_car1 = (RelativeLayout) v.findViewById(R.id.cf_car1);
        re_car2 = (RelativeLayout) v.findViewById(R.id.cf_car2);
        tv_car1 = (TextView) v.findViewById(R.id.tv_cf_car1);
        tv_car2 = (TextView) v.findViewById(R.id.tv_cf_car2);
        iv_car1 = (ImageView) v.findViewById(R.id.iv_car1);
        iv_car2 = (ImageView) v.findViewById(R.id.iv_car2);
        // aMap is a field, so setUpMap runs only while no map object has been taken yet.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // 自定义系统定位蓝点
        myLocationStyle
                .radiusFillColor(0);
        // A white stroke of width 0 and a fill colour of 0 (fully transparent ARGB) hide the
        // accuracy circle, so only the direction icon is drawn.
        myLocationStyle.strokeColor(Color.WHITE);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.direction));


        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        UiSettings u = aMap.getUiSettings();
        u.setScaleControlsEnabled(true);
        // This overrides the false set a few lines above, so the location button ends up shown, as
        // setUpMap also requests.
        u.setMyLocationButtonEnabled(true);
        // (0,0) at zoom 14 is only the starting view. The 1000 ms animation below runs
        // asynchronously, so the camera listener attached later in initEvent is in place when it
        // finishes.
        LatLng center = new LatLng(0, 0);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 14));
        // 实例化地理编码类
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        ChangeCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(center,
                        16, 0, 0)), this);
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 改变地图的可视范围
     */
    private void ChangeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Animates over 1000 ms and reports to the callback, whose onFinish and onCancel do
        // nothing here.
        aMap.animateCamera(update, 1000, callback);
    }

    private void setUpMap() {
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @SuppressWarnings("deprecation")
    private void initEvent( final LayoutInflater inflater) {
        // 跳转至当前用车界面
        nowCar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // For businessType 1 the screen opens only when bd is loaded, and a toast is shown
                // otherwise; type 0 skips that check.
                if (businessType==1){
                if(bd==null){
                    Toast.makeText(getActivity(),"网络异常,请退出重新登录",Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), NowCarActivity.class);// 进入立即用车页面
                    String city_str = "";
                    if (!TextUtils.isEmpty(city)){
                        city_str = city;
                    }
                    String address_str = "";
                    if (!TextUtils.isEmpty(address)){
                        address_str = address;
                    }
                    // lat and lon are 0 before the first finished camera move, and address and
                    // city are null before the first successful reverse geocode.
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    intent.putExtra("address", address);
                    intent.putExtra("city", city);
                    intent.putExtra("businessType", businessType);
                    startActivity(intent);
                }

                } else {
                    Intent intent = new Intent(getActivity(), NowCarActivity.class);// 进入立即用车页面
                    String city_str = "";
                    if (!TextUtils.isEmpty(city)){
                        city_str = city;
                    }
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    intent.putExtra("address", address);
                    intent.putExtra("city", city);
                    intent.putExtra("businessType", businessType);
                    startActivity(intent);
                }

            }
        });
        // 跳转至预约用车界面
        apppintment.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Same rule as the now-car button, but it opens AppointmentActivity.
                if (businessType==1){
                    if(bd==null){
                        Toast.makeText(getActivity(),"网络异常,请退出重新登录",Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), AppointmentActivity.class);//进入预约用车页面
                        String city_str = "";
                        if (!TextUtils.isEmpty(city)){
                            city_str = city;
                        }
                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);
                        intent.putExtra("address", address);
                        intent.putExtra("city", city);
                        intent.putExtra("businessType", businessType);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(getActivity(), AppointmentActivity.class);//进入预约用车页面
                    String city_str = "";
                    if (!TextUtils.isEmpty(city)){
                        city_str = city;
                    }
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    intent.putExtra("address", address);
                    intent.putExtra("city", city);
                    intent.putExtra("businessType", businessType);
                    startActivity(intent);
                }

            }
        });

        // Only records which panel was tapped. myGesture is built a few lines below, before any
        // tap can be delivered on the main thread.
        re_car1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myGesture.setType(1);
            }
        });

        re_car2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myGesture.setType(2);
            }
        });
        // 传入滑动手势监听方法接口
        myGesture = new MyGestureListener(new OnCirleChange() {
            @Override
            public void cirleChange(int type) {
                if (type == 1) {// 向左滑动-->出租车
                    iv_car1.setImageResource(R.drawable.home_taxi2);
                    iv_car2.setImageResource(R.drawable.home_taxi);
                    businessType = 1;
                    getCarGps(businessType);

                } else if (type == 2) {// 向右滑动-->网约车
                    iv_car1.setImageResource(R.drawable.home_taxi);
                    iv_car2.setImageResource(R.drawable.home_taxi2);
                    businessType = 0;
                    getCarGps(businessType);
                }
            }
        });

        // Must follow the creation of myGesture, which the detector calls for every event.
        gesture = new GestureDetector(getActivity(), myGesture);
        // The panel number is set before each event is forwarded, so the gesture listener knows
        // which panel it came from. If the detector returns true, the touch is consumed and the
        // view's own click handling is skipped.
        re_car1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                myGesture.setType(1);
                return gesture.onTouchEvent(event);
            }
        });
        re_car2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                myGesture.setType(2);
                return gesture.onTouchEvent(event);
            }
        });
        // 点击网约车文本
        tv_car1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_car1.setImageResource(R.drawable.home_taxi);
                iv_car2.setImageResource(R.drawable.home_taxi2);
                businessType = 0;
                getCarGps(businessType);
            }
        });
        // 点击出租车文本
        tv_car2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_car1.setImageResource(R.drawable.home_taxi2);
                iv_car2.setImageResource(R.drawable.home_taxi);
                businessType = 1;
                getCarGps(businessType);
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                tv_marker.setText("正在查询中...");
                lat = aMap.getCameraPosition().target.latitude;// 纬度
                lon = aMap.getCameraPosition().target.longitude;// 经度
                // Cleared on each move, so this move may spend its one retry in
                // onRegeocodeSearched.
                regeocodeRetried = false;
                getCarGps(businessType);
                // 得到地址
                LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                // Looks up addresses within 200 m of the point, using AMap coordinates.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
            }
        });

        // 信息窗口显示对应车辆的标题
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = inflater.inflate(R.layout.marker_info_window, null);
                TextView tv_car_info = (TextView) view.findViewById(R.id.car_info);
                tv_car_info.setText("");
                // Linear search over the current markers. If the marker is not in the list, for
                // example after a refresh, the window shows empty text.
                for (int i = 0; i < markers.size(); i++) {
                    if (markers.get(i).equals(marker)) {
                        tv_car_info.setText(markers.get(i).getTitle());
                        break;
                    }
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = inflater.inflate(R.layout.marker_info_window, null);
                TextView tv_car_info = (TextView) view.findViewById(R.id.car_info);
                tv_car_info.setText("");
                for (int i = 0; i < markers.size(); i++) {
                    if (markers.get(i).equals(marker)) {
                        tv_car_info.setText(markers.get(i).getTitle());
                        break;
                    }
                }
                return view;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(LTAG + "---onresume", city1 + "----" + city + "----" + address);
        Log.i(LTAG, "----------onResume" + myApp.getbusType() + "------");
        if (myApp.getbusType() == 0) {
            iv_car1.setImageResource(R.drawable.home_taxi);
            iv_car2.setImageResource(R.drawable.home_taxi2);
            businessType = 0;
            getCarGps(businessType);
            myApp.setbusType(12);
        } else if (myApp.getbusType() == 1) {
            iv_car1.setImageResource(R.drawable.home_taxi2);
            iv_car2.setImageResource(R.drawable.home_taxi);
            businessType = 1;
            getCarGps(businessType);
            myApp.setbusType(12);
        }
        // Reset in every case, so a stored choice is applied at most once.
        myApp.setbusType(12);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // deactivate also stops the location client in case the map never called it.
        super.onDestroy();
        mapView.onDestroy();
        deactivate();

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // If a client already exists, only the listener is replaced and no second client is
        // started.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);// 设置定位监听
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置为高精度定位模式
            mLocationOption.setInterval(2000);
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

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Only fixes with error code 0 reach the map; failed fixes are dropped without notice.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void startOpen() {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
                image.setVisibility(ImageView.VISIBLE);
            }
        });
    }

    @Override
    public void endOpen() {
    }

    @Override
    public void startClose() {
    }

    @Override
    public void endClose() {
        image.setVisibility(ImageView.GONE);
        image.setImageBitmap(null);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        String cityName = geocodeResult.getGeocodeQuery().getCity();
        city1 = cityName;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                    city = result.getRegeocodeAddress().getCity();
                    getCarGps(businessType);
                } else if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince())) {
                    city = result.getRegeocodeAddress().getProvince();
                    getCarGps(businessType);
                } else if (!regeocodeRetried) {
                    regeocodeRetried = true;
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                }
                // One fixed formatted address also triggers a single retry. The text below is
                // still shown now and is replaced if the retry returns.
                if (addressName.equals("北京市东城区东华门街道磁器库胡同13号") && !regeocodeRetried) {// 得到该固定地址时重新逆地理编码一次
                    regeocodeRetried = true;
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                }
                // The address is shown even when neither city nor province was found.
                tv_marker.setText(addressName);
                address = addressName;
                Log.i(LTAG, "getcity======================" + city);
                Log.i(LTAG, "getProvince======================"
                        + result.getRegeocodeAddress().getProvince());
                Log.i(LTAG, addressName);

            }
        }
    }

    // 此方法用来获取车辆图标的图片地址
    public void getCarGpsPicturepath() {
        WaitingDataFromRemote waitingDataFromRemote = new WaitingDataFromRemote(
                new OnResponseResultListener() {
                    public void onResponseReceived(String result) {
                        Log.i(LTAG, "Picture" + result);
                        JSONObject json = JSONObject.parseObject(result);
                        int success = json.getIntValue("success");
                        if (success == 0) {
                            car0_pic_path = json.getString("carIconPath");
                            car1_pic_Path = json.getString("yzcarIconPath");
                        }
                    }
                });
        waitingDataFromRemote.execute("http://server.example:12015/app/nm/sys/getImgs");
    }
    /**
     * Blocking download, so it must run off the main thread. It returns null when the URL cannot
     * be parsed or when the connection or decoding throws.
     */
    private Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    // 在子线程下载车辆图标，回到主线程后使用
    private void returnBitmapAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap b = returnBitmap(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = b;
                    }
                });
            }
        }).start();
    }
    /**
     * The businessType parameter hides the field and is captured by the response handler, so
     * markers follow the type that was current when the call was made.
     */
    public void getCarGps(final int businessType) {
        // The path request is asynchronous, so the paths checked below come from an earlier
        // response, and on the first call they are still null.
        getCarGpsPicturepath();//获得图片的地址

        if (car0_pic_path != null&&car0_pic_path!="" || car1_pic_Path != null&&car1_pic_Path!="") {
            // Type 0 downloads carIconPath and type 1 downloads yzcarIconPath. The bitmap arrives
            // later, so markers built before it arrives fall back to the default drawables.
            if (businessType == 0) {// 网约车
                returnBitmapAsync(car0_pic_path);
            } else if (businessType == 1) {// 出租车
                returnBitmapAsync(car1_pic_Path);
            }
        }



        // Old markers are removed as soon as the request starts, so the previous type's vehicles
        // disappear before the new list arrives.
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).setVisible(false);
            markers.get(i).remove();
            markers.get(i).destroy();
        }
        markers.clear();

        WaitingDataFromRemote car = new WaitingDataFromRemote(
                new OnResponseResultListener() {
                    public void onResponseReceived(String result) {

                        Log.i(LTAG, "gps-" + result);

                        JSONObject json = JSONObject.parseObject(result);

                        int success = json.getIntValue("success");
                        // Only success 0 draws markers; any other result leaves the map without
                        // vehicles until the next query.
                        if (success == 0) { // 全部成功获取
                            GetCarGps car = JSONObject.parseObject(result, GetCarGps.class);
                            cars = new ArrayList<GetCarGps2>();
                            // A response with no cars list yields an empty list and therefore no
                            // markers.
                            if (car.getCars() != null) {
                                cars.addAll(car.getCars());
                            }
                            // 将车辆的经纬度添加到地图上，显示地图上车辆
                            ArrayList<MarkerOptions> os = new ArrayList<MarkerOptions>();
                            for (int i = 0; i < cars.size(); i++) {
                                MarkerOptions mOptions = new MarkerOptions();
                                // A flat marker anchored at (0.5, 0.5) keeps the icon centred on
                                // the vehicle's coordinate.
                                mOptions.setFlat(true);
                                mOptions.anchor(0.5f, 0.5f);
                                mOptions.position(new LatLng(cars.get(i).getLat(),
                                        cars.get(i).getLon()));
                                // The downloaded bitmap is used whenever one is present. Otherwise
                                // type 0 falls back to taxi, and any other type to car_app.
                                if (businessType == 0) {// 网约车
                                    if (bitmap == null) {
                                        mOptions.icon(BitmapDescriptorFactory.fromBitmap(
                                                BitmapFactory.decodeResource(getResources(),
                                                        R.drawable.taxi)));
                                    } else {
                                        mOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                                    }
                                } else {
                                    if (bitmap == null) {
                                        mOptions.icon(BitmapDescriptorFactory.fromBitmap(
                                                BitmapFactory.decodeResource(getResources(),
                                                        R.drawable.car_app)));
                                    } else {
                                        mOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                                    }
                                }

                                // The car number becomes the title that the info window adapter
                                // looks up.
                                mOptions.title(cars.get(i).getCarNum());
                                os.add(mOptions);
                            }
                            // false keeps the camera where it is instead of moving it to fit the
                            // new markers.
                            markers.addAll(aMap.addMarkers(os, false));
                        }
                    }
                });
        // The body carries the camera centre, a radius of 3000 and the user types. cityId is
        // looked up in the application's city list by the reverse-geocoded city name.
        JSONObject json = new JSONObject();
        json.put("businessType", businessType);
        if (businessType == 0) {
            json.put("carType", 0);
        } else {
            json.put("carType", "0;1;2");
        }
        json.put("lat", lat);
        json.put("lon", lon);
        json.put("userType", "0,1,2");
        json.put("radius", 3000);
        json.put("city", city);
        json.put("cityId", myApp.getCity_list().get(city));
        Log.i(LTAG, "lat---" + lat + "---lon---" + lon + "--city--" + city + "----cityId---"
                + myApp.getCity_list().get(city));
        // The JSON object is sent as a string after the response handler is set, and the reply
        // reaches onResponseReceived above.
        car.execute("http://server.example:12015/app/m/cargps/getCarGps", json.toJSONString());

    }
}
