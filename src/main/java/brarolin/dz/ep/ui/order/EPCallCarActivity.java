/*
 * Runs the car-booking screen. It reads an EPCallCarCommonBean from the launching intent, copies
 * its addresses, booking time, flight and scene into an order body and an estimate body, and shows
 * the start and end points on a fixed map above a bottom board view. The CallCarView callbacks
 * carry the flow: showStandardList applies a rule, builds the EventBus that links the board's
 * sub-views and requests estimates; showEstimates feeds car types back to the board;
 * showUserState, setButtonEnabled and showOrderInfo take a booking through the acceleration check
 * and on to navigation. Board actions arrive through onEvent and open pickers or screens, or start
 * submission. eventManager is created only inside showStandardList, so that call must come before
 * any path that posts events.
 */
package brarolin.dz.ep.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerType;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.picker.BasePicker;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.callcar.EPCallCarCommonBean;
import brarolin.dz.ep.bean.callcar.EPCallCarDateBean;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.requestbody.EPGetEstimatesRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.component.EPActivityComponent;
import brarolin.dz.ep.contract.booking.CallCarContract;
import brarolin.dz.ep.presenter.OverLimitDialog;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.enums.EP_CAR_TYPE;
import event.EventBus;
import brarolin.dz.ep.inf.CallCarEventCallback;
import brarolin.dz.ep.inf.CallCarEventType;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.presenter.callcar.CallCarPresenter;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.callcar.EPCallCarBoardView;
import brarolin.dz.ep.widget.rules.RulesParams;
import brarolin.dz.ep.widget.rules.RulesPicker;
import brarolin.dz.ep.widget.rules.RulesSelectPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static brarolin.dz.ep.inf.CallCarEventType.EVENT_ALL;
import static brarolin.dz.ep.inf.CallCarEventType.EVENT_CALL_CAR;
import static brarolin.dz.ep.inf.CallCarEventType.EVENT_CALL_CAR_FOR_OTHER_PEOPLE;
import static brarolin.dz.ep.inf.CallCarEventType.EVENT_CAR_SYSTEM;
import static brarolin.dz.ep.inf.CallCarEventType.EVENT_CAR_TYPE;
import static brarolin.dz.ep.inf.CallCarEventType.EVENT_EXPLAIN;
import static brarolin.dz.ep.inf.CallCarEventType.EVENT_SPEED;
import static brarolin.dz.ep.inf.CallCarEventType.EVENT_TIME;

/**
 * 用车界面
 */
public class EPCallCarActivity extends BaseMVPActivity
        implements
        View.OnClickListener,
        CallCarContract.CallCarView,
        CallCarEventCallback {

    private EPTitleBar titleBar; // 标题栏
    private DZMap map; // 地图
    private EPCallCarBoardView boardView; // 底部布局

    /**
     * Built only in bindEventListeners with this activity as its CallCarEventCallback, so it stays
     * null until showStandardList runs; posts reach whichever board sub-views registered for that
     * event type.
     */
    private EventBus eventManager; // 事件

    /**
     * Bound to the AMap in initMarkerListener; its start and end marker clicks set selectingStart
     * and then open the address picker.
     */
    private MapMarkerManager markerHelper; // 地图覆盖物助手
    /**
     * Its callback writes a picked address into commonBean, orderBody and estimatesBody, and
     * selectingStart decides whether that is the start or the end.
     */
    private EPActivityComponent addrPicker; // 地址列表选择器

    /**
     * 当前用户可选的标准列表
     */
    private List<EPStandardListBean> standardList;

    /**
     * Set only in onCarTypeChanged from the car-type view; while it is null, EVENT_CALL_CAR is
     * ignored and dialogConfirm sends accelerate flag 0.
     */
    private EPCallCarEstimateBean selectedEstimate = null;

    /**
     * Read from the intent extra extra_commonbean; onCreate finishes the activity when it is
     * missing, and the other methods read it without null checks.
     */
    private EPCallCarCommonBean commonBean; // 用车入参
    /**
     * Collects every field sent by createOrder: addresses, rule, car type, price, book date,
     * passenger, cost centre, remarks and the accelerate flag.
     */
    private EPCreateOrderRequestBody orderBody; // 用车入参
    /**
     * Mirrors the address, rule, payment method and book time of orderBody, and is sent to
     * getEstimates again whenever the rule or the time changes.
     */
    private EPGetEstimatesRequestBody estimatesBody;

    /**
     * Shared with the board views through EVENT_TIME posts; it holds the chosen date, both
     * order-type values and, for flights, the predicted arrival date.
     */
    private EPCallCarDateBean dateBean = new EPCallCarDateBean();

    /**
     * Set in showStandardList only when the start address has latitude and longitude both above
     * zero; it places the start marker and feeds the map bounds.
     */
    private DZLatLon startLatLon;
    /**
     * Same rule as startLatLon, applied to the end address; while it is null, no end marker is
     * drawn.
     */
    private DZLatLon endLatLon;

    /**
     * Both marker clicks open the picker with request code 1010, so this flag is what routes the
     * returned address to the start or to the end.
     */
    private boolean selectingStart; // 当前正在设置起点 否则为终点

    /**
     * Set from the passenger screen result (request 9); it is reset to null when the chosen
     * contact matches the signed-in phone, and the order then carries no passenger.
     */
    private ContactBean contact;// 为他人用车

    /**
     * Passed to openSelectPassenger and overwritten from the result extra, which defaults to true
     * when the extra is absent; it is copied onto the order in dialogConfirm.
     */
    private boolean contactPassengerFirst = true;// 联系乘车人优先
    /**
     * Created lazily by syncAirPickUpFlag and replaced by the explanation screen result (request
     * 17); showErrorCode can reset it to null.
     */
    private CarExplainInfoEntity explainInfo;// 用车说明

    /**
     * True only for EPOrderType.AIRPICK_UP; it selects the air-pickup views for event registration
     * and the air-pickup time picker, and it triggers removal of taxi estimates.
     */
    private boolean airPickUp;// 是否接机模式

    /**
     * Millisecond timestamp of the last submitOrder attempt; zero means no attempt has been made
     * yet.
     */
    private long lastCallTime;// 上次调用时间

    /**
     * Holds the user's acceleration permission as last reported to showUserState;
     * setButtonEnabled(false) turns it off, and dialogConfirm sets the accelerate flag only while
     * it is true.
     */
    private boolean accelerateEnabled = false;// 加急开关

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map keeps its own state in the bundle; createMap in onCreate receives the same
        // savedInstanceState to restore it.
        map.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_callcar);

        // 默认下单起点 经过路线 的索引为-1
        ((CallCarContract.CallCarPresenter) presenter).setPointAndLocIndex(-1);

        // 用车入参对象
        orderBody = new EPCreateOrderRequestBody();
        // Both request bodies are created before the intent is read, so the commonBean copy below
        // has somewhere to write.
        estimatesBody = new EPGetEstimatesRequestBody();

        // 标题栏
        titleBar = findViewById(R.id.callCarTitleBar);
        // A back icon with a 10 dp left margin replaces the title bar's default left view; tapping
        // it goes to onBackClicked.
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DeviceUtils.dpToPx(10.0F);
        imageView.setImageResource(R.mipmap.ep_icon_back_personal_left);
        imageView.setLayoutParams(layoutParams);
        titleBar.setCustomeLeftView(imageView);
        titleBar.setLeftListener(this::onBackClicked);

        // 地图相关
        map = (DZMap) findViewById(R.id.dzMap);
        // The map acts as a fixed preview: the parent is told not to intercept its touches, and
        // scroll and zoom gestures are off, so only fitMapToRoute moves the camera.
        map.requestDisallowInterceptTouchEvent(true);
        map.setScrollGesturesEnabled(false);
        map.setZoomGesturesEnabled(false);
        // Passing the saved bundle restores what onSaveInstanceState stored through map.saveState.
        map.createMap(savedInstanceState);
        // 地图相关配置
        ((CallCarContract.CallCarPresenter) presenter).init(this, map, new MapOptions.MapOptionsBuilder()
                .setZoomLevel(14)
                .setStyleName(MapStyleFiles.getGaoDeMapPath())
                .setZoomGesturesEnabled(false)
                .setTiltEnabled(false)
                .build());

        // 关闭蓝点
        // 页面的地图是固定的 不需要有蓝点
        map.getAMap().setMyLocationEnabled(false);

        boardView = (EPCallCarBoardView) findViewById(R.id.callCarBoardView);// 变化底部视图

        // Everything below depends on the intent extra; without commonBean the screen shows a
        // toast and closes before any marker or event setup.
        if (getIntent() != null) {
            commonBean = getIntent().getParcelableExtra("extra_commonbean");
            if (commonBean != null) {
                // 入参拼装
                if (commonBean.getBookDate() != null) {
                    // The book time is formatted once, and the same string goes to both request
                    // bodies, so the estimate and the order use identical times.
                    String bootTime = DateUtils.formatDefault(commonBean.getBookDate());
                    estimatesBody.setBookTime(bootTime);
                    orderBody.setBookDate(bootTime);
                }
                orderBody.setStartAddr(commonBean.getStartAddr());
                orderBody.setEndAddr(commonBean.getEndAddr());
                orderBody.setFlight(commonBean.getEpFlightBean());
                orderBody.setSceneId(commonBean.getEpServiceId());
                // The scene name comes from the service title; onCarTypeChanged later copies it
                // from orderBody onto the selected estimate.
                orderBody.setSceneName(commonBean.getEpService().title);
                // 入参拼装2
                estimatesBody.setStartAddr(commonBean.getStartAddr());
                estimatesBody.setEndAddr(commonBean.getEndAddr());
                estimatesBody.setScenarId(commonBean.getEpServiceId());

                // 根据ep_order_type判断是接送还是接机模式
                if (commonBean.getEpOrderType() == EPOrderType.AIRPICK_UP) {
                    airPickUp = true;
                } else {
                    airPickUp = false;
                }

                // The board switches layout by order type. The car-system entry is hidden in both
                // tab views when the service title equals "自费用车" and shown otherwise.
                boardView.setOrderType(commonBean.getEpOrderType());
                boardView.getCallCarTabView().setCarSystemShow(
                        commonBean.getEpService().title.equals("自费用车") ? false : true);
                boardView.getCallCarTabAirPickUpView().setCarSystemShow(
                        commonBean.getEpService().title.equals("自费用车") ? false : true);

                // 时间转化类
                dateBean.setDate(commonBean.getBookDate());
                // dateBean receives both the EP order type and the separate order-type enum;
                // EVENT_TIME posts later hand the whole bean to the time views.
                dateBean.setOrderType(commonBean.getEpOrderType());
                dateBean.setOrderTypeEnum(commonBean.getOrderType());
                try {
                    if (commonBean.getEpFlightBean() != null) {
                        // If parsing the flight arrival date throws, setEstimateEnabled(false) is
                        // skipped as well, because both calls share this try block.
                        dateBean.setPredictDate(DateUtils.parseDateDefault(commonBean.getEpFlightBean().getFlightArriveDate()));
                    }
                    ((CallCarContract.CallCarPresenter) presenter).setEstimateEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 同步用车说明中isAirPickUp
                syncAirPickUpFlag();

                // 地址选择回调处理
                initAddrCallback();

                // 覆盖物点击处理
                initMarkerListener();

            } else {
                // Missing extra: a data-error toast is shown and the activity finishes.
                ToastUtils.showShortToast("数据错误");
                finish();
            }
        }
    }

    /**
     * Bound as the title bar's left listener; it closes the screen without any confirmation.
     */
    private void onBackClicked(View view) {
        finish();
    }

    // 地址选择回调处理
    private void initAddrCallback() {
        // The component opens the address picker and reports results through
        // CallCarServiceListener; only onServiceAddressChanged does any work.
        addrPicker = new EPActivityComponent(this);
        addrPicker.setCallback(new CallCarServiceListener() {
            @Override
            public void onServiceChanged(int status, EPService epService) {

            }

            @Override
            public void onServiceAddressChanged(EPService epService, int requestCode, AddrInfoBean bean) {
                // A null result from the picker leaves the current addresses as they are.
                if (bean == null) {
                    return;
                }
                // Each address is stored in all three models so the next estimate and the order
                // agree; the presenter is then told setEstimateEnabled(false).
                if (selectingStart) {
                    commonBean.setStartAddr(bean);
                    orderBody.setStartAddr(bean);
                    estimatesBody.setStartAddr(bean);
                } else {
                    commonBean.setEndAddr(bean);
                    orderBody.setEndAddr(bean);
                    estimatesBody.setEndAddr(bean);
                }
                ((CallCarContract.CallCarPresenter) presenter).setEstimateEnabled(false);
            }

            @Override
            public void onFlightChanged(EPService service, AirInfoBean bean, Date date, boolean arrived) {

            }
        });
    }

    // 设置标记覆盖物监听事件
    private void initMarkerListener() {
        // The helper draws the address markers on the underlying AMap, and its click listener is
        // what lets the user change either end.
        markerHelper = new MapMarkerManager();
        markerHelper.bindMap(map.getAMap());
        markerHelper.setOnMarkerClickListener(new MapMarkerManager.MarkerClickListener() {
            @Override
            public void onStartClick() {
                selectingStart = true;
                // Request code 1010 with Type.UP opens a pick-up search in the city cached by
                // ConfigCache; the end marker uses Type.DROP with the same code.
                addrPicker.openAddressPicker((Activity) EPCallCarActivity.this.getContext(), 1010, AddrInfoBean.Type.UP,
                        ConfigCache.getInstance().getUse_cityName(), "");
            }

            @Override
            public void onEndClick() {
                selectingStart = false;
                addrPicker.openAddressPicker((Activity) EPCallCarActivity.this.getContext(), 1010, AddrInfoBean.Type.DROP,
                        ConfigCache.getInstance().getUse_cityName(), "");
            }
        });
    }

    /**
     * Receives the rules the user may book under. More than one rule opens the picker, but
     * estimating starts at once with the first rule, and a pick later overrides it through
     * onStandardSelected. The list must be non-empty, since index 0 is read without a check.
     */
    @Override
    public void showStandardList(List<EPStandardListBean> ruleList) {
        // Kept so that EVENT_CAR_SYSTEM can reopen the picker with the same rules.
        standardList = ruleList;
        if (ruleList.size() > 1) {
            showStandardPicker(ruleList);
        }

        // 事件绑定
        bindEventListeners();

        // Coordinates are used only when both are strictly positive, so a zero or missing position
        // yields no LatLon and no marker.
        if (commonBean.getStartAddr() != null && commonBean.getStartAddr().getAddrLatDouble() > 0
                && commonBean.getStartAddr().getAddrLotDouble() > 0) {
            startLatLon = new DZLatLon(commonBean.getStartAddr().getAddrLatDouble(), commonBean.getStartAddr().getAddrLotDouble());
        }
        if (commonBean.getEndAddr() != null && commonBean.getEndAddr().getAddrLatDouble() > 0
                && commonBean.getEndAddr().getAddrLotDouble() > 0) {
            endLatLon = new DZLatLon(commonBean.getEndAddr().getAddrLatDouble(), commonBean.getEndAddr().getAddrLotDouble());
        }

        // 设置覆盖物
        updateAddressMarkers();

        // 适配地图显示
        scheduleMapRefresh();

        // 获取标准后 拿取标准列表第一个标准进行估价
        estimatesBody.setRuleId(standardList.get(0).getId());
        // The first rule fills rule id, name and payment method on both bodies before estimates
        // are requested; the posts that follow prime the car-system views and the time views.
        estimatesBody.setEntPayMethod(standardList.get(0).getEntPayMethod());
        orderBody.setRuleId(standardList.get(0).getId());
        orderBody.setRuleName(standardList.get(0).getName());
        orderBody.setEntPayMethod(standardList.get(0).getEntPayMethod());
        ((CallCarContract.CallCarPresenter) presenter).getEstimates(estimatesBody);

        // 设置event对应的初始化数据
        eventManager.post(EVENT_CAR_SYSTEM, standardList.get(0));
        // 把时间传递到车型中去
        eventManager.post(EVENT_TIME, dateBean);

        // The payment style shown on the board follows the rule's enterprise payment method.
        boardView.setPayStyle(standardList.get(0).getEntPayMethod());
    }

    /**
     * Without a board view there is no height to pad by, so no refit happens.
     */
    private void scheduleMapRefresh() {
        if (boardView == null)
            return;

        // The 100 ms delay reads the board height after pending layout work, so the padding
        // matches the board as currently shown.
        new Handler().postDelayed(this::refreshMapPadding, 100);
    }

    // 调整地图显示
    private void refreshMapPadding() {
        // The board's pixel height becomes part of the bottom padding, which keeps both markers
        // above the board.
        int h = boardView.getHeight();
        fitMapToRoute(h);
    }

    // 展示标准选择列表
    private void showStandardPicker(List<EPStandardListBean> standardList) {
        // A null list shows nothing; EVENT_CAR_SYSTEM calls this with whatever standardList holds
        // at that moment.
        if (standardList == null)
            return;
        RulesSelectPicker rulesSelectPicker = new RulesSelectPicker(this);
        // Confirming a rule goes to onStandardSelected; a change to the picker's rule list is
        // stored back into standardList for the next time the picker opens.
        rulesSelectPicker
                .setRulesParams(new RulesParams.Builder()
                        .setRules(standardList)
                        .build()
                )
                .setOnRulesSelectSureListener((RulesPicker.OnRulesSelectSureListener) pMentType -> onStandardSelected(rulesSelectPicker, pMentType))
                .setOnRulesChangeListener((RulesPicker.OnRulesChangeListener) this::setStandardList)
                .show();
    }

    /**
     * Dismisses first, so a null pick still closes the picker. A non-null rule updates both
     * bodies, requests estimates again, and refreshes the car-system views and the payment style.
     */
    private void onStandardSelected(RulesSelectPicker rulesSelectPicker, EPStandardListBean pentType) {
        rulesSelectPicker.dismiss();

        if (pentType == null) {
            return;
        }

        // 设置标准id
        estimatesBody.setRuleId(pentType.getId());
        // The rule and its payment method must be set before getEstimates, because the estimate
        // request is built from this same body.
        estimatesBody.setEntPayMethod(pentType.getEntPayMethod());
        ((CallCarContract.CallCarPresenter) presenter).getEstimates(estimatesBody);
        orderBody.setRuleId(pentType.getId());
        orderBody.setRuleName(pentType.getName());
        orderBody.setEntPayMethod(pentType.getEntPayMethod());

        // 将标准传递至底部布局和头部布局显示
        eventManager.post(EVENT_CAR_SYSTEM, pentType);
        boardView.setPayStyle(pentType.getEntPayMethod());
    }

    private void setStandardList(ArrayList<EPStandardListBean> ruleList) {
        // Only the stored reference changes here; estimates and bodies keep the previously applied
        // rule until a rule is confirmed.
        this.standardList = ruleList;
    }

    /**
     * 更新地点覆盖物位置
     */
    public void updateAddressMarkers() {
        // Each marker label uses the short address and falls back to the detail text when that is
        // empty; coordinates are converted to the base-model DZLatLon that MapMarkerManager takes.
        if (commonBean.getStartAddr() != null && startLatLon != null) {
            String startAddress = commonBean.getStartAddr().getAddr();
            if (TextUtils.isEmpty(startAddress))
                startAddress = commonBean.getStartAddr().getAddrDetail();
            markerHelper.showStartMarker(startAddress,
                    new brarolin.dz.base.model.DZLatLon(startLatLon.latitude, startLatLon.longitude),
                    true);
        }

        // Only endLatLon is checked; it is non-null only when showStandardList found an end
        // address with positive coordinates.
        if (endLatLon != null) {
            String endAddress = commonBean.getEndAddr().getAddr();
            if (TextUtils.isEmpty(endAddress))
                endAddress = commonBean.getEndAddr().getAddrDetail();
            markerHelper.showEndMarker(endAddress,
                    new brarolin.dz.base.model.DZLatLon(endLatLon.latitude, endLatLon.longitude));
        }
    }

    /**
     * Both info-window hooks return null and both camera hooks are empty; this screen adds no
     * behaviour to them.
     */
    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
    }

    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onCameraChange(DZCameraPosition cameraPosition) {
    }

    // 适配地图显示 避免地址覆盖物和规划主路线不展现的问题
    private void fitMapToRoute(int h) {
        // The end point is added before the start point, and animateBounds fits both inside the
        // four paddings.
        List<DZLatLon> listLatLans = new ArrayList<>();
        listLatLans.add(endLatLon);
        listLatLans.add(startLatLon);

        // Example: at a density of 3, a 600 px board and a 150 px title bar give left 240, right
        // 306, top 180 + 150 = 330 and bottom 600 + 180 = 780 px.
        final int MAP_PADDING_LEFT = DeviceUtils.dpToPx(80.0F);// 地图的调整区域左右边界
        final int MAP_PADDING_RIGHT = DeviceUtils.dpToPx(102.0F);
        final int MAP_PADDING_TOP = DeviceUtils.dpToPx(60.0F) + titleBar.getHeight(); // 地图的调整区域上下边界
        final int MAP_PADDING_BOTTOM = h + DeviceUtils.dpToPx(60.0F);
        map.animateBounds(listLatLans, MAP_PADDING_LEFT, MAP_PADDING_RIGHT, MAP_PADDING_TOP, MAP_PADDING_BOTTOM);
    }

    // 事件绑定
    private void bindEventListeners() {
        // Each showStandardList call builds a new bus here and registers the views again, so the
        // previous bus and its registrations are dropped.
        eventManager = new EventBus(this);
        // 车型事件
        eventManager.register(EVENT_CAR_TYPE, boardView);
        // 用车事件
        eventManager.register(EVENT_CALL_CAR, boardView);

        // 选择车型界面的车型Tab页
        eventManager.register(EVENT_CAR_TYPE, boardView.getSelectCarTypeView());

        // 选择车型界面的功能Tab页
        eventManager.register(EVENT_CAR_TYPE, boardView.getCallCarTabView());

        // 用车界面加急按钮
        eventManager.register(EVENT_SPEED, boardView.getCallCarTabView());

        // 判断用车场景
        airPickUp = EPOrderType.AIRPICK_UP == commonBean.getEpOrderType() ? true : false;
        // In air pickup, the time, system and all events go to the same three air-pickup-side
        // views. Otherwise system and all events reach the car-type and tab views, plus the
        // appointment time view for scheduled bookings, while time events skip the tab view.
        boolean isNow = EPOrderType.NOW == commonBean.getEpOrderType();

        /** 时间 start **/
        // 接机模式底部布局
        if (airPickUp) {
            // 接机标签页
            eventManager.register(EVENT_TIME, boardView.getCallCarAirPickUpTimeView());
            // 选择车型界面的车型界面
            eventManager.register(EVENT_TIME, boardView.getSelectCarTypeView());
            // 选择车型界面的功能Tab页
            eventManager.register(EVENT_TIME, boardView.getCallCarTabAirPickUpView());
        } else {
            // 接送模式（即时或预约）
            if (isNow) {
                // 选择车型界面的车型界面
                eventManager.register(EVENT_TIME, boardView.getSelectCarTypeView());
            } else {
                // 选择车型界面的时间界面
                eventManager.register(EVENT_TIME, boardView.getCallCarAppointmentTimeView());
                // 选择车型界面的车型界面
                eventManager.register(EVENT_TIME, boardView.getSelectCarTypeView());
            }
        }
        /** 时间 end **/

        /** 系统 start **/
        // 接机模式底部布局
        if (airPickUp) {
            // 接机标签页
            eventManager.register(EVENT_CAR_SYSTEM, boardView.getCallCarAirPickUpTimeView());
            // 选择车型界面的车型界面
            eventManager.register(EVENT_CAR_SYSTEM, boardView.getSelectCarTypeView());
            // 选择车型界面的功能Tab页
            eventManager.register(EVENT_CAR_SYSTEM, boardView.getCallCarTabAirPickUpView());
        } else {
            if (isNow) {
                // 选择车型界面的车型界面
                eventManager.register(EVENT_CAR_SYSTEM, boardView.getSelectCarTypeView());
                // 选择车型界面的功能Tab页
                eventManager.register(EVENT_CAR_SYSTEM, boardView.getCallCarTabView());
            } else {
                // 选择车型界面的车型界面
                eventManager.register(EVENT_CAR_SYSTEM, boardView.getSelectCarTypeView());
                // 选择车型界面的功能Tab页
                eventManager.register(EVENT_CAR_SYSTEM, boardView.getCallCarTabView());
                // 选择车型界面的时间界面
                eventManager.register(EVENT_CAR_SYSTEM, boardView.getCallCarAppointmentTimeView());
            }
        }
        /** 系统 End **/

        // 为他人用车
        if (airPickUp) {
            // Passenger and explanation events go only to the one tab view that matches the
            // current mode.
            eventManager.register(EVENT_CALL_CAR_FOR_OTHER_PEOPLE, boardView.getCallCarTabAirPickUpView());
        } else {
            eventManager.register(EVENT_CALL_CAR_FOR_OTHER_PEOPLE, boardView.getCallCarTabView());
        }

        // 用车说明
        if (airPickUp) {
            eventManager.register(EVENT_EXPLAIN, boardView.getCallCarTabAirPickUpView());
        } else {
            eventManager.register(EVENT_EXPLAIN, boardView.getCallCarTabView());
        }

        /** all start **/
        // 接机模式底部布局
        if (airPickUp) {
            // 接机标签页
            eventManager.register(EVENT_ALL, boardView.getCallCarAirPickUpTimeView());
            // 选择车型界面的车型界面
            eventManager.register(EVENT_ALL, boardView.getSelectCarTypeView());
            // 选择车型界面的功能Tab页
            eventManager.register(EVENT_ALL, boardView.getCallCarTabAirPickUpView());
        } else {
            if (isNow) {
                // 选择车型界面的车型界面
                eventManager.register(EVENT_ALL, boardView.getSelectCarTypeView());
                // 选择车型界面的功能Tab页
                eventManager.register(EVENT_ALL, boardView.getCallCarTabView());
            } else {
                // 选择车型界面的车型界面
                eventManager.register(EVENT_ALL, boardView.getSelectCarTypeView());
                // 选择车型界面的功能Tab页
                eventManager.register(EVENT_ALL, boardView.getCallCarTabView());
                // 选择车型界面的时间界面
                eventManager.register(EVENT_ALL, boardView.getCallCarAppointmentTimeView());
            }
        }
        /** all end **/
    }

    // 事件回调
    @Override
    public void onEvent(CallCarEventType event) {
        // Board actions arrive as event types; each case opens the matching picker or screen, or
        // starts booking.
        switch (event) {
            case EVENT_TIME: {
                if (airPickUp) {
                    // 显示接机时间
                    showAirPickUpTimePicker();
                } else {
                    // 显示时间
                    showTimePicker();
                }
            }
            break;
            // 用车
            case EVENT_CALL_CAR: {
                // With no car type chosen yet, the booking tap is ignored.
                if (selectedEstimate == null) {
                    break;
                }
                // A taxi estimate (five or seven seats) flagged for speed-up is not submitted
                // here; the presenter gets setEstimateEnabled(true) instead, and every other
                // estimate goes straight to submitOrder.
                boolean isAccelerate = selectedEstimate.getType() == EP_CAR_TYPE.TaxiFive.getType() || selectedEstimate.getType() == EP_CAR_TYPE.TaxiSeven.getType();
                boolean isSpeed = selectedEstimate.isSpeedUp();
                if (isAccelerate && isSpeed) {
                    ((CallCarContract.CallCarPresenter) presenter).setEstimateEnabled(true);
                } else {
                    // 用车
                    submitOrder();
                }
            }
            break;
            // 选择车型
            case EVENT_CAR_TYPE: {
                // 当选择的车型改变时设置相关数据
                onCarTypeChanged();
                // 适配地图显示
                scheduleMapRefresh();
            }
            break;
            case EVENT_CAR_SYSTEM: {
                // 显示接送标准
                showStandardPicker(standardList);
            }
            break;
            // Request code 9 matches the case 9 branch of onActivityResult; EVENT_EXPLAIN uses 17
            // in the same way.
            case EVENT_CALL_CAR_FOR_OTHER_PEOPLE: {
                // 为他人用车
                EPRouter.openSelectPassenger(EPCallCarActivity.this, contact, contactPassengerFirst, 9);
            }
            break;
            case EVENT_EXPLAIN: {
                // 用车说明
                EPRouter.openCarExplain(EPCallCarActivity.this, explainInfo, 17);
            }
            break;
        }
    }

    /**
     * 当选择的车型改变时设置相关数据
     */
    private void onCarTypeChanged() {
        // Takes the estimate the car-type view reports as selected. The start marker's info window
        // is refreshed before the null check, so it updates even when nothing is selected.
        selectedEstimate = boardView.getSelectCarTypeView().getEstimateInfo();

        // 改变车型时需要处理起点的Snippet
        if (!airPickUp) {
            ((CallCarContract.CallCarPresenter) presenter).showMarkerInfoWindows(MarkerType.START);
        }

        if (selectedEstimate == null) return;

        // businessType is 0 for either taxi type and 1 for every other type. A null price becomes
        // 0.0, and miles are narrowed to float for the expected distance.
        orderBody.setBusinessType((selectedEstimate.getType() == EP_CAR_TYPE.TaxiFive.getType() || selectedEstimate.getType() == EP_CAR_TYPE.TaxiSeven.getType()) ? 0 : 1);
        selectedEstimate.setSceneName(orderBody.getSceneName());
        orderBody.setEstimatePrice(selectedEstimate.getPrice() == null ? 0.0d : selectedEstimate.getPrice().doubleValue());
        orderBody.setCarType(selectedEstimate.getType());
        orderBody.setExpectedKm((float) selectedEstimate.getMiles());

        // The selected estimate is posted again so every view registered for car-type events shows
        // the same choice; the explanation flag is then re-synced.
        eventManager.post(EVENT_CAR_TYPE, selectedEstimate);

        // 同步用车说明的flag
        syncAirPickUpFlag();
    }

    // 判断用户操作时是否频繁提交 未频繁提交时返回true
    private boolean isRapidRepeat() {
        // Returns true on the first call, or when more than 3000 ms have passed since the previous
        // call; every call moves lastCallTime to now. Example: taps at 0 s, 2 s and 4 s give true,
        // false, false, because each gap is only 2 s.
        long currentTimeMillis = System.currentTimeMillis();
        if (lastCallTime <= 0) {
            lastCallTime = currentTimeMillis;
            return true;
        }
        if ((currentTimeMillis - lastCallTime) > 3000) {
            lastCallTime = currentTimeMillis;
            return true;
        }

        lastCallTime = currentTimeMillis;
        return false;

    }

    // 提交订单
    private void submitOrder() {
        // A rejected attempt only shows a toast. Otherwise orderBody goes to
        // OverLimitDialog.checkAndShow, whose onConfirm callback runs dialogConfirm.
        if (!isRapidRepeat()) {
            ToastUtils.showShortToast("您下单太频繁了,请稍后再试");
            return;
        }
        OverLimitDialog overLimitDialog = new OverLimitDialog();
        overLimitDialog.checkAndShow(orderBody, EPCallCarActivity.this, new OverLimitDialog.OverLimitListener() {
            @Override
            public void onConfirm() {
                dialogConfirm();
            }
        });
    }

    /**
     * 用车
     */
    private void dialogConfirm() {
        // Flight data stays only on airport pick-up or drop-off orders.
        if (commonBean.getEpOrderType() != EPOrderType.AIRPICK_UP &&
                commonBean.getEpOrderType() != EPOrderType.AIRPICK_OFF) {
            // 非接送机订单不携带航班信息
            orderBody.setFlight(null);
        }
        // 加急标识
        boolean isSpeed = accelerateEnabled && (selectedEstimate != null && selectedEstimate.isSpeedUp());
        // The flag is 1 only when three things hold: acceleration is enabled for the user, the
        // estimate is flagged speed-up, and it is a taxi type. Example: a speed-up TaxiFive
        // estimate with accelerateEnabled false sends 0.
        boolean isAccelerate = selectedEstimate != null && (selectedEstimate.getType() == EP_CAR_TYPE.TaxiFive.getType() || selectedEstimate.getType() == EP_CAR_TYPE.TaxiSeven.getType());
        if (isSpeed && isAccelerate) {
            orderBody.setAccelerateFlag(1);
        } else {
            orderBody.setAccelerateFlag(0);
        }

        orderBody.setContactPassengerFirst(contactPassengerFirst);
        ((CallCarContract.CallCarPresenter) presenter).createOrder(orderBody, this);
    }

    /**
     * Lifecycle calls are forwarded to the presenter before super in onResume, onPause and onStop,
     * and after super in onDestroy.
     */
    @Override
    protected void onResume() {
        ((CallCarContract.CallCarPresenter) presenter).onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ((CallCarContract.CallCarPresenter) presenter).onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ((CallCarContract.CallCarPresenter) presenter).onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CallCarContract.CallCarPresenter) presenter).onDestroy();
    }

    /**
     * Delegates to createPresenter, which returns a new CallCarPresenter bound to this view on
     * every call.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Left empty; navigation after a created order happens in showOrderInfo.
     */
    @Override
    public void onOrderCreated() {

    }

    protected CallCarContract.CallCarPresenter createPresenter() {
        return new CallCarPresenter(this);
    }

    //////////////////////////////选择用车时间相关 start/////////////////////////////

    // 展示普通用车布局时间
    private void showTimePicker() {
        // The earliest selectable time is now plus 2100 seconds (35 minutes), across seven days.
        // The "立即出发" label is passed only for airport drop-off orders.
        final boolean isAirPickOff = EPOrderType.AIRPICK_OFF == commonBean.getEpOrderType();
        TimePickerDialog pickerDialog = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        PickerOptions options = new
                PickerOptions
                .OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                .setEndDays(7)
                .setShowSpecifiedDescribe(true)
                .build();
        pickerDialog.setPickerOptions(options, isAirPickOff ? "立即出发" : "")
                .setTimeSelectListener((BasePicker.OnTimeSelectListener) date -> onTimeSelected(pickerDialog, date));
        pickerDialog.showWithAnim(R.style.BottomToTopAnim);
    }

    /**
     * Stores the picked time and requests estimates again before closing; the air-pickup handler
     * below does the same.
     */
    private void onTimeSelected(TimePickerDialog pickerDialog, Object date) {
        setSelectDate(date);
        pickerDialog.dismissPicker();
    }

    // 展示接机布局接机模式时间
    private void showAirPickUpTimePicker() {
        // With no flight, or an arriving flight, the picker starts 35 minutes from now. A
        // non-arriving flight with a parsed date starts 35 minutes after that date, and a null
        // date falls back to now.
        Date publishDate = null;
        boolean isArrive = true; // 接机类型
        if (commonBean != null && commonBean.getEpFlightBean() != null) { // 航班信息存在
            // 接机类型
            isArrive = commonBean.getEpFlightBean().isArrive();
            // 取航班时间
            String arrivalTime = commonBean.getEpFlightBean().getFlightArriveDate();
            publishDate = DateUtils.parseDateDefault(arrivalTime);
        }
        TimePickerDialog pickerDialog = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);

        Date dateTemp = isArrive ? new Date() : (publishDate == null ? new Date() : publishDate);
        Date endDate = DateDiffHelper.addSeconds(dateTemp, 2100);
        PickerOptions options = new PickerOptions.OptionsBuilder(endDate).setEndDays(7).setShowSpecifiedDescribe(true).build();
        // The "立即出发" label is shown only in the arriving case.
        pickerDialog.setPickerOptions(options, isArrive ? "立即出发" : "")
                .setTimeSelectListener((BasePicker.OnTimeSelectListener) date -> onAirPickUpTimeSelected(pickerDialog, date));
        pickerDialog.showWithAnim(R.style.BottomToTopAnim);
    }

    private void onAirPickUpTimeSelected(TimePickerDialog pickerDialog, Object date) {
        setSelectDate(date);
        pickerDialog.dismissPicker();
    }

    // 设置订单时间
    private void setSelectDate(Object date) {
        // Any value that is not a Date becomes null before applyBookDate. An exception while
        // formatting or posting is printed, and the estimate request is then skipped.
        try {
            Date bookDate = null;
            if (date != null && date instanceof Date) {
                bookDate = (Date) date;
            }
            applyBookDate(bookDate);
            ((CallCarContract.CallCarPresenter) presenter).getEstimates(estimatesBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps three copies in step: the estimate book time, the order book date and dateBean, which
     * is posted so the time views show it; eventManager must already exist.
     */
    private void applyBookDate(Date bookDate) {
        estimatesBody.setBookTime(DateUtils.formatDefault(bookDate));
        orderBody.setBookDate(DateUtils.formatDefault(bookDate));
        dateBean.setDate(bookDate);
        eventManager.post(EVENT_TIME, dateBean);
    }

    //////////////////////////////选择用车时间 相关 end/////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        switch (requestCode) {
            case 9: // 为他人用车
                // The contact is posted to the views before the self check, so the pick is shown
                // even when the order gets no passenger because the contact is the signed-in user.
                contact = data.getParcelableExtra("EXTRA_DATA");
                contactPassengerFirst = data.getBooleanExtra("EXTRA_CONTACT_PASSENGER_FIRST", true);
                eventManager.post(EVENT_CALL_CAR_FOR_OTHER_PEOPLE, contact);

                if (contact != null && contact.isMe(AccountManager.getInstance().getPhone())) {
                    // 去除自己
                    contact = null;
                }
                orderBody.setPassenger(contact);
                break;
            case 17: // 用车说明
                // The explanation is posted to the views. Cost-centre type and id are copied only
                // when present, while remark and reason are always copied.
                explainInfo = (CarExplainInfoEntity) data.getSerializableExtra("extra_explain_key");
                eventManager.post(EVENT_EXPLAIN, explainInfo);

                //携带了成本中心类型
                if (explainInfo.haveCostCenterInfo()) {
                    orderBody.setCostCenterType(explainInfo.costCenterType);// 成本中心类型
                    orderBody.setCostCenterId(explainInfo.costCenterId);// 成本中心
                }

                // 接机模式
                if (airPickUp) {
                    // Sign details apply only in air pickup: needPickup is 1, with company and
                    // guest name, when the sign is enabled and has a name, and 0 otherwise.
                    if (explainInfo.isRaiseEnable && !TextUtils.isEmpty(explainInfo.raiseName)) {
                        orderBody.getFlight().setNeedPickup(1);
                        orderBody.getFlight().setCompanyName(explainInfo.raiseCompany);
                        orderBody.getFlight().setGuestName(explainInfo.raiseName);
                    } else {
                        orderBody.getFlight().setNeedPickup(0);
                    }
                }
                orderBody.setBakstr2(explainInfo.useCarRemark);
                orderBody.setUseReason(explainInfo.useCarReason);
                // Re-applies the current mode flag to the newly received entity.
                syncAirPickUpFlag();
                break;
        }
    }

    @Override
    public void showCallCarLoading() {
        // Shows a notice, which cannot be cancelled, that no usable rule exists; its only button
        // dismisses it and finishes the activity.
        new CommonDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setMessage("暂无可用制度 请联系管理员开通")
                .setNeutralButton("知道了", (dialog, which) -> onNoSystemConfirm(dialog, which))
                .show();
    }

    private void onNoSystemConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * In air pickup, taxi types are removed first; the first remaining estimate is then marked
     * chosen and posted. Example: [TaxiFive, X] becomes [X], with X chosen. If the list is empty,
     * ends up empty or is not an ArrayList, null is posted instead; the full list is always posted
     * last.
     */
    @Override
    public void showEstimates(List<EPCallCarEstimateBean> estimates) {
        // 获取估价后 移除不可用车型 默认选中第一个
        if (estimates.size() > 0) {
            try {
                removeUnavailableCars((ArrayList<EPCallCarEstimateBean>) estimates);
                EPCallCarEstimateBean epCallCarEstimateBean = estimates.get(0);
                epCallCarEstimateBean.setChoose(true);
                eventManager.post(EVENT_CAR_TYPE, epCallCarEstimateBean);
            } catch (Exception e) {
                eventManager.post(EVENT_CAR_TYPE, null);
            }
        } else {
            eventManager.post(EVENT_CAR_TYPE, null);
        }
        eventManager.post(EVENT_CAR_TYPE, estimates);
    }

    // 接机模式下移除出租车车型
    private void removeUnavailableCars(ArrayList<EPCallCarEstimateBean> estimates) {
        // Removing through the iterator avoids ConcurrentModificationException during the loop;
        // outside air pickup nothing is removed.
        Iterator<EPCallCarEstimateBean> iterator = estimates.iterator();
        while (iterator.hasNext()) {
            EPCallCarEstimateBean next = iterator.next();
            if ((next.getType() == EP_CAR_TYPE.TaxiFive.getType() || next.getType() == EP_CAR_TYPE.TaxiSeven.getType()) && airPickUp) {
                iterator.remove();
            }
        }
    }

    @Override
    public void showOrderInfo(EPOrderInfoBean orderInfo) {
        if (orderInfo == null) {
            // 下单失败退出页面即可
            finish();
            return;
        }
        // 判断派单方式
        List<Integer> dispatchTypes = orderInfo.getDispatchTypes();

        // A dispatch list containing 1 opens the search-car screen with all the types; any other
        // list, including empty or null, opens the monitor-seat screen.
        if (dispatchTypes != null && dispatchTypes.size() > 0 && dispatchTypes.contains(1)) {
            // 停留在寻车页面
            EPRouter.openSearchCar(EPCallCarActivity.this, orderInfo.getOrderId(), (ArrayList<Integer>) dispatchTypes);
        } else {
            // 跳转到监控坐席界面
            EPRouter.openMonitorSeat(EPCallCarActivity.this, orderInfo.getOrderId());
        }
        // Finishes in both branches, so back navigation never returns to this booking screen.
        finish();
    }

    /**
     * Error 5010 keeps the current explanation and labels the button ep_fill_in. Any other code
     * clears explainInfo, posts an empty entity to reset the views and uses ep_choose. The
     * positive button reopens the explanation screen with request 17.
     */
    @Override
    public void showErrorCode(int errorCode, String msg) {
        int messageRID;
        if (errorCode == 5010) {
            messageRID = R.string.ep_fill_in;
        } else {
            messageRID = R.string.ep_choose;
            explainInfo = null;
            eventManager.post(EVENT_EXPLAIN, new CarExplainInfoEntity());
        }

        new CommonDialog.MessageDialogBuilder(this).setCancelable(false)
                .setMessage(msg)
                .setNegativeButton(getString(R.string.ep_cancel), (dialog, which) -> dismissDialog(dialog, which))
                .setPositiveButton(getString(messageRID), (dialog, which) -> onRetryExplain(dialog, which))
                .show();
    }

    /**
     * Closes the dialog without touching the explanation or the order.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onRetryExplain(DialogInterface dialog, int which) {
        EPRouter.openCarExplain(EPCallCarActivity.this, explainInfo, 17);
        dialog.dismiss();
    }

    /**
     * An empty title and a single neutral button that only dismisses.
     */
    private void showMessageDialog(String message) {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setTitle("")
                .setMessage(message)
                .setNeutralButton(getString(R.string.ep_button_know), (dialog, which) -> dismissKnownDialog(dialog, which))
                .show();
    }

    @Override
    public void showToast(String message) {
        // A Handler created here uses the current thread's looper, so the dialog is built on a
        // later pass of that message loop.
        new Handler().post(() -> showMessageDialog(message));
    }

    private static void dismissKnownDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // 设置标准是否可以用车
    @Override
    public void showUserState(boolean isEnabled, EPUserInfoBean userInfo) {
        // With isEnabled true, the permission is stored; a speed-up estimate without permission
        // raises the privilege dialog, otherwise the order is submitted. With false, the
        // permission is stored when userInfo exists, and submitCallCar is sent only if the start
        // address has a city id.
        if (isEnabled) {
            boolean isSpeed = selectedEstimate != null && selectedEstimate.isSpeedUp();
            boolean isAccelerate = userInfo != null && userInfo.isAccelerateEnable();
            accelerateEnabled = isAccelerate;
            // 如果是加急车型并且加急功能关闭
            if (isSpeed && !isAccelerate) {
                showPrivilegeCloseDialog(); // 权限关闭的弹框
            } else {
                submitOrder();
            }
        } else {

            if (userInfo != null) {
                accelerateEnabled = userInfo.isAccelerateEnable();
            }

            Integer cityId = commonBean.getStartAddr().getAddrCityId();
            if (cityId == null)
                return;
            ((CallCarContract.CallCarPresenter) presenter).submitCallCar(commonBean.getEpServiceId(), cityId, DateUtils.formatDefault(commonBean.getBookDate()));
        }
    }

    // 设置标准是否可以用车
    @Override
    public void setButtonEnabled(boolean isEnabled) {
        // True only shows an error toast. False turns acceleration off and, like
        // showUserState(false), calls submitCallCar when the start city id is known.
        if (isEnabled) {
            ToastUtils.showShortToast("用车信息获取错误 请尝试重新叫车");
        } else {

            accelerateEnabled = false;

            Integer cityId = commonBean.getStartAddr().getAddrCityId();
            if (cityId == null)
                return;
            ((CallCarContract.CallCarPresenter) presenter).submitCallCar(commonBean.getEpServiceId(), cityId, DateUtils.formatDefault(commonBean.getBookDate()));
        }
    }

    // 加急权限关闭的对话框
    private void showPrivilegeCloseDialog() {
        // The positive button finishes the screen. The negative button submits anyway, and because
        // accelerateEnabled is false at this point, that order goes out with accelerate flag 0.
        CommonDialog.MessageDialogBuilder messageDialogBuilder = new CommonDialog.MessageDialogBuilder(getActivity());
        messageDialogBuilder.setMessage(getString(R.string.ep_dialog_title_callCar_privilege_close))
                .setPositiveButton(getString(R.string.ep_dialog_botton_again_order), (dialog, which) -> onAgainOrder(dialog, which))
                .setNegativeButton(getString(R.string.ep_dialog_botton_continue_callCar), (dialog, which) -> onContinueOrder(dialog, which))
                .show();
    }

    private void onAgainOrder(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Submission still passes the rate limit and the over-limit check before the dialog closes.
     */
    private void onContinueOrder(DialogInterface dialog, int which) {
        submitOrder();
        dialog.dismiss();
    }

    /**
     * Creates explainInfo if needed and stamps the current mode on it; it runs at startup, after
     * each car-type change and after each explanation result.
     */
    private void syncAirPickUpFlag() {
        if (explainInfo == null) {
            explainInfo = new CarExplainInfoEntity();
        }
        explainInfo.isAirPickUp = airPickUp;
    }

    /**
     * Marker clicks are handled by MapMarkerManager's own listener; this hook and onClick do
     * nothing.
     */
    @Override
    public void onMarkerClicked(MarkerWrapper markerWrapper) {
    }

    @Override
    public void onClick(View v) {
    }
}
