/*
 * Runs the enterprise car-booking home screen: a full-screen map with a center marker, a tab bar
 * of service scenarios, and a pager holding one home fragment per scenario. The presenter reports
 * scenarios, located addresses, running orders and car positions through the LocationView
 * callbacks, and the fragments report address, flight and layout changes through
 * CallCarServiceListener. A start address is stored in the shared EPAddress, pushed to each
 * CallCarInputListener fragment and used to refresh car markers; choosing an end address fills an
 * EPCallCarCommonBean from the current tab's fragment and opens the call-car screen. Map camera
 * callbacks drive the marker bounce, the waves animation and the presenter's location lookup, and
 * skipCameraUpdate suppresses one such cycle after a camera move made in code. Order events from
 * EventBus call setLocationEnabled(false) on the presenter while this activity is on top.
 */
package brarolin.dz.ep.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerType;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.commom.LocationPermissionManager;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.LogUtil;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.helper.DistanceChecker;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.AirShuttleConfigBean;
import brarolin.dz.business.common.model.DictDataItem;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.adapter.FragmentListPagerAdapter;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.bean.EPOrderGoingResultBean;
import brarolin.dz.ep.bean.EPQueryScenariosResultBean;
import brarolin.dz.ep.bean.callcar.EPCallCarCommonBean;
import brarolin.dz.ep.bean.map.EPGetCarGps;
import brarolin.dz.ep.component.EPAddress;
import brarolin.dz.ep.component.MarkerAnimationListener;
import brarolin.dz.ep.component.event.OrderPayedEvent;
import brarolin.dz.ep.component.event.OrderFinishEvent;
import brarolin.dz.ep.component.event.BackEndCancelEvent;
import brarolin.dz.ep.component.event.PickpiEvent;
import brarolin.dz.ep.component.event.CountryGuestCarFailEvent;
import brarolin.dz.ep.component.event.CountryGuestCarSuccessEvent;
import brarolin.dz.ep.component.event.OrderCanceledEvent;
import brarolin.dz.ep.contract.location.LocationContract;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.inf.CallCarInputListener;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.inf.MainTabSelectListener;
import brarolin.dz.ep.map.marker.CarMarkerFactory;
import brarolin.dz.ep.pay.ui.EPWaitingPayActivity;
import brarolin.dz.ep.presenter.map.MapPresenter;
import brarolin.dz.ep.ui.home.CharterHomeFragment;
import brarolin.dz.ep.ui.home.DailyHomeFragment;
import brarolin.dz.ep.ui.home.HomeAirFragment;
import brarolin.dz.ep.ui.home.HomeBusinessFragment;
import brarolin.dz.ep.ui.home.HomePaymentFragment;
import brarolin.dz.ep.ui.home.HomeTravelFragment;
import brarolin.dz.ep.ui.home.OvertimeHomeFragment;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.EPMainTabView;
import brarolin.dz.ep.widget.EPMapMarkerView;
import brarolin.dz.ep.widget.WrapContentHeightViewPager;
import brarolin.dz.ep.widget.waves.EPMapWavesView;
import brarolin.dz.ep.widget.waves.animator.WavesAnimator;
import brarolin.dz.ep.widget.waves.style.WaveStyle;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EPMainActivity extends BaseMVPActivity implements View.OnClickListener, LocationContract.LocationView, CallCarServiceListener {

    /**
     * Created in code by initMap rather than inflated; onSaveInstanceState writes its state so
     * createMap can restore it from the saved bundle.
     */
    private DZMap map;
    private EPMapWavesView wavesView;
    private EPMapMarkerView markerView;
    private EPMainTabView mainTabView;
    private WrapContentHeightViewPager viewPager;
    private View permissionSpecView;

    /**
     * Set just before a camera move made in code; onCameraChange ignores changes while it is set,
     * and onCameraChangeFinish clears it and skips the location lookup once.
     */
    private boolean skipCameraUpdate = false;
    /**
     * First character of the user's name; while it is still empty, each onResume asks the
     * presenter for the user info again.
     */
    private String userInitial;
    /**
     * Mirrors the last value passed to setMapGesturesEnabled; when false, the location button
     * click is ignored.
     */
    private boolean mapGesturesEnabled = true;
    /**
     * Becomes 1 when a start address is picked or the map is dragged by gesture, and goes back to
     * 0 after location permission is granted.
     */
    private int locateMode = 0; //定位方式
    /**
     * Shared with the pager adapter, which holds this same list; setupTabs appends in tab order,
     * so a tab's order value equals its pager index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Holds the start and end addresses shared by every tab; the start is replaced by
     * applyStartAddress and cleared by showResult.
     */
    private final EPAddress address = EPAddress.AddressFactory.create();   //选择地址

    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout runningOrderLayout;
    private RelativeLayout alarmLayout;
    private RelativeLayout locationLayout;
    /**
     * 12 dp in pixels; one part of the bottom-margin target computed in createLayoutAnimator.
     */
    private final int basePadding = DeviceUtils.dpToPx(12.0F);
    private final int animationDuration = 130;
    private HomeTravelFragment travelFragment;
    private OvertimeHomeFragment overtimeFragment;
    private HomeBusinessFragment businessFragment;
    private HomeAirFragment airFragment;
    private DailyHomeFragment dailyFragment;
    private HomePaymentFragment paymentFragment;
    private CharterHomeFragment charterFragment;
    /**
     * Last offset each service reported through onServiceChanged; when that service's tab is
     * selected, the value is used as the extra bottom offset for the location and alarm buttons.
     */
    private int overtimePosition;
    private int businessPosition;
    private int airPosition;
    private int travelPosition;
    private int dailyPosition;
    private int paymentPosition;
    private int charterPosition;
    /**
     * One instance reused for every launch; startCallCar rewrites each of its fields before
     * opening the call-car screen.
     */
    private EPCallCarCommonBean callCarBean = new EPCallCarCommonBean();
    private DistanceChecker overLimitChecker;
    /**
     * Kept so onDestroy can dismiss it if it is still showing.
     */
    private CommonDialog noScenarioDialog = null;
    /**
     * Zoom seen by the previous onCameraChange; a change at the same zoom counts as a move and
     * resets the fragments. It starts at 16.
     */
    private double zoomLevel = 16;
    /**
     * Set only in onTabSelected, so it stays null until a tab is first selected.
     */
    private EPService currentService;
    /**
     * Updated by showOrderGoing and hideMapProgress; read when a tab is selected to decide whether
     * the running-order banner shows.
     */
    private boolean hasRunningOrder = false;  //是否有进行中的订单，默认没有
    /**
     * Last scenario list; null means none has arrived yet, which is the only case in which
     * showLocating shows its dialog.
     */
    private List<EPQueryScenariosResultBean> scenarios;

    private MainTabSelectListener mainTabSelectCallback = this::onTabSelected;
    /**
     * Last shuttle state forwarded to the payment fragment, starting at 0; used to skip repeat
     * notifications.
     */
    private int airShuttleState = 0;

    protected LocationContract.LocationPresenter createPresenter() {
        return new MapPresenter(this);
    }

    /**
     * Returns the MapPresenter; every cast of presenter to LocationPresenter in this class relies
     * on this.
     */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Order matters here: views are looked up before listeners are bound, the map is created
     * before the presenter is used, and the pager gets an empty list that setupTabs fills later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.ep_activity_main);

        overLimitChecker = new DistanceChecker();

        wavesView = findViewById(R.id.view_location_waves);
        markerView = findViewById(R.id.view_marker);
        mainTabView = findViewById(R.id.mainTabView);
        viewPager = findViewById(R.id.epMainViewPager);
        topLayout = findViewById(R.id.rl_top);
        bottomLayout = findViewById(R.id.rl_bottom);
        runningOrderLayout = findViewById(R.id.llRunningOrder);
        alarmLayout = findViewById(R.id.rl_alarm);
        locationLayout = findViewById(R.id.rl_location);
        permissionSpecView = findViewById(R.id.ll_permission_spec);

        // One-shot listener, removed on the first layout pass so the enter animation plays once,
        // after the top and bottom bars have been measured.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playEnterAnimation();
            }
        });

        // Must run after the findViewById calls, because runningOrderLayout is used directly.
        bindClickListeners();
        initMap(savedInstanceState);
        // At this point fragments is empty; tabs added later by showScenarios change the same list
        // and call notifyDataSetChanged.
        setupViewPager();
        getPickUpTime();

        // Without both location permissions, the camera goes to fixed coordinates. With them, a
        // two-second timer stops locating and moves to the last known location.
        if (!checkLocationPermission()) {
            ((LocationContract.LocationPresenter) presenter).moveCameraTo(new DZLatLon(31.229127940438932, 121.47547663061705));
        } else {
            // Observable.timer with no scheduler emits on RxJava's computation scheduler, so
            // delayedLocate runs off the main thread.
            Observable.timer(2L, TimeUnit.SECONDS).subscribe(tick -> delayedLocate(tick));
        }
    }

    /**
     * Any exception from the presenter calls is printed here instead of reaching the Rx stream;
     * the tick value is not read.
     */
    private void delayedLocate(Long tick) throws Exception {
        try {
            ((LocationContract.LocationPresenter) presenter).stopLocating();
            ((LocationContract.LocationPresenter) presenter).moveToLastLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    private boolean checkLocationPermission() {
        return checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first call builds the tabs. A later call rebuilds them only when the count differs, for
     * example 3 then 4 scenarios; 3 then 3 keeps the existing tabs even if the names changed. A
     * rebuild forces the shuttle-config notification so the new payment fragment gets the state
     * even when it is unchanged.
     */
    @Override
    public void showScenarios(List<EPQueryScenariosResultBean> scenarios) {
        if (this.scenarios == null) {
            setupTabs(scenarios);
            fetchAirShuttleConfig(false);
        } else {
            if (this.scenarios.size() != scenarios.size()) {
                fragments.clear();
                mainTabView.clearTabs();
                setupTabs(scenarios);
                fetchAirShuttleConfig(true);
            } else {
                fetchAirShuttleConfig(false);
            }
        }
        // Stored only after setupTabs, so on the first call showLocating still sees null; if no
        // scenario name matched, the no-scenario dialog then appears.
        this.scenarios = scenarios;
    }

    /**
     * Does nothing once any scenario list has been stored. Otherwise it shows a dialog that cannot
     * be cancelled, and its only button leads to the exit animation, which finishes the activity.
     */
    @Override
    public void showLocating() {
        if (this.scenarios != null) {
            return;
        }
        noScenarioDialog = new CommonDialog.Builder(this)
                .setCancelable(false)
                .setMessage("暂无可用场景 请联系管理员开通")
                .setNeutralButton("知道了", (dialog, which) -> onNoScenarioDialogClick(dialog, which))
                .show();
    }


    private void onNoScenarioDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        playExitAnimation();
    }

    /**
     * setup viewPager and fragments
     */
    private void setupViewPager() {
        viewPager.setEnableScroll(false);
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * Each scenario is matched by name against the EPService titles; names that match none are
     * skipped. Fragments are cached in fields and reused when tabs are rebuilt. compact counts all
     * scenarios, matched or not, so 4 entries give compact tabs and 5 do not.
     */
    private void setupTabs(List<EPQueryScenariosResultBean> scenarios) {
        int size = scenarios.size();
        boolean compact = size < 5;
        EPService service = null;
        for (int i = 0; i < scenarios.size(); i++) {
            if (EPService.OVERTIME.title.equals(scenarios.get(i).getName())) {
                // The tab's order is the fragment count before the add, which is exactly the index
                // the fragment gets in the pager list.
                mainTabView.addTab(EPService.createMainTab(EPService.OVERTIME, scenarios.get(i).getId(), fragments.size()), compact);
                if (overtimeFragment == null) {
                    overtimeFragment = OvertimeHomeFragment.newInstance(this);
                }
                fragments.add(overtimeFragment);
                // Only the first matched service is kept; it becomes the initially selected tab.
                if (service == null) {
                    service = EPService.OVERTIME;
                }
            } else if (EPService.BUSINESS.title.equals(scenarios.get(i).getName())) {
                mainTabView.addTab(EPService.createMainTab(EPService.BUSINESS, scenarios.get(i).getId(), fragments.size()), compact);
                if (businessFragment == null) {
                    businessFragment = HomeBusinessFragment.newInstance(this);
                }
                fragments.add(businessFragment);
                if (service == null) {
                    service = EPService.BUSINESS;
                }
            } else if (EPService.AIR.title.equals(scenarios.get(i).getName())) {
                mainTabView.addTab(EPService.createMainTab(EPService.AIR, scenarios.get(i).getId(), fragments.size()), compact);
                if (airFragment == null) {
                    airFragment = HomeAirFragment.newInstance(this);
                }
                fragments.add(airFragment);
                if (service == null) {
                    service = EPService.AIR;
                }
            } else if (EPService.TRAVEL.title.equals(scenarios.get(i).getName())) {
                mainTabView.addTab(EPService.createMainTab(EPService.TRAVEL, scenarios.get(i).getId(), fragments.size()), compact);
                if (travelFragment == null) {
                    travelFragment = HomeTravelFragment.newInstance(this);
                }
                fragments.add(travelFragment);
                if (service == null) {
                    service = EPService.TRAVEL;
                }
            } else if (EPService.DAILY.title.equals(scenarios.get(i).getName())) {
                mainTabView.addTab(EPService.createMainTab(EPService.DAILY, scenarios.get(i).getId(), fragments.size()), compact);
                if (dailyFragment == null) {
                    dailyFragment = DailyHomeFragment.newInstance(this);
                }
                fragments.add(dailyFragment);
                if (service == null) {
                    service = EPService.DAILY;
                }
            } else if (EPService.PAYMENT.title.equals(scenarios.get(i).getName())) {
                mainTabView.addTab(EPService.createMainTab(EPService.PAYMENT, scenarios.get(i).getId(), fragments.size()), compact);
                if (paymentFragment == null) {
                    paymentFragment = HomePaymentFragment.newInstance(this);
                }
                fragments.add(paymentFragment);
                if (service == null) {
                    service = EPService.PAYMENT;
                }
            } else if (EPService.CHARTER.title.equals(scenarios.get(i).getName())) {
                mainTabView.addTab(EPService.createMainTab(EPService.CHARTER, scenarios.get(i).getId(), fragments.size()), compact);
                if (charterFragment == null) {
                    // The scene id is given only when the fragment is first created; a later
                    // rebuild reuses that fragment as it is.
                    charterFragment = CharterHomeFragment.newInstance();
                    charterFragment.setSceneId(scenarios.get(i).getId());
                }
                fragments.add(charterFragment);
                if (service == null) {
                    service = EPService.CHARTER;
                }
            }
        }

        // No scenario matched any known service, so the no-scenario path runs and no tab is
        // selected.
        if (fragments.size() <= 0) {
            showLocating();
            return;
        }

        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(fragments.size());
        }

        // The callback is registered before selectTab so that the initial selection can reach
        // onTabSelected.
        mainTabView.setMainTabSelectCallback(mainTabSelectCallback);
        mainTabView.selectTab(service, true);
        // A start address that was located before the tabs existed is applied again so the new
        // fragments receive it.
        if (address != null && address.getStartAddr() != null && !TextUtils.isEmpty(address.getStartAddr().getAddr())) {
            applyStartAddress(address.getStartAddr());
        }
    }

    /**
     * Each case sets the banner visibility, gesture enabling, currentService and the pager page,
     * then animates the bottom buttons by that service's stored offset and calls the fragment's
     * onCancel. currentService must be set before animateBottomLayouts, which compares against it.
     * For AIR, gestures are disabled here but animateBottomLayouts enables them again unless the
     * air fragment is in AIRPICK_UP mode.
     */
    private void onTabSelected(EPMainTabView.MainTabBean tab) {
        switch (tab.service) {
            case OVERTIME:
                runningOrderLayout.setVisibility(hasRunningOrder ? View.VISIBLE : View.GONE);
                setMapGesturesEnabled(true);
                currentService = EPService.OVERTIME;
                viewPager.setCurrentItem(tab.order);
                animateBottomLayouts(overtimePosition, EPService.OVERTIME);
                overtimeFragment.onCancel();
                break;
            case BUSINESS:
                runningOrderLayout.setVisibility(hasRunningOrder ? View.VISIBLE : View.GONE);
                setMapGesturesEnabled(true);
                currentService = EPService.BUSINESS;
                viewPager.setCurrentItem(tab.order);
                animateBottomLayouts(businessPosition, EPService.BUSINESS);
                businessFragment.onCancel();
                break;
            case AIR:
                runningOrderLayout.setVisibility(hasRunningOrder ? View.VISIBLE : View.GONE);
                setMapGesturesEnabled(false);
                currentService = EPService.AIR;
                viewPager.setCurrentItem(tab.order);
                animateBottomLayouts(airPosition, EPService.AIR);
                airFragment.onCancel();
                break;
            case TRAVEL:
                runningOrderLayout.setVisibility(hasRunningOrder ? View.VISIBLE : View.GONE);
                setMapGesturesEnabled(true);
                currentService = EPService.TRAVEL;
                viewPager.setCurrentItem(tab.order);
                animateBottomLayouts(travelPosition, EPService.TRAVEL);
                travelFragment.onCancel();
                break;
            case DAILY:
                runningOrderLayout.setVisibility(hasRunningOrder ? View.VISIBLE : View.GONE);
                setMapGesturesEnabled(true);
                currentService = EPService.DAILY;
                viewPager.setCurrentItem(tab.order);
                animateBottomLayouts(dailyPosition, EPService.DAILY);
                dailyFragment.onCancel();
                break;
            case PAYMENT:
                runningOrderLayout.setVisibility(hasRunningOrder ? View.VISIBLE : View.GONE);
                setMapGesturesEnabled(true);
                currentService = EPService.PAYMENT;
                viewPager.setCurrentItem(tab.order);
                animateBottomLayouts(paymentPosition, EPService.PAYMENT);
                paymentFragment.onCancel();
                break;
            // For charter, the activity's banner stays hidden and the charter fragment shows its
            // own running-order indicator, which calls setLocationEnabled(true) when clicked.
            case CHARTER:
                setMapGesturesEnabled(true);
                currentService = EPService.CHARTER;
                viewPager.setCurrentItem(tab.order);
                animateBottomLayouts(charterPosition, EPService.CHARTER);
                charterFragment.resetToAirpickUp();
                //自己的frgment里有订单才会显示
                runningOrderLayout.setVisibility(View.GONE);
                charterFragment.setRunningOrderShowOrGone(hasRunningOrder ? View.VISIBLE : View.GONE);
                charterFragment.setOnRunningOrderClickListener(() -> onRunningOrderClick());
                break;
        }
    }

    private void onRunningOrderClick() {
        ((LocationContract.LocationPresenter) presenter).setLocationEnabled(true);
    }

    /*
      初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        map = new DZMap(this);
        map.requestDisallowInterceptTouchEvent(true);
        map.createMap(savedInstanceState);
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        map.setLayoutParams(mapParams);
        RelativeLayout mapRootView = findViewById(R.id.mainRootView);
        mapRootView.addView(map, 0);
        ((LocationContract.LocationPresenter) presenter).init(this, map, new MapOptions.MapOptionsBuilder()
                .setStyleName(MapStyleFiles.getGaoDeMapPath())
                .setLocationIcon(R.mipmap.ep_location)
                .setPointerIcon(R.mipmap.ep_icon_compass_pointer)
                .setCompassIcon(R.mipmap.ep_icon_map_loc_point)
                .build());

        // Replaces the center container's params with fresh full-size params that carry no
        // relative rules.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout) findViewById(R.id.rl_center_parent)).setLayoutParams(centerParams);
    }

    /**
     * 控制点击事件
     */
    private void bindClickListeners() {
        findViewById(R.id.tv_go_personal).setOnClickListener(this);
        findViewById(R.id.rl_alarm).setOnClickListener(this);
        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.rl_epmain_name).setOnClickListener(this);
        runningOrderLayout.setOnClickListener(this);
    }

    /**
     * Sends the same want_to_go text to every fragment that implements CallCarInputListener.
     */
    private void updateFragmentsHint(boolean isLocate) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof CallCarInputListener) {
                ((CallCarInputListener) fragment).onTextChanged(getContext().getString(R.string.want_to_go));
            }
        }
    }

    /**
     * Shows a long toast and returns false when ConfigCache reports 1 for the city; returns true
     * otherwise.
     */
    private boolean checkServiceAvailable(String city) {
        if (ConfigCache.getInstance().checkDredgeCity(city) == 1) {
            ToastUtils.showLongToast(AppContextHolder.getAppContext().getString(R.string.ep_no_service));
            return false;
        }
        return true;
    }

    /**
     * addr 起点地址
     */
    private void refreshCarMarkers(AddrInfoBean addr) {
        ((LocationContract.LocationPresenter) presenter).removeMarkers(MarkerType.CAR);
        ((LocationContract.LocationPresenter) presenter).selectLocation(addr, 1);
    }


    /**
     * Has two modes. On the home page it only routes: more than one unfinished order opens the
     * list; a single order opens the monitor, pay or order page by status. Otherwise it may reopen
     * car search and then updates the running-order indicator. The home-page branch returns
     * without touching hasRunningOrder.
     */
    @Override
    public void showOrderGoing(EPOrderGoingResultBean epOrderGoingResultBean, boolean isHomePage) {
        if (isHomePage) {
            if (epOrderGoingResultBean.getUnFinishOrderNum() > 1) {//多订单UI
                EPRouter.openGoingList(this);
            } else {//单订单
                if (TextUtils.isEmpty(epOrderGoingResultBean.getOrderId())) {
                    return;
                }
                // Orders that are still being created or dispatched go to the monitor page; orders
                // awaiting payment go to the pay page unless it is already on top; any other
                // status opens the order page.
                if (epOrderGoingResultBean.getStatus() == OrderStatusEnum.Create.status ||
                        epOrderGoingResultBean.getStatus() == OrderStatusEnum.ConstraintSendOrders.status ||
                        epOrderGoingResultBean.getStatus() == OrderStatusEnum.CreateEp.status ||
                        epOrderGoingResultBean.getStatus() == OrderStatusEnum.Overtime.status) {
                    EPRouter.openMonitorSeat(this, epOrderGoingResultBean.getOrderId());
                } else if (OrderStatusEnum.epStayPay(epOrderGoingResultBean.getStatus())) {
                    if (!DeviceUtils.isTopActivity(this, EPWaitingPayActivity.class)) {
                        EPRouter.openWaitingPay(this, epOrderGoingResultBean.getOrderId());
                    }
                } else {
                    EPRouter.openOrder(this, epOrderGoingResultBean.getOrderId());
                }
            }
            return;
        }

        // For a non-charter order still in Create status, the search-car page opens again only
        // when dispatch type 1 is in the list.
        if (!TextUtils.equals(epOrderGoingResultBean.getScenario(), EPService.CHARTER.title)) {
            //不为包车时需要再次进入找人页
            if (epOrderGoingResultBean.getStatus() == OrderStatusEnum.Create.status) {
                List<Integer> dispatchTypes = epOrderGoingResultBean.getDispatchTypes();
                if (dispatchTypes != null && dispatchTypes.size() > 0) {
                    if (dispatchTypes.contains(1)) {
                        // The cast requires the bean's dispatch list to be an ArrayList instance.
                        EPRouter.openSearchCar(this, epOrderGoingResultBean.getOrderId(), (ArrayList<Integer>) dispatchTypes);
                    }
                }
            }
        }

        // An empty order id means no running order, so both the activity banner and the charter
        // fragment's indicator are hidden.
        if (TextUtils.isEmpty(epOrderGoingResultBean.getOrderId())) {
            hasRunningOrder = false;
            runningOrderLayout.setVisibility(View.GONE);
            if (charterFragment != null) {
                charterFragment.setRunningOrderShowOrGone(View.GONE);
            }
            return;
        }
        hasRunningOrder = true;
        // The activity banner stays hidden on the charter tab, while the charter fragment's own
        // indicator is always shown.
        runningOrderLayout.setVisibility(currentService == EPService.CHARTER ? View.GONE : View.VISIBLE);
        if (charterFragment != null) {
            charterFragment.setRunningOrderShowOrGone(View.VISIBLE);
        }
    }


    /**
     * Clears the running-order state in the same way as the empty-order branch of showOrderGoing.
     */
    @Override
    public void hideMapProgress() {
        hasRunningOrder = false;
        runningOrderLayout.setVisibility(View.GONE);
        if (charterFragment != null) {
            charterFragment.setRunningOrderShowOrGone(View.GONE);
        }
    }

    /**
     * The user is stored whenever it is present. If the name is null or empty, userInitial keeps
     * its old value, so onResume asks for the user info again.
     */
    @Override
    public void showLocationUser(EPUserInfoBean user) {
        if (user != null) {
            AccountManager.getInstance().setEpUserInfo(user);
        }
        if (user != null && user.getName() != null && user.getName().length() >= 1) {
            userInitial = user.getName().substring(0, 1);
        }
    }


    // ---------------------------------------Handle Places--------------------------------------------------------

    /**
     * addressType 0 = 起点地址  其他终点地址
     */
    @Override
    public void onServiceAddressChanged(EPService service, int addressType, AddrInfoBean addr) {
        if (addr == null || addr.getType() == null) {
            return;
        }
        if (service == currentService) {
            if (service == EPService.AIR) {
                if (EPOrderType.AIRPICK_UP == airFragment.getmCurrentEPOrderType()) {//接机
                    if (addressType == 0) {//始发地地址更改
                        applyEndAddress(addr);
                    } else {//终点地址更改
                        pickStartAddress(addr);
                    }
                } else {//非接机
                    if (addressType == 0) {//始发地地址更改
                        pickStartAddress(addr);
                    } else {//终点地址更改
                        applyEndAddress(addr);
                    }
                }
            } else if (service == EPService.PAYMENT) {
                if (EPOrderType.AIRPICK_UP == paymentFragment.getmCurrentEPOrderType()) {//接机
                    if (addressType == 0) {//始发地地址更改
                        applyEndAddress(addr);
                    } else {//终点地址更改
                        pickStartAddress(addr);
                    }
                } else if (EPOrderType.AIRPICK_OFF == paymentFragment.getmCurrentEPOrderType()) {
                    if (addressType == 0) {//始发地地址更改
                        pickStartAddress(addr);
                    } else {//终点地址更改
                        applyEndAddress(addr);
                    }
                } else {
                    if (AddrInfoBean.Type.UP == addr.getType()) {//起点
                        pickStartAddress(addr);
                    } else if (AddrInfoBean.Type.DROP == addr.getType()) {//终点
                        applyEndAddress(addr);
                    }
                }

            } else {
                // Outside AIR and PAYMENT, only field 0 is handled; changes to any other field are
                // ignored.
                if (addressType != 0) {
                    return;
                }
                if (AddrInfoBean.Type.UP == addr.getType()) {//起点
                    pickStartAddress(addr);
                } else if (AddrInfoBean.Type.DROP == addr.getType()) {//终点
                    applyEndAddress(addr);
                }
            }
        }
    }

    /**
     * Posting to the map's queue defers the camera move until after the current message.
     * moveMapToAddress then sets skipCameraUpdate so the resulting camera callbacks do not replace
     * the chosen address with a lookup.
     */
    private void pickStartAddress(AddrInfoBean addrInfoBean) {
        locateMode = 1;
        applyStartAddress(addrInfoBean);
        if (map != null) {
            map.post(() -> moveMapToAddress(addrInfoBean));
        }

    }

    private void moveMapToAddress(AddrInfoBean addr) {
        skipCameraUpdate = true;
        ((LocationContract.LocationPresenter) presenter).moveCameraTo(new DZLatLon(addr.getAddrLatDouble(), addr.getAddrLotDouble()));
    }

    /**
     * 起点地址处理逻辑，直接保存起点地址
     */
    private void applyStartAddress(AddrInfoBean addr) {
        ConfigCache.getInstance().setUse_cityName(addr.getAddrCityName());
        ConfigCache.getInstance().setUse_cityId(addr.getAddrCityId());
        address.setStartAddr(addr);
        updateFragmentsHint(locateMode == 1);
        if (overLimitChecker != null) {
            boolean limit = overLimitChecker.isFarAway(addr);
            if (limit) {
                addr.setOverLimitStartDistance(true);
            }
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof CallCarInputListener) {
                ((CallCarInputListener) fragment).onAddressChanged(addr);
            }
        }
        refreshCarMarkers(addr);
        checkServiceAvailable(addr.getAddrCityName());
        if (markerView != null && !TextUtils.isEmpty(addr.getAddr())) {
            markerView.setLocationDesc(addr.getAddr());
            markerView.setLocationPointShow(false);
            resetMarkerAnimation();
        }
    }

    /**
     * 终点地址处理逻辑，保存并跳转
     */
    private void applyEndAddress(AddrInfoBean addr) {
        address.setEndAddr(addr);
        startCallCar();
    }

    /**
     * 跳转到打车页面
     */
    private void startCallCar() {
        callCarBean.setEpService(mainTabView.getLastMainTabViewBean().service);
        callCarBean.setEpServiceId(mainTabView.getLastMainTabViewBean().badgeCount);
        callCarBean.setStartAddr(address.getStartAddr());
        callCarBean.setEndAddr(address.getEndAddr());
        switch (currentService) {
            case OVERTIME:
                callCarBean.setEpOrderType(overtimeFragment.getmCurrentEPOrderType());
                callCarBean.setOrderType(overtimeFragment.getOrderType());
                callCarBean.setBookDate(overtimeFragment.getTime());
                callCarBean.setEpFlightBean(null);
                break;
            case BUSINESS:
                callCarBean.setEpOrderType(businessFragment.getmCurrentEPOrderType());
                callCarBean.setOrderType(businessFragment.getOrderType());
                callCarBean.setBookDate(businessFragment.getTime());
                callCarBean.setEpFlightBean(null);
                break;
            case AIR:
                callCarBean.setEpOrderType(airFragment.getmCurrentEPOrderType());
                callCarBean.setOrderType(airFragment.getOrderType());
                callCarBean.setBookDate(airFragment.getTime());
                // For air drop-off, a new flight bean with shuttle flag 1 is used instead of the
                // fragment's flight; otherwise the fragment's flight bean is used.
                if (EPOrderType.AIRPICK_OFF == airFragment.getmCurrentEPOrderType()) {
                    EPFlightBean f = new EPFlightBean();
                    f.setFlightShuttle(1);
                    callCarBean.setEpFlightBean(f);
                } else {
                    callCarBean.setEpFlightBean(airFragment.getEPFlightBean());
                }
                break;
            case TRAVEL:
                callCarBean.setEpOrderType(travelFragment.getmCurrentEPOrderType());
                callCarBean.setOrderType(travelFragment.getOrderType());
                callCarBean.setBookDate(travelFragment.getTime());
                callCarBean.setEpFlightBean(null);
                break;
            case DAILY:
                callCarBean.setEpOrderType(dailyFragment.getmCurrentEPOrderType());
                callCarBean.setOrderType(dailyFragment.getOrderType());
                callCarBean.setBookDate(dailyFragment.getTime());
                callCarBean.setEpFlightBean(null);
                break;
            case PAYMENT:
                callCarBean.setEpOrderType(paymentFragment.getmCurrentEPOrderType());
                callCarBean.setOrderType(paymentFragment.getOrderType());
                callCarBean.setBookDate(paymentFragment.getTime());
                // Set to null first, then overwritten by one of the two branches below.
                callCarBean.setEpFlightBean(null);
                if (EPOrderType.AIRPICK_OFF == paymentFragment.getmCurrentEPOrderType()) {
                    EPFlightBean f = new EPFlightBean();
                    f.setFlightShuttle(1);
                    callCarBean.setEpFlightBean(f);
                } else {
                    callCarBean.setEpFlightBean(paymentFragment.getEPFlightBean());
                }
                break;

            // Any other service, including CHARTER, takes its order data from the business
            // fragment.
            default:
                callCarBean.setEpOrderType(businessFragment.getmCurrentEPOrderType());
                callCarBean.setOrderType(businessFragment.getOrderType());
                callCarBean.setBookDate(businessFragment.getTime());
                callCarBean.setEpFlightBean(null);
                break;
        }

        LogUtil.logError("--epCallCarCommonBean--", callCarBean.toString());

        // Each input fragment is reset before the screen opens, so it shows a fresh form when the
        // user comes back.
        for (Fragment fragment : fragments) {
            if (fragment instanceof CallCarInputListener) {
                ((CallCarInputListener) fragment).onCancel();
            }
        }

        EPRouter.openTailoredCarCallCar(this, callCarBean);
    }


    /**
     * 航班设置后的回调
     * isLanding 是否落地  true 到达 false 起飞
     */
    @Override
    public void onFlightChanged(EPService service, AirInfoBean airInfo, Date flightDate, boolean isLanding) {
        if (airInfo == null || flightDate == null) {
            return;
        }
        if (airInfo.getTerminalAddr() == null) {
            return;
        }
        getPickUpTime();
        pickStartAddress(airInfo.getTerminalAddr());

        if (service == EPService.AIR && currentService == EPService.AIR ||
                service == EPService.PAYMENT && currentService == EPService.PAYMENT) {
            EPFlightBean flight = new EPFlightBean();
            flight.setFlightId(airInfo.getFlightId());
            flight.setFlightDate(airInfo.getDepartureTime());
            flight.setFlightNo(airInfo.getFlightNumber());
            flight.setFlightShuttle(0);
            // flightDate is formatted into the arrive-date field, while the flight date field
            // takes the departure time from airInfo.
            flight.setFlightArriveDate(DateUtils.formatDefault(flightDate));
            flight.setArrive(isLanding);
            flight.setFlightArrCode(airInfo.getFlightArrCode());
            flight.setFlightDepCode(airInfo.getFlightDepCode());

            if (currentService == EPService.AIR && airFragment != null) {
                airFragment.showFlight(flight);
            }
            if (currentService == EPService.PAYMENT && paymentFragment != null) {
                paymentFragment.onFlightInfoChanged(flight);
            }
        }


    }

    /**
     * The flag is recorded even when the map does not exist yet; scrolling and zooming are
     * switched together.
     */
    private void setMapGesturesEnabled(boolean enable) {
        mapGesturesEnabled = enable;
        if (map != null) {
            map.setScrollGesturesEnabled(enable);
            map.setZoomGesturesEnabled(enable);
        }
    }

    /**
     * Stores the offset reported for each service; charter always stores 0. The buttons animate
     * only when the reporting service is the current tab. For example, AIR reporting 240 while
     * BUSINESS is shown just stores 240, and selecting AIR later animates with 240.
     */
    @Override
    public void onServiceChanged(int position, EPService service) {
        if (service == EPService.OVERTIME) {
            overtimePosition = position;
        } else if (service == EPService.BUSINESS) {
            businessPosition = position;
        } else if (service == EPService.AIR) {
            airPosition = position;
        } else if (service == EPService.TRAVEL) {
            travelPosition = position;
        } else if (service == EPService.DAILY) {
            dailyPosition = position;
        } else if (service == EPService.PAYMENT) {
            paymentPosition = position;
        } else if (service == EPService.CHARTER) {
            charterPosition = 0;
        }
        if (service == EPService.OVERTIME && currentService == EPService.OVERTIME) {
            animateBottomLayouts(position, EPService.OVERTIME);
        } else if (service == EPService.BUSINESS && currentService == EPService.BUSINESS) {
            animateBottomLayouts(position, EPService.BUSINESS);
        } else if (service == EPService.AIR && currentService == EPService.AIR) {
            animateBottomLayouts(position, EPService.AIR);
        } else if (service == EPService.TRAVEL && currentService == EPService.TRAVEL) {
            animateBottomLayouts(position, EPService.TRAVEL);
        } else if (service == EPService.DAILY && currentService == EPService.DAILY) {
            animateBottomLayouts(position, EPService.DAILY);
        } else if (service == EPService.PAYMENT && currentService == EPService.PAYMENT) {
            animateBottomLayouts(position, EPService.PAYMENT);
        } else if (service == EPService.CHARTER && currentService == EPService.CHARTER) {
            animateBottomLayouts(charterPosition, EPService.CHARTER);
        }
    }

    /**
     * Both buttons are shown first, and charter then hides them. Gestures stay off only for AIR or
     * PAYMENT in AIRPICK_UP mode and are enabled everywhere else. Both margins animate together
     * over animationDuration milliseconds.
     */
    private void animateBottomLayouts(int position, EPService service) {

        locationLayout.setVisibility(View.VISIBLE);
        alarmLayout.setVisibility(View.VISIBLE);

        if (EPService.AIR == currentService && EPService.AIR == service
                && EPOrderType.AIRPICK_UP == airFragment.getmCurrentEPOrderType()) {
            setMapGesturesEnabled(false);
        } else if (EPService.PAYMENT == currentService && EPService.PAYMENT == service
                && EPOrderType.AIRPICK_UP == paymentFragment.getmCurrentEPOrderType()) {
            setMapGesturesEnabled(false);
        } else if (EPService.CHARTER == currentService && EPService.CHARTER == service) {
            locationLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
        } else {
            setMapGesturesEnabled(true);
        }
        ValueAnimator locationAnimator = createLayoutAnimator(position, locationLayout);
        ValueAnimator alarmAnimator = createLayoutAnimator(position, alarmLayout);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(locationAnimator, alarmAnimator);
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
    }

    /**
     * Animates the difference between the current margin and a target of basePadding + position +
     * 12 dp, which is position plus 24 dp in pixels. At a density of 3 with position 300, the
     * target is 372; a current margin of 100 gives values from 0 to 272. Running it again with the
     * same position animates a difference of 0.
     */
    private ValueAnimator createLayoutAnimator(int position, RelativeLayout layout) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        int orginalBottomMargin = layoutParams.bottomMargin;
        ValueAnimator animator = ValueAnimator.ofInt(0, basePadding + position + DeviceUtils.dpToPx(12.0F) - orginalBottomMargin);
        animator.addUpdateListener(animation -> applyBottomMargin(layoutParams, orginalBottomMargin, layout, animation));
        return animator;
    }

    /**
     * The params object is mutated and set again on each frame, so the layout is requested again
     * with the new margin.
     */
    private static void applyBottomMargin(RelativeLayout.LayoutParams layoutParams, int orginalBottomMargin, RelativeLayout layout, ValueAnimator animation) {
        int updateValue = (int) animation.getAnimatedValue();
        layoutParams.bottomMargin = orginalBottomMargin + updateValue;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * 地图停止手势操作后回调
     */
    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
        startMarkerAnimation();
        // A camera move made in code consumes the flag here, so no location lookup follows it.
        if (skipCameraUpdate) {
            skipCameraUpdate = false;
            return;
        }
        if (((LocationContract.LocationPresenter) presenter).getDZMapConfig().isMoveMapByGesture()) {
            locateMode = 1;
        }

        // String concatenation stores the coordinates in Double.toString form.
        address.getOrNewStartAddr().setAddrLat(cameraPosition.target.latitude + "");
        address.getOrNewStartAddr().setAddrLot(cameraPosition.target.longitude + "");

        ((LocationContract.LocationPresenter) presenter).handleLocation(new DZLatLon(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    /**
     * 地图移动中回调
     */
    @Override
    public void onCameraChange(DZCameraPosition cameraPosition) {
        if (skipCameraUpdate) {
            return;
        }
        if (markerView != null && zoomLevel == cameraPosition.zoom) {
            markerView.setLocationPointShow(true);
        }
        if (zoomLevel == cameraPosition.zoom) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof CallCarInputListener) {
                    ((CallCarInputListener) fragment).onReset();
                }
            }
        }
        zoomLevel = cameraPosition.zoom;
    }

    /**
     * Applies the located address as the start without changing locateMode or moving the camera.
     */
    @Override
    public void showLocationAddress(AddrInfoBean addr) {
        applyStartAddress(addr);
    }

    @Override
    public View getInfoWindow(MarkerWrapper wrapper) {
        return null;
    }

    @Override
    public View getInfoContents(MarkerWrapper wrapper) {
        return null;
    }

    @Override
    public void onMarkerClicked(MarkerWrapper wrapper) {

    }

    /**
     * Clears the start address, resets the marker label to fixed text, and gives each input
     * fragment the error text paired with want_to_go.
     */
    @Override
    public void showResult(Object results) {
        address.setStartAddr(null);
        markerView.setLocationDesc("我在这里");
        for (Fragment fragment : fragments) {
            if (fragment instanceof CallCarInputListener) {
                ((CallCarInputListener) fragment).onTextPairChanged(getContext().getString(R.string.ep_querying_error), getContext().getString(R.string.want_to_go));
            }
        }
    }


    /**
     * Builds car markers from the cars in the GPS result, passing null as the second argument, and
     * hands them to the presenter.
     */
    @Override
    public void showCarPosition(EPGetCarGps gps, int selectType) {
        ((LocationContract.LocationPresenter) presenter).addMarkers(CarMarkerFactory.buildCarMarkers(gps.getCars(), null));
    }


    /**
     * The location button is ignored while gestures are disabled, as in air pick-up. With
     * permission it moves to the last location; without it, it asks for permission.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_location) {
            if (!mapGesturesEnabled) {
                return;
            }
            if (hasLocationPermission()) {
                ((LocationContract.LocationPresenter) presenter).moveToLastLocation();
            } else {
                requestLocationPermission();
            }
        } else if (viewId == R.id.rl_alarm) {
            // Passes whether the banner is visible; on the charter tab the banner is always
            // hidden, so this passes false there.
            RouteNavigator.openHelper(runningOrderLayout.getVisibility() == View.VISIBLE);
        } else if (viewId == R.id.llRunningOrder) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(true);
        } else if (viewId == R.id.tv_go_personal) {
            // The personal button plays the exit animation, which finishes the activity when it
            // ends.
            playExitAnimation();
        } else if (viewId == R.id.rl_epmain_name) {
            EPRouter.openUserCenter(this);
        }
    }


    /**
     * The explanation view shows only while permission is missing, and the result callback hides
     * it again.
     */
    private void requestLocationPermission() {
        try {
            if (!hasLocationPermission()) {
                permissionSpecView.setVisibility(View.VISIBLE);
            }
            LocationPermissionManager.getInstance().requestLocationPermission(EPMainActivity.this, granted -> onLocationPermissionResult(granted));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On grant, locating stops, locateMode returns to 0, and a move to the last location is posted
     * to the main thread after 2000 ms.
     */
    private void onLocationPermissionResult(boolean granted) {
        permissionSpecView.setVisibility(View.GONE);
        if (granted) {
            ((LocationContract.LocationPresenter) presenter).stopLocating();
            locateMode = 0;
            new Handler(Looper.getMainLooper()).postDelayed(() -> relocate(), 2000);
        }
    }

    private void relocate() {
        ((LocationContract.LocationPresenter) presenter).moveToLastLocation();
    }

    private boolean hasLocationPermission() {
        return checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each order event handler below acts only when this activity is the top activity, and then
     * calls setLocationEnabled(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(OrderFinishEvent event) {
        if (DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverCancel(OrderCanceledEvent event) {
        if (DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayed(OrderPayedEvent event) {
        if (DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickpi(PickpiEvent event) {
        if (DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent event) {
        if (DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent event) {
        if (DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent event) {
        if (DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        }
    }

    /**
     * The presenter resumes and starts locating before super.onResume runs. The dictionary data is
     * fetched again on every resume.
     */
    @Override
    public void onResume() {
        ((LocationContract.LocationPresenter) presenter).onResume();
        ((LocationContract.LocationPresenter) presenter).startLocating();
        ((LocationContract.LocationPresenter) presenter).setLocationEnabled(false);
        if (TextUtils.isEmpty(userInitial)) {
            ((LocationContract.LocationPresenter) presenter).getUserInfo();
        }
        AppPreferences.setIsPersonal(false);
        getDictData();
        super.onResume();
    }

    /**
     * Requests the shuttle config with argument 1 and forwards the state to the payment fragment
     * when it changed or forceNotify is set. The state is stored only when the fragment exists, so
     * a state seen before the fragment existed is delivered later. For example, stored 0 and a
     * response of 0 does nothing unless forced, while a response of 2 notifies the fragment and
     * stores 2. Errors are ignored.
     */
    private void fetchAirShuttleConfig(boolean forceNotify) {
        new SysApi().getShuttleConfig(
                1,
                new HttpObserver<BaseResponse<AirShuttleConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AirShuttleConfigBean> response) {
                        if (response != null && response.getData() != null) {
                            int state = response.getData().getState();
                            if ((state != airShuttleState || forceNotify) && paymentFragment != null) {
                                paymentFragment.onPaymentModeChanged(state);
                                airShuttleState = state;
                            }
                        }

                    }

                    @Override
                    protected void showError(ApiException e) {
                    }
                }
        );
    }

    /**
     * Requests the dictionary with argument 1 and caches it in ConfigCache; a response without
     * data or an error leaves the cache unchanged.
     */
    private void getDictData() {
        new SysApi().getDictData(
                1,
                new HttpObserver<BaseResponse<List<DictDataItem>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<DictDataItem>> response) {
                        if (response != null && response.getData() != null) {
                            ConfigCache.getInstance().setEnterpriseDictConfigBean(response.getData());
                        }

                    }

                    @Override
                    protected void showError(ApiException e) {
                    }
                }
        );
    }

    @Override
    public void onPause() {
        ((LocationContract.LocationPresenter) presenter).onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        ((LocationContract.LocationPresenter) presenter).onStop();
        super.onStop();
    }

    /**
     * Tears down the presenter, both animations and the EventBus registration, then dismisses a
     * still-showing no-scenario dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LocationContract.LocationPresenter) presenter).onDestroy();
        stopWavesAnimation();
        markerView.stopBounce();
        EventBus.getDefault().unregister(this);
        if (noScenarioDialog != null) {
            noScenarioDialog.dismiss();
            noScenarioDialog = null;
        }
    }

    /**
     * Clears any waves, bounces the marker, and starts the waves only after the bounce ends.
     */
    private void startMarkerAnimation() {
        stopWavesAnimation();
        markerView.startBounce(new MarkerAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startWavesAnimation(); //标记动画结束后再开始波纹动画
            }
        });
    }

    /**
     * Bounces the marker without restarting the waves.
     */
    private void resetMarkerAnimation() {
        markerView.startBounce(new MarkerAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    private void stopWavesAnimation() {
        wavesView.clear();
    }

    /**
     * Builds a WavesAnimator with WaveStyle and runs it on wavesView.
     */
    private void startWavesAnimation() {
        WavesAnimator
            .create(WaveStyle.class)
            .target(wavesView)
            .start();
    }

    /**
     * The transition is overridden after super.finish, with no enter animation and a fixed exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_no_fade_out);
    }

    /**
     * The back key is consumed so the exit animation plays first; finish is called when the
     * animation ends.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            playExitAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进场动画
     */
    private void playEnterAnimation() {

        Animation enterTopAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_from_up_open);
        enterTopAnimation.setFillAfter(true);
        topLayout.startAnimation(enterTopAnimation);

        Animation enterBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.ep_down_to_up);
        enterBottomAnimation.setFillAfter(true);
        bottomLayout.startAnimation(enterBottomAnimation);

    }

    /**
     * 退出动画
     */
    private void playExitAnimation() {
        Animation exitTopAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_to_up_close);
        exitTopAnimation.setFillAfter(true);
        topLayout.startAnimation(exitTopAnimation);

        Animation exitBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_down_close);
        exitBottomAnimation.setFillAfter(true);
        bottomLayout.startAnimation(exitBottomAnimation);
        exitBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * On the charter tab, results go to the charter fragment and super is not called; otherwise
     * the default handling runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentService == EPService.CHARTER) {
            charterFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取企业接机时间配置
     */
    public void getPickUpTime() {
        new SysApi().getPickupTiming(1, new HttpObserver<BaseResponse<FlightArriveTimeBean>>() {

            @Override
            public void onSuccess(BaseResponse<FlightArriveTimeBean> response) {
                ConfigCache.getInstance().setPickUpTimeIntervalForEnterprise(response.getData());
            }
        });
    }

}
