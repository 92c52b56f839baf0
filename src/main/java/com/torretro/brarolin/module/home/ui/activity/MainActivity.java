/*
 * Runs the home screen: a map whose centre picks the pickup point, a tab strip over a
 * non-swipeable pager of service pages, and floating location, help and unfinished-order buttons
 * above the bottom sheet. Each camera move writes the centre into the trip's start address and
 * starts a reverse-geocode lookup. The resolved address goes through applyStartAddr into both car
 * fragments, the city check and a nearby-car query, and the cars that come back are drawn as
 * markers. Address, terminal and flight choices made in the fragments come back through the
 * listener callbacks; once a destination is set, placeOrder opens the matching booking page. The
 * presenter is assigned only through setBinder and is used from initViews onward, and the map
 * itself is configured 800 ms after onCreate.
 */
package com.torretro.brarolin.module.home.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.DisplayUtil;
import com.ixdevan.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.RedEnvelopeApi;
import com.torretro.brarolin.binder.order.MainPresenter;
import com.torretro.brarolin.presenter.order.contract.MainMapContract;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.amap.frames.CarMarkerFactory;
import com.torretro.brarolin.component.amap.frames.DynaIconUtils;
import com.torretro.brarolin.component.callback.ResultCallback;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.OrderPayedEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.PersonalOrderFinishEvent;
import com.torretro.brarolin.component.order.PickpiEvent;
import com.torretro.brarolin.component.order.NetResumeEvent;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.model.preference.PreferenceStore;
import com.torretro.brarolin.model.vo.data.TripBean;
import com.torretro.brarolin.model.vo.item.CustomerImagesBean;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import com.torretro.brarolin.model.vo.result.GetCustomerImageResultBean;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;
import com.torretro.brarolin.model.vo.result.OrderNoFinishResultBean;
import com.torretro.brarolin.model.vo.result.SpecialIsShowResultBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.home.HomeView;
import com.torretro.brarolin.module.home.ui.fragment.AutoxFragment;
import com.torretro.brarolin.module.home.ui.fragment.CaringElderlyFragment;
import com.torretro.brarolin.module.home.ui.fragment.CharterBusFragment;
import com.torretro.brarolin.module.home.ui.fragment.MoverFragment;
import com.torretro.brarolin.module.home.ui.fragment.TailoredHomeFragment;
import com.torretro.brarolin.module.home.ui.fragment.TaxiHomeFragment;
import com.torretro.brarolin.module.home.ui.presenter.HomeServicePresenter;
import com.torretro.brarolin.module.home.ui.widget.HomeTabView;
import com.torretro.brarolin.module.prepay.PrePayConfirmDialog;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.GrayscaleHelper;
import com.torretro.brarolin.widget.MainHelpGuideView;
import com.torretro.brarolin.widget.map.MapMarkerView;
import com.torretro.brarolin.widget.waves.MapWavesView;
import com.torretro.brarolin.widget.waves.animator.BubbleWavesAnimator;
import com.torretro.brarolin.widget.waves.effect.BubbleEffect;

import brarolin.dz.base.commom.LocationPermissionManager;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.BitmapCache;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.DViewPager;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.CXProjectService;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.helper.DistanceChecker;
import brarolin.dz.business.common.helper.SysDataLoader;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.AirShuttleConfigBean;
import brarolin.dz.business.common.model.AutomaticDriverConfigBean;
import brarolin.dz.business.common.model.GetCarGps2;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.widget.ShadowBackgroundDrawable;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.config.MqttConnectChecker;
import brarolin.dz.business.core.config.PushIdUploader;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.business.pay.WeChatChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页界面
 */
public class MainActivity extends BaseEventActivity implements MainMapContract.MainMapPresenter, ResultCallback<Integer>, HomeView, HomeServicePresenter.AddrSelectListener, HomeServicePresenter.FlightInfoSelectListener, HomeServicePresenter.TerminalSelectListener {

    /**
     * Tab ids double as ViewPager positions because initTabs adds the fragments in the same order.
     * Taxi and tailored are always pages 0 and 1, which is why many callbacks compare the current
     * tab against only these two.
     */
    private static int TAB_TAXI = 0;//出租车
    private static int TAB_TAILORED_TAXI = 1;//网约车
    private static int TAB_CHARTER = 2;//包车
    private static int TAB_DRIVERLESS = 3;//无人驾驶
    /**
     * Not static, because initTabs lowers charity and moving to 3 and 4 when the driverless tab is
     * hidden. accept and the pager rely on these ids equalling the fragment index.
     */
    private int TAB_CHARITY = 4;//爱心助老
    private int TAB_MOVING = 5;//搬场货运


    /**
     * When true, placeOrder sends any destination choice straight to the car-business page and
     * skips the per-tab checks. Being static, it defaults to false.
     */
    static boolean useCustomDispatch;

    private DZMap map;
    private MapMarkerView markerView;
    private MapWavesView locationWaves;
    private HomeTabView tabView;
    private DViewPager viewPager;
    private LinearLayout topLayout;
    /**
     * Set just before a programmatic camera move. The next onCameraChangeStart then resets it and
     * skips address lookup, and onCameraChangeFinish returns early while it is still set.
     */
    private boolean ignoreCameraMove = false;
    private View permissionView;
    /**
     * 1 once the user has dragged the map or picked a pickup POI; 0 after a locate tap and in
     * initViews. It is passed on as the boolean of refreshWantToGo.
     */
    private int addrSelected = 0;
    private RelativeLayout bottomLayout;
    private boolean mapGesturesEnabled = true;
    /**
     * 12 dp converted to pixels. updateBottomLayout adds this and another 12 dp on top of the
     * reported sheet height.
     */
    private final int baseMargin = DeviceUtils.dpToPx(12.0F);


    //按页面分的2段缓存的高度
    private int taxiBottomHeight;//出租
    /**
     * Sheet heights reported through onServiceTypeChange, cached per tab so a page switch can
     * animate the buttons to the right height without waiting for a fresh report.
     */
    private int tailoredBottomHeight;//网约车

    private ImageView shadowView;
    /**
     * Dynamic car icon sets per tab. showDynaIcon stores them, onMapZoom clears them, and
     * showNearbyCars uses one only when all its icons are cached.
     */
    private DynaIconsBean taxiIconsBean;
    private DynaIconsBean tailoredIconsBean;
    private TaxiHomeFragment taxiFragment;
    private TailoredHomeFragment tailoredFragment;

    /**
     * Static, so the double-back window is shared by every instance. Starting at 0 means the first
     * back press always shows the toast.
     */
    private static long lastBackPressTime;
    private DistanceChecker distanceChecker = new DistanceChecker();
    private RelativeLayout locationLayout;
    private RelativeLayout advertisingLayout;
    private RelativeLayout alarmLayout;
    private MainHelpGuideView helpGuideView;

    /**
     * Last pager position actually shown. accept puts the tab strip back on it when the moving tab
     * is tapped, since that tab never switches the page.
     */
    private int currentPage = 0;

    private MainMapContract.MainMapView presenter;//绑定器
    /**
     * Zoom at the previous camera stop. onCameraChangeFinish compares against it to tell a pan
     * from a zoom; it starts at 16.
     */
    private double lastZoom = 16;
    private int carType;//车型 apptype
    private ArrayList<CustomerImagesBean> customerImages;
    /**
     * City names from ConfigCache. Only the keys are read, in getCityStatus.
     */
    private Map<String, Integer> dredgecity_list;


    /**
     * Static flag set when the ad list is received or opened. noCustomerImage reads it to suppress
     * the no-service toast once ads have appeared.
     */
    public static boolean imagesShown = false;
    /**
     * Makes tryLocate act at most once per activity instance.
     */
    private boolean locationRequested = false;
    private ImageView specialIcon;
    private AirInfoBean airInfo;
    OrderNoFinishResultBean unfinishedOrder;
    private RelativeLayout unfinishedOrderLayout;


    /**
     * Start and end addresses of the order being built. Camera moves and applyStartAddr write the
     * start; onDropOffSelected writes the end; refreshMarker and placeOrder read both.
     */
    private final TripBean trip = TripBean.Factory.create();

    /**
     * Runs before every frame while registered and passes the alarm button's current screen
     * position to the help guide, so the guide's highlight follows the button while
     * updateBottomLayout animates it. onGuideClosed removes it.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            int location[] = new int[2];
            alarmLayout.getLocationOnScreen(location);
            helpGuideView.setHelpIconLocation(location);
            return true;
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Taxi reapplies its cached sheet height and re-requests the special-offer icon. Tailored
        // reapplies its height, hides the icon and, in airport pick-up mode, clears its address
        // board. Every other page hides the floating buttons.
        @Override
        public void onPageSelected(int position) {
            if (position == TAB_TAXI)//出租车
            {
                updateBottomLayout(taxiBottomHeight);
                presenter.loadSpecialIsShow(true);
            } else if (position == TAB_TAILORED_TAXI)//网约车
            {
                updateBottomLayout(tailoredBottomHeight);
                specialIcon.setVisibility(View.GONE);
                if (SERVICE_CAR_TYPE.AirServicePICK_UP == getServerCarType()) {
                    tailoredFragment.clearAddrBoard();
                }
            } else {
                hideBottomViews();
                specialIcon.setVisibility(View.GONE);
            }
            // Recorded before the tab strip is synced, so accept can roll the strip back to this
            // page.
            currentPage = position;
            tabView.selectTab(position, false);
            //重置
            if ((TAB_TAXI == position || TAB_TAILORED_TAXI == position) && trip.getStartAddr() != null) {
                refreshMarker(trip.getStartAddr());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * True until the first camera-change callback, so the opening camera move never triggers the
     * permission prompt in onCameraChangeStart.
     */
    private boolean firstCameraMove = true;
    /**
     * Set in onPause and cleared in onResume. It decides whether onResume restarts location, and
     * it stops onCustomerImage from opening the ad page while the screen is in the background.
     */
    private boolean paused = false;
    /**
     * Last airport-shuttle state pushed to the fragments. Because it starts at 0, a first response
     * of 0 is not forwarded.
     */
    private int airShuttleState = 0;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.saveState(outState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the layout is set, so the content is laid out
        // under it.
        setStatusBarTransparent(this);//状态栏透明
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        setContentView(contentView);
        setEnableEvent(true);
        setEnableTitleBar(false);

        // presenter is assigned only in setBinder. initViews below calls it, so it has to be set
        // by this point.
        new MainPresenter(getActivity(), this).handleClick(contentView);
        dredgecity_list = ConfigCache.getInstance().getDredgecity_list();
        // Tabs and fragments are built before initViews and the delayed map setup, so taxiFragment
        // and tailoredFragment already exist when the camera and address callbacks use them.
        initTabs();
        //地图对象
        map = (DZMap) findViewById(R.id.dzMap);
        map.createMap(savedInstanceState);

        permissionView = findViewById(R.id.ll_permission_spec);
        initViews(savedInstanceState);

        //延迟800ms初始化地图
        Observable.timer(800L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initMapDelayed);
    }

    /**
     * 延迟显示地图配置
     */
    private void initMapDelayed(Long aLong) throws Exception {
        // Runs on the main thread after the 800 ms timer in onCreate; the emitted tick value is
        // ignored.
        initMap();
    }

    /***
     * 初始化tab栏布局
     */
    private void initTabs() {
        // The driverless tab is shown only when the cached config exists and its show flag is
        // true; a missing config counts as hidden.
        AutomaticDriverConfigBean isShowDriverConfig = ConfigCache.getInstance().getAutomaticDriverConfig();
        boolean driverConfig = false;
        if (isShowDriverConfig != null) {
            if (isShowDriverConfig.getIsShowFlag()) {
                driverConfig = true;
            } else {
                driverConfig = false;
            }
        }

        if (!driverConfig) {//不显示无人驾驶时,后面的tab下标前移
            // These two ids belong to this instance, so a later screen that shows the driverless
            // tab starts again from 4 and 5.
            TAB_CHARITY = 3;
            TAB_MOVING = 4;
        }

        //头部选择tab按钮
        tabView = findViewById(R.id.homeTabView);
        // Items are added in id order so each tab's index matches its fragment's pager position.
        tabView.addItem(SERVICE_HOME_TYPE.createHomeTabViewBean(TAB_TAXI, "出租车"));//出租车
        tabView.addItem(SERVICE_HOME_TYPE.createHomeTabViewBean(TAB_TAILORED_TAXI, "网约车"));//网约车
        tabView.addItem(SERVICE_HOME_TYPE.createHomeTabViewBean(TAB_CHARTER, "包车"));//包车
        if (driverConfig) {//无人驾驶(满足条件显示)
            tabView.addItem(SERVICE_HOME_TYPE.createHomeTabViewBean(TAB_DRIVERLESS, "无人驾驶"));
        }
        tabView.addItem(SERVICE_HOME_TYPE.createHomeTabViewBean(TAB_CHARITY, "爱心助老"));
        tabView.addItem(SERVICE_HOME_TYPE.createHomeTabViewBean(TAB_MOVING, "搬场货运"));
        // Tab taps arrive in accept(Integer) carrying the tab id.
        tabView.setOnSelectListener(this);

        //tab对应的上方布局切换
        taxiFragment = TaxiHomeFragment.newInstance(this);//出租车
        tailoredFragment = TailoredHomeFragment.newInstance(this);//网约车
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(taxiFragment);
        fragments.add(tailoredFragment);
        fragments.add(CharterBusFragment.newInstance(this));//包车
        if (driverConfig) {
            fragments.add(AutoxFragment.newInstance(this));//无人驾驶(满足条件显示)
        }
        fragments.add(CaringElderlyFragment.newInstance(this));//爱心助老
        fragments.add(MoverFragment.newInstance(this));//搬场货运

        //ViewPager
        viewPager = (DViewPager) findViewById(R.id.viewPager);
        // Swiping is off, so the page changes only through accept calling setCurrentItem.
        viewPager.setEnableScroll(false);
        // The limit equals the page count so no fragment is torn down. Many callbacks call
        // taxiFragment and tailoredFragment directly even while another tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(pageChangeListener);

        try {
            // Swaps ViewPager's private scroller for FixedDurationScroller by reflection.
            // setDuration is not called here, so duration stays 0 and setCurrentItem switches
            // pages with no visible slide.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller fixedDurationScroller = new FixedDurationScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, fixedDurationScroller);
        } catch (Exception e) {
            // 替换失败时保留默认Scroller
        }

        //默认选种
        tabView.selectTab(TAB_TAXI, true);
    }

    /**
     * 地图初始化
     */
    private void initMap() {
        //地图功能设置
        presenter.getDZMap().initMap(map, new MapConfig.Builder().build());
        // The map is made visible only once the presenter has configured it.
        map.setVisibility(View.VISIBLE);
        map.requestDisallowInterceptTouchEvent(true);
        // Pinch zoom keeps the map centre fixed, so zooming does not move the pickup point under
        // the centre marker.
        map.getAMap().getUiSettings().setGestureScaleByMapCenter(true);
        // Without permission no location is started here; a tap on the locate button or a later
        // camera move asks for it.
        if (hasLocationPermission()) {
            presenter.getDZMap().startLocation();
            // refreshMap runs one second after location updates are started.
            new Handler(Looper.getMainLooper()).postDelayed(() -> locateMap(), 1000L);
        }
        MqttConnectChecker.getInstance().checkMqttConnection();
        //更新配置
        AppConfigManager.getInstance().getConfigDataFromServer();
        // Grey mode follows the account setting fetched at this point.
        setGreyPage(AccountManager.getInstance().isShowGreyPage());

    }

    private void locateMap() {
        presenter.getDZMap().refreshMap();
    }

    private void tryLocate() {
        // Runs from every onResume, but acts only the first time permission is already granted in
        // this instance.
        if (hasLocationPermission() && !locationRequested) {
            locationRequested = true;
            CallUtil.prepare();
            checkPermissionAndLocate();
        }
    }

    private void scheduleDefaultCenter() {
        // Queues the move to the default centre 300 ms later instead of moving inside the running
        // camera callback.
        new Handler(Looper.getMainLooper()).postDelayed(() -> moveToDefaultCenter(), 300L);
    }

    /**
     * Fixed fallback centre, used when the camera target reports a zero coordinate.
     */
    private void moveToDefaultCenter() {
        //默认中心坐标
        presenter.getDZMap().moveToPosition(new DZLatLon(31.229127940438932, 121.47547663061705));
    }

    /**
     * 判断位置权限
     */
    private boolean hasLocationPermission() {
        // Both fine and coarse location must be granted.
        return checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    private void setGreyPage(boolean isShowGreyPage) {
        // A saturation of 0 draws the content area and the centre marker in grayscale. false
        // changes nothing, so grey mode is only ever switched on here.
        if (isShowGreyPage) {
            RelativeLayout rl_show_content = (RelativeLayout) findViewById(R.id.rl_show_content);
            GrayscaleHelper.getInstance().setGrayscale(rl_show_content, 0.0F);
            GrayscaleHelper.getInstance().setGrayscale(markerView, 0.0F);
        }

    }

    @Override
    public void onServiceTypeChange(int type, SERVICE_HOME_TYPE homeType) {
        if (homeType == SERVICE_HOME_TYPE.Taxi)//出租车
        {
            taxiBottomHeight = type;
        } else if (homeType == SERVICE_HOME_TYPE.TailoredTaxi)//网约车
        {
            tailoredBottomHeight = type;
        }
        if (homeType == SERVICE_HOME_TYPE.Taxi && tabView.getCurrent() == TAB_TAXI)//出租车
        {
            updateBottomLayout(taxiBottomHeight);
        }
        if (homeType == SERVICE_HOME_TYPE.TailoredTaxi && tabView.getCurrent() == TAB_TAILORED_TAXI)//网约车
        {
            updateBottomLayout(tailoredBottomHeight);
        }
    }

    /**
     * Animates the location and alarm buttons so each ends newMargin plus 24 dp above the bottom.
     * Each animator runs from 0 to the remaining distance, and every frame adds its value to the
     * starting margin. Example at density 3: newMargin 300 px with a start margin of 100 px gives
     * a target of 300+36+36 = 372 px, so the animator runs 0..272.
     */
    private void updateBottomLayout(int newMargin) {
        // getServerCarType returns null on tabs without a car business type, which also counts as
        // movable here.
        boolean canMove = SERVICE_CAR_TYPE.AirServicePICK_UP != getServerCarType();
        setMapGesturesEnabled(canMove);
        locationLayout.setVisibility(View.VISIBLE);

        alarmLayout.setVisibility(View.VISIBLE);
        // The unfinished-order entry comes back from its stored flag, because hideBottomViews may
        // have hidden it on another tab.
        if (unfinishedOrderVisible) {
            unfinishedOrderLayout.setVisibility(View.VISIBLE);
        } else {
            unfinishedOrderLayout.setVisibility(View.GONE);
        }



        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locationLayout.getLayoutParams();
        final int startMargin = lp.bottomMargin;
        ValueAnimator locationAnimator = ValueAnimator.ofInt(0, baseMargin + newMargin - startMargin + DeviceUtils.dpToPx(12.0F));
        locationAnimator.addUpdateListener(animation -> setLocationMargin(lp, startMargin, animation));


        final RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) alarmLayout.getLayoutParams();
        final int startMargin2 = lp2.bottomMargin;
        ValueAnimator alarmAnimator = ValueAnimator.ofInt(0, baseMargin + newMargin - startMargin2 + DeviceUtils.dpToPx(12.0F));
        alarmAnimator.addUpdateListener(animation -> setAlarmMargin(lp2, startMargin2, animation));


        // Both margins animate together over 200 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(locationAnimator, alarmAnimator);
        animatorSet.start();
    }


    /**
     * The same LayoutParams instance is mutated every frame; calling setLayoutParams is what makes
     * the button lay out again.
     */
    private void setLocationMargin(RelativeLayout.LayoutParams lp, int startMargin, ValueAnimator animation) {
        lp.bottomMargin = startMargin + (int) animation.getAnimatedValue();
        locationLayout.setLayoutParams(lp);
    }

    private void setAlarmMargin(RelativeLayout.LayoutParams lp, int startMargin, ValueAnimator animation) {
        lp.bottomMargin = startMargin + (int) animation.getAnimatedValue();
        alarmLayout.setLayoutParams(lp);
    }

    /**
     * Used for every tab other than taxi and tailored; updateBottomLayout makes these buttons
     * visible again.
     */
    private void hideBottomViews() {
        locationLayout.setVisibility(View.GONE);
        alarmLayout.setVisibility(View.GONE);
        unfinishedOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the permission explanation panel. checkPermissionAndLocate shows it with
     * fixed text before asking, and onLocationPermissionResult hides it whatever the answer.
     */
    @Override

    public void onAddressChange(boolean showPermission, String addressName, String address) {
        if (showPermission) {
            permissionView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_permission_spec_title)).setText(addressName);
            ((TextView) findViewById(R.id.tv_permission_spec_content)).setText(address);
        } else {
            permissionView.setVisibility(View.GONE);
        }
    }

    /**
     * 内部控件初始化及设置动画
     */
    private void initViews(Bundle savedInstanceState) {

        // Every view that later callbacks touch is looked up here, before the delayed map setup
        // can fire camera events.
        topLayout = (LinearLayout) findViewById(R.id.ll_main_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_main_bottom);

        shadowView = (ImageView) findViewById(R.id.iv_shadow);
        helpGuideView = findViewById(R.id.mainHelpGuide);
        RelativeLayout rl_center_parent = findViewById(R.id.rl_center_parent);
        // Replaces the centre container's layout params with match-parent in both directions.
        RelativeLayout.LayoutParams centerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_center_parent.setLayoutParams(centerParam);
        // Closing the help guide detaches the pre-draw listener, which ends the per-frame position
        // updates.
        helpGuideView.setGuideListener(view -> onGuideClosed(view));
        PreferenceStore.getBoolean("guide_home_user_help", false);

        // The alarm button is looked up before its pre-draw listener is added, because that
        // listener reads alarmLayout on every frame.
        alarmLayout = (RelativeLayout) findViewById(R.id.rl_alarm);
        alarmLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        alarmLayout.setOnClickListener(view -> onAlarmClick(view));


        unfinishedOrderLayout = findViewById(R.id.ll_order_not_finish);
        unfinishedOrderLayout.setOnClickListener(view -> onOrderClick(view));
        ShadowBackgroundDrawable.setShadowBackground(unfinishedOrderLayout, 1, Color.parseColor("#ffffff"), DisplayUtil.dp2px(3.0F), Color.parseColor("#24000000"), DisplayUtil.dp2px(3.0F), 0, DisplayUtil.dp2px(2.0F));

        specialIcon = (ImageView) findViewById(R.id.special_icon);


        advertisingLayout = (RelativeLayout) findViewById(R.id.rl_advertising);//广告控件

        locationLayout = (RelativeLayout) findViewById(R.id.rl_location);//定位按钮

        findViewById(R.id.icon_toUserCenter).setOnClickListener(view -> onCustomBack(view));//个人中心入口
        findViewById(R.id.rl_advertising).setOnClickListener(view -> onDefaultBack(view));

        findViewById(R.id.icon_ep_entrance).setOnClickListener(view -> onHeaderRightTextClick(view));
        locationWaves = (MapWavesView) findViewById(R.id.view_location_waves);//动画
        markerView = (MapMarkerView) findViewById(R.id.view_marker);


        findViewById(R.id.rl_location).setOnClickListener(view -> onHeaderRightIconClick(view));

        // With the useAnimation extra, the top bar slides in and neither ads nor home data are
        // requested here. Otherwise the ad request and the home data load start at once.
        if (getIntent().getBooleanExtra("useAnimation", false)) {
            animateTopIn();
        } else {
            presenter.getCustomerImage();//获取弹窗广告信息
            presenter.loadHomeData();
        }

        // The address starts unselected and the destination label is set once with false.
        addrSelected = 0;
        refreshWantToGo(0 == 1);
    }


    private void onGuideClosed(View disappearView) {
        // Removes the pre-draw listener that kept the guide's help icon aligned with the alarm
        // button.
        alarmLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private void onAlarmClick(View view) {
        // Tells the help page whether an unfinished-order entry is currently showing.
        RouteNavigator.openHelper(unfinishedOrderLayout.getVisibility() == View.VISIBLE);
    }

    private void onOrderClick(View view) {
        // A stale entry with no order id is hidden. Otherwise the order is fetched again with
        // true; in onOrderNoFinish, an isInitRefresh of true opens the order pages instead of
        // updating this entry.
        if (unfinishedOrder == null || TextUtils.isEmpty(unfinishedOrder.getOrderId())) {
            setUnfinishedOrderVisible(false);
        } else {
            presenter.getOrderNoFinish(true);
        }
    }

    private void onCustomBack(View view) {//个人中心入口

        AppNavigator.openUserCenterWithReveal(this, view);
    }

    private void onDefaultBack(View view) {//底部banner图
        // Tapping the banner does nothing until onCustomerImage has stored a non-empty list.
        if (customerImages == null || customerImages.size() == 0) {
            return;
        }

        imagesShown = true;
        AppNavigator.openMainAdPage(this, customerImages);
    }

    private void onHeaderRightTextClick(View view) {
        // Enterprise accounts slide the top bar out, and the enterprise home opens at the end of
        // that animation; other accounts open the enterprise application page.
        if (AccountManager.getInstance().isEnterprise()) {
            animateTopOut();
        } else {
            RouteNavigator.openEpApply(getActivity());
        }
    }

    private void onHeaderRightIconClick(View view) {
        // Locating is blocked while map gestures are off, as in airport pick-up mode, so the
        // terminal pickup point stays where it was placed.
        if (!mapGesturesEnabled)
            return;
        // Recentring on the user marks the pickup as no longer chosen by hand.
        addrSelected = 0;
        if (hasLocationPermission()) {
            presenter.getDZMap().refreshMap();
        } else {
            checkPermissionAndLocate();
        }
    }

    /**
     * 地图手势即将拖动
     *
     * @param cameraPosition 地理坐标、角度、缩放等
     */
    @Override
    public void onCameraChangeStart(DZCameraPosition cameraPosition) {
        try {
            // A zero latitude or longitude counts as no valid target. The map is sent to the
            // default centre and the rest of this callback is skipped.
            if (cameraPosition.target.longitude == 0 || cameraPosition.target.latitude == 0)//手势移动后坐标无效
            {
                scheduleDefaultCenter();//延迟300加入队列
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only moves after the first one prompt for permission, and only while this activity is on
        // top.
        if (!hasLocationPermission() && !firstCameraMove) {
            boolean topActivity = DeviceUtils.isTopActivity(this, MainActivity.class);
            if (topActivity) {
                checkPermissionAndLocate();
            }
        }
        firstCameraMove = false;

        // The marker bounce plays for every move, programmatic ones included, because the
        // ignoreCameraMove check comes after it.
        startMarkerAnimation();//开启中心mark动画
        if (ignoreCameraMove) {
            ignoreCameraMove = false;
            return;
        }
        // Only gesture-driven moves mark the address as chosen by the user.
        if (presenter.getDZMap().getDZMapConfig().isMoveMapByGesture()) {
            addrSelected = 1;
        }
        // On the taxi tab with the SUZHOU service type, the marker shows a searching message
        // instead of refreshing the destination label.
        if (tabView.getCurrent() == TAB_TAXI && serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {
            markerView.setLocationDesc("正在获取车辆...");
        } else {
            refreshWantToGo(addrSelected == 1);
        }
        // Start coordinates are stored as strings before the lookup. The resolved address later
        // replaces the whole start through onAddressResolved.
        trip.getOrNewStartAddr().setAddrLat(cameraPosition.target.latitude + "");
        trip.getOrNewStartAddr().setAddrLot(cameraPosition.target.longitude + "");

        presenter.searchAddress(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));


    }

    /**
     * 地图手势拖动完成
     *
     * @param cameraPosition 地理坐标、角度、缩放等
     */
    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
        // Returns while a programmatic move is still flagged, so that move neither shows the
        // location point nor resets the boards.
        if (ignoreCameraMove) return;
        if (markerView != null && lastZoom == cameraPosition.zoom) {
            markerView.setLocationPointShow(true);
        }
        // Equal zoom means the move was a pan, and only then are both address boards reset.
        // Example: lastZoom 16 and a pinch to 17 leaves the boards alone and stores 17; a later
        // pan at 17 resets them.
        if (lastZoom == cameraPosition.zoom) {
            taxiFragment.resetAddrBoard();
            tailoredFragment.resetAddrBoard();
        }
        lastZoom = cameraPosition.zoom;
    }

    private void checkPermissionAndLocate() {
        try {
            // Skipped while finishing, so no dialog is shown over a closing screen.
            if (isFinishing()) return;
            if (!hasLocationPermission()) {
                onAddressChange(true, "位置权限使用说明", "使用位置信息让司机更精确前来接驾");
            }
            // The permission request is posted to the main looper, so it runs after the current
            // callback has returned.
            new Handler(Looper.getMainLooper()).post(() -> requestLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestLocation() {
        try {
            //申请位置权限
            LocationPermissionManager.getInstance().requestLocationPermission(this, result -> onLocationPermissionResult(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The explanation panel is hidden whatever the answer. On a grant, location starts and the map
     * recentres two seconds later.
     */
    private void onLocationPermissionResult(boolean result) {
        onAddressChange(false, "", "");
        if (result) {
            CallUtil.prepare();
            presenter.getDZMap().startLocation();//开启定位
            //延迟2s后移动到当前位置
            new Handler(Looper.getMainLooper()).postDelayed(() -> locateMapDelayed(), 2000L);
        }
    }

    private void locateMapDelayed() {
        presenter.getDZMap().refreshMap();
    }

    @Override
    public void onResume() {
        // All the steps share one try block, so a failing step skips only the rest of them while
        // super.onResume still runs. Location restarts only when returning from a pause with
        // permission granted.
        try {
            // Back from onPause and onStop: the map, its compass and its location updates start again.
            if (paused && hasLocationPermission()) presenter.getDZMap().startLocation();
            paused = false;
            // Device ids are uploaded again on each resume.
            PushIdUploader.getInstance().uploadDeviceIds();
            //保存当前版本为个人版
            AppPreferences.setIsPersonal(true);
            SysDataLoader.getInstance().loadData(null);
            // tryLocate does nothing after its first successful run in this instance.
            tryLocate();
            presenter.getMsgCount();
            // Fetched on every resume, so a changed shuttle state reaches the fragments when the
            // user returns.
            getAirShuttleConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    /**
     * 获取机场专车接送配置
     */
    private void getAirShuttleConfig() {
        // The shuttle state is pushed to both fragments as their board height only when it differs
        // from the last one seen. Errors are ignored and leave the state unchanged.
        new SysApi().getShuttleConfig(0, new BaseStateSubscriber<BaseResponse<AirShuttleConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<AirShuttleConfigBean> response) {
                if (response != null && response.getData() != null) {
                    int state = response.getData().getState();
                    if (state != airShuttleState) {
                        if (taxiFragment != null) {
                            taxiFragment.setBoardHeight(state);
                        }
                        if (tailoredFragment != null) {
                            tailoredFragment.setBoardHeight(state);
                        }
                        airShuttleState = state;
                    }
                }
            }

            @Override
            protected void showError(ApiException e) {

            }
        });
    }

    @Override
    public void onPause() {
        // paused drives the location restart in onResume and blocks the ad page in
        // onCustomerImage.
        paused = true;
        presenter.getDZMap().pauseMap();
        super.onPause();
    }


    @Override
    public void onStop() {
        presenter.getDZMap().resumeMap();
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Detaches the presenter, then releases the map, the marker animations, the shared bitmap
        // cache, the location waves and the location updates.
        presenter.detach();
        presenter.getDZMap().destroyMap();
        markerView.stopAnimations();
        BitmapCache.clearAll();
        stopLocationWaves();
        LocationManager.getInstance().stopLocation();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetResume(NetResumeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent event) {
        // Location updates are started again when the accepted-order event arrives.
        presenter.getDZMap().startLocation();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the screen. Example: a press at t=0 shows the
        // toast and stores 0; a press at 1500 ms finishes; a press at 2500 ms shows the toast
        // again and restarts the window. Both cases consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 plays the top-bar slide-in again and shows the bottom layout when it
        // ends.
        if (requestCode == 1) {
            animateTopIn();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuZhouCallback(String msg) {
        // This subscriber receives plain String events; only the one message below is handled.
        if (msg == null) return;

        if ("not_intent_suzhou_searchcar_view".equals(msg)) {
            // After this message, source-1 orders no longer open their detail page from
            // onOrderNoFinish; their entry is shown instead.
            showSearchCar = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(PersonalOrderFinishEvent msg) {
        // Each order-state event refreshes the unfinished-order entry with false, but only while
        // this screen is on top; otherwise the event is dropped.
        if (DeviceUtils.isTopActivity(this, MainActivity.class)) {
            presenter.getOrderNoFinish(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverCancel(OrderCanceledEvent msg) {
        if (DeviceUtils.isTopActivity(this, MainActivity.class)) {
            presenter.getOrderNoFinish(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent msg) {
        if (DeviceUtils.isTopActivity(this, MainActivity.class)) {
            presenter.getOrderNoFinish(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayed(OrderPayedEvent msg) {
        if (DeviceUtils.isTopActivity(this, MainActivity.class)) {
            presenter.getOrderNoFinish(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickpi(PickpiEvent msg) {
        if (DeviceUtils.isTopActivity(this, MainActivity.class)) {
            presenter.getOrderNoFinish(false);
        }
    }

    @Override
    public void setBinder(MainMapContract.MainMapView binder) {
        this.presenter = binder;
    }

    @Override
    public void showDynaIcon(DynaIconsBean iconsBean) {
        // Incomplete icon sets are ignored until all their bitmaps are cached.
        if (iconsBean == null) {
            return;
        }
        if (!DynaIconUtils.isAllIconsCached(iconsBean)) {
            return;
        }
        // Type 0 goes to the centre marker. Type 1 is stored for the tailored tab and clears the
        // end-icon cache. Type 2 is stored for the taxi tab and clears the start-icon cache. A
        // stored set is applied to the map at once only when its tab is current, and for taxi only
        // outside the SUZHOU service type.
        switch (iconsBean.getIconType())// 图标类型
        {
            case 0:
                markerView.showDynaIcons(iconsBean);
                break;
            case 1:
                tailoredIconsBean = iconsBean;
                BitmapCache.clearEndIconList();
                if (tabView.getCurrent() == TAB_TAILORED_TAXI)// 网约车页面
                {
                    presenter.getDZMap().updateDynaIcons(iconsBean);
                }
                break;
            case 2:
                taxiIconsBean = iconsBean;
                BitmapCache.clearStartIconList();
                if (tabView.getCurrent() == TAB_TAXI && serviceType != CXProjectService.SERVICE_TYPE.SUZHOU) {
                    presenter.getDZMap().updateDynaIcons(iconsBean);
                }
                break;
        }
    }

    @Override
    public void onMapZoom(int type) {
        // Case 0 hides the marker and has no break, so it falls into case 3 and also clears both
        // icon sets. Case 2 clears only the tailored set and case 1 only the taxi set. Markers are
        // requested again only when a start address exists and, for 1 and 2, only when that tab is
        // current.
        switch (type)// 地图缩放类型
        {
            case 0:
                markerView.hide();
            case 3:
                taxiIconsBean = null;
                tailoredIconsBean = null;
                if (trip.getStartAddr() != null) {
                    refreshMarker(trip.getStartAddr());
                }
                break;
            case 2:
                tailoredIconsBean = null;
                if (tabView.getCurrent() == TAB_TAILORED_TAXI && trip.getStartAddr() != null) {
                    refreshMarker(trip.getStartAddr());
                }
                break;
            case 1:
                taxiIconsBean = null;
                if (tabView.getCurrent() == TAB_TAXI && trip.getStartAddr() != null) {
                    refreshMarker(trip.getStartAddr());
                }
                break;
        }
    }

    @Override
    public void onSpecialIsShow(SpecialIsShowResultBean resultBean) {
        // An available value of 0 hides the icon on any tab. A value of 1 shows it only on the
        // taxi tab, and any other value leaves it unchanged.
        if (resultBean == null) {
            return;
        }
        if (resultBean.getData().getAvailable() == 0) {
            specialIcon.setVisibility(View.GONE);
            return;
        }
        if (tabView.getCurrent() == TAB_TAXI && resultBean.getData().getAvailable() == 1) {
            ImageLoaderUtil.displayImage(specialIcon, resultBean.getData().getHomePageIcon());
            specialIcon.setVisibility(View.VISIBLE);
            // The click handler captures this result so its url is used even after later checks.
            specialIcon.setOnClickListener(view -> onSpecialIconClick(resultBean, view));
        }

    }

    private void onSpecialIconClick(SpecialIsShowResultBean resultBean, View view) {
        // Availability is checked again at click time. 0 hides the icon, 1 opens the url from the
        // result that showed the icon, and 2 or 3 shows the tip and hides the icon. A request
        // error also hides it.
        RedEnvelopeApi redEnvelopeApi = new RedEnvelopeApi();
        redEnvelopeApi.getSpecialIsShow(0, new BaseStateSubscriber<SpecialIsShowResultBean>() {
            @Override
            public void onSuccess(SpecialIsShowResultBean specialIsShowResultBean) {
                if (specialIsShowResultBean.getData().getAvailable() == 0) {
                    specialIcon.setVisibility(View.GONE);
                } else if (specialIsShowResultBean.getData().getAvailable() == 1) {
                    WebActivity.start(getActivity(), resultBean.getData().getUrl(), false);
                } else if (specialIsShowResultBean.getData().getAvailable() == 2 || specialIsShowResultBean.getData().getAvailable() == 3) {
                    ToastUtils.showShortToast(specialIsShowResultBean.getData().getTips());
                    specialIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                specialIcon.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showEpGoingDialog() {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(getString(R.string.dialog_title_epGoingOrder))
                .setPositiveButton(getString(R.string.dialog_botton_epGoing), (dialog, which) -> onEpConfirm(dialog, which))
                .setNegativeButton(getString(R.string.dialog_button_forgetIt), (dialog, which) -> onEpCancel(dialog, which))
                .show();

    }

    private void onEpConfirm(DialogInterface dialog, int which) {
        if (AccountManager.getInstance().isEnterprise()) {
            animateTopOut();
        } else {
            RouteNavigator.openEpApply(getActivity());
        }
        dialog.dismiss();
    }

    private static void onEpCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onCustomerImage(GetCustomerImageResultBean resultBean) {
        customerImages = (ArrayList<CustomerImagesBean>) resultBean.getCustomerImages();
        if (customerImages == null || customerImages.size() == 0) {//隐藏广告图
            advertisingLayout.setVisibility(View.GONE);
            return;
        }

        advertisingLayout.setVisibility(View.VISIBLE);
        //标识首页广告是否已弹出
        imagesShown = true;
        //首次进入每次弹出首页广告页
        if (paused) return;//界面不在前台时不弹出
        AppNavigator.openMainAdPage(this, customerImages);
    }

    /**
     * Guards showPrepayDialog so repeated order refreshes open only one confirm dialog.
     */
    private boolean prepayShowing;
    /**
     * Cleared by the String event in onSuZhouCallback; while true, a source-1 order may jump to
     * its detail page.
     */
    private boolean showSearchCar = true;

    //当前有无未完成的订单
    @Override
    public void onOrderNoFinish(OrderNoFinishResultBean orderNoFinish, boolean isInitRefresh) {
        unfinishedOrder = orderNoFinish;
        if (isInitRefresh) {
            // A count above 1 opens the ongoing-order list; 0 or 1 opens this order directly.
            if (orderNoFinish.getUnFinishOrderNum() > 1) {
                AppNavigator.openGoingListPage(this);//打开正在进行的订单列表
            } else {
                AppNavigator.openUnfinishedOrder(this, orderNoFinish);
            }
            return;
        }
        if (TextUtils.isEmpty(orderNoFinish.getOrderId())) {
            setUnfinishedOrderVisible(false);
            return;
        }
        if (orderNoFinish.getSource() == 1) {
            //苏州公交车 寻车页面
            if ((orderNoFinish.getStatus() == 0 || orderNoFinish.getStatus() == 4) && showSearchCar
                    && (orderNoFinish.getSeconds() > 0 || !TextUtils.isEmpty(orderNoFinish.getDeadLine()))) {
                AppNavigator.openOrderDetailPage(this, orderNoFinish.getOrderId());
                setUnfinishedOrderVisible(false);
                return;
            }
        } else {
            //各种情况下的寻车页面
            if (orderNoFinish.getDegradedType().size() == 0) {
                setUnfinishedOrderVisible(false);
                return;
            }
            if (orderNoFinish.getStatus() == 0||orderNoFinish.getStatus() == 7) {
                if (orderNoFinish.getSeconds() > 0) {
                    // A business type of "0" opens the taxi search page; any other value opens the
                    // tailored one.
                    if ("0".equals(orderNoFinish.getBusinessType())) {
                        AppNavigator.openSearchingCar(this, orderNoFinish.getOrderId(), (ArrayList) orderNoFinish.getDispatchTypes());
                    } else {
                        AppNavigator.openTailoredSearchCarPage(this, orderNoFinish.getOrderId(), (ArrayList) orderNoFinish.getDispatchTypes());

                    }
                    setUnfinishedOrderVisible(false);
                    return;
                }
            } else if (orderNoFinish.getStatus() == 19 && orderNoFinish.isPrepayOrder()) {
                // A status-19 prepay order raises the confirm dialog and still falls through to
                // show the entry.
                showPrepayDialog(orderNoFinish);
            }
        }
        // Every case that did not return above shows the entry, including source-1 orders that
        // fail the check.
        setUnfinishedOrderVisible(true);
    }

    private void showPrepayDialog(OrderNoFinishResultBean orderNoFinish) {
        // Both dialog outcomes clear the guard and fetch the order again, so an order still
        // waiting for prepayment raises the dialog again.
        if (prepayShowing) return;
        prepayShowing = true;
        PrePayConfirmDialog prePayConfirmDialog = new PrePayConfirmDialog(this, orderNoFinish
                .getOrderId(), orderNoFinish.getShortStartPlace());
        prePayConfirmDialog.showConfirmDialog();
        prePayConfirmDialog.setOnPreventionSecondPayListener(new PrePayConfirmDialog.SecondPayListener() {
            @Override
            public void onPaySuccess(String s) {
                prepayShowing = false;
                presenter.getOrderNoFinish(false);
            }

            @Override
            public void onPayCancelled() {
                prepayShowing = false;
                presenter.getOrderNoFinish(false);
            }
        });
    }


    @Override
    public void onMsgCount(MsgCountResultBean msgBean) {

    }

    @Override
    public void onUpLocation(Object UPLocationResultbean, boolean status) {
        // A location-upload result of either status hides the unfinished-order entry.
        setUnfinishedOrderVisible(false);
    }

    /**
     * Remembered so updateBottomLayout can restore the entry after a tab switch.
     */
    private boolean unfinishedOrderVisible = false;

    private void setUnfinishedOrderVisible(boolean show) {
        try {
            this.unfinishedOrderVisible = show;
            // The entry is visible only on the taxi and tailored tabs; the flag is stored either
            // way.
            if (show && (tabView.getCurrent() == TAB_TAXI || tabView.getCurrent() == TAB_TAILORED_TAXI)) {
                unfinishedOrderLayout.setVisibility(View.VISIBLE);
            } else {
                unfinishedOrderLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputed in applyStartAddr from the taxi start's city; every SUZHOU branch reads it.
     */
    private CXProjectService.SERVICE_TYPE serviceType = CXProjectService.SERVICE_TYPE.DZ;

    /**
     * 显示附近车辆
     *
     * @param businessType 当前业务id
     */
    @Override
    public void showNearbyCars(GetCarGps carGps, int businessType) {
        // Results for a business type other than the current tab's are stale and dropped.
        if (businessType != SERVICE_HOME_TYPE.getBussinessType(tabView.getCurrent()))//与当前tab相同才刷新
            return;
        if (carGps != null && carGps.getCars() != null && carGps.getCars().size() > 0)//有车辆的信息
        {
            if (tabView.getCurrent() == TAB_TAXI && serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {
                // Under SUZHOU the car type comes from this response and is later passed to
                // openCarBusinessPage.
                carType = carGps.getCarType();
            }
            refreshWantToGo(addrSelected == 1);
            List<GetCarGps2> showCars = carGps.getCars();//车辆信息
            DynaIconsBean iconsBean = null;
            if (tabView.getCurrent() == TAB_TAXI)//出租车
            {
                if (DynaIconUtils.isAllIconsCached(taxiIconsBean)) {
                    iconsBean = taxiIconsBean;
                }
            } else if (tabView.getCurrent() == TAB_TAILORED_TAXI)//网约车
            {
                if (DynaIconUtils.isAllIconsCached(tailoredIconsBean)) {
                    iconsBean = tailoredIconsBean;
                }
            }

            // Falls back to default car markers when the tab has no cached icon set or the set has
            // no car icon paths.
            if (iconsBean == null || iconsBean.getCarIconsPath() == null || iconsBean.getCarIconsPath().size() <= 0) {
                presenter.getDZMap().setMarkerClickListener(CarMarkerFactory.buildCarMarkers(showCars, SERVICE_HOME_TYPE.getBussinessRealType(tabView.getCurrent()), null));//初始化车辆marker
            } else {
                presenter.getDZMap().setMarkerClickListener(CarMarkerFactory.buildDynaMarkers(iconsBean, showCars, SERVICE_HOME_TYPE.getBussinessRealType(tabView.getCurrent())));
            }

            // Only a business type of 0 also passes the map car info to the map for loaded icons.
            if (businessType == 0) {
                presenter.getDZMap().onIconsLoaded(carGps.getMapCarInfos());
            }
        } else if (tabView.getCurrent() == TAB_TAXI && serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {
            //苏州特殊处理
        } else {
            refreshWantToGo(addrSelected == 1);
        }
    }

    /**
     * 无车类型
     */
    @Override
    public void onNoCars(int transportType, Object gpsBean) {
        // Ignored unless the empty result matches the current tab's business type.
        if (transportType != SERVICE_HOME_TYPE.getBussinessType(tabView.getCurrent())) {
            return;
        }
        if (tabView.getCurrent() == TAB_TAXI && serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {
            markerView.setLocationDesc("附近暂无车辆 推荐预约用车");
        } else {
            refreshWantToGo(addrSelected == 1);
        }
    }

    @Override
    public void onAddressResolved(AddrInfoBean addrInfoBean) {
        // Position -1 tells the fragments that the address came from the map centre, not from a
        // list row.
        applyStartAddr(addrInfoBean, -1);
    }

    @Override
    public void onAddressFailed(Object result) {
        // The generic label is always set. Outside SUZHOU taxi, the start address is also cleared
        // and both boards show their empty address state.
        markerView.setLocationDesc("我在这里");
        if (tabView.getCurrent() == TAB_TAXI && serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {
            //苏州特殊处理
        } else {

            refreshWantToGo(addrSelected == 1);
            trip.setStartAddr(null);//初始化无起点坐标
            taxiFragment.showAddrBoard();//出租车出发地点版块
            tailoredFragment.showAddrBoard();//网约车出发地扳块
        }
    }

    //机场选择
    @Override
    public boolean onTerminalSelect(AddrInfoBean addrBean, int position) {
        // A terminal choice is routed by tab and mode: taxi handles only drop-off, tailored
        // handles pick-up or drop-off, and a terminal in other modes is ignored. Non-terminal
        // types go by UP versus anything else. Null or untyped input does nothing, and the result
        // is always true.
        if (addrBean != null && addrBean.getType() != null) {
            if (addrBean.getType() == AddrInfoBean.Type.TERMINAL) {
                if (getCarBusinessType() == CAR_BUSSINESS_TYPE.Taxi.id) {
                    if (SERVICE_CAR_TYPE.AirServiceDROP_OFF == getServerCarType()) {//送机
                        onDropOffSelected(addrBean, position);
                    }
                } else if (getCarBusinessType() == CAR_BUSSINESS_TYPE.TailoredTaxi.id)//网约车
                {
                    if (SERVICE_CAR_TYPE.AirServicePICK_UP == getServerCarType())//接机

                        onPickUpSelected(addrBean, position);
                    else if (SERVICE_CAR_TYPE.AirServiceDROP_OFF == getServerCarType()) {
                        onDropOffSelected(addrBean, position);
                    }
                }
            } else if (addrBean.getType() == AddrInfoBean.Type.UP) {
                onPickUpSelected(addrBean, position);
            } else {
                onDropOffSelected(addrBean, position);
            }
        }
        return true;
    }

    /**
     * POI选择
     *
     * @param addr     AddrInfoBean addr
     * @param position int position
     * @return boolean onAddrSelect
     */
    @Override
    public boolean onAddrSelect(AddrInfoBean addr, int position) {
        // UP entries become the pickup; any other type becomes the destination. Null or untyped
        // input is ignored.
        if (addr != null && addr.getType() != null) {
            if (addr.getType() == AddrInfoBean.Type.UP) {
                onPickUpSelected(addr, position);
            } else {
                onDropOffSelected(addr, position);
            }
        }
        return true;
    }

    //航班信息选择
    @Override
    public boolean onFlightInfoSelect(AirInfoBean airInfo, Date arrivalTime, boolean ticketAvailable, int position) {
        // The pick-up time is requested even when the flight data below turns out unusable.
        presenter.getPickUpTime();
        if (airInfo != null && arrivalTime != null && airInfo.getTerminalAddr() != null) {
            CAR_BUSSINESS_TYPE airServer = CAR_BUSSINESS_TYPE.getCarBussinessType(SERVICE_HOME_TYPE.findWithId(tabView.getCurrent()));
            // Tabs without a car business type stop here and still report true.
            if (airServer == null) return true;
            this.airInfo = airInfo;
            // Local carType, separate from the field of the same name.
            int carType = airServer.id;
            // Map gestures are locked so the terminal stays the pickup point; updateBottomLayout
            // unlocks them on a tab change outside airport pick-up.
            setMapGesturesEnabled(false);
            onPickUpSelected(airInfo.getTerminalAddr(), position);
            FlightBean flightBean = new FlightBean();
            flightBean.setFlightId(airInfo.getFlightId());
            flightBean.setFlightDate(airInfo.getDepartureTime());
            flightBean.setFlightNo(airInfo.getFlightNumber());
            flightBean.setFlightShuttle(0);
            flightBean.setFlightArriveDate(DateUtils.formatDate(arrivalTime, "yyyy-MM-dd HH:mm:ss"));
            flightBean.setArrive(ticketAvailable);
            flightBean.setFlightArrCode(airInfo.getFlightArrCode());
            flightBean.setFlightDepCode(airInfo.getFlightDepCode());
            // Only the tailored tab keeps the flight details, which placeOrder later forwards.
            if (carType == CAR_BUSSINESS_TYPE.TailoredTaxi.id)//网约车
            {
                tailoredFragment.setFlightBean(flightBean);
            }
        }
        return true;

    }

    private void setMapGesturesEnabled(boolean enabled) {
        // The flag also gates the locate button, so disabling gestures disables recentring too.
        mapGesturesEnabled = enabled;
        map.setScrollGesturesEnabled(enabled);
        map.setZoomGesturesEnabled(enabled);
    }

    /**
     * 地图跳至该POI
     *
     * @param addr     POI
     * @param position int position
     */
    private void onPickUpSelected(AddrInfoBean addr, int position) {
        // Marks the pickup as user-chosen before either branch runs.
        addrSelected = 1;
        refreshWantToGo(addrSelected == 1);
        // For city id 113 with positive coordinates, the address is resolved again from its
        // coordinates and only the map moves now; applyStartAddr runs later via onAddressResolved.
        // Other addresses are applied at once and the map moves after 500 ms.
        if (addr.getAddrCityId() == 113 && addr.getAddrLatDouble() > 0 && addr.getAddrLotDouble() > 0) {
            presenter.searchAddress(new LatLonPoint(addr.getAddrLatDouble(), addr.getAddrLotDouble()));
            DZMap targetMap = map;
            if (targetMap != null) {
                // map is copied to a local and null-checked before posting the move.
                targetMap.post(() -> {
                    moveMapTo(addr);
                });
            }
        } else {
            applyStartAddr(addr, position);
            DZMap targetMap = map;
            if (targetMap != null) {
                targetMap.postDelayed(() -> {
                    moveMapToWithPresenter(addr);
                }, 500L);
            }
        }
    }

    private void moveMapTo(AddrInfoBean addrInfo) {
        // The flag makes the camera-start callback skip its own reverse lookup, which would
        // otherwise overwrite the chosen address.
        ignoreCameraMove = true;
        presenter.getDZMap().moveToPosition(new DZLatLon(addrInfo.getAddrLatDouble(), addrInfo.getAddrLotDouble()));
    }

    private void moveMapToWithPresenter(AddrInfoBean addrInfo) {
        ignoreCameraMove = true;
        presenter.getDZMap().moveToPosition(new DZLatLon(addrInfo.getAddrLatDouble(), addrInfo.getAddrLotDouble()));

        // On the taxi tab the presenter also gets the new start point with its coordinates.
        if (tabView.getCurrent() == TAB_TAXI) {
            presenter.updateStartPoint(addrInfo, new DZLatLon(addrInfo.getAddrLatDouble(), addrInfo.getAddrLotDouble()));
        }
    }

    private void onDropOffSelected(AddrInfoBean addrInfo, int position) {
        // Setting a destination immediately starts the booking flow.
        trip.setEndAddr(addrInfo);
        prepareOrder(addrInfo,position);
    }

    private int getCarBusinessType() {
        // Returns -1 for tabs that map to no car business type, so comparisons with Taxi or
        // TailoredTaxi fail there.
        CAR_BUSSINESS_TYPE car_bussiness_type = CAR_BUSSINESS_TYPE.getCarBussinessType(SERVICE_HOME_TYPE.findWithId(tabView.getCurrent()));
        if (car_bussiness_type != null) {
            return car_bussiness_type.id;
        }
        return -1;
    }

    private SERVICE_CAR_TYPE getServerCarType() {
        // Taxi and tailored read their fragment's mode; every other tab yields null.
        if (CAR_BUSSINESS_TYPE.Taxi.id == getCarBusinessType()) {
            return taxiFragment.getServiceCarType();
        } else if (CAR_BUSSINESS_TYPE.TailoredTaxi.id == getCarBusinessType()) {
            return tailoredFragment.getServiceCarType();
        }
        return null;
    }


    /**
     * 设置地点页面
     *
     * @param addr     POI
     * @param position int position
     */
    private void applyStartAddr(AddrInfoBean addr, int position) {

        if (tabView.getCurrent() == TAB_TAXI) {//巡游车页面
            // On the taxi tab the service type follows the address's city id and whether its
            // connection switch equals 1.
            serviceType = CXProjectService.getServiceType(addr.getAddrCityId(), addr.getConnectionSwitch() == 1);
            if (serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {
                //do nothing
            } else {
                refreshWantToGo(addrSelected == 1);
            }
        }
        // The chosen city is stored in ConfigCache as the current city.
        ConfigCache.getInstance().setUse_cityName(addr.getAddrCityName());
        ConfigCache.getInstance().setUse_cityId(addr.getAddrCityId());

        // The distance check only marks the address as too far; it is still applied.
        if (distanceChecker != null && distanceChecker.isFarAway(addr)) {
            addr.setOverLimitStartDistance(true);
        }

        // The trip is updated before refreshMarker, which reads the tab and service type set
        // above.
        trip.setStartAddr(addr);
        taxiFragment.setAddrInfo(addr, position);//巡游车出发地点显示
        tailoredFragment.setAddrInfo(addr, position);//网约车出发地点显示

        refreshMarker(addr);

        //城市未开通时提示“暂未开通服务”
        checkCityServed(addr.getAddrCityName());
        // Addresses with no addr text keep the old label and skip the bounce.
        if (markerView != null && !TextUtils.isEmpty(addr.getAddr())) {
            markerView.setLocationDesc(addr.getAddr());
            markerView.setLocationPointShow(false);
            resetMarkerAnimation();
        }
    }


    /**
     * 用车页面
     */
    private void prepareOrder(AddrInfoBean addr,int position) {
        // Non-car tabs keep the empty time and null order type, service type and flight.
        String pickupTime = "";
        OrderTypeEnum orderType = null;
        SERVICE_CAR_TYPE serviceCarType = null;
        FlightBean flightBean = null;
        if (tabView.getCurrent() == TAB_TAXI) {
            pickupTime = taxiFragment.getTime();
            orderType = taxiFragment.getOrderType();
            serviceCarType = taxiFragment.getServiceCarType();
        } else if (tabView.getCurrent() == TAB_TAILORED_TAXI) {
            pickupTime = tailoredFragment.getTime();
            orderType = tailoredFragment.getOrderType();
            serviceCarType = tailoredFragment.getServiceCarType();
            flightBean = tailoredFragment.getFlightBean();
        }
        // Both boards are cleared before navigating, so returning to the home screen shows an
        // empty destination.
        taxiFragment.clearAddrBoard();//出租车上车下车地点快清数据和显示
        tailoredFragment.clearAddrBoard();//网约车上车下车地点快清数据和显示

        placeOrder(pickupTime, orderType, getCarBusinessType(), serviceCarType, flightBean);
    }


    private void placeOrder(String pickupTime, OrderTypeEnum orderType, int carBussiness, SERVICE_CAR_TYPE serviceCarType, FlightBean flightBean) {
        // Custom dispatch opens the car-business page even when the start or end address is
        // missing.
        if (useCustomDispatch) {
            AppNavigator.openCarBusinessPage(this, carType, trip.getStartAddr(), trip.getEndAddr(), pickupTime, orderType != null ? orderType.type : 0, carBussiness);
            return;
        }
        if (tabView.getCurrent() == TAB_TAXI && serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {//苏州公交车
            if (trip.getStartAddr() == null || trip.getEndAddr() == null) {
                return;
            }
            AppNavigator.openCarBusinessPage(this, carType, trip.getStartAddr(), trip.getEndAddr(), pickupTime, orderType != null ? orderType.type : 0, carBussiness);
            return;
        }
        if (tabView.getCurrent() == TAB_TAXI)//出租车页面调用
        {
            if (trip.getStartAddr() == null || trip.getEndAddr() == null) {
                return;
            }
            // A missing order type defaults to UseCarWithapp.
            AppNavigator.openCallCarPage(this, trip.getStartAddr(), trip.getEndAddr(), pickupTime, orderType != null ? orderType.type : OrderTypeEnum.UseCarWithapp.type, carBussiness, serviceCarType.id, flightBean);
        } else if (tabView.getCurrent() == TAB_TAILORED_TAXI)//网约车页面调用
        {
            // Airport pick-up with a chosen flight books from the terminal address and needs no
            // trip start.
            if (tailoredFragment.getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP && airInfo != null && airInfo.getTerminalAddr() != null) {
                AppNavigator.openTailoredCallCarPage(this, airInfo.getTerminalAddr(), trip.getEndAddr(), pickupTime, orderType != null ? orderType.type : OrderTypeEnum.UseCarWithapp.type, carBussiness, serviceCarType.id, flightBean);
            } else {
                if (trip.getStartAddr() == null || trip.getEndAddr() == null) return;
                AppNavigator.openTailoredCallCarPage(this, trip.getStartAddr(), trip.getEndAddr(), pickupTime, orderType != null ? orderType.type : OrderTypeEnum.UseCarWithapp.type, carBussiness, serviceCarType.id, flightBean);//flightBean为了机场接送回显航班号
            }
        }
    }

    /**
     * 是否展示广告图
     */
    private boolean noCustomerImage() {//有广告页并且已经弹出
        // Ads count as not yet shown until imagesShown is set.
        return !imagesShown;
    }

    private boolean checkCityServed(String CityName) {
        // Only status 1, a known list without this city, returns false; unknown status -1 counts
        // as served. The toast shows only before any ad list has arrived.
        if (getCityStatus(CityName) == 1) {
            if (noCustomerImage()) {//并无广告页弹出
                ToastUtils.showLongToast(AppContextHolder.getAppContext().getString(R.string.no_service));//吐司提示（暂未开通服务）
            }
            return false;
        } else {
            return true;
        }
    }

    private int getCityStatus(String cityName) {
        // Returns -1 when the name is empty or the list is null or empty, 0 when the name is a
        // key, otherwise 1. Example: a list holding a single other city gives 1 for this name, and
        // an empty list gives -1.
        if (!TextUtils.isEmpty(cityName) && dredgecity_list != null && !dredgecity_list.isEmpty()) {
            for (Map.Entry<String, Integer> entry : dredgecity_list.entrySet()) {
                if (cityName.equals(entry.getKey())) {
                    return 0;//开通
                }
            }
            return 1;
        }
        return -1;
    }

    private void refreshWantToGo(boolean showCityName) {
        // Both fragments always get the same want_to_go text; the boolean does not change it.
        String cityName = getString(R.string.want_to_go);
        taxiFragment.setCityName(cityName);
        tailoredFragment.setCityName(cityName);


    }

    @Override
    public void accept(Integer aLong) {
        // The moving tab opens no page: it asks to open the mini program and puts the strip back
        // on currentPage. Any other id is also the pager position.
        if (aLong == TAB_MOVING) {
            new CommonDialog.MessageDialogBuilder(this)
                    .setMessage("您将离开云途APP前往云途货运小程序，确定是否需要跳转？")
                    .setPositiveButton("确定", (dialog, which) -> onMiniProgramConfirm(dialog, which))
                    .setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which))
                    .show();

            tabView.selectTab(currentPage, false);
        } else {
            viewPager.setCurrentItem(aLong);
        }
    }

    private void onMiniProgramConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        launchMiniProgram();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public HomeServicePresenter.AddrSelectListener getAddrSelectPresenter() {
        return this;
    }

    @Override
    public HomeServicePresenter.FlightInfoSelectListener getFlightInfoSelectPresenter() {
        return this;
    }

    @Override
    public HomeServicePresenter.TerminalSelectListener getTerminalSelectPresenter() {
        return this;
    }

    /**
     * 刷新中心默认mark,默认地址
     */
    private void refreshMarker(AddrInfoBean addr) {
        // Switches the centre marker to the car type before fetching.
        presenter.getDZMap().switchMarkerType(MarkerHelper.MarkerType.CAR);
        //证明是苏州
        if (tabView.getCurrent() == TAB_TAXI && serviceType == CXProjectService.SERVICE_TYPE.SUZHOU) {
            // Falls back to the detail text when addr is empty; the query takes longitude before
            // latitude.
            String desc = TextUtils.isEmpty(addr.getAddr()) ? addr.getAddrDetail() : addr.getAddr();
            presenter.getSuzhouCars(addr.getAddrLotDouble(), addr.getAddrLatDouble(), desc);
        } else {
            // Nearby cars are requested for the current tab's business type, and showNearbyCars
            // later drops the reply if the tab has changed.
            presenter.getNearbyCars(addr, SERVICE_HOME_TYPE.getBussinessType(tabView.getCurrent()));
        }
    }

    /*移动MARK动画*/
    private void startMarkerAnimation() {
        // Waves stop while the marker bounces and restart when the bounce ends.
        stopLocationWaves();
        markerView.startBounce(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLocationWaves();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /*重置默认MARK动画*/
    private void resetMarkerAnimation() {
        // Bounces the marker without touching the waves.
        markerView.startBounce(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startLocationWaves() {
        // Starts a bubble-effect wave animation on the location view; stopLocationWaves ends it.
        BubbleWavesAnimator.of(BubbleEffect.class)
                .attach(locationWaves)
                .start();
    }

    private void stopLocationWaves() {
        locationWaves.stopWaves();
    }

    private void animateTopIn() {
        // One Animation instance drives all three views, and fillAfter keeps them at their end
        // state. The bottom layout appears only when the animation ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_from_up_open);
        animation.setFillAfter(true);
        topLayout.startAnimation(animation);
        shadowView.startAnimation(animation);
        unfinishedOrderLayout.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void animateTopOut() {
        // The bottom layout hides at once and the enterprise home opens with 1 once the slide-out
        // ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_to_up_close);
        animation.setFillAfter(true);
        topLayout.startAnimation(animation);
        shadowView.startAnimation(animation);
        unfinishedOrderLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RouteNavigator.openEpMain(getActivity(), 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomLayout.setVisibility(View.GONE);
    }

    private void launchMiniProgram() {
        // Without a supported WeChat install, only a toast is shown.
        if (!WeChatChecker.isWeChatSupported()) {
            ToastUtils.showShortToast("请先安装或升级微信后使用搬场货运");
        } else {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
            // In the WeChat SDK, type 0 selects the release build of the mini program.
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
    }


    /**
     * Every scroll, whatever duration the caller passes, uses the stored duration, which is 0
     * until setDuration is called.
     */
    public static class FixedDurationScroller extends Scroller {
        private int duration = 0;

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The 4-argument form, which would use the default duration, is routed to the stored
            // one as well.
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    @Override
    public void onMarkerClick(MarkerWrapper wrapper) {

    }


    private static class FragmentListAdapter extends FragmentPagerAdapter {
        /**
         * Holds the prebuilt fragments; the pager never asks for new instances, so the fields in
         * MainActivity keep pointing at the pages shown.
         */
        ArrayList<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //状态栏透明处理
    void setStatusBarTransparent(Activity activity) {
        try {
            Window window;
            window = activity.getWindow();
            View decorView = window.getDecorView();
            // From API 23 the light-status-bar flag is added for dark icons. Both branches lay
            // content out full screen under the bar, and any failure is ignored.
            int option = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {

        }
    }


}
