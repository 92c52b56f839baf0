/*
 * Lets the user pick a flight and turns it into an airport pickup or drop-off address returned to
 * the caller. The user types a flight number or picks one from stored history and then chooses a
 * date, and FlightApi returns candidate flights that are shown in a picker. Choosing one resolves
 * the service city and builds an airport-and-terminal name. An asynchronous AMap POI search turns
 * that name into coordinates, and onPoiSearched then calls submitResult. submitResult checks the
 * flight time against the caller's time, records the number in history and sets the result extras
 * according to source.
 */
package brarolin.dz.business.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.picker.BasePicker;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.business.R;
import brarolin.dz.business.common.adapter.FlightInfoAdapter;
import brarolin.dz.business.common.api.FlightApi;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.baseenum.FlightInfoStateEnum;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.FlightInfoBean;
import brarolin.dz.business.common.model.FlightInformation;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.widget.flight.FlightInfoPicker;
import brarolin.dz.business.common.widget.flight.FlightPickerData;
import brarolin.dz.business.core.address.FlightDao;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.business.core.text.InputTransformationMethod;

import java.util.Date;
import java.util.List;

public class FlightInfoActivity extends BaseEventActivity implements PoiSearch.OnPoiSearchListener {

    private EditText etFlightNumber;                // 输入航班号
    private TextView tvDepartureTime;            // 起飞时间
    private ListView lvFlightInfo;                // 查询航班信息
    private FlightInfoAdapter flightAdapter;            // 查询航班信息Adapter
    private PoiSearch poiSearch;                            // poi搜索

    /**
     * Intent key used both for the incoming string read into mExtraData and for the AirInfoBean
     * placed in the result when source is CALLCAR or 1.
     */
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_FLIGHT_NUMBER = "extra_flight_number"; // 航班号
    private String mAddress = "";
    /**
     * The caller's selected car time, compared with the flight time in isTimeInvalid; when it is
     * empty the current time is used instead.
     */
    private String mExtraData = "";
    private String cityName = "";                              // 城市名
    /**
     * Stays -1 when the flight's city is not in the config city map, and onFlightSelected then
     * blocks pickups and drop-offs.
     */
    private int cityId = -1;
    private PoiItem poiItem;
    private double latitude;                            // 纬度
    private double longitude;                           // 经度
    /**
     * Chooses the result format in submitResult: CALLCAR (0), 1 or 2, while any other value
     * finishes with no result. Value 2 also turns on the past-time checks.
     */
    private int source = 0;
    private FlightInformation flightbean;
    private AIR_SERVICE_TYPE serviceType;
    private LinearLayout ll_departure_time;
    private ImageView iv_time_line;
    private BasePicker timePicker;//时间选择器
    private String dateTimeDefaultString = "";
    private String display = "MM月dd日";
    private FlightDao flightHistory;
    public static final int CALLCAR = 0;
    private String flightNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_info);
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent_50));
        setEnableTitleBar(false);
        Intent intent = getIntent();
        // Without an intent there is nothing to configure, so the screen closes at once.
        if (intent == null) {
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        if (intent.getStringExtra(EXTRA_DATA) != null) {
            mExtraData = intent.getStringExtra(EXTRA_DATA);
        }
        source = intent.getIntExtra(EXTRA_SOURCE, CALLCAR);
        // A missing service type falls back to pickup, so the arrival side of the flight is used.
        serviceType = (AIR_SERVICE_TYPE) intent.getSerializableExtra("air_service_type");
        if (serviceType == null) {
            serviceType = AIR_SERVICE_TYPE.PICK_UP;
        }
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_FLIGHT_NUMBER))) {
            flightNumber = intent.getStringExtra(EXTRA_FLIGHT_NUMBER);
        }
        setEnableBackBtn(false);
        setHeaderLeftTitle(getString(R.string.title_air_info));
        setHeaderRightText(getString(R.string.common_cancel));
        // Binds the views, so it must run before setupList, which uses lvFlightInfo.
        onRetry();
        setupList();

        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onHeaderRightAction() {
        finish();
    }

    private void onRetry() {
        tvDepartureTime = findViewById(R.id.tv_departure_time);
        lvFlightInfo = findViewById(R.id.lv_flight);
        etFlightNumber = findViewById(R.id.et_flight_number);
        // Tapping the input refills the list with saved history; an Enter press or a pick from the
        // list clears it again.
        etFlightNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                flightAdapter.setFlightDatas(getFlightHistory());
            }
        });
        ll_departure_time = findViewById(R.id.ll_departure_time);
        iv_time_line = findViewById(R.id.iv_time_line);
        // The departure-date row and its divider show only when there is no saved history.
        ll_departure_time.setVisibility(getFlightHistory().isEmpty() ? View.VISIBLE : View.GONE);
        iv_time_line.setVisibility(getFlightHistory().isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_flight_cancel).setOnClickListener(v ->
                onHeaderRightIconClick(v));
    }

    private void onHeaderRightIconClick(View v) {
        onCommonUsedSaved();
    }

    /**
     * Closes with a slide-up exit animation and hides the keyboard; the back key and the cancel
     * view both lead here.
     */
    private void onCommonUsedSaved() {
        finish();
        KeyboardUtil.hideKeyboard(this);
        overridePendingTransition(0, R.anim.activity_to_up_close);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so a flightNumber set by onFlightSelected is written back
        // into the input.
        setupInput();
        focusInputDelayed();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matched on key code alone, so both the down and up events of Enter reach here;
        // showTimePicker ignores the second one while its picker is showing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            showTimePicker();
            flightAdapter.clear();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onCommonUsedSaved();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


    private void setupInput() {
        etFlightNumber.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // Only characters in the input_filter string resource can be typed.
                return getString(R.string.input_filter).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        etFlightNumber.setTransformationMethod(new InputTransformationMethod(true));

        // Prefills the number passed in the intent or chosen in the flight picker and places the
        // cursor at its end.
        if (!TextUtils.isEmpty(flightNumber)) {
            etFlightNumber.setText(flightNumber);
            etFlightNumber.setSelection(flightNumber.length());
        }


        findViewById(R.id.ll_departure_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                showTimePicker();
            }
        });
    }


    private void setupList() {
        flightAdapter = new FlightInfoAdapter(this);
        lvFlightInfo.setAdapter(flightAdapter);
        lvFlightInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the picked history number into the input, clears the list, opens the date
                // picker and refreshes that number's timestamp in history.
                etFlightNumber.setText(flightAdapter.getFlightInfo(position).getFlightNum());
                String s = etFlightNumber.getText().toString().trim();
                etFlightNumber.setSelection(s.length());
                flightAdapter.clear();
                showTimePicker();
                // flightHistory is non-null here because getFlightHistory already ran in onRetry
                // and in setupList.
                flightHistory.upsert(new FlightInfoBean(s, System.currentTimeMillis()));
            }
        });
        flightAdapter.setFlightDatas(getFlightHistory());
    }

    /**
     * Creates the FlightDao on first use and reads every saved entry on each call.
     */
    private List<FlightInfoBean> getFlightHistory() {
        if (flightHistory == null) {
            flightHistory = new FlightDao(getApplicationContext());
        }
        return flightHistory.queryAll();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Continues only on result code 1000 with at least one POI, taking the first POI's
        // coordinates as the terminal position before submitResult runs; otherwise the screen
        // stays open with no message.
        if (i == 1000 && poiResult.getPois().size() > 0) {
            poiItem = poiResult.getPois().get(0);
            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            submitResult();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Requires a typed flight number and does not open a second picker while one is already
     * showing.
     */
    private void showTimePicker() {
        KeyboardUtil.hideKeyboard(etFlightNumber);
        if (TextUtils.isEmpty(etFlightNumber.getText().toString())) {
            ToastUtils.showShortToast("请先输入航班号");
            return;
        }
        if (timePicker != null) {
            if (timePicker.isShowing()) {
                return;
            }
        }
        Date now = new Date();
        timePicker = TimePickerFactory.create(this, TimePickerFactory.Type.SINGLEDAY);
        // Options start at the current date with end days set to 6, and pickups title the picker
        // as local departure time.
        timePicker
                .setOptions(
                        new PickerOptions.OptionsBuilder(now)
                                .setShowSpecifiedDescribe(true)
                                .setEndDays(6)
                                .build())
                .setTitle(serviceType == AIR_SERVICE_TYPE.PICK_UP ? "当地起飞时间" : "起飞时间")
                .setTitleColor(R.color.color_343434)
                .setTimeSelectListener(time -> onTimePicked(time))
                .show();
    }


    /**
     * Shows the chosen date, then asks FlightApi for flights using the trimmed, upper-cased number
     * and the date in date-only form; values that are not a Date are ignored.
     */
    private void onTimePicked(Object time) {
        if (time == null) {
            ToastUtils.showShortToast("获取时间为空");
            return;
        }
        if (time instanceof Date) {
            Date mDate = (Date) time;
            String dateTimeString;
            try {
                // Within one day of today the label names the day: d = 1 gives the date plus (明天),
                // while d = 3 or d = -2 gives the date plus the weekday name.
                int d = DateUtils.daysBetween(new Date(), mDate);
                dateTimeString = Math.abs(d) > 1 ? DateUtils.formatDate(mDate, display) + "(" + DateUtils.getWeekdayName(mDate) + ")" : DateUtils.formatDate(mDate, display) + "(" + dayLabel(d) + ")";
            } catch (Exception e) {
                // If the day difference or the formatting throws, the label falls back to the
                // plain date-only form.
                e.printStackTrace();
                dateTimeString = DateUtils.formatDateOnly(String.valueOf(mDate.getTime()));
            }
            tvDepartureTime.setText(dateTimeString);
            dateTimeDefaultString = DateUtils.formatDateOnly(String.valueOf(mDate.getTime()));
            new FlightApi()
                    .getFlightInfoList(etFlightNumber.getText().toString().trim().toUpperCase(), DateUtils.formatDateOnly(String.valueOf(mDate.getTime())),

                            new HttpObserver<BaseResponse<List<FlightInformation>>>() {
                                @Override
                                public void onSuccess(BaseResponse<List<FlightInformation>> listBaseResponse) {
                                    // A null or unsuccessful response is dropped with no message;
                                    // only an empty list shows a toast.
                                    if (listBaseResponse == null || !listBaseResponse.isSuccess())
                                        return;
                                    List<FlightInformation> flightInfoBeanList = listBaseResponse.getData();
                                    if (flightInfoBeanList.isEmpty()) {
                                        ToastUtils.showShortToast("航班查询异常，请重新输入");
                                        return;
                                    }
                                    showFlightChoices(flightInfoBeanList);
                                }
                            });
        }
    }


    private void showFlightChoices(List<FlightInformation> list) {
        FlightInfoPicker mPicker = new FlightInfoPicker(getActivity());
        mPicker.setData(
                new FlightPickerData.Builder()
                        .setFlights(list)
                        .build())
                .setTitle("选择起终点")
                .setTitleColor(R.color.color_343434)
                .setSelectListener(information -> onFlightSelected(information))
                .show();
    }

    /**
     * Stores the chosen flight, resolves the service city and its ID, builds an
     * airport-and-terminal name and starts the POI search that ends in submitResult.
     */
    private void onFlightSelected(FlightInformation information) {
        if (information == null) return;
        flightbean = information;
        if (!flightbean.getFlightNo().isEmpty()) {
            flightNumber = flightbean.getFlightNo();
            etFlightNumber.setText(flightNumber);
        }
        // Pickups use the arrival city and drop-offs the departure city; other service types keep
        // whatever cityName held before.
        if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
            cityName = TextUtils.isEmpty(flightbean.getFlightArr()) ? "" : flightbean.getFlightArr();
        } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
            cityName = TextUtils.isEmpty(flightbean.getFlightDep()) ? "" : flightbean.getFlightDep();
        }
        cityId = -1;
        if (!TextUtils.isEmpty(cityName)) {
            if (ConfigCache.getInstance().getDredgecity_list() != null) {
                // findCity maps the flight's city text to the configured name used as the key of
                // the city-ID map; a name with no entry leaves cityId at -1.
                if (ConfigCache.getInstance().findCity(cityName) != null) {
                    cityName = ConfigCache.getInstance().findCity(cityName).getName();
                }
                cityId = ConfigCache.getInstance().getDredgecity_list().get(cityName) == null ? -1 : ConfigCache.getInstance().getDredgecity_list().get(cityName);
            }
        }
        // An unserved city stops pickups and drop-offs here; for other service types location
        // stays null, so the empty check below stops them instead.
        if (cityId == -1 && serviceType != AIR_SERVICE_TYPE.INFO_CHANG) {
            ToastUtils.showShortToast(getString(R.string.meet_airpor_not));
            return;
        }
        String location = null;
        String locationCode = null;
        if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
            location = flightbean.getFlightArrAirport();
            locationCode = flightbean.getFlightTerminal();
        } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
            location = flightbean.getFlightDepAirport();
            locationCode = flightbean.getFlightHTerminal();
        }
        if (TextUtils.isEmpty(location)) {
            ToastUtils.showShortToast(getString(R.string.query_flight_none));
            return;
        }
        // For example, a Shanghai airport name with terminal code T1A ends in T1航站楼, while the
        // same code elsewhere gives T1A航站楼; an empty code adds nothing.
        if (!location.contains("机场")) {
            location += "机场";
        }
        location += TextUtils.isEmpty(locationCode) ? "" : ((location.contains("上海") && locationCode.contains("T1")) ? "T1航站楼" : locationCode + "航站楼");
        // Used as both the address and its detail in the result.
        mAddress = location;
        PoiSearch.Query query = new PoiSearch.Query(location, "", "");
        // Only the first page of five results is requested, and only the first POI is used.
        query.setPageSize(5);
        query.setPageNum(1);
        try {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            // If the search cannot be created the error is only printed, and no result is
            // returned.
            e.printStackTrace();
        }
    }

    private void focusInputDelayed() {
        etFlightNumber.setFocusable(true);
        // Posted on a Handler created during onResume, so the keyboard opens 500 ms after each
        // resume.
        new Handler().postDelayed(() -> showKeyboard(), 500);
    }

    private void showKeyboard() {
        KeyboardUtil.showKeyboard(etFlightNumber);
    }

    /**
     * Applies only when source is 2: a departure before now clears the input, shows a toast,
     * reopens the keyboard and dismisses the date picker, and the true result makes submitResult
     * stop.
     */
    public boolean isDepartureInPast(String departureTime) {
        if (source != 2) return false;
        long time = DateUtils.parseToMillis(departureTime);
        if (time < System.currentTimeMillis()) {
            etFlightNumber.setText("");
            ToastUtils.showShortToast("航班起飞时间早于当前时间，请核实后再输入");
            KeyboardUtil.showKeyboard(etFlightNumber);
            timePicker.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the flight time with the caller's time from mExtraData, or with now when that is
     * empty. A pickup fails only when source is 2 and the flight arrives after that time. A
     * drop-off fails for any source when the flight departs before it. A failure clears the input
     * and dismisses the date picker.
     */
    public boolean isTimeInvalid(String flightTime, String selectedTime) {
        if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
            if (source != 2) return false;
            long flightTimeParse = DateUtils.parseDateDefault(flightTime).getTime();
            long selectedTimeParse = DateUtils.parseDateDefault(TextUtils.isEmpty(selectedTime) ? DateUtils.formatMillisDefault(System.currentTimeMillis()) : selectedTime).getTime();
            if (flightTimeParse > selectedTimeParse) {
                etFlightNumber.setText("");
                ToastUtils.showShortToast("航班到达时间晚于用车时间，请核实后再输入");
                KeyboardUtil.showKeyboard(etFlightNumber);
                timePicker.dismiss();
                return true;
            } else {
                return false;
            }
        } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
            long flightTimeParse = DateUtils.parseDateDefault(flightTime).getTime();
            long selectedTimeParse = DateUtils.parseDateDefault(TextUtils.isEmpty(selectedTime) ? DateUtils.formatMillisDefault(System.currentTimeMillis()) : selectedTime).getTime();
            if (flightTimeParse < selectedTimeParse) {
                etFlightNumber.setText("");
                ToastUtils.showShortToast("航班起飞时间早于用车时间，请核实后再输入");
                KeyboardUtil.showKeyboard(etFlightNumber);
                timePicker.dismiss();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only -1, 0 and 1 have labels, and onTimePicked calls this only within that range; any other
     * value gets an empty string.
     */
    private String dayLabel(int day) {
        switch (day) {
            case 1:
                return "明天";
            case 0:
                return "今天";
            case -1:
                return "昨天";
        }
        return "";
    }

    // 根据航班到达时间计算预约时间
    private String computeBookDate(String arrivalTime, String flightc) {
        // Returns "" when the arrival time or the flight category is missing or unreadable. A time
        // without seconds is read to the minute.
        if (TextUtils.isEmpty(arrivalTime) || TextUtils.isEmpty(flightc)) return "";
        Date arrival = DateUtils.parseDate(arrivalTime, DateUtils.FORMAT_DATE_TIME);
        if (arrival == null) arrival = DateUtils.parseDate(arrivalTime, DateUtils.FORMAT_DATE_MINUTE);
        if (arrival == null) return "";
        // The book date is the arrival time itself, re-rendered in the default pattern; flightc
        // takes part only in the empty check.
        return DateUtils.formatDefault(arrival);
    }

    private void submitResult() {
        // Taken from the input, which onFlightSelected filled with the chosen flight's number
        // whenever it had one.
        String flightNumber = etFlightNumber.getText().toString().trim();
        if (!TextUtils.isEmpty(flightNumber))
            flightNumber = flightNumber.toUpperCase();
        String bookDate = "";
        // Pickups book at the arrival time, while drop-offs use the departure time and also reject
        // departures already in the past.
        if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
            bookDate = computeBookDate(flightbean.getArrtime(), flightbean.getFcategory());
            if (isTimeInvalid(bookDate, mExtraData))
                return;
        } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
            bookDate = flightbean.getDeptime();
            if (isTimeInvalid(bookDate, mExtraData))
                return;
            if (isDepartureInPast(bookDate))
                return;
        }
        String mLatitude = String.valueOf(latitude);
        String mLongitude = String.valueOf(longitude);
        AirInfoBean airInfoBean = new AirInfoBean();
        airInfoBean.setFlightId(flightbean.getFlightId());
        airInfoBean.setFlightNumber(flightNumber);
        airInfoBean.setDepartureTime(flightbean.getDeptime());
        // The book date and the time widget are filled only for pickups, and drop-offs get empty
        // strings.
        airInfoBean.setBookDate(serviceType == AIR_SERVICE_TYPE.PICK_UP ? bookDate : "");
        airInfoBean.setTimeWidget(serviceType == AIR_SERVICE_TYPE.PICK_UP ? bookDate : "");
        AddrInfoBean addrInfoBean = new AddrInfoBean();
        addrInfoBean.setAddr(mAddress);
        addrInfoBean.setAddrDetail(mAddress);
        addrInfoBean.setAddrLat(mLatitude);
        addrInfoBean.setAddrLot(mLongitude);
        addrInfoBean.setAddrCityId(cityId);
        addrInfoBean.setAddrCityName(cityName);
        airInfoBean.setTerminalAddr(addrInfoBean);
        airInfoBean.setFlightArrCode(flightbean.getFlightArrcode());
        airInfoBean.setFlightDepCode(flightbean.getFlightDepcode());
        // Saved only after every check passes, so a rejected flight does not refresh its history
        // timestamp.
        flightHistory.upsert(new FlightInfoBean(flightNumber, System.currentTimeMillis()));
        if (source == CALLCAR) {
            // A flight with no state counts as landed, as does any state that isFlightStateArrive
            // accepts.
            boolean landing = flightbean.getFlightState() == null || FlightInfoStateEnum.isFlightStateArrive(flightbean.getFlightState());
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA, airInfoBean);
            intent.putExtra("extra_arrive", landing);
            setResult(RESULT_OK, intent);
            finish();
        } else if (source == 1) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA, airInfoBean);
            // Source 1 also gets the service type's value, and source 2 uses the airInfo key
            // instead of EXTRA_DATA.
            intent.putExtra("air_service_type", serviceType.value);
            setResult(RESULT_OK, intent);
            finish();
        } else if (source == 2) {
            Intent intent = new Intent();
            intent.putExtra("airInfo", airInfoBean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }


}
