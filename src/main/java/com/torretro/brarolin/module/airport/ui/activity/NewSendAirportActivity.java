/*
 * Books an airport transfer, either a pickup from the terminal or a drop-off at it, and quotes a
 * price for it. Start and end addresses arrive from the launching intent or from address pickers,
 * and each complete pair of coordinates starts an asynchronous drive-route search. A successful
 * route either asks for a fare estimate, which fills the price panel for the chosen car type, or,
 * after the call-car button, fetches the car-type price list, computes a fare from it and submits
 * the order. The flags pendingCallCar and drivePath decide which of these two paths a finished
 * route search takes.
 */
package com.torretro.brarolin.module.airport.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.model.vo.oldBean.EstimatePrice;
import com.torretro.brarolin.model.vo.oldBean.FlightInformation;
import com.torretro.brarolin.model.vo.oldBean.NowCarBean;
import com.torretro.brarolin.module.common.activity.SelectAddressActivity;
import com.torretro.brarolin.module.home.ui.activity.NewConsumeDetailActivity;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sj.library.picker.DHMTimePicker;
import sj.library.picker.TimeBuilder;
import sj.library.picker.TimePicker;
import sj.library.picker.TimePickerFactory;
import sj.library.picker.util.TimeUtils;

/**
 * Receives its own clicks and the results of the route searches it starts through routeSearch.
 */
public class NewSendAirportActivity extends BaseActivity implements
		View.OnClickListener, RouteSearch.OnRouteSearchListener {

	/**
	 * moneyText shows the total estimate and priceText the coupon count; both are restyled by
	 * applyPriceSpans after every text change.
	 */
	private TextView moneyText, priceText;// 显示金额，优惠券
	private ImageView commerceCarImage, comfortCarImage, luxuryCarImage;// 三种车型
	private TextView commerceCarText, comfortCarText, luxuryCarText;
	private TextView meetAirportTv, sendAirportTv;// 接机，送机
	private LinearLayout terminalLayout;
	private View meetAirportLine;
	private View sendAirportLine;
	private LinearLayout commerceCarLayout, comfortCarLayout, luxuryCarLayout;
	private TextView airportInformationTv;
	private AlertDialog infoDialog = null;
	private Window infoWindow = null;
	/**
	 * Set from carTypeCode just before the price list is fetched, then compared with each car
	 * bean's type in the GET_PRICE_LIST handler.
	 */
	private String selectedCarType = ""; // 0:舒适， 1：商务， 2：豪华
	/**
	 * These flags are inverted: false means the car type is chosen. The starting values therefore
	 * choose comfort only, and getCarTypeParam adds a code for each flag that is false.
	 */
	private boolean comfortSelected = false;
	private boolean commerceSelected = true;
	private boolean luxurySelected = true;
	private TextView addPriceText, tvFlightNumberFill;
	private LinearLayout overflowLayout;
	private EditText etBuilding, etDestination;
	private TextView tvFlightTime, tvFlightContact, tvFlightTimeAppoint;
	private Button btnCallCar;
	private String flightNumber = "";
	private String departureTime = "";
	private String callDate = "";
	private String bookDate = "";
	private String userName, userPhone;
	private RelativeLayout rlBillInformation;
	/**
	 * Decides the meaning of start and end: in mode 2 the start is the terminal, in mode 1 the end
	 * is. It is compared before it is changed in onClick so that addresses are swapped only on a
	 * real mode change.
	 */
	private int transferType = 2;// 接送类型：1：送；2：接
	/**
	 * Kept as strings straight from intents and pickers; planRoute needs all four non-empty, and
	 * the route code parses them as doubles.
	 */
	private String startLat, startLon, endLat, endLon;
	private String startAddress = "";
	private String endAddress = "";
	/**
	 * Written only by getCarTypeParam, which leaves it at the highest chosen code; it picks the
	 * price entry and the fare that are shown and sent.
	 */
	private int carTypeCode;
	/**
	 * Sent with the order; in meet mode it comes from the start picker, in send mode from the end
	 * picker.
	 */
	private String orderCityName = "";
	private int orderCityId = 0;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	/**
	 * First path of the latest successful route search, or null before one succeeds. A null value
	 * makes the call-car button search first.
	 */
	DrivePath drivePath = null;
	/**
	 * Filled in by the GET_PRICE_LIST handler only when a car bean matches the chosen type;
	 * otherwise it keeps its last value, 0 at first, and is sent as expectedPrice.
	 */
	private float estimatedFare = 0;
	/**
	 * Each price-list response appends to this list; it is not cleared between calls.
	 */
	private List<NowCarBean> carBeans = new ArrayList<NowCarBean>();
	private SharedPreferences preferences;
	private ImageView arrowImage, backImage;
	/**
	 * Terminal name from the launching intent; when present it becomes the start address in the
	 * upPlane branch of initData.
	 */
	private String terminal = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initListeners and initData, because both use the view fields
		// it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_send_airport_detail);
		initViews();
		initListeners();
		initData();
	}

	@SuppressWarnings("deprecation")
	public void initViews() {
		moneyText = (TextView) findViewById(R.id.money);
		priceText = (TextView) findViewById(R.id.price);
		commerceCarImage = (ImageView) findViewById(R.id.commerce_car);
		comfortCarImage = (ImageView) findViewById(R.id.comfort_car);
		luxuryCarImage = (ImageView) findViewById(R.id.luxury_car);
		commerceCarText = (TextView) findViewById(R.id.commerce_car_tv);
		comfortCarText = (TextView) findViewById(R.id.comfort_car_tv);
		luxuryCarText = (TextView) findViewById(R.id.luxury_car_tv);
		meetAirportTv = (TextView) findViewById(R.id.meet_airport_tv);
		sendAirportTv = (TextView) findViewById(R.id.send_airport_tv);
		terminalLayout = (LinearLayout) findViewById(R.id.airpor_terminal_Linear);
		meetAirportLine = (View) findViewById(R.id.meet_airport_v);
		sendAirportLine = (View) findViewById(R.id.send_airport_v);
		commerceCarLayout = (LinearLayout) findViewById(R.id.commerce_car_Linear);
		comfortCarLayout = (LinearLayout) findViewById(R.id.comfort_car_Linear);
		luxuryCarLayout = (LinearLayout) findViewById(R.id.luxury_car_Linear);
		airportInformationTv = (TextView) findViewById(R.id.airport_information);
		overflowLayout = (LinearLayout) findViewById(R.id.rl_airport_overflow);
		addPriceText = (TextView) findViewById(R.id.tv_airport_addprice_detail);
		backImage = (ImageView) findViewById(R.id.img_back);
		tvFlightNumberFill = (TextView) findViewById(R.id.tv_flight_number);
		etBuilding = (EditText) findViewById(R.id.et_filght_building);
		etDestination = (EditText) findViewById(R.id.et_filght_destination);
		tvFlightTime = (TextView) findViewById(R.id.tv_flight_time);
		tvFlightTimeAppoint = (TextView) findViewById(R.id.tv_flight_time_appoint);
		tvFlightContact = (TextView) findViewById(R.id.tv_flight_contact);
		btnCallCar = (Button) findViewById(R.id.tv_call_car);
		rlBillInformation = (RelativeLayout) findViewById(R.id.rl_bill_information);
		arrowImage = (ImageView) findViewById(R.id.img_new_arrow);
	}

	private void initData() {
		// The screen draws its own back button and title, so the action bar is hidden.
		getActionBar().hide();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// One RouteSearch is reused for every search, and its results come back to
		// onDriveRouteSearched on this activity.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		userPhone = preferences.getString("userPhone", "");
		userName = preferences.getString("name", "");
		// The stored phone number fills the contact field; the same values are sent later as
		// customer, callback and channel phone.
		tvFlightContact.setText(userPhone);
		// Styles whatever price text the layout starts with, before any estimate has arrived.
		applyPriceSpans();
		if (getIntent() != null) {
			flightNumber = getIntent().getStringExtra("flightNumber");
			departureTime = getIntent().getStringExtra("departureTime");
			terminal = getIntent().getStringExtra("terminal");
			bookDate = getIntent().getStringExtra("bookDate");
			transferType = getIntent().getIntExtra("selectTranster", 2);
			orderCityId = getIntent().getIntExtra("orderCityId", orderCityId);
			orderCityName = getIntent().getStringExtra("orderCityName");
			// The mode is set first because setMeetMode and setSendMode clear both inputs; texts
			// filled before this point would be erased.
			if (transferType == 2) {
				setMeetMode();
			} else {
				setSendMode();
			}
			if (!TextUtils.isEmpty(flightNumber)) {
				tvFlightNumberFill.setText(flightNumber);
			}
			if (!TextUtils.isEmpty(terminal)) {
				etBuilding.setText(terminal);
			}
			// When no time is passed in, the default is now plus 30 minutes, rounded up to the
			// next multiple of 10 minutes.
			if (TextUtils.isEmpty(bookDate)) {
				// 默认时间：30 分钟后，向上取整到 10 分钟
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MINUTE, 30);

				// For example 14:07 plus 30 gives 14:37; 37 % 10 is 7, so (3 + 1) * 10 = 40 and
				// the time becomes 14:40. At 14:55 plus 30 the minute is 25, which gives 30. A
				// minute of 57 gives 60, which the lenient Calendar rolls into the next hour.
				// Seconds and milliseconds are left as they are.
				c.set(Calendar.MINUTE,
						((c.get(Calendar.MINUTE) % 10 == 0) ? (c
								.get(Calendar.MINUTE) / 10)
								: (c.get(Calendar.MINUTE) / 10 + 1)) * 10);

				// Held for a moment as epoch milliseconds, because both MyDateUtils formatters
				// below take that string.
				bookDate = c.getTimeInMillis() + "";
			}
			String txt = "";
			txt = MyDateUtils.formatDateMinute(bookDate);
			tvFlightTime.setText(txt);
			// From here on bookDate holds the formatted date-time that the estimate and order
			// requests send.
			bookDate = MyDateUtils.formatDateTime(bookDate);

			// With upPlane at its default of 1, the intent's address and coordinates are the
			// start; any other value makes them the end and reads the start from separate extras.
			if (getIntent().getIntExtra("upPlane", 1) == 1) {
				if (!TextUtils.isEmpty(terminal)) {
					startAddress = terminal;
				} else {
					startAddress = getIntent().getStringExtra("address");
				}
				startLat = getIntent().getStringExtra("lat");
				startLon = getIntent().getStringExtra("lon");
				// A non-empty presetStartText wins over the address in the start input; the same
				// precedence holds for every refill of both inputs.
				if (!TextUtils.isEmpty(presetStartText)) {
					etBuilding.setText(presetStartText);
				} else {
					if (!TextUtils.isEmpty(startAddress)) {
						etBuilding.setText(startAddress);
					}
				}
			} else {
				// In this branch lat and lon describe the destination, and the start keeps its own
				// startAddress extras.
				endAddress = getIntent().getStringExtra("address");
				endLat = getIntent().getStringExtra("lat");
				endLon = getIntent().getStringExtra("lon");
				if (!TextUtils.isEmpty(presetEndText)) {
					etDestination.setText(presetEndText);
				} else {
					if (!TextUtils.isEmpty(endAddress)) {
						etDestination.setText(endAddress);
					}
				}
				startAddress = getIntent().getStringExtra("startAddress");
				if (!TextUtils.isEmpty(presetStartText)) {
					etBuilding.setText(presetStartText);
				} else {
					if (!TextUtils.isEmpty(startAddress)) {
						etBuilding.setText(startAddress);
					}
				}
				// Start coordinates are replaced only when the extras are non-empty, so values set
				// earlier survive missing extras.
				if (!TextUtils.isEmpty(getIntent().getStringExtra(
						"startAddressLat"))) {
					startLat = getIntent().getStringExtra("startAddressLat");
				}
				if (!TextUtils.isEmpty(getIntent().getStringExtra(
						"startAddressLon"))) {
					startLon = getIntent().getStringExtra("startAddressLon");
				}
			}

			// Does nothing unless all four coordinates are present, so a partial launch waits for
			// the pickers.
			planRoute();

		}
	}

	/**
	 * 设置
	 */
	public void initListeners() {
		// Every view goes to the single onClick, which tells them apart by id.
		commerceCarLayout.setOnClickListener(this);
		comfortCarLayout.setOnClickListener(this);
		luxuryCarLayout.setOnClickListener(this);
		meetAirportTv.setOnClickListener(this);
		sendAirportTv.setOnClickListener(this);
		airportInformationTv.setOnClickListener(this);
		btnCallCar.setOnClickListener(this);
		rlBillInformation.setOnClickListener(this);
		tvFlightNumberFill.setOnClickListener(this);
		backImage.setOnClickListener(this);
		tvFlightTimeAppoint.setOnClickListener(this);
		etBuilding.setOnClickListener(this);
		etDestination.setOnClickListener(this);
	}

	/**
	 * 切换机场接机操作设置
	 */
	private void setMeetMode() {
		// Both inputs are cleared and the hints set on every call, so callers must refill the
		// texts afterwards.
		etBuilding.setText("");
		etDestination.setText("");
		etBuilding.setHint("请输入航站楼");
		etDestination.setHint("请输入您的目的地");
		// The visibility of the terminal row records which tab is styled, so the colours change
		// only when the mode really switches.
		if (terminalLayout.getVisibility() == View.GONE) {
			terminalLayout.setVisibility(View.VISIBLE);
			meetAirportTv
					.setTextColor(getResources().getColor(R.color.orange));
			sendAirportTv.setTextColor(getResources().getColor(
					R.color.dimgray));
			meetAirportLine.setBackgroundColor(getResources().getColor(
					R.color.orange));
			sendAirportLine.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
	}

	/**
	 * 切换机场送机操作设置
	 */
	private void setSendMode() {
		// Mirror of setMeetMode: the start becomes a free address and the end the terminal, and
		// the terminal row is hidden.
		etBuilding.setText("");
		etDestination.setText("");
		etBuilding.setHint("请输入您的出发地");
		etDestination.setHint("请输入航站楼");
		if (terminalLayout.getVisibility() == View.VISIBLE) {
			terminalLayout.setVisibility(View.GONE);
			meetAirportTv.setTextColor(getResources()
					.getColor(R.color.dimgray));
			sendAirportTv
					.setTextColor(getResources().getColor(R.color.orange));
			meetAirportLine.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			sendAirportLine.setBackgroundColor(getResources().getColor(
					R.color.orange));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_flight_number:
			// Opens the flight-information screen; nothing comes back from it here.
			Intent intent = new Intent(this,
					NewAirprotinformationActivity.class);
			startActivity(intent);
			break;
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.meet_airport_tv:
			// setMeetMode empties the inputs, so they are refilled from the (possibly swapped)
			// addresses below.
			setMeetMode();
			// Swapping only when leaving send mode keeps a second tap on the active tab from
			// reversing the trip.
			if (transferType != 2) {
				swapAddresses();
			}
			if (!TextUtils.isEmpty(startAddress)) {
				etBuilding.setText(startAddress);
			}
			if (!TextUtils.isEmpty(endAddress)) {
				etDestination.setText(endAddress);
			}

			// Set after the swap check, because that check reads the old mode.
			transferType = 2;
			break;
		case R.id.send_airport_tv:
			setSendMode();
			if (transferType != 1) {
				swapAddresses();
			}
			// Unlike the meet tab, this refill also honours the preset texts.
			if (!TextUtils.isEmpty(presetStartText)) {
				etBuilding.setText(presetStartText);
			} else {
				if (!TextUtils.isEmpty(startAddress)) {
					etBuilding.setText(startAddress);
				}
			}
			if (!TextUtils.isEmpty(presetEndText)) {
				etDestination.setText(presetEndText);
			} else {
				if (!TextUtils.isEmpty(endAddress)) {
					etDestination.setText(endAddress);
				}
			}
			transferType = 1;
			break;
		case R.id.airport_information:
			// Queries the flight by number and departure date; the reply arrives in the handler
			// under GET_FLIGHT_INFORMATION.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("flightNumber", flightNumber);
			jsonObject.put("dateStr", departureTime);
			DLog.log("GET_FLIGHT_INFORMATION params: "
					+ jsonObject.toJSONString());
			GetUrlPostData.fetchDataWithContext(this, handler,
					Constant.flightInfoUrl, jsonObject.toJSONString(),
					GET_FLIGHT_INFORMATION);
			break;
		// Request code 1 routes the picked place to the start in onActivityResult; "post" or "get"
		// tells the picker the current mode.
		case R.id.et_filght_building:
			Intent up = new Intent();
			up.setClass(this, SelectAddressActivity.class);
			up.putExtra("TagType", "sendair");
			up.putExtra("up", 1);
			if (transferType == 1) {
				up.putExtra("airPort", "post");
			} else {
				up.putExtra("airPort", "get");
			}
			up.putExtra("isCallBack", true);
			// The start picker is given the app's current city, while the destination picker below
			// is given a fixed city name.
			up.putExtra("city", DApplication.getInstance().getCityName());
			up.putExtra("address", "");
			startActivityForResult(up, 1);
			break;
		case R.id.et_filght_destination:
			Intent intent3 = new Intent(this, SelectAddressActivity.class);
			intent3.putExtra("TagType", "sendair");
			intent3.putExtra("up", 0);

			if (transferType == 1) {
				intent3.putExtra("airPort", "post");
			} else {
				intent3.putExtra("airPort", "get");
			}
			intent3.putExtra("isCallBack", true);
			intent3.putExtra("city", "上海市");
			intent3.putExtra("address", "");
			// Request code 2 routes the picked place to the destination.
			startActivityForResult(intent3, 2);
			break;
		case R.id.tv_flight_time_appoint:
			// The earliest selectable time is now plus 30 * 60 seconds, the same lead as the
			// default in initData.
			TimeBuilder timeBuilder = new TimeBuilder.Builder(
					TimeUtils.addSeconds(new Date(), 30 * 60)).addDays(7 + 1)
					.setEnabled(true).build();
			final DHMTimePicker timePicker = (DHMTimePicker) TimePickerFactory
					.create(this, TimePickerFactory.Type.DHM);
			timePicker.setBuilder(timeBuilder)
					.setOnTimeSelectListener(new TimePicker.OnTimeSelectListener() {

						@Override
						public void onTimeSelect(Object date) {
							// A null selection only shows a toast and leaves the picker open.
							if (date == null) {
								showToast("选择时间有误");
								return;
							}
							// A selection that is not a Date falls back to the current time.
							Date d = date instanceof Date ? (Date) date
									: new Date();
							String txt = "";
							txt = MyDateUtils.formatDateMinute(String.valueOf(d
									.getTime()));
							bookDate = MyDateUtils
									.formatDateTime(String.valueOf(d.getTime()));
							tvFlightTime.setText(txt);
							// Re-plans the route so that the estimate is asked for again with the
							// new bookDate.
							planRoute();
							timePicker.dismiss();
						}
					}).setTitle("用车时间").show();
			break;
		case R.id.comfort_car_Linear:
			// When comfort is not chosen, a tap chooses it. When it is chosen, it is released only
			// if another type is still chosen; if both others are unchosen, the tap keeps it
			// chosen. With only these clicks changing the flags, at least one type stays chosen.
			if (comfortSelected) {
				comfortCarImage
						.setImageResource(R.drawable.new_comfort_car_blue);
				comfortCarText.setTextColor(getResources().getColor(
						R.color.orange));
				comfortSelected = false;

			} else {
				if (luxurySelected && commerceSelected) {
					comfortCarImage
							.setImageResource(R.drawable.new_comfort_car_blue);
					comfortCarText.setTextColor(getResources().getColor(
							R.color.orange));

				} else {
					comfortCarImage
							.setImageResource(R.drawable.new_comfort_car);
					comfortSelected = true;
					comfortCarText.setTextColor(getResources().getColor(
							R.color.airport_word_bg));
				}
			}
			// Chooses the price entry again for the new carTypeCode; it does nothing before an
			// estimate has arrived.
			updatePriceDisplay();
			break;
		case R.id.commerce_car_Linear:
			// Same rule as comfort: a tap chooses commerce, or releases it only while another type
			// is still chosen.
			if (commerceSelected) {
				commerceSelected = false;
				commerceCarImage
						.setImageResource(R.drawable.new_commerce_car_blue);
				commerceCarText.setTextColor(getResources().getColor(
						R.color.orange));

			} else {
				if (comfortSelected && luxurySelected) {
					commerceCarImage
							.setImageResource(R.drawable.new_commerce_car_blue);
					commerceCarText.setTextColor(getResources().getColor(
							R.color.orange));

				} else {
					commerceCarImage
							.setImageResource(R.drawable.new_commerce_car);
					commerceSelected = true;
					commerceCarText.setTextColor(getResources().getColor(
							R.color.airport_word_bg));
				}
			}
			updatePriceDisplay();
			break;
		case R.id.luxury_car_Linear:
			// Same rule for luxury.
			if (luxurySelected) {
				luxuryCarImage
						.setImageResource(R.drawable.new_luxury_car_blue);
				luxurySelected = false;
				luxuryCarText
						.setTextColor(getResources().getColor(R.color.orange));
			} else {
				if (comfortSelected && commerceSelected) {
					luxuryCarImage
							.setImageResource(R.drawable.new_luxury_car_blue);
					luxuryCarText.setTextColor(getResources().getColor(
							R.color.orange));
				} else {
					luxuryCarImage
							.setImageResource(R.drawable.new_luxury_car_gary);
					luxurySelected = true;
					luxuryCarText.setTextColor(getResources().getColor(
							R.color.airport_word_bg));
				}
			}
			updatePriceDisplay();
			break;
		case R.id.rl_bill_information:
			// The fare breakdown can open only after an estimate has chosen a price entry;
			// otherwise the tap does nothing.
			if (selectedPriceData != null) {
				if (selectedPriceData != null) {
					Intent intent2 = new Intent();
					DLog.log("GET_ESTIMATE_PRICE rl_bill_information",
							selectedPriceData);
					intent2.setClass(this, NewConsumeDetailActivity.class);
					// Every figure is passed as a string built from the current selection.
					intent2.putExtra("totalPrice", String.valueOf(totalPrice));
					intent2.putExtra("appointDistance",
							String.valueOf(selectedPriceData.getMileage()));
					intent2.putExtra("appointTime",
							String.valueOf(selectedPriceData.getTime()));
					intent2.putExtra("startPrice",
							String.valueOf(selectedPriceData.getStartPrice()));
					intent2.putExtra("timePrice",
							String.valueOf(selectedPriceData.getTimePrice()));
					intent2.putExtra("distacePrice",
							String.valueOf(selectedPriceData.getMileagePrice()));
					intent2.putExtra("planMoney",
							selectedPriceData.getPlanMoney());
					intent2.putExtra("chargeType",
							selectedPriceData.getChargeType());
					startActivity(intent2);
				}
			}

			break;
		case R.id.tv_call_car:
			// Without a route, the click marks the order as pending and searches first;
			// onDriveRouteSearched then goes on to the price list. With a route, it goes there
			// directly.
			if (drivePath == null) {
				pendingCallCar = true;
				callCar();
			} else {
				requestPriceList();
			}
			break;
		default:
			break;
		}
	}

	private void swapAddresses() {
		// Text and both coordinates are swapped together, so each pair stays with its address.
		String tempStartAddress = startAddress;
		startAddress = endAddress;
		endAddress = tempStartAddress;

		String tempStartLat = startLat;
		startLat = endLat;
		endLat = tempStartLat;

		String tempStartLon = startLon;
		startLon = endLon;
		endLon = tempStartLon;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no data, for example after going back, changes nothing, and super
		// is not called either.
		if (data != null) {
			switch (requestCode) {
			case 1:
				startAddress = data.getStringExtra("address");
				startLat = data.getStringExtra("lat");
				startLon = data.getStringExtra("lon");
				if (TextUtils.isEmpty(presetStartText)) {
					etBuilding.setText(startAddress);
				} else {
					etBuilding.setText(presetStartText);
				}
				// The order city follows the non-terminal side: the start pick in meet mode, the
				// end pick in send mode.
				if (transferType == 2) {
					orderCityId = data.getIntExtra("orderCityId", orderCityId);
					orderCityName = data.getStringExtra("orderCityName");
				}

				// Each new address asks for a new route and so a new estimate, and it clears any
				// pending order.
				planRoute();
				break;
			case 2:
				endAddress = data.getStringExtra("address");
				endLat = data.getStringExtra("lat");
				endLon = data.getStringExtra("lon");
				if (TextUtils.isEmpty(presetEndText)) {
					etDestination.setText(endAddress);
				} else {
					etDestination.setText(presetEndText);
				}
				if (transferType == 1) {
					orderCityId = data.getIntExtra("orderCityId", orderCityId);
					orderCityName = data.getStringExtra("orderCityName");
				}
				planRoute();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Message code for the car-type price list reply, handled in the handler.
	 */
	public static final int GET_PRICE_LIST = 0x03;

	/**
	 * 呼叫出租车
	 */
	public void callCar() {
		// The checks look at the visible input texts, not at the stored coordinates; the
		// coordinates are checked by the parse below.
		if (TextUtils.isEmpty(etBuilding.getText().toString())) {
			showToast("您还没有输入出发地");
			return;
		} else if (TextUtils.isEmpty(etDestination.getText().toString())) {
			showToast("您还没有输入目的地");
			return;
		} else if (TextUtils.isEmpty(bookDate)) {
			showToast("您还没有选择预约时间");
			return;
		}
		DLog.log("departAddressLat", startLat, "departAddressLon", startLon,
				"arriveAddressLat", endLat, "arriveAddressLon", endLon);
		try {

			// Null or non-numeric coordinates throw here. The exception is caught and printed, no
			// search starts, pendingCallCar is cleared and the user is told.
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(
					Double.parseDouble(startLat), Double.parseDouble(startLon)),
					new LatLonPoint(Double.parseDouble(endLat),
							Double.parseDouble(endLon)));

			// On success, the result reaches onDriveRouteSearched with pendingCallCar still true,
			// which leads to ordering rather than just an estimate.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 5, null,
					null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		} catch (Exception e) {
			e.printStackTrace();
			pendingCallCar = false;
			showToast("地址信息有误，请重新选择");
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult,
			int errorCode) {
		DLog.log("onDriveRouteSearched: " + errorCode);
		// Only errorCode 1000 with at least one path is accepted; any other result is ignored,
		// leaving drivePath and pendingCallCar as they were.
		if (errorCode == 1000
				&& driveRouteResult != null
				&& (driveRouteResult.getPaths() != null && driveRouteResult
						.getPaths().size() > 0)) {
			this.driveRouteResult = driveRouteResult;
			// Only the first path is used for distance, duration and the fare.
			drivePath = driveRouteResult.getPaths().get(0);
			if (pendingCallCar) {
				requestPriceList();
			} else {
				// A plain route change asks for an estimate with the path's distance and duration
				// truncated to int, for example 12345.6 becoming 12345.
				requestEstimatePrice((int) drivePath.getDistance(),
						(int) drivePath.getDuration());
			}
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult,
			int errorCode) {
	}

	private String getCarTypeParam() {
		// Builds a semicolon-separated list of the chosen codes in ascending order, for example
		// comfort and luxury give "0;2".
		StringBuffer buffer = new StringBuffer();
		if (!comfortSelected) {
			buffer.append("0");
			// Each chosen type overwrites carTypeCode, so it ends as the highest chosen code; in
			// the "0;2" case that is 2. With nothing chosen it keeps its previous value and the
			// result is empty.
			carTypeCode = 0;
		}
		if (!commerceSelected) {
			if (!TextUtils.isEmpty(buffer)) {
				buffer.append(";");
			}
			buffer.append("1");
			carTypeCode = 1;
		}
		if (!luxurySelected) {
			if (!TextUtils.isEmpty(buffer)) {
				buffer.append(";");
			}
			buffer.append("2");
			carTypeCode = 2;
		}
		return buffer.toString();
	}

	private void requestPriceList() {
		// The return value is unused; the call refreshes carTypeCode, the type the fare is for.
		getCarTypeParam();
		// The price list is matched against this single type, so an order for several types is
		// priced by the highest one.
		selectedCarType = String.valueOf(carTypeCode);

		JSONObject jsonObject = new JSONObject();
		// Sends the app's current city id, not orderCityId.
		jsonObject.put("cityId", DApplication.getInstance().getCityId());

		GetUrlPostData.fetchDataWithContext(this, handler,
				Constant.carTypeInfoUrl, jsonObject.toJSONString(),
				GET_PRICE_LIST);
	}

	private void submitOrder() {
		// Without a chosen price entry there are no charge type and plan money to send, so the
		// order stops here.
		if (selectedPriceData == null) {
			showToast("暂未获取到预估价格");
			return;
		}
		WaitingDataFromRemote submitData = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						DLog.logWithTag("TAG", "NEW_FLIGHTORDER result: " + result);
						JSONObject obj = JSONObject.parseObject(result);
						// A success value of "0" means the order exists: its detail screen opens
						// and the activities tracked by AppActivityManager are closed. Any other
						// value shows the server's msg.
						if ("0".equals(obj.getString("success"))) {
							String orderId = obj.getString("orderId");
							Intent intent = new Intent();
							intent.setClass(NewSendAirportActivity.this,
									NewFlightOrderDetailActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							AppActivityManager.getInstance().finishAll();
						} else {
							showToast(obj.getString("msg"));
						}
					}
				});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("businessType", "1");
		jsonObject.put("orderType", 5);
		// The full list of chosen codes is sent, unlike the single code used for pricing.
		jsonObject.put("carType", getCarTypeParam());
		jsonObject.put("carNumber", 1);
		jsonObject.put("startPlace", startAddress);
		// GPS values are sent as "lon,lat", longitude first.
		jsonObject.put("startGps", startLon + "," + startLat);
		jsonObject.put("endPlace", endAddress);
		// Path distance converted to kilometres, for example 22000 gives 22.0. drivePath must not
		// be null here; the call paths reach this point only after a route was found.
		jsonObject.put("expectedKm", drivePath.getDistance() * 1.0f / 1000);
		jsonObject.put("endGps", endLon + "," + endLat);
		// The fare computed in the GET_PRICE_LIST handler.
		jsonObject.put("expectedPrice", estimatedFare);
		jsonObject.put("customerPhone", userPhone);
		jsonObject.put("customerName", userName);
		// callDate is the moment of submission, while bookDate is the chosen pickup time.
		long time = new Date().getTime();
		callDate = MyDateUtils.formatDateTime(String.valueOf(time));
		jsonObject.put("callDate", callDate);
		jsonObject.put("bookDate", bookDate);
		jsonObject.put("callbackPhone", userPhone);
		jsonObject.put("orderSource", 0);
		jsonObject.put("city", orderCityName);
		jsonObject.put("cityId", orderCityId);
		jsonObject.put("channelPhone", userPhone);
		jsonObject.put("channelId", preferences.getString("regId", ""));
		jsonObject.put("deviceType", 3);
		jsonObject.put("increasePrice", null);
		jsonObject.put("flightNo", flightNumber);// 航班号
		jsonObject.put("flightDate", departureTime);// 航班时间
		// 1：送机、0：接机
		jsonObject.put("flightShuttle", transferType == 2 ? 0 : 1);
		// The charge type and plan money of the shown estimate go with the order, so the server
		// sees the same surcharge that updatePriceDisplay showed.
		jsonObject.put("chargeType", selectedPriceData.getChargeType());
		jsonObject.put("planMoney", selectedPriceData.getPlanMoney());
		DLog.logWithTag("TAG", "NEW_FLIGHTORDER params:" + jsonObject.toJSONString());
		submitData.execute(Constant.newFlightOrderUrl,
				jsonObject.toJSONString());
	}

	// 显示航线信息
	private void fillFlightInfo(FlightInformation flightInformation) {
		// Reads views from infoWindow, so showFlightInfoDialog must have run first; the handler
		// calls them in that order.
		TextView nameTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_name);
		TextView startDateTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_start_date);
		TextView startTimeTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_start_time);
		TextView startAddressTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_start_address);
		TextView startBuildingTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_start_building);
		TextView statusTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_state);
		TextView endDateTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_end_date);
		TextView endTimeTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_end_time);
		TextView endAddressTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_end_address);
		TextView endBuildingTextView = (TextView) infoWindow
				.findViewById(R.id.tv_flight_end_building);

		nameTextView.setText(flightInformation.getFlightNo());

		DLog.log("flightInformation: " + flightInformation);
		// The planned times must be at least 16 characters long: the first ten are shown as the
		// date and positions 11 to 15 as the hour and minute.
		startDateTextView.setText(flightInformation.getFlightDeptimePlanDate()
				.substring(0, 10));
		startTimeTextView.setText(flightInformation.getFlightDeptimePlanDate()
				.substring(11, 16));
		// The city and airport names are joined with "·" when both are present, and either one is
		// shown alone otherwise. When both are empty, the layout's text stays.
		if (TextUtils.isEmpty(flightInformation.getFlightDep())
				&& !TextUtils.isEmpty(flightInformation.getFlightDepAirport())) {
			startAddressTextView.setText(flightInformation
					.getFlightDepAirport());
		} else if (!TextUtils.isEmpty(flightInformation.getFlightDep())
				&& TextUtils.isEmpty(flightInformation.getFlightDepAirport())) {
			startAddressTextView.setText(flightInformation.getFlightDep());
		} else if (!TextUtils.isEmpty(flightInformation.getFlightDep())
				&& !TextUtils.isEmpty(flightInformation.getFlightDepAirport())) {
			startAddressTextView.setText(flightInformation.getFlightDep()
					+ "·" + flightInformation.getFlightDepAirport());
		}
		// The terminal line is set only when a terminal is known.
		if (!TextUtils.isEmpty(flightInformation.getFlightHTerminal())) {
			startBuildingTextView.setText(flightInformation
					.getFlightHTerminal() + "航站楼");
		}
		statusTextView.setText(flightInformation.getFlightState());
		// The arrival side follows the same rules as the departure side.
		endDateTextView.setText(flightInformation.getFlightArrtimePlanDate()
				.substring(0, 10));
		endTimeTextView.setText(flightInformation.getFlightArrtimePlanDate()
				.substring(11, 16));
		if (TextUtils.isEmpty(flightInformation.getFlightArr())
				&& !TextUtils.isEmpty(flightInformation.getFlightArrAirport())) {
			endAddressTextView
					.setText(flightInformation.getFlightArrAirport());
		} else if (!TextUtils.isEmpty(flightInformation.getFlightArr())
				&& TextUtils.isEmpty(flightInformation.getFlightArrAirport())) {
			endAddressTextView.setText(flightInformation.getFlightArr());
		} else if (!TextUtils.isEmpty(flightInformation.getFlightArr())
				&& !TextUtils.isEmpty(flightInformation.getFlightArrAirport())) {
			endAddressTextView.setText(flightInformation.getFlightArr() + "·"
					+ flightInformation.getFlightArrAirport());
		}
		if (!TextUtils.isEmpty(flightInformation.getFlightTerminal())) {
			endBuildingTextView.setText(flightInformation.getFlightTerminal()
					+ "航站楼");
		}
	}

	public void applyPriceSpans() {
		// Each text is read back from its view, so this method must be called after setText to
		// style the new value.
		String moneyTextStr = moneyText.getText().toString();// 获得字符串
		String priceTextStr = priceText.getText().toString();// 获得字符串

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				moneyTextStr);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.estimate_price_number));

		// The span runs from the first space up to, but not including, the last. In "约 48.0 元"
		// that is index 1 to 6, so " 48.0" turns the estimate colour at 25 dp.
		if (!TextUtils.isEmpty(moneyTextStr) && moneyTextStr.length() > 3) { // 查找字符开始的位置
			spannableStringBuilder.setSpan(colorSpan,
					moneyTextStr.indexOf(" "),
					moneyTextStr.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置textview的字体大小

			spannableStringBuilder.setSpan(new AbsoluteSizeSpan(25, true),
					moneyTextStr.indexOf(" "),
					moneyTextStr.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		moneyText.setText(spannableStringBuilder);

		// A fresh builder is needed for each view; the colour span object is shared between the
		// two texts.
		SpannableStringBuilder priceSpan = new SpannableStringBuilder(
				priceTextStr);
		// The length check above 8 skips the 7-character no-coupon text, which has no spaces. "您有
		// 3 张可用优惠券" has 11 characters, and its span covers " 3".
		if (!TextUtils.isEmpty(priceTextStr) && priceTextStr.length() > 8) {
			priceSpan.setSpan(colorSpan, priceTextStr.indexOf(" "),
					priceTextStr.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		priceText.setText(priceSpan);
	}

	// 显示航班信息窗口
	private void showFlightInfoDialog() {
		// Any earlier dialog is dismissed, so only one flight window is open at a time.
		if (infoDialog != null) {
			infoDialog.dismiss();
		}
		infoDialog = new AlertDialog.Builder(this).create();
		infoDialog.setCanceledOnTouchOutside(false);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		View view = LayoutInflater
				.from(this)
				.inflate(
						R.layout.activity_new_airport_information_popupwindow,
						null);
		infoDialog.setView(view);
		infoDialog.show();
		// The window exists only after show(), so this lookup must come after it; setContentView
		// then sets the popup layout as the window's content, and the views are found in it.
		infoWindow = infoDialog.getWindow();
		infoWindow
				.setContentView(R.layout.activity_new_airport_information_popupwindow);
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = infoWindow.getAttributes();

		final ImageView dewtailImg = (ImageView) infoWindow
				.findViewById(R.id.window_detele);

		// The dialog is made as wide as the display.
		lp.width = (int) (display.getWidth() * 1); // 设置宽度
		infoWindow.setAttributes(lp);

		dewtailImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
			}
		});

	}

	/**
	 * True while a call-car click waits for its route search; planRoute and failed parsing set it
	 * back to false.
	 */
	private boolean pendingCallCar = false;

	// 规划路径
	private void planRoute() {
		// Returns silently while any coordinate is missing, so neither a route nor an estimate is
		// requested.
		if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(startLon)
				|| TextUtils.isEmpty(endLat) || TextUtils.isEmpty(endLon)) {
			return;
		}

		// A route started by an address or time change must end in an estimate, not an order.
		pendingCallCar = false;
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(
				Double.valueOf(startLat), Double.valueOf(startLon)),
				new LatLonPoint(Double.valueOf(endLat), Double
						.valueOf(endLon)));

		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 5, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}

	/**
	 * Estimate entry for the chosen car type; null until one matches, which blocks the fare view
	 * and order submission.
	 */
	private EstimatePrice.PriceData selectedPriceData;
	private double totalPrice = 0;
	/**
	 * Price entries from the last estimate response; null or empty makes updatePriceDisplay return
	 * without changes.
	 */
	private List<EstimatePrice.PriceData> priceDataList = null;
	/**
	 * Labels that, when non-empty, replace the picked address in the inputs; the stored addresses
	 * and coordinates do not change.
	 */
	private String presetStartText = "";
	private String presetEndText = "";

	private void updatePriceDisplay() {
		if (priceDataList == null || priceDataList.size() == 0) {
			return;
		}
		// Called for its side effect of bringing carTypeCode up to date with the flags.
		getCarTypeParam();
		for (EstimatePrice.PriceData priceData : priceDataList) {
			// Only entries with orderType 1, the type asked for in requestEstimatePrice, are used.
			// The loop does not stop at a match, so the last matching entry is the one shown.
			if (priceData.getOrderType() == 1
					&& priceData.getCarType() == carTypeCode) {
				selectedPriceData = priceData;

				DLog.log("GET_ESTIMATE_PRICE selectPriceData",
						selectedPriceData);

				// Charge type 0 multiplies the base: start 10 + time 5 + mileage 25 with plan
				// money 1.2 gives 40 * 1.2 = 48.0.
				if (Integer.valueOf(0).equals(selectedPriceData.getChargeType())) {

					totalPrice = (selectedPriceData.getStartPrice()
							+ selectedPriceData.getTimePrice() + selectedPriceData
								.getMileagePrice())
							* selectedPriceData.getPlanMoney();
				} else if (Integer.valueOf(1).equals(selectedPriceData.getChargeType())) {
					// Charge type 1 adds plan money as a flat amount: the same 40 plus 8 gives
					// 48.0.
					totalPrice = selectedPriceData.getStartPrice()
							+ selectedPriceData.getTimePrice()
							+ selectedPriceData.getMileagePrice()
							+ selectedPriceData.getPlanMoney();
				} else if (Integer.valueOf(2).equals(selectedPriceData.getChargeType())) {
					// Charge type 2 is the base alone; for any other type totalPrice keeps its
					// previous value.
					totalPrice = selectedPriceData.getStartPrice()
							+ selectedPriceData.getTimePrice()
							+ selectedPriceData.getMileagePrice();
				}
				// The surrounding spaces are needed, because applyPriceSpans finds the number
				// between them.
				moneyText.setText("约 " + String.format("%.1f", totalPrice)
						+ " 元");
				applyPriceSpans();

				// A quantity of 0 gives the no-coupon text, which applyPriceSpans leaves unstyled.
				if (selectedPriceData.getQuantity() != 0) {
					priceText.setText("您有 "
							+ selectedPriceData.getQuantity() + " 张可用优惠券");
					applyPriceSpans();
				} else {
					priceText.setText("暂无可用优惠券");
				}

				// A null charge type leaves the surcharge row as it was; unboxing it in
				// showSpecialPremium would otherwise throw.
				if (selectedPriceData.getChargeType() != null) {
					showSpecialPremium(overflowLayout, addPriceText,
							selectedPriceData.getChargeType(),
							selectedPriceData.getPlanMoney());
				}
			}
		}

	}

	/***
	 * 显示溢价方式
	 * 
	 * @param overflowLayout
	 * @param addPriceText
	 * @param chargeType
	 * @param planMoney
	 */
	private void showSpecialPremium(LinearLayout overflowLayout,
			TextView addPriceText, Integer chargeType, Double planMoney) {
		// Types 0 and 1 show the surcharge row with plan money put into a string resource and the
		// part between its first and last space highlighted; type 2 hides the row, and other
		// values leave it unchanged.
		if (chargeType == 0) {
			overflowLayout.setVisibility(View.VISIBLE);
			String priceHint = String
					.format(getString(R.string.special_premium_multiple), ""
							+ planMoney);
			SpannableStringBuilder colorSp = new SpannableStringBuilder(
					priceHint);
			// The colour span is exclusive-inclusive, so text inserted at its end is coloured as
			// well; the size span does not grow.
			colorSp.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.common_bg_ponit)), priceHint.indexOf(" "),
					priceHint.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			colorSp.setSpan(new AbsoluteSizeSpan(25, true),
					priceHint.indexOf(" "), priceHint.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			addPriceText.setText(colorSp);
		} else if (chargeType == 1) {
			// Same display as type 0, with the flat-price string resource instead of the
			// multiplier one.
			overflowLayout.setVisibility(View.VISIBLE);
			String priceHint = String
					.format(getString(R.string.special_premium_price), ""
							+ planMoney);
			SpannableStringBuilder colorSp = new SpannableStringBuilder(
					priceHint);
			colorSp.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.common_bg_ponit)), priceHint.indexOf(" "),
					priceHint.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			colorSp.setSpan(new AbsoluteSizeSpan(25, true),
					priceHint.indexOf(" "), priceHint.lastIndexOf(" "),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			addPriceText.setText(colorSp);
		} else if (chargeType == 2) {
			overflowLayout.setVisibility(View.GONE);
		}
	}

	// 预估价格
	private void requestEstimatePrice(Integer mileage, Integer time) {
		// The listener parses the reply into EstimatePrice and refreshes the display.
		WaitingDataFromRemote estimateData = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						DLog.log("GET_ESTIMATE_PRICE result: ", result);
						EstimatePrice estimatePrice = JSON.parseObject(result,
								EstimatePrice.class);
						DLog.log("GET_ESTIMATE_PRICE estimatePrice: ",
								estimatePrice);
						// Replaces the whole list, so later car-type taps choose from this
						// response.
						priceDataList = estimatePrice.getData();
						updatePriceDisplay();
					}
				});
		// The phone number is read from preferences again here, not taken from the userPhone
		// field.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", PreferenceManager
				.getDefaultSharedPreferences(this).getString("userPhone", ""));
		jsonObject.put("usage", 2);
		jsonObject.put("cityId", DApplication.getInstance().getCityId());
		// Route distance and duration from onDriveRouteSearched, as truncated ints.
		jsonObject.put("mileage", mileage);
		jsonObject.put("time", time);
		jsonObject.put("type", 0);
		jsonObject.put("date", bookDate);
		jsonObject.put("orderType", 1);
		// bookDate must already be formatted; both initData and the time picker format it before
		// any route search is planned.
		DLog.log("GET_ESTIMATE_PRICE params: ", jsonObject.toJSONString());
		estimateData.execute(Constant.priceUrl,
				jsonObject.toJSONString());
	}

	/**
	 * Created with the activity, on the main thread, so replies from GetUrlPostData run on the UI
	 * thread. msg.obj must be the reply body as a String.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Message codes are the ones this class passed to GetUrlPostData.fetchDataWithContext.
			switch (msg.what) {
			case GET_FLIGHT_INFORMATION:
				String result = (String) msg.obj;
				DLog.log("GET_FLIGHT_INFORMATION result: " + result);
				// Opens the dialog only when the success value is "0"; any other reply, or one
				// that parses to null, gives the failure toast.
				FlightInformation flightInformation = JSON.parseObject(result,
						FlightInformation.class);
				if (flightInformation != null
						&& "0".equals(flightInformation.getSuccess())) {
					showFlightInfoDialog();
					fillFlightInfo(flightInformation);
				} else {
					showToast("获取航班信息失败");
				}
				break;
			case GET_PRICE_LIST:
				String priceResult = (String) msg.obj;
				JSONObject jsonObject = JSONObject.parseObject(priceResult);
				// Any other success value shows the server's msg and submits nothing.
				if ("0".equals(jsonObject.getString("success"))) {
					JSONArray carListJsonArray = jsonObject.getJSONArray("data");
					// Each entry holds a dictType and a dictValue, which is itself a JSON string;
					// only entries of the car-type kind are parsed into NowCarBean.
					for (int i = 0; i < carListJsonArray.size(); i++) {
						JSONObject carDictObject = JSONObject
								.parseObject(carListJsonArray.getString(i));

						String type = carDictObject.getString("dictType");
						String valueBuffer = carDictObject
								.getString("dictValue");
						if (type.equals("车型")) {
							NowCarBean carBean = JSONObject.parseObject(
									valueBuffer, NowCarBean.class);
							carBeans.add(carBean);
							// The fare is computed only for the bean whose type equals the chosen
							// code string.
							if (!TextUtils.isEmpty(selectedCarType)
									&& selectedCarType.equals(carBean.getType())) {
								// Kilometres times unit price; for example 22000 m at 2.5 per km
								// gives 55.
								float mileage = drivePath.getDistance() / 1000
										* Float.parseFloat(carBean
												.getUnitPrice());
								float startPrice = Float.parseFloat(carBean
										.getStartPrice());

								// Minutes are estimated as distance / 11 / 60, so 22000 m gives
								// 33.33 minutes; at 0.5 per minute that costs 16.67, and with a
								// start price of 14 the fare is 85.67.
								float totalTime = drivePath.getDistance() / 11
										/ 60;
								float timePrice = Float.parseFloat(carBean
										.getMinitePrice()) * totalTime;
								estimatedFare = timePrice + (mileage + startPrice);
							}
						}
					}
					// Called after the loop whether or not a bean matched; submitOrder still
					// requires a chosen estimate entry.
					submitOrder();
				} else {
					showToast(jsonObject.getString("msg"));
				}
				break;

			default:
				break;
			}
			// The switch runs first, and the base dispatch follows for every message.
			super.dispatchMessage(msg);
		}
	};
	/**
	 * Message code for the flight-information reply, used by the airport_information click and by
	 * the handler.
	 */
	public static final int GET_FLIGHT_INFORMATION = 0x01;
}
