/*
 * Drives the tailored call-car screen. It loads addresses, car type, booking time and flight from
 * the launching Intent into a shared CallCarCommonBean, then redraws markers, re-zooms and
 * re-estimates the price whenever an address changes. Address changes come from marker taps or
 * from the picker owned by addrPickerView, whose listeners feed applyAddr with a request code that
 * selects start or end. initFromIntent must run before the methods that read callCarBean, and
 * initMap before showRouteMarkers. Estimates and parking notices go through OrderApi, while
 * submitOrder posts through RequestSender.
 */
package com.torretro.brarolin.module.tailoredtaxi.callcar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.model.vo.result.ParkFeeNoticeBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.home.ui.presenter.HomeServicePresenter;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCompanyBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.TailoredEstimatePriceResponseBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.request.TailoredEstimatePriceRequestBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.request.TailoredNewOrderRequestBean;
import com.torretro.brarolin.widget.units.DensityUtil;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.helper.RequestSender;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.loading.LoadingDialogs;
import brarolin.dz.business.core.push.PushFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TailoredCallCarPresenter extends CallCarContract.Presenter {

    // 通用包车操作需要的公共参数，直接编辑传入的对象
    CallCarCommonBean callCarBean;
    // 地图覆盖物：起终点
    MapMarkerManager markerManager;

    // 上车点、下车点的请求码
    private final int startRequestCode = 1;
    /**
     * These codes are handed to the picker and come back in its listeners, where applyAddr uses
     * them to decide which end of the trip to replace.
     */
    private final int endRequestCode = 2;

    /**
     * Opens the address and airport-terminal pickers and reports the chosen address back through
     * the two listeners registered in the constructor.
     */
    private HomeServicePresenter addrPickerView;
    private Activity activity;

    /**
     * The activity must also implement ActivityResultHost, or the cast below throws
     * ClassCastException when the presenter is built.
     */
    TailoredCallCarPresenter(Activity activity) {
        this.activity = activity;
        this.addrPickerView = new HomeServicePresenter((ActivityResultHost) activity, 1);
        // Both listeners return true after delegating to applyAddr, so ordinary and terminal picks
        // are handled identically here.
        addrPickerView.setAddrSelectListener((addrInfoBean, requestCode) -> {
            return onAddrSelected(addrInfoBean, requestCode);
        });
        addrPickerView.setTerminalSelectListener((addrInfoBean, requestCode) -> {
            return onTerminalAddrSelected(addrInfoBean, requestCode);
        });
    }

    /**
     * 普通地址选择
     */
    private boolean onAddrSelected(AddrInfoBean addrInfoBean, int requestCode) {
        applyAddr(addrInfoBean, requestCode);
        return true;
    }

    /**
     * 机场地址选择
     */
    private boolean onTerminalAddrSelected(AddrInfoBean addrInfoBean, int requestCode) {
        applyAddr(addrInfoBean, requestCode);
        return true;
    }

    // 地址修改完成后更新对象，重画气泡，调整缩放等级，重新估价
    private void applyAddr(AddrInfoBean addrInfoBean, int requestCode) {
        // A pick with no latitude or longitude is dropped without touching the bean or the map,
        // because markers, zoom bounds and the estimate all need coordinates.
        if (!isValidAddr(addrInfoBean)) {
            return;
        }

        // Only the code 1 replaces the start. Any other code, including an unexpected one,
        // replaces the end.
        if (requestCode == startRequestCode) {
            callCarBean.setStartAddr(addrInfoBean);
            // The parking notice depends on the pickup point, so it is refreshed only when the
            // start changes.
            queryParkFeeNotice(callCarBean.getStartAddr().getAddr());
        } else {
            callCarBean.setEndAddr(addrInfoBean);
        }

        view.onAddrChanging();
        showRouteMarkers(callCarBean.getStartAddr(), callCarBean.getEndAddr(), callCarBean.getServiceCarType());
        // Reuses the panel height stored by the last zoomToPoints call. It is 0 if zoomToPoints
        // has never run.
        zoomToPoints(bottomPadding);
        estimatePrice(activity);
        // The estimate request has only been issued at this point, so its result reaches the view
        // later through showEstimatePrice or getEstimatePriceError.
        view.onAddrChanged();
    }

    private boolean isValidAddr(AddrInfoBean addrInfoBean) {
        return addrInfoBean != null && !TextUtils.isEmpty(addrInfoBean.getAddrLat()) && !TextUtils.isEmpty(addrInfoBean.getAddrLot());
    }

    /**
     * Opens the pickup picker. For airport pickup the start is chosen from airport terminals;
     * otherwise the ordinary picker opens in pickup mode, scoped to the configured city name.
     */
    public void updateUpCarView(SERVICE_CAR_TYPE serviceType) {
        // 接机（机场到居家）
        if (serviceType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            addrPickerView.setTerminalRequestCode(startRequestCode);
            addrPickerView.selectServiceAddr(true, true);
        } else {
            addrPickerView.setAddrRequestCode(startRequestCode);
            addrPickerView.selectAddr(AddrInfoBean.Type.UP, ConfigCache.getInstance().getUse_cityName());
        }
    }

    /**
     * Mirrors updateUpCarView for the destination: for airport drop-off the end is a terminal,
     * otherwise it is an ordinary drop-off address. Either way the pick returns with
     * endRequestCode.
     */
    public void updateDropCarView(SERVICE_CAR_TYPE serviceType) {
        // 送机（居家到机场）
        if (serviceType == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
            addrPickerView.setTerminalRequestCode(endRequestCode);
            addrPickerView.selectServiceAddr(false, false);
        } else {
            addrPickerView.setAddrRequestCode(endRequestCode);
            addrPickerView.selectAddr(AddrInfoBean.Type.DROP, ConfigCache.getInstance().getUse_cityName());
        }
    }

    @Override
    void initMap() {
        // markerClickListener is a field initializer, so it is already set when initMap runs after
        // construction. Marker taps then reopen the pickers.
        markerManager = new MapMarkerManager();
        // This must run before showRouteMarkers, which uses markerManager.
        markerManager.bindMap(map.getAMap());
        markerManager.setOnMarkerClickListener(markerClickListener);
    }

    // 从intent获取上下车地址并初始化callCarCommonBean
    @Override
    void initFromIntent(Intent intent, CallCarCommonBean callCarBean) {
        // Stores the caller's bean rather than a copy. Later edits by applyAddr and submitOrder's
        // reads act on the same object the caller holds.
        this.callCarBean = callCarBean;

        // Missing extras fall back to business type 0, the Now car type and the in-app order type.
        // The addresses and flight stay null when absent.
        int businessType = intent.getIntExtra("extra_car_business_type", 0);
        AddrInfoBean startAddr = intent.getParcelableExtra("extra_start_addr");
        AddrInfoBean endAddr = intent.getParcelableExtra("extra_end_addr");
        int cartype = intent.getIntExtra("extra_service_cartype", SERVICE_CAR_TYPE.Now.id);
        int ordertype = intent.getIntExtra("extra_order_type", OrderTypeEnum.UseCarWithapp.type);
        FlightBean flight = (FlightBean) intent.getSerializableExtra("extra_flight_bean");

        // 起步价估价用
        if (!TextUtils.isEmpty(intent.getStringExtra("extra_use_car_time")))
            callCarBean.setBookDate(DateUtils.parseDateDefault(intent.getStringExtra("extra_use_car_time")));

        callCarBean.setBusinessType(businessType);
        callCarBean.setStartAddr(startAddr);
        callCarBean.setEndAddr(endAddr);
        callCarBean.setOrderType(OrderTypeEnum.getOrderType(ordertype));
        callCarBean.setServiceCarType(SERVICE_CAR_TYPE.getServiceCarType(cartype));
        // The pickup time is taken from the individual config on every call, whatever the Intent
        // carries.
        callCarBean.setPickUpUserCarTime(ConfigCache.getInstance().getPickUpTimeForIndividual());

        if (flight != null) {
            callCarBean.setFlight(flight);

            // 飞机到达，清除time对象
            if (flight.isArrive()) {
                // This runs after the booking date is parsed, so an arrived flight always wins and
                // the estimate is sent with a null date.
                callCarBean.setBookDate(null);
            }
        }
    }

    // 更新地图上下车图标
    @Override
    void showRouteMarkers(AddrInfoBean start, AddrInfoBean end, SERVICE_CAR_TYPE serviceCarType) {
        // The start address must be non-null; a null end address shows no end marker. The flag is
        // false only for airport pickup, the same case in which onStartClick ignores taps.
        markerManager.showStartMarker(start.getAddr(), new DZLatLon(start.getAddrLatDouble(), start.getAddrLotDouble()), serviceCarType != SERVICE_CAR_TYPE.AirServicePICK_UP);
        // With no destination yet, only the start marker is drawn.
        if (end != null) {
            markerManager.showEndMarker(end.getAddr(), new DZLatLon(end.getAddrLatDouble(), end.getAddrLotDouble()));
        }
    }

    /**
     * Holds the bottom panel height from the last zoomToPoints call so applyAddr can re-zoom with
     * the same padding.
     */
    private int bottomPadding;

    @Override
    void zoomToPoints(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        AddrInfoBean start = callCarBean.getStartAddr();
        AddrInfoBean end = callCarBean.getEndAddr();
        // Points holds zero, one or two coordinates depending on which addresses are set. This
        // list uses the map module's DZLatLon type, not the one used for markers.
        List<com.ixdevan.module.base.bean.DZLatLon> points = new ArrayList<>();
        if (start != null) {
            points.add(new com.ixdevan.module.base.bean.DZLatLon(start.getAddrLatDouble(), start.getAddrLotDouble()));
        }
        if (end != null) {
            points.add(new com.ixdevan.module.base.bean.DZLatLon(end.getAddrLatDouble(), end.getAddrLotDouble()));
        }

        Resources r = context.getResources();
        int paddingStart = (int) DensityUtil.dpToPx(r, 150);
        int paddingTop = (int) DensityUtil.dpToPx(r, 130);
        int paddingEnd = (int) DensityUtil.dpToPx(r, 80);
        // The bottom margin adds the panel height to a fixed 145 dp. At a density of 2 and a 400
        // px panel, that gives 290 + 400 = 690 px, which keeps both points above the panel.
        int paddingBottom = (int) DensityUtil.dpToPx(r, 65 + 80) + bottomPadding;
        // The argument order is start, end, top, bottom, which differs from the order of the local
        // variables above.
        map.animateBounds(points, paddingStart, paddingEnd, paddingTop, paddingBottom);
    }

    /**
     * 点击起终点气泡重新选择地址
     */
    private final MapMarkerManager.MarkerClickListener markerClickListener = new MapMarkerManager.MarkerClickListener() {
        @Override
        public void onStartClick() {
            // callCarBean stays null until initFromIntent runs, so taps before that do nothing.
            if (callCarBean == null) {
                return;
            }

            // Tapping the start marker does nothing during airport pickup, matching the
            // non-clickable flag passed by showRouteMarkers.
            if (callCarBean.getServiceCarType() != SERVICE_CAR_TYPE.AirServicePICK_UP) {
                updateUpCarView(callCarBean.getServiceCarType());
            }
        }

        @Override
        public void onEndClick() {
            if (callCarBean == null) {
                return;
            }

            updateDropCarView(callCarBean.getServiceCarType());
        }
    };

    private final OrderApi api = new OrderApi();
    /**
     * Holds the dismiss handle of the latest loading dialog. A new estimate replaces it, and both
     * callbacks dismiss whichever handle is stored at that time.
     */
    private LoadingDialogs.DismissCallback loadingDialog;

    // 请求预估价格
    @Override
    void estimatePrice(Activity context) {
        if (callCarBean == null) {
            return;
        }

        TailoredEstimatePriceRequestBean request = new TailoredEstimatePriceRequestBean();
        request.setBusinessType(callCarBean.getBusinessType());
        // The date is sent in epoch milliseconds, or null for a real-time ride or an arrived
        // flight.
        request.setDate(callCarBean.getBookDate() == null ? null : callCarBean.getBookDate().getTime());
        request.setEnterprise(false);

        if (callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP)
            request.setFlightBean(callCarBean.getFlight());

        // Drop-off builds its own flight from the destination's airport code with a shuttle flag
        // of 1, the same way buildFlightInfo does, so the end address must be set here.
        if (callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
            FlightBean flightBean = new FlightBean();
            flightBean.setFlightDepCode(callCarBean.getEndAddr().getAirportCode());
            flightBean.setFlightShuttle(1);

            request.setFlightBean(flightBean);
        }

        // The estimate's order type is the car type id plus one, so an id of 0 is sent as 1. This
        // is a separate coding from serviceCarTypeCode used when ordering.
        request.setOrderType(callCarBean.getServiceCarType().id + 1);
        request.setStartAddr(toRequestAddress(callCarBean.getStartAddr()));
        request.setEndAddr(toRequestAddress(callCarBean.getEndAddr()));

        loadingDialog = LoadingDialogs.showLoading(context, null, "");

        api.estimateTailoredPrice(request, new BaseStateSubscriber<DZBaseResponse<TailoredEstimatePriceResponseBean>>() {
            @Override
            public void onSuccess(DZBaseResponse<TailoredEstimatePriceResponseBean> response) {
                loadingDialog.dismiss();
                if (response == null || response.getData() == null) {
                    view.getEstimatePriceError();
                } else {
                    // A response with no ride options is reported as a failed estimate, the same
                    // as a missing body.
                    if (response.getData().getMultipleEstimateRideList() == null || response.getData().getMultipleEstimateRideList().isEmpty()) {
                        view.getEstimatePriceError();
                    } else {
                        view.showEstimatePrice(response.getData());
                    }
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                loadingDialog.dismiss();
                // The base handling runs first, and the view is still told the estimate failed
                // afterwards.
                super.dispatchError(e);

                view.getEstimatePriceError();
            }
        });
    }

    // 路侧停车
    @Override
    void queryParkFeeNotice(String address) {
        api.queryParkFeeNotice(address, new BaseStateSubscriber<DZBaseResponse<ParkFeeNoticeBean>>() {

            @Override
            public void onSuccess(DZBaseResponse<ParkFeeNoticeBean> response) {
                ParkFeeNoticeBean providerParkFeeNotice = response.getData();

                // The notice is shown only when data is present and its open flag is true. Every
                // other outcome hides it.
                if (providerParkFeeNotice != null && providerParkFeeNotice.isOpenNotice()) {
                    view.showParkFeeNotice(providerParkFeeNotice);
                } else {
                    view.hideParkFeeNotice();
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                view.hideParkFeeNotice();
            }

            // The empty override means this subscriber adds no error display of its own;
            // dispatchError above only hides the notice.
            @Override
            protected void showError(ApiException e) {
            }
        });
    }

    private TailoredEstimatePriceRequestBean.Address toRequestAddress(AddrInfoBean addrInfoBean) {
        if (addrInfoBean == null) {
            return null;
        }
        // Any exception thrown while copying the fields is printed and yields null, so a request
        // can carry a null address.
        try {
            TailoredEstimatePriceRequestBean.Address address = new TailoredEstimatePriceRequestBean.Address();
            address.setAddress(addrInfoBean.getAddrDetail());
            address.setName(addrInfoBean.getAddr());
            address.setCityId(addrInfoBean.getAddrCityId());
            address.setLat(addrInfoBean.getAddrLatDouble());
            address.setLon(addrInfoBean.getAddrLotDouble());
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 下单
    @Override
    void submitOrder() {
        List<MultipleTransportCompanyBean> companyBeans = callCarBean.getTransportCompanyBeanList();
        // At least one vehicle option must be selected. This also guarantees that getExpectedPrice
        // and getExpectedKm below take the maximum of a non-empty list.
        if (companyBeans == null || companyBeans.isEmpty()) {
            ToastUtils.showShortToast("至少选择一种车型");
            return;
        }

        // NOW 实时单
        if (callCarBean.getServiceCarType() != SERVICE_CAR_TYPE.Now && callCarBean.getBookDate() == null) {
            ToastUtils.showShortToast("请选择时间");
            return;
        }

        // 当前登录人信息
        ContactBean callMan = new ContactBean();
        callMan.setPhone(AccountManager.getInstance().getPhone());
        callMan.setName(AccountManager.getInstance().getName());

        TailoredNewOrderRequestBean requestBean = new TailoredNewOrderRequestBean.Builder()
                // 服务类型
                .setBusinessType(String.valueOf(1))
                // 叫车类型
                .setOrderType(serviceCarTypeCode(callCarBean))
                // 车辆数
                .setCarNumber(1)
                // app参考预估公里
                .setExpectedKm(getExpectedKm())
                // app参考预估价格
                .setExpectedPrice(getExpectedPrice())
                // 下单时间
                .setCallDate(new Date())
                // 用车时间
                .setBookDate(callCarBean.getBookDate() == null ? new Date() : callCarBean.getBookDate())
                // 推送管道标识
                .setChannelId(PushFacade.getRegistrationId(AppContextHolder.getAppContext()))
                // 固定传0
                .setPlanMoney(0d)
                // 是否为代人叫车
                .setForPeopleCallCar(callCarBean.isForPeopleCallCar())
                // 支付方式
                .setPayMethod(callCarBean.isPayMethod())
                // 上车地点
                .setStartAddr(callCarBean.getStartAddr())
                // 下车地点
                .setEndAddr(callCarBean.getEndAddr())
                // 预约人
                .setCallMan(callMan)
                // 乘车人
                .setRideMan(callCarBean.getRideMan())
                // 机场航班信息
                .setPremierFlight(buildFlightInfo(callCarBean))
                // 估价id
                .setGdEstimatePriceIdList(getGdEstimatePriceIdList())
                .setContactPassengerFirst(callCarBean.isContactPassengerFirst())
                .build();

        // The order is posted with RequestSender rather than OrderApi, so the api.dispose call in
        // onDestroy does not cancel it.
        String url = ServerConfig.getServerHost() + "dzcx_ck/m/v5/order/newOrder";
        BaseRequestBody<TailoredNewOrderRequestBean> baseRequest = new BaseRequestBody<>(requestBean);

        new RequestSender().send(baseRequest, url, context, new RequestSender.ResultListener() {
            @Override
            public void onSuccess(String entity) {
                try {
                    TypeToken<NewOrderV2ResultBean> type = new TypeToken<NewOrderV2ResultBean>() {
                    };
                    Gson gson = new Gson();
                    NewOrderV2ResultBean result = gson.fromJson(entity, type.getType());
                    // The view hears about success only when a data object is parsed. A parse
                    // exception is printed, and neither view callback runs.
                    if (result != null && result.getData() != null) {
                        view.showNewOrder(result.getData());
                        // 代叫保存最近联系人
                        if (callCarBean.getRideMan() != null) {
                            // The passenger is saved only after the order succeeds, on a new
                            // background thread so the database write stays off the calling
                            // thread.
                            saveContactAsync(callCarBean.getRideMan());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                view.showOrderError(e);
            }
        });
    }

    // 持久化联系人
    private void saveContactAsync(ContactBean person) {
        new Thread(() -> saveContact(person)).start();
    }

    private static void saveContact(ContactBean person) {
        // A null passenger or one whose isMe check matches the logged-in phone is not stored.
        if (person == null || person.isMe(AccountManager.getInstance().getPhone())) {
            return;
        }

        ContactDao dao = new ContactDao(AppContextHolder.getAppContext());
        dao.upsert(person);
    }

    // 包车类型
    private int serviceCarTypeCode(CallCarCommonBean callCarBean) {
        SERVICE_CAR_TYPE service = callCarBean.getServiceCarType();
        // Maps Now to 0, Appointment to 2, and every other type, including both airport services,
        // to 5.
        switch (service) {
            case Now:
                return 0;
            case Appointment:
                return 2;
            default:
                return 5;
        }
    }

    // 机场
    private FlightBean buildFlightInfo(CallCarCommonBean callCarBean) {
        // Flight info is attached only for airport services: the stored flight for pickup, and a
        // flight built from the destination airport for drop-off. Other types send null.
        FlightBean flight = null;
        if (callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            flight = callCarBean.getFlight();
        }

        if (callCarBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
            flight = new FlightBean();
            flight.setFlightDepCode(callCarBean.getEndAddr().getAirportCode());
            flight.setFlightShuttle(1);
        }
        return flight;
    }

    private List<String> getGdEstimatePriceIdList() {
        if (callCarBean.getTransportCompanyBeanList() != null) {
            List<String> ids = new ArrayList<>();
            for (MultipleTransportCompanyBean bean : callCarBean.getTransportCompanyBeanList()) {
                // Each entry joins the two estimate ids with '#'. For example, ids a1 and g7
                // become "a1#g7".
                ids.add(bean.getEstimatePriceId() + "#" + bean.getGdEstimatePriceId());
            }
            return ids;
        }
        return null;
    }

    private Double getExpectedPrice() {
        if (callCarBean.getTransportCompanyBeanList() != null) {
            List<Double> prices = new LinkedList<>();
            for (MultipleTransportCompanyBean bean : callCarBean.getTransportCompanyBeanList()) {
                // Each price string is parsed, and the highest is sent. For example, "32.5" and
                // "40" give 40.0.
                prices.add(Double.parseDouble(bean.getEstimatePrice()));
            }
            return Collections.max(prices);
        }
        return 0.0;
    }

    /**
     * Like getExpectedPrice, this sends the longest estimated distance among the selected options,
     * or 0.0 when the list is null.
     */
    private Double getExpectedKm() {
        if (callCarBean.getTransportCompanyBeanList() != null) {
            List<Double> kms = new LinkedList<>();
            for (MultipleTransportCompanyBean bean : callCarBean.getTransportCompanyBeanList()) {
                kms.add(bean.getEstimateDistance());
            }
            return Collections.max(kms);
        }
        return 0.0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only requests made through api, meaning the estimate and the parking notice. The
        // order post goes through RequestSender.
        api.dispose();
    }
}
