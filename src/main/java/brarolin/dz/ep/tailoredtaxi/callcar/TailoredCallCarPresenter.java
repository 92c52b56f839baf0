/*
 * Drives a custom ride-booking screen: it copies preloaded order data from the launching intent
 * into one shared common bean, draws start and end markers on the map, fits the map around them,
 * asks the server for multi-vehicle price estimates, loads enterprise usage rules and submits the
 * order. Every later step reads and mutates that same bean, so readIntentArgs has to run first.
 * Tapping a map marker sets which address end is being edited and opens the address picker. The
 * picker's callback writes the chosen address into the bean and then redraws the markers, reframes
 * the map with the last stored padding and re-requests the estimate.
 */
package brarolin.dz.ep.tailoredtaxi.callcar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.AirInfoBean;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.EPFlightBean;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.callcar.EPCallCarCommonBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.component.EPActivityComponent;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.inf.CallCarServiceListener;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCapacityBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCompanyBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredCallCarCommonBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredEstimatePriceResponseBean;
import brarolin.dz.ep.tailoredtaxi.bean.request.EPTailoredEstimatePriceRequestBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Presenter for the custom ride screen; view, map and context come from the contract base class.
 */
public class TailoredCallCarPresenter extends CallCarContract.Presenter {
    /**
     * 维护选择的是 起点 还是 终点
     */
    private boolean pickingStartAddr;
    // map
    /** 动态改变地图边距 */
    private int mapTopPadding;
    /**
     * Stays null until initRoute runs; requestEstimatePrice silently skips drawing markers while
     * it is null.
     */
    private MapMarkerManager mapMarkerManager;

    /**
     * Built from the container activity cast to ActivityResultHost, so the constructor throws
     * ClassCastException if the activity does not implement that interface.
     */
    private final EPActivityComponent addressPicker;
    /** 一些数据 */
    EPTailoredCallCarCommonBean commonBean;
    /** 容器 Activity */
    private Activity activity;

    /**
     * 构造器
     *
     * @param activity 界面的容器Activity
     */
    TailoredCallCarPresenter(Activity activity) {
        // view
        this.activity = activity;
        // helper
        this.addressPicker = new EPActivityComponent((ActivityResultHost) activity);
        // Only address changes are handled; service and flight change callbacks are left empty.
        this.addressPicker.setCallback(new CallCarServiceListener() {
            @Override
            public void onServiceChanged(int index, EPService epService) {

            }

            @Override
            public void onServiceAddressChanged(EPService epService, int index, AddrInfoBean addressInfo) {
                // A null address leaves the bean and the screen unchanged.
                if (addressInfo == null) {
                    return;
                }
                // The flag set by the last marker tap decides which end is overwritten, because
                // both pickers use the same request code.
                if (pickingStartAddr) {
                    // 起点地址
                    commonBean.setStartAddr(addressInfo);
                } else {
                    // 终点地址
                    commonBean.setEndAddr(addressInfo);
                }
                // Order after an address change: refresh the address texts, redraw markers,
                // reframe the map with the last padding, then fetch a new estimate.
                view.showAddresses();
                // 更新地图上的起点终点标记
                requestEstimatePrice(commonBean.getStartAddr(), commonBean.getEndAddr());
                // 重新设置地图范围
                setMapPadding(mapTopPadding);
                //刷新预估价
                refreshEstimate(activity);
                // Runs right after the estimate request is sent and does not wait for its
                // asynchronous response.
                view.checkForbidden();
            }

            @Override
            public void onFlightChanged(EPService epService, AirInfoBean airInfoBean, Date flightDate, boolean flightTypeUp) {

            }
        });
    }

    @Override
    void initRoute() {
        // The manager is bound to the contract's map, so map must be available when this is
        // called.
        mapMarkerManager = new MapMarkerManager();
        mapMarkerManager.setIsEnterprise(true);
        mapMarkerManager.bindMap(map.getAMap());
        mapMarkerManager.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Turns taps on the start and end markers into address-picker launches.
     */
    private final MapMarkerManager.MarkerClickListener markerClickListener
            = new MapMarkerManager.MarkerClickListener() {

        @Override
        public void onStartClick() {
            // Taps that arrive before readIntentArgs has supplied the bean are ignored.
            if (commonBean == null) {
                return;
            }
            // The flag is set before the pick-up check, so on airport pick-up a start tap marks
            // the start as being edited but opens no picker.
            pickingStartAddr = true;
            if(commonBean.getServiceCarType() == EPOrderType.AIRPICK_UP){
                return;
            }
            // selectStartAddr repeats the airport pick-up check, so the start is guarded in both
            // places.
            selectStartAddr(commonBean.getServiceCarType());
        }

        @Override
        public void onEndClick() {
            if (commonBean == null) {
                return;
            }
            //做个标记，用于区分当前点是终点还是起点
            pickingStartAddr = false;
            // The end can always be changed; its picker type depends on the service type.
            selectEndAddr(commonBean.getServiceCarType());
        }
    };
    /**
     * 调用进入地址列表界面
     *
     * @param serviceCarType 用车类型
     */
    private void selectStartAddr( EPOrderType serviceCarType) {
        //接机时不能选择起点
        if(serviceCarType == EPOrderType.AIRPICK_UP){
            // For airport pick-up the start address stays as it was preloaded.
            return;
        }
        // Request code 1010 is shared with the end picker; the current city name comes from the
        // config cache, and the last argument is an empty string.
        addressPicker.openAddressPicker(activity, 1010
                , AddrInfoBean.Type.UP, ConfigCache.getInstance().getUse_cityName(), "");
    }
    /**
     * 调用进入地址列表界面，选择终点
     *
     * @param serviceCarType 送机, 接机, 预约, 实时
     */
    private void selectEndAddr( EPOrderType serviceCarType) {
        // For airport drop-off the end is picked as a terminal, and its airport code is later read
        // by refreshEstimate and buildFlightBean.
        if (serviceCarType == EPOrderType.AIRPICK_OFF) {
            // 送机时终点选择航站楼
            addressPicker.openAddressPicker(activity, 1010
                    , AddrInfoBean.Type.TERMINAL, ConfigCache.getInstance().getUse_cityName(), "");
        } else {
            // All other service types pick an ordinary drop-off address.
            addressPicker.openAddressPicker(activity, 1010
                    , AddrInfoBean.Type.DROP, ConfigCache.getInstance().getUse_cityName(), "");
        }
    }

    /**
     * 解析传递过来的预下单数据模型
     *
     * @param intent 传递过来的数据包
     */
    @Override
    void readIntentArgs(Intent intent, EPTailoredCallCarCommonBean commonBean) {
        // Keeps the caller's bean rather than a copy, so every later change made here is visible
        // to the caller.
        this.commonBean = commonBean;
        // The extra must be present; if it is missing, getParcelableExtra returns null and the
        // next line throws NullPointerException.
        EPCallCarCommonBean preloadingCommonBean = (EPCallCarCommonBean) intent.getParcelableExtra("extra_commonbean");
        EPFlightBean epFlightBean = preloadingCommonBean.getEpFlightBean();
        Date bookDate = preloadingCommonBean.getBookDate();

        //定制约车统一模型
        commonBean.setEpService(preloadingCommonBean.getEpService());
        commonBean.setEpServiceId(preloadingCommonBean.getEpServiceId());
        // Business type 1 is also sent with the estimate request and the order body.
        commonBean.setBusinessType(1);
        commonBean.setStartAddr(preloadingCommonBean.getStartAddr());
        commonBean.setEndAddr(preloadingCommonBean.getEndAddr());
        commonBean.setOrderType(preloadingCommonBean.getOrderType());
        // The service car type, which most branches in this class test, comes from the preloaded
        // order-type enum, separately from the numeric order type.
        commonBean.setServiceCarType(preloadingCommonBean.getEpOrderType());
        // Flight and book date are only overwritten when the preload carries them, so any values
        // already in the bean survive.
        if (epFlightBean != null) {
            commonBean.setFlight(epFlightBean);
        }
        if (bookDate != null) {
            commonBean.setBookDate(bookDate);
        }
        //企业用车起步时间
        commonBean.setPickUpUserCarTime(ConfigCache.getInstance().getPickUpTimeForEnterprisel());
    }

    /**
     * 在地图上设置起点和终点标记
     *
     * @param startAddr 起点
     * @param endAddr   终点
     */
    @Override
    void requestEstimatePrice(AddrInfoBean startAddr, AddrInfoBean endAddr) {
        //设置路径起点和终点控件
        // 设置起点终点
        if (mapMarkerManager != null) {
            // Despite the method name, nothing is requested here; the markers are only drawn. The
            // last argument is false only for airport pick-up, the same case in which start taps
            // are ignored. Both addresses must be non-null once the manager exists.
            mapMarkerManager.showStartMarker(startAddr.getAddr()
                    , new DZLatLon(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble())
                    , !EPOrderType.AIRPICK_UP.equals(commonBean.getServiceCarType()));
            mapMarkerManager.showEndMarker(endAddr.getAddr(),
                    new DZLatLon(endAddr.getAddrLatDouble(), endAddr.getAddrLotDouble()));
        }
    }

    /**
     * 设置地图的边距，维护起点和终点可见
     *
     * @param topPadding 额外加到底部边距上的像素
     */
    @Override
    void setMapPadding(int topPadding) {
        // The padding is stored so that the address callback can reframe the map with the same
        // extra bottom space.
        mapTopPadding = topPadding;

        AddrInfoBean start = commonBean.getStartAddr();
        AddrInfoBean end = commonBean.getEndAddr();
        // Uses a different DZLatLon type from the imported one. The list holds zero, one or two
        // points depending on which addresses are set.
        List<com.ixdevan.module.base.bean.DZLatLon> points = new ArrayList<>();
        if (start != null) {
            points.add(new com.ixdevan.module.base.bean.DZLatLon(start.getAddrLatDouble(), start.getAddrLotDouble()));
        }
        if (end != null) {
            points.add(new com.ixdevan.module.base.bean.DZLatLon(end.getAddrLatDouble(), end.getAddrLotDouble()));
        }
        Resources res = context.getResources();
        // Margins are given in dp and converted per device; at density 2, for example, 150 dp
        // becomes 300.5 and is cast to 300 px.
        int minRailX = (int) dpToPx(res, 150);
        int minRailY = (int) dpToPx(res, 130);
        int minRailRight = (int) dpToPx(res, 100);
        // The caller's padding is added in pixels, unscaled, to the bottom margin only.
        int minRailBottom = (int) dpToPx(res, 145) + topPadding;

        // The margins are passed in the order left, right, top, bottom.
        map.animateBounds(points, minRailX, minRailRight, minRailY, minRailBottom);
    }

    private float dpToPx(Resources res, float dp) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Adding 0.5 before the caller's int cast rounds positive results to the nearest pixel;
        // for example, 1.5 × 145 + 0.5 = 218.
        return metrics.density * dp + 0.5f;
    }

    /**
     * 刷新预估
     */
    @Override
    void refreshEstimate(Activity activity) {
        // With no bean there is nothing to estimate, so no request is sent.
        if (commonBean == null) {
            return;
        }
        final EPTailoredEstimatePriceRequestBean commonRequest = new EPTailoredEstimatePriceRequestBean();
        commonRequest.setBusinessType(1);
        //预约时间
        Long date;
        // A missing book date is sent as a null date rather than a timestamp.
        if (commonBean.getBookDate() == null) {
            date = null;
        } else {
            date = commonBean.getBookDate().getTime();
        }
        commonRequest.setDate(date);
        commonRequest.setEnterprise(true);
        //取规则里面的数据
        EPStandardListBean rule = commonBean.getCurrentStandar();
        // Rule id and enterprise payment method are only sent when a rule has been chosen.
        if (rule != null) {
            commonRequest.setRuleId(rule.getId());
            commonRequest.setEntPayMethod(rule.getEntPayMethod());
        }
        //场景id
        commonRequest.setScenarId(commonBean.getEpServiceId());
        //如果当前状态是接机，需要额外设置flightBean
        if (commonBean.getServiceCarType() == EPOrderType.AIRPICK_UP) {
            // Airport pick-up sends the stored flight as is.
            commonRequest.setFlightBean(commonBean.getFlight());
        }
        //送机，需要设置起点机场的信息
        if (commonBean.getServiceCarType() == EPOrderType.AIRPICK_OFF) {
            // Airport drop-off builds a minimal flight holding only the shuttle flag 1 and the
            // departure code taken from the end address's airport code, so the end address must be
            // set.
            EPFlightBean epFlightBean = new EPFlightBean();
            epFlightBean.setFlightDepCode(commonBean.getEndAddr().getAirportCode());
            epFlightBean.setFlightShuttle(1);
            epFlightBean.setFlightDepCode(commonBean.getEndAddr().getAirportCode());
            commonRequest.setFlightBean(epFlightBean);
        }
        // The server's order type is the enum id plus one; an id of 2, for example, is sent as 3.
        // The service car type must be non-null here.
        commonRequest.setOrderType(commonBean.getServiceCarType().id + 1);
        // toAddress returns null for a missing or unreadable address, and that null is sent in the
        // request.
        commonRequest.setStartAddr(toAddress(commonBean.getStartAddr()));
        commonRequest.setEndAddr(toAddress(commonBean.getEndAddr()));
        // The result arrives asynchronously and is reported to the view through the two callbacks
        // below.
        new OrderApi().estimateTailoredPrice(commonRequest, new HttpObserver<BaseResponse<EPTailoredEstimatePriceResponseBean>>(activity, true) {
            @Override
            public void onSuccess(BaseResponse<EPTailoredEstimatePriceResponseBean> data) {
                // A null body or null data shows neither an estimate nor a failure.
                if (data != null && data.getData() != null) {
                    EPTailoredEstimatePriceResponseBean bean = data.getData();
                    List<EPMultipleTransportCapacityBean> transportCapacityBeanList = bean.getMultipleEstimateRideList();
                    // An empty vehicle list counts as a failure, the same as a request error.
                    if (transportCapacityBeanList == null || transportCapacityBeanList.isEmpty()) {
                        view.getEstimatePriceFailure();
                    } else {
                        view.showEstimatePrice(bean);
                    }
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                // The base error handling runs first; the view is then told the estimate failed.
                super.dispatchError(e);
                view.getEstimatePriceFailure();
            }
        });
    }
    /**
     * Maps the address to the estimate request format; a null input, or any exception thrown while
     * reading the address, yields null.
     */
    private EPTailoredEstimatePriceRequestBean.Address toAddress(AddrInfoBean data) {
        if (data == null){
            return null;
        }
        try {
            EPTailoredEstimatePriceRequestBean.Address address = new EPTailoredEstimatePriceRequestBean.Address();
            address.setAddress(data.getAddrDetail());
            address.setName(data.getAddr());
            address.setCityId(data.getAddrCityId());
            address.setLat(data.getAddrLatDouble());
            address.setLon(data.getAddrLotDouble());
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 提交订单
     */
    @Override
    void submitOrder() {
        // Validates in order: at least one vehicle selected, then a book date for every service
        // type other than NOW. Each failure shows a toast and sends nothing.
        List<EPMultipleTransportCompanyBean> transportCompanyBeanList = commonBean.getTransportCompanyBeanList();
        if (transportCompanyBeanList == null || transportCompanyBeanList.isEmpty()) {
            ToastUtils.showShortToast("至少选择一种车型");
            return;
        }
        if (commonBean.getServiceCarType() != EPOrderType.NOW &&
                commonBean.getBookDate() == null) {
            ToastUtils.showShortToast("请选择时间");
            return;
        }
        final EPCreateOrderRequestBody body = new EPCreateOrderRequestBody();
        body.setStartAddr(commonBean.getStartAddr());
        body.setEndAddr(commonBean.getEndAddr());
        // getEpService() must be non-null here, since its title is read without a check.
        body.setSceneName(commonBean.getEpService().title);
        body.setSceneId(commonBean.getEpServiceId());
        //传递规则相关信息
        EPStandardListBean standardRule = commonBean.getCurrentStandar();
        if (standardRule != null) {
            body.setRuleId(standardRule.getId());
            body.setRuleName(standardRule.getName());
            body.setEntPayMethod(standardRule.getEntPayMethod());
        }
        body.setBusinessType(1);

        // Passenger, contact-first flag and pay method are only set when a rider exists; the pay
        // method is 0 when isPayMethod() is true and 1 otherwise.
        ContactBean rider = commonBean.getRideMan();
        if (rider != null) {
            body.setPassenger(rider);
            body.setContactPassengerFirst(commonBean.isContactPassengerFirst());
            body.setPayMethod(commonBean.isPayMethod() ? 0 : 1);
        }

        // buildFlightBean writes the service type into the bean, and the next line reads it back,
        // so these two calls must stay in this order.
        EPFlightBean flight = commonBean.getFlight();
        if (flight != null) {
            body.setFlight(buildFlightBean(flight));
            body.setServiceType(commonBean.getServiceType());
        }

        Date bookDate = commonBean.getBookDate();
        if (bookDate != null) {
            body.setBookDate(DateUtils.formatDefault(bookDate));
        }
        // Sends the highest price and the longest distance among the selected vehicles; the list
        // is known to be non-empty because of the check above.
        body.setEstimatePrice(getExpectedPrice());
        body.setExpectedKm(getExpectedKm());
        //服务商预估价id
        body.setEstimatePriceIdList(getGdEstimatePriceIdList());
        //取信息
        CarExplainInfoEntity infoEntity = commonBean.getCarExplainInfo();
        if (infoEntity != null) {
            if (infoEntity.haveCostCenterInfo()) {
                body.setCostCenterType(infoEntity.costCenterType);
                body.setCostCenterId(infoEntity.costCenterId);
            }
            //用车备注
            body.setBakstr2(infoEntity.useCarRemark);
            body.setUseReason(infoEntity.useCarReason);
        }
        // The ride ids are sent as one comma-separated string.
        body.setRideIds(getCheckedRideIds());
        OrderApi orderApi = new OrderApi();
        // Uses the contract's context for the request and the observer, whereas refreshEstimate
        // uses the passed activity.
        orderApi.createOrder(body, context, new HttpObserver<BaseResponse<EPOrderInfoBean>>(context, true) {
            @Override
            public void onSuccess(BaseResponse<EPOrderInfoBean> BaseResponse) {
                // A null response ends here; the view gets no result and no contact is saved.
                if (BaseResponse == null
                        || BaseResponse.getData() == null) {
                    return;
                }
                view.onOrderResult(BaseResponse.getData());
                // The passenger is read back from the request body and stored in the local
                // contacts in the background only after the order succeeds.
                final ContactBean contactBean = body.getPassenger();
                if (contactBean != null) {
                    saveContactAsync(contactBean);
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Statuses 5010 and 5011 open an error dialog and status 10 shows a toast; any
                // other status gets only the base handling.
                if (e.status == 5010 || e.status == 5011) {
                    view.showErrorDialog(e.status, e.message);
                }
                if (e.status == 10) {
                    view.showToast(e.message);
                }
            }
        });
    }

    /**
     * 获取选择车辆的以及拼接的多车型id
     *
     * @return 车辆rideId
     */
    private String getCheckedRideIds() {
        // Removes duplicate ride ids while keeping the order in which they first appear; ids 3, 5,
        // 3 give "3,5". Any exception, including a null list, returns an empty string.
        try {
            StringBuilder sb = new StringBuilder();
            List<EPMultipleTransportCompanyBean> beans = commonBean.getTransportCompanyBeanList();
            List<String> checkedIdList = new ArrayList<>();
            for (EPMultipleTransportCompanyBean companyBean : beans) {
                int id = companyBean.getRideId();
                if (!checkedIdList.contains(String.valueOf(id))) {
                    checkedIdList.add(String.valueOf(id));
                }
            }
            for (int i = 0; i < checkedIdList.size(); i++) {
                String id = checkedIdList.get(i);
                sb.append(id);
                if (i < checkedIdList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 异步存储乘车人到数据库中
     *
     * @param rideMan 即将要存储的乘车人
     */
    private void saveContactAsync(final ContactBean rideMan) {
        // 将数据库存储放入子线程中，以提供主线程的响应率
        new Thread(() -> saveContact(rideMan)).start();
    }

    /**
     * Runs on the worker thread. Contacts that match the signed-in account's phone are skipped;
     * all others are inserted or updated.
     */
    private static void saveContact(final ContactBean rideMan) {
        if (rideMan == null) {
            return;
        }
        //保存非自己信息
        if (rideMan.isMe(AccountManager.getInstance().getPhone())) {
            return;
        }
        ContactDao contactDao = new ContactDao(AppContextHolder.getAppContext());
        contactDao.upsert(rideMan);
    }

    /**
     * 加载企业用车规则列表
     */
    @Override
    void loadStandardList(int flightType, int startLat, String startLng) {
        // The integer latitude is turned into a string by concatenation, while the longitude is
        // passed through unchanged.
        EPOrderApi epOrderApi = new EPOrderApi();
        epOrderApi.getStandardRules(flightType, "" + startLat, startLng, new
                HttpObserver<BaseResponse<List<EPStandardListBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<EPStandardListBean>> data) {
                        // A null list or an empty list is treated the same as no usable rule.
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            view.showStandardList(data.getData());
                        } else {
                            view.showNoAvailableStandard();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A network or parse error also shows the no-rule state after the base
                        // handling.
                        view.showNoAvailableStandard();
                    }
                });
    }
    /**
     * 构建下单所需的航班信息
     */
    private EPFlightBean buildFlightBean(EPFlightBean flight) {
        // Builds a fresh flight object instead of sending the stored one, copying only the fields
        // the order needs for each service type.
        EPFlightBean flightBean = new EPFlightBean();
        //设置下航班相关信息
        if (commonBean.getServiceCarType() == EPOrderType.AIRPICK_UP) {
            // Side effect: sets the bean's service type to 3 for pick-up, and submitOrder reads it
            // right after this call. The pick-up shuttle flag is 0.
            commonBean.setServiceType(3);
            flightBean.setFlightArrCode(flight.getFlightArrCode());
            flightBean.setFlightDepCode(flight.getFlightDepCode());
            flightBean.setFlightDate(flight.getFlightDate());
            flightBean.setFlightId(flight.getFlightId());
            flightBean.setFlightNo(flight.getFlightNo());
            flightBean.setFlightArriveDate(flight.getFlightArriveDate());
            flightBean.setFlightShuttle(0);
            flightBean.setPickUpTiming(flight.getPickUpTiming());

            CarExplainInfoEntity explainInfoEntity = commonBean.getCarExplainInfo();
            // A pickup sign is only requested when it is enabled and a guest name is given; the
            // company name is copied as is and may be null.
            if (explainInfoEntity != null
                    && explainInfoEntity.isRaiseEnable
                    && !TextUtils.isEmpty(explainInfoEntity.raiseName)) {
                // 要举牌
                flightBean.setNeedPickup(1);
                flightBean.setCompanyName(explainInfoEntity.raiseCompany);
                flightBean.setGuestName(explainInfoEntity.raiseName);
            } else {
                // 不用举牌
                flightBean.setNeedPickup(0);
            }
        } else if (commonBean.getServiceCarType() == EPOrderType.AIRPICK_OFF) {
            //送机
            commonBean.setServiceType(4);
            // Drop-off sets service type 4 and sends only the shuttle flag 1 and the end address's
            // airport code. Any other service type returns an empty flight and leaves the service
            // type unchanged.
            flightBean.setFlightShuttle(1);
            flightBean.setFlightDepCode(commonBean.getEndAddr().getAirportCode());
        }
        return flightBean;
    }
    /**
     * 拼接每个车型的预估价id和服务商预估价id
     */
    private List<String> getGdEstimatePriceIdList() {
        // Returns null when no list exists. Each entry is the vehicle's estimate id and provider
        // estimate id joined by "#", so ids 12 and 34 give "12#34", and a null part becomes the
        // text "null".
        if (commonBean.getTransportCompanyBeanList() != null) {
            List<String> list = new ArrayList<>();
            List<EPMultipleTransportCompanyBean> beans = commonBean.getTransportCompanyBeanList();
            for (EPMultipleTransportCompanyBean companyBean : beans) {
                String gdEstimatePriceId = companyBean.getEstimatePriceId() + "#" + companyBean.getGdEstimatePriceId();
                list.add(gdEstimatePriceId);
            }
            return list;
        } else {
            return null;
        }
    }
    /**
     * 从选中的车辆中选取其中的一个最贵的价格
     *
     * @return 预估价格
     */
    private Double getExpectedPrice() {
        if (commonBean.getTransportCompanyBeanList() != null) {
            List<Double> list = new LinkedList<>();
            List<EPMultipleTransportCompanyBean> beans = commonBean.getTransportCompanyBeanList();
            for (EPMultipleTransportCompanyBean companyBean : beans) {
                // Prices arrive as strings and are parsed here; a non-numeric price throws
                // NumberFormatException. Collections.max would throw on an empty list, which
                // submitOrder rules out beforehand.
                double estimatePrice = Double.parseDouble(companyBean.getEstimatePrice());
                list.add(estimatePrice);
            }
            return Collections.max(list);
        } else {
            return 0d;
        }
    }
    /**
     * 从选中的车辆中选取其中最大的预估距离
     *
     * @return 预估距离
     */
    private Double getExpectedKm() {
        if (commonBean.getTransportCompanyBeanList() != null) {
            List<Double> list = new LinkedList<>();
            List<EPMultipleTransportCompanyBean> beans = commonBean.getTransportCompanyBeanList();
            for (EPMultipleTransportCompanyBean companyBean : beans) {
                // Distances are already Double values; the largest one is returned, using the same
                // non-empty guarantee as the price.
                Double estimateKm = companyBean.getEstimateDistance();
                list.add(estimateKm);
            }
            return Collections.max(list);
        } else {
            return 0d;
        }
    }


}
