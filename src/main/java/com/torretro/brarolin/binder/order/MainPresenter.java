/*
 * Coordinates the home map screen. It fetches user, order, message, promotion, dictionary and
 * configuration data over the network, sends most results to the main view, and also acts as the
 * map module's marker presenter. The class and the view register with each other: the constructor
 * passes itself to mainView.setBinder, and the map module supplies its MapMarkerView2 through
 * setBinder, which must happen before loadHomeData or detach calls getDZMap. handleClick binds a
 * view into the lifecycle holder, and each network callback that reaches mainView first checks
 * lifecycle.isEmpty(); detach clears the holder so late responses are dropped. Configuration
 * results are written into ConfigCache instead of going to the view.
 */
package com.torretro.brarolin.binder.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.bean.LogInfo;
import com.torretro.brarolin.api.CarPositionApi;
import com.torretro.brarolin.api.MapApi;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.api.RedEnvelopeApi;
import com.torretro.brarolin.api.SysConfigApi;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.presenter.order.contract.MainMapContract;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.helper.AppDataPrefetcher;
import com.torretro.brarolin.model.vo.SZGetCarGpsRequestBody;
import com.torretro.brarolin.model.vo.item.PoiBean;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import com.torretro.brarolin.model.vo.requestbody.GetCarGpsRequestBody;
import com.torretro.brarolin.model.vo.result.GetCustomerImageResultBean;
import com.torretro.brarolin.model.vo.result.MapPoiResultBean;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;
import com.torretro.brarolin.model.vo.result.OrderGoingResultBean;
import com.torretro.brarolin.model.vo.result.OrderNoFinishResultBean;
import com.torretro.brarolin.model.vo.result.SpecialIsShowResultBean;
import com.torretro.brarolin.model.vo.result.UserInfoResultBean;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.DictDataItem;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.UserBean;

import java.util.List;

public class MainPresenter implements MapMarkerContract.MapMarkerPresenter,MainMapContract.MainMapView {

    /**
     * Volatile because network callbacks write it while loadUserInfo reads it. It stays true until
     * the server reports a positive cityId or updateUserCity's update succeeds, so each
     * loadHomeData retries the user-info fetch until then.
     */
    private volatile boolean needUpdateUserInfo = true;
    private Activity activity;
    private MainMapContract.MainMapPresenter mainView;

    /**
     * Shared by getOrderNoFinish and checkOrderGoing.
     */
    private final OrderApi orderApi = new OrderApi();

    /**
     * Used by both getSuzhouCars and getNearbyCars; poiApi backs both reverse-geocode lookups.
     */
    private final CarPositionApi carGpsApi = new CarPositionApi();
    private final MapApi poiApi = new MapApi();
    /**
     * Holds the view bound in handleClick; callbacks test isEmpty() to skip mainView once detach
     * has cleared it.
     */
    private ViewRef lifecycle;

    /**
     * Registers this object with the main view first, then starts the pick-up timing fetch at once
     * so ConfigCache is filled without waiting for loadHomeData.
     */
    public MainPresenter(Activity activity, MainMapContract.MainMapPresenter mainView) {
        this.activity = activity;
        this.lifecycle = new ViewRef();
        this.mainView = mainView;
        mainView.setBinder(this);
        getPickUpTime();
    }


    /**
     * Creates a CarMarkerPresenter over the clicked view with this class as its marker presenter
     * and records the view so callbacks are delivered. The domestic car data is fetched only from
     * here.
     */
    public void handleClick(View v) {
        new CarMarkerPresenter(activity,this).attachView(v);
        lifecycle.setView(v);
        loadCountryCarData();
    }

    @Override
    public void detach() {
        // Releases the map module supplied through setBinder, so setBinder must have run first;
        // clearing lifecycle afterwards makes every pending callback return early.
        dzMap.release();
        lifecycle.clear();
    }

    @Override
    public void loadHomeData() {
        loadUserInfo();
        getOrderNoFinish(false);
        getMsgCount();
        loadSpecialIsShow(true);
        AppDataPrefetcher.getInstance().getData();
        getDictData();
        // 刷新一下地图 其他视图的marker信息
        getDZMap().switchMarkerType(MarkerHelper.MarkerType.CAR);
        getDZMap().loadDynaIcons();
    }

    private void getDictData(){
        // Requests dictionary data with argument 0; business errors are ignored, and only a
        // non-null list replaces the cached dictionary.
        new SysApi().getDictData(0,new BaseStateSubscriber<BaseResponse<List<DictDataItem>>>(){

            @Override
            protected void onBizError(ApiException ex) {

            }

            @Override
            public void onSuccess(BaseResponse<List<DictDataItem>> bean) {
                if(bean!=null && bean.getData()!=null) ConfigCache.getInstance().setIndividualDictConfigBean(bean.getData());
            }


        });
    }
    @Override
    public void getPickUpTime() {
        // Stores whatever data the pick-up timing response holds into ConfigCache; errors go to
        // the base subscriber handling because no error method is overridden.
        new SysApi().getPickupTiming(0,new BaseStateSubscriber<BaseResponse<FlightArriveTimeBean>>() {
            @Override
            public void onSuccess(BaseResponse<FlightArriveTimeBean> bean) {
                ConfigCache.getInstance().setPickUpTimeIntervalForIndividual(bean.getData());
            }
        });
    }

    /**
     * 获取国内用车接口
     */
    private void loadCountryCarData(){
        // Caches the domestic car configuration only when the response is non-null; business
        // errors are ignored.
        new SysApi().getCountryCarData(new BaseStateSubscriber<GetCountryCarDataBean>(){

            @Override
            protected void onBizError(ApiException ex) {

            }

            @Override
            public void onSuccess(GetCountryCarDataBean bean) {
                if(bean!=null) ConfigCache.getInstance().setCountryCarDataBean(bean);

            }

        });
    }


    private void loadUserInfo() {
        // Skips the request once the city is known, so later home refreshes make no user-info
        // call.
        if (!needUpdateUserInfo) return;
        //如果没获取到用户信息 先去请求用户信息 是否有cityId 和city
        new UserInfoApi().getUserInfo(AccountManager.getInstance().getPhone(), new BaseStateSubscriber<UserInfoResultBean>() {
            @Override
            public void onSuccess(UserInfoResultBean bean) {
                // Logs the user JSON, then either saves a login when cityId is positive or fills
                // the city from the location. The real-name check runs in both branches.
                if (bean.getData() != null) {
                    //如果有cityId 则重新保存登陆
                    LogAutoHelper.saveLogo(new LogInfo("userInfo", bean.getUserBean().toJsonString()));
                    Integer cityId = bean.getUserBean().getCityId();
                    if (cityId != null && cityId > 0) {
                        // Cleared only in this branch; the else path clears it later, in
                        // updateUserCity's success callback.
                        needUpdateUserInfo = false;
                        AccountManager.getInstance().login(bean.getUserBean());
                    } else {
                        updateUserCity(bean);
                    }

                    checkRealNameAuth(bean.getUserBean());

                }
            }

            @Override
            protected void onBizError(ApiException ex) {

            }

        });
    }

    /**
     * 验证实名认证
     *
     * @param userBean
     */
    private void checkRealNameAuth(UserBean userBean) {
        // Opens the real-name page only when the user has no real name and the config requires
        // one. It stays closed when either object is null, or when the entry flag is 1 and
        // AppPreferences.isShowRealName() is true.
        if (userBean == null) return;
        UserBean.RealAuthConfigDto realNameAuthConfig = userBean.getRealNameAuthConfig();
        if (realNameAuthConfig == null) return;
        if (userBean.isNoRealName() && realNameAuthConfig.isNeedRealName()) {
            //实名认证入口是否可用
            if(realNameAuthConfig.getIsRealNameFlag()==1&&AppPreferences.isShowRealName()) return;
            AppNavigator.openRealNamePage(activity, realNameAuthConfig);
        }
    }

    /**
     * Fills a missing city from the last known location and saves it to the server. With no
     * location it returns without clearing needUpdateUserInfo, so the next loadUserInfo tries
     * again.
     */
    private void updateUserCity(UserInfoResultBean bean) {
        //主页定位 去获取地址信息
        DZLocation lastLocation = LocationManager.getInstance().getDZLocation();
        if (lastLocation == null) return;
        String city = lastLocation.city;
        // An empty location city falls back to a fixed city name.
        if (TextUtils.isEmpty(city)) city = "上海市";
        // If ConfigCache returns 0 or less for the city name, cityId becomes 107. For example, a
        // lookup result of -1 sends the user's city with cityId 107.
        int cityId = ConfigCache.getInstance().getCityId(city);
        if (cityId <= 0) cityId = 107;
        bean.getUserBean().setCity(city);
        bean.getUserBean().setCityId(cityId);
        // Name and nickname are normalised so that null becomes an empty string before the bean is
        // sent.
        if (TextUtils.isEmpty(bean.getUserBean().getName())) bean.getUserBean().setName("");
        if (TextUtils.isEmpty(bean.getUserBean().getNickName())) bean.getUserBean().setNickName("");
        LogUtil.logDebug("MainBinder", "update userInfo cityId:" + cityId + "---city:" + city);
        new UserInfoApi().updateUserInfo(bean.getUserBean(), new BaseStateSubscriber<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse dzBaseResponse) {
                // Only a successful update clears the flag and logs the user in with the bean that
                // now carries the filled city and cityId. A failed update leaves the flag set, so
                // the next home load retries.
                needUpdateUserInfo = false;
                LogUtil.logDebug("MainBinder", "update userInfo success:");
                bean.getUserBean().setCityId(bean.getUserBean().getCityId());
                bean.getUserBean().setCity(bean.getUserBean().getCity());
                AccountManager.getInstance().login(bean.getUserBean());
            }
        });
    }

    @Override
    public void getCustomerImage() {
        // Forwards the images only when the list is present and non-empty; otherwise the view
        // receives nothing.
        new SysConfigApi().getCustomerImage(new BaseStateSubscriber<GetCustomerImageResultBean>() {
            @Override
            public void onSuccess(GetCustomerImageResultBean bean) {
                if(lifecycle.isEmpty()) return;
                if (bean != null && bean.getCustomerImages() != null && !bean.getCustomerImages().isEmpty()) {
                    mainView.onCustomerImage(bean);
                }
            }

            @Override
            protected void onBizError(ApiException ex) {

            }
        });
    }

    @Override
    public void getMsgCount() {
        // Forwards the message-count result unchanged; business errors are ignored.
        new NoticeApi().getMsgCount(new BaseStateSubscriber<MsgCountResultBean>() {
            @Override
            public void onSuccess(MsgCountResultBean bean) {
                if(lifecycle.isEmpty()) return;
                mainView.onMsgCount(bean);
            }

            @Override
            protected void onBizError(ApiException ex) {

            }
        });
    }

    /**
     * Time in milliseconds of the last getOrderNoFinish attempt, whether it was throttled or not;
     * 0 means no call has happened yet.
     */
    private long lastClickTime = 0;

    /**
     * 获取当前是否有订单 showLoading = true 点击后显示进度框
     *
     * @param showLoading
     */
    @Override
    public void getOrderNoFinish(final boolean showLoading) {
        // Proceeds only if shouldThrottle allows it: on the first call, or more than 500 ms after
        // the previous attempt.
        if (!shouldThrottle()) return;
        // Passing activity and showLoading lets the base subscriber show a progress dialog for
        // user-triggered checks; the same flag is echoed back to the view in both outcomes.
        orderApi.getUnfinishedOrder(new BaseStateSubscriber<OrderNoFinishResultBean>(activity, showLoading) {
            @Override
            public void onSuccess(OrderNoFinishResultBean bean) {
                if(lifecycle.isEmpty()) return;
                mainView.onOrderNoFinish(bean,showLoading);
            }

            @Override
            protected void onBizError(ApiException ex) {

            }
            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                // On failure, the view is told through onUpLocation with the exception, after the
                // base error handling has run.
                mainView.onUpLocation(ex,showLoading);
            }
        });
    }

    /**
     * 获取附近车辆位置
     *
     * @param latitude
     * @param longitude
     * @param suzhouFlag
     */
    @Override
    public void getSuzhouCars(Double latitude, Double longitude, String suzhouFlag) {
        //用户车辆gps
            SZGetCarGpsRequestBody requestBody = new SZGetCarGpsRequestBody(latitude, longitude, suzhouFlag);
            // Results for this flagged request always report index 0, both on success and in
            // onNoCars.
            carGpsApi.getSuzhouCarGps(requestBody, new BaseStateSubscriber<GetCarGps>() {
                @Override
                public void onSuccess(GetCarGps bean) {
                    if(lifecycle.isEmpty()) return;
                    mainView.showNearbyCars(bean,0);
                }

                @Override
                protected void onBizError(ApiException ex) {

                }
                @Override
                public void dispatchError(ApiException ex) {
                    super.dispatchError(ex);
                    if(lifecycle.isEmpty()) return;
                    mainView.onNoCars(0,ex);
                }

            });

    }

    @Override
    public void getNearbyCars(AddrInfoBean addrInfoBean, final int i) {

        // The third field is "1" on large-screen devices and "0" otherwise. The index i is echoed
        // back so the view can match each answer to its request.
        GetCarGpsRequestBody requestBody = new GetCarGpsRequestBody(addrInfoBean, i, DeviceUtils.isLargeScreen() ? "1" : "0");
        carGpsApi.getCarGps(requestBody, new BaseStateSubscriber<GetCarGps>() {
            @Override
            public void onSuccess(GetCarGps bean) {
                if(lifecycle.isEmpty()) return;
                mainView.showNearbyCars(bean,i);
            }

            @Override
            protected void onBizError(ApiException ex) {

            }
            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                mainView.onNoCars(i,ex);
            }

        });
    }

    /**
     * 根据经纬度获取相应的地址信息
     *
     * @param addrInfoBean
     * @param latLng
     */
    @Override
    public void updateStartPoint(final AddrInfoBean addrInfoBean, DZLatLon latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse-geocodes the point but copies only the connection switch and seven-seat fields
        // into the caller's bean. That bean is changed in place and passed to onAddressResolved,
        // and its other address fields stay as the caller set them.
        poiApi.getPoi(latLonPoint, new BaseStateSubscriber<MapPoiResultBean>() {
            @Override
            public void onSuccess(MapPoiResultBean bean) {
                if(lifecycle.isEmpty()) return;
                if (bean != null && bean.getRegeocode() != null) {
                    MapPoiResultBean.RegeocodeBean regeocode = bean.getRegeocode();
                    if(regeocode==null){
                        onError(new ApiException(new NullPointerException("RegeocodeBean is null!"), 1005));
                        return;
                    }
                    addrInfoBean.setConnectionSwitch(regeocode.getConnectionSwitch());
                    addrInfoBean.setHas7Seats(regeocode.getHas7Seats());
                    addrInfoBean.setFeeFor7Seats(regeocode.getFeeFor7Seats());
                    mainView.onAddressResolved(addrInfoBean);
                } else {
                    // A null response is turned into an ApiException with code 1005 and handed to
                    // the subscriber's onError instead of resolving the address.
                    onError(new ApiException(new NullPointerException("MapPoiResultBean is null!"), 1005));
                }
            }

            @Override
            protected void onBizError(ApiException ex) {

            }
            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                // Runs after super.dispatchError and tells the view the lookup failed.
                mainView.onAddressFailed(ex);
            }
        });
    }

    /**
     * 根据经纬度获取地址信息
     *
     * @param point
     */
    @Override
    public void searchAddress(LatLonPoint point) {
        // Builds a fresh AddrInfoBean from the reverse-geocode result and stores the query
        // coordinates in it as decimal strings.
        poiApi.getPoi(point, new BaseStateSubscriber<MapPoiResultBean>() {
            @Override
            public void onSuccess(MapPoiResultBean bean) {
                if(lifecycle.isEmpty()) return;
                if (bean != null && bean.getRegeocode() != null) {
                    MapPoiResultBean.RegeocodeBean regeocode = bean.getRegeocode();
                    if(regeocode==null){
                        onError(new ApiException(new NullPointerException("RegeocodeBean is null!"), 1005));
                        return;
                    }
                    // The display name is the first POI's name when the list is non-empty, else
                    // the formatted address. For example, POIs [A, B] give addr A, and a null or
                    // empty list gives the formatted address.
                    PoiBean poi = null;
                    if (regeocode.getPois() != null && !regeocode.getPois().isEmpty()) {
                        poi = regeocode.getPois().get(0);
                    }
                    AddrInfoBean addrInfoBean = new AddrInfoBean();
                    addrInfoBean.setConnectionSwitch(regeocode.getConnectionSwitch());
                    addrInfoBean.setAddrDetail(regeocode.getFormatted_address());
                    addrInfoBean.setAddrCityName(regeocode.getCity());
                    addrInfoBean.setAddrCityId(regeocode.getCityIdInt());
                    addrInfoBean.setAddrLat(point.getLatitude() + "");
                    addrInfoBean.setAddrLot(point.getLongitude() + "");
                    addrInfoBean.setHas7Seats(regeocode.getHas7Seats());
                    addrInfoBean.setFeeFor7Seats(regeocode.getFeeFor7Seats());
                    addrInfoBean.setAddr(poi == null ? regeocode.getFormatted_address() : poi.getName());
                    mainView.onAddressResolved(addrInfoBean);
                } else {
                    onError(new ApiException(new NullPointerException("MapPoiResultBean is null!"), 1005));
                }
            }


            @Override
            protected void onBizError(ApiException ex) {

            }
            @Override
            public void dispatchError(ApiException ex) {
                super.dispatchError(ex);
                if(lifecycle.isEmpty()) return;
                mainView.onAddressFailed(ex);
            }
        });
    }

    /**
     * 是否显示特价租车入口
     */
    private RedEnvelopeApi specialApi = new RedEnvelopeApi();


    @Override
    public void loadSpecialIsShow(boolean specialShow) {
        // true maps to 1 and false to 0 in the request. dispatchError is overridden without
        // calling super, so failures passed to it get no base handling and nothing reaches the
        // view.
        specialApi.getSpecialIsShow(specialShow ? 1 : 0, new BaseStateSubscriber<SpecialIsShowResultBean>() {
            @Override
            public void onSuccess(SpecialIsShowResultBean bean) {
                if(lifecycle.isEmpty()) return;
                mainView.onSpecialIsShow(bean);
            }

            @Override
            protected void onBizError(ApiException ex) {

            }
            @Override
            public void dispatchError(ApiException ex) {
            }

        });
    }

    @Override
    public void checkOrderGoing() {
        // Shows the going-order dialog only when the response carries a non-empty orderId; other
        // responses, and errors, make no mainView call.
        orderApi.getGoingOrders(new BaseStateSubscriber<DZBaseResponse<OrderGoingResultBean>>() {
            @Override
            public void onSuccess(DZBaseResponse<OrderGoingResultBean> bean) {
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getOrderId())) {
                    if(lifecycle.isEmpty()) return;
                    mainView.showEpGoingDialog();
                }
            }

        });
    }

    /************MapBinder************/
    private MapMarkerContract.MapMarkerView2 dzMap; // 持有地图模块引用

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMap() {
        return dzMap;
    }

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        // Keeps the map module for getDZMap and detach, then immediately asks it to load dynamic
        // icons, which come back through onDynaIconsChanged.
        this.dzMap = binder;
        binder.loadDynaIcons();
    }

    @Override
    public boolean onMarkerClick(MarkerWrapper markerWrapper) {
        // A marker counts as a car marker when its z-index equals the CAR type's z-index; only
        // such markers return true.
        return markerWrapper.getMarker().getZIndex() == MarkerHelper.MarkerType.CAR.zIndex();
    }

    @Override
    public DZLatLon getInitPosition() {
        // Returns null, so this presenter gives the map no initial position.
        return null;
    }

    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        return null;
    }

    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    /**
     * Zoom changes, camera moves and info-window clicks are forwarded to the main view without a
     * lifecycle check.
     */
    @Override
    public void onIndexChanged(int level) {
        //地图Zoom层级回调通知
        mainView.onMapZoom(level);
    }

    @Override
    public void onCameraChangeStart(DZCameraPosition cameraPosition) {
        mainView.onCameraChangeStart(cameraPosition);
    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
        mainView.onCameraChangeFinish(cameraPosition);
    }

    @Override
    public void onMarkerInfoClicked(MarkerWrapper markerWrapper) {
            mainView.onMarkerClick(markerWrapper);
    }


    @Override
    public void onDynaIconsChanged(DynaIconsBean dynaIconsBean) {
        // Forwards each icon update to the main view for display.
        mainView.showDynaIcon(dynaIconsBean);
    }


    /**
     * Returns true on the first call, or when more than 500 ms have passed since the previous
     * attempt. The timestamp is updated in every branch, so a steady stream of calls less than 500
     * ms apart keeps being refused. For example, calls at 1000, 1300 and 1900 ms pass, are refused
     * (300 ms gap), then pass (600 ms after 1300).
     */
    private boolean shouldThrottle(){
        boolean should = true;
        long clickTime = System.currentTimeMillis();
        if(lastClickTime<=0) {
            should = true;
            lastClickTime = clickTime;
        } else if(clickTime -lastClickTime>500){
            should = true;
            lastClickTime = clickTime;
        } else{
            should = false;
            lastClickTime = clickTime;
        }
        return should;
    }

}
