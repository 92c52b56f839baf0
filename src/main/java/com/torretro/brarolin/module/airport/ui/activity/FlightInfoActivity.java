/*
 * Collects the flight for an airport pickup or drop-off and returns it to the calling screen. The
 * user types a flight number or picks one from the stored history, then opens a day picker with
 * Enter or by tapping the time row. Choosing a day queries flights for that number and date and
 * lists them in a chooser dialog. The chosen flight fixes the city (arrival for pickup, departure
 * for drop-off), which must be in the service city list. It also gives an airport and terminal
 * name, which an AMap POI search turns into coordinates. The first POI result then calls
 * submitResult, which checks the times and returns an AirInfoBean in a shape that depends on the
 * source extra. The fields selectedFlight, cityName, cityId, destinationAddress, departureDate and
 * the coordinates are filled in that order along this chain.
 */
package com.torretro.brarolin.module.airport.ui.activity;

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

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.FlightApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.callback.ResultCallback;
import com.torretro.brarolin.model.constants.cenum.AIR_SERVICE_TYPE;
import com.torretro.brarolin.model.vo.oldBean.FlightInformation;
import com.torretro.brarolin.module.airport.data.AirInfoBean;
import com.torretro.brarolin.module.airport.ui.adapter.FlightListAdapter;
import com.torretro.brarolin.module.airport.ui.widget.dialog.FlightChooserConfig;
import com.torretro.brarolin.module.airport.ui.widget.dialog.FlightChooserDialog;
import com.torretro.brarolin.util.FlightFcategory;
import com.torretro.brarolin.util.FlightInfoStateEnum;
import com.torretro.brarolin.widget.transform.AllCapsTransformationMethod;

import brarolin.dz.base.analytics.EventIds;
import brarolin.dz.base.analytics.EventTracker;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.TimePickerOptions;
import brarolin.dz.base.util.DateUtil;
import brarolin.dz.base.util.KeyboardUtil;
import brarolin.dz.base.util.ToastUtil;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.FlightInfoBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.city.CityManager;
import brarolin.dz.business.core.store.FlightHistoryStore;

import java.util.Date;
import java.util.List;

/**
 * 搜索机场
 */

public class FlightInfoActivity extends BaseEventActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * Built in showFlightChooser; it is both the POI query text and the address returned in the
     * result.
     */
    String destinationAddress = "";//目的地
    String cityName = "";
    /**
     * -1 means the flight's city did not match any entry in the service city list.
     */
    int cityId = -1;
    FlightInformation selectedFlight;//选中的航班
    PoiSearch poiSearch;//高德搜索
    TextView departureTimeView;//出发时间
    EditText flightNumberInput;//航班号
    AIR_SERVICE_TYPE serviceType;//接机送机

    private FlightListAdapter flightAdapter;//航班列表适配器
    private FlightHistoryStore flightHistory;//航班历史
    private TimePickerDialog timePicker;//滚轴
    private ListView flightListView;//航班列表
    private ImageView timeLineView;//航班时间与出发时间中间的竖线
    private LinearLayout departureTimeLayout; //时间选择栏
    private String initialFlightNumber;//航班号
    /**
     * The booking time from the caller; checkArrivalTime compares the flight time against it, and
     * current time is used when it is empty.
     */
    private String extraData = "";
    /**
     * Decides how submitResult returns data: 0, 1 and 2 each use a different set of extras, any
     * other value finishes with no result, and only 2 turns on the checks in checkDepartureTime
     * and the pickup branch of checkArrivalTime.
     */
    private int source = 0;

    private double longitude;//经度
    private double latitude;//纬度
    private PoiItem poiItem;

    /**
     * The date pattern shows month and day, followed by a day label added in showTimePicker.
     */
    String dateFormat = "MM月dd日";
    String departureDate = "";//出发日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_info);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent_50));
        setEnableTitleBar(false);

        Intent intent = getIntent();
        if (intent == null) {//参数为空
            // A missing Intent closes the screen at once, but the create event is still logged
            // before returning.
            finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }

        if (null != intent.getStringExtra("extra_data")) {
            extraData = intent.getStringExtra("extra_data");
        }

        source = intent.getIntExtra("extra_source", 0);
        serviceType = (AIR_SERVICE_TYPE) (intent.getSerializableExtra("air_service_type"));
        // Callers that send no service type get pickup behaviour.
        if (serviceType == null) {
            //默认
            serviceType = AIR_SERVICE_TYPE.PICK_UP;
        }

        // The preset number is only stored here; initInputField writes it into the input field on
        // each onResume.
        if (!TextUtils.isEmpty(intent.getStringExtra("extra_flight_number"))) {
            initialFlightNumber = intent.getStringExtra("extra_flight_number");
        }

        setEnableBackBtn(false);
        setHeaderLeftTitle(getString(R.string.title_air_info));
        setHeaderRightText(getString(R.string.cancel));

        // initViews has to run first because initFlightList sets the adapter on flightListView,
        // which initViews looks up.
        initViews();
        initFlightList();

        EventTracker.onEvent(EventIds.AIRPORT + "弹出面板输入航班号");
        LogAutoHelper.onActivityCreate(this);

    }

    @Override
    protected void onCloseAction() {
        finish();
    }

    /**
     * 初始化
     */
    private void initViews() {
        departureTimeView = (TextView) findViewById(R.id.tv_departure_time);
        flightListView = (ListView) findViewById(R.id.lv_flight);
        flightNumberInput = (EditText) findViewById(R.id.et_flight_number);
        flightNumberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAutoHelper.onClick(view);
                // Tapping the input field reloads the full history into the suggestion list, which
                // Enter and item clicks empty.
                flightAdapter.setFlightDatas(loadFlightHistory());
            }
        });
        departureTimeLayout = (LinearLayout) findViewById(R.id.ll_departure_time);
        timeLineView = (ImageView) findViewById(R.id.iv_time_line);
        // Calling loadFlightHistory here also creates the flightHistory store, which the
        // item-click handler and submitResult use directly without a null check; the time row and
        // its divider line show only when there is no history.
        departureTimeLayout.setVisibility(loadFlightHistory().isEmpty() ? View.VISIBLE : View.GONE);
        timeLineView.setVisibility(loadFlightHistory().isEmpty() ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_flight_cancel).setOnClickListener(view -> closeActivity());
    }

    final void closeActivity() {
        // Hides the keyboard and plays a slide-up close animation with no enter animation.
        finish();
        KeyboardUtil.hideActivityKeyboard(this);
        overridePendingTransition(0, R.anim.activity_to_up_close);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener and preset text are applied again on every resume, so returning to the
        // screen restores initialFlightNumber.
        initInputField();
        requestInputFocus();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 回车键弹出时间选择滚轮，返回键关闭页面
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Enter and Back are consumed so the default handling never runs; Enter also empties
            // the suggestion list, and the isShowing guard in showTimePicker keeps a repeated
            // Enter from opening a second picker.
            showTimePicker();
            flightAdapter.clearData();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 初始化航班号输入框
     */
    private void initInputField() {
        // Characters not in the input_filter string resource are rejected as they are typed.
        flightNumberInput.setKeyListener(new DigitsKeyListener() {
            // 限制可输入的字符
            @Override
            protected char[] getAcceptedChars() {
                return getString(R.string.input_filter).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // The transformation only affects what is displayed, so the stored text can still be
        // lowercase; that is why the query and submitResult uppercase the number themselves.
        flightNumberInput.setTransformationMethod(new AllCapsTransformationMethod(true));
        // 设置预设值
        if (!TextUtils.isEmpty(initialFlightNumber)) {
            flightNumberInput.setText(initialFlightNumber);
            // Moves the cursor to the end of the preset number.
            flightNumberInput.setSelection(initialFlightNumber.length());
        }

        // 点击显示时间选择滚轮
        findViewById(R.id.ll_departure_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time row works like Enter, so an empty flight number gets the same toast.
                LogAutoHelper.onClick(view);
                showTimePicker();
            }
        });
    }

    /**
     * 初始化航班列表
     */
    private void initFlightList() {
        flightAdapter = new FlightListAdapter(this);
        flightListView.setAdapter(flightAdapter);
        // 点击航班条目逻辑
        flightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 更新文字输入框内容
                flightNumberInput.setText(flightAdapter.getFlight(position).getFlightNum());
                // The trimmed number read back from the field is what gets saved to history, with
                // the current time attached.
                String flightNo = flightNumberInput.getText().toString().trim();
                flightNumberInput.setSelection(flightNo.length());
                // The list is cleared before the picker opens so suggestions do not stay under it.
                flightAdapter.clearData();
                // 弹出时间选择滚轮
                showTimePicker();
                // 点击更新航班历史，记录航班号
                flightHistory.saveFlight(new FlightInfoBean(flightNo, System.currentTimeMillis()));
            }
        });
        // The list starts filled with history, which is also what decides in initViews whether the
        // time row is visible.
        flightAdapter.setFlightDatas(loadFlightHistory());
    }

    /**
     * 加载历史航班
     */
    private List<FlightInfoBean> loadFlightHistory() {
        // Created lazily with the application context, so the store does not hold a reference to
        // this Activity.
        if (flightHistory == null) {
            flightHistory = new FlightHistoryStore(getApplicationContext());
        }
        return flightHistory.getFlights();
    }

    /**
     * POI搜索结果
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only a success code with at least one POI continues, and the first match supplies the
        // coordinates; on any other result nothing happens and the user stays on the screen.
        if (rcode == AMapException.CODE_AMAP_SUCCESS && result.getPois().size() > 0) {
            poiItem = (PoiItem) result.getPois().get(0);
            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            submitResult();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    /***
     * 显示时间选择滚轮
     */
    private void showTimePicker() {
        // Hides the keyboard before either checking the input or showing the picker.
        KeyboardUtil.hideKeyboard((View) flightNumberInput);
        if (TextUtils.isEmpty(flightNumberInput.getText().toString())) {
            ToastUtil.show("请先输入航班号");
            return;
        }
        // A picker that is already open is left alone instead of being stacked with another.
        if (timePicker != null && timePicker.isShowing()) {
            return;
        }

        Date date = new Date();
        timePicker = TimePickerFactory.create(this, TimePickerFactory.Type.SINGLEDAY);
        // A single-day picker that starts at today and offers six days.
        timePicker.setOptions(new TimePickerOptions.Builder(date)
                .setFromStartDate(true)
                .setDayCount(6)
                .build())
                .setTitle(serviceType == AIR_SERVICE_TYPE.PICK_UP ? "当地起飞时间" : "起飞时间")
                .setTitleColor(R.color.color_343434)
                .setOnTimeSelectListener(time -> {
                    // A null selection only shows a toast; any non-Date value is ignored without a
                    // message.
                    if (time == null) {
                        ToastUtil.show("获取时间为空");
                        return;
                    }
                    if (time instanceof Date) {
                        Date selectedDate = (Date) time;
                        String dateText;
                        try {
                            // Example: choosing tomorrow gives an offset of 1 and a label of the
                            // month and day followed by the tomorrow label; an offset of 3 gets a
                            // weekday label instead. If formatting throws, a plain date string is
                            // used.
                            int dayOffset = DateUtil.daysBetween(new Date(), selectedDate);
                            dateText = Math.abs(dayOffset) <= 1
                                    ? DateUtil.format(selectedDate, dateFormat) + "(" + getDayLabel(dayOffset) + ")"
                                    : DateUtil.format(selectedDate, dateFormat) + "(" + DateUtil.getWeekLabel(selectedDate) + ")";
                        } catch (Exception e) {
                            e.printStackTrace();
                            dateText = DateUtil.toDateString(String.valueOf(selectedDate.getTime()));
                        }
                        departureTimeView.setText(dateText);
                        JSONObject params = new JSONObject();
                        String flightNumber = flightNumberInput.getText().toString().trim().toUpperCase();
                        // departureDate is used for the flight query and is later stored as the
                        // departure time in AirInfoBean.
                        departureDate = DateUtil.toDateString(String.valueOf(selectedDate.getTime()));
                        params.put("flightNumber", flightNumber);
                        params.put("dateStr", departureDate);
                        // 查询航班
                        new FlightApi().queryFlights(flightNumber, departureDate,
                                new ResultCallback<DZBaseResponse<List<FlightInformation>>>() {
                                    @Override
                                    public void onSuccess(DZBaseResponse<List<FlightInformation>> response) {
                                        // A null or failed response does nothing here; an empty
                                        // list shows a toast and keeps the user in the picker
                                        // flow.
                                        if (response != null && response.isSuccess()) {
                                            List<FlightInformation> data = response.getData();
                                            if (data.isEmpty() || data.size() == 0) {
                                                ToastUtil.show("航班查询异常，请重新输入");
                                                return;
                                            }
                                            showFlightChooser(data);
                                        }
                                    }
                                });
                    }
                })
                .show();
    }


    private void showFlightChooser(List<FlightInformation> flights) {

        // Every selection in the dialog starts the city, airport and POI chain below.
        new FlightChooserDialog(getActivity())
                .setConfig(new FlightChooserConfig.Builder()
                        .setFlights(flights)
                        .build())
                .setTitle("选择起终点")
                .setTitleColor(R.color.color_343434)
                .setOnFlightSelectListener(flight -> {
                    if (flight == null) {
                        return;
                    }
                    selectedFlight = flight;
                    // A cancelled flight clears the number and stops, so the user has to type it
                    // again.
                    if (FlightInfoStateEnum.isCancel(selectedFlight.getFlightState())) {
                        flightNumberInput.setText("");
                        ToastUtil.show(getString(R.string.flignt_cancel));
                        return;
                    }
                    // For service types other than pickup and drop-off, cityName keeps the value
                    // it held before.
                    if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
                        cityName = TextUtils.isEmpty(selectedFlight.getFlightArr()) ? "" : selectedFlight.getFlightArr();
                    } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
                        cityName = TextUtils.isEmpty(selectedFlight.getFlightDep()) ? "" : selectedFlight.getFlightDep();
                    }
                    // 匹配开通城市
                    cityId = -1;
                    // cityId is reset first, and findCity is used to normalise the city name so it
                    // matches a key in the service city map.
                    if (!TextUtils.isEmpty(cityName)
                            && CityManager.getInstance().getDredgecity_list() != null) {
                        if (CityManager.getInstance().findCity(cityName) != null) {
                            cityName = CityManager.getInstance().findCity(cityName).getName();
                        }
                        cityId = CityManager.getInstance().getDredgecity_list().get(cityName) == null ? -1
                                : ((Integer) CityManager.getInstance().getDredgecity_list().get(cityName)).intValue();
                    }
                    // Only the INFO_CHANG type may go on without a matching service city.
                    if (cityId == -1 && serviceType != AIR_SERVICE_TYPE.INFO_CHANG) {
                        ToastUtil.show(getString(R.string.meet_airpor_not));
                        return;
                    }
                    // airport stays null for types other than pickup and drop-off, so the empty
                    // check below stops them.
                    String airport = null;
                    String flightTerminal;
                    if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
                        airport = selectedFlight.getFlightArrAirport();
                        flightTerminal = selectedFlight.getFlightTerminal();
                    } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
                        airport = selectedFlight.getFlightDepAirport();
                        flightTerminal = selectedFlight.getFlightHTerminal();
                    } else {
                        flightTerminal = null;
                    }
                    if (TextUtils.isEmpty(airport)) {
                        ToastUtil.show(getString(R.string.query_flight_none));
                        return;
                    }
                    // Adds the airport suffix when the name from the flight data lacks it, so the
                    // POI query names an airport.
                    if (!airport.contains("机场")) {
                        airport = airport + "机场";
                    }
                    // Example: airport X機场 with terminal T2 gives X機场T2航站楼. With a Shanghai
                    // airport, any terminal text that contains T1 becomes exactly T1航站楼, and an
                    // empty terminal leaves the airport name alone.
                    destinationAddress = airport + (!TextUtils.isEmpty(flightTerminal)
                            ? airport.contains("上海") && flightTerminal.contains("T1") ? "T1航站楼"
                            : flightTerminal + "航站楼" : "");
                    // 搜索航站楼坐标
                    PoiSearch.Query query = new PoiSearch.Query(destinationAddress, "", "");
                    // Asks for the first page of up to five POIs with no category or city limit;
                    // the result arrives later in onPoiSearched.
                    query.setPageSize(5);
                    query.setPageNum(1);
                    poiSearch = new PoiSearch(this, query);
                    poiSearch.setOnPoiSearchListener(this);
                    poiSearch.searchPOIAsyn();
                })
                .show();
    }

    /**
     * 延迟500ms后弹出软键盘
     */
    private void requestInputFocus() {
        flightNumberInput.setFocusable(true);
        // The Handler binds to the main looper because onResume calls this on the UI thread.
        new Handler().postDelayed(() -> KeyboardUtil.showKeyboard(flightNumberInput), 500L);
    }


    /**
     * 起飞时间早于当前时间时清空输入并提示
     */
    public boolean checkDepartureTime(String depTime) {
        // Returning true tells submitResult to stop. Outside source 2 this check always passes.
        if (source != 2) {
            return false;
        }
        long depTimeStamp = DateUtil.toMillis(depTime);
        if (depTimeStamp < System.currentTimeMillis()) {
            flightNumberInput.setText("");
            ToastUtil.show("航班起飞时间早于当前时间，请核实后再输入");
            KeyboardUtil.showKeyboard(flightNumberInput);
            // timePicker is never null here, because submitResult can only be reached after a date
            // was chosen in the picker.
            timePicker.dismiss();
            return true;
        }
        return false;
    }


    /**
     * 判断航班是否符合要求
     *
     * @param arrTime
     * @param selectedDate
     */
    public boolean checkArrivalTime(String arrTime, String selectedDate) {
        // For pickup, the arrival time must not be later than the booking time, and this is
        // enforced only when source is 2. For drop-off, the departure time must not be earlier
        // than the booking time, for every source.
        if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
            if (source != 2) {
                return false;
            }
            long arrTimeStamp = DateUtil.parseDate(arrTime).getTime();
            // An empty booking date falls back to the current time, formatted and then parsed
            // again so that both sides go through parseDate.
            long bookDateTimeStamp = DateUtil.parseDate(TextUtils.isEmpty(selectedDate) ?
                    DateUtil.fromMillis(System.currentTimeMillis()) : selectedDate).getTime();
            if (arrTimeStamp > bookDateTimeStamp) {
                flightNumberInput.setText("");
                ToastUtil.show("航班到达时间晚于用车时间，请核实后再输入");
                KeyboardUtil.showKeyboard(flightNumberInput);
                timePicker.dismiss();
                return true;
            }
        } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
            // arrTime carries the departure time here, because submitResult passes deptime for
            // drop-off.
            long depTimeStamp = DateUtil.parseDate(arrTime).getTime();
            long bookDateTimeStamp = DateUtil.parseDate(TextUtils.isEmpty(selectedDate) ?
                    DateUtil.fromMillis(System.currentTimeMillis()) : selectedDate).getTime();
            if (depTimeStamp < bookDateTimeStamp) {
                flightNumberInput.setText("");
                ToastUtil.show("航班起飞时间早于用车时间，请核实后再输入");
                KeyboardUtil.showKeyboard(flightNumberInput);
                timePicker.dismiss();
                return true;
            }
        }
        return false;
    }


    private String formatFlightTime(String flightTime, String fcategory) {
        // Returns an empty string if either input is empty; otherwise the time goes through
        // milliseconds into a date-time string.
        if (TextUtils.isEmpty(flightTime) || TextUtils.isEmpty(fcategory))
            return "";
        //国内航班
        if (FlightFcategory.isInland(fcategory)) {
            return DateUtil.toDateTimeString(String.valueOf(DateUtil.toMillis(flightTime)));
        } else {
            //国际航班
            return DateUtil.toDateTimeString(String.valueOf(DateUtil.toMillis(flightTime)));
        }
    }

    /**
     * 返回航班信息给调用页面
     */
    private void submitResult() {
        String flightNumber = flightNumberInput.getText().toString().trim();//航班号
        if (!TextUtils.isEmpty(flightNumber)) {
            // Uppercased because the field only displays capitals and may still hold lowercase
            // text.
            flightNumber = flightNumber.toUpperCase();
        }


        String timeWidget = "";//接机取值为航班落地时间
        // For pickup, the formatted arrival time becomes both the booking time and the time
        // widget. For drop-off, the raw departure time is checked against the booking date and
        // then against the current time.
        if (serviceType == AIR_SERVICE_TYPE.PICK_UP) {
            timeWidget = formatFlightTime(selectedFlight.getArrtime(), selectedFlight.getFcategory());
            if (checkArrivalTime(timeWidget, extraData)) {
                return;
            }
        } else if (serviceType == AIR_SERVICE_TYPE.DROP_OFF) {
            timeWidget = selectedFlight.getDeptime();
            if (checkArrivalTime(timeWidget, extraData)) {
                return;
            }
            if (checkDepartureTime(timeWidget)) {
                return;
            }
        }

        // These coordinates come from the first POI found for destinationAddress.
        String lat = String.valueOf(latitude);//全局变量 高德地图获取到的纬度
        String lng = String.valueOf(longitude);//全局变量 高德地图获取到的经度

        AirInfoBean airInfo = new AirInfoBean();//存储航班信息
        airInfo.setFlightId(selectedFlight.getFlightId());//航班id
        airInfo.setFlightNumber(flightNumber);//航班号
        airInfo.setDepartureTime(departureDate);//出发日期

        // Drop-off results carry empty strings for the booking time and time widget.
        airInfo.setBookDate(serviceType == AIR_SERVICE_TYPE.PICK_UP ? timeWidget : "");//接机取值航班落地时间
        airInfo.setTimeWidget(serviceType == AIR_SERVICE_TYPE.PICK_UP ? timeWidget : "");//接机取值航班落地时间

        AddrInfoBean addrInfo = new AddrInfoBean();
        addrInfo.setAddr(destinationAddress);
        addrInfo.setAddrDetail(destinationAddress);
        addrInfo.setAddrLat(lat);
        addrInfo.setAddrLot(lng);
        addrInfo.setAddrCityId(cityId);
        addrInfo.setAddrCityName(cityName);
        airInfo.setTerminalAddr(addrInfo);
        // 更新航班历史
        flightHistory.saveFlight(new FlightInfoBean(flightNumber, System.currentTimeMillis()));

        // The flight is added to history before the result is sent. For source 0, extra_arrive is
        // true only when isFlightStateArr returns 2. Source 1 also sends the service type value,
        // and source 2 uses the airInfo key.
        if (source == 0) {
            boolean isFlightArrived = FlightInfoStateEnum.isFlightStateArr(selectedFlight.getFlightState()) == 2;
            Intent data = new Intent();
            data.putExtra("extra_data", airInfo);
            data.putExtra("extra_arrive", isFlightArrived);
            setResult(RESULT_OK, data);
            finish();
        } else if (source == 1) {
            Intent data = new Intent();
            data.putExtra("extra_data", airInfo);
            data.putExtra("air_service_type", serviceType.value);
            setResult(RESULT_OK, data);
            finish();
        } else if (source == 2) {
            Intent data = new Intent();
            data.putExtra("airInfo", airInfo);
            setResult(RESULT_OK, data);
            finish();
        } else {

            // Finishing without setResult gives the caller the default RESULT_CANCELED with no
            // data.
            finish();
        }
    }

    /**
     * Maps the offsets -1, 0 and 1 to yesterday, today and tomorrow, and returns an empty string
     * for any other value; showTimePicker only calls it when the offset is within one day.
     */
    private String getDayLabel(int day) {
        String dayLabel = "";
        switch (day) {
            case -1:
                dayLabel = "昨天";
                break;
            case 0:
                dayLabel = "今天";
                break;
            case 1:
                dayLabel = "明天";
                break;
            default:
                break;
        }
        return dayLabel;
    }

}
