/*
 * Drives the home booking panel: it holds the start and end addresses, the chosen service tab
 * (now, appointment, airport pick-up, airport drop-off) and the ride time, and shows the address,
 * flight and time sections to match. Tab changes reach accept, and clicks reach onClick; both hand
 * address and flight lookups to a HomeServicePresenter built at inflation, while public setters
 * such as setStartAddr and setFlightInfo take the results. serviceCarType, useCarTime, flightBean
 * and tripBean are shared state that getOrderType and getTime read when an order is created. Each
 * section visibility change posts a delayed height callback so the hosting layout can resize.
 */
package com.torretro.brarolin.module.home.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.callback.ResultCallback;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.vo.data.TripBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.home.ui.presenter.HomeServicePresenter;

import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.StringDialogPicker;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.PickerFactory;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.common.model.IndividualDictConfigBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.config.ConfigCache;

import java.util.Date;

/**
 * 首页专车面板
 * 1.起始地址 终点地址
 * 2.专车类型  现在 预约  接机 送机
 */
public class TailoredAddrBoardView extends FrameLayout implements View.OnClickListener, ResultCallback<Integer> {

    /**
     * Start and end addresses; setStartAddr creates it lazily, and resetTrip and showQueryError
     * set it back to null.
     */
    private TripBean tripBean;
    private CAR_BUSSINESS_TYPE carBusinessType;

    private RelativeLayout addrLayout;
    public LinearLayout addrBoardLayout;
    public ItemBoardView upAddrItem;
    public ItemBoardView dropAddrItem;
    private CarTypeTabView carTypeTabView;
    private LinearLayout flightInfoLayout;
    private RelativeLayout timeLayout;
    private TextView useCarTimeText;//用车时间
    private LinearLayout airFlightLayout;//机场航班面板
    private TextView flightNumText;//航班名称
    private TextView arrivalTimeText;//航班时间
    private TextView terminalText;//航站楼
    private GetCountryCarDataBean countryCarData;
    /**
     * Read from the cached country car config at inflation; it is 0 when that config or its data
     * is missing.
     */
    private int beforeHour;
    /**
     * Flight chosen for airport pick-up; set by setFlightInfo and cleared when the pick-up tab is
     * left.
     */
    private FlightBean flightBean;

    private TimePickerDialog useCarTimePicker;//用车时间选择器
    private StringDialogPicker pickUpTimePicker;//接机时间选择器



    public TailoredAddrBoardView(Context context) {
        this(context, null);
    }

    public TailoredAddrBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Field initializers run before initView in the constructor, so the presenter is created with
     * this default; later changes must go through setRequestCode_Addr to reach the presenter.
     */
    private int requestCodeAddr = 1013;
    private HomeServicePresenter addrSelectView;
    /**
     * Current tab. accept reads it through resetServiceState before overwriting it, so during that
     * call it still holds the tab being left.
     */
    private SERVICE_CAR_TYPE serviceCarType = SERVICE_CAR_TYPE.Now;

    public TailoredAddrBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tailored_addr_board, this, true);
        findViews();
        // The context must be a BaseEventActivity because it is cast for the presenter; inflating
        // this view with any other context throws a ClassCastException.
        addrSelectView = new HomeServicePresenter((BaseEventActivity) getContext(), requestCodeAddr);
        addrSelectView.setIsTailored(true);
        countryCarData = ConfigCache.getInstance().getGetCountryCarDataBean();
        if (countryCarData != null && countryCarData.getData() != null)
            beforeHour = countryCarData.getData().getBeforeHour();
        else beforeHour = 0;

    }

    private void findViews() {
        addrBoardLayout = (LinearLayout) findViewById(R.id.ly_addr_board);
        addrLayout = (RelativeLayout) findViewById(R.id.view_rl_addr);
        upAddrItem = (ItemBoardView) findViewById(R.id.crv_addr_up);
        flightInfoLayout = (LinearLayout) findViewById(R.id.ll_flight_info);
        dropAddrItem = (ItemBoardView) findViewById(R.id.crv_addr_drop);
        carTypeTabView = (CarTypeTabView) findViewById(R.id.view_carType_tab);
        timeLayout = (RelativeLayout) findViewById(R.id.view_rl_time);
        useCarTimeText = (TextView) findViewById(R.id.view_tv_time);
        airFlightLayout = (LinearLayout) findViewById(R.id.air_flight_number);
        flightNumText = (TextView) findViewById(R.id.tv_tailored_flight_num);
        arrivalTimeText = (TextView) findViewById(R.id.tv_tailored_flight_arrival_time);
        terminalText = (TextView) findViewById(R.id.tv_tailored_terminal);
        // All six clickable parts share onClick, which branches on the view id and the current
        // tab.
        upAddrItem.setOnClickListener(this);
        flightInfoLayout.setOnClickListener(this);
        dropAddrItem.setOnClickListener(this);
        // Tab changes call back into accept with the tab id.
        carTypeTabView.setOnSelectListener(this);
        timeLayout.setOnClickListener(this);
        airFlightLayout.setOnClickListener(this);
    }


    /**
     * 设置产品类型  现在用车或者 预约 ,接机   送机
     */
    public void setCarBussinessType(CAR_BUSSINESS_TYPE carBussinessType) {
        this.carBusinessType = carBussinessType;
        // Rebuilding the tabs also returns the panel to the Now state.
        refreshCarTypeTabs();

    }

    /**
     * 根据当前选择 刷新面板车型Tab
     */
    private void refreshCarTypeTabs() {
        addCarTypeTabs();
        // addCarTypeTabs selects Now with false as the second argument, and accept is then called
        // directly so the Now layout and the state reset are applied here.
        accept(SERVICE_CAR_TYPE.Now.id);
    }

    /**
     * 添加车型的tab
     */
    private void addCarTypeTabs() {
        // Existing tabs are removed first so repeated calls do not stack duplicate tabs.
        carTypeTabView.removeAllViews();
        carTypeTabView.addItem(SERVICE_CAR_TYPE.createCarTypeTabViewBean(SERVICE_CAR_TYPE.Now.id, "现在", null));
        carTypeTabView.addItem(SERVICE_CAR_TYPE.createCarTypeTabViewBean(SERVICE_CAR_TYPE.Appointment.id, "预约", null));
        // Pick-up and drop-off tabs are added only in airport mode; otherwise only Now and
        // Appointment are offered.
        if (isAirportMode) {
            carTypeTabView.addItem(SERVICE_CAR_TYPE.createCarTypeTabViewBean(SERVICE_CAR_TYPE.AirServicePICK_UP.id, "接机", null));
            carTypeTabView.addItem(SERVICE_CAR_TYPE.createCarTypeTabViewBean(SERVICE_CAR_TYPE.AirServiceDROP_OFF.id, "送机", null));

        }
        carTypeTabView.selectTab(SERVICE_CAR_TYPE.Now.id, false);
    }

    @Override
    public void accept(Integer serviceType) {
        // Runs before serviceCarType is reassigned, so it clears the state of the tab being left;
        // both of its branches set useCarTime to null.
        resetServiceState();
        // A null id fails on unboxing. The cases match the raw ids 0 to 3, which must stay in step
        // with the SERVICE_CAR_TYPE ids used in addCarTypeTabs.
        int type = serviceType;
        switch (type) {
            case 0:
                serviceCarType = SERVICE_CAR_TYPE.Now;
                setFlightLayoutVisible(false);
                setTimeLayoutVisible(false);
                setAddrLayoutVisible(true);
                break;
            case 1:
                serviceCarType = SERVICE_CAR_TYPE.Appointment;
                setFlightLayoutVisible(false);
                setTimeLayoutVisible(true);
                setAddrLayoutVisible(true);
                // With useCarTime just cleared, this shows the placeholder text before the picker
                // opens.
                setUseCarTimeText(useCarTime);
                showUseCarTimePicker();//显示日期选择器;
                break;
            case 2:
                // When the config closes airport service, Now is reselected with a toast and the
                // method returns before serviceCarType changes; the reset above has already run by
                // then.
                if (ConfigCache.getInstance().isCloseTailoredPickUpAndDropOff()) {
                    carTypeTabView.selectTab(SERVICE_CAR_TYPE.Now.id, true);
                    ToastUtils.showLongToast(ConfigCache.getInstance().getCloseTailoredPickUpAndDropOffDesc());
                    return;
                }
                // Assigned before the visibility calls because setAddrLayoutVisible puts the
                // flight info in place of the start item only when the type is pick-up.
                serviceCarType = SERVICE_CAR_TYPE.AirServicePICK_UP;
                if (flightBean != null && useCarTime != null) {
                    setFlightLayoutVisible(false);
                    setAddrLayoutVisible(true);
                    setTimeLayoutVisible(true);
                    fillFlightInfoViews();
                } else {
                    // Without a chosen flight, only the flight entry is shown and flight selection
                    // opens right away.
                    setFlightLayoutVisible(true);
                    setAddrLayoutVisible(false);
                    setTimeLayoutVisible(false);
                    addrSelectView.openAirServiceSelect(AIR_SERVICE_TYPE.PICK_UP);
                }

                break;
            case 3:
                if (ConfigCache.getInstance().isCloseTailoredPickUpAndDropOff()) {
                    carTypeTabView.selectTab(SERVICE_CAR_TYPE.Now.id, true);
                    ToastUtils.showLongToast(ConfigCache.getInstance().getCloseTailoredPickUpAndDropOffDesc());
                    return;
                }
                serviceCarType = SERVICE_CAR_TYPE.AirServiceDROP_OFF;
                setFlightLayoutVisible(false);
                setAddrLayoutVisible(true);
                setTimeLayoutVisible(true);
                setUseCarTimeText(useCarTime);
                showUseCarTimePicker();//显示日期选择器;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crv_addr_up:
                // In pick-up mode the start is chosen as a service address; otherwise the city
                // name and the current title text are passed to the address search.
                if (serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                    addrSelectView.selectServiceAddr(true, true);
                } else {
                    TextView titleView = upAddrItem.getTitleView();
                    addrSelectView.selectAddrWithText(AddrInfoBean.Type.UP, ConfigCache.getInstance().getUse_cityName(), titleView.getText().toString());
                }
                break;
            case R.id.crv_addr_drop:
                // Drop-off chooses the end as a service address; every other tab searches by city.
                if (serviceCarType == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
                    addrSelectView.selectServiceAddr(false, false);
                } else {
                    addrSelectView.selectAddr(AddrInfoBean.Type.DROP, ConfigCache.getInstance().getUse_cityName());
                }
                break;
            case R.id.view_rl_time:
                // Pick-up time is chosen as minutes after landing, so a different picker is used
                // than the date-and-time one.
                if (serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                    showPickUpTimePicker();
                } else {
                    showUseCarTimePicker();//显示日期选择器;
                }
                break;
            case R.id.ll_flight_info:
            case R.id.air_flight_number:
                // Both flight views reopen flight selection only in pick-up mode; in other tabs
                // these clicks do nothing.
                if (serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                    addrSelectView.openAirServiceSelect(AIR_SERVICE_TYPE.PICK_UP);
                }
                break;
        }
    }

    /**
     * 设置预约时间是否可见
     */
    private void setTimeLayoutVisible(boolean visible) {
        timeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Each visibility setter posts its own height callback, so one tab switch can notify the
        // listener several times.
        postHeightChange();
    }


    //在地址面板高度改变的情况下,调整父布局的高度;
    private void postHeightChange() {
        // The Handler binds to the calling thread's looper, so this must be called on the UI
        // thread; the listener is told 100 ms after the change rather than at once.
        new Handler().postDelayed(() -> notifyViewHeightChange(), 100);
    }

    private void notifyViewHeightChange() {
        // Nothing is notified until setViewHightChangeListen supplies a listener.
        if (heightChangeListener != null) {
            heightChangeListener.viewHightChange();
        }
    }

    private void setFlightLayoutVisible(boolean visible) {
        airFlightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        postHeightChange();
    }

    /**
     * 设置地址面板是否可见
     */
    private void setAddrLayoutVisible(boolean visible) {
        addrLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // When the section is shown for pick-up, the flight info takes the start item's place; in
        // every other case, including hiding, the start item is restored.
        if (visible && serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            upAddrItem.setVisibility(View.GONE);
            flightInfoLayout.setVisibility(View.VISIBLE);
        } else {
            upAddrItem.setVisibility(View.VISIBLE);
            flightInfoLayout.setVisibility(View.GONE);
        }
        postHeightChange();
    }




    /** 显示接机时间选择器*/
    private void showPickUpTimePicker() {
        // Min and max bound the minutes-after-landing choices; each call builds a new picker that
        // replaces the field.
        FlightArriveTimeBean pickUpTiming = ConfigCache.getInstance().getPickUpTimeIntervalForIndividual();
        pickUpTimePicker = PickerFactory.createTimePicker(getContext(), pickUpTiming.getMin(), pickUpTiming.getMax());
        pickUpTimePicker.setTimeSelectListener(o -> onPickUpTimeSelected(o));
        pickUpTimePicker.showWithAnimation(brarolin.dz.business.R.style.BottomToTopAnim);

    }

    private void onPickUpTimeSelected(Object o) {
        // Only String results are handled, and anything else leaves the picker open. The raw
        // string is shown, then its parsed minutes are saved to the config and the flight; a
        // non-numeric string is printed and skipped, and the picker still closes.
        if (o instanceof String) {
            setUserCarTime((String) o);
            try {
                ConfigCache.getInstance().setPickUpTimeForIndividual(Integer.parseInt((String) o));
                if (flightBean != null) {
                    flightBean.setPickUpTiming(Integer.parseInt((String) o));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            pickUpTimePicker.dismiss();
        }
    }

    private void dismissPickUpTimePicker() {
        // Does nothing when no picker was built yet or it is not showing.
        if (pickUpTimePicker != null && pickUpTimePicker.isShowing()) {
            pickUpTimePicker.dismiss();
        }
    }


    /**
     * 显示预约时间选择器
     */
    private void showUseCarTimePicker() {
        IndividualDictConfigBean dictConfigBean = ConfigCache.getInstance().getIndividualDictConfigBean();
        // A fresh day-hour-minute dialog is built on every call.
        useCarTimePicker = (TimePickerDialog) TimePickerFactory.createPicker(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        // The earliest time is now plus the config minimum converted from minutes to seconds, so a
        // minimum of 30 gives now plus 1800 seconds; the config maximum is passed as hours from
        // now.
        PickerOptions options = new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), dictConfigBean.getMinTime() * 60))
                .setEndHoursFromNow(dictConfigBean.getMaxTime())
                .setShowSpecifiedDescribe(true)
                .build();
        useCarTimePicker.setOptions(options).setTimeSelectListener(o -> onUseCarTimeSelected(o));
        useCarTimePicker.showWithAnimation(R.style.BottomToTopAnim);
    }

    private void onUseCarTimeSelected(Object o) {
        // Any result that is not a Date clears the booked time, which the text then shows as the
        // placeholder.
        if (o instanceof Date) {
            useCarTime = (Date) o;
        } else {
            useCarTime = null;
        }
        setUseCarTimeText(useCarTime);
        useCarTimePicker.dismiss();
        updateSecondHint(); //刷新上车点次级提示
    }

    private void dismissUseCarTimePicker() {
        if (useCarTimePicker != null && useCarTimePicker.isShowing()) {
            useCarTimePicker.dismiss();
        }
    }


    /**
     * 设置预约时间文本
     */
    public void setUseCarTimeText(Date d) {
        // Null shows the grey placeholder; a date gets the darker colour and a relative label.
        if (d == null) {
            useCarTimeText.setText("预约时间");
            useCarTimeText.setTextColor(ColorUtil.getColor(R.color.color_8F908F));
        } else {
            // The day difference from now picks the label: -1, 0 and 1 give yesterday, today and
            // tomorrow with hour and minute, while a time two days ahead falls to the default and
            // shows month, day and time.
            int result = DateDiffHelper.daysBetween(new Date(), d);
            switch (result) {
                case -1:
                    useCarTimeText.setText("预约 " + "昨天" + DateUtils.formatDate(d, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case 0:
                    useCarTimeText.setText("预约 " + "今天" + DateUtils.formatDate(d, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case 1:
                    useCarTimeText.setText("预约 " + "明天" + DateUtils.formatDate(d, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                default:
                    useCarTimeText.setText("预约 " + DateUtils.formatDate(d, DateUtils.FORMAT_CN_MONTH_DAY_TIME));
                    break;

            }
            useCarTimeText.setTextColor(ColorUtil.getColor(R.color.color_454645));
        }


    }


    public void setAddrSelectListener(HomeServicePresenter.AddrSelectListener addrSelectListener) {
        if (addrSelectView != null) {
            addrSelectView.setAddrSelectListener(addrSelectListener);
        }
    }

    /**
     * 设置航站楼列表监听;
     */
    public void setTerminalSelectListener(HomeServicePresenter.TerminalSelectListener airLesl) {
        if (addrSelectView != null) {
            addrSelectView.setTerminalSelectListener(airLesl);
        }
    }

    /**
     * 设置航班号列表监听;
     */
    public void setFlightInfoSelectListener(HomeServicePresenter.FlightInfoSelectListener roadLesl) {
        if (addrSelectView != null) {
            addrSelectView.setFlightInfoSelectListener(roadLesl);
        }
    }


    /**
     * Pick-up without a booked time (getTime empty) is an immediate airport order and with one is
     * an airport appointment; drop-off is always an appointment, and an unknown tab yields null.
     */
    public OrderTypeEnum getOrderType() {
        if (getServiceCarType() == SERVICE_CAR_TYPE.Now) {
            return OrderTypeEnum.UseCarWithapp;
        } else if (getServiceCarType() == SERVICE_CAR_TYPE.Appointment) {
            return OrderTypeEnum.UseCarWithappAppointment;
        } else if (getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            if (TextUtils.isEmpty(getTime())) {
                return OrderTypeEnum.AirportTransportationNow;
            } else {
                return OrderTypeEnum.AirportTransportationAppointment;
            }
        } else if (getServiceCarType() == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
            return OrderTypeEnum.AirportTransportationAppointment;
        }
        return null;
    }

    /**
     * 新建订单 预约用车时间
     */
    public String getTime() {
        // The empty string means no booked time, and it is what getOrderType tests in pick-up
        // mode.
        return useCarTime == null ? "" : DateUtils.formatDefault(useCarTime);
    }

    public SERVICE_CAR_TYPE getServiceCarType() {
        return serviceCarType;
    }

    public FlightBean getFlightBean() {
        return flightBean;
    }

    /**
     * Booked ride time; null means none, and the reset in accept clears it on every tab switch.
     */
    private Date useCarTime;


    /**
     * 在切换各个tab时，对各个状态进行重置
     */
    public void resetServiceState() {
        // Leaving pick-up drops the flight and returns the panel to its flight-entry layout;
        // leaving any other tab only clears the time and its text.
        if (serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            flightBean = null;
            useCarTime = null;
            setFlightLayoutVisible(true);
            setAddrLayoutVisible(false);
            setTimeLayoutVisible(false);
        } else {
            useCarTime = null;
            setUseCarTimeText(null);
        }
    }

    /**
     * Refreshing after clearing shows the querying text as the start and empties the end.
     */
    public void resetTrip() {
        tripBean = null;
        refreshAddrTexts();
    }

    /**
     * Unlike resetTrip, the address texts are not refreshed, so only the start title changes to
     * the error text.
     */
    public void showQueryError() {
        tripBean = null;
        upAddrItem.setTitle(getContext().getString(R.string.common_querying_error));
    }

    public void setStartAddr(AddrInfoBean bean, int REQUESTCODE_ADDR) {
        // The trip is created on first use so a start address can be set before any end.
        if (tripBean == null) {
            tripBean = new TripBean();
        }
        tripBean.setStartAddr(bean);
        refreshAddrTexts();
        updateSecondHint();//刷新上车点次级提示
    }

    /**
     * 刷新上车点次级提示
     */
    private void updateSecondHint() {
        // The hint is toggled only when its visibility differs from the start address's
        // over-distance flag, so no height callback is posted when nothing changes.
        boolean showHint = upAddrItem.getTvSecondHint().getVisibility() == View.VISIBLE;
        boolean isOverLimitStartDistance = tripBean != null && tripBean.getStartAddr() != null && tripBean.getStartAddr().isOverLimitStartDistance();
        if (isOverLimitStartDistance != showHint) {
            upAddrItem.setSecondHintVisible(isOverLimitStartDistance);
            postHeightChange();
        }
    }


    /**
     * 设置终点提示文本
     */
    public void setDropHint(String hint) {
        // A null or empty hint falls back to the default destination hint.
        if (TextUtils.isEmpty(hint)) {
            dropAddrItem.setTitleHint(getContext().getString(R.string.want_to_go));
        } else {
            dropAddrItem.setTitleHint(hint);
        }
    }

    /**
     * Copied from the last flight given to setFlightInfo.
     */
    private boolean isArrive = false;


    /**
     * 设置航班信息
     */
    public void setFlightInfo(FlightBean bean) {
        // The bean must not be null, since its arrival flag is read at once.
        this.flightBean = bean;
        isArrive = flightBean.isArrive();
        // A flight that has already landed switches back to the Now tab with a toast instead of
        // filling the panel.
        if (isArrive) {
            useCarTime = null;
            ToastUtils.showShortToast("航班信息变更，已为您切换实时用车");
            //刷新service数据
            carTypeTabView.selectTab(SERVICE_CAR_TYPE.Now.id, true);
            return;
        }
        // The landing time becomes useCarTime, which makes getTime non-empty so getOrderType
        // returns an airport appointment.
        useCarTime = DateUtils.millisToDate(DateUtils.parseToMillis(bean.getFlightArriveDate()));
        setFlightLayoutVisible(false);
        setAddrLayoutVisible(true);
        setTimeLayoutVisible(true);
        // fillFlightInfoViews then overwrites the time row with the minutes-after-landing text.
        fillFlightInfoViews();
    }

    /**
     * 填充航班数据
     */
    public void fillFlightInfoViews() {
        if (flightBean != null) {
            // Without an arrival date nothing is filled, and the previous texts stay.
            if (TextUtils.isEmpty(flightBean.getFlightArriveDate())){
                return;
            }
            //赋值接机 落地后 ** 分钟用车
            setUserCarTime(String.valueOf(ConfigCache.getInstance().getPickUpTimeIntervalForIndividual().getMin()));
            // The flight's pick-up delay is reset to the config minimum, so a value picked for an
            // earlier flight is not kept; for example, a minimum of 30 shows 30 minutes after
            // landing.
            flightBean.setPickUpTiming(ConfigCache.getInstance().getPickUpTimeIntervalForIndividual().getMin());
            flightNumText.setText(flightBean.getFlightNo());
            arrivalTimeText.setText(DateUtils.formatRelativeDay(DateUtils.parseDateDefault(flightBean.getFlightArriveDate())) + "到达");
        }
    }


    /**
     * 设置落地后x分钟用车  文本;
     */
    private void setUserCarTime(String userCarTime) {
        // Html.fromHtml passes tags it does not know, such as this font tag, to FontTagHandler.
        String s = "落地后<dzfont color=#00B8CC size=16px>" + userCarTime + "</dzfont>分钟用车";
        useCarTimeText.setText(Html.fromHtml(s, null, new FontTagHandler()));
    }

    public TripBean getTripBean() {
        // A missing trip yields a new empty bean that is not stored, so changes made to it never
        // reach this view.
        return tripBean == null ? new TripBean() : tripBean;
    }

    /**
     * 刷新当前起点、终点显示
     */
    public void refreshAddrTexts() {
        String start = "";
        String end = "";
        if (tripBean == null) {
            start = "";
            end = "";
        } else {
            start = tripBean.getStartAddr() == null ? "" : tripBean.getStartAddr().getAddr();
            end = tripBean.getEndAddr() == null ? "" : tripBean.getEndAddr().getAddr();
        }

        // An empty start shows the querying text, while an empty end stays blank.
        if (TextUtils.isEmpty(start)) {
            start = getContext().getString(R.string.common_querying);
        }

        upAddrItem.setTitle(start);
        dropAddrItem.setTitle(end);

        // The terminal text mirrors the start address.
        terminalText.setText(start);
        // The recommended-point badge follows the start address's flag and is hidden when there is
        // no start address.
        setAddressUpItemStyle(tripBean != null && tripBean.getStartAddr() != null && tripBean.getStartAddr().isRecommendAddress());
    }


    public void setRequestCode_Addr(int requestCode) {
        // Both the field and the presenter are updated, since the presenter received the old code
        // at construction.
        this.requestCodeAddr = requestCode;
        if (addrSelectView != null) {
            addrSelectView.setAddrRequestCode(requestCode);
        }
    }

    /**
     * 设置专车 上车点显示内容 为推荐上车点
     */
    public void setAddressUpItemStyle(boolean isRecommend) {
        if (upAddrItem == null) return;
        upAddrItem.setTvRecommendVisible(isRecommend);
    }

    public int getRequestCode_Addr() {
        return requestCodeAddr;
    }

    private HeightChangeListener heightChangeListener;

    public void setViewHightChangeListen(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    private boolean isAirportMode = false;

    /**
     * 主界面组件响应机场系统模式修改
     */
    public void onAirportModeChanged(int airportMode) {
        // Any open picker is closed before the tabs are rebuilt.
        dismissUseCarTimePicker();
        dismissPickUpTimePicker();
        // Only 1 turns airport mode on; any other value turns it off.
        isAirportMode = (airportMode == 1);
        // Rebuilds the tabs and resets the state to Now, matching the preselected tab.
        refreshCarTypeTabs();
    }


    /**
     * Notified through a delayed post after the panel's visible sections change.
     */
    public interface HeightChangeListener {
        void viewHightChange();
    }


}
