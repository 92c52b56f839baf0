/*
 * Builds the address and time panel of an enterprise car-order screen: order-type tabs, start and
 * destination rows, a choose-flight row with a flight info card, and a scheduled-time row.
 * setServiceAndCallback must run first, because it fills the tabs for the service and gives the
 * service and callback to the component that opens address, terminal and airport pickers. Tab
 * changes, picker results and flight updates all write the shared orderType, time, timeReset,
 * address and flightBean fields. Each then reapplies the visibility rules and posts a delayed
 * height-change callback so the host can relayout. getOrderType, getTime and getEPFlightBean read
 * that state back.
 */
package brarolin.dz.ep.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.AppContextHolder;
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
import brarolin.dz.business.common.model.EnterpriseDictConfigBean;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.component.EPActivityComponent;
import brarolin.dz.ep.component.EPAddress;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.inf.OrderTypeTabListener;

import java.util.Date;

/**
 * 地址框/预约时间
 */
public class EPAddrBoardView extends FrameLayout implements View.OnClickListener, OrderTypeTabListener {

    private LinearLayout addrLayout;
    private RelativeLayout mRlTime;
    private TextView mTvTime;
    //起点
    private EPAddrBoardItemView mCrvAddrUp;
    //终点
    private EPAddrBoardItemView mCrvAddrDrop;
    //选择航班
    private LinearLayout airFlightLayout;
    //航班信息
    private EPFlightInfoView mViewFlightInfo;
    /**
     * Opens the address, terminal and airport pickers and receives the service and callback from
     * setServiceAndCallback.
     */
    private EPActivityComponent addrComponent;

    private EPService service;

    private EPAddress address;

    /**
     * Scheduled time, or in airport pickup the parsed flight arrival; null means no time, which
     * getOrderType reads as an immediate order for pickup.
     */
    private Date time;


    private EPOrderType orderType;
    /**
     * Set only when the time picker returns something other than a Date; getOrderType uses it to
     * treat airport drop-off with no time as immediate rather than an appointment.
     */
    private boolean timeReset = false;
    //支付服务下是否显示接送机
    private boolean isPaymentMode = false;


    /**
     * Replaced on every showTimePicker call and kept so dismissTimePicker can close the open
     * dialog.
     */
    private TimePickerDialog timePicker;
    private ViewHeightChangeListener viewHightChangeListener;
    // 航班信息
    private EPFlightBean flightBean;
    private EPOrderTypeTabView orderTypeTabView;

    public EPAddrBoardView(Context context) {
        this(context, null);
    }

    public EPAddrBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPAddrBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this view and
        // bindViews can find them with findViewById.
        inflater.inflate(R.layout.ep_view_addr_board, this, true);

        bindViews();

        // The context is cast to ActivityResultHost, so creating this view with any other context
        // throws ClassCastException.
        addrComponent = new EPActivityComponent((ActivityResultHost) context);
    }


    private void bindViews() {
        addrLayout = findViewById(R.id.view_rl_addr);
        mRlTime = findViewById(R.id.view_rl_time);
        orderTypeTabView = findViewById(R.id.view_orderType_tab);
        mTvTime = findViewById(R.id.view_tv_time);
        mCrvAddrUp = findViewById(R.id.crv_addr_up);
        mCrvAddrDrop = findViewById(R.id.crv_addr_drop);
        airFlightLayout = findViewById(R.id.air_flight);
        mViewFlightInfo = findViewById(R.id.view_flight_info);
        // The flight card, time row, both address rows and the choose-flight row all route to
        // onClick, and tab selections come back through orderTypeTabSelected.
        mViewFlightInfo.setOnClickListener(this);
        mRlTime.setOnClickListener(this);
        mCrvAddrUp.setOnClickListener(this);
        mCrvAddrDrop.setOnClickListener(this);
        airFlightLayout.setOnClickListener(this);
        orderTypeTabView.setOnSelectListener(this);

    }

    /**
     * Until this is called service is null, and setupTabs and selectDefaultTab fall to their
     * default NOW/APPOINTMENT branch.
     */
    public void setServiceAndCallback(EPService service, CallCarServiceListener callback) {
        this.service = service;
        addrComponent.setEPService(service);
        addrComponent.setCallback(callback);
        setupTabs();
    }

    /**
     * Rebuilds the tabs from scratch: AIR offers only pickup and drop-off and defaults to pickup,
     * PAYMENT adds the airport tabs only when isPaymentMode is set, and every other service offers
     * now and appointment and defaults to now. orderType is assigned here directly alongside the
     * selectTab call made with false.
     */
    private void setupTabs() {
        orderTypeTabView.clearTabs();
        if (service == EPService.OVERTIME) {
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.NOW));
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.APPOINTMENT));
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, false);
        } else if (service == EPService.BUSINESS) {
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.NOW));
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.APPOINTMENT));
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, false);
        } else if (service == EPService.AIR) {
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.AIRPICK_UP));
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.AIRPICK_OFF));
            orderType = EPOrderType.AIRPICK_UP;
            orderTypeTabView.selectTab(EPOrderType.AIRPICK_UP, false);
        } else if (service == EPService.PAYMENT) {
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.NOW));
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.APPOINTMENT));
            if (isPaymentMode) {
                orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.AIRPICK_UP));
                orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.AIRPICK_OFF));
            }
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, false);
        } else {
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.NOW));
            orderTypeTabView.addTab(EPOrderType.createOrderTypeTabViewBean(EPOrderType.APPOINTMENT));
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, false);
        }
        doUpdateTimeVisibility();
    }

    /**
     * NOW and AIRPICK_UP hide the time row while APPOINTMENT and AIRPICK_OFF show it; any other
     * value leaves it unchanged. The address and flight rows follow the same type.
     */
    private void doUpdateTimeVisibility() {
        if (orderType == EPOrderType.NOW) {
            mRlTime.setVisibility(View.GONE);
        } else if (orderType == EPOrderType.APPOINTMENT) {
            mRlTime.setVisibility(View.VISIBLE);
        } else if (orderType == EPOrderType.AIRPICK_UP) {
            mRlTime.setVisibility(GONE);
        } else if (orderType == EPOrderType.AIRPICK_OFF) {
            mRlTime.setVisibility(View.VISIBLE);
        }

        changeLayoutForOrderType(orderType);

        // The height listener runs 100 ms later from a Handler on the calling thread's looper,
        // after this method has returned.
        new Handler().postDelayed(this::changeDataPostDelay, 100);
    }

    private void changeDataPostDelay() {
        if (viewHightChangeListener != null) {
            viewHightChangeListener.viewHightChange();
        }
    }

    /**
     * 根据订单类型切换地址栏和航班栏的显示
     */
    private void changeLayoutForOrderType(EPOrderType orderType) {
        // Without a flight only the choose-flight row shows and the whole address block is hidden;
        // with one, the flight card replaces the start row and the destination row stays. Every
        // other type shows both address rows.
        if (orderType == EPOrderType.AIRPICK_UP) {
            if (flightBean != null) {
                addrLayout.setVisibility(View.VISIBLE);
                mCrvAddrUp.setVisibility(GONE);
                mViewFlightInfo.setVisibility(View.VISIBLE);
                airFlightLayout.setVisibility(GONE);
            } else {
                airFlightLayout.setVisibility(VISIBLE);
                addrLayout.setVisibility(View.GONE);
            }
        } else {
            addrLayout.setVisibility(View.VISIBLE);
            mViewFlightInfo.setVisibility(View.GONE);
            mCrvAddrUp.setVisibility(View.VISIBLE);
            airFlightLayout.setVisibility(GONE);
        }
    }


    /**
     * Every tab change clears the time and the flight before anything else, so no time or flight
     * carries over between types; APPOINTMENT and AIRPICK_OFF open the time picker at once.
     */
    @Override
    public void orderTypeTabSelected(EPOrderType type) {
        this.orderType = type;
        resetTime();
        clearFlightBean();
        if (type == EPOrderType.NOW) {
        } else if (type == EPOrderType.APPOINTMENT) {
            showTimePicker();
        } else if (type == EPOrderType.AIRPICK_UP) {
        } else if (type == EPOrderType.AIRPICK_OFF) {
            showTimePicker();
        }
        doUpdateTimeVisibility();
        // Rechecks the distance hint after the change.
        updateSecondHint();
    }

    /**
     * 显示时间选择器（日期时间选择）
     */
    private void showTimePicker() {
        EnterpriseDictConfigBean dicConfig = ConfigCache.getInstance().getEnterpriseDictConfigBean();
        timePicker = (TimePickerDialog) TimePickerFactory.create(
                getContext(),
                TimePickerFactory.Type.DHM_DIALOG);
        timePicker.setOptions(new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), dicConfig.getMinTime() * 60))
                .setEndHoursFromNow(dicConfig.getMaxTime())
                .setShowSpecifiedDescribe(true).build())
                .setTimeSelectListener(this::onTimeSelect)
                .setCancelListener(this::onTimePickerDismiss);
        timePicker.showWithAnimation(R.style.BottomToTopAnim);
    }

    /**
     * A Date result is stored as the time; any other result means leave now, so the time is
     * cleared, the immediate-departure label shown and timeReset set.
     */
    private void onTimeSelect(Object result) {
        if (result instanceof Date) {
            time = (Date) result;
            updateTimeText(time, false);
            timeReset = false;
        } else {
            time = null;
            updateTimeText(null, true);
            timeReset = true;
        }
        timePicker.dismiss();
        updateSecondHint();
    }

    /**
     * 点击返回或取消时调用<br/>
     * 将选中的TAB返回到默认tab
     */
    private void onTimePickerDismiss() {
        selectDefaultTab();
    }


    /**
     * 取消掉日期选择框
     */
    public void dismissTimePicker() {
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }
    }

    /**
     * Offers a minutes-after-landing choice between the configured minimum and maximum; the picker
     * reports it as a String.
     */
    private void showPickUpTimePicker() {
        FlightArriveTimeBean timeBean = ConfigCache.getInstance().getPickUpTimeIntervalForEnterprise();
        StringDialogPicker picker = PickerFactory.createTimePicker(getContext(), timeBean.getMin(), timeBean.getMax());
        picker.setTimeSelectListener(result -> onPickUpTimeSelect(picker, result));
        picker.showWithAnimation(brarolin.dz.business.R.style.BottomToTopAnim);
    }

    /**
     * The text is updated first, then the minutes are parsed and stored in the config and on the
     * current flight; a parse failure is only printed, leaving the text already changed. The
     * picker is dismissed only for String results.
     */
    private void onPickUpTimeSelect(StringDialogPicker picker, Object result) {
        if (result instanceof String) {
            setUserCarTime((String) result);
            try {
                ConfigCache.getInstance().setPickUpTimeForEnterprise(Integer.parseInt((String) result));
                if (flightBean != null) {
                    flightBean.setPickUpTiming(Integer.parseInt((String) result));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            picker.dismiss();
        }
    }

    // 选择默认的tab
    public void selectDefaultTab() {
        if (service == EPService.OVERTIME) {
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, true);
        } else if (service == EPService.BUSINESS) {
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, true);
        } else if (service == EPService.AIR) {
            orderType = EPOrderType.AIRPICK_UP;
            orderTypeTabView.selectTab(EPOrderType.AIRPICK_UP, true);
        } else if (service == EPService.PAYMENT) {
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, true);
        } else {
            orderType = EPOrderType.NOW;
            orderTypeTabView.selectTab(EPOrderType.NOW, true);
        }
    }

    /**
     * 根据选择的日期和时间更新预约时间
     */
    private void updateTimeText(Date now, boolean isNow) {
        if (isNow) {
            mTvTime.setText("立即出发");
            mTvTime.setTextColor(ColorUtil.getColor(R.color.color_8F908F));
            return;
        }
        if (now == null) {
            mTvTime.setText("预约时间");
            mTvTime.setTextColor(ColorUtil.getColor(R.color.color_8F908F));
        } else {
            int days = DateDiffHelper.daysBetween(new Date(), now);
            switch (days) {
                case 0:
                    mTvTime.setText("预约 今天" + DateUtils.formatDate(now, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case 1:
                    mTvTime.setText("预约 明天" + DateUtils.formatDate(now, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case -1:
                    mTvTime.setText("预约 昨天" + DateUtils.formatDate(now, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                default:
                    mTvTime.setText("预约 " + DateUtils.formatDate(now, DateUtils.FORMAT_CN_MONTH_DAY_TIME));
                    break;
            }
            mTvTime.setTextColor(ColorUtil.getColor(R.color.color_454645));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.view_rl_time) {
            // Airport pickup under AIR or PAYMENT makes the time row choose minutes after landing
            // instead of a date and time.
            if ((service == EPService.AIR && orderType == EPOrderType.AIRPICK_UP) || (service == EPService.PAYMENT && orderType == EPOrderType.AIRPICK_UP)) {
                showPickUpTimePicker();
            } else {
                showTimePicker();
            }
        } else if (i == R.id.crv_addr_up) {
            // In airport pickup the start point is a terminal, not a free address.
            if ((service == EPService.AIR && orderType == EPOrderType.AIRPICK_UP) || (service == EPService.PAYMENT && orderType == EPOrderType.AIRPICK_UP)) {
                showTerminalPicker();
            } else {
                showUpAddrPicker();
            }
        } else if (i == R.id.crv_addr_drop) {
            showDropAddrPicker();
        } else if (i == R.id.air_flight) {
            // The choose-flight row and the flight card both open the same airport picker, always
            // for pickup.
            showAirFlightPicker();
        } else if (i == R.id.view_flight_info) {
            showAirFlightPicker();
        }

    }

    private void showUpAddrPicker() {
        // Request code 1010 is shared by start and destination; the current start title is passed
        // to the picker.
        addrComponent.openAddressPicker((Activity) getContext(), 1010,
                AddrInfoBean.Type.UP, ConfigCache.getInstance().getUse_cityName(), mCrvAddrUp.getTitleView().getText().toString());
    }

    private void showDropAddrPicker() {
        // For airport drop-off under AIR or PAYMENT the destination is a terminal, opened with
        // request code 2010 like the pickup start point.
        if ((service == EPService.AIR && orderType == EPOrderType.AIRPICK_OFF) ||
                (service == EPService.PAYMENT && orderType == EPOrderType.AIRPICK_OFF)) {
            showTerminalPicker();
        } else {
            addrComponent.openAddressPicker((Activity) getContext(), 1010,
                    AddrInfoBean.Type.DROP, ConfigCache.getInstance().getUse_cityName(), "");
        }
    }

    private void showAirFlightPicker() {
        addrComponent.openAirportPicker(AIR_SERVICE_TYPE.PICK_UP);
    }

    private void showTerminalPicker() {
        addrComponent.openAddressPicker((Activity) getContext(), 2010,
                AddrInfoBean.Type.TERMINAL, ConfigCache.getInstance().getUse_cityName(), "");
    }

    public void clearAddress() {
        address = null;
        updateAddressTitles();
    }

    /**
     * Clears the address but writes the given texts directly without updateAddressTitles, so they
     * stay until the next address update.
     */
    public void setAddressTitles(String startTitle, String endHint) {
        address = null;
        mCrvAddrUp.setTitle(startTitle);
        mCrvAddrDrop.setTitleHint(endHint);
    }

    public void setDropHint(String dropHint) {
        mCrvAddrDrop.setTitleHint(dropHint);
    }

    /**
     * The EPAddress holder is created on first use, and only its start is set here.
     */
    public void setStartAddr(AddrInfoBean addr) {
        if (address == null) {
            address = new EPAddress();
        }
        address.setStartAddr(addr);
        updateAddressTitles();
        updateSecondHint();
        // While the flight card is showing in pickup it also shows the start address text.
        if (orderType == EPOrderType.AIRPICK_UP && mViewFlightInfo.isShown()) {
            mViewFlightInfo.setAddressInfo(addr.getAddr());
        }

    }

    /**
     * Toggles the hint and posts a height callback only when the wanted state differs from the
     * current visibility, so repeated calls in the same state post nothing.
     */
    private void updateSecondHint() {
        boolean isShowing = mCrvAddrUp.getTvSecondHint().getVisibility() == VISIBLE;
        boolean showSecondHint = address != null && address.getStartAddr() != null && address.getStartAddr().isOverLimitStartDistance();
        if (showSecondHint != isShowing) {
            mCrvAddrUp.setSecondHintVisible(showSecondHint);

            new Handler().postDelayed(this::changeDataPostDelayAfterAddr, 100);
        }
    }

    private void changeDataPostDelayAfterAddr() {
        if (viewHightChangeListener != null) {
            viewHightChangeListener.viewHightChange();
        }
    }

    /**
     * A missing or empty address falls back to string resources: the start to ep_querying and the
     * destination to want_to_go. The recommend badge is shown only when a start address exists and
     * is marked recommended.
     */
    private final void updateAddressTitles() {
        String startTitle = "";
        String endTitle = "";
        if (address != null) {
            startTitle = address.getStartAddr() == null ? "" : address.getStartAddr().getAddr();
            endTitle = address.getEndAddr() == null ? "" : address.getEndAddr().getAddr();
        }

        startTitle = TextUtils.isEmpty(startTitle) ? getContext().getString(R.string.ep_querying) : startTitle;
        endTitle = TextUtils.isEmpty(endTitle) ? getContext().getString(R.string.want_to_go) : endTitle;

        mCrvAddrUp.setTitle(startTitle);
        mCrvAddrDrop.setTitle(endTitle);
        setAddressUpItemStyle(address != null && address.getStartAddr() != null
                && address.getStartAddr().isRecommendAddress());
    }


    /**
     * Notified 100 ms after rows are shown or hidden, which is when the panel's height may have
     * changed.
     */
    public interface ViewHeightChangeListener {
        void viewHightChange();
    }

    public void setViewHightChangeListen(ViewHeightChangeListener listen) {
        viewHightChangeListener = listen;
    }

    /**
     * 航班信息变化
     */
    public void onFlightInfoChanged(EPFlightBean flightBean) {
        // The layout is updated with the new bean before it is checked for arrival.
        this.flightBean = flightBean;
        changeLayoutForOrderType(orderType);
        // A landed flight is dropped along with the time. AIR reruns pickup selection with a long
        // toast, PAYMENT returns to the default tab with a short toast, and other services get
        // only the clearing.
        if (flightBean.isArrive()) {
            this.flightBean = null;
            time = null;
            if (service == EPService.AIR) {
                orderTypeTabSelected(EPOrderType.AIRPICK_UP);
                ToastUtils.showLongToast(AppContextHolder.getAppContext().getString(R.string.flight_has_arrived_one));
            }
            if (service == EPService.PAYMENT) {
                selectDefaultTab();
                ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.flight_has_arrived_two));
            }
        } else {
            // For a flight not yet landed the time becomes its arrival date, and the time row
            // shows the configured minimum minutes after landing.
            time = DateUtils.parseDateDefault(flightBean.getFlightArriveDate());
            mViewFlightInfo.setFlightInfo(flightBean);
            setUserCarTime(String.valueOf(ConfigCache.getInstance().getPickUpTimeIntervalForEnterprise().getMin()));
        }
        new Handler().postDelayed(this::changeDataPostDelayAfterFlight, 100);
    }

    private void changeDataPostDelayAfterFlight() {
        if (viewHightChangeListener != null) {
            viewHightChangeListener.viewHightChange();
        }
    }

    /**
     * Shows the time row and renders the minutes inside a dzfont tag handled by FontTagHandler, so
     * the number is coloured and sized apart from the rest of the sentence.
     */
    private void setUserCarTime(String time) {
        mRlTime.setVisibility(View.VISIBLE);
        String timeDesc = "落地后<dzfont color=#00B8CC size=16px>" + time + "</dzfont>分钟用车";
        Spanned spanned = Html.fromHtml(timeDesc, null, new FontTagHandler());
        mTvTime.setText(spanned);
    }

    public EPOrderType getmCurrentEPOrderType() {
        return orderType;
    }

    /**
     * NOW maps to immediate and APPOINTMENT to appointment. Pickup is immediate only with no time,
     * and since its time is the flight arrival, a chosen flight makes it an appointment. Drop-off
     * is immediate only when the time is null and timeReset is set, so a null time without a reset
     * still counts as an appointment. Any other or null type is an appointment.
     */
    public OrderTypeEnum getOrderType() {
        if (getmCurrentEPOrderType() == EPOrderType.NOW) {
            return OrderTypeEnum.UseCarWithapp;
        } else if (getmCurrentEPOrderType() == EPOrderType.APPOINTMENT) {
            return OrderTypeEnum.UseCarWithappAppointment;
        } else if (getmCurrentEPOrderType() == EPOrderType.AIRPICK_UP) {
            if (getTime() == null) {
                return OrderTypeEnum.AirportTransportationNow;
            } else {
                return OrderTypeEnum.AirportTransportationAppointment;
            }
        } else if (getmCurrentEPOrderType() == EPOrderType.AIRPICK_OFF) {
            if (getTime() == null) {
                if (timeReset) {
                    return OrderTypeEnum.AirportTransportationNow;
                } else {
                    return OrderTypeEnum.AirportTransportationAppointment;
                }
            } else {
                return OrderTypeEnum.AirportTransportationAppointment;
            }
        } else {
            return OrderTypeEnum.UseCarWithappAppointment;
        }

    }

    public Date getTime() {
        return time;
    }

    /**
     * Shows the empty appointment placeholder; timeReset is left as it was.
     */
    public void resetTime() {
        this.time = null;
        updateTimeText(null, false);
    }

    /**
     * Clears only the destination, then the time, then returns to the default tab.
     */
    public void clearEndAddr() {
        if (address != null) {
            address.setEndAddr(null);
            updateAddressTitles();
        }

        resetTime();
        selectDefaultTab();
        // This check runs after selectDefaultTab, so it sees the type that call left. If that is
        // airport pickup, the flight is dropped and only the choose-flight row remains, with the
        // time hidden.
        if ((service == EPService.AIR && orderType == EPOrderType.AIRPICK_UP) || (service == EPService.PAYMENT && orderType == EPOrderType.AIRPICK_UP)) {
            flightBean = null;
            addrLayout.setVisibility(View.GONE);
            airFlightLayout.setVisibility(VISIBLE);
            mRlTime.setVisibility(View.GONE);
        }
        new Handler().postDelayed(this::changeDataPostDelayAfterReset, 100);
    }

    private void changeDataPostDelayAfterReset() {
        if (viewHightChangeListener != null) {
            viewHightChangeListener.viewHightChange();
        }
    }


    public EPFlightBean getEPFlightBean() {
        return flightBean;
    }

    /**
     * 设置第一个元素样式
     */
    public void setAddressUpItemStyle(boolean isRecommendAddress) {
        if (mCrvAddrUp == null) {
            return;
        }
        mCrvAddrUp.setTvRecommendVisible(isRecommendAddress);
    }


    /**
     * Only clears the field; the layout changes on the next changeLayoutForOrderType call.
     */
    public void clearFlightBean() {
        flightBean = null;
    }

    public void onPaymentModeChanged(int payMode) {
        // Only a payMode of 1 enables the airport tabs under PAYMENT; any other value disables
        // them.
        if (payMode == 1) {
            isPaymentMode = true;
        } else {
            isPaymentMode = false;
        }
        // Closes any open picker before the tabs are rebuilt, then runs NOW selection so the time
        // and flight are cleared as on a tab change.
        dismissTimePicker();
        setupTabs();
        orderTypeTabSelected(EPOrderType.NOW);
    }
}
