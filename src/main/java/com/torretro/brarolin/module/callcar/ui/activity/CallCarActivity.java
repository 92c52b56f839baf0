/*
 * Runs the car-ordering screen, which shows a route between two addresses on a map with a
 * taxi-ordering fragment docked at the bottom. On creation it reads the start and end addresses,
 * order type, service car type, flight and use time from the launching Intent and checks them. It
 * then builds one CallCarCommonBean that it shares with CallCarTaxiFragment, draws both markers
 * and fits the camera to them. Later address changes update that same bean, the markers, the
 * camera and the fragment's prices. A service-type choice animates the floating buttons above the
 * bottom panel and refits the map with that offset. presenterBinder must be set through setBinder
 * before initViews uses it, and map lifecycle calls go through the binder.
 */
package com.torretro.brarolin.module.callcar.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ResourceUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.SysConfigApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.binder.order.AddressPickPresenter;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.model.vo.result.ImportantNoticeResultBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.callcar.ServiceTypeListener;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.callcar.ui.fragment.CallCarTaxiFragment;
import com.torretro.brarolin.presenter.order.contract.CarTypeContract;
import com.torretro.brarolin.widget.units.DensityUtil;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.config.MapConfigBuilder;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.ForbidChecker;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.dialog.ForbidOrderDialog;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallCarActivity extends BaseEventActivity implements CarTypeContract.CarTypeView, ServiceTypeListener {

    /**
     * Both drawables are loaded once, when the class is initialised, and are shared by every
     * instance.
     */
    public static final Drawable selectedSpeedIcon = ResourceUtils.getDrawable(R.drawable.icon_speed_select_green);

    public static final Drawable unselectedSpeedIcon = ResourceUtils.getDrawable(R.drawable.icon_speed_unselect_gray);

    private DZMap map;
    private RelativeLayout alarmLayout;
    private RelativeLayout locationLayout;
    private RelativeLayout taxiTicketLayout;
    private TextView taxiTicketText;

    private CallCarTaxiFragment taxiFragment;

    private CarTypeContract.Binder presenterBinder;

    private AddrInfoBean startAddr, endAddr;

    /**
     * Defaults used when the launching Intent omits the matching extras.
     */
    private int orderType = OrderTypeEnum.UseCarWithapp.type;
    private int serviceCarType = SERVICE_CAR_TYPE.Now.id;

    private Date useCarDate = null;
    private FlightBean flightBean = null;
    private CallCarCommonBean callCarBean;
    /**
     * Last offset reported for the Taxi service type. It stays 0 until one arrives, and other
     * service types reuse it.
     */
    private int homeServiceIndex;
    /**
     * Pixel offset of the bottom panel, kept so the location button can refit the map with the
     * same bottom padding as the last animation.
     */
    private int bottomOffset;
    private final int baseMargin = DeviceUtils.dpToPx(12.0F);
    private MapMarkerManager markerHelper;
    private ForbidChecker forbidChecker;



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets map.createMap(savedInstanceState) in initViews restore the map after recreation.
        map.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_callcar, null);
        setContentView(view);
        setEnableTitleBar(false);
        // initViews may call finish() and return early, leaving callCarBean null. The steps below
        // still run, and refreshRoute's null check covers that case.
        initViews(view, savedInstanceState);

        getImportantNotice();//获取重要通知


        // Created after initViews, so a refreshRoute call made while initViews runs skips the
        // fence check.
        forbidChecker = new ForbidChecker();
        // A forbidden-area result from the fence check is shown in a blocking dialog through
        // showToast.
        forbidChecker.setOnCheckForbidListener(this::showForbidMessage);
        refreshRoute();
    }

    private void showForbidMessage(ApiException data) {
        showToast(data.message);
    }


    private void getImportantNotice() {
        new SysConfigApi().getImportantNotice(new BaseStateSubscriber<DZBaseResponse<ImportantNoticeResultBean>>() {

            @Override
            public void onSuccess(DZBaseResponse<ImportantNoticeResultBean> data) {

                ImportantNoticeResultBean resultBean = data.getData();

                // Nothing is shown when the response carries no data or the notice is switched
                // off.
                if (resultBean != null && resultBean.isOpen()) {
                    showImportantNotice(resultBean);
                }
            }
        });

    }

    @Override
    public void refreshRoute() {
        // Runs only once both the checker and the order bean exist. It checks the business type,
        // booking time and both addresses against the forbidden fences.
        if (forbidChecker != null && callCarBean != null)
            forbidChecker.checkForbidFence(
                    String.valueOf(callCarBean.getBusinessType()),
                    callCarBean.getBookDate(),
                    callCarBean.getStartAddr(),
                    callCarBean.getEndAddr());
    }

    public void showToast(String msg) {
        // Despite its name, the message appears in a ForbidOrderDialog rather than a toast.
        new ForbidOrderDialog().showForbidOrderDialog(this, msg);
    }

    private void showImportantNotice(ImportantNoticeResultBean resultBean) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_hs_promise, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvText = (TextView) contentView.findViewById(R.id.tv_text);
        Button btnCancel = (Button) contentView.findViewById(R.id.bt_cancel);
        Button btnOK = (Button) contentView.findViewById(R.id.bt_ok);

        tvTitle.setText(resultBean.getTitle());
        tvText.setText(resultBean.getText());
        btnCancel.setText(resultBean.getCloseButtonText());
        btnOK.setText(resultBean.getConfirmButtonText());

        // Not cancelable, so the user must press one of the two buttons.
        CommonDialog dialog = new CommonDialog.MessageDialogBuilder(getActivity())
                .setCustomView(contentView)
                .setCancelable(false)
                .show();

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();

            // A forced notice closes the whole screen on cancel. Otherwise cancelling counts as
            // acknowledging it, the same as pressing OK.
            if (resultBean.isForce()) {
                finish();
            } else {
                onRetry();
            }
        });

        btnOK.setOnClickListener(v -> {
            dialog.dismiss();
            onRetry();
        });

    }

    private void onRetry() {
        // Tells the server the notice was acknowledged. The response is ignored.
        new SysConfigApi().confirmNotice(new BaseStateSubscriber<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse data) {

            }
        });
    }


    /**
     * 初始Views
     */
    private void initViews(View view, Bundle savedInstanceState) {
        //初始化地址选择
        new AddressPickPresenter(this, this).bindView(view);

        // Views are looked up on the activity after setContentView, not on the inflated view
        // passed in.
        map = (DZMap) findViewById(R.id.dzMap);
        alarmLayout = (RelativeLayout) findViewById(R.id.rl_alarm);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_location);
        taxiTicketLayout = (RelativeLayout) findViewById(R.id.rl_taxi_ticket);
        taxiTicketText = (TextView) findViewById(R.id.tv_taxi_ticket);

        taxiFragment = CallCarTaxiFragment.newInstance(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //will be invoke onAttach/onCreate
        ft.add(R.id.fm_bottom, taxiFragment, "taxifragment");
        ft.commit();

        findViewById(R.id.iv_back).setOnClickListener(this::onCustomBack);
        map.createMap(savedInstanceState);
        map.setZoomGesturesEnabled(true);
        map.setScrollGesturesEnabled(true);

        // presenterBinder is assigned only in setBinder, so setBinder must already have run by
        // this point or this line throws a NullPointerException.
        presenterBinder.onMapReady(map, new MapConfigBuilder()
                .setZoomLevel(14)
                .setZoomGesturesEnabled(true)
                .setRotateEnabled(true)
                .setTiltEnabled(true)
                .build());

        presenterBinder.setPointAndLocIndex(-1);
        Intent intent = getIntent();

        if (intent != null) {
            startAddr = (AddrInfoBean) intent.getParcelableExtra("extra_start_addr");
            endAddr = (AddrInfoBean) intent.getParcelableExtra("extra_end_addr");
            orderType = intent.getIntExtra("extra_order_type", OrderTypeEnum.UseCarWithapp.type);
            serviceCarType = intent.getIntExtra("extra_service_cartype", SERVICE_CAR_TYPE.Now.id);
            flightBean = (FlightBean) intent.getSerializableExtra("extra_flight_bean");

            // The screen cannot draw a route without both addresses and all four coordinate
            // strings, so it closes instead.
            if (startAddr == null || endAddr == null) {
                finish();
                return;
            } else if (TextUtils.isEmpty(startAddr.getAddrLat())
                    || TextUtils.isEmpty(startAddr.getAddrLot())
                    || TextUtils.isEmpty(endAddr.getAddrLat())
                    || TextUtils.isEmpty(endAddr.getAddrLot())) {
                finish();
                return;
            } else {
                if (!TextUtils.isEmpty(intent.getStringExtra("extra_use_car_time"))) {
                    // The use time is parsed only when supplied, so useCarDate stays null, which
                    // the bean receives as its booking date.
                    useCarDate = DateUtils.parseDateDefault(intent.getStringExtra("extra_use_car_time"));
                }
            }

            callCarBean = new CallCarCommonBean();
            callCarBean.setStartAddr(startAddr);
            callCarBean.setEndAddr(endAddr);
            callCarBean.setBookDate(useCarDate);
            callCarBean.setOrderType(OrderTypeEnum.getOrderType(orderType));
            callCarBean.setServiceCarType(SERVICE_CAR_TYPE.getServiceCarType(serviceCarType));
            if (flightBean != null) {
                callCarBean.setFlight(flightBean);
                // For an arriving flight (airport pickup) the booking date is cleared even if a
                // use time was supplied.
                if (flightBean.isArrive()) {
                    //接机
                    callCarBean.setBookDate(null);
                }
            }
            taxiFragment.setCallCarCommonBean(callCarBean);
            markerHelper = new MapMarkerManager();
            markerHelper.bindMap(map.getAMap());
            // Tapping a marker asks the presenter to pick a car type at that end, using the
            // service car type from the Intent.
            markerHelper.setOnMarkerClickListener(new MapMarkerManager.MarkerClickListener() {
                @Override
                public void onStartClick() {
                    presenterBinder.onPickupCarType(SERVICE_CAR_TYPE.getServiceCarType(serviceCarType));
                }

                @Override
                public void onEndClick() {
                    presenterBinder.onDropCarType(SERVICE_CAR_TYPE.getServiceCarType(serviceCarType));
                }
            });
            markAddresses();
            // The four listener hookups depend on the views and fragment created above, so they
            // run last.
            onCommonUsedSaved();
        } else {
            finish();
        }

    }

    private void onCustomBack(View view) {
        finish();
    }


    /**
     * 初始化：常规页面
     */
    private void onCommonUsedSaved() {
        // The handler names do not match their actions: the alarm button opens the helper, the
        // location button refits the map, and the coupon button refreshes the taxi view.
        alarmLayout.setOnClickListener(view -> onDefaultBack(view));
        locationLayout.setOnClickListener(view -> onHeaderRightTextClick(view));
        taxiTicketLayout.setOnClickListener(view -> onHeaderRightIconClick(view));
        // The fragment reports coupon visibility and count back through showTicketCount.
        taxiFragment.setViewTicketShowListen(this::showTicketCount);
    }

    //地图紧急事件点击
    private static void onDefaultBack(View view) {
        RouteNavigator.openHelper(false);
    }


    //地图定位事件点击
    private void onHeaderRightTextClick(View view) {
        fitMapToRoute(bottomOffset);
    }


    //地图叫车券点击
    private void onHeaderRightIconClick(View view) {
        taxiFragment.refreshTaxiView();
    }

    private void showTicketCount(boolean isShow, int ticketCounter) {
        if (isShow) {
            // The count is wrapped in a custom dzfont tag, which FontTagHandler styles when the
            // markup is parsed. For example, 3 renders as "你有3张券" with the 3 highlighted.
            final String originalText = "你有<dzfont color=#FF710D size=11px>" + ticketCounter + "</dzfont>张券";
            taxiTicketText.setText(Html.fromHtml(originalText, null, new FontTagHandler()));
            taxiTicketLayout.setVisibility(View.VISIBLE);
        } else {
            taxiTicketLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceTypeChosen(int index, SERVICE_HOME_TYPE serviceHomeType) {
        // Only the Taxi type updates the stored offset. Any other type animates with the previous
        // taxi value.
        if (serviceHomeType == SERVICE_HOME_TYPE.Taxi) {
            homeServiceIndex = index;
        }
        moveBottomViews(homeServiceIndex);
    }

    private void moveBottomViews(int index) {
        bottomOffset = index;

        final RelativeLayout.LayoutParams tcLayoutParams = (RelativeLayout.LayoutParams) taxiTicketLayout.getLayoutParams();
        final int tcTargetMargin = tcLayoutParams.bottomMargin;
        // The animator runs from 0 to target minus the current margin, and updateMarkerMargin adds
        // each value to that starting margin, so the margin ends exactly at the target. For
        // example, at density 2 with index 300: target = 174 + 24 + 300 = 498. From a current
        // margin of 50 the animator runs 0..448 and the margin ends at 498.
        ValueAnimator tcAnimator = ValueAnimator.ofInt(0, DeviceUtils.dpToPx(87.0F) + baseMargin + index - tcTargetMargin);
        tcAnimator.addUpdateListener(valueAnimator -> CallCarActivity.this.updateMarkerMargin(tcLayoutParams, tcTargetMargin, valueAnimator));

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmLayout.getLayoutParams();
        final int alarmTargetMargin = layoutParams.bottomMargin;
        // The alarm and location buttons use the same scheme with a 17dp base instead of 87dp, so
        // they sit below the coupon button.
        ValueAnimator alarmAnimator = ValueAnimator.ofInt(0, DeviceUtils.dpToPx(17.0F) + baseMargin + index - alarmTargetMargin);
        alarmAnimator.addUpdateListener(valueAnimator -> CallCarActivity.this.updateAlarmMargin(layoutParams, alarmTargetMargin, valueAnimator));

        final RelativeLayout.LayoutParams locationlayoutParams = (RelativeLayout.LayoutParams) locationLayout.getLayoutParams();
        final int locationTargetMargin = locationlayoutParams.bottomMargin;
        ValueAnimator locationAnimator = ValueAnimator.ofInt(0, DeviceUtils.dpToPx(17.0F) + baseMargin + index - locationTargetMargin);
        locationAnimator.addUpdateListener(valueAnimator -> CallCarActivity.this.updateLocationMargin(locationlayoutParams, locationTargetMargin, valueAnimator));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        // The three animators share the 200 ms duration and run in parallel, so the buttons move
        // together.
        set.playTogether(tcAnimator, alarmAnimator, locationAnimator);
        set.start();

        // Refits immediately with the new offset rather than waiting for the animation to finish.
        fitMapToRoute(bottomOffset);
    }

    /**
     * The shared LayoutParams object is mutated and then reassigned, which makes the layout apply
     * the new bottom margin on each frame.
     */
    private void updateMarkerMargin(final RelativeLayout.LayoutParams params, int oldMargin, ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        params.bottomMargin = oldMargin + value;
        taxiTicketLayout.setLayoutParams(params);
    }

    private void updateAlarmMargin(final RelativeLayout.LayoutParams params, int oldMargin, ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        params.bottomMargin = oldMargin + value;
        alarmLayout.setLayoutParams(params);
    }

    private void updateLocationMargin(final RelativeLayout.LayoutParams params, int oldMargin, ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        params.bottomMargin = oldMargin + value;
        locationLayout.setLayoutParams(params);
    }


    private void markAddresses() {

        String startAddrStr = startAddr.getAddr();
        // The marker label falls back to the detailed address when the short address is empty. The
        // end marker does the same.
        if (TextUtils.isEmpty(startAddrStr)) {
            startAddrStr = startAddr.getAddrDetail();
        }
        markerHelper.showStartMarker(startAddrStr, new DZLatLon(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble()), true);

        String endAddrStr = endAddr.getAddr();
        if (TextUtils.isEmpty(endAddrStr)) {
            endAddrStr = endAddr.getAddrDetail();
        }
        markerHelper.showEndMarker(endAddrStr, new DZLatLon(endAddr.getAddrLatDouble(), endAddr.getAddrLotDouble()));
    }

    /**
     * Presenter与View交互
     */
    @Override
    public void setBinder(CarTypeContract.Binder binder) {
        presenterBinder = binder;
    }

    @Override
    public void onStartAddrChanged(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
        // callCarBean is the same object the fragment already holds. Passing it again lets the
        // fragment react before prices are refreshed. This method assumes initViews completed and
        // created the bean.
        callCarBean.setStartAddr(this.startAddr);
        taxiFragment.setCallCarCommonBean(callCarBean);
        markAddresses();
        fitMapToRoute(bottomOffset);
        taxiFragment.refreshPrices();
    }

    @Override
    public void onEndAddrChanged(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
        callCarBean.setEndAddr(this.endAddr);
        taxiFragment.setCallCarCommonBean(callCarBean);
        markAddresses();
        fitMapToRoute(bottomOffset);
        taxiFragment.refreshPrices();
    }

    /**
     * Requires startAddr and endAddr with parseable coordinates, which initViews checked on entry.
     */
    private void fitMapToRoute(int offset) {
        DZLatLon startPoint = new DZLatLon(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble());
        DZLatLon endPoint = new DZLatLon(endAddr.getAddrLatDouble(), endAddr.getAddrLotDouble());
        List<DZLatLon> list = new ArrayList<>();
        list.add(startPoint);
        list.add(endPoint);

        Resources resources = getResources();
        int leftPadding = (int) DensityUtil.dpToPx(resources, 120.0F);
        int rightPadding = (int) DensityUtil.dpToPx(resources, 120.0F);
        int topPadding = (int) DensityUtil.dpToPx(resources, 100.0F);
        // Bottom padding adds the panel offset so the route stays visible above the bottom panel.
        // For example, at density 2 with offset 300: 300 + 200 + 24 = 524 px.
        int bottomPadding = offset + (int) DensityUtil.dpToPx(resources, 100.0F) + baseMargin;
        map.zoomToBoundsRect(list, leftPadding, rightPadding, topPadding, bottomPadding);
    }

    /**
     * 获取返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Every result is forwarded to the taxi fragment, unfiltered.
        taxiFragment.onActivityResult(requestCode, resultCode, dataIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location starts each time the screen comes to the foreground.
        presenterBinder.getDZMapBinder().startLocation();
    }

    /**
     * pause or stop
     */
    @Override
    public void onPause() {
        super.onPause();
        presenterBinder.getDZMapBinder().pauseMap();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenterBinder.getDZMapBinder().resumeMap();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the map is destroyed, and both happen before
        // super.onDestroy().
        presenterBinder.release();
        presenterBinder.getDZMapBinder().destroyMap();
        super.onDestroy();
    }
}
