/*
 * Drives a taxi-ordering panel: flight and time rows, passenger and payer rows, three car-type
 * tiles with price and coupon text, and a commit button. setData stores the shared
 * CallCarCommonBean, selects comfort, shows or hides the time and flight rows by service type, and
 * calls requestPrice. requestPrice builds the price request from the bean and puts the panel into
 * loading state; the reply goes through updatePriceState into bindPrices and bindPriceItem.
 * onClick changes the selected car type, opens time pickers, or opens price detail; each picker
 * callback writes the book date and order type back into the bean and requests prices again.
 * setData must run before any click or picker, since nearly every handler reads the bean.
 */
package com.torretro.brarolin.module.callcar.ui.weight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.torretro.brarolin.api.EstimatePriceApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.callcar.ui.activity.CallCarActivity;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.widget.picker.BasePicker;
import brarolin.dz.base.ui.widget.picker.PickerDialog;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.HighlightUtils;
import brarolin.dz.business.common.OrderTypeEnum;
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
 * 约车定制部分视图
 */
public class CallCarTailoredView extends FrameLayout implements View.OnClickListener {
    /**
     * Shared order state, assigned only by setData and null until then; the time pickers and the
     * payer toggle change it in place.
     */
    private CallCarCommonBean callCarCommonBean;
    /**
     * Holds at most one entry: every writer clears it before adding. getCarType and
     * getPriceDataBean test comfort, then commerce, then gb.
     */
    private HashSet<TailoredCarTypeEnum> selectedCarTypes = new HashSet<>();


    /**
     * The comfort and commerce sets are cancelled and rebuilt on every updateCarTypeSelection, so
     * an earlier run stops driving the tiles.
     */
    private AnimatorSet comfortAnimSet = new AnimatorSet();
    private AnimatorSet commerceAnimSet = new AnimatorSet();
    private AnimatorSet otherAnimSet = new AnimatorSet();
    /**
     * True only after updatePriceState(1); a tap on rl_carType retries the request only while it
     * is set.
     */
    boolean priceLoadFailed = false;

    private RelativeLayout rlAir;
    private LinearLayout llAirText;
    private TextView tvAirGoPickup;
    private TextView tvAirPlanTime;
    private RelativeLayout rlTime;
    private TextView tvTime;

    private RelativeLayout rlPassenger;
    private LinearLayout llPassengerDetail;
    private RelativeLayout rlCheckPassenger;
    private RelativeLayout rlCheckPayer;

    private RelativeLayout rlCarType;
    private LinearLayout llCarType;
    private LinearLayout llComfort;
    private TextView tvComfortPrice;
    private TextView tvComfortTicket;
    private LinearLayout llCommerce;
    private TextView tvCommercePrice;
    private TextView tvCommerceTicket;
    private LinearLayout llGb;
    private TextView tvGbPrice;
    private TextView tvGbTicket;
    private RelativeLayout rlCallCarCommit;
    private TextView tvCallCarCommit;
    private DZlogoLoadingView logoLoadingView;
    private TextView tvRefreshCarType;
    private TextView tvPassenger;

    private TextView tvPassengerDetail;
    private TextView tvPayerDetail;

    /**
     * All three listeners are optional; each use is null-checked.
     */
    private ViewHeightChangeListener viewHeightChangeListener;
    private OnClickListener callCarCommitListener;
    private SelectGbCarListener selectGbCarListener;


    //----------  请求参数

    private GetPriceRequestBody priceRequestBody = new GetPriceRequestBody();
    /**
     * Every call goes through this one instance. The request body above is also a single shared
     * field, overwritten by each requestPrice.
     */
    private EstimatePriceApi estimatePriceApi = new EstimatePriceApi();
    /**
     * Last non-empty price list, or null after an empty or failed reply.
     */
    private List<PriceDataBean> priceList;
    /**
     * The three per-type prices stay null until the first successful bindPrices. Each bind then
     * replaces them with empty beans before matching, so a type missing from the reply gets an
     * empty bean, not the old price.
     */
    private PriceDataBean comfortPrice;
    private PriceDataBean commercePrice;
    private PriceDataBean gbPrice;


    /**
     * Constructors chain down to the three-argument one, which is the only one that runs init.
     */
    public CallCarTailoredView(Context context) {
        this(context, null);
    }

    public CallCarTailoredView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallCarTailoredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view;
     * findViews depends on that to find them by id.
     */
    protected void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_callcar_tailored, this, true);

        findViews();
    }

    /**
     * Binds the child views and registers this as the click listener for rows, tiles, price texts
     * and coupon texts; onClick dispatches all of them by id.
     */
    private void findViews() {
        rlAir = findViewById(R.id.rl_air); // 航班
        llAirText = findViewById(R.id.ll_air_text);
        tvAirGoPickup = findViewById(R.id.tv_air_goPickup); // 来接机时间
        tvAirPlanTime = findViewById(R.id.tv_air_planTime); // 航班预计时间

        rlTime = findViewById(R.id.view_rl_time); // 时间
        tvTime = findViewById(R.id.view_tv_time);

        rlPassenger = findViewById(R.id.rl_passenger); // 乘客
        llPassengerDetail = findViewById(R.id.ll_passenger_detail);
        rlCheckPassenger = findViewById(R.id.rl_check_passenger);
        rlCheckPayer = findViewById(R.id.rl_check_payer);


        rlCarType = findViewById(R.id.rl_carType); // 车型 父布局
        llCarType = findViewById(R.id.ll_carType);
        llComfort = findViewById(R.id.ll_comfort); // 舒适型 布局
        tvComfortPrice = findViewById(R.id.tv_comfort_price); // 舒适型 价格
        tvComfortTicket = findViewById(R.id.tv_comfort_ticket); // 舒适型 券抵扣金额
        llCommerce = findViewById(R.id.ll_commerce); // 商务型 布局
        tvCommercePrice = findViewById(R.id.tv_commerce_price); // 商务型 价格
        tvCommerceTicket = findViewById(R.id.tv_commerce_ticket); // 商务型 券抵扣金额
        llGb = findViewById(R.id.ll_gb); // 国宾型 布局
        tvGbPrice = findViewById(R.id.tv_gb_price); // 国宾型 价格
        tvGbTicket = findViewById(R.id.tv_gb_ticket); // 国宾型 券抵扣金额

        rlCallCarCommit = findViewById(R.id.rl_callcar_commit); // 下单
        tvCallCarCommit = findViewById(R.id.tv_callcar_commit);
        logoLoadingView = findViewById(R.id.view_logo_loading);
        tvRefreshCarType = findViewById(R.id.tv_refresh_cartype);
        tvPassengerDetail = findViewById(R.id.tv_passenger_detail);
        tvPayerDetail = findViewById(R.id.tv_payer_detail); // 选择支付人
        tvPassenger = findViewById(R.id.tv_passenger);

        rlAir.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        rlPassenger.setOnClickListener(this);
        llComfort.setOnClickListener(this);
        llCommerce.setOnClickListener(this);
        llGb.setOnClickListener(this);
        rlCheckPassenger.setOnClickListener(this);
        rlCheckPayer.setOnClickListener(this);
        rlCallCarCommit.setOnClickListener(this);

        tvComfortPrice.setOnClickListener(this);
        tvCommercePrice.setOnClickListener(this);
        tvGbPrice.setOnClickListener(this);
        tvComfortTicket.setOnClickListener(this);
        tvCommerceTicket.setOnClickListener(this);
        tvGbTicket.setOnClickListener(this);
        rlCarType.setOnClickListener(this);
    }

    /**
     * Returns with no change if the bean or its start address is null, because requestPrice reads
     * the start address. Each accepted call resets the selection to comfort only.
     */
    public void setData(CallCarCommonBean bean) {
        if (bean == null || bean.getStartAddr() == null) {
            return;
        }
        callCarCommonBean = bean;
        selectedCarTypes.clear();
        selectedCarTypes.add(TailoredCarTypeEnum.comfort);


        OrderTypeEnum orderType = OrderTypeEnum.UseCarWithapp;
        orderType = callCarCommonBean.getOrderType();
        // The first time this runs, the per-type prices are still null, so isCouponApplicable
        // returns false and every coupon text stays hidden.
        updateCarTypeSelection(); // 更新车型

        // Immediate and airport pick-up orders hide the time row. A pick-up time is chosen through
        // the flight row instead.
        if (callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.Now || callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            setEnableRl_time(false);
        } else {
            setEnableRl_time(true); // 显示时间
            if (bean.getBookDate() != null) {
                setUseCarTimeText(callCarCommonBean.getBookDate()); // 填充时间
            } else {
                setUseCarTimeText(null); // 立即/预约
            }
        }

        // The flight row appears only for pick-up orders that carry flight data; setEnableAir
        // fills its text only when it is shown.
        if (callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP && bean.getFlight() != null) {// 有航班信息的接机订单
            setEnableAir(true); // 显示机场
        } else {
            setEnableAir(false); // 隐藏机场
        }

        // The height callback is posted with a 100 ms delay, so the listener runs after the
        // visibility changes above rather than during them.
        requestPrice(); // 请求价格
        // 通知主页改变 约车高度
        new Handler().postDelayed(() -> notifyHeightChangedAfterData(), 100);
    }


    /**
     * Does nothing when no height listener is set.
     */
    private void notifyHeightChangedAfterData() {
        if (viewHeightChangeListener != null) {
            viewHeightChangeListener.onHeightChanged();
        }
    }

    private void setEnableRl_time(boolean isEnable) {
        rlTime.setVisibility(isEnable ? VISIBLE : GONE);
    }

    /**
     * Fills the flight text only when the row is shown, using the bean's current book date.
     */
    private void setEnableAir(boolean isEnable) {
        rlAir.setVisibility(isEnable ? VISIBLE : GONE);
        if (isEnable) {
            setAirInfo(callCarCommonBean.getBookDate());
        }
    }

    /**
     * Returns with no change when there is no flight or its arrival date string is empty. With no
     * book date, the pick-up line shows one of two fixed texts chosen by order type; with a date,
     * it shows the relative day.
     */
    private void setAirInfo(Date bookData) {
        if (callCarCommonBean.getFlight() == null || TextUtils.isEmpty(callCarCommonBean.getFlight().getFlightArriveDate())) {
            return;
        }
        if (bookData == null) {
            tvAirGoPickup.setText(callCarCommonBean.getOrderType() == OrderTypeEnum.AirportTransportationNow ? "立即出发" : "预约时间来接机");
        } else {
            // Html.fromHtml colours only the date part of the line.
            tvAirGoPickup.setText(Html.fromHtml("<font color=#029BC8>" + DateUtils.formatRelativeDay(bookData) + "</font>来接机"));
        }
        // The arrival line parses the flight's arrival string with the default date pattern before
        // formatting it.
        tvAirPlanTime.setText("航班预计" + DateUtils.formatRelativeDay(DateUtils.parseDateDefault(callCarCommonBean.getFlight().getFlightArriveDate())) + "到达");
    }


    /**
     * 请求价格
     */
    private void requestPrice() {
        // Maps the order type to the numeric code the request uses. UseCarWithapp gives 0, app
        // appointment 1, airport now 2, and airport appointment 3; any other type also stays 0.
        // For example, AirportTransportationNow gives 2.
        int orderType = 0; // 立即用车
        if (OrderTypeEnum.UseCarWithapp != callCarCommonBean.getOrderType()) {
            if (OrderTypeEnum.UseCarWithappAppointment == callCarCommonBean.getOrderType()) {
                orderType = 1; // 预约用车
            } else if (OrderTypeEnum.AirportTransportationAppointment == callCarCommonBean.getOrderType()) {
                orderType = 3; // 机场预约
            } else if (OrderTypeEnum.AirportTransportationNow == callCarCommonBean.getOrderType()) {
                orderType = 2; // 机场用车
            }
        }

        // 请求约车价格
        priceRequestBody.setPhone(AccountManager.getInstance().getPhone());
        priceRequestBody.setUsage(1);
        // City id comes from ConfigCache, not from the bean's addresses.
        priceRequestBody.setCityId(ConfigCache.getInstance().getUse_cityId());
        priceRequestBody.setType(0);
        // With no book date, the request uses the current time, so "now" orders are quoted at the
        // moment of the request.
        priceRequestBody.setDate(DateUtils.formatDefault(callCarCommonBean.getBookDate() == null ? new Date() : callCarCommonBean.getBookDate())); // 预约时间 | 现在
        priceRequestBody.setOrderType(orderType); // 用车类型 0 即时, 1 预约, 2,即时接机  3 预约接机

        // Start and end coordinates are copied from the bean's two addresses into fresh address
        // beans.
        GetPriceRequestBody.StartAddrBean start = new GetPriceRequestBody.StartAddrBean();
        start.setLat(callCarCommonBean.getStartAddr().getAddrLatDouble());
        start.setLon(callCarCommonBean.getStartAddr().getAddrLotDouble());
        GetPriceRequestBody.EndAddrBean end = new GetPriceRequestBody.EndAddrBean();
        end.setLat(callCarCommonBean.getEndAddr().getAddrLatDouble());
        end.setLon(callCarCommonBean.getEndAddr().getAddrLotDouble());

        priceRequestBody.setStartAddr(start);
        priceRequestBody.setEndAddr(end);

        // Switches to loading state before the call, so the tiles stay hidden until a reply
        // arrives.
        updatePriceState(-1, null);

        estimatePriceApi.getPriceList(priceRequestBody, new BaseStateSubscriber<DZBaseResponse<List<PriceDataBean>>>() {
            // Only error code 1002 reaches the base error handling; the UI change for any failure
            // happens in dispatchError.
            @Override
            protected void showError(ApiException e) {
                if (e.code == 1002) {
                    super.showError(e);
                }
            }

            // A null or empty list is treated like a failure: priceList is cleared and state 1
            // turns on the retry path.
            @Override
            public void onSuccess(DZBaseResponse<List<PriceDataBean>> response) {
                List<PriceDataBean> priceDataBeans = response.getData();
                if (priceDataBeans == null || priceDataBeans.size() == 0) {
                    priceList = null;
                    updatePriceState(1, null);
                    return;
                }
                priceList = priceDataBeans;
                updatePriceState(0, priceList);
            }

            // Runs the base handling first, then clears the list and shows the retry text.
            @Override
            public void dispatchError(ApiException throwable) {
                super.dispatchError(throwable);
                priceList = null;
                updatePriceState(1, null);
            }
        });
    }

    /**
     * State -1 is loading, 0 is success and 1 is failure; any other value only clears
     * priceLoadFailed and posts the height update. Because priceLoadFailed is set on every call,
     * it stays true only until the next state change. INVISIBLE keeps the tile row's layout space
     * while it is hidden.
     */
    private void updatePriceState(int state, List<PriceDataBean> data) {
        priceLoadFailed = state == 1; // 价格加载失败，可点击刷新
        if (state == -1) {
            llCarType.setVisibility(INVISIBLE);
            tvRefreshCarType.setVisibility(GONE);
            logoLoadingView.setVisibility(VISIBLE);
            logoLoadingView.show();
        } else if (state == 0) { // Request price success
            logoLoadingView.hide();
            tvRefreshCarType.setVisibility(GONE);
            llCarType.setVisibility(VISIBLE);
            bindPrices(data); // 绑定价格信息
        } else if (state == 1) {
            tvRefreshCarType.setVisibility(VISIBLE);
            logoLoadingView.hide();
            llCarType.setVisibility(INVISIBLE);
        }

        // 通知主页改变 约车高度
        new Handler().postDelayed(() -> notifyHeightChangedAfterPrice(), 100);
    }

    /**
     * Same guard as the data-path notifier; runs after each price state change.
     */
    private void notifyHeightChangedAfterPrice() {
        if (viewHeightChangeListener != null) {
            viewHeightChangeListener.onHeightChanged();
        }
    }


    /**
     * 绑定 价格、券 信息
     */
    private void bindPrices(List<PriceDataBean> data) {
        // Each reply entry is matched to a tile by comparing its carType with the enum's weight.
        // Entries of other types are ignored, and if two entries share a type, the later one wins.
        if (data == null || data.size() == 0) {
            return;
        }
        comfortPrice = new PriceDataBean();
        commercePrice = new PriceDataBean();
        gbPrice = new PriceDataBean();
        for (PriceDataBean datum : data) {
            if (TailoredCarTypeEnum.comfort.weight == datum.getCarType()) { // 舒适
                comfortPrice = datum;
                bindPriceItem(TailoredCarTypeEnum.comfort, comfortPrice, tvComfortPrice, tvComfortTicket);

            } else if (TailoredCarTypeEnum.commerce.weight == datum.getCarType()) { // 商务
                commercePrice = datum;
                bindPriceItem(TailoredCarTypeEnum.commerce, commercePrice, tvCommercePrice, tvCommerceTicket);
            } else if (TailoredCarTypeEnum.gb.weight == datum.getCarType()) { // 国宾
                gbPrice = datum;
                bindPriceItem(TailoredCarTypeEnum.gb, gbPrice, tvGbPrice, tvGbTicket);
            }
        }
    }


    /**
     * Returns false when there is no rider or the rider's phone is empty. Otherwise it returns
     * true unless isMe matches the rider to the logged-in account's phone.
     */
    public boolean isRideForOther() {
        if (callCarCommonBean.getRideMan() == null || TextUtils.isEmpty(callCarCommonBean.getRideMan().getPhone())) { // 乘车人手机号为空
            return false;
        } else {
            return !callCarCommonBean.getRideMan().isMe(AccountManager.getInstance().getPhone());
        }
    }

    /**
     * 是否显示代金券
     */
    private boolean isCouponApplicable(PriceDataBean bean) {
        if (bean == null) {
            return false;
        }

        // A coupon shows only when quantity and couponsMoney are both nonzero, and either the
        // rider is the account owner or payMethod is true. For example, quantity 2 and
        // couponsMoney 5 for another rider with payMethod false gives false.
        return (bean.getQuantity() != 0 && BigDecimal.ZERO.compareTo(bean.getCouponsMoney()) != 0) && (!isRideForOther() || callCarCommonBean.isPayMethod());
    }

    /**
     * 绑定 车型入口控件
     */
    private void bindPriceItem(TailoredCarTypeEnum carTypeEnum, PriceDataBean priceDataBean, TextView priceDescV, TextView couponAppliedV) {
        // Returns with no change if the bean or either view is null. The price text is the
        // estimate string formatted with totalPrice, then passed to HighlightUtils with a 1.5f
        // factor and a colour.
        if (priceDataBean == null || priceDescV == null || couponAppliedV == null) {
            return;
        }
        priceDescV.setVisibility(VISIBLE);
        priceDescV.setText(String.format(getResources().getString(R.string.common_money_estimate), priceDataBean.getTotalPrice() + ""));
        HighlightUtils.highlightWords(priceDescV, priceDescV.getText().toString(), 1.5f, ColorUtil.getColor(R.color.color_343434));

        // 设置代金券
        if (isCouponApplicable(priceDataBean)) {
            try {
                couponAppliedV.setText(Html.fromHtml("券可抵<font color=#FF710D>" + priceDataBean.getCouponsMoney() + "</font>元"));
                if (selectedCarTypes.contains(carTypeEnum)) {
                    couponAppliedV.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while building the coupon text hides it.
                couponAppliedV.setVisibility(INVISIBLE);
            }
        } else {
            couponAppliedV.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null shows a grey placeholder that depends on the order type, so the bean must already be
     * set. Otherwise the day difference from now picks the label. For example, a time tomorrow at
     * 09:30 gives dayDiff 1, so the text is 明天 followed by the hour-minute format; differences
     * outside -1..1 use the month-day-time format.
     */
    public void setUseCarTimeText(Date scheduleTime) {
        if (scheduleTime == null) { // 字体显示灰色
            tvTime.setText(callCarCommonBean.getOrderType() == OrderTypeEnum.AirportTransportationNow ? "立即出发" : "预约时间");
            tvTime.setTextColor(ColorUtil.getColor(R.color.color_8F908F));
        } else { // 字体显示正常
            int dayDiff = DateDiffHelper.daysBetween(new Date(), scheduleTime);
            if (dayDiff == -1) {
                tvTime.setText("昨天" + DateUtils.formatDate(scheduleTime, DateUtils.FORMAT_HOUR_MINUTE));
            } else if (dayDiff == 0) {
                tvTime.setText("今天" + DateUtils.formatDate(scheduleTime, DateUtils.FORMAT_HOUR_MINUTE));
            } else if (dayDiff == 1) {
                tvTime.setText("明天" + DateUtils.formatDate(scheduleTime, DateUtils.FORMAT_HOUR_MINUTE));
            } else {
                tvTime.setText(DateUtils.formatDate(scheduleTime, DateUtils.FORMAT_CN_MONTH_DAY_TIME));
            }
            tvTime.setTextColor(ColorUtil.getColor(R.color.color_454645));
        }
    }


    /**
     * Hides all three coupon texts first, then builds the animations for the selected type. The
     * selected tile grows from 0.7 to 0.9 scale and fades from 0.45 to 1 alpha, while the other
     * tile is held at 0.7 and 0.45. Each run starts from those values whatever the tiles currently
     * show. It also sets the commit text and shows the selected coupon if applicable. With an
     * empty selection, only the hiding happens.
     */
    private void updateCarTypeSelection() {
        tvComfortTicket.setVisibility(INVISIBLE);
        tvCommerceTicket.setVisibility(INVISIBLE);
        tvGbTicket.setVisibility(INVISIBLE);
        comfortAnimSet.cancel();
        commerceAnimSet.cancel();
        // New sets are needed because play() adds nodes to an existing AnimatorSet, so reusing the
        // old set would pile up animators from earlier runs.
        comfortAnimSet = new AnimatorSet();
        commerceAnimSet = new AnimatorSet();
        if (selectedCarTypes.contains(TailoredCarTypeEnum.comfort)) { // 选中舒适型
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(llComfort, "scaleX", 0.7f, 0.9f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llComfort, "scaleY", 0.7f, 0.9f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(llComfort, "alpha", 0.45f, 1.0f);
            ObjectAnimator animatorC1 = ObjectAnimator.ofFloat(llCommerce, "scaleX", 0.7f, 0.7f);
            ObjectAnimator animatorC2 = ObjectAnimator.ofFloat(llCommerce, "scaleY", 0.7f, 0.7f);
            ObjectAnimator animatorC3 = ObjectAnimator.ofFloat(llCommerce, "alpha", 0.45f, 0.45f);

            comfortAnimSet.play(animator1).with(animator2).with(animator3);
            commerceAnimSet.play(animatorC1).with(animatorC2).with(animatorC3);
            comfortAnimSet.start();
            commerceAnimSet.start();
            otherAnimSet.start();

            tvCallCarCommit.setText("呼叫舒适型");
            if (isCouponApplicable(comfortPrice)) {   // 代金券
                tvComfortTicket.setVisibility(VISIBLE);
            }
        } else if (selectedCarTypes.contains(TailoredCarTypeEnum.commerce)) { // 选中 商务型
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(llComfort, "scaleX", 0.7f, 0.7f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llComfort, "scaleY", 0.7f, 0.7f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(llComfort, "alpha", 0.45f, 0.45f);
            ObjectAnimator animatorC1 = ObjectAnimator.ofFloat(llCommerce, "scaleX", 0.7f, 0.9f);
            ObjectAnimator animatorC2 = ObjectAnimator.ofFloat(llCommerce, "scaleY", 0.7f, 0.9f);
            ObjectAnimator animatorC3 = ObjectAnimator.ofFloat(llCommerce, "alpha", 0.45f, 1.0f);

            comfortAnimSet.play(animator1).with(animator2).with(animator3);
            commerceAnimSet.play(animatorC1).with(animatorC2).with(animatorC3);
            comfortAnimSet.start();
            commerceAnimSet.start();
            otherAnimSet.start();

            tvCallCarCommit.setText("呼叫商务型");
            if (isCouponApplicable(commercePrice)) {
                tvCommerceTicket.setVisibility(VISIBLE);
            }
        } else if (selectedCarTypes.contains(TailoredCarTypeEnum.gb)) { // 选中国宾型
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(llComfort, "scaleX", 0.7f, 0.7f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llComfort, "scaleY", 0.7f, 0.7f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(llComfort, "alpha", 0.45f, 0.45f);
            ObjectAnimator animatorC1 = ObjectAnimator.ofFloat(llCommerce, "scaleX", 0.7f, 0.7f);
            ObjectAnimator animatorC2 = ObjectAnimator.ofFloat(llCommerce, "scaleY", 0.7f, 0.7f);
            ObjectAnimator animatorC3 = ObjectAnimator.ofFloat(llCommerce, "alpha", 0.45f, 0.45f);

            comfortAnimSet.play(animator1).with(animator2).with(animator3);

            commerceAnimSet.play(animatorC1).with(animatorC2).with(animatorC3);
            comfortAnimSet.start();
            commerceAnimSet.start();
            otherAnimSet.start();

            tvCallCarCommit.setText("呼叫国宾型");
            if (isCouponApplicable(gbPrice)) {
                tvGbTicket.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A tap on a tile that is already selected returns early, so animations and the gb callback
     * fire only on a real change. A price or coupon text opens detail only when its own tile is
     * the selected one, checked through the 0/1/4 codes of getCarType. Because these texts have
     * their own listener, a tap on them does not select their tile.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_comfort) { // 选中 舒适型部分
            if (selectedCarTypes.contains(TailoredCarTypeEnum.comfort)) {
                return;
            }
            selectedCarTypes.clear();
            selectedCarTypes.add(TailoredCarTypeEnum.comfort);

            updateCarTypeSelection();

        } else if (id == R.id.ll_commerce) { // 选中 商务型
            if (selectedCarTypes.contains(TailoredCarTypeEnum.commerce)) {
                return;
            }
            selectedCarTypes.clear();
            selectedCarTypes.add(TailoredCarTypeEnum.commerce);

            updateCarTypeSelection();

        } else if (id == R.id.ll_gb) { // 选中国宾型
            if (selectedCarTypes.contains(TailoredCarTypeEnum.gb)) {
                return;
            }
            selectedCarTypes.clear();
            selectedCarTypes.add(TailoredCarTypeEnum.gb);

            updateCarTypeSelection();

            if (selectGbCarListener != null) {
                selectGbCarListener.onSelectGbCar();
            }

        } else if (id == R.id.rl_carType) {  // 重新刷新
            if (priceLoadFailed) { // 价格加载失败
                requestPrice();
            }

        } else if (id == com.torretro.brarolin.R.id.tv_comfort_price || id == com.torretro.brarolin.R.id.tv_comfort_ticket) { // 详情
            if (!"0".equals(getCarType())) {
                return;
            }
            openPriceDetail(comfortPrice);

        } else if (id == com.torretro.brarolin.R.id.tv_commerce_price || id == com.torretro.brarolin.R.id.tv_commerce_ticket) {
            if (!"1".equals(getCarType())) {
                return;
            }
            openPriceDetail(commercePrice);

        } else if (id == com.torretro.brarolin.R.id.tv_gb_price || id == com.torretro.brarolin.R.id.tv_gb_ticket) {
            if (!"4".equals(getCarType())) {
                return;
            }
            openPriceDetail(gbPrice);

        } else if (id == com.torretro.brarolin.R.id.rl_passenger || id == com.torretro.brarolin.R.id.rl_check_passenger) { // 修改乘客
            // Passes the current rider under "beforeContact" when one exists. The context must be
            // an Activity, because the result comes back to that Activity's onActivityResult with
            // request code 4128.
            Intent intent = new Intent();
            intent.setClass(getContext(), SelectPassengerNewActivity.class);
            if (callCarCommonBean.getRideMan() != null) {
                intent.putExtra("beforeContact", callCarCommonBean.getRideMan());
            }
            ((Activity) getContext()).startActivityForResult(intent, 4128);

            // 设置 从下往上交互动画
            ((Activity) getContext()).overridePendingTransition(R.anim.activity_up_open, 0);

        } else if (id == com.torretro.brarolin.R.id.rl_check_payer) { // 选择支付人
            // Flips payMethod and refreshes the payer icon. payMethod is also read by
            // isCouponApplicable.
            if (callCarCommonBean.isPayMethod()) {
                callCarCommonBean.setPayMethod(false);
            } else {
                callCarCommonBean.setPayMethod(true);
            }
            updatePayMethodIcon();
        } else if (id == com.torretro.brarolin.R.id.view_rl_time) { // 预约订单 | 机场接送 用车时间选择
            // Immediate app orders ignore the time row. Airport drop-off gets the picker with a
            // "now" item; other types get the plain picker.
            if (callCarCommonBean.getOrderType() == OrderTypeEnum.UseCarWithapp) {
                return;
            }
            if (callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServiceDROP_OFF) { // 机场送机
                showAirDropOffPicker();
            } else {
                showTimePicker();
            }
        } else if (id == com.torretro.brarolin.R.id.rl_air) { // 机场接机 用车时间选择
            // The flight row reacts only on pick-up orders.
            if (SERVICE_CAR_TYPE.AirServicePICK_UP != callCarCommonBean.getServiceCarType()) {
                return;
            }
            showAirPickupPicker();
        } else if (id == R.id.rl_callcar_commit) {
            // The commit row forwards the same view to the external listener, if one is set.
            if (callCarCommitListener != null) {
                callCarCommitListener.onClick(view);
            }
        }
    }

    /**
     * @describe: 显示时间选择器
     */
    private void showTimePicker() {
        // 创建时间选择器
        TimePickerDialog timePicker = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        // 构造约束器
        PickerOptions options = new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                .setEndDays(7)
                .setShowSpecifiedDescribe(true)
                .build();

        // The earliest selectable time is 2100 seconds after now, within a 7-day window. The
        // selection goes to onTimePicked, which must dismiss the dialog itself.
        timePicker.setOptions(options)
                .setTimeSelectListener(o -> onTimePicked(timePicker, o));

        // 弹出选择器
        timePicker.show(R.style.BottomToTopAnim);
    }

    /**
     * A non-Date result keeps the old book date but still triggers a new price request and a text
     * refresh. The order type is not changed here.
     */
    private void onTimePicked(TimePickerDialog timePicker, Object o) {
        if (o instanceof Date) {
            callCarCommonBean.setBookDate((Date) o);
        }
        requestPrice(); // 请求价格
        setUseCarTimeText(callCarCommonBean.getBookDate());
        timePicker.dismiss();
    }


    /**
     * @describe: 显示机场送机 时间选择器
     */
    private void showAirDropOffPicker() {
        // Like showTimePicker, but with an 8-day window and a "now" item, so the listener can
        // receive either a Date or the now choice.
        PickerDialog pickerDialog = (PickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        PickerOptions options = new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                .setEndDays(8)
                .setShowSpecifiedDescribe(true)
                .build();

        // 显示立即出发
        pickerDialog.setOptionsWithNowItem(options, "立即出发");

        pickerDialog
                .setTimeSelectListener((BasePicker.OnTimeSelectListener)
                        o -> onDropOffTimePicked(pickerDialog, o))
                .show(R.style.BottomToTopAnim);

    }

    /**
     * Null shows a toast and leaves the picker open. A Date makes the order an airport
     * appointment; any other object means "now", clearing the book date and making it an airport
     * immediate order. Prices are then requested for the new type.
     */
    private void onDropOffTimePicked(PickerDialog timePicker, Object o) {
        if (o == null) {
            ToastUtils.showShortToast("选择时间有误");
            return;
        }

        if (o instanceof Date) {
            callCarCommonBean.setBookDate((Date) o);
            callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationAppointment); // 机场预约
        } else {
            callCarCommonBean.setBookDate(null); // 立即出发
            callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationNow); // 机场立即用车
        }

        requestPrice(); // 请求价格
        setUseCarTimeText(callCarCommonBean.getBookDate());
        timePicker.dismiss();
    }


    /**
     * @describe: 显示机场接机 时间选择器
     */
    private void showAirPickupPicker() {
        // Without usable flight data, or once the flight has arrived, the window starts 2100
        // seconds after now and offers a "now" item. Otherwise it starts 2100 seconds after the
        // parsed arrival time with no "now" item.
        PickerDialog pickerDialog = (PickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);

        if (callCarCommonBean.getFlight() == null || TextUtils.isEmpty(callCarCommonBean.getFlight().getFlightArriveDate()) || callCarCommonBean.getFlight().isArrive()) { // 没有航班信息或已经到达
            PickerOptions options = new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                    .setEndDays(8)
                    .setShowSpecifiedDescribe(true)
                    .build();

            // 显示立即出发
            pickerDialog.setOptionsWithNowItem(options, "立即出发");
        } else { // 有航班信息, 以航班预计到达时间为基准
            PickerOptions options = new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(DateUtils.parseDateDefault(callCarCommonBean.getFlight().getFlightArriveDate()), 2100))
                    .setEndDays(8)
                    .setShowSpecifiedDescribe(true)
                    .build();

            pickerDialog.setOptions(options);
        }


        pickerDialog
                .setTimeSelectListener((BasePicker.OnTimeSelectListener)
                        o -> onPickupTimePicked(pickerDialog, o))
                .show(R.style.BottomToTopAnim);

    }

    /**
     * Same branching as the drop-off handler.
     */
    private void onPickupTimePicked(PickerDialog timePicker, Object o) {
        if (o == null) {
            ToastUtils.showShortToast("选择时间有误");
            return;
        }

        if (o instanceof Date) {
            callCarCommonBean.setBookDate((Date) o);
            callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationAppointment); // 机场接机 预约
        } else {
            callCarCommonBean.setBookDate(null); // 立即出发
            callCarCommonBean.setOrderType(OrderTypeEnum.AirportTransportationNow); // 机场接机 立即用车
        }

        requestPrice(); // 请求价格
        // Refreshes the flight row, not the time row, because the time row is hidden for pick-up
        // orders.
        setAirInfo(callCarCommonBean.getBookDate());
        timePicker.dismiss();
    }

    /**
     * Does nothing for a null price. Builds the coupon-list body from the book date (or now), the
     * total price as a BigDecimal, and the selected car code. It sets the realtime flag to 1 for
     * appointment order types and the transfer flag to 1 for airport types, else 2. The context
     * must be a CallCarActivity.
     */
    private void openPriceDetail(PriceDataBean priceDataBean) {
        if (priceDataBean == null) {
            return;
        }
        String formatDefault = DateUtils.formatDefault(callCarCommonBean.getBookDate() == null ? new Date() : callCarCommonBean.getBookDate());
        GetPriceCouponsListRequesBody body = new GetPriceCouponsListRequesBody();
        body.setDate(formatDefault);
        String priceStr = String.valueOf(priceDataBean.getTotalPrice());
        body.setTotalPrice(new BigDecimal(TextUtils.isEmpty(priceStr) ? "0" : priceStr));
        body.setUseBusinessType(1);
        body.setUseCarType(getCarType());
        body.setUseRealFlag(OrderTypeEnum.isAppointment(callCarCommonBean.getOrderType().type) ? 1 : 0);
        body.setUseTransferPlane(OrderTypeEnum.isAirport(callCarCommonBean.getOrderType().type) ? 1 : 2);

        // carType set here stays on the shared request body, and later requestPrice calls do not
        // reset it. parseInt relies on the caller's check that a type is selected, because an
        // empty code would throw.
        priceRequestBody.setCarType(Integer.parseInt(getCarType()));

        AppNavigator.openTailoredEstimatedPrice((CallCarActivity) getContext(), priceRequestBody, body, OrderTypeEnum.isAirport(callCarCommonBean.getOrderType().type) ? 2 : 1, isCouponApplicable(priceDataBean));
    }

    /**
     * 车型：0 舒适型，1 商务型，4 国宾型
     */
    public String getCarType() {
        // Returns the empty string only when nothing is selected, which can happen only before the
        // first setData.
        if (selectedCarTypes.contains(TailoredCarTypeEnum.comfort)) {
            return "0";
        } else if (selectedCarTypes.contains(TailoredCarTypeEnum.commerce)) {
            return "1";
        } else if (selectedCarTypes.contains(TailoredCarTypeEnum.gb)) {
            return "4";
        } else {
            return "";
        }
    }

    /**
     * Uses the selected or unselected icon held statically on CallCarActivity.
     */
    private void updatePayMethodIcon() {
        if (callCarCommonBean.isPayMethod()) {
            tvPayerDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, CallCarActivity.selectedSpeedIcon, null);
        } else {
            tvPayerDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, CallCarActivity.unselectedSpeedIcon, null);
        }
    }

    /**
     * Returns the live bean itself, so a caller sees every change made by the pickers and the
     * payer toggle.
     */
    public CallCarCommonBean getmCallCarCommonBean() {
        return callCarCommonBean;
    }

    /**
     * Null before any successful price load. After one, it may be an empty bean if the reply had
     * no entry for the selected type.
     */
    public PriceDataBean getPriceDataBean() {
        if (selectedCarTypes.contains(TailoredCarTypeEnum.comfort)) {
            return comfortPrice;
        } else if (selectedCarTypes.contains(TailoredCarTypeEnum.commerce)) {
            return commercePrice;
        } else if (selectedCarTypes.contains(TailoredCarTypeEnum.gb)) {
            return gbPrice;
        } else {
            return null;
        }
    }

    /**
     * The gb callback fires only when gb becomes newly selected, after the tiles have been
     * updated.
     */
    public void setSelectGBCarListen(SelectGbCarListener selectGBCarListen) {
        selectGbCarListener = selectGBCarListen;
    }

    public interface SelectGbCarListener {
        void onSelectGbCar();
    }

    /**
     * The height listener is called, after a 100 ms delay, on setData and on each price state
     * change.
     */
    public void setViewHightChangeListen(ViewHeightChangeListener changeListen) {
        viewHeightChangeListener = changeListen;
    }

    /**
     * 记录当前自身视图的高度变化
     */
    public interface ViewHeightChangeListener {
        /**
         * 高度改变
         */
        void onHeightChanged();
    }

    /**
     * The commit listener receives the commit row view itself when it is clicked.
     */
    public void setCallCarCommitListen(OnClickListener commitListen) {
        callCarCommitListener = commitListen;
    }

}
