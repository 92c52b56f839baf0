/*
 * Lets the user place a taxi, tailored-car or GB-car order from a panel with a map, a rider
 * choice, a time choice, a car-type choice and a price estimate. initIntentData reads the business
 * type and both addresses from the Intent and closes the screen unless both have coordinates;
 * initViews then binds the presenter, fills the panel and asks for a first price. The rider, time
 * and car-type choices come back through the pickers and onActivityResult, change the shared
 * fields bookDate, orderType, carTypes, taxiCarTypes, forOthers and substitutePay, and mostly ask
 * for a new price. submitOrder builds the order from those same fields, and the CallCarView
 * callbacks (onPriceResult, onOrderCreated, onRequestError) deliver the presenter's answers.
 */
package com.torretro.brarolin.module.callcar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.binder.callcar.CallCarBinder;
import com.torretro.brarolin.binder.callcar.base.contract.CallCarPresenter;
import com.torretro.brarolin.binder.callcar.base.contract.CallCarView;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.dialog.FlightDialogUtil;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.NewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.module.order.ui.view.CarTypeView;
import com.torretro.brarolin.module.order.ui.view.CarTypeView.CAR_TYPE;
import com.torretro.brarolin.module.user.ui.widget.CommonNextView;
import com.torretro.brarolin.module.order.ui.activity.GBSearchCarActivity;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.widget.bottomview.BottomViewFactory;
import com.torretro.brarolin.widget.bottomview.view.BeforePayBottomView;
import com.torretro.brarolin.util.CarTimeHelper;
import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.push.PushHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.map.config.MapConfigBuilder;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.MarqueeView;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.HighlightUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.PayTypeEnum;
import brarolin.dz.business.common.TaxiCarTypeEnum;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.ui.activity.SelectPassengerActivity;
import brarolin.dz.business.common.ui.activity.SelectTailoredCarModelActivity;
import brarolin.dz.business.common.ui.activity.SelectTaxiCarModelActivity;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.exception.ApiException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sj.library.picker.util.PickerDateUtil;

public class CallCarTaxiTailoredActivity extends BaseEventActivity implements CallCarView {

	/**
	 * Its state is saved in onSaveInstanceState and handed back to createMap in initViews.
	 */
	private DZMap mapView;
	/**
	 * Assigned only in setBinder; it stays null when initIntentData closes the screen before
	 * initViews runs, which onDestroy checks for.
	 */
	private CallCarPresenter presenter;
	private MarqueeView noticeMarquee;
	private LinearLayout noticeLayout;
	private CommonNextView useCarModelView;//代人叫车(点击需要用切换叫车模式)
	CommonNextView useCarTimeView;//用车时间(点击需要选择用车时间)
	private CommonNextView carTypeView;//车型选择
	/**
	 * Shows the highest coupon deduction for the current price; its layout is hidden whenever no
	 * coupon applies.
	 */
	private TextView couponText;
	/**
	 * For taxis it shows the estimated distance and minutes; for other business types it shows the
	 * estimated money.
	 */
	private TextView travelInfoText;
	/**
	 * Tapping it opens the coupon page (taxi) or the price breakdown (other types), and only once
	 * a price is known.
	 */
	private LinearLayout travelInfoLayout;
	private LinearLayout couponLayout;
	/**
	 * For taxis it is shown or hidden together with carTypeView.
	 */
	private View emptyView;

	/**
	 * Created only after both addresses pass the check in initIntentData; it supplies the GB
	 * service window, the supported times and the nearest bookable time.
	 */
	private CarTimeHelper timeHelper;

	/**
	 * Once onCreate gets past initIntentData, both addresses are non-null and have non-empty
	 * latitude and longitude, so later methods use them without null checks.
	 */
	private AddrInfoBean startAddr;
	private AddrInfoBean endAddr;
	/**
	 * Time of the last tap on the order button, in milliseconds; zero until the first tap.
	 */
	private long lastSubmitTime;

	//业务类型
	int businessType;
	//订单类型（0为即时单）
	int orderType = 0;
	//用车时间
	Date bookDate = null;
	//表示乘车人(代叫用车中的乘车人)
	ContactBean rideContact;
	/**
	 * The price last passed to showPrice, read by the details tap and by submitOrder; null until a
	 * price is shown, and showPrice sets it even when given null.
	 */
	PriceDataBean priceData;
	//专车车型
	HashSet<CAR_TYPE> carTypes = new HashSet<>();
	//出租车车型
	HashSet<TaxiCarTypeEnum> taxiCarTypes = new HashSet<>();

	/**
	 * True only when the chosen rider's phone differs from the signed-in account's phone.
	 */
	boolean forOthers;
	/**
	 * Set by showPayDialog and read by openWaitingAfterPay to get the order id after payment.
	 */
	NewOrderV2ResultBean lastOrderResult;
	//标示代人叫车是否由叫车人支付
	boolean substitutePay = true;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with createMap(savedInstanceState) in initViews, which gets this state back after
		// recreation.
		mapView.saveState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent so the same root can be handed both to setContentView and to the
		// binder in initViews.
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_call_taxi_tailored, null);
		setContentView(contentView);
		// Must run before initViews: the view setup, the price request and the map markers all
		// read businessType and the addresses it sets.
		initIntentData();
		// initIntentData has finished a screen without both addresses, which sets nothing up.
		if (isFinishing()) {
			return;
		}
		initViews(contentView, savedInstanceState);
		LogAutoHelper.onActivityCreate(this);
	}

	/**
	 * 初始化Intent中传来的数据
	 */
	private void initIntentData() {
		// With no Intent there are no addresses to book between, so the screen closes at once.
		if (getIntent() == null) {
			finish();
			return;
		}
		Intent intent = getIntent();
		// An unknown or missing type keeps 0 and matches none of the branches below, so no title
		// and no default car type are set.
		businessType = intent.getIntExtra("extra_car_business_type", 0);
		startAddr = intent.getParcelableExtra("extra_start_addr");
		endAddr = intent.getParcelableExtra("extra_end_addr");
		orderType = intent.getIntExtra("extra_order_type", 0);
		// Both points need coordinates because the map markers, the map bounds and every price
		// request read them.
		if (startAddr == null || endAddr == null
				|| TextUtils.isEmpty(startAddr.getAddrLat())
				|| TextUtils.isEmpty(startAddr.getAddrLot())
				|| TextUtils.isEmpty(endAddr.getAddrLat())
				|| TextUtils.isEmpty(endAddr.getAddrLot())) {
			finish();
			return;
		}
		// A preset time is parsed here, while orderType comes from its own extra; the two are not
		// checked against each other.
		if (!TextUtils.isEmpty(intent.getStringExtra("extra_use_car_time"))) {
			bookDate = DateUtils.parseDateDefault(intent.getStringExtra("extra_use_car_time"));
		}
		// Default selections: a taxi always starts with five seats and adds seven when the start
		// address supports seven-seat cars; a tailored car starts as comfort and a GB car as gb.
		if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
			setHeaderLeftTitle("呼叫出租车");
			taxiCarTypes.add(TaxiCarTypeEnum.five);
			if (startAddr.isHas7Seats()) {
				taxiCarTypes.add(TaxiCarTypeEnum.seven);
			}
		} else if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id) {
			setHeaderLeftTitle("呼叫专车");
			carTypes.add(CAR_TYPE.comfort);
		} else if (businessType == CAR_BUSSINESS_TYPE.GBCar.id) {
			setHeaderLeftTitle("呼叫国宾车");
			carTypes.add(CAR_TYPE.gb);
		}
		timeHelper = new CarTimeHelper();
	}

	/**
	 * 初始化View
	 */
	private void initViews(View rootView, Bundle savedInstanceState) {
		// The presenter field is assigned only in setBinder, and the next lines call
		// presenter.initMap right after this bind.
		new CallCarBinder(this, this).bind(rootView);
		mapView = (DZMap) findViewById(R.id.dzMap);
		mapView.createMap(savedInstanceState);
		// The map starts at zoom level 14 until onResume fits it to the two route points.
		presenter.initMap(mapView, new MapConfigBuilder().setZoomLevel(14).build());
		//找到View
		useCarModelView = (CommonNextView) findViewById(R.id.btnUseCarModel);
		useCarTimeView = (CommonNextView) findViewById(R.id.btnUseCarTime);
		carTypeView = (CommonNextView) findViewById(R.id.btnCarType);
		couponText = (TextView) findViewById(R.id.tv_coupon);
		travelInfoText = (TextView) findViewById(R.id.tv_carTravelInfo);
		travelInfoLayout = (LinearLayout) findViewById(R.id.ll_carTravelInfo);
		couponLayout = (LinearLayout) findViewById(R.id.ll_coupon);
		noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
		noticeMarquee = (MarqueeView) findViewById(R.id.mv_notice);
		emptyView = findViewById(R.id.empty2);
		//按业务类型设置视图
		if (businessType == CAR_BUSSINESS_TYPE.GBCar.id) {
			noticeLayout.setVisibility(View.VISIBLE);
			// The scrolling notice text comes from the cached GB config when present and
			// non-empty, otherwise from the default string resource.
			if (ConfigCache.getInstance().getGetCountryCarDataBean() != null
					&& ConfigCache.getInstance().getGetCountryCarDataBean().getData() != null
					&& !TextUtils.isEmpty(ConfigCache.getInstance().getGetCountryCarDataBean().getData().getScrollPrompt())) {
				noticeMarquee.setContent(ConfigCache.getInstance().getGetCountryCarDataBean().getData().getScrollPrompt());
			} else {
				noticeMarquee.setContent(getString(R.string.country_car_notice_default));
			}
			// selectGbTime picks or checks a GB time and requests the price itself, which is why
			// the price request further down skips GB.
			selectGbTime();
			carTypeView.setRightText("");
			carTypeView.setEnableRightIcon(true);
		} else if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
			//如果是出租车业务，则先隐藏车型选择
			carTypeView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			//根据是否是七座车来判断车型选择的是否显示
			if (taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
				carTypeView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				carTypeView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			updateTaxiCarTypeTitle();
		} else if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id) {
			//专车业务板块需要重新设置车型标题
			noticeLayout.setVisibility(View.VISIBLE);
			if (ConfigCache.getInstance().getGetCountryCarDataBean() != null
					&& ConfigCache.getInstance().getGetCountryCarDataBean().getData() != null
					&& !TextUtils.isEmpty(ConfigCache.getInstance().getGetCountryCarDataBean().getData().getScrollPrompt())) {
				noticeMarquee.setContent(ConfigCache.getInstance().getGetCountryCarDataBean().getData().getScrollPrompt());
			} else {
				noticeMarquee.setContent(getString(R.string.country_car_notice_default));
			}
			updateCarTypeTitle();
		}
		// A GB screen gets its time title and first price from selectGbTime instead; when its
		// preset time is rejected, both wait until the user taps that dialog's button.
		if (businessType != CAR_BUSSINESS_TYPE.GBCar.id) {
			updateTimeTitle(bookDate,orderType);
			requestPrice();
		}
		//地图添加上下车点
		addMapMarkers();
		bindClickListeners();
	}

	private void bindClickListeners() {
		//点击可以选择乘客或者替人叫车
		useCarModelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(CallCarTaxiTailoredActivity.this, SelectPassengerActivity.class);
				// The previous rider and payer choice go to the picker only when riding for
				// someone else; otherwise it opens blank.
				if (forOthers) {
					intent.putExtra("beforeContact", rideContact);
					intent.putExtra("beforeSubstitutePay", substitutePay);
				}
				// Request code 4128 is handled in onActivityResult, where the rider and payer
				// fields are set.
				startActivityForResult(intent, 4128);
				CallCarTaxiTailoredActivity.this.overridePendingTransition(R.anim.activity_up_open, 0);
			}
		});
		//设置用车时间监听器
		useCarTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//国宾车型使用国宾时间选择器，其余使用时分选择器
				if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id || businessType == CAR_BUSSINESS_TYPE.GBCar.id) {
					// A tailored order switches to the GB picker once selectGbTime has put gb in
					// carTypes, for example after the luxury car is chosen.
					if (carTypes.contains(CAR_TYPE.gb)) {
						showGbTimePicker();
					}else{
						showDhmTimePicker();
					}
				} else {
					showDhmTimePicker();
				}
			}
		});
		//设置用车类型监听器
		carTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
					// The taxi car-type picker opens only when seven-seat cars are supported, and
					// it is passed the current selection and the seven-seat fee; its result comes
					// back as request 4144.
					if (startAddr.isHas7Seats()) {
						Intent intent = new Intent(CallCarTaxiTailoredActivity.this, SelectTaxiCarModelActivity.class);
						intent.putExtra("feeFor7Seats", startAddr.getFeeFor7Seats());
						if (taxiCarTypes.contains(TaxiCarTypeEnum.five)) {
							intent.putExtra("isSelectFiveCar", true);
						}
						if (taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
							intent.putExtra("isSelectSevenCar", true);
						}
						startActivityForResult(intent, 4144);
						CallCarTaxiTailoredActivity.this.overridePendingTransition(R.anim.activity_up_open, 0);
					}
				} else if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id) {
					// The current tailored selection goes in as flags, and the new one comes back
					// as request 4112.
					Intent intent = new Intent(CallCarTaxiTailoredActivity.this, SelectTailoredCarModelActivity.class);
					if (carTypes.contains(CAR_TYPE.comfort)) {
						intent.putExtra("isSelectedComfortableCar", true);
					}
					if (carTypes.contains(CAR_TYPE.commerce)) {
						intent.putExtra("isSelectedBusinessCar", true);
					}
					if (carTypes.contains(CAR_TYPE.gb)) {
						intent.putExtra("isSelectedLuxuryCar", true);
					}
					startActivityForResult(intent, 4112);
					CallCarTaxiTailoredActivity.this.overridePendingTransition(R.anim.activity_up_open, 0);
				} else if (businessType == CAR_BUSSINESS_TYPE.GBCar.id) {

				}
			}
		});
		//下单监听
		findViewById(R.id.btnCallCar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//事件统计
				Analytics.onEventWithClick("点击下单");
				submitOrder();
			}
		});

		//费用信息监听
		travelInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a shown price there is nothing to detail, so the tap is ignored.
				if (priceData == null) {
					return;
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = null;
				// If the time title does not parse in this format, date stays null and the request
				// below uses the current time instead of the title text.
				try {
					date = sdf.parse(useCarTimeView.getTitleText());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//出租车费用明细
				if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
					// The coupon page opens only when there is at least one coupon and a non-zero
					// deduction; for example quantity 2 with couponsMoney 0 leaves the tap doing
					// nothing.
					if (!(priceData.getQuantity() == 0 || BigDecimal.ZERO.compareTo(priceData.getCouponsMoney()) == 0)) {
						GetPriceCouponsListRequesBody pRequest = new GetPriceCouponsListRequesBody();
						pRequest.setDate(date == null ? DateUtils.formatTimestampDefault(String.valueOf(System.currentTimeMillis())) : useCarTimeView.getTitleText());
						String totalPriceStr = String.valueOf(priceData.getTotalPrice());
						pRequest.setTotalPrice(new BigDecimal(TextUtils.isEmpty(totalPriceStr) ? "0" : totalPriceStr));
						// The usage flag is 0 when businessType is 0 and 1 otherwise, the same
						// mapping requestPrice and submitOrder use.
						pRequest.setUseBusinessType(businessType == 0 ? 0 : 1);
						pRequest.setUseCarType(getCarType());
						pRequest.setUseRealFlag(OrderTypeEnum.isAppointment(orderType) ? 1 : 0);
						// An airport order sends 1, any other sends 2.
						pRequest.setUseTransferPlane(OrderTypeEnum.isAirport(orderType) ? 1 : 2);
						AppNavigator.openCouponPageWithRequest(getActivity(), 3, pRequest, 0);
					}
				} else {
					//专车、国宾车的费用明细
					boolean isCouponAvaliable = !(priceData.getQuantity() == 0 || BigDecimal.ZERO.compareTo(priceData.getCouponsMoney()) == 0)
							&& !(forOthers && !substitutePay);
					GetPriceCouponsListRequesBody pRequest = new GetPriceCouponsListRequesBody();
					pRequest.setDate(date == null ? DateUtils.formatTimestampDefault(String.valueOf(System.currentTimeMillis())) : useCarTimeView.getTitleText());
					String totalPriceStr = String.valueOf(priceData.getTotalPrice());
					pRequest.setTotalPrice(new BigDecimal(TextUtils.isEmpty(totalPriceStr) ? "0" : totalPriceStr));
					pRequest.setUseBusinessType(businessType == 0 ? 0 : 1);
					pRequest.setUseCarType(getCarType());
					pRequest.setUseRealFlag(OrderTypeEnum.isAppointment(orderType) ? 1 : 0);
					pRequest.setUseTransferPlane(OrderTypeEnum.isAirport(orderType) ? 1 : 2);
					if (!carTypes.contains(CAR_TYPE.gb)) {
						AppNavigator.openEstimatedPrice(CallCarTaxiTailoredActivity.this, priceData, pRequest, businessType, isCouponAvaliable);
					}else{
						AppNavigator.openEstimatedPrice(CallCarTaxiTailoredActivity.this, priceData, pRequest, businessType, isCouponAvaliable);
					}
					Analytics.onEvent(AnalyticsConstants.PREFIX_TAILORED + "下单面板查看预估价明细");
				}
			}
		});
	}
	final void showGbTimePicker() {
		TimePickerDialog picker = createGbPicker();
		// The listener gets the picker itself so the callback can close it.
		picker.setOnTimeSelectListener(result -> onGbTimeSelected(picker, result));
		picker.showWithAnimation(R.style.BottomToTopAnim);
	}

	/**
	 * 国宾时间选择回调方法
	 */
	private void onGbTimeSelected(TimePickerDialog picker, Object result) {
		// 其余用车时间
		if (result instanceof Date) {
			Date date = (Date) result;
			// 不为初始时间且和上次的时间不一样
			if (bookDate == null || !date.equals(bookDate)) {
				Analytics.onEvent(AnalyticsConstants.PREFIX_TAILORED + "下单面板变更出发时间");
				//国宾预约
				orderType = 2;
				bookDate = date;
				updateTimeTitle(bookDate,orderType);
				requestPrice();
			}
		}
		picker.dismissPicker();
	}

	final void showDhmTimePicker() {
		TimePickerDialog picker = (TimePickerDialog) TimePickerFactory.create(this, TimePickerFactory.Type.DHM_DIALOG);
		// The earliest selectable time is 30 × 60 = 1800 seconds after now, and the picker spans
		// 24 hours from there.
		PickerOptions o = new PickerOptions.OptionsBuilder(PickerDateUtil.addSeconds(new Date(), 30 * 60))
				.setHourSpan(24)
				.build();
		// The described extra item offers an immediate ride; choosing it delivers a non-Date
		// result to onDhmTimeSelected.
		picker.setOptionsWithDescribe(o, "立即用车");
		picker.setOnTimeSelectListener(result -> onDhmTimeSelected(picker, result));
		picker.showWithAnimation(R.style.BottomToTopAnim);
	}

	/**
	 * 时分选择器的回调方法
	 */
	private void onDhmTimeSelected(TimePickerDialog picker, Object result) {
		Date newBookDate;
		// 其余用车时间
		if (result instanceof Date) {
			newBookDate = (Date) result;
			orderType = 2;
		} else {
			//这里叫新时间，因为只是为了下面的判断使用
			newBookDate = new Date();
			orderType = 0;
		}
		// 和上次的时间不一样
		if (!newBookDate.equals(bookDate)) {
			if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id) {
				Analytics.onEvent(AnalyticsConstants.PREFIX_TAILORED + "下单面板变更出发时间");
			} else if (businessType == CAR_BUSSINESS_TYPE.GBCar.id) {
				Analytics.onEvent(AnalyticsConstants.GB_CAR + "下单面板变更出发时间");
			} else {
				Analytics.onEvent(AnalyticsConstants.TAXI + "下单面板变更出发时间");
			}
			bookDate = newBookDate;
			requestPrice();
		}
		// The title is refreshed even when the time did not change, because orderType may have
		// switched between immediate and booked.
		updateTimeTitle(bookDate,orderType);
		picker.dismissPicker();
	}

	public void updateTimeTitle(Date bookDate, int orderType) {
		// Order type 0 or no time shows the immediate title, and the right-hand text offers a
		// booking.
		if (orderType == 0 || bookDate == null) {
			useCarTimeView.setTitle("立即出发");
			useCarTimeView.setRightText("预约");
		} else {
			useCarTimeView.setRightText("");
			// The day offset from now chooses the prefix: offsets -1, 0 and 1 get the yesterday,
			// today and tomorrow words before the hour and minute; any other offset shows the
			// month and day instead.
			switch (DateUtils.daysBetween(new Date(), bookDate)) {
				case -1:
					useCarTimeView.setTitle("昨天 " + DateUtils.formatDate(bookDate, DateUtils.FORMAT_HOUR_MINUTE));
					break;
				case 0:
					useCarTimeView.setTitle("今天 " + DateUtils.formatDate(bookDate, DateUtils.FORMAT_HOUR_MINUTE));
					break;
				case 1:
					useCarTimeView.setTitle("明天 " + DateUtils.formatDate(bookDate, DateUtils.FORMAT_HOUR_MINUTE));
					break;
				default:
					useCarTimeView.setTitle(DateUtils.formatDate(bookDate, DateUtils.FORMAT_CN_MONTH_DAY) + " " + DateUtils.formatDate(bookDate, DateUtils.FORMAT_HOUR_MINUTE));
					break;
			}
		}
	}

	public String getCarType() {
		// The result is a ';'-joined list; a business type matching no branch gets an empty
		// string.
		String carType = "";
		if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
			//如果是出租车，需要根据是否有七座车来判定
			if (startAddr.isHas7Seats()) {
				if (taxiCarTypes.contains(TaxiCarTypeEnum.five) && taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
					carType += "5;7";
				} else if (taxiCarTypes.contains(TaxiCarTypeEnum.five)) {
					//如果是五座
					carType = "5";
				} else if (taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
					carType = "7";
				}
			} else {
				//如果不是七座车，默认都是五座
				carType = "5";
			}
		} else if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id || businessType == CAR_BUSSINESS_TYPE.GBCar.id) {
			// Tailored and GB cars join the weight of each selected type; carTypes is a HashSet,
			// so the order of the weights in the string is not fixed.
			for (CAR_TYPE carTypeBean : carTypes) {
				if (!TextUtils.isEmpty(carType)) {
					carType += ";";
				}
				carType += carTypeBean.weight;
			}
		}
		return carType;
	}

	final void submitOrder() {
		//设置下单前的事件统计
		//专车
		if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id) {
			Analytics.onEvent(AnalyticsConstants.PREFIX_TAILORED + "下单面板点击下单");
		} else if (businessType == CAR_BUSSINESS_TYPE.GBCar.id) {
			Analytics.onEvent(AnalyticsConstants.GB_CAR + "下单面板点击下单");
		} else {
			Analytics.onEvent(AnalyticsConstants.TAXI + "下单面板点击下单");
		}

		// The price is read once here, so the whole order body uses one consistent snapshot.
		final PriceDataBean priceDataBean = this.priceData;
		// Too soon after the previous tap, the user gets a repeated-order toast and nothing is
		// sent.
		if (!isSubmitAllowed()) {
			ToastUtils.showShortToast(getString(R.string.common_order_repeatedly));
			return;
		}
		//如果为国宾车,这里再次确认国宾车的服务时间数据
		if (businessType == CAR_BUSSINESS_TYPE.GBCar.id || carTypes.contains(CAR_TYPE.gb)) {
			if (ConfigCache.getInstance().getGetCountryCarDataBean() != null
					&& ConfigCache.getInstance().getGetCountryCarDataBean().getData() != null
					&& ConfigCache.getInstance().getGetCountryCarDataBean().getData().getEndTime() > ConfigCache.getInstance().getGetCountryCarDataBean().getData().getStartTime()) {
				timeHelper.setServiceTime(ConfigCache.getInstance().getGetCountryCarDataBean().getData().getStartTime(), ConfigCache.getInstance().getGetCountryCarDataBean().getData().getEndTime());
			} else {
				ToastUtils.showShortToast("目前信号不佳，请稍后再试");
				return;
			}
		}
		// The caller is always the signed-in account; the rider may differ when ordering for
		// someone else.
		ContactBean contactBean = new ContactBean();
		contactBean.setPhone(AccountManager.getInstance().getPhone());
		contactBean.setName(AccountManager.getInstance().getName());
		NewOrderRequestBody orderBody = new NewOrderRequestBody.Builder()
				.increasePrice(priceDataBean == null ? new BigDecimal(0) : new BigDecimal(priceDataBean.getPlanMoney()))
				.businessType(String.valueOf(businessType == 0 ? 0 : 1))
				.orderType(orderType)
				.carType(getCarType())
				.carNumber(1)
				.expectedKm(priceDataBean == null ? 0 : priceDataBean.getMileage())                          //预估公里
				.expectedPrice(priceDataBean == null ? 0 : priceDataBean.getTotalPrice())                //预估金额
				.callDate(new Date())
				.bookDate(bookDate == null ? new Date() : bookDate)                //预约时间
				.channelId(PushHelper.getChannelId(DApplication.getApplicationContext()))                           //推送通道ID
				.chargeType(priceDataBean == null ? 2 : priceDataBean.getChargeType())             //计费规则
				.planMoney(priceDataBean == null ? 0.0 : priceDataBean.getPlanMoney())
				.forPeopleCallCar(forOthers)                                   //是否是为别人用车
				.payMethod(substitutePay)                                      //代人叫车时的支付方
				.startAddr(startAddr)
				.endAddr(endAddr)
				.callMan(contactBean)                      //呼叫人信息
				.rideMan(rideContact)                      //用车人信息
				.build();
		//事件统计
		Map<String, Object> map = new HashMap<>();
		map.put("orderType", orderBody.getOrderType());
		map.put("bookDate", orderBody.getBookDate());
		map.put("carType", orderBody.getCarType());
		map.put("businessType", orderBody.getBusinessType());
		Analytics.onEvent("进行下单请求");
		// The outcome arrives through onOrderCreated or onRequestError.
		presenter.createOrder(orderBody);
	}

	private boolean isSubmitAllowed() {
		long current = System.currentTimeMillis();
		// The first tap is always allowed.
		if (lastSubmitTime <= 0) {
			lastSubmitTime = current;
			return true;
		}
		// Every tap moves lastSubmitTime, allowed or not, so quick taps keep pushing the block
		// back: taps at 0, 2000 and 4000 ms send only the first, because each later tap is 2000 ms
		// after the one before.
		if (current - lastSubmitTime > 3000) {
			lastSubmitTime = current;
			return true;
		}
		lastSubmitTime = current;
		return false;
	}

	//地图添加上下车点
	private void addMapMarkers() {
		String start = startAddr.getAddr();
		// A marker's label is the address text, falling back to the detailed address when that is
		// empty.
		Bitmap sAddr = MarkerUtil.createMarkerBitmap(this, TextUtils.isEmpty(start) ? startAddr.getAddrDetail() : start, R.mipmap.amap_start);
		presenter.getDZMapBinder().setMarkerClickListener(MarkerHelper.createStartMarker(new DZLatLon(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble()), sAddr));
		String end = endAddr.getAddr();
		Bitmap eAddr = MarkerUtil.createMarkerBitmap(this, TextUtils.isEmpty(end) ? endAddr.getAddrDetail() : end, R.mipmap.amap_end);
		presenter.getDZMapBinder().setMarkerClickListener(MarkerHelper.createEndMarker(new DZLatLon(endAddr.getAddrLatDouble(), endAddr.getAddrLotDouble()), eAddr));
	}

	//获取价格
	final void requestPrice() {
		GetPriceRequestBody getPriceRequestBody = new GetPriceRequestBody();
		getPriceRequestBody.setPhone(AccountManager.getInstance().getPhone());
		// Same 0/1 usage mapping as the order body.
		getPriceRequestBody.setUsage(businessType == 0 ? 0 : 1);
		getPriceRequestBody.setCityId(ConfigCache.getInstance().getUse_cityId());
		getPriceRequestBody.setType(0);
		// With no time set the price is asked for the current moment.
		getPriceRequestBody.setDate(DateUtils.formatDefault(bookDate == null ? new Date() : bookDate));
		// The request knows only immediate (0) or booked (1), so booked order type 2 is sent as 1.
		getPriceRequestBody.setOrderType(orderType == 0 ? 0 : 1);
		GetPriceRequestBody.StartAddrBean startAddrBean = new GetPriceRequestBody.StartAddrBean();
		startAddrBean.setLat(startAddr.getAddrLatDouble());
		startAddrBean.setLon(startAddr.getAddrLotDouble());
		GetPriceRequestBody.EndAddrBean endAddrBean = new GetPriceRequestBody.EndAddrBean();
		endAddrBean.setLat(endAddr.getAddrLatDouble());
		endAddrBean.setLon(endAddr.getAddrLotDouble());
		getPriceRequestBody.setStartAddr(startAddrBean);
		getPriceRequestBody.setEndAddr(endAddrBean);
		// The answer is delivered to onPriceResult.
		presenter.getPrice(getPriceRequestBody);
	}

	//接受binder传来的引用，及映射View的回调方法
	@Override
	public void setBinder(CallCarPresenter presenter) {
		// The only place presenter is set; initViews needs it straight after CallCarBinder.bind.
		this.presenter = presenter;
	}

	//显示价格
	@Override
	public void onPriceResult(List<PriceDataBean> data) {
		// A non-empty list chooses which entry to show; an empty or null list drops to the zero
		// display at the end.
		if (data != null && data.size() > 0) {
			// Both start as blank beans so that a seat count missing from the list still leaves a
			// bean to pass to showPrice.
			PriceDataBean fiveSeats = new PriceDataBean();
			PriceDataBean sevenSeats = new PriceDataBean();
			for (PriceDataBean priceData : data) {
				if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
					//出租车
					if (priceData.getCarType() == TaxiCarTypeEnum.five.carType) {
						fiveSeats = priceData;
					} else if (priceData.getCarType() == TaxiCarTypeEnum.seven.carType) {
						sevenSeats = priceData;
					}
				} else {
					//其他
					if (CarTypeView.getMainType(carTypes).weight == priceData.getCarType()) {
						showPrice(priceData);
					}
				}
			}
			//出租车预估价显示逻辑
			if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
				// With both seat counts chosen the one with the larger coupon deduction is shown,
				// ties going to five seats: five at 5 and seven at 8 shows seven.
				if (taxiCarTypes.contains(TaxiCarTypeEnum.five) && taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
					//同时选中了5座和7座，则按照优惠券优惠大小进行展示
					if (fiveSeats.getCouponsMoney().compareTo(sevenSeats.getCouponsMoney()) >= 0) {
						showPrice(fiveSeats);
					} else {
						showPrice(sevenSeats);
					}
				} else if (taxiCarTypes.contains(TaxiCarTypeEnum.five)) {
					//如果只选中了5座
					showPrice(fiveSeats);
				} else if (taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
					//如果只选中了7座
					showPrice(sevenSeats);
				}
			}
			return;
		}

		// The zero display leaves priceData as it was, so the details tap can still open the
		// previous price.
		if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
			travelInfoText.setText(Html.fromHtml("约&nbsp;<dzfont color=#2C2C2C size=26px>0</dzfont>&nbsp;公里&nbsp;&nbsp;&nbsp;&nbsp;<dzfont color=#2C2C2C size=26px>0</dzfont>&nbsp;分钟", null, new FontTagHandler()));
		} else {
			travelInfoText.setText(String.format(getString(R.string.common_money_estimate), "0.00"));
			HighlightUtils.highlightWords(travelInfoText, travelInfoText.getText().toString(), 1.75f, ColorUtil.getColor(R.color.color_2C2C2C));
		}
		couponLayout.setVisibility(View.GONE);
	}

	private void showPrice(PriceDataBean priceData) {
		//保存当前获取的价格，用来调出价格明细页
		this.priceData = priceData;
		if (this.priceData == null) {
			return;
		}
		if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
			// The custom dzfont tags are drawn by FontTagHandler, which sets the colour and size
			// of the numbers.
			String travelInfo = "约&nbsp;<dzfont color=#2C2C2C size=26px>" + priceData.getMileage() + "</dzfont>"
					+ "&nbsp;公里&nbsp;&nbsp;&nbsp;&nbsp;" + "<dzfont color=#2C2C2C size=26px>" + priceData.getTime() + "</dzfont>"
					+ "&nbsp;分钟";
			travelInfoText.setText(Html.fromHtml(travelInfo, null, new FontTagHandler()));
		} else {
			travelInfoText.setText(String.format(getString(R.string.common_money_estimate), priceData.getTotalPrice() + ""));
			// The money text is highlighted at 1.75 times size in the dark text colour.
			HighlightUtils.highlightWords(travelInfoText, travelInfoText.getText().toString(), 1.75f, ColorUtil.getColor(R.color.color_2C2C2C));
		}

		//优惠券
		boolean isCouponAvailable = !(priceData.getQuantity() == 0 || BigDecimal.ZERO.compareTo(priceData.getCouponsMoney()) == 0)
				&& !(forOthers && !substitutePay);
		if (priceData == null || !isCouponAvailable) {
			couponLayout.setVisibility(View.GONE);
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			// If the coupon text cannot be built, the coupon row is hidden instead.
			try {
				couponText.setText(Html.fromHtml("优惠券最高可抵扣 <font color=#F5A623>" + priceData.getCouponsMoney() + "元</font>"));
			} catch (Exception e) {
				couponLayout.setVisibility(View.GONE);
			}
		}
	}

	//下单请求成功
	@Override
	public void onOrderCreated(NewOrderV2ResultBean newOrderV2ResultBean) {
		Analytics.onEvent("下单请求成功");
		//开始去进行后台的任务执行，例如如果填了乘车人，则需要加入到联系人列表中
		startBackgroundTask();

		//根据服务器返回的信息进行结果跳转
		if (newOrderV2ResultBean.getData().getCode() == 0) {
			if (newOrderV2ResultBean.getData().isPay()) {
				//下单成功,需要支付
				showPayDialog(newOrderV2ResultBean);
			} else {
				//下单成功
				if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id || businessType==CAR_BUSSINESS_TYPE.GBCar.id) {
					// GB orders have their own waiting screen, chosen by whether gb is in carTypes
					// rather than by businessType.
					if (carTypes.contains(CAR_TYPE.gb)){
						openGbWaitingPage(newOrderV2ResultBean.getData().getOrderId());
					}else {
						openWaitingPage(newOrderV2ResultBean.getData().getOrderId());
					}
				} else {
					openWaitingPage(newOrderV2ResultBean.getData().getOrderId());
				}
				// The screen closes only here, not on the pay branch, which closes it after
				// payment in openWaitingAfterPay.
				finish();
			}
		} else {
			showOrderDialog(newOrderV2ResultBean);
		}
	}

	private void startBackgroundTask() {
		//把代人叫车中的乘车人加入到联系人列表中
		new Thread(new Runnable() {
			@Override
			public void run() {
				// rideContact is read once, so the later checks and the write all use the same
				// contact.
				final ContactBean contactBean = rideContact;
				// A rider other than the user goes into the used contacts.
				if (contactBean != null && !TextUtils.equals(contactBean.getPhone(), AccountManager.getInstance().getPhone())) {
					new ContactDao(getApplicationContext()).upsert(contactBean);
				}
			}
		}).start();
	}

	private void showPayDialog(final NewOrderV2ResultBean data) {
		// Kept so openWaitingAfterPay can read the order id once payment succeeds.
		lastOrderResult = data;
		NewOrderV2ResultBean.DataBean.DialogBean dialog = null;
		// A result without data stops here with a retry toast, before any dialog is built.
		try {
			dialog = data.getData().getDialog();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShortToast("下单失败，请重试!");
			return;
		}

		//支付提示框
		FlightDialogUtil.showPromptDialog(this,
				dialog.getType(), dialog.getTitle(), dialog.getText(), dialog.getPrompt(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The pay-before-order panel; once paid, the order goes on as on result 4105.
						BeforePayBottomView payView = (BeforePayBottomView) BottomViewFactory.create(getActivity(), BottomViewFactory.Type.BeforePay);
						payView.setTitle(data.getData().getPayPanelTitle());
						payView.setPayInfo(data.getData().getBalance(), data.getData().getAmountToBePaid(), data.getData().getOrderId());
						payView.setPaySucces(() -> {
							payView.dismiss();
							openWaitingAfterPay();
						});
						payView.show(false);
						dialog.dismiss();
					}
				});
	}

	private void showOrderDialog(final NewOrderV2ResultBean data) {
		//点击”去查看“后的跳转
		new CommonDialog.Builder(this)
				.setMessage(data.getData().getDialog().getText())
				.setPositiveButton("去查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Code 1 opens the existing order by its type and status, and code 2 opens
						// the pay page with the cancel-pay type; any other code only closes the
						// dialog.
						if (data.getData().getCode() == 1) {
							//订单状态跳转
							AppNavigator.openOrderFallback(CallCarTaxiTailoredActivity.this,
									data.getData().getOrderType(),
									data.getData().getStatus(),
									data.getData().getOrderId());
						} else if (data.getData().getCode() == 2) {
							RouteNavigator.openPay(getActivity(), -1, data.getData().getOrderId(),
									data.getData().getAmountToBePaid().toString(), null,
									data.getData().getBalance().toString(),
									data.getData().getPayPanelTitle(),
									PayTypeEnum.CancelPay, null, null, null);
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void onRequestError(final ApiException apiException) {
		// Handler() uses the looper of the calling thread, so the error dialog is shown in a later
		// message instead of inside the current callback.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				//错误信息提示
				new CommonDialog.Builder(CallCarTaxiTailoredActivity.this).setTitle("")
						.setMessage(apiException.message)
						.setSingleButton(getString(R.string.dialog_button_know1), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		});
	}

	/**
	 * 生命周期相关，为了更好的地图显示效果
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Location restarts and the map is refitted to the route on each resume, including the
		// first one.
		presenter.getDZMapBinder().startLocation();
		fitMapToRoute();
		LogAutoHelper.onActivityResume(this);
	}

	private void fitMapToRoute() {
		DZLatLon dlt = new DZLatLon(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble());
		DZLatLon dlt2 = new DZLatLon(endAddr.getAddrLatDouble(), endAddr.getAddrLotDouble());
		List<DZLatLon> list = new ArrayList<>();
		list.add(dlt);
		list.add(dlt2);
		// Framed on the two route points, with 200 padding.
		mapView.zoomToBounds(list, 200);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paused together with the activity and resumed again in onResume.
		presenter.getDZMapBinder().pauseMap();
		LogAutoHelper.onActivityPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		presenter.getDZMapBinder().resumeMap();
		LogAutoHelper.onActivityStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A screen that onCreate left at initIntentData has no presenter or map to release.
		if (presenter == null) {
			return;
		}
		presenter.getDZMapBinder().destroyMap();
		presenter.destroy();
		LogAutoHelper.onActivityDestroy(this);
	}

	/**
	 * 处理车型、乘车人选择及支付页面返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 4144) {
			//出租车选择车型的返回
			boolean isSelectFiveCar = data.getBooleanExtra("isSelectFiveCar", true);
			boolean isSelectSevenCar = data.getBooleanExtra("isSelectSevenCar", true);
			if (isSelectFiveCar) {
				taxiCarTypes.add(TaxiCarTypeEnum.five);
			} else {
				taxiCarTypes.remove(TaxiCarTypeEnum.five);
			}
			if (isSelectSevenCar) {
				taxiCarTypes.add(TaxiCarTypeEnum.seven);
			} else {
				taxiCarTypes.remove(TaxiCarTypeEnum.seven);
			}
			updateTaxiCarTypeTitle();
			requestPrice();
		} else if (requestCode == 4112) {
			//专车业务选择车型的返回
			boolean isSelectedComfortableCar = data.getBooleanExtra("isSelectedComfortableCar", false);
			boolean isSelectedBusinessCar = data.getBooleanExtra("isSelectedBusinessCar", false);
			boolean isSelectedLuxuryCar = data.getBooleanExtra("isSelectedLuxuryCar", false);
			// Choosing luxury hands over to selectGbTime, which switches the selection to gb alone
			// and may ask the user about the time.
			if (isSelectedLuxuryCar) {
				selectGbTime();
			} else {
				//专车逻辑
				if (isSelectedComfortableCar) {
					carTypes.add(CAR_TYPE.comfort);
				} else {
					carTypes.remove(CAR_TYPE.comfort);
				}
				if (isSelectedBusinessCar) {
					carTypes.add(CAR_TYPE.commerce);
				} else {
					carTypes.remove(CAR_TYPE.commerce);
				}
				// Leaving luxury drops gb but keeps bookDate and orderType as the GB picker left
				// them.
				if (carTypes.contains(CAR_TYPE.gb)) {
					carTypes.remove(CAR_TYPE.gb);
				}
				// An empty selection falls back to comfort: clearing both boxes gives comfort.
				if (carTypes.size() <= 0) {
					carTypes.add(CAR_TYPE.comfort);
				}
				updateCarTypeTitle();
				requestPrice();
			}
		} else if (requestCode == 4128) {
			//选择用车人的返回
			if (data == null) {
				return;
			}
			rideContact = data.getParcelableExtra("EXTRA_DATA");
			// Picking oneself, or no contact, counts as riding oneself, and the caller pays.
			if (rideContact == null || TextUtils.equals(rideContact.getPhone(), AccountManager.getInstance().getPhone())) {
				rideContact = null;
				forOthers = false;
				substitutePay = true;
			} else {
				forOthers = true;
				substitutePay = data.getBooleanExtra("EXTRA_ISSUBSTITUTEPAY", true);
			}
			refreshContactTitle();
			// The coupon row depends on forOthers and substitutePay, so the current price is shown
			// again.
			showPrice(priceData);
		} else if (requestCode == 4105) {
			// Result 4105 means the order was paid elsewhere; it continues like a payment made in
			// the pay panel.
			openWaitingAfterPay();
		}
	}

	//选择国宾车时使用的时间选择器
	private void selectGbTime() {
		HashMap<Integer, List<Integer>> supportedTimes = timeHelper.getSupportedTimes();
		// With no time yet, the nearest bookable GB time is taken and nothing is checked.
		if (bookDate == null) {
			bookDate = timeHelper.getNearestTime();
			carTypes.remove(CAR_TYPE.comfort);
			carTypes.remove(CAR_TYPE.commerce);
			carTypes.add(CAR_TYPE.gb);
			//国宾预约
			orderType = 2;
			updateTimeTitle(bookDate, orderType);
			updateCarTypeTitle();
			requestPrice();
		} else {
			int monthDay = DateUtils.getDayOfMonth(bookDate);
			int hourOfDay = Integer.parseInt(DateUtils.formatDate(bookDate, "H"));
			// Minutes are counted in ten-minute slots, rounded up: 14:25 gives slot 3, 14:00 slot
			// 0 and 14:59 slot 6.
			int minuteSlot = (int) Math.ceil(Integer.parseInt(DateUtils.formatDate(bookDate, "m")) / 10.0F);

			//这是判断国宾是否可以预约的逻辑
			HashMap<Integer, List<Integer>> allMap = new HashMap<>();
			List<Integer> mouthDayList = timeHelper.getMonthDays();
			// Month day i is paired with the hours at supportedTimes key i, for each i below size
			// minus one.
			for (int i = 0; i < supportedTimes.size() - 1; i++) {
				allMap.put(mouthDayList.get(i), supportedTimes.get(i));
			}
			List<Integer> minuteSlotList = timeHelper.getMinuteSlots(monthDay, hourOfDay);
			boolean canSubscribe = true;
			//日期、小时和分钟都在支持的范围内时，才可以进行预约
			if (allMap.containsKey(monthDay) && allMap.get(monthDay).contains(hourOfDay) && minuteSlotList.contains(minuteSlot)) {
				canSubscribe = true;
			} else {
				canSubscribe = false;
			}
			if (!canSubscribe) {
				//不可以预约，给予提示，自动切换到国宾服务时间
				new CommonDialog.Builder(getActivity())
						.setMessage("您预约的时间暂时无国宾专车为您服务")
						.setSingleButton("知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								bookDate = timeHelper.getNearestTime();
								carTypes.remove(CAR_TYPE.comfort);
								carTypes.remove(CAR_TYPE.commerce);
								carTypes.add(CAR_TYPE.gb);
								//国宾预约
								orderType = 2;
								updateTimeTitle(bookDate, orderType);
								updateCarTypeTitle();
								requestPrice();
								dialog.dismiss();
							}
						})
						.create()
						.show();
			} else {
				// A valid time is kept as picked; only the car type and the order type change.
				carTypes.remove(CAR_TYPE.comfort);
				carTypes.remove(CAR_TYPE.commerce);
				carTypes.add(CAR_TYPE.gb);
				//国宾预约
				orderType = 2;
				updateTimeTitle(bookDate, orderType);
				updateCarTypeTitle();
				requestPrice();
			}
		}

	}

	/**
	 * 更新用车人标题
	 */
	private void refreshContactTitle() {
		if (rideContact == null) {
			useCarModelView.setTitle("自己用车");
			useCarModelView.setRightText("代人叫车");
		} else {
			// A stored contact counts as a rider only while forOthers is set.
			if (!forOthers) {
				useCarModelView.setTitle("自己用车");
				useCarModelView.setRightText("代人叫车");
			} else if (substitutePay) {
				// The rider shows by name, or by phone when the name is empty, followed by who
				// pays.
				useCarModelView.setTitle((TextUtils.isEmpty(rideContact.getName()) ? rideContact.getPhone() : rideContact.getName()) + " / 叫车人支付");
				useCarModelView.setRightText("");
			} else {
				useCarModelView.setTitle((TextUtils.isEmpty(rideContact.getName()) ? rideContact.getPhone() : rideContact.getName()) + " / 乘车人支付");
				useCarModelView.setRightText("");
			}
		}
	}

	/**
	 * 更新用车类型,除出租车外的所有车型选择的标题
	 */
	final void updateCarTypeTitle() {
		// Names are joined with no separator in the fixed order comfort, commerce, gb: comfort and
		// commerce give "舒适型商务型".
		StringBuilder sb = new StringBuilder();
		if (carTypes.contains(CAR_TYPE.comfort)) {
			sb.append("舒适型");
		}
		if (carTypes.contains(CAR_TYPE.commerce)) {
			sb.append("商务型");
		}
		if (carTypes.contains(CAR_TYPE.gb)) {
			sb.append("国宾型");
		}
		carTypeView.setTitle(sb.toString());
	}

	/**
	 * 更新用车类型（出租车车型选择的标题）
	 */
	private void updateTaxiCarTypeTitle() {
		//处理右侧的标签展示问题
		if (taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
			// The extra seven-seat fee shows only when seven seats are chosen and the fee is
			// neither empty nor "0"; a fee of "5" shows "+5元电调费".
			if (TextUtils.isEmpty(startAddr.getFeeFor7Seats()) || "0".equals(startAddr.getFeeFor7Seats())) {
				carTypeView.setTitleLable("");
			} else {
				carTypeView.setTitleLable("+" + startAddr.getFeeFor7Seats() + "元电调费");
			}
		} else {
			carTypeView.setTitleLable("");
		}
		//处理车型选择的展示
		StringBuilder sb = new StringBuilder();
		//该开关用来显示座位展示的分隔符
		boolean isShowFen = false;
		if (taxiCarTypes.contains(TaxiCarTypeEnum.five)) {
			isShowFen = true;
			sb.append("5座");
		}
		if (taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
			sb.append(isShowFen ? " / 7座" : "7座");
		}
		// The right-hand text shows only when both seat counts are chosen.
		if (taxiCarTypes.contains(TaxiCarTypeEnum.five) && taxiCarTypes.contains(TaxiCarTypeEnum.seven)) {
			carTypeView.setRightText("车型");
		} else {
			carTypeView.setRightText("");
		}
		carTypeView.setTitle(sb.toString());
	}

	/**
	 * The picker of state-guest car times: from the earliest to the latest time CarTimeHelper
	 * allows, without a "now" item.
	 */
	private TimePickerDialog createGbPicker() {
		TimePickerDialog picker = (TimePickerDialog) TimePickerFactory.create(this, TimePickerFactory.Type.DHM_DIALOG);
		PickerOptions o = new PickerOptions.OptionsBuilder(timeHelper.getStartTime()).build();
		o.endDate = timeHelper.getEndTime();
		// The selectable items come from the same supportedTimes map that selectGbTime checks a
		// preset time against.
		o.itemsMap = timeHelper.getSupportedTimes();
		picker.setOptionsWithDescribe(o, "");
		return picker;
	}

	/** The screen that waits for a driver to take the placed order: the taxi one or the car one. */
	private void openWaitingPage(String orderId) {
		if (businessType == CAR_BUSSINESS_TYPE.Taxi.id) {
			// Taxi orders go to the taxi waiting screen; tailored and GB orders without gb in
			// carTypes go to the car waiting screen.
			AppNavigator.openSearchTaxiCarPage(this, orderId, null, null);
		} else {
			AppNavigator.openTailoredSearchCarPage(this, orderId, null);
		}
	}

	/** The screen that waits for a state-guest car to take the order. */
	private void openGbWaitingPage(String orderId) {
		Intent intent = new Intent(this, GBSearchCarActivity.class);
		// The GB waiting screen reads the order id from the "orderId" extra.
		intent.putExtra("orderId", orderId);
		startActivity(intent);
	}

	/** The order was paid before dispatch: on to the screen that waits for a driver. */
	private void openWaitingAfterPay() {
		// Chooses the waiting screen the same way as the unpaid path in onOrderCreated.
		if (businessType == CAR_BUSSINESS_TYPE.TailoredTaxi.id || businessType == CAR_BUSSINESS_TYPE.GBCar.id) {
			if (carTypes.contains(CAR_TYPE.gb)) {
				openGbWaitingPage(lastOrderResult.getData().getOrderId());
			}else {
				openWaitingPage(lastOrderResult.getData().getOrderId());
			}
		} else {
			openWaitingPage(lastOrderResult.getData().getOrderId());
		}
		// This screen closes once the waiting screen is opened.
		getActivity().finish();
	}
}
