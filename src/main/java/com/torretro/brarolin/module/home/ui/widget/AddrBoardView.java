/*
 * A home-screen board where the rider picks pickup and drop-off addresses, a ride-mode tab and a
 * use-car time; the host then reads back the order type, the formatted time and the trip. Tab
 * choices arrive through accept. It first clears the old mode's time and flight state through
 * resetServiceState, then sets serviceCarType, toggles the address, time, flight and pickup-power
 * rows, and opens a time picker that suits carBussinessType. Row clicks in onClick go to
 * HomeServicePresenter, and the host registers its listeners through the forwarding setters. Each
 * visibility change posts a delayed ViewHeightListener callback so the host can re-measure.
 * carBussinessType must be set before any tab is accepted or the time row is clicked, because both
 * paths read its id.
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

import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.CountryCarDataBean;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for its own rows and as the ResultCallback that CarTypeTabView
 * calls with the selected tab id.
 */
public class AddrBoardView extends FrameLayout implements View.OnClickListener, ResultCallback<Integer> {

    /**
     * 地址选择
     */
    private HomeServicePresenter addrSelectView;

    /**
     * 起点和终点
     */
    private TripBean tripBean;

    /**
     * These are public, so the host can reach the board container and both address rows directly.
     */
    public LinearLayout boardLayout;
    public ItemBoardView upItemView;
    public ItemBoardView dropItemView;

    /**
     * Decides which time picker accept and onClick open and whether pickup icons show. It is read
     * as carBussinessType.id with no null check, so setCarBussinessType must run first.
     */
    private CAR_BUSSINESS_TYPE carBussinessType;

    /**
     * Read once from ConfigCache in init. It supplies beforeHour and the pickup icon prompts, and
     * both readers handle it being null.
     */
    private GetCountryCarDataBean countryCarData;

    /**
     * The selected use-car time. Null means either no time was chosen or immediate departure was
     * picked; getTime turns null into an empty string.
     */
    private Date useCarTime;

    private CarTypeTabView carTypeTabView;

    //用车时间选择布局
    private RelativeLayout timeLayout;

    //用车时间
    private TextView timeText;

    /**
     * Row showing the joined pickup icon prompts, used only in airport pickup mode.
     */
    private RelativeLayout pickupPowerLayout;

    private TextView pickupPowerText;

    //实时航班
    private FlightBean flightBean;

    /**
     * Row that prompts for a flight while pickup mode still lacks a flight or a time.
     */
    private ItemBoardView flightNumberView;

    /**
     * Lead time in hours for the start of the GB picker. It is 0 when config is missing, and
     * showGbTimePicker then falls back to 2100 seconds.
     */
    private int beforeHour;
    /**
     * Only the taxi picker is kept in this field, so dismissTimePicker can close it; the other
     * pickers are local variables.
     */
    private TimePickerDialog timePicker;

    private RelativeLayout addrLayout;

    /**
     * The presenter is built with this initial code in init, and setRequestCode_Addr later updates
     * both the field and the presenter.
     */
    private int requestCode = 1013;

    /**
     * 高度变化回调
     */
    private ViewHeightListener viewHeightListener;

    /**
     * The current tab mode. It starts as Now and drives the onClick routing and getOrderType.
     */
    private SERVICE_CAR_TYPE serviceCarType=SERVICE_CAR_TYPE.Now;


    private boolean pendingFlag = false;

    /**
     * Set when the GB or drop-off picker returns a non-Date value. When useCarTime is null,
     * setUseCarTimeText and getOrderType use it to tell immediate departure apart from no choice.
     */
    private boolean immediateDeparture = false;//立即出发

    /**
     * When true, the drop-off tab is added; only setAirServiceMode changes it.
     */
    private boolean airServiceEnabled = false;//配置项：机场接送服务

    /**
     * The other constructors chain here, so init inflates the layout exactly once.
     */
    public AddrBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AddrBoardView(Context context) {
        // Chains through the two-argument constructor, which passes defStyleAttr 0.
        this(context, null);
    }

    public AddrBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and binds the rows, then builds the presenter. The cast
     * needs the context to be a BaseEventActivity; any other context throws ClassCastException.
     */
    protected void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_addr_board, this, true);
        bindViews();
        // The presenter starts with requestCode 1013 until setRequestCode_Addr changes it.
        addrSelectView = new HomeServicePresenter((BaseEventActivity) getContext(), requestCode);
        countryCarData = ConfigCache.getInstance().getGetCountryCarDataBean();
        // beforeHour falls back to 0 when the config or its data is missing.
        if (countryCarData != null && countryCarData.getData() != null) {
            beforeHour = countryCarData.getData().getBeforeHour();
        } else {
            beforeHour = 0;
        }
    }

    /**
     * Must run after the inflate in init, or every lookup finds nothing. carTypeTabView sends tab
     * picks to accept, while pickupPowerLayout gets no click listener.
     */
    private void bindViews() {
        boardLayout = (LinearLayout) findViewById(R.id.ly_addr_board);
        addrLayout = (RelativeLayout) findViewById(R.id.view_rl_addr);
        upItemView = (ItemBoardView) findViewById(R.id.crv_addr_up);
        dropItemView = (ItemBoardView) findViewById(R.id.crv_addr_drop);
        carTypeTabView = (CarTypeTabView) findViewById(R.id.view_carType_tab);
        timeLayout = (RelativeLayout) findViewById(R.id.view_rl_time);
        timeText = (TextView) findViewById(R.id.view_tv_time);
        pickupPowerLayout = findViewById(R.id.view_rl_pickup_power);
        pickupPowerText = findViewById(R.id.view_tv_pickup_power);
        flightNumberView = (ItemBoardView) findViewById(R.id.air_flight_number);
        upItemView.setOnClickListener(this);
        dropItemView.setOnClickListener(this);
        carTypeTabView.setOnSelectListener(this);
        timeLayout.setOnClickListener(this);
        flightNumberView.setOnClickListener(this);
    }

    /**
     * Stores the type, then rebuilds the tabs and resets the board to the Now tab through
     * refreshView.
     */
    public void setCarBussinessType(CAR_BUSSINESS_TYPE carBussinessType) {
        this.carBussinessType = carBussinessType;
        refreshView();
    }

    /**
     * Switching business type rebuilds the tabs, hides the time row and returns to the Now tab.
     */
    private void refreshView() {
        buildCarTypeTabs();
        // Replays the Now selection through accept, so the reset, the row visibility and the time
        // label all match the selected tab.
        accept(SERVICE_CAR_TYPE.Now.id);
    }

    /**
     * 构建用车类型标签
     */
    private void buildCarTypeTabs() {
        // Clears the old tabs first, so repeated rebuilds do not duplicate entries.
        carTypeTabView.removeAllViews();
        carTypeTabView.addItem(SERVICE_CAR_TYPE.createCarTypeTabViewBean(
                SERVICE_CAR_TYPE.Now.id, "现在", null));
        carTypeTabView.addItem(SERVICE_CAR_TYPE.createCarTypeTabViewBean(
                SERVICE_CAR_TYPE.Appointment.id, "预约", null));
        // Drop-off is the only optional tab; no pickup tab is added here.
        if (airServiceEnabled) {
            carTypeTabView.addItem(SERVICE_CAR_TYPE.createCarTypeTabViewBean(
                    SERVICE_CAR_TYPE.AirServiceDROP_OFF.id, "送机", null));
        }
        //默认第一个
        carTypeTabView.selectTab(SERVICE_CAR_TYPE.Now.id, false);
    }

    /**
     * 显示接人下拉文案
     */
    private boolean showPickIcons() {
        // Applies only to GBCar with config data. It joins each icon's promptOne with " · ", so
        // prompts A, B and C become "A · B · C". It sets that text on pickupPowerText and returns
        // true. An empty list, another business type or missing config returns false.
        boolean hasIcons = false;
        if (CAR_BUSSINESS_TYPE.GBCar.id == carBussinessType.id) {
            if (countryCarData != null && countryCarData.getData() != null) {
                List<CountryCarDataBean.IconListBean> iconList = countryCarData.getData().getPickIconList();
                if (!iconList.isEmpty()) {
                    String text = "";
                    for (int i = 0; i < iconList.size(); i++) {
                        if (i != iconList.size() - 1) {
                            text = text + iconList.get(i).getPromptOne() + " · ";
                        } else {
                            text = text + iconList.get(i).getPromptOne();
                        }

                    }
                    // Covers a joined text that is still empty, such as a single icon whose prompt
                    // is empty.
                    if (TextUtils.isEmpty(text)) {
                        return false;
                    }
                    hasIcons = true;
                    pickupPowerText.setText(text);
                } else {
                    hasIcons = false;
                }
            }
        }
        return hasIcons;
    }

    /**
     * @param o 点击项
     */
    @Override
    public void accept(Integer o) {
        // Runs against the mode still held in serviceCarType, so it clears the state of the tab
        // being left before the switch.
        resetServiceState();
        // Cases 0 to 3 select Now, Appointment, airport pickup and airport drop-off. Any other id
        // changes nothing beyond the reset.
        switch (o) {
            case 0:
                serviceCarType = SERVICE_CAR_TYPE.Now;
                setPickupPowerVisible(false);
                setFlightNumberVisible(false);
                setTimeLayoutVisible(false);
                setAddrLayoutVisible(true);
                break;
            case 1:
                serviceCarType =SERVICE_CAR_TYPE.Appointment;
                setPickupPowerVisible(false);
                setFlightNumberVisible(false);
                setTimeLayoutVisible(true);
                setAddrLayoutVisible(true);
                // resetServiceState has just cleared useCarTime, so the placeholder label shows
                // before the picker opens.
                setUseCarTimeText(useCarTime);
                // GBCar starts the picker after the configured lead time, Taxi ends it at the
                // configured book hours, and other types use a seven-day window.
                if (CAR_BUSSINESS_TYPE.GBCar.id == carBussinessType.id) {
                    //使用 自定义dialog picker
                    showGbTimePicker();
                } else if (CAR_BUSSINESS_TYPE.Taxi.id == carBussinessType.id ) {
                    showTaxiTimePicker();
                } else {
                    //使用 自定义dialog picker
                    showBookingTimePicker();
                }
                break;
            case 2:
                serviceCarType = SERVICE_CAR_TYPE.AirServicePICK_UP;
                // Without both a flight and a time, the rows collapse to the flight prompt and
                // airport selection opens so the user can supply them.
                if (flightBean == null || useCarTime == null) {
                    /*
                    1.加载机场信息
                    2.加载时间
                 */
                    setFlightNumberVisible(true);
                    setAddrLayoutVisible(false);
                    setTimeLayoutVisible(false);
                    addrSelectView.openAirServiceSelect(AIR_SERVICE_TYPE.PICK_UP);
                } else {
                    setFlightNumberVisible(false);
                    setAddrLayoutVisible(true);
                    setTimeLayoutVisible(true);
                    updateFlightText();
                }
                // showPickIcons also fills pickupPowerText, so its text is ready before the row
                // becomes visible.
                if (showPickIcons()) {
                    setPickupPowerVisible(true);
                } else {
                    setPickupPowerVisible(false);
                }
                break;
            case 3:
                serviceCarType =  SERVICE_CAR_TYPE.AirServiceDROP_OFF;
                setPickupPowerVisible(false);
                setFlightNumberVisible(false);
                setAddrLayoutVisible(true);
                setTimeLayoutVisible(true);
                setUseCarTimeText(useCarTime);
                // Drop-off uses the GB picker for GBCar and the drop-off picker for every other
                // type, including Taxi.
                if (CAR_BUSSINESS_TYPE.GBCar.id == carBussinessType.id) {
                    //使用 自定义dialog picker
                    showGbTimePicker();
                } else {
                    //使用 自定义dialog picker
                    showDropOffTimePicker();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Airport modes replace the normal address search with the presenter's service-address
        // selection: pickup mode for the up row, drop-off mode for the drop row.
        switch (view.getId()) {
            case R.id.crv_addr_up:
                if (serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                    addrSelectView.selectServiceAddr(true, true);
                } else {
                    // Passes the cached city name and the current up title, so the search opens
                    // with the shown address.
                    addrSelectView.selectAddrWithText(AddrInfoBean.Type.UP, ConfigCache.getInstance().getUse_cityName(), upItemView.getTitleView().getText().toString());
                }
                break;
            case R.id.crv_addr_drop:
                if (serviceCarType == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
                    addrSelectView.selectServiceAddr(false, false);
                } else {
                    addrSelectView.selectAddr(AddrInfoBean.Type.DROP, ConfigCache.getInstance().getUse_cityName());
                }
                break;
            case R.id.view_rl_time:
                // In pickup mode the time comes from the flight, so the time row reopens airport
                // selection. Otherwise it reopens the same picker that accept opened for this mode
                // and business type.
                if (carBussinessType.id == CAR_BUSSINESS_TYPE.GBCar.id) {
                    if ( serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                        addrSelectView.openAirServiceSelect(AIR_SERVICE_TYPE.PICK_UP);
                    } else {
                        showGbTimePicker();
                    }
                } else {
                    if ( serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                        addrSelectView.openAirServiceSelect(AIR_SERVICE_TYPE.PICK_UP);
                    } else if (serviceCarType == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
                        showDropOffTimePicker();
                    } else if (carBussinessType.id == CAR_BUSSINESS_TYPE.Taxi.id ) {
                        showTaxiTimePicker();
                    }else {
                        showBookingTimePicker();
                    }
                }
                break;
            case R.id.air_flight_number: // 选择航班号
                if ( serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                    addrSelectView.openAirServiceSelect(AIR_SERVICE_TYPE.PICK_UP);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each visibility setter posts its notify after 100 ms on a new Handler on the calling
     * thread's looper. The delay gives the layout time to apply the change before the host
     * measures.
     */
    private void setTimeLayoutVisible(boolean visible) {
        timeLayout.setVisibility(visible ? VISIBLE : GONE);
        new Handler().postDelayed(this::notifyTimeLayoutChanged, 100);
    }

    /**
     * Every notify method checks for a listener, so height changes made before
     * setViewHightChangeListen are dropped.
     */
    private void notifyTimeLayoutChanged() {
        if (viewHeightListener != null) {
            viewHeightListener.viewHightChange();
        }
    }

    private void setPickupPowerVisible(boolean visible) {
        pickupPowerLayout.setVisibility(visible ? VISIBLE : GONE);
        new Handler().postDelayed(this::notifyPickupPowerChanged, 100);
    }

    private void notifyPickupPowerChanged() {
        if (viewHeightListener != null) {
            viewHeightListener.viewHightChange();
        }
    }

    private void setFlightNumberVisible(boolean visible) {
        flightNumberView.setVisibility(visible ? View.VISIBLE : View.GONE);
        new Handler().postDelayed(this::notifyFlightNumberChanged, 100);
    }

    private void notifyFlightNumberChanged() {
        if (viewHeightListener != null) {
            viewHeightListener.viewHightChange();
        }
    }

    private void setAddrLayoutVisible(boolean visible) {
        addrLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        new Handler().postDelayed(this::notifyAddrLayoutChanged, 100);
    }

    private void notifyAddrLayoutChanged() {
        if (viewHeightListener != null) {
            viewHeightListener.viewHightChange();
        }
    }

    //出租车预约时间选择
    private void showTaxiTimePicker() {
        // The earliest selectable time is 2100 seconds (35 minutes) from now, and the latest is
        // the configured book-time hours from now.
        timePicker = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG );
        timePicker.setOptions(new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                .setEndHoursFromNow(AppConfigManager.getInstance().getPersonalTextConfig().getBookTimeHour())
                .setShowSpecifiedDescribe(true)
                .build())
                .setTimeSelectListener(o -> {
                    // A non-Date result clears the time but leaves immediateDeparture as it was,
                    // so setUseCarTimeText labels the null time according to that earlier value.
                    if (o instanceof Date) {
                        useCarTime = (Date) o;
                    } else {
                        useCarTime = null;//立即出发
                    }
                    setUseCarTimeText(useCarTime);
                    timePicker.dismiss();
                });
        timePicker.show(R.style.BottomToTopAnim);
    }


    //预约用车的时间选择
    private void showBookingTimePicker() {
        // Starts at the same 35 minutes as the taxi picker but is capped at seven days. After a
        // choice it rechecks the start-distance hint.
        TimePickerDialog picker = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        picker.setOptions(new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                .setEndDays(7).setShowSpecifiedDescribe(true).build())
                .setTimeSelectListener(o -> {
                    if (o instanceof Date) {
                        useCarTime = (Date) o;
                    } else {
                        useCarTime = null;//立即出发
                    }
                    setUseCarTimeText(useCarTime);
                    picker.dismiss();
                    updateSecondHint();
                });
        picker.show(R.style.BottomToTopAnim);
    }


    //国包用车时间
    private void showGbTimePicker() {
        // The start is beforeHour hours from now; for example, beforeHour 2 gives 7200 seconds,
        // and beforeHour 0 gives 2100 seconds. The immediate-departure option text is passed only
        // in drop-off mode.
        TimePickerDialog picker = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        picker.setOptionsWithDescribe(new PickerOptions.OptionsBuilder(
                DateDiffHelper.addSeconds(new Date(),
                        beforeHour == 0 ? 2100 : beforeHour * 3600))
                .setEndDays(7).setShowSpecifiedDescribe(true).build(), serviceCarType == SERVICE_CAR_TYPE.AirServiceDROP_OFF ? "立即出发" : "")
                .setTimeSelectListener(o -> {
                    // A null result shows a toast and returns, leaving the dialog open.
                    if (o == null) {
                        ToastUtils.showShortToast("选择时间有误");
                        return;
                    }
                    // A Date sets a booking. Any other value means immediate departure and is
                    // recorded in immediateDeparture, so getOrderType can tell it apart from no
                    // choice.
                    if (o instanceof Date) {
                        useCarTime = (Date) o;
                        immediateDeparture = false;
                    } else {
                        useCarTime = null;//立即出发
                        immediateDeparture = true;
                    }
                    setUseCarTimeText(useCarTime);
                    picker.dismiss();
                    updateSecondHint();
                });
        picker.show(R.style.BottomToTopAnim);
    }

    //送机时间选择
    private void showDropOffTimePicker() {
        TimePickerDialog picker = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        // Drop-off always starts 35 minutes ahead. Taxi ends at the configured book hours, and
        // other types end after eight days.
        PickerOptions.OptionsBuilder builder = new PickerOptions.OptionsBuilder(
                DateDiffHelper.addSeconds(new Date(),
                        2100));
        builder.setShowSpecifiedDescribe(true);
        if (carBussinessType.id == CAR_BUSSINESS_TYPE.Taxi.id) {
            builder.setEndHoursFromNow(AppConfigManager.getInstance().getPersonalTextConfig().getBookTimeHour());
        } else {
            builder.setEndDays(8);
        }

        // The immediate-departure option text is always offered here, whatever the business type.
        picker.setOptionsWithDescribe(builder.build(), "立即出发")
                .setTimeSelectListener(o -> {
                    if (o == null) {
                        ToastUtils.showShortToast("选择时间有误");
                        return;
                    }
                    if (o instanceof Date) {
                        useCarTime = (Date) o;
                        immediateDeparture = false;
                    } else {
                        useCarTime = null;//立即出发
                        immediateDeparture = true;
                    }
                    setUseCarTimeText(useCarTime);
                    picker.dismiss();
                    updateSecondHint();
                }).show(R.style.BottomToTopAnim);
    }

    /**
     * A null time is labelled as immediate departure or as the booking placeholder, depending on
     * immediateDeparture, in grey. A date becomes a day-relative label in dark text.
     */
    public void setUseCarTimeText(Date time) {
        if (time == null) {
            timeText.setText(immediateDeparture ? "立即出发" : "预约时间");
            timeText.setTextColor(ColorUtil.getColor(R.color.color_8F908F));
        } else {
            Date now = new Date();
            // A daysBetween result of 1, 0 or -1 gives the tomorrow, today or yesterday prefix
            // plus hour and minute; a time tomorrow at 09:30 shows the tomorrow prefix followed by
            // 09:30. Any other offset shows month, day and time.
            switch (DateDiffHelper.daysBetween(now, time)) {
                case 1:
                    timeText.setText("预约 明天" + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case 0:
                    timeText.setText("预约 今天" + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case -1:
                    timeText.setText("预约 昨天" + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                default:
                    timeText.setText("预约 " + DateUtils.formatDate(time, DateUtils.FORMAT_CN_MONTH_DAY_TIME));
                    break;
            }
            timeText.setTextColor(ColorUtil.getColor(R.color.color_454645));
        }
    }

    /**
     * These setters forward to the presenter, which delivers address, terminal and flight results
     * to the host.
     */
    public void setAddrSelectListener(HomeServicePresenter.AddrSelectListener addrSelectListener) {
        if (addrSelectView != null) {
            addrSelectView.setAddrSelectListener(addrSelectListener);
        }
    }

    public void setTerminalSelectListener(HomeServicePresenter.TerminalSelectListener terminalSelectListener) {
        if (addrSelectView != null) {
            addrSelectView.setTerminalSelectListener(terminalSelectListener);
        }
    }

    public void setFlightInfoSelectListener(HomeServicePresenter.FlightInfoSelectListener flightInfoSelectListener) {
        if (addrSelectView != null) {
            addrSelectView.setFlightInfoSelectListener(flightInfoSelectListener);
        }
    }

    /**
     * Now and Appointment map directly. Pickup counts as immediate when no time is set. Drop-off
     * with no time is immediate only when immediateDeparture is true, and otherwise an
     * appointment. For example, a drop-off picker returning a non-Date value leaves the time empty
     * with the flag true, which gives AirportTransportationNow. Any other mode returns null.
     */
    public OrderTypeEnum getOrderType() {
        if (getServiceCarType() == SERVICE_CAR_TYPE.Now) {//现在
            return OrderTypeEnum.UseCarWithapp;
        } else if (getServiceCarType() == SERVICE_CAR_TYPE.Appointment) {//预约
            return OrderTypeEnum.UseCarWithappAppointment;
        } else if (getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP) {//接机
            if (TextUtils.isEmpty(getTime())) {
                return OrderTypeEnum.AirportTransportationNow;
            } else {
                return OrderTypeEnum.AirportTransportationAppointment;
            }
        } else if (getServiceCarType() == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {//送机
            if (TextUtils.isEmpty(getTime())) {//表示立即出发
                if (immediateDeparture) {
                    return OrderTypeEnum.AirportTransportationNow;
                } else {
                    return OrderTypeEnum.AirportTransportationAppointment;
                }
            } else {
                return OrderTypeEnum.AirportTransportationAppointment;
            }
        }
        return null;
    }

    /**
     * Returns an empty string when no time is set and the DateUtils default format otherwise;
     * getOrderType relies on this emptiness.
     */
    public String getTime() {
        if (useCarTime == null) {
            return "";
        } else {
            return DateUtils.formatDefault(useCarTime);
        }
    }

    public SERVICE_CAR_TYPE getServiceCarType() {
        return serviceCarType;
    }

    public FlightBean getFlightBean() {
        return flightBean;
    }

    /**
     * 清除机场接送时间地址
     */
    public void resetServiceState() {
        // Leaving pickup mode clears the flight and the time and restores the flight-prompt row
        // layout. Leaving any other mode clears the time and the immediate-departure flag and
        // resets the label.
        if( serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            flightBean = null;
            useCarTime = null;
            setFlightNumberVisible(true);
            setAddrLayoutVisible(false);
            setTimeLayoutVisible(false);
        } else {
            immediateDeparture = false;
            useCarTime = null;
            setUseCarTimeText(null);
        }
    }

    public void clearTripBean() {
        // After the trip is cleared, refreshAddrTitles shows the querying text on the up row and
        // an empty drop title.
        tripBean = null;
        refreshAddrTitles();
    }

    /**
     * 清除行程并显示查询失败
     */
    public void showQueryError() {
        // Drops the trip and writes the error text into the up title only; the drop title and the
        // recommend badge keep their last state.
        tripBean = null;
        upItemView.setTitle(getContext().getString(R.string.common_querying_error));

    }

    public void setStartAddress(AddrInfoBean addrInfoBean, int requestCode) {
        // A TripBean is created on first use, so a start can be set before any end exists.
        if (this.tripBean == null) {
            this.tripBean = new TripBean();
        }
        this.tripBean.setStartAddr(addrInfoBean);
        refreshAddrTitles();

        //起点变动后，计算二段提示显示情况是否变更
        updateSecondHint();
    }

    /**
     * 更新UP位置二段提示，显示/不显示
     */
    private void updateSecondHint() {
        // Compares the current hint visibility with the start address's over-limit flag. It
        // toggles and notifies only on a change, so repeated calls do not trigger height
        // callbacks.
        boolean wasVisible = upItemView.getTvSecondHint().getVisibility() == View.VISIBLE;
        boolean shouldBeVisible = tripBean != null && tripBean.getStartAddr() != null
                && tripBean.getStartAddr().isOverLimitStartDistance();
        if (shouldBeVisible != wasVisible) {
            upItemView.setSecondHintVisible(shouldBeVisible);
            new Handler().postDelayed(this::notifySecondHintChanged, 100);
        }
    }

    private void notifySecondHintChanged() {
        if (viewHeightListener != null) {
            viewHeightListener.viewHightChange();
        }
    }

    public void setDropHint(String hint) {
        // A null or empty hint falls back to the want_to_go string.
        if (TextUtils.isEmpty(hint)) {
            dropItemView.setTitleHint(getContext().getString(R.string.want_to_go));
        } else {
            dropItemView.setTitleHint(hint);
        }
    }

    public void updateFlightText() {
        // Returns without change when there is no flight or no arrival date. Otherwise the time
        // row shows the flight number and the arrival time.
        if (flightBean == null) {
            return;
        }
        if (TextUtils.isEmpty(flightBean.getFlightArriveDate())) {
            return;
        }

        // The arrival time is parsed from the default date format and shown to the minute. The
        // custom dzfont tag is rendered by FontTagHandler, and &nbsp; keeps the spaces around it.
        String timeStr = DateUtils.formatDate(DateUtils.parseDateDefault(flightBean.getFlightArriveDate()), DateUtils.FORMAT_DATE_MINUTE);
        // The colour and 12px size apply only to the time; the flight number and the arrival word
        // keep the row's own style.
        String str = this.flightBean.getFlightNo() + "&nbsp;"
                + "<dzfont color=#00A1D4 size=12px>" + timeStr + "</dzfont>"
                + "&nbsp;到达";

        timeText.setText(Html.fromHtml(str, null, new FontTagHandler()));
    }

    public TripBean getTripBean() {
        // Never returns null. With no trip it returns a fresh, unstored TripBean, so changes made
        // to that object do not reach this view.
        return tripBean == null ? new TripBean() : tripBean;
    }

    /**
     * A missing start address shows the querying string, and a missing end leaves the drop title
     * empty. The recommend badge follows the start address's isRecommendAddress.
     */
    public void refreshAddrTitles() {
        String upstr = "", drostStr = "";
        if (tripBean == null) {
            upstr = "";
            drostStr = "";
        } else {
            upstr = tripBean.getStartAddr() == null ? "" : tripBean.getStartAddr().getAddr();
            drostStr = tripBean.getEndAddr() == null ? "" : tripBean.getEndAddr().getAddr();
        }
        if (TextUtils.isEmpty(upstr)) {
            upstr = getContext().getString(R.string.common_querying);
        }

        upItemView.setTitle(upstr);
        dropItemView.setTitle(drostStr);

        setAddressUpItemStyle(tripBean != null && tripBean.getStartAddr() != null
                && tripBean.getStartAddr().isRecommendAddress());
    }

    public void setRequestCode_Addr(int requestCode) {
        // Keeps the field and the presenter's request code in step.
        this.requestCode = requestCode;
        if (addrSelectView != null) {
            addrSelectView.setAddrRequestCode(requestCode);
        }
    }

    public void setAddressUpItemStyle(boolean isRecommend) {
        // Guards calls made before bindViews has assigned the row.
        if (upItemView == null) {
            return;
        }

        upItemView.setTvRecommendVisible(isRecommend);

    }

    public int getRequestCode_Addr() {
        return requestCode;
    }

    public void setViewHightChangeListen(ViewHeightListener viewHeightListener) {
        this.viewHeightListener = viewHeightListener;
    }

    public void setAirServiceMode(int mode) {
        // Mode 1 enables the drop-off tab, and any other value disables it. An open taxi picker is
        // closed first, so it cannot write a time after the reset.
        airServiceEnabled = (mode == 1);
        dismissTimePicker();
        // Rebuilds the tabs and resets visibility and time state to match the Now tab.
        refreshView();
    }

    /**
     * Only the taxi picker is held in a field, so other open pickers are not closed here.
     */
    private void dismissTimePicker() {
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }
    }

    /**
     * The host implements this to re-measure or reposition whenever a row on the board appears or
     * disappears.
     */
    public interface ViewHeightListener {
        public void viewHightChange();
    }

}
