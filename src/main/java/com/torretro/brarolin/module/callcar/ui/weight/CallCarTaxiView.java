/*
 * Shows the taxi ordering panel of the call-car screen and keeps its price, dispatch fee, coupon,
 * passenger, seat choice and booking time in step with the trip held in a CallCarCommonBean.
 * setData stores the trip and calls loadPrices. loadPrices merges a dispatch-fee request and a
 * price-estimate request into one PriceCallback, then loads the city's pricing method. Changing
 * the booking time runs that same path again. Price results pass through applyPriceState and
 * applyPriceData, which store the chosen PriceDataBean, set the coupon flags and tell the
 * TicketShowListener the coupon count. Most display changes then post a HeightChangeListener call
 * 100 ms later, and setData must come first because several public methods and clicks read the
 * stored trip without a null check.
 */
package com.torretro.brarolin.module.callcar.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.NumberUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.DispatchPriceApi;
import com.torretro.brarolin.api.EstimatePriceApi;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.api.PricingMethodApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.SearchDispatchPriceRequestV2Body;
import com.torretro.brarolin.model.vo.requestbody.TaxiEstimatedPriceRequestBody;
import com.torretro.brarolin.model.vo.result.GetPriceDataListBean;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.model.vo.result.PricingMethodBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.model.vo.result.TaxiEstimatedPriceResultBean;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.callcar.ui.activity.CallCarActivity;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.NavigationUtils;

import brarolin.dz.base.ui.widget.picker.PickerDialog;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.TaxiCarTypeEnum;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.model.PersonalTextConfigBean;
import brarolin.dz.business.common.ui.activity.SelectPassengerNewActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.Observable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the click listener for every tappable row it binds itself. Its state lives in plain
 * fields, which are read and written from UI callbacks and from Rx results delivered on the main
 * thread.
 */
public class CallCarTaxiView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout commitLayout;
    private RelativeLayout timeLayout;
    private TextView timeText;
    private RelativeLayout passengerLayout;
    private TextView passengerText;
    private LinearLayout passengerDetailLayout;
    private TextView passengerDetailText;
    private TextView dispatchMoneyText;
    private TextView dispatchMoneySixText;
    /**
     * The price entry last given to applyPriceData with a non-null bean. A null apply leaves this
     * field unchanged, so only onPriceError and an empty price list set it back to null.
     */
    private PriceDataBean priceDataBean;
    /**
     * The trip being ordered. setRideMan, the time pickers and getTaxiEstimatedPrice write into
     * this same object, and getmCallCarCommonBean hands it back to the host.
     */
    private CallCarCommonBean callCarBean;
    private HeightChangeListener heightChangeListener;
    private View.OnClickListener commitClickListener;
    private TicketShowListener ticketShowListener;
    /**
     * Set to null at the start of each loadPrices. It is filled from the merged dispatch result,
     * or on commit from getDispatchPriceRequest when the fee differs. getDispatchPrice and
     * getDispatchPriceSettingDtoBean read it.
     */
    private SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean dispatchPriceSetting;
    /**
     * Never cleared. setData always adds five, and adds seven only when the start address reports
     * seven seats. A repeat setData adds nothing new because the set ignores duplicates.
     * PriceCallback uses it to choose which price entry to apply.
     */
    private final HashSet<TaxiCarTypeEnum> carTypes = new HashSet<>();//显示的车型
    /**
     * Reused for every load; loadPrices overwrites each field it sends before each request.
     */
    private final GetPriceRequestBody priceRequest = new GetPriceRequestBody();

    /**
     * Slots filled by PriceCallback from the estimate list, keyed by the carType of each entry.
     * They are not reset between loads.
     */
    private PriceDataBean fiveSeatPrice;
    private PriceDataBean sevenSeatPrice;
    private PriceDataBean bothSeatPrice;

    private final EstimatePriceApi estimatePriceApi = new EstimatePriceApi();
    private final DispatchPriceApi dispatchPriceApi = new DispatchPriceApi();
    private final PricingMethodApi pricingMethodApi = new PricingMethodApi();

    private TextView pricingMethodText;
    private TextView pricingMethodSixText;
    private TextView floatPriceText;
    private TextView floatPriceSixText;

    private PricingMethodBean pricingMethod;
    /**
     * Read once from the personal text config in bindViews. It decides whether the six-seat row
     * can be tapped and whether a six-seat estimate is fetched.
     */
    private boolean showTaxiSix;

    /**
     * True after any price state other than a successful non-null bean. This includes the -1 reset
     * done when a load starts.
     */
    boolean priceFailed = false;
    /**
     * True only when applyPriceData last received a bean with a non-zero quantity. openCouponList
     * depends on this to know that priceDataBean is non-null.
     */
    boolean hasCoupon = false;

    /**
     * Five-seat starts selected and six-seat starts unselected, so getCarType returns "5" until
     * the user taps a row.
     */
    private boolean fiveSeatSelected = true;
    private boolean sixSeatSelected = false;

    public CallCarTaxiView(Context context) {
        this(context, null);
    }

    public CallCarTaxiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallCarTaxiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this view and binds it in the constructor, so every
        // view field is set before any public method runs.
        inflateLayout(context);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_callcar_taxi, this, true);
        bindViews();
    }

    private void bindViews() {
        timeLayout = findViewById(R.id.view_rl_time);
        timeText = findViewById(R.id.view_tv_time);
        passengerLayout = findViewById(R.id.rl_passenger);
        passengerText = findViewById(R.id.tv_passenger);
        passengerDetailLayout = findViewById(R.id.ll_passenger_detail);
        passengerDetailText = findViewById(R.id.tv_passenger_detail);
        dispatchMoneyText = findViewById(R.id.tv_dispatch_money);
        dispatchMoneySixText = findViewById(R.id.tv_dispatch_money_six);

        pricingMethodText = findViewById(R.id.tv_pricing_method);
        pricingMethodSixText = findViewById(R.id.tv_pricing_method_six);
        floatPriceText = findViewById(R.id.tv_float_price);
        floatPriceSixText = findViewById(R.id.tv_float_price_six);

        // Setting a listener makes the bottom area clickable, even though the handler does
        // nothing, so taps on it stop here.
        findViewById(R.id.ll_callcar_taxi_bottom_view)
                .setOnClickListener(view -> onBottomViewClick(view));

        timeLayout.setOnClickListener(this);
        passengerLayout.setOnClickListener(this);
        findViewById(R.id.rl_check_passenger).setOnClickListener(this);
        findViewById(R.id.rl_check_payer).setOnClickListener(this);
        commitLayout = findViewById(R.id.rl_callcar_commit);
        // Commit starts enabled, which matches the default five-seat selection.
        // updateCommitEnabled changes it afterwards.
        commitLayout.setEnabled(true);
        commitLayout.setOnClickListener(this);
        floatPriceText.setOnClickListener(this);
        floatPriceSixText.setOnClickListener(this);

        // The config decides both the six-seat visibility and the two row names, once, at bind
        // time.
        PersonalTextConfigBean personalTextConfig = AppConfigManager.getInstance().getPersonalTextConfig();
        showTaxiSix = personalTextConfig.isShowTaxiSix();
        if (showTaxiSix) {
            (findViewById(R.id.rl_taxi_five)).setOnClickListener(this);
            (findViewById(R.id.rl_taxi_six)).setOnClickListener(this);
        } else {
            // With six-seat hidden, neither seat row gets a listener. The selection therefore
            // stays five only and getCarType always returns "5".
            findViewById(R.id.iv_taxi_five_check_type).setVisibility(GONE);
            findViewById(R.id.iv_taxi_six_check_type).setVisibility(GONE);
            findViewById(R.id.rl_taxi_six).setVisibility(GONE);
            findViewById(R.id.rl_taxi_five).setBackgroundResource(R.color.white);
        }
        ((TextView) findViewById(R.id.tv_taxi_five_name)).setText(personalTextConfig.getTaxiFiveName());
        ((TextView) findViewById(R.id.tv_taxi_six_name)).setText(personalTextConfig.getTaxiSixName());
    }

    /**
     * Ignores a null trip or one with no start address, leaving any earlier trip in place.
     * Otherwise it stores the trip, sets the seat types and time row, and starts loading prices.
     */
    public void setData(CallCarCommonBean callCarBean) {
        if (callCarBean == null || callCarBean.getStartAddr() == null) {
            return;
        }
        this.callCarBean = callCarBean;

        // Five-seat is always offered; seven-seat depends on the start address.
        carTypes.add(TaxiCarTypeEnum.five);
        AddrInfoBean startAddr = this.callCarBean.getStartAddr();
        if (startAddr.isHas7Seats()) {
            carTypes.add(TaxiCarTypeEnum.seven);
        }

        // An immediate order hides the time row. A booked order shows it with the saved date, or
        // with the placeholder when none is set yet.
        if (this.callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.Now) {
            setEnableRl_time(false);
        } else {
            setEnableRl_time(true);
            if (this.callCarBean.getBookDate() != null) {
                setUseCarTimeText(this.callCarBean.getBookDate());
            } else {
                setUseCarTimeText(null);
            }
        }
        loadPrices();
        // The height callback runs 100 ms later on this thread's looper, after setData has
        // returned, and only if a listener is set by then.
        new Handler().postDelayed(() -> notifyHeightAfterSetData(), 100);
    }

    private void notifyHeightAfterSetData() {
        if (heightChangeListener != null) {
            heightChangeListener.viewHightChange();
        }
    }

    /**
     * Hiding uses GONE, so the row takes no space and the panel height changes with it.
     */
    private void setEnableRl_time(boolean canUse) {
        timeLayout.setVisibility(canUse ? VISIBLE : GONE);
    }

    /**
     * A null date shows a grey placeholder whose wording depends on whether the order is an
     * immediate airport order. Any other date shows a dark label that is relative to today.
     */
    private void setUseCarTimeText(Date useCarTime) {
        if (useCarTime == null) {
            timeText.setText(callCarBean.getOrderType() == OrderTypeEnum.AirportTransportationNow ? "立即出发" : "预约时间");
            timeText.setTextColor(ColorUtil.getColor(R.color.color_8F908F));
            return;
        }
        // Day offset from now to the chosen time picks the format. For example, a time tomorrow at
        // 09:30 gives 1, the tomorrow prefix and the hour-minute form. An offset of 3 falls to the
        // default branch and the month-day-time form.
        int i = DateDiffHelper.daysBetween(new Date(), useCarTime);
        String text;
        switch (i) {
            case -1:
                text = "昨天" + DateUtils.formatDate(useCarTime, DateUtils.FORMAT_HOUR_MINUTE);
                break;
            case 0:
                text = "今天" + DateUtils.formatDate(useCarTime, DateUtils.FORMAT_HOUR_MINUTE);
                break;
            case 1:
                text = "明天" + DateUtils.formatDate(useCarTime, DateUtils.FORMAT_HOUR_MINUTE);
                break;
            default:
                text = DateUtils.formatDate(useCarTime, DateUtils.FORMAT_CN_MONTH_DAY_TIME);
                break;
        }
        timeText.setTextColor(Color.parseColor("#454545"));
        timeText.setText(text);
    }

    /**
     * Builds the seat code sent with coupon requests. Both rows selected gives "5;6", one gives
     * "5" or "6", and none gives "". Commit is disabled in that last case.
     */
    public String getCarType() {
        return fiveSeatSelected && sixSeatSelected
                ? "5;6"
                : fiveSeatSelected ? "5" : sixSeatSelected ? "6" : "";
    }

    /**
     * Resets price and dispatch state, then fires the dispatch-fee and price-estimate requests
     * together, and finally asks for the pricing method. Both results reach the same PriceCallback
     * and are told apart by class.
     */
    private void loadPrices() {
        int orderType;
        try {
            // Appointment order types (airport or app use) map to 1 and all others to 0.
            // getTaxiEstimatedPrice uses a different mapping for its own request.
            orderType = (OrderTypeEnum.AirportTransportationAppointment == callCarBean.getOrderType()
                    || OrderTypeEnum.UseCarWithappAppointment == callCarBean.getOrderType()
            ) ? 1 : 0;
        } catch (Exception e) {
            // A failure here, such as a null trip, falls back to 0. The next block then fails as
            // well and is caught, so no request is sent.
            orderType = 0;
        }
        try {
            priceRequest.setPhone(AccountManager.getInstance().getPhone());
            priceRequest.setUsage(0);
            priceRequest.setCityId(ConfigCache.getInstance().getUse_cityId());
            priceRequest.setType(0);
            // With no booking date the request is priced for the current time.
            priceRequest.setDate(DateUtils.formatDefault(callCarBean.getBookDate() == null ? new Date() : callCarBean.getBookDate()));
            priceRequest.setOrderType(orderType);
            GetPriceRequestBody.StartAddrBean startAddr = new GetPriceRequestBody.StartAddrBean();
            // A null end address throws here. The catch below prints it, and no price or dispatch
            // request is sent for this load.
            startAddr.setLat(callCarBean.getStartAddr().getAddrLatDouble());
            startAddr.setLon(callCarBean.getStartAddr().getAddrLotDouble());
            GetPriceRequestBody.EndAddrBean endAddr = new GetPriceRequestBody.EndAddrBean();
            endAddr.setLat(callCarBean.getEndAddr().getAddrLatDouble());
            endAddr.setLon(callCarBean.getEndAddr().getAddrLotDouble());
            priceRequest.setStartAddr(startAddr);
            priceRequest.setEndAddr(endAddr);

            // Clears coupon display and marks the price as failed before the new result arrives,
            // so a stale price is not shown as current.
            applyPriceState(-1, null);
            dispatchPriceSetting = null;

            SearchDispatchPriceRequestV2Body body = new SearchDispatchPriceRequestV2Body();
            body.setCityId(callCarBean.getStartAddr().getAddrCityId());
            body.setOrderSource("0");

            // Immediate orders use now. Booked orders use the booking date, or now when no date is
            // set yet.
            body.setOrderDate(callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.Now
                    ? DateUtils.formatDefault(new Date())
                    : (callCarBean.getBookDate() != null)
                    ? DateUtils.formatDefault(callCarBean.getBookDate())
                    : DateUtils.formatDefault(new Date()));
            // GPS is sent as "longitude,latitude", in that order.
            body.setStartGps(callCarBean.getStartAddr().getAddrLot() + "," + callCarBean.getStartAddr().getAddrLat());

            // A dispatch-fee failure only re-notifies height, and ends that request alone, so the
            // price request goes on. A price failure clears the stored price and marks the state
            // failed.
            Observable.<Serializable>merge(
                    dispatchPriceApi.searchDispatchPriceRx(body).doOnError(e -> onPriceRequestError(e)).onErrorResumeNext(Observable.empty()),
                    estimatePriceApi.getPriceDataListRx(priceRequest).doOnError(e -> onPriceError(e))
            )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new PriceCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when building the requests failed above. It returns early itself when no trip
        // or start address is stored.
        getFloatPrice();
    }


    /**
     * Only schedules a height refresh. The dispatch labels keep whatever state they had, because
     * the error is swallowed upstream.
     */
    private void onPriceRequestError(Throwable e) throws Exception {
        new Handler().postDelayed(() -> notifyHeightAfterRequestError(), 100);
    }

    private void notifyHeightAfterRequestError() {
        if (heightChangeListener != null) {
            heightChangeListener.viewHightChange();
        }
    }

    /**
     * The estimate error is not swallowed, so after this runs it also ends the merged stream.
     */
    private void onPriceError(Throwable e) throws Exception {
        priceDataBean = null;
        applyPriceState(1, null);
    }

    /**
     * Loads the city's pricing method and fills the pricing labels and float-price tips. It
     * fetches a six-seat estimate only when six-seat is shown and the server sends no six-seat
     * mode text.
     */
    private void getFloatPrice() {
        if (callCarBean == null || callCarBean.getStartAddr() == null) {
            return;
        }
        pricingMethodApi.loadPricingMethod(callCarBean.getStartAddr().getAddrCityId(), new BaseStateSubscriber<DZBaseResponse<PricingMethodBean>>(getContext(), false) {
            @Override
            public void onSuccess(DZBaseResponse<PricingMethodBean> response) {
                String defTitle = "打表计价";
                // With no data, both tips are hidden and the five-seat label gets the default. The
                // six-seat label is left as it was.
                if (response == null || response.getData() == null) {
                    floatPriceText.setVisibility(GONE);
                    floatPriceSixText.setVisibility(GONE);
                    pricingMethodText.setText(defTitle);
                    return;
                }

                pricingMethod = response.getData();
                pricingMethodText.setText(!TextUtils.isEmpty(pricingMethod.getModeText()) ? pricingMethod.getModeText().trim() : defTitle);

                // This local shadows the six-seat TextView field, which is why the field is
                // reached through CallCarTaxiView.this below.
                String pricingMethodSixText = pricingMethod.getSixSeatModeText();
                if (showTaxiSix) {
                    if (!TextUtils.isEmpty(pricingMethodSixText)) {
                        CallCarTaxiView.this.pricingMethodSixText.setText(pricingMethodSixText.trim());
                    } else {
                        // With no six-seat mode text, an estimated price is shown in its place, or
                        // the default label if that request fails.
                        getTaxiEstimatedPrice();
                    }
                }

                // Tips show only when switchFlag is exactly 1 and the tips text is non-empty. Both
                // seat rows then show the same text.
                if (pricingMethod.getSwitchFlag() != null && pricingMethod.getSwitchFlag() == 1 && !TextUtils.isEmpty(pricingMethod.getTips())) {
                    floatPriceText.setVisibility(VISIBLE);
                    floatPriceSixText.setVisibility(VISIBLE);

                    String tips = pricingMethod.getTips();
                    floatPriceText.setText(tips);
                    floatPriceSixText.setText(tips);
                } else {
                    floatPriceText.setVisibility(GONE);
                    floatPriceSixText.setVisibility(GONE);
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
            }
        });
    }

    /**
     * Called on commit to check the dispatch fee again. It shows a toast and stores the new
     * setting only when the fee is positive and differs from the stored one. A zero fee, or a fee
     * equal to the stored one, changes nothing.
     */
    private void getDispatchPriceRequest() {
        if (callCarBean == null) {
            return;
        }
        SearchDispatchPriceRequestV2Body body = new SearchDispatchPriceRequestV2Body();
        body.setCityId(callCarBean.getStartAddr().getAddrCityId());
        body.setOrderSource("0");

        body.setOrderDate(callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.Now
                ? DateUtils.formatDefault(new Date())
                : (callCarBean.getBookDate() != null)
                ? DateUtils.formatDefault(callCarBean.getBookDate())
                : DateUtils.formatDefault(new Date()));
        body.setStartGps(callCarBean.getStartAddr().getAddrLot() + "," + callCarBean.getStartAddr().getAddrLat());
        dispatchPriceApi.searchDispatchPrice(body, new BaseStateSubscriber<SearchDispatchPriceResultV2Bean>(getContext(), false) {
            @Override
            public void onSuccess(SearchDispatchPriceResultV2Bean bean) {
                if (bean == null) {
                    return;
                }

                SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean dispatchPriceSettingDto = bean.getDispatchPriceSettingDto();
                if (dispatchPriceSettingDto == null) {
                    return;
                } else {
                    // For example, with a stored fee of 5 and a new fee of 8, the toast shows and
                    // 8 is stored. With no stored setting, any positive fee is stored.
                    if (dispatchPriceSettingDto.getDispatchPrice().intValue() > 0 && (dispatchPriceSetting == null
                            || !dispatchPriceSettingDto.getDispatchPrice().equals(dispatchPriceSetting.getDispatchPrice()))) {
                        ToastUtils.showShortToast("调度费以计价器金额为准");
                        dispatchPriceSetting = dispatchPriceSettingDto;
                    }
                }
            }
        });
    }

    private final String meterPriceText = "打表计价";
    private final String meterPriceLabel = "打表计价";

    /**
     * Sent to the passenger picker alongside the current passenger, and defaults to true.
     */
    private boolean contactPassengerFirst = true;

    public boolean getIsContactPassengerFirst() {
        return contactPassengerFirst;
    }

    public void setIsContactPassengerFirst(boolean isContactPassengerFirst) {
        this.contactPassengerFirst = isContactPassengerFirst;
    }


    /**
     * Returns the fee's intValue as text when it is positive. For example, a stored fee of 15
     * gives "15". No setting, or a fee of 0, gives "".
     */
    public String getDispatchPrice() {
        if (dispatchPriceSetting == null) {
            return "";
        } else {
            int dispatchPrice = dispatchPriceSetting.getDispatchPrice().intValue();
            return dispatchPrice > 0 ? String.valueOf(dispatchPrice) : "";
        }
    }

    public SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean getDispatchPriceSettingDtoBean() {
        return dispatchPriceSetting;
    }

    /**
     * result -1 resets before a load, 0 applies a successful bean, and 1 marks failure. Both -1
     * and 1 hide the coupon badge and clear the coupon flag, and every path ends with a delayed
     * height refresh.
     */
    private void applyPriceState(int result, PriceDataBean bean) {
        // A success code with a null bean also counts as failed. This happens when PriceCallback
        // applies a seat slot that has not been filled.
        priceFailed = (result == 1 || bean == null);
        if (result == -1) {
            if (ticketShowListener != null) {
                ticketShowListener.viewTicketShow(false, 0);
            }
            applyPriceData((PriceDataBean) null);
        } else if (result == 0) {
            applyPriceData(bean);
        } else if (result == 1) {
            if (ticketShowListener != null) {
                ticketShowListener.viewTicketShow(false, 0);
            }
            applyPriceData((PriceDataBean) null);
        }
        new Handler().postDelayed(() -> notifyHeightAfterPriceState(), 100);
    }

    private void notifyHeightAfterPriceState() {
        if (heightChangeListener != null) {
            heightChangeListener.viewHightChange();
        }
    }

    /**
     * A null bean only clears the coupon flag and hides the badge, and it keeps the previous
     * priceDataBean. A non-null bean is stored, and its quantity decides the badge.
     */
    private void applyPriceData(PriceDataBean bean) {
        if (bean == null) {
            hasCoupon = false;
            if (ticketShowListener != null) {
                ticketShowListener.viewTicketShow(false, 0);
            }
            return;
        }
        priceDataBean = bean;

        // A null or zero quantity both mean no coupons. For example, a quantity of 3 shows the
        // badge with 3.
        if (bean.getQuantity() != null && bean.getQuantity() != 0) {
            hasCoupon = true;
            if (ticketShowListener != null) {
                ticketShowListener.viewTicketShow(true, bean.getQuantity());
            }
        } else {
            hasCoupon = false;
            if (ticketShowListener != null) {
                ticketShowListener.viewTicketShow(false, 0);
            }
        }
        new Handler().postDelayed(() -> notifyHeightAfterPriceData(), 100);
    }

    private void notifyHeightAfterPriceData() {
        if (heightChangeListener != null) {
            heightChangeListener.viewHightChange();
        }
    }


    /**
     * Requires setData to have stored a trip. A null contact is ignored. The current user shows
     * the self-riding label row, and anyone else shows the detail row with name and phone.
     */
    public void setRideMan(ContactBean contact, boolean isAddNew) {
        if (contact == null) {
            return;
        }
        callCarBean.setRideMan(contact);
        // Whether the contact is the user is decided by comparing against the logged-in account's
        // phone.
        boolean isMe = contact.isMe(AccountManager.getInstance().getPhone());
        if (isMe) {
            passengerText.setText("自己乘车");
            passengerLayout.setVisibility(VISIBLE);
            passengerDetailLayout.setVisibility(GONE);
        } else {
            passengerDetailText.setText(formatContactText(contact));
            passengerLayout.setVisibility(GONE);
            passengerDetailLayout.setVisibility(VISIBLE);
        }
        // Only a newly added contact switches the trip's pay method flag, and existing contacts
        // leave it alone.
        if (isAddNew) {
            callCarBean.setPayMethod(true);
        }
    }

    /**
     * Builds the passenger line as name, phone and a riding suffix. An empty name gives phone
     * only, and names of 12 or more characters are shortened.
     */
    private String formatContactText(ContactBean ride) {
        if (ride == null) {
            return "";
        }
        String name = ride.getName();
        String phone = ride.getPhone();
        String text;
        try {
            if (TextUtils.isEmpty(name)) {
                text = phone + " 乘车";
            } else if (name.length() >= 12) {
                text = name.substring(0, 4) + "..." + name.substring(name.length() - 4) + " " + phone + " 乘车";
            } else {
                text = name + " " + phone + " 乘车";
            }
        } catch (Exception e) {
            text = phone + " 乘车";
        }
        return text;
    }

    /**
     * Routes each bound row by view id. The passenger rows and the time pickers need the host
     * context to be an Activity, and the time picker needs it to be a CallCarActivity.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.rl_passenger || vid == R.id.rl_check_passenger) {
            Intent intent = new Intent();
            intent.setClass(getContext(), SelectPassengerNewActivity.class);
            // The current passenger and the contact-first flag are passed only when a passenger is
            // already set.
            if (callCarBean != null && callCarBean.getRideMan() != null) {
                intent.putExtra("beforeContact", callCarBean.getRideMan());
                intent.putExtra("isContactPassengerFirst", getIsContactPassengerFirst());
            }
            ((Activity) getContext()).startActivityForResult(intent, 4128);
            ((Activity) getContext()).overridePendingTransition(R.anim.activity_up_open, 0);
        } else if (vid == R.id.rl_check_payer) {
            ToastUtils.showShortToast("目前代人叫车支持叫车人支付车费");
        } else if (vid == R.id.rl_callcar_commit) {
            // Without a commit listener the tap does nothing, and no dispatch-fee check is made
            // either.
            if (commitClickListener != null) {
                getDispatchPriceRequest();
                commitClickListener.onClick(v);
            }
        } else if (vid == R.id.view_rl_time) {
            // App-use orders ignore taps on the time row.
            if (callCarBean.getOrderType() == OrderTypeEnum.UseCarWithapp) {
                return;
            }
            // Airport drop-off gets a picker with an extra immediate-departure choice, and all
            // other types get the plain booking picker.
            if (callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
                showAirportTimePicker();
            } else {
                showBookTimePicker();
            }
        } else if (vid == R.id.tv_float_price || vid == R.id.tv_float_price_six) {
            // Does nothing until the pricing method has loaded, or when it has no url.
            if (pricingMethod == null) {
                return;
            }
            if (!TextUtils.isEmpty(pricingMethod.getUrl())) {
                // The user's phone is appended as a phone query parameter, and the tips text, or
                // "", becomes the page title.
                String url = pricingMethod.getUrl() + "?phone=" + AccountManager.getInstance().getPhone();
                String title = !TextUtils.isEmpty(pricingMethod.getTips()) ? pricingMethod.getTips() : "";

                NavigationUtils.openWeb(getContext(), url, title);
            }
        } else if (vid == R.id.rl_taxi_five) {
            // Each tap flips one seat. Commit stays enabled while at least one seat is selected,
            // and the row background and check icon follow the flag.
            fiveSeatSelected = !fiveSeatSelected;
            updateCommitEnabled();
            setFiveSeatChecked(fiveSeatSelected);
        } else if (vid == R.id.rl_taxi_six) {
            sixSeatSelected = !sixSeatSelected;
            updateCommitEnabled();
            setSixSeatChecked(sixSeatSelected);
        }
    }

    private void updateCommitEnabled() {
        commitLayout.setEnabled(fiveSeatSelected || sixSeatSelected);
    }

    private void setFiveSeatChecked(boolean checked) {
        findViewById(R.id.rl_taxi_five)
                .setBackgroundResource(checked ? R.drawable.taxi_cartype_clicked_bg : R.color.white);
        (((ImageView) findViewById(R.id.iv_taxi_five_check_type)))
                .setImageResource(checked ? R.drawable.icon_check_on : R.drawable.icon_check_off);
    }
    private void setSixSeatChecked(boolean checked) {
        findViewById(R.id.rl_taxi_six)
                .setBackgroundResource(checked ? R.drawable.taxi_cartype_clicked_bg : R.color.white);
        (((ImageView) findViewById(R.id.iv_taxi_six_check_type)))
                .setImageResource(checked ? R.drawable.icon_check_on : R.drawable.icon_check_off);
    }

    /**
     * The earliest choice offered is 2100 seconds from now, and the latest is the configured
     * number of booking hours ahead.
     */
    private void showBookTimePicker() {
        TimePickerDialog bookTimePicker = (TimePickerDialog) TimePickerFactory.createPicker(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        bookTimePicker.setOptions(
                new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                        .setEndHoursFromNow(AppConfigManager.getInstance().getPersonalTextConfig().getBookTimeHour())
                        .setShowSpecifiedDescribe(true)
                        .build()
        )
                .setTimeSelectListener(time -> onTimePicked(bookTimePicker, time));
        bookTimePicker.setAnimationStyle(R.style.BottomToTopAnim);
    }

    /**
     * A non-Date result keeps the previous booking date, but prices, the time label and the route
     * are still refreshed. The cast needs the host to be CallCarActivity.
     */
    private void onTimePicked(TimePickerDialog bookTimePicker, Object time) {
        if (time instanceof Date) {
            callCarBean.setBookDate((Date) time);
        }
        loadPrices();
        setUseCarTimeText(callCarBean.getBookDate());
        bookTimePicker.dismiss();
        ((CallCarActivity) getContext()).refreshRoute();
    }

    /**
     * Same time range as the booking picker, with an extra option titled for immediate departure.
     */
    private void showAirportTimePicker() {
        PickerDialog airServiceTimePicker = (PickerDialog) TimePickerFactory.createPicker(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        airServiceTimePicker.setOptionsAndTitle(
                new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 2100))
                        .setEndHoursFromNow(AppConfigManager.getInstance().getPersonalTextConfig().getBookTimeHour())
                        .setShowSpecifiedDescribe(true)
                        .build(),
                "立即出发"
        );
        airServiceTimePicker.setTimeSelectListener(time -> onAirportTimePicked(airServiceTimePicker, time))
                .setAnimationStyle(R.style.BottomToTopAnim);
    }

    /**
     * A null result shows an error toast and leaves the picker open. A Date makes the order an
     * airport appointment at that time. Any other value clears the date and makes it an immediate
     * airport order. Both of the last two reload prices and close the picker.
     */
    private void onAirportTimePicked(PickerDialog airServiceTimePicker, Object time) {
        if (time == null) {
            ToastUtils.showShortToast("选择时间有误");
        } else if (time instanceof Date) {
            callCarBean.setBookDate((Date) time);
            callCarBean.setOrderType(OrderTypeEnum.AirportTransportationAppointment);
            loadPrices();
            setUseCarTimeText(callCarBean.getBookDate());
            airServiceTimePicker.dismiss();
        } else {
            callCarBean.setBookDate(null);
            callCarBean.setOrderType(OrderTypeEnum.AirportTransportationNow);
            loadPrices();
            setUseCarTimeText(callCarBean.getBookDate());
            airServiceTimePicker.dismiss();
        }
    }


    /**
     * True only when a passenger with a non-empty phone is set and that phone is not the logged-in
     * user's. Requires setData to have stored a trip.
     */
    public boolean isRideManOther() {
        boolean isRideManOther = callCarBean.getRideMan() != null
                && !TextUtils.isEmpty(callCarBean.getRideMan().getPhone())
                && (!callCarBean.getRideMan().isMe(AccountManager.getInstance().getPhone()));
        return isRideManOther;
    }

    /**
     * Opens the coupon page for the current price. It runs only when coupons were reported and the
     * stored quantity is still non-zero.
     */
    public void openCouponList() {
        if (hasCoupon && priceDataBean.getQuantity() != 0) {
            GetPriceCouponsListRequesBody body = new GetPriceCouponsListRequesBody();
            body.setDate(DateUtils.formatDefault(callCarBean.getBookDate() == null ? new Date() : callCarBean.getBookDate()));

            String totalPrice = String.valueOf(priceDataBean.getTotalPrice());
            // An empty total price is sent as 0.
            body.setTotalPrice(new BigDecimal(TextUtils.isEmpty(totalPrice) ? "0" : totalPrice));
            body.setUseBusinessType(0);
            body.setUseCarType(getCarType());
            // The real-use flag is 1 for appointment order types and 0 otherwise. Seat codes come
            // from getCarType.
            body.setUseRealFlag(OrderTypeEnum.isAppointment(callCarBean.getOrderType().type) ? 1 : 0);
            body.setUseTransferPlane(2);
            AppNavigator.openCouponPageWithRequest(getContext(), 3, body, 0);
        }
    }

    public CallCarCommonBean getmCallCarCommonBean() {
        return callCarBean;
    }

    public PriceDataBean getPriceDataBean() {
        return priceDataBean;
    }

    public void setViewHightChangeListen(HeightChangeListener heightChangeListener) {
        this.heightChangeListener = heightChangeListener;
    }

    public void setCallCarCommitListen(View.OnClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }

    public void setViewTicketShowListen(TicketShowListener ticketShowListener) {
        this.ticketShowListener = ticketShowListener;
    }

    public interface HeightChangeListener {
        void viewHightChange();
    }

    public interface TicketShowListener {
        void viewTicketShow(boolean ticketShow, int num);
    }

    /**
     * Receives both merged results on the main thread. Price lists choose and apply one seat
     * entry, and dispatch results fill the two fee labels. Every branch that changes layout
     * schedules a height refresh.
     */
    private final class PriceCallback extends BaseStateSubscriber<Serializable> {
        @Override
        public void onComplete() {
            // Runs once after both merged sources finish, and only when neither failed.
            new Handler().postDelayed(() -> notifyHeightOnComplete(), 100);
        }

        private void notifyHeightOnComplete() {
            if (heightChangeListener != null) {
                heightChangeListener.viewHightChange();
            }
        }

        @Override
        public void onSuccess(Serializable response) {
            // An empty or missing list counts as a failed price and clears the stored entry.
            if (response instanceof GetPriceDataListBean) {
                GetPriceDataListBean bean = (GetPriceDataListBean) response;
                List<PriceDataBean> data = bean.getData();
                if (data == null || data.size() == 0) {
                    priceDataBean = null;
                    applyPriceState(1, null);
                    return;
                }
                // Each entry is sorted into a slot by carType, and a price state is applied after
                // every entry, so the state left by the last entry is the one that stays. With
                // only five in carTypes and entries [both, five], the first pass applies the five
                // slot before the five entry has been read.
                for (PriceDataBean costTaxi : data) {
                    if (costTaxi.getCarType() == TaxiCarTypeEnum.both.carType) {
                        bothSeatPrice = costTaxi;
                    } else if (costTaxi.getCarType() == TaxiCarTypeEnum.five.carType) {
                        fiveSeatPrice = costTaxi;
                    } else if (carTypes.contains(TaxiCarTypeEnum.seven)) {
                        sevenSeatPrice = costTaxi;
                    }

                    // When both types are offered the combined entry is shown, and otherwise the
                    // single type's entry. Five is always present after setData.
                    if (carTypes.contains(TaxiCarTypeEnum.five) && carTypes.contains(TaxiCarTypeEnum.seven)) {
                        applyPriceState(0, bothSeatPrice);
                    } else if (carTypes.contains(TaxiCarTypeEnum.five)) {
                        applyPriceState(0, fiveSeatPrice);
                    } else if (carTypes.contains(TaxiCarTypeEnum.seven)) {
                        applyPriceState(0, sevenSeatPrice);
                    }
                }
            } else if (response instanceof SearchDispatchPriceResultV2Bean) {
                SearchDispatchPriceResultV2Bean bean = (SearchDispatchPriceResultV2Bean) response;
                // A missing setting hides both fee labels and leaves dispatchPriceSetting null, as
                // set at the start of the load.
                if (bean == null || bean.getDispatchPriceSettingDto() == null) {
                    dispatchMoneyText.setVisibility(View.GONE);
                    dispatchMoneySixText.setVisibility(View.GONE);
                    new Handler().postDelayed(() -> notifyHeightAfterDispatch(), 100);
                    return;
                }

                SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean dispatchPriceSettingDto = bean.getDispatchPriceSettingDto();
                dispatchPriceSetting = dispatchPriceSettingDto;

                // Only a positive fee is shown, and a zero or negative fee hides both labels.
                if (dispatchPriceSetting.getDispatchPrice().intValue() > 0) {
                    try {
                        dispatchMoneyText.setVisibility(View.VISIBLE);
                        dispatchMoneySixText.setVisibility(View.VISIBLE);
                        
                        String content = AppConfigManager.getInstance().getPersonalTextConfig().getDispatchFee();
                        // The configured template's "$" is replaced with the fee, and the fee's
                        // characters are styled bold and colored.
                        String text = content.replace("$", "" + dispatchPriceSetting.getDispatchPrice());
                        SpannableString ss = new SpannableString(text);
                        StyleSpan span = new StyleSpan(Typeface.BOLD);
                        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#00B8CC"));
                        // The span starts at the "$" index in the template, which is where the fee
                        // text begins in the result. For example, "Fee $ extra" with a fee of 12
                        // gives a span over positions 4 to 6.
                        int i = content.indexOf("$");
                        int end = i + String.valueOf(dispatchPriceSetting.getDispatchPrice()).length();
                        ss.setSpan(span1, i, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ss.setSpan(span, i, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        dispatchMoneyText.setText(ss);
                        dispatchMoneySixText.setText(ss);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dispatchMoneyText.setVisibility(View.GONE);
                    dispatchMoneySixText.setVisibility(View.GONE);
                }
            }
        }

        private void notifyHeightAfterDispatch() {
            if (heightChangeListener != null) {
                heightChangeListener.viewHightChange();
            }
        }

        @Override
        protected void onBizError(ApiException e) {

        }

        @Override
        protected void showError(ApiException e) {

        }
    }

    /**
     * Asks for a taxi estimate for the six-seat label. Empty address and name fields on the trip's
     * start address are first filled from its detail and addr fields, and this changes the stored
     * trip itself.
     */
    private void getTaxiEstimatedPrice() {
        TaxiEstimatedPriceRequestBody body = new TaxiEstimatedPriceRequestBody();
        AddrInfoBean startAddr = callCarBean.getStartAddr();
        if (TextUtils.isEmpty(startAddr.getAddress())) {
            startAddr.setAddress(startAddr.getAddrDetail());
        }
        if (TextUtils.isEmpty(startAddr.getName())) {
            startAddr.setName(startAddr.getAddr());
        }
        body.setStartAddr(startAddr);
        body.setEndAddr(callCarBean.getEndAddr());
        body.setBusinessType(callCarBean.getBusinessType());
        // A booked time is sent as epoch milliseconds, and no booking date is sent as null.
        body.setDate(callCarBean.getBookDate() == null ? null : callCarBean.getBookDate().getTime());
        body.setFlightBean(callCarBean.getFlight());
        // Here appointment types map to 2 and all others to 1, unlike the 1/0 mapping in
        // loadPrices.
        boolean orderTypeNow = OrderTypeEnum.AirportTransportationAppointment == callCarBean.getOrderType()
                || OrderTypeEnum.UseCarWithappAppointment == callCarBean.getOrderType()
                ? false
                : true;
        body.setOrderType(orderTypeNow ? 1 : 2);
        new OrderApi().estimateTaxiPrice(body, new BaseStateSubscriber<DZBaseResponse<TaxiEstimatedPriceResultBean>>(getContext(), true) {

            @Override
            public void onSuccess(DZBaseResponse<TaxiEstimatedPriceResultBean> response) {
                try {
                    // Only the first list item is used. A missing, empty or non-positive estimate,
                    // or any exception such as missing data, shows the default label.
                    ArrayList<TaxiEstimatedPriceResultBean.TaxiEstimatedItemPrice> list = response.getData().getList();
                    if (list != null && list.size() > 0) {
                        TaxiEstimatedPriceResultBean.TaxiEstimatedItemPrice price = list.get(0);
                        if (price != null && price.getEstimatePrice() != null && price.getEstimatePrice() > 0) {
                            // The estimate is converted with NumberUtils.centsToYuan before
                            // display.
                            setEstimatedPriceText(pricingMethodSixText, "" + NumberUtils.centsToYuan(price.getEstimatePrice()));
                        } else {
                            pricingMethodSixText.setText("打表计价");
                        }
                    } else {
                        pricingMethodSixText.setText("打表计价");
                    }
                } catch (Exception e) {
                    pricingMethodSixText.setText("打表计价");
                }
            }

            @Override
            protected void onBizError(ApiException e) {

            }

            @Override
            public void dispatchError(ApiException e) {
                // Transport-level errors also fall back to the default label. Business errors,
                // handled by the empty onBizError, leave the label unchanged.
                super.dispatchError(e);
                pricingMethodSixText.setText("打表计价");
            }
        });
    }

    /**
     * Wraps the amount in a prefix and suffix character, showing the amount at 19dp and the rest
     * at 11dp. If styling fails, the plain text is shown instead.
     */
    private void setEstimatedPriceText(TextView textView, String estimatePrice) {
        String text = "约" + estimatePrice + "元";
        try {
            SpannableString ss = new SpannableString(text);
            // The prefix is one character, so the amount starts at 1. For example, "23.5" gives a
            // 6-character text, with the amount at 1 to 5 and the small spans at 0 to 1 and 5 to
            // 6.
            int i = 1;
            int endIndex = i + estimatePrice.length();
            ss.setSpan(new AbsoluteSizeSpan(19, true), i, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(11, true), 0, i, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(11, true), endIndex, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(text);
        }
    }

    /**
     * Lets the host rerun the full load (reset, dispatch fee, estimate and pricing method) for the
     * stored trip.
     */
    public void refreshPrices() {
        loadPrices();
    }

    private static void onBottomViewClick(View v) {

    }
}
