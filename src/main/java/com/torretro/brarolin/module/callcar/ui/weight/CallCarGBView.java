/*
 * A booking panel for one car class. setData takes the shared booking bean and shows or hides the
 * time row and the airport row. It then calls requestPrice, which shows a loading state, asks
 * EstimatePriceApi for price estimates and picks the entry whose car type matches
 * TailoredCarTypeEnum.gb. updatePriceState then draws the price, the coupon and any disable
 * message, or a refresh prompt. Clicks on the time or airport rows open pickers that rewrite the
 * bean's book date and order type and then request the price again. The host wires in the commit
 * and height listeners, and must call setData with a bean before any click, because most handlers
 * dereference that bean.
 */
package com.torretro.brarolin.module.callcar.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.EstimatePriceApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.callcar.ui.activity.CallCarActivity;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.widget.picker.PickerDialog;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.HighlightUtils;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.common.ui.TailoredCarTypeEnum;
import brarolin.dz.business.common.ui.activity.SelectPassengerNewActivity;
import brarolin.dz.business.common.ui.widget.loading.DZlogoLoadingView;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 呼叫国宾车模块
 */
public class CallCarGBView extends FrameLayout implements View.OnClickListener {

    // 机场的布局
    private RelativeLayout airLayout;

    // 机场列表的布局
    private LinearLayout airTextLayout;

    // 去机场
    private TextView goPickupText;

    // 航班时间
    private TextView planTimeText;


    // 用车时间的布局
    private RelativeLayout timeLayout;

    // 用车时间
    private TextView timeText;
    //用车人的布局
    private RelativeLayout passengerLayout;

    //用车人
    private TextView passengerText;

    //显示所有乘客信息
    private LinearLayout passengerDetailLayout;

    //乘车人的布局
    private RelativeLayout checkPassengerLayout;
    //乘车人
    private TextView passengerDetailText;

    //付费人的布局
    private RelativeLayout checkPayerLayout;
    //付费
    private TextView payerDetailText;

    //整个车型的布局
    private RelativeLayout carTypeLayout;

    // 奔驰
    private LinearLayout benzLayout;
    /**
     * Shows the formatted estimate for the gb entry; a click opens the coupon list for the current
     * priceDataBean.
     */
    private TextView benzPriceText;

    /**
     * Holds the coupon amount; it is made visible only when hasCoupon passes and the car type is
     * in tailoredCarTypes.
     */
    private TextView benzTicketText;

    // 呼叫按钮
    private Button callCarButton;
    /**
     * The loading view is shown only in state -1; refreshCarTypeView is shown in state 1, and a
     * click on the car type row then retries the request.
     */
    private DZlogoLoadingView loadingView;
    private TextView refreshCarTypeView;

    // 错误描述
    private TextView errorDescView;

    // 视图高度变化回调
    private ViewHeightChangeListener heightChangeListener;
    // 呼叫按钮点击监听
    private View.OnClickListener commitListener;

    // 选择车型
    private HashSet<TailoredCarTypeEnum> tailoredCarTypes = new HashSet<>();

    /**
     * The gb entry from the last successful price response; it is null while loading has failed or
     * when no entry matched. The coupon list and getPriceDataBean read it.
     */
    private PriceDataBean priceDataBean;
    /**
     * Shared booking state assigned by setData; the pickers and the payer toggle mutate it in
     * place, so the host sees those changes too.
     */
    private CallCarCommonBean callCarCommonBean;
    /**
     * Fixed at setData; it decides which rows are shown and which order types the pickers assign.
     */
    private SERVICE_CAR_TYPE serviceCarType;
    /**
     * A copy of the bean's order type that the pickers update; the time-row click and
     * openCouponList read this field, not the bean.
     */
    private OrderTypeEnum orderType;
    /**
     * One body reused for every request; requestPrice overwrites all the fields it sets before
     * each call.
     */
    private GetPriceRequestBody priceRequestBody = new GetPriceRequestBody();
    private EstimatePriceApi priceRequester = new EstimatePriceApi();
    /**
     * Lead time in hours from the cached country config; 0 means none was loaded, and pickerStart
     * then falls back to 2100 seconds.
     */
    private int beforeHour;

    public CallCarGBView(Context context) {
        this(context, null);
    }

    public CallCarGBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every path inflates the layout and reads
     * beforeHour.
     */
    public CallCarGBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the layout's children become children of this
        // FrameLayout and the findViewById calls in bindViews can find them.
        inflater.inflate(R.layout.view_callcar_gb, this, true);
        bindViews();
        GetCountryCarDataBean getCountryCarDataBean = ConfigCache.getInstance().getGetCountryCarDataBean();
        // A missing config or a missing data object both leave beforeHour at 0.
        if (getCountryCarDataBean != null && getCountryCarDataBean.getData() != null) {
            beforeHour = getCountryCarDataBean.getData().getBeforeHour();
        } else {
            beforeHour = 0;
        }
    }

    /**
     * Every field looked up here must exist in view_callcar_gb, because the listener calls below
     * dereference them right away.
     */
    private void bindViews(){
        //机场
        airLayout = findViewById(R.id.rl_air);
        airTextLayout = findViewById(R.id.ll_air_text);
        goPickupText = findViewById(R.id.tv_air_goPickup);
        planTimeText = findViewById(R.id.tv_air_planTime);
        //用车时间
        timeLayout = findViewById(R.id.view_rl_time);
        timeText = findViewById(R.id.view_tv_time);

        //用车人
        passengerLayout = findViewById(R.id.rl_passenger);
        passengerText = findViewById(R.id.tv_passenger);
        //乘客列表
        passengerDetailLayout = findViewById(R.id.ll_passenger_detail);
        //乘车人
        checkPassengerLayout = findViewById(R.id.rl_check_passenger);
        passengerDetailText = findViewById(R.id.tv_passenger_detail);
        //付费人
        checkPayerLayout = findViewById(R.id.rl_check_payer);
        payerDetailText = findViewById(R.id.tv_payer_detail);

        //选择的车的布局
        carTypeLayout = findViewById(R.id.rl_carType);
        //国宾车的布局
        benzLayout =  findViewById(R.id.ll_benz);
        //国宾车的金额
        benzPriceText =  findViewById(R.id.tv_benz_price);
        //国宾车的优惠券
        benzTicketText =   findViewById(R.id.tv_benz_ticket);
        //呼叫按钮
        callCarButton =  findViewById(R.id.btnCallCar);

        //用于显示汽车标识和文字的加载布局
        loadingView =   findViewById(R.id.view_logo_loading);
        //刷新车型
        refreshCarTypeView =   findViewById(R.id.tv_refresh_cartype);
        //通用的错误信息的id
        errorDescView =   findViewById(R.id.tvErrorDesc);

        //点击用车时间的选择时间的控件
        timeLayout.setOnClickListener(this);
        //点击选车
        carTypeLayout.setOnClickListener(this);
        //选择乘坐人
        checkPassengerLayout.setOnClickListener(this);
        //选择支付方式的
        checkPayerLayout.setOnClickListener(this);
        //呼叫车辆
        callCarButton.setOnClickListener(this);
        //国宾车的价格和优惠券
        benzPriceText.setOnClickListener(this);
        benzTicketText.setOnClickListener(this);
        //选择乘客
        passengerLayout.setOnClickListener(this);
        //选择乘坐人
        checkPassengerLayout.setOnClickListener(this);
        //选择的机场的布局
        airLayout.setOnClickListener(this);
    }

    /**
     * Returns without storing anything when the bean or its start address is null, which leaves
     * later clicks with a null bean. The end address is not checked here, yet requestPrice reads
     * it.
     */
    public void setData(CallCarCommonBean bean) {
        if (bean == null || bean.getStartAddr() == null) {
            return;
        }
        this.callCarCommonBean = bean;
        this.serviceCarType = bean.getServiceCarType();
        this.orderType = callCarCommonBean.getOrderType();
        // An airport pickup starts with no chosen time, so setAirInfo and the price request fall
        // back to their no-date behaviour.
        if (SERVICE_CAR_TYPE.AirServicePICK_UP == bean.getServiceCarType()) {
            this.callCarCommonBean.setBookDate(null);
        }
        // The set is a HashSet, so calling setData again does not add gb twice; coupon visibility
        // and getPriceDataBean test membership in it.
        tailoredCarTypes.add(TailoredCarTypeEnum.gb);
        //用车时间
        if (this.callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.Now ||
                serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            // Immediate orders and airport pickups hide the time row; a pickup's time is chosen
            // through the airport row instead.
            setEnableTimeLayout(false);
        } else {
            setEnableTimeLayout(true);
            if (this.callCarCommonBean.getBookDate() != null) {
                // For a reservation with no preset date, null gives the grey placeholder text.
                setUseCarTimeText(this.callCarCommonBean.getBookDate());
            } else {
                setUseCarTimeText(null);
            }
        }
        if (this.callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP
                && this.callCarCommonBean.getFlight() != null) {
            // The airport row appears only for a pickup that has flight data; enabling it fills
            // its texts from the book date.
            setEnableAirLayout(true);
        } else {
            setEnableAirLayout(false);
        }
        //请求价格
        requestPrice();

        // Posted 100 ms later on a Handler bound to the current thread's looper, so the listener
        // runs after setData returns and the visibility changes above are queued.
        new Handler().postDelayed(() -> CallCarGBView.this.notifyHeightChanged(), 100);
    }


    private void notifyHeightChanged() {
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged();
        }
    }

    /**
     *更新呼叫车按钮的文字
     */
    private void updateOrderButtonText() {
        // The button text switches between the reservation wording and the call-now wording, based
        // on the bean's order type.
        if (OrderTypeEnum.isAppointment(callCarCommonBean.getOrderType().type)) {
            this.callCarButton.setText("预约国宾车");
        } else {
            this.callCarButton.setText("呼叫国宾车");
        }
    }

    /**
     * 设置是否显示接机信息
     *
     * @param enable
     */
    private void setEnableAirLayout(boolean enable) {
        // Hidden with GONE, so the row takes no space when there is no pickup flight.
        this.airLayout.setVisibility(enable ? VISIBLE : GONE);

        if (enable == true) {
            setAirInfo(callCarCommonBean.getBookDate());
        }
    }

    /**
     * 机场的显示
     */
    private void setAirInfo(Date date) {
        // Leaves both texts unchanged when there is no flight or no arrival date.
        if (callCarCommonBean.getFlight() == null || TextUtils.isEmpty(callCarCommonBean.getFlight().getFlightArriveDate())) {
            return;
        }
        if (date == null) {
            // With no date, only AirportTransportationNow gets the depart-now wording; other order
            // types get the prompt to book a pickup time.
            goPickupText.setText(callCarCommonBean.getOrderType() == OrderTypeEnum.AirportTransportationNow ? "立即出发" : "预约时间来接机");
        } else {
            // The relative day is wrapped in a font tag, so Html.fromHtml colors only the date
            // part.
            goPickupText.setText(Html.fromHtml("<font color=#029BC8>" + DateUtils.formatRelativeDay(date) + "</font>来接机"));
        }
        // The flight's arrival string is parsed with the default pattern and then shown as a
        // relative day.
        planTimeText.setText("航班预计" +
                DateUtils.formatRelativeDay(DateUtils.parseDateDefault(callCarCommonBean.getFlight().getFlightArriveDate())) + "到达");
    }


    /**
     * 更新用车时间信息
     *
     * @param date 用车时间
     */
    public void setUseCarTimeText(Date date) {

        // A null date shows a placeholder in grey, which is the depart-now wording only for
        // AirportTransportationNow.
        if (date == null) {
            this.timeText.setText(orderType == OrderTypeEnum.AirportTransportationNow ? "立即出发" : "预约时间");
            this.timeText.setTextColor(ColorUtil.getColor(R.color.color_8F908F));
        } else {
            // Takes the day difference from now to the date. For example, a date tomorrow at 09:30
            // gives 1, which shows the tomorrow label followed by the hour-minute time. Any
            // difference outside -1..1 uses the month-day-time format.
            int dayDiff = DateDiffHelper.daysBetween(new Date(), date);
            switch (dayDiff) {
                case 0:
                    this.timeText.setText("今天" + DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case 1:
                    this.timeText.setText("明天" + DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                case -1:
                    this.timeText.setText("昨天" + DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE));
                    break;
                default:
                    this.timeText.setText(DateUtils.formatDate(date, DateUtils.FORMAT_CN_MONTH_DAY_TIME));
                    break;
            }

            // A chosen time switches the text to the darker color, to set it apart from the
            // placeholder.
            this.timeText.setTextColor(ColorUtil.getColor(R.color.color_454645));
        }
    }

    /**
     * 获取预估费用
     */
    private void requestPrice() {
        // The label is refreshed first, because a picker may have just changed the bean's order
        // type.
        CallCarGBView.this.updateOrderButtonText();
        // A local copy that shadows the field; it maps the bean's order type to the request code,
        // so AirportTransportationAppointment gives 3. Any other order type stays at 0.
        int orderType = 0;
        if (OrderTypeEnum.UseCarWithapp == callCarCommonBean.getOrderType()) {//即刻用车
            orderType = 0;
        } else if (OrderTypeEnum.UseCarWithappAppointment == callCarCommonBean.getOrderType()) {//普通预约用车
            orderType = 1;
        } else if (OrderTypeEnum.AirportTransportationAppointment == callCarCommonBean.getOrderType()) {//接送机预约用车
            orderType = 3;
        } else if (OrderTypeEnum.AirportTransportationNow == callCarCommonBean.getOrderType()) {//接送机即刻用车
            orderType = 2;
        }
        priceRequestBody.setPhone(AccountManager.getInstance().getPhone());

        priceRequestBody.setUsage(1);
        priceRequestBody.setCityId(ConfigCache.getInstance().getUse_cityId());
        priceRequestBody.setType(0);

        // With no book date, the request uses the current time.
        priceRequestBody.setDate(DateUtils.formatDefault(callCarCommonBean.getBookDate() == null ? new Date() : callCarCommonBean.getBookDate()));

        // 订单类型：0即刻用车 1预约用车 2接送机即刻用车 3接送机预约用车
        priceRequestBody.setOrderType(orderType);
        GetPriceRequestBody.StartAddrBean startAddrBean = new GetPriceRequestBody.StartAddrBean();
        startAddrBean.setLat(callCarCommonBean.getStartAddr().getAddrLatDouble());
        startAddrBean.setLon(callCarCommonBean.getStartAddr().getAddrLotDouble());
        GetPriceRequestBody.EndAddrBean endAddrBean = new GetPriceRequestBody.EndAddrBean();
        // getEndAddr must not be null here, since setData checks only the start address.
        endAddrBean.setLat(callCarCommonBean.getEndAddr().getAddrLatDouble());
        endAddrBean.setLon(callCarCommonBean.getEndAddr().getAddrLotDouble());
        priceRequestBody.setStartAddr(startAddrBean);
        priceRequestBody.setEndAddr(endAddrBean);
        // Shows the loading state before the call, so repeated requests reset the view each time.
        updatePriceState(-1, null);
        priceRequester.getPriceList(priceRequestBody, new BaseStateSubscriber<DZBaseResponse<List<PriceDataBean>>>() {
            @Override
            protected void showError(ApiException ex) {
                // Passes only error code 1002 to the default error handling; other codes are not
                // shown by this subscriber, but dispatchError below still runs.
                if (1002 == ex.code) {//只处理1002的情况
                    super.showError(ex);
                }
            }

            @Override
            public void onSuccess(DZBaseResponse<List<PriceDataBean>> response) {
                List<PriceDataBean> priceDataBeans = response.getData();
                // A null or empty list counts as a failure and shows the refresh state.
                if (priceDataBeans != null && priceDataBeans.size() != 0) {
                    // 获取当前车型的预估价格及描述
                    CallCarGBView.this.priceDataBean = null;
                    // There is no break, so when several entries match, the last gb entry wins.
                    for (PriceDataBean data : priceDataBeans) {
                        if (TailoredCarTypeEnum.gb.weight == data.getCarType().intValue()) {
                            CallCarGBView.this.priceDataBean = data;
                        }
                    }
                    // A response without a gb entry is handled like a failure.
                    if (CallCarGBView.this.priceDataBean == null) {
                        updatePriceState(1, null);
                        return;
                    }
                    updatePriceState(0, CallCarGBView.this.priceDataBean);
                } else {
                    CallCarGBView.this.priceDataBean = null;
                    updatePriceState(1, null);
                }
            }

            @Override
            public void dispatchError(ApiException throwable) {
                // The default dispatch runs first, then the stale price is cleared so the coupon
                // click and getPriceDataBean return nothing.
                super.dispatchError(throwable);
                priceDataBean = null;
                updatePriceState(1, null);
            }
        });
    }

    /**
     * True only while the last state was 1; a click on the car type row retries the request only
     * then.
     */
    boolean priceFailed = false;

    /**
     * @param state 0- 显示价格等信息
     *              1- 显示刷新文案
     *              -1 显示加载状态
     * @param priceDataBean 车费
     */
    private void updatePriceState(int state, PriceDataBean priceDataBean) {

        // Every call resets the flag, so a later loading or success state clears a failure.
        priceFailed = (state == 1);

        if (state == -1) {
            // INVISIBLE rather than GONE keeps the price row's space while loading, so the height
            // changes less.
            benzLayout.setVisibility(View.INVISIBLE);
            refreshCarTypeView.setVisibility(GONE);
            errorDescView.setVisibility(GONE);

            loadingView.setVisibility(VISIBLE);
            loadingView.show();
        } else if (state == 0) {

            // This state leaves errorDescView alone; bindPriceView sets its visibility and the
            // button's enabled state.
            loadingView.hide();

            refreshCarTypeView.setVisibility(GONE);
            benzLayout.setVisibility(VISIBLE);

            bindPriceView(TailoredCarTypeEnum.gb, priceDataBean, benzPriceText,
                    benzTicketText);

        } else if (state == 1) {

            // Failure hides the price and the error text and shows the refresh prompt; the call
            // button keeps whatever state it had.
            refreshCarTypeView.setVisibility(VISIBLE);
            loadingView.hide();

            benzLayout.setVisibility(View.INVISIBLE);
            errorDescView.setVisibility(GONE);
        }

        // Every state change reports a height change 100 ms later.
        new Handler().postDelayed(() -> CallCarGBView.this.notifyHeightChangedLater(), 100);
    }

    private void notifyHeightChangedLater() {
        if (heightChangeListener != null) {
            heightChangeListener.onHeightChanged();
        }
    }

    /**
     * 绑定价格信息视图到指定的车型上
     *
     * @param priceView 价格视图
     * @param couponView 优惠券
     */
    private void bindPriceView(TailoredCarTypeEnum carType, PriceDataBean bean,
                               TextView priceView, TextView couponView) {
        // With any null argument the method returns early, and the texts and the button keep their
        // earlier state.
        if (bean == null || priceView == null || couponView == null) {
            return;
        }
        priceView.setVisibility(View.VISIBLE);
        // The total price is passed through the common_money_estimate format, and highlightWords
        // then enlarges the text 1.5 times in the given color.
        priceView.setText(String.format(getResources().
                getString(R.string.common_money_estimate), bean.getTotalPrice() + ""));
        HighlightUtils.highlightWords(priceView, priceView.getText().toString(),
                1.5f, ColorUtil.getColor(R.color.color_343434));

        if (hasCoupon(bean)) {
            try {
                couponView.setText(Html.fromHtml("券可抵<font color=#FF710D>" + bean.getCouponsMoney()
                        + "元</font>"));
                // When carType is not in tailoredCarTypes, the coupon view keeps its earlier
                // visibility.
                if (tailoredCarTypes.contains(carType)) {
                    couponView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while building the coupon text hides the coupon instead of failing
                // the bind.
                couponView.setVisibility(View.INVISIBLE);
            }
        } else {
            couponView.setVisibility(View.INVISIBLE);
        }
        // A disable message is shown only when the entry is unavailable and has at least one
        // message; the first one is used, and the button is disabled. An unavailable entry with no
        // messages leaves the button enabled.
        if (!bean.isAvailable()
                && bean.getDisableMessages() != null && bean.getDisableMessages().size() > 0) {
            errorDescView.setVisibility(VISIBLE);
            errorDescView.setText(bean.getDisableMessages().get(0));
            callCarButton.setEnabled(false);
            callCarButton.setTextColor(Color.parseColor("#45ffffff"));
        } else {
            errorDescView.setVisibility(GONE);
            callCarButton.setEnabled(true);
            callCarButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    //是否有优惠券
    private boolean hasCoupon(PriceDataBean bean) {

        // getQuantity and getCouponsMoney must not be null. compareTo ignores scale, so 0.00
        // counts as zero: quantity 2 with couponsMoney 0.00 returns false.
        if (bean == null) {
            return false;
        }
        //张数不为0
        if (bean.getQuantity().intValue() == 0) {
            return false;
        }
        //优惠的钱数不为零
        if (BigDecimal.ZERO.compareTo(bean.getCouponsMoney()) == 0) {
            return false;
        }
        // When someone else rides, the coupon counts only if payMethod is true. When the rider is
        // the account holder, it counts whatever payMethod is.
        return !isOtherPassenger() || callCarCommonBean.isPayMethod();
    }

    //是否是其他人
    public boolean isOtherPassenger() {
        // Counts as another passenger only when a ride man with a non-empty phone exists and isMe
        // is false for the logged-in phone.
        if (callCarCommonBean.getRideMan() != null
                && !TextUtils.isEmpty(callCarCommonBean.getRideMan().getPhone())
                && !callCarCommonBean.getRideMan().isMe(AccountManager.getInstance().getPhone())) {
            return true;
        }
        return false;
    }


    /**
     * 监听各个选项的选中 和 刷新
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_carType://车型选择
                if (priceFailed) {//价格失败再次请求
                    requestPrice();
                }
                break;
            case R.id.view_rl_time://用车时间的点击
                // The time click is ignored for UseCarWithapp orders, and it never opens the
                // picker for airport pickups.
                if (orderType == OrderTypeEnum.UseCarWithapp) {
                    return;
                }
                if (serviceCarType != SERVICE_CAR_TYPE.AirServicePICK_UP) {
                    showTimePicker();
                }
                break;
            case R.id.rl_check_passenger://乘车人
            case R.id.rl_passenger://用车人的乘客
                // Both passenger rows open the same screen and pass the current ride man as
                // beforeContact. The context must be an Activity, and the result goes to that
                // activity with request code 4128.
                Intent intent = new Intent();
                intent.setClass(getContext(), SelectPassengerNewActivity.class);
                if (callCarCommonBean.getRideMan() != null) {
                    intent.putExtra("beforeContact", callCarCommonBean.getRideMan());
                }
                ((Activity) getContext()).startActivityForResult(intent, 4128);
                ((Activity) getContext()).overridePendingTransition(R.anim.activity_up_open, 0);
                break;
            case R.id.rl_check_payer: // 支付方式
                // 切换付费方式

                if (callCarCommonBean.isPayMethod()) {
                    callCarCommonBean.setPayMethod(false);
                } else {
                    callCarCommonBean.setPayMethod(true);
                }
                updatePayerIcon();
                break;
            case R.id.tv_benz_price: // 奔驰车
            case R.id.tv_benz_ticket: // 奔驰车的优惠券
                // Does nothing when no gb price is loaded, because openCouponList returns on null.
                openCouponList(priceDataBean);
                break;
            case R.id.btnCallCar: // 呼叫国宾车
                // The view only forwards the click; placing the order is up to the host listener.
                if (commitListener != null) {
                    commitListener.onClick(v);
                }
                break;
            case R.id.rl_air: //点击机场选择时间
                // Airport time picking applies only to pickup services.
                if (SERVICE_CAR_TYPE.AirServicePICK_UP !=
                        callCarCommonBean.getServiceCarType()) {
                    return;
                }
                showAirTimePicker();
                break;
            case R.id.rl_air_plate:
                break;
        }
    }

    //更新付费人选中图标
    private void updatePayerIcon() {
        if (callCarCommonBean.isPayMethod()) {
            // The icons are static drawables owned by CallCarActivity.
            payerDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, CallCarActivity.selectedSpeedIcon, null);
        } else {
            payerDetailText.setCompoundDrawablesWithIntrinsicBounds(null, null, CallCarActivity.unselectedSpeedIcon, null);
        }
    }

    // Starts beforeHour hours from now; a beforeHour of 0 (no config loaded) falls back to 2100 s.
    private Date pickerStart() {
        // For example, beforeHour 3 gives a start 10800 seconds from now.
        return DateDiffHelper.addSeconds(new Date(), beforeHour == 0 ? 2100 : beforeHour * 3600);
    }

    //点击用车时间的显示及页面的刷新
    private void showTimePicker() {
        // The DHM_DIALOG type must return a TimePickerDialog, or this cast throws.
        TimePickerDialog timePicker = (TimePickerDialog) TimePickerFactory.create(getContext(),
                TimePickerFactory.Type.DHM_DIALOG);
        // The picker window starts at pickerStart() and spans 7 days.
        PickerOptions options = new PickerOptions.OptionsBuilder(pickerStart())
                .setEndDays(7)
                .setShowSpecifiedDescribe(true)
                .build();
        // Only a drop-off offers a depart-now option; other services pass an empty description.
        String nowDescribe = "";
        if (serviceCarType == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
            nowDescribe = "立即出发";
        }
        timePicker.setOptions(options, nowDescribe)
                .setOnTimeSelectListener(o -> {
                    onTimePicked(timePicker, o);
                });
        timePicker.show(R.style.BottomToTopAnim);
    }


    private void onTimePicked(TimePickerDialog timePickerDialog, Object o) {
        // A Date result makes a reservation; any other result means depart now and clears the book
        // date. The airport services and the other services map to their own order types.
        if (o instanceof Date) {
            callCarCommonBean.setBookDate((Date) o);
            if (serviceCarType == SERVICE_CAR_TYPE.AirServiceDROP_OFF ||
                    serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationAppointment);
                orderType = OrderTypeEnum.AirportTransportationAppointment;

            } else {
                callCarCommonBean.setOrderType(OrderTypeEnum.UseCarWithappAppointment);
                orderType = OrderTypeEnum.UseCarWithappAppointment;
            }
        } else {
            callCarCommonBean.setBookDate((Date) null);
            if (serviceCarType == SERVICE_CAR_TYPE.AirServiceDROP_OFF ||
                    serviceCarType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
                callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationNow);
                orderType = OrderTypeEnum.AirportTransportationNow;
            } else {
                callCarCommonBean.setOrderType(OrderTypeEnum.UseCarWithapp);
                orderType = OrderTypeEnum.UseCarWithapp;
            }
        }
        // The price is requested after the bean is updated, so the request uses the new date and
        // order type, and the time text follows.
        requestPrice();
        setUseCarTimeText(callCarCommonBean.getBookDate());
        timePickerDialog.dismiss();
    }

    //点击机场的对应显示时间的刷新
    private void showAirTimePicker() {
        PickerDialog pickerDialog = (PickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        FlightBean bean = callCarCommonBean.getFlight();
        // The picker offers depart-now only when there is no flight, no arrival date, or the
        // flight has already arrived; otherwise it offers dates only. Both windows span 8 days
        // from pickerStart.
        if (bean == null || TextUtils.isEmpty(callCarCommonBean.getFlight().getFlightArriveDate())
                || callCarCommonBean.getFlight().isArrive()) {
            PickerOptions options = new PickerOptions.OptionsBuilder(
                    pickerStart()).
                    setEndDays(8)
                    .setShowSpecifiedDescribe(true)
                    .build();
            pickerDialog.setOptions(options, "立即出发");
        } else {
            pickerDialog.setOptions(new PickerOptions.OptionsBuilder(pickerStart())
                    .setEndDays(8)
                    .setShowSpecifiedDescribe(true)
                    .build());
        }
        pickerDialog.setOnTimeSelectListener(o -> {
            onAirTimePicked(pickerDialog, o);
        }).show(R.style.BottomToTopAnim);
    }

    //选择时间的回调
    private void onAirTimePicked(PickerDialog pickerDialog, Object o) {
        // A null result only shows a toast and returns, so the dialog stays open and nothing
        // changes.
        if (o == null) {
            ToastUtils.showShortToast("选择时间有误");
            return;
        }
        if (o instanceof Date) {
            // The bean is set to an appointment while the field is set to
            // AirportTransportationNow.
            callCarCommonBean.setBookDate((Date) o);
            callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationAppointment);
            orderType = OrderTypeEnum.AirportTransportationNow;
        } else {
            callCarCommonBean.setBookDate((Date) null);
            callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationNow);
            orderType = OrderTypeEnum.AirportTransportationNow;
        }
        // Prices are re-requested before the airport texts are redrawn from the new book date.
        requestPrice();
        setAirInfo(callCarCommonBean.getBookDate());
        pickerDialog.dismiss();
    }

    //打开优惠券
    private void openCouponList(PriceDataBean bean) {
        // The coupon list needs a loaded price, so a null bean does nothing.
        if (bean == null) {
            return;
        }
        String time = DateUtils.formatDefault(callCarCommonBean.getBookDate() == null ?
                new Date() : callCarCommonBean.getBookDate());
        GetPriceCouponsListRequesBody body = new GetPriceCouponsListRequesBody();
        body.setDate(time);
        String totalPrice = String.valueOf(bean.getTotalPrice());
        // An empty price string falls back to a total of 0.
        body.setTotalPrice(new BigDecimal(TextUtils.isEmpty(totalPrice) ? "0" : totalPrice));
        body.setUseBusinessType(1);
        body.setUseCarType(getCarType());
        body.setUseRealFlag(bean.getOrderType());
        // Sends 1 for airport order types and 2 for all others, based on the orderType field,
        // which must not be null.
        body.setUseTransferPlane(OrderTypeEnum.isAirport(orderType.type) ? 1 : 2);
        // The context must be a CallCarActivity; this passes the stored priceDataBean and whether
        // a coupon currently applies.
        AppNavigator.openEstimatedPrice(((CallCarActivity) getContext()), priceDataBean, body,
                4, hasCoupon(bean));
    }

    public String getCarType() {
        // Returns "4" in both branches.
        int carType = 4;

        if (tailoredCarTypes.contains(TailoredCarTypeEnum.gb)) {

            carType = 4;
        }
        return carType + "";
    }

    public CallCarCommonBean getmCallCarCommonBean() {
        // Clears the shared bean's book date before returning it, so the caller and this view both
        // see it with no booked time.
        callCarCommonBean.setBookDate((Date) null);
        return callCarCommonBean;
    }

    public CallCarCommonBean getmCallCarGBBean() {
        // Returns the result of parseCallCarCommonBean on the current bean, leaving the book date
        // as it is.
        CallCarCommonBean parseCommonBean = CallCarCommonBean.parseCallCarCommonBean(callCarCommonBean);
        return parseCommonBean;
    }

    public PriceDataBean getPriceDataBean() {
        // Returns the gb price only while gb is in the selected types; setData adds it.
        if (tailoredCarTypes.contains(TailoredCarTypeEnum.gb)) {
            return priceDataBean;
        }
        return null;
    }

    // 是否显示预约时间布局
    private void setEnableTimeLayout(boolean enable) {
        // GONE removes the row from layout, so the reported height shrinks when no time choice is
        // offered.
        timeLayout.setVisibility(enable ? VISIBLE : GONE);

    }

    /**
     * Used by notifyHeightChanged and notifyHeightChangedLater; when it is null, height changes
     * are not reported.
     */
    public void setViewHightChangeListen(ViewHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    /**
     * Receives the call-button click; when it is null, the click does nothing.
     */
    public void setCallCarCommitListen(View.OnClickListener listener) {
        this.commitListener = listener;
    }

    /**
     * Implemented by the host to resize or re-layout around this view when rows or the price state
     * change.
     */
    public static interface ViewHeightChangeListener {
        void onHeightChanged();
    }
}
