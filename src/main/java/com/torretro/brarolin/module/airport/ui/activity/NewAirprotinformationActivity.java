/*
 * Collects a flight number and departure date, looks the flight up through FlightApi, and turns
 * the result into a terminal address with coordinates for an airport pickup or drop-off. Typing a
 * flight number or choosing one from history opens a single-day picker limited to seven days.
 * Picking a date sends the query, and its handler maps the flight's city to a served city id and
 * builds an airport-plus-terminal string. That string goes to an asynchronous AMap POI search,
 * whose first hit supplies coordinates to submitAirInfo; it checks times, stores the number in
 * history and either returns an AirInfoBean or opens AirPickupActivity. Fields such as
 * flightInformation, cityName, cityId and terminalAddress are filled along that chain, so
 * submission only happens after the query and search succeed.
 */
package com.torretro.brarolin.module.airport.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.log.LogUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.FlightApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.toast.ToastUtil;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import com.torretro.brarolin.model.database.dao.FlightInfoDao;
import com.torretro.brarolin.model.vo.db.FlightInfo;
import com.torretro.brarolin.model.vo.oldBean.FlightInformation;
import brarolin.dz.business.common.model.AddrInfoBean;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import com.torretro.brarolin.module.home.ui.adapter.FlightHistoryAdapter;
import com.torretro.brarolin.util.DateParser;
import com.torretro.brarolin.util.DateUtils;
import com.torretro.brarolin.util.FlightInfoStateEnum;
import com.torretro.brarolin.util.InputFocusUtils;
import com.torretro.brarolin.util.KeyboardUtils2;
import com.torretro.brarolin.widget.edittext.InputMaskTransformation;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import time.library.picker.PickerConfig;
import time.library.picker.TimePicker;
import time.library.picker.TimePickerFactory;

/**
 * Registers as its own POI search listener, so the search started in the flight-query callback
 * reports back to onPoiSearched on this same instance.
 */
public class NewAirprotinformationActivity extends BaseToolbarActivity
    implements PoiSearch.OnPoiSearchListener {

  /**
   * Pickup or drop-off direction. onCreate falls back to PICK_UP when the extra is missing, so
   * later code can read pickupType.value without a null check.
   */
  protected AIR_SERVICE_TYPE pickupType;
  /**
   * Set only when the caller passed a non-empty EXTRA_FLIGHT_NUMBER, and copied into the input on
   * each onResume.
   */
  protected String presetFlightNumber;
  /**
   * Only startWithServiceInfo passes this. When it is INFO_CHANG, the served-city requirement is
   * relaxed, the time checks can reject, and the result returns with code 2017.
   */
  protected AIR_SERVICE_TYPE serviceInfoType; //服务类型

  /**
   * Any touch that no child view consumes tries to open the picker. showDeparturePicker ignores it
   * when the input is empty or a picker is already showing.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    showDeparturePicker();
    return super.onTouchEvent(event);
  }

  /**
   * Last successful flight lookup. It is set in the query callback and read later by
   * submitAirInfo, after the POI search has returned.
   */
  FlightInformation flightInformation;
  private EditText flightNumberInput;
  /**
   * Airport name plus terminal. It is both the POI search text and the address stored in the
   * returned AddrInfoBean.
   */
  private String terminalAddress = "";
  private TextView departureTimeView;
  private PoiSearch poiSearch;
  private double terminalLatitude;
  private double terminalLongitude;
  /**
   * Booking time from the caller. It stays empty without EXTRA_DETAIL_DATE, and then the time
   * checks compare against the current time instead.
   */
  private String bookDate = "";
  private TimePicker timePicker;
  private PoiItem selectedPoi;
  private String cityName = "";//城市名称
  /**
   * A value of -1 means the flight's city is not a served city. The query callback resets it on
   * every lookup.
   */
  private int cityId = -1;//城市ID
  private ListView flightListView;
  private FlightInfoDao flightInfoDao;
  private FlightHistoryAdapter flightHistoryAdapter;

  /**
   * Only INFO_CHANG starts the screen for result, with request code 2017, matching the result code
   * submitAirInfo sets on that path. That branch casts context, so context must then be an
   * Activity.
   */
  public static void startWithServiceInfo(Context context, AIR_SERVICE_TYPE type,
      AIR_SERVICE_TYPE infoType, String terminalAddr, String bookDate) {
    Intent intent = new Intent(context, NewAirprotinformationActivity.class);
    intent.putExtra("EXTRA_TYPE", type);
    intent.putExtra("EXTRA_INFOTYPE", infoType);
    intent.putExtra("EXTRA_DETAIL_DATE", bookDate);
    intent.putExtra("EXTRA_TERMINAL", terminalAddr);

    if (infoType == AIR_SERVICE_TYPE.INFO_CHANG) {
      ((Activity) context).startActivityForResult(intent, 2017);
    } else {
      context.startActivity(intent);
    }
  }

  public static void startWithFlightNumber(Context context, AIR_SERVICE_TYPE type,
      String flightNumer) {

    Intent intent = new Intent(context, NewAirprotinformationActivity.class);
    intent.putExtra("EXTRA_TYPE", type);
    intent.putExtra("EXTRA_FLIGHT_NUMBER", flightNumer);
    context.startActivity(intent);
  }

  /**
   * The request code is also stored in the intent because submitAirInfo reads REQUEST_CODE back.
   * Only a value of 2 makes it return the data with result code 2 instead of opening the next
   * screen.
   */
  public static void startForResult(Context context, AIR_SERVICE_TYPE type, String flightNumer,
      int REQUESTCODE) {

    Intent intent = new Intent(context, NewAirprotinformationActivity.class);
    intent.putExtra("EXTRA_TYPE", type);
    intent.putExtra("EXTRA_FLIGHT_NUMBER", flightNumer);
    intent.putExtra("REQUEST_CODE", REQUESTCODE);
    ((Activity) context).startActivityForResult(intent, REQUESTCODE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_airport_information);

    if (getIntent() != null) {

      if (getIntent().getStringExtra("EXTRA_DETAIL_DATE") != null) {
        bookDate = getIntent().getStringExtra("EXTRA_DETAIL_DATE");
      }
      serviceInfoType =
          (AIR_SERVICE_TYPE) getIntent().getSerializableExtra("EXTRA_INFOTYPE");
      // A missing type defaults to pickup, so the picker title and city choice follow the pickup
      // branch.
      pickupType = (AIR_SERVICE_TYPE) getIntent().getSerializableExtra("EXTRA_TYPE");
      if (pickupType == null) {
        pickupType = AIR_SERVICE_TYPE.PICK_UP;
      }
      if (!TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_FLIGHT_NUMBER"))) {
        presetFlightNumber = getIntent().getStringExtra("EXTRA_FLIGHT_NUMBER");
      }
      setupToolbar(getString(R.string.title_air_info));
      // Binds the list, input and time views before initFlightList, which needs flightListView,
      // and before onResume configures flightNumberInput.
      onCountDownFinished();
      initFlightList();

      Analytics.onEvent(AnalyticsConstants.AIRPORT_EVENT_PREFIX + "弹出面板输入航班号");
    }
  }

  private void onCountDownFinished() {
    departureTimeView = (TextView) findViewById(R.id.tv_departure_time);
    flightListView = (ListView) findViewById(R.id.lv_flight);
    flightNumberInput = (EditText) findViewById(R.id.et_flight_number);

    // Tapping the input reloads the history list, so it reappears after a selection or the enter
    // key has cleared it.
    flightNumberInput.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        flightHistoryAdapter.setFlightDatas(loadFlightHistory());

      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the key listener, the mask and the preset number are applied again
    // each time the screen returns.
    initFlightNumberInput();
    focusInputDelayed();
  }

  /**
   * Enter is consumed here and never reaches the input. It opens the picker and empties the
   * history list, while every other key goes through normal dispatch.
   */
  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    boolean res = true;
    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      showDeparturePicker();
      flightHistoryAdapter.clear();
    } else {
      res = super.dispatchKeyEvent(event);
    }

    return res;
  }

  private void initFlightNumberInput() {
    // Typed characters are limited to those in the input_filter string resource, so editing that
    // resource changes what can be entered.
    flightNumberInput.setKeyListener(new DigitsKeyListener() {

      @Override
      public int getInputType() {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
      }

      @Override
      protected char[] getAcceptedChars() {
        return (getString(R.string.input_filter).toCharArray());
      }
    });
    flightNumberInput.setTransformationMethod(new InputMaskTransformation(true));

    // Moves the cursor to the end of the preset number so further typing appends to it.
    if (!TextUtils.isEmpty(presetFlightNumber)) {
      flightNumberInput.setText(presetFlightNumber);
      flightNumberInput.setSelection(presetFlightNumber.length());
    }
    // show the departure time picker when the layout is clicked
    findViewById(R.id.ll_departure_time).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showDeparturePicker();
      }
    });
  }

  private void initFlightList() {
    flightHistoryAdapter = new FlightHistoryAdapter(NewAirprotinformationActivity.this);
    flightListView.setAdapter(flightHistoryAdapter);
    // Choosing a history row fills the input, hides the list, opens the picker and saves the
    // number again with the current time.
    flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        flightNumberInput.setText(flightHistoryAdapter.getFlightInfo(position).getFlightNum());
        // The saved and measured value is read back from the input after setText, so it is the
        // trimmed text actually shown.
        String flightNumber = flightNumberInput.getText().toString().trim();
        flightNumberInput.setSelection(flightNumber.length());
        flightHistoryAdapter.clear();
        showDeparturePicker();
        // flightInfoDao is already set here, because loadFlightHistory runs below during onCreate,
        // before any row can be clicked.
        flightInfoDao.save(new FlightInfo(flightNumber, System.currentTimeMillis()));
      }
    });
    flightHistoryAdapter.setFlightDatas(loadFlightHistory());
  }

  /**
   * Creates the DAO lazily on first use. Because initFlightList calls this from onCreate, the
   * later saves through flightInfoDao find it set.
   */
  private List<FlightInfo> loadFlightHistory() {
    if (flightInfoDao == null) {
      flightInfoDao = new FlightInfoDao(getApplicationContext());
    }
    return flightInfoDao.queryAll();
  }

  @Override
  public void onPoiSearched(PoiResult result, final int rCode) {
    // Only the first POI of the first page is used, and only when the code is 1000 and the list is
    // non-empty. Otherwise nothing is submitted and no message is shown.
    if (rCode == 1000 && result.getPois().size() > 0) {
      selectedPoi = result.getPois().get(0);

      // These coordinates are what submitAirInfo stores as strings in the address.
      terminalLatitude = selectedPoi.getLatLonPoint().getLatitude();
      terminalLongitude = selectedPoi.getLatLonPoint().getLongitude();
      submitAirInfo();
    }
  }

  /**
   * Required by the listener interface; this screen only runs keyword searches.
   */
  @Override
  public void onPoiItemSearched(PoiItem item, int rCode) {
  }

  /**
   * Shared entry point for touches, the enter key, the time row and history clicks. It hides the
   * keyboard before any check.
   */
  private void showDeparturePicker() {

    //隐藏键盘
    KeyboardUtils2.hideKeyboard(this, flightNumberInput);

    if (TextUtils.isEmpty(flightNumberInput.getText().toString())) {
      ToastUtil.show("请先输入航班号");
      return;
    }

    // Prevents a second picker from stacking on one that is already open, since several inputs can
    // call this in a row.
    if (timePicker != null && timePicker.isShowing()) return;
    Date date = new Date();
    timePicker = TimePickerFactory.create(this, TimePickerFactory.Type.SINGLEDAY);
    // The selectable range starts at the current date and covers 7 days. The title depends on
    // whether this is a pickup.
    timePicker.setPickerConfig(new PickerConfig.PickerConfigBuilder(date).setRangeLimited(true)
        .setDayCount(7)
        .build())
        .setTitle(pickupType == AIR_SERVICE_TYPE.PICK_UP ? "当地起飞时间" : "起飞时间")
        .setOnTimeSelectListener(new TimePicker.OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Object date) {
            if (date == null) {
              ToastUtil.show("获取时间为空");
              return;
            }
            //转成Date对象
            if (date instanceof Date) {
              Date mDate = (Date) date;
              // The picked time is formatted from its millisecond value and shown in the row. That
              // shown text is then read back and sent as dateStr.
              String departureTime = DateUtils.formatDate(String.valueOf(mDate.getTime()));
              departureTimeView.setText(departureTime);
              JSONObject params = new JSONObject();

              // Upper-casing means a typed ab123 is queried, and later saved, as AB123.
              String flightNumber = flightNumberInput.getText().toString().trim();
              if (!TextUtils.isEmpty(flightNumber)) {
                flightNumber = flightNumber.toUpperCase();
              }
              String dateStr = departureTimeView.getText().toString();

              params.put("flightNumber", flightNumber);
              params.put("dateStr", dateStr);
              LogUtil.d("GET_FLIGHT_INFORMATION params: ", params.toJSONString());

              new FlightApi().queryFlightInfo(flightNumber, dateStr,
                  new HttpCallback<FlightInformation>(NewAirprotinformationActivity.this, true) {
                    @Override
                    public void onSuccess(FlightInformation result) {
                      handleFlightInformation(result);
                    }

                    public void handleFlightInformation(FlightInformation resultbean) {

                      // Only a success field equal to "0" counts. A null body or any other value
                      // ends the flow without a message.
                      if (resultbean == null || !"0".equals(resultbean.getSuccess())) {
                        return;
                      }
                      flightInformation = resultbean;

                      // A cancelled flight clears the input, so the user has to type a number
                      // again.
                      if (FlightInfoStateEnum.isCancel(flightInformation.getFlightState())) {
                        flightNumberInput.setText("");
                        ToastUtil.show(getString(R.string.flignt_cancel));
                        return;
                      }

                      // Pickup uses the arrival city and drop-off the departure city. For any
                      // other direction, cityName keeps its previous value.
                      if (pickupType == AIR_SERVICE_TYPE.PICK_UP) {
                        cityName = TextUtils.isEmpty(flightInformation.getFlightArr()) ? ""
                            : flightInformation.getFlightArr();
                      } else if (pickupType == AIR_SERVICE_TYPE.DROP_OFF) {
                        cityName = TextUtils.isEmpty(flightInformation.getFlightDep()) ? ""
                            : flightInformation.getFlightDep();
                      }

                      // Reset on each lookup so a served city from an earlier flight does not
                      // carry over.
                      cityId = -1;
                      if (!TextUtils.isEmpty(cityName)
                          && ConfigCache.getInstance().getDredgecity_list() != null) {

                        // The city name is normalised through findCity before the served-city map
                        // lookup; a missing entry leaves cityId at -1, and so does a city the
                        // city list does not know.
                        if (ConfigCache.getInstance().findCity(cityName) != null) {
                          cityName = ConfigCache.getInstance().findCity(cityName).getName();
                        }

                        cityId = ConfigCache.getInstance().getDredgecity_list().get(cityName) == null
                            ? -1 : ConfigCache.getInstance().getDredgecity_list().get(cityName);
                      }

                      // INFO_CHANG skips the served-city requirement, so a change request can
                      // continue with cityId still -1.
                      if (cityId != -1 || serviceInfoType == AIR_SERVICE_TYPE.INFO_CHANG) {
                        String flightAirport = null;
                        String flightTerminal = null;

                        // Pickup reads the arrival airport and getFlightTerminal, and drop-off
                        // reads the departure airport and getFlightHTerminal. Any other direction
                        // leaves both null and ends at the toast below.
                        if (pickupType == AIR_SERVICE_TYPE.PICK_UP) {
                          flightAirport = flightInformation.getFlightArrAirport();
                          flightTerminal = flightInformation.getFlightTerminal();
                        } else if (pickupType == AIR_SERVICE_TYPE.DROP_OFF) {
                          flightAirport = flightInformation.getFlightDepAirport();
                          flightTerminal = flightInformation.getFlightHTerminal();
                        }

                        if (TextUtils.isEmpty(flightAirport)) {
                          ToastUtil.show(getString(R.string.query_flight_none));
                          return;
                        }
                        //终点地址：机场名称+航站楼
                        if (!flightAirport.contains("机场")) {
                          flightAirport += "机场";
                        }

                        // Example: airport 上海浦东机场 with terminal T1A takes the special branch and
                        // becomes T1航站楼. Terminal T2 becomes T2航站楼 through the else branch.
                        if (!TextUtils.isEmpty(flightTerminal)) {
                          if (flightAirport.contains("上海") && flightTerminal.contains("T1")) {
                            flightTerminal = "T1航站楼";
                          } else {
                            flightTerminal += "航站楼";
                          }
                        } else {
                          // No terminal leaves the address as the airport name alone.
                          flightTerminal = "";
                        }

                        terminalAddress = flightAirport + flightTerminal;

                        PoiSearch.Query poiQuery =
                            new PoiSearch.Query(terminalAddress, "", "");// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
                        poiQuery.setPageSize(5);// 设置每页最多返回多少条poiitem
                        poiQuery.setPageNum(1);// 设置查第一页

                        // The listener is set before searchPOIAsyn, so the result always has a
                        // receiver; it arrives later in onPoiSearched.
                        try {
                          poiSearch = new PoiSearch(NewAirprotinformationActivity.this, poiQuery);
                          poiSearch.setOnPoiSearchListener(NewAirprotinformationActivity.this);
                          poiSearch.searchPOIAsyn(); // Start searching POI via asynchronous API
                        } catch (AMapException e) {
                          // The map SDK refused the search (as the newest flight screen handles it).
                          e.printStackTrace();
                        }

                      } else {
                        // A city that is not served, outside INFO_CHANG, shows a toast and submits
                        // nothing.
                        ToastUtil.show(getString(R.string.meet_airpor_not));
                      }
                    }
                  });
            }
          }
        })
        .show();
  }

  /**
   * Focuses the flight number input and shows the keyboard after a short delay.
   */
  private void focusInputDelayed() {
    // The keyboard request runs 500 ms after resume, as a TimerTask on a new Timer.
    flightNumberInput.setFocusable(true);
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        KeyboardUtils2.showKeyboard(flightNumberInput);
      }
    };
    Timer timer = new Timer();
    timer.schedule(task, 500L);
  }

  /**
   * Called only on the drop-off path of submitAirInfo, with the flight's departure time, and
   * returns false outside INFO_CHANG. When that time is before now, it clears and refocuses the
   * input and dismisses the picker, which exists because this flow starts from it.
   */
  public boolean isBookDateInPast(String detailbookdate) {
    boolean isPastDate = false;
    if (serviceInfoType == AIR_SERVICE_TYPE.INFO_CHANG) {
      if (DateUtils.toMillis(detailbookdate)
          < System.currentTimeMillis()) {
        flightNumberInput.setText("");
        ToastUtil.show("航班起飞时间早于当前时间，请核实后再输入");
        InputFocusUtils.requestFocus(flightNumberInput);
        timePicker.dismiss();

        isPastDate = true;
      }
    }
    return isPastDate;
  }

  /**
   * Compares the flight time with the booking date, or with the current time formatted by
   * DateParser when that date is empty. Pickup rejects only under INFO_CHANG when arrival is
   * later, and drop-off rejects for any info type when departure is earlier. For example, a
   * drop-off departing 10:00 against a 12:00 booking returns true.
   */
  public boolean isFlightTimeInvalid(String flighttime, String detailbookdate) {
    boolean invalid = false;
    if (pickupType == AIR_SERVICE_TYPE.PICK_UP) {

      if (serviceInfoType == AIR_SERVICE_TYPE.INFO_CHANG) {

        if (DateParser.parse(flighttime).getTime() > DateParser.parse(
            TextUtils.isEmpty(detailbookdate) ? DateParser.format(System.currentTimeMillis())
                : detailbookdate).getTime()) {

          flightNumberInput.setText("");
          ToastUtil.show("航班到达时间晚于用车时间，请核实后再输入");

          InputFocusUtils.requestFocus(flightNumberInput);
          timePicker.dismiss();
          invalid = true;
        }
      }
    } else if (pickupType == AIR_SERVICE_TYPE.DROP_OFF) {

      if (DateParser.parse(flighttime).getTime() < DateParser.parse(
          TextUtils.isEmpty(detailbookdate) ? DateParser.format(System.currentTimeMillis())
              : detailbookdate).getTime()) {

        flightNumberInput.setText("");
        ToastUtil.show("航班起飞时间早于用车时间，请核实后再输入");

        InputFocusUtils.requestFocus(flightNumberInput);
        timePicker.dismiss();
        invalid = true;
      }
    }
    return invalid;
  }

  /**
   * Reached from onPoiSearched, so the flight data, city and coordinates from the earlier steps
   * are all present.
   */
  private void submitAirInfo() {
    String flightNumber = flightNumberInput.getText().toString().trim();
    if (!TextUtils.isEmpty(flightNumber)) {
      flightNumber = flightNumber.toUpperCase();
    }

    String departureTime = departureTimeView.getText().toString();
    if (!TextUtils.isEmpty(flightNumber)) {
      flightNumber = flightNumber.toUpperCase();
    }

    String flightTime = "";
    // Pickup derives the time from arrival time and category via DateUtils.formatFlightTime.
    // Drop-off uses the raw departure time and must also pass the past-date check.
    if (pickupType == AIR_SERVICE_TYPE.PICK_UP) {
      flightTime = DateUtils.formatFlightTime(flightInformation.getArrtime(),
          flightInformation.getFcategory());

      if (isFlightTimeInvalid(flightTime, bookDate)) {
        return;
      }
    } else if (pickupType == AIR_SERVICE_TYPE.DROP_OFF) {
      flightTime = flightInformation.getDeptime();
      if (isFlightTimeInvalid(flightTime, bookDate)) {
        return;
      }
      if (isBookDateInPast(flightTime)) {
        return;
      }
    }

    String latStr = String.valueOf(terminalLatitude);
    String lotStr = String.valueOf(terminalLongitude);

    AirInfoBean airInfoBean = new AirInfoBean();
    airInfoBean.setFlightNumber(flightNumber);
    airInfoBean.setDepartureTime(departureTime);
    // Only pickup carries the flight time as booking and widget time; drop-off leaves both empty.
    airInfoBean.setBookDate(pickupType == AIR_SERVICE_TYPE.PICK_UP ? flightTime : "");
    airInfoBean.setTimeWidget(pickupType == AIR_SERVICE_TYPE.PICK_UP ? flightTime : "");

    AddrInfoBean addrInfoBean = new AddrInfoBean();
    addrInfoBean.setAddr(terminalAddress);
    addrInfoBean.setAddrDetail(terminalAddress);
    addrInfoBean.setAddrLat(latStr);
    addrInfoBean.setAddrLot(lotStr);
    addrInfoBean.setAddrCityId(cityId);
    addrInfoBean.setAddrCityName(cityName);
    airInfoBean.setTerminalAddr(addrInfoBean);

    // The number is recorded in history only after the time checks pass.
    flightInfoDao.save(new FlightInfo(flightNumber, System.currentTimeMillis()));

    // Request code 2 is checked first, so it takes precedence over INFO_CHANG. Each of the three
    // exits then finishes this screen.
    if (getIntent() != null && getIntent().getIntExtra("REQUEST_CODE", -1) == 2) {
      Intent intent = new Intent();
      intent.putExtra("EXTRA_DATA", airInfoBean);
      intent.putExtra("EXTRA_TYPE", pickupType.value);
      setResult(2, intent);
      finish();
    } else if (serviceInfoType != null
        && serviceInfoType == AIR_SERVICE_TYPE.INFO_CHANG) {
      Intent intent = new Intent();
      intent.putExtra("airInfo", airInfoBean);
      setResult(2017, intent);
      finish();
    } else {
      AirPickupActivity.start(this, pickupType, airInfoBean);
      finish();
    }
  }

}
